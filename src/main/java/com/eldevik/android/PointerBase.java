/*
 * Common base of every platform plugin. It reads the plugin's settings file from the app's assets,
 * keeps the host Activity, the init configure and one PMNotifications listener for each Callback
 * kind, tracks the login state from LOGIN and LOGOUT results, and sends requests to the SDK's
 * server through the volley package, answering on the main thread.
 */
package com.eldevik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.eldevik.android.constants.ServerConstants;
import com.eldevik.android.domain.UserInfo;
import com.eldevik.android.e.Callback;
import com.eldevik.android.i.PointerPay;
import com.eldevik.android.i.PointerResponse;
import com.eldevik.android.i.PointerUser;
import com.eldevik.android.proxy.PMInitConfigure;
import com.eldevik.android.proxy.PMNotifications;
import com.eldevik.android.proxy.RR;
import com.eldevik.android.volley.BasicNetwork;
import com.eldevik.android.volley.ExecutorDelivery;
import com.eldevik.android.volley.JsonObjectRequest;
import com.eldevik.android.volley.Network;
import com.eldevik.android.volley.ResponseDelivery;
import com.eldevik.android.volley.Response;
import com.eldevik.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The interface written with its package shares this class's simple name, so it cannot be imported
 * next to it.
 */
public abstract class PointerBase implements com.eldevik.android.i.PointerBase, PointerUser, PointerPay {

    private static final String TAG = PointerBase.class.getSimpleName();
    /**
     * version() reports this constant; it does not come from the settings file.
     */
    private static final String VERSION = "1.0.0";
    /** The plugin's settings file in the app's assets. */
    private static final String SETTINGS = "eldevik.properties";

    protected Activity currentActivity;
    protected PMInitConfigure configure;
    protected boolean initialized;

    private final Properties settings = new Properties();
    /**
     * Holds one listener per Callback kind, so a second setXxxNotify call for the same kind
     * replaces the first one.
     */
    private final Map<Callback, PMNotifications> notifications = new EnumMap<>(Callback.class);
    /**
     * Only callback() changes this flag, from the results of LOGIN and LOGOUT.
     */
    private boolean logined;

    private final Network network = new BasicNetwork();
    /**
     * Bound to the main looper, so every request's result or error runs on the main thread,
     * whichever thread finished the request.
     */
    private final ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));

    public void loadPlugin(Context base) {
        // The asset stream is always closed. A missing or unreadable file is only logged and
        // leaves settings empty, so getString then returns null for every key.
        try (InputStream in = base.getAssets().open(SETTINGS)) {
            settings.load(in);
        } catch (IOException e) {
            DebugLog.e(TAG, "plugin settings not readable: " + e);
        }
    }

    protected String getString(String key) {
        return settings.getProperty(key);
    }

    protected int getInt(String key) {
        // The key must be present and numeric. A missing key throws NullPointerException at trim,
        // and a non-number throws NumberFormatException. The trim lets " 42 " parse as 42.
        return Integer.parseInt(getString(key).trim());
    }

    @Override
    public String platform() {
        return getString("platform");
    }

    @Override
    public String version() {
        return VERSION;
    }

    /** The SDK server's address: the setting "hera", else the built-in one. */
    protected String hera() {
        String hera = getString("hera");
        // A null or empty "hera" setting both fall back to the built-in address.
        return hera == null || hera.isEmpty() ? ServerConstants.HERA_URL : hera;
    }

    protected String vloginURL() {
        return hera() + "/user/vlogin/" + platform();
    }

    @Override
    public void init(PMInitConfigure configure) {
        this.configure = configure;
        initialized = true;
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void setInitNotify(PMNotifications notifications) {
        this.notifications.put(Callback.INIT, notifications);
    }

    @Override
    public void setLoginNotify(PMNotifications notifications) {
        this.notifications.put(Callback.LOGIN, notifications);
    }

    @Override
    public void setLogoutNotify(PMNotifications notifications) {
        this.notifications.put(Callback.LOGOUT, notifications);
    }

    @Override
    public void setExitNotify(PMNotifications notifications) {
        this.notifications.put(Callback.EXIT, notifications);
    }

    @Override
    public void setPayNotify(PMNotifications notifications) {
        this.notifications.put(Callback.PAY, notifications);
    }

    @Override
    public void setSwitchAccountNotify(PMNotifications notifications) {
        this.notifications.put(Callback.SWITCH_ACCOUNT, notifications);
    }

    /** Hands a result to the listener set for that kind; a kind with none set is ignored. */
    protected void callback(Callback kind, int code, String message) {
        // LOGIN sets the flag to whether code is 0, so a failed login also clears it. LOGOUT
        // clears it only on code 0, so a failed logout keeps the current state. Trace: LOGIN 0
        // gives true, LOGOUT 0 gives false, then LOGIN -1 leaves false.
        if (kind == Callback.LOGIN) {
            logined = code == 0;
        } else if (kind == Callback.LOGOUT && code == 0) {
            logined = false;
        }
        // The flag is updated before the listener runs, so a listener that calls isLogined sees
        // the new state.
        PMNotifications listener = notifications.get(kind);
        if (listener != null) {
            listener.callback(code, message);
        }
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public String sessionId() {
        return UserInfo.getInstance().getSessionId();
    }

    @Override
    public String loginUin() {
        return UserInfo.getInstance().getUin();
    }

    @Override
    public String nickName() {
        return UserInfo.getInstance().getNickName();
    }

    /** This platform has no user centre. */
    @Override
    public boolean isExistEnterPlatform() {
        return false;
    }

    @Override
    public void enterPlatform() {
    }

    @Override
    public void exit() {
        // Reports EXIT with code 0 straight away, on the calling thread, to whichever listener is
        // set.
        callback(Callback.EXIT, 0, "exit");
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void newIntent(Intent intent) {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void restart() {
    }

    @Override
    public void destroy() {
    }

    protected void runOnUiThread(Runnable action) {
        // setCurrentActivity must have been called first; with no activity set this throws
        // NullPointerException.
        currentActivity.runOnUiThread(action);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    protected String md5(String text) {
        try {
            // Every Java platform must support MD5 and UTF-8, so the checked exceptions are only
            // wrapped as unchecked ones.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte into 0..255, so -1 prints "ff" rather than
                // "ffffffff". %02x pads 0x0a to "0a", which keeps the result at 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends params as a form to url off the main thread and answers on the main thread.
     * methodName names the string resource that holds the HTTP method.
     */
    protected void jsonObjectRequest(String url, String methodName, Map<String, String> params,
                                     final PointerResponse<JSONObject> response) {
        RR.getInstance(currentActivity);
        // The HTTP method comes from a string resource, so this also needs currentActivity to be
        // set and the resource to exist.
        String method = currentActivity.getString(RR.getStringId(methodName));
        final JsonObjectRequest request = new JsonObjectRequest(method, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        response.success(result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        response.exception(error);
                    }
                });
        // Each request gets its own thread, because performRequest blocks, retries included.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing runs on the background thread. A parse failure comes back as an
                    // error Response, which the delivery routes to the error listener, so
                    // response.exception receives both network and parse failures.
                    delivery.postResponse(request, request.parseNetworkResponse(network.performRequest(request)));
                } catch (VolleyError error) {
                    // Connection, server and exhausted-timeout errors from performRequest arrive
                    // here.
                    delivery.postError(request, error);
                }
            }
        }).start();
    }
}
