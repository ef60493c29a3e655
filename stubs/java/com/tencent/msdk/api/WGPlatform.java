/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here). A login through QQ or WeChat
 * signs in this device's account of that platform (an open id made once and kept) with a new pf
 * key and new tokens, keeps that record on the device and tells the observer. The local login and
 * WGGetLoginRecord read the kept record; without one they report FLAG_LOCAL_INVALID. Logout
 * forgets it. A platform counts as installed when its app's package is on the device. The
 * lifecycle hooks have nothing to do here.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike MSDK, where WGLogin hands off to the QQ or WeChat app for the player to approve and the
 * result comes back later through OnLoginNotify, WGLogin here asks nobody and calls the observer
 * at once on the caller's thread, always with flag 0, so no cancelled or failed login can arise.
 * WGSetPermission and handleCallback ignore what they are given, whereas MSDK acts on the
 * permissions and on the intent that the QQ or WeChat app sends back.
 */
public class WGPlatform {

    public static final int FLAG_SUCCESS = 0;
    public static final int FLAG_LOCAL_INVALID = -2;

    private static final String PREFS = "msdk_stand_in";
    private static final String RECORD = "login_record";

    private static Context context;
    private static MsdkBaseInfo baseInfo;
    private static WGPlatformObserver observer;

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        context = activity.getApplicationContext();
        baseInfo = info;
    }

    /** This stand-in hosts a single game activity. */
    public static boolean IsDifferentActivity(Activity activity) {
        return false;
    }

    public static void WGSetPermission(int permissions) {
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    public static void handleCallback(Intent intent) {
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void WGLogin(EPlatform platform) {
        SharedPreferences prefs = prefs();
        String openId = prefs.getString("open_id_" + platform.id, null);
        if (openId == null) {
            openId = randomHex();
        }
        boolean qq = platform == EPlatform.ePlatform_QQ;
        long now = System.currentTimeMillis() / 1000;
        LoginRet ret = new LoginRet();
        ret.flag = FLAG_SUCCESS;
        ret.platform = platform.id;
        ret.open_id = openId;
        ret.pf = (qq ? "desktop_m_qq-" + baseInfo.qqAppId : "desktop_m_wx-" + baseInfo.wxAppId) + "-android";
        ret.pf_key = randomHex();
        ret.token.add(new TokenRet(qq ? 1 : 3, randomHex(), now + 90 * 24 * 3600));
        ret.token.add(new TokenRet(qq ? 2 : 5, randomHex(), now + 30 * 24 * 3600));
        prefs.edit().putString("open_id_" + platform.id, openId).putString(RECORD, toJson(ret)).commit();
        observer.OnLoginNotify(ret);
    }

    public static void WGLoginWithLocalInfo() {
        LoginRet ret = new LoginRet();
        WGGetLoginRecord(ret);
        observer.OnLoginNotify(ret);
    }

    public static void WGGetLoginRecord(LoginRet ret) {
        String record = prefs().getString(RECORD, null);
        if (record == null) {
            ret.flag = FLAG_LOCAL_INVALID;
            ret.desc = "no login record";
            return;
        }
        try {
            JSONObject json = new JSONObject(record);
            ret.flag = FLAG_SUCCESS;
            ret.platform = json.getInt("platform");
            ret.open_id = json.getString("open_id");
            ret.pf = json.getString("pf");
            ret.pf_key = json.getString("pf_key");
            JSONArray tokens = json.getJSONArray("token");
            for (int i = 0; i < tokens.length(); i++) {
                JSONObject token = tokens.getJSONObject(i);
                ret.token.add(new TokenRet(token.getInt("type"), token.getString("value"), token.getLong("expiration")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void WGLogout() {
        prefs().edit().remove(RECORD).commit();
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestory(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static String toJson(LoginRet ret) {
        try {
            JSONArray tokens = new JSONArray();
            for (TokenRet token : ret.token) {
                tokens.put(new JSONObject().put("type", token.type).put("value", token.value).put("expiration", token.expiration));
            }
            return new JSONObject().put("platform", ret.platform).put("open_id", ret.open_id)
                    .put("pf", ret.pf).put("pf_key", ret.pf_key).put("token", tokens).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
