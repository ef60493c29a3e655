/*
 * Bridges the PointerBase plugin calls to Tencent MSDK login and Unipay payment, sharing one
 * instance through a lazy holder class. Settings read in loadPlugin feed init, which starts MSDK,
 * registers the login observer and tries a silent login; the observer then fills pf, pfKey,
 * userKey, the static loginType and the UserInfo singleton, which every later payment step reads.
 * A purchase goes from pay to a server order, then queryBalance on a worker thread, then
 * BuyDialog. When the game-coin balance covers the price it goes straight to informDeductMoney,
 * otherwise first through startPay and the Unipay callback. informDeductMoney asks the server to
 * confirm the order kept in pmOrder and reports the PAY result, while the lifecycle overrides
 * forward to MSDK and bind or unbind Unipay only when initialized is set.
 */
package com.eldevik.android.proxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldevik.android.DebugLog;
import com.eldevik.android.PointerBase;
import com.eldevik.android.domain.UserInfo;
import com.eldevik.android.e.Callback;
import com.eldevik.android.i.PointerResponse;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayPlugTools;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EldeVik extends PointerBase {

    private static final String TAG = EldeVik.class.getSimpleName();
    /**
     * Starts empty and is set only on the UI thread after a login record lookup, to "QQ", "WX" or
     * empty; pay() refuses to start while it is empty, and startPay() returns without a callback
     * for any other value.
     */
    private static String loginType = "";

    //登录信息

    private String pf;
    private String pfKey;
    /**
     * Holds the token of type 2 or 3 from the last successful login; it becomes the Unipay
     * openKey, the balance query's payToken and the paytoken in informDeductMoney.
     */
    private String userKey;
    /**
     * Compared only against "test"; any other value is handled as release for the session-id
     * suffix, the deduct flag and Unipay logging.
     */
    private String environment;
    /**
     * Set from the server's order reply just before queryBalance and read later by
     * informDeductMoney, so starting a second pay before the first ends replaces it.
     */
    private String pmOrder; //存储pointermarket订单号

    private String qqAppId;
    private String qqAppKey;
    private String wxAppId;
    private String wxAppKey;

    //金额与游戏币的换算比例
    private int scale;

    /**
     * Seconds since the epoch, set at construction and on every pause; resume measures the time
     * away from it.
     */
    private long pauseTime;
    /**
     * Starts true and is cleared by the first -2/2004 result or any failing login result, so a
     * failed silent login opens the login dialog at most once.
     */
    private boolean autoLogin;
    private BuyDialog buyDialog;
    private LoginDialog loginDialog;
    private LoadingDialog loadingDialog;

    private Map<String, String> userData;
    private UnipayPlugAPI unipayAPI;

    /**
     * The JVM initialises this holder only on the first defaultPlatform() call, and class
     * initialisation is thread-safe, so the instance is built once without locking.
     */
    private static class SingletonHolder {
        private static EldeVik INSTANCE = new EldeVik();
    }

    public static EldeVik defaultPlatform() {
        return EldeVik.SingletonHolder.INSTANCE;
    }

    private EldeVik() {
        pauseTime = System.currentTimeMillis() / 1000;
        autoLogin = true;
    }

    @Override
    public void loadPlugin(Context base) {
        super.loadPlugin(base);

        // loadPlugin has to run before init, because init copies these ids and keys into
        // MsdkBaseInfo.
        qqAppId = getString("qqAppId");
        qqAppKey = getString("qqAppKey");
        wxAppId = getString("wxAppId");
        wxAppKey = getString("wxAppKey");
        environment = getString("environment");
        // scale must not be 0: queryBalance divides the amount by it.
        scale = getInt("scale");
    }

    @Override
    public void init(PMInitConfigure configure) {
        super.init(configure);
        // When a duplicate game activity is found the activity is finished and nothing else is set
        // up, so unipayAPI stays null in that case.
        if (WGPlatform.IsDifferentActivity(currentActivity)) {
            DebugLog.e(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            currentActivity.finish();
        } else {
            MsdkBaseInfo baseInfo = new MsdkBaseInfo();
            baseInfo.qqAppId = qqAppId;
            baseInfo.qqAppKey = qqAppKey;
            baseInfo.wxAppId = wxAppId;
            baseInfo.wxAppKey = wxAppKey;
            // The QQ app id also serves as the offer id, matching request.offerId in startPay.
            baseInfo.offerId = qqAppId;

            WGPlatform.Initialized(currentActivity, baseInfo);
            WGPlatform.WGSetPermission(16777215);
            // The observer is registered before handleCallback and WGLoginWithLocalInfo, so login
            // results from the launch intent and the silent login both reach OnLoginNotify.
            WGPlatform.WGSetObserver(observer);
            WGPlatform.handleCallback(currentActivity.getIntent());
            callback(Callback.INIT, 0, "初始化成功！");
            WGPlatform.WGLoginWithLocalInfo(); //自动登陆
            //初始化腾讯支付
            unipayAPI = new UnipayPlugAPI(currentActivity);
        }
    }

    @Override
    public void login(int flag) {

        // The dialog and its listener are built only once, so the listener keeps the
        // WeChat-installed value captured on the first call to login.
        final boolean installWX = WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);

        if (loginDialog == null) {
            loginDialog = new LoginDialog(currentActivity, new LoginDialog.ILoginChose() {
                @Override
                public void callback(String chose) {
                    if ("QQ".equals(chose)) {
                        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                    } else {
                        if (!installWX) { //微信没安装
                            Toast.makeText(currentActivity, "您当前没有安装最新版本微信，请先下载并安装，登录更快更安全", Toast.LENGTH_LONG).show();
                        } else {
                            WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                        }
                    }
                }
            });
        }
        loginDialog.show();
    }

    @Override
    public void extendData(Map<String, String> data) {
        userData = data;
    }

    @Override
    public void switchAccount() {
        // Callers get LOGOUT first, then SWITCH_ACCOUNT, then the login dialog opens again.
        logout();
        callback(Callback.SWITCH_ACCOUNT, 0, "切换账号，不弹出登录界面！");
        login(0);
    }

    @Override
    public void logout() {
        WGPlatform.WGLogout();
        hideFloatButton();
        callback(Callback.LOGOUT, 0, "注销成功！");
    }

    /**
     * 查询腾讯平台的游戏币余额
     */
    private void queryBalance(final Map<String, String> map) {

        // The loading dialog is built once and reused; handleMessage dismisses it whatever the
        // query result.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(currentActivity, "连接中……");
        }
        loadingDialog.show();

        //测试环境：test，发布环境：release
        final String env = environment;
        final String appId = qqAppId;

        final String openId = UserInfo.getInstance().getUin();
        // The stored session id carries a "___N" suffix added in OnLoginNotify; splitting on "___"
        // gives back the raw token, e.g. "abc___1" becomes "abc".
        final String openKey = UserInfo.getInstance().getSessionId().split("___")[0];
        final String acctype = loginType; //登陆类型:QQ为QQ登陆，WX为微信登陆
        final String payToken = userKey;
        final String appKey = qqAppKey;

        //本次购买需要的游戏币
        final int payNum = Integer.parseInt(map.get("amount")) / scale;
        // Built with the no-argument constructor, the Handler is tied to the Looper of the thread
        // running queryBalance, so handleMessage runs there and not on the worker thread.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                loadingDialog.dismiss();

                int queryNum = msg.getData().getInt("queryNum");
                // Only msg.what 0 opens the buy dialog; any other value just closes the loading
                // dialog.
                if (msg.what == 0) {

                    // Worked example with scale 10: amount "100" gives payNum 10; a balance
                    // queryNum of 4 leaves (10-4)*100/10 = 60, shown as "0.6元", and startPay turns
                    // 60 back into saveValue 60*10/100 = 6 coins. A balance of 10 or more gives 0
                    // and skips Unipay.
                    String productName = map.get("productName");

                    //余额不足时还需支付的金额，余额足够时为0
                    final int amount = (payNum > queryNum) ? (payNum - queryNum) * 100 / scale : 0;
                    BuyDialog.IPayCallback callback = new BuyDialog.IPayCallback() {
                        @Override
                        public void callback(boolean flag) {
                            // true means the player confirmed in BuyDialog; false ends the
                            // purchase with a PAY -1 callback.
                            if (flag) {
                                if (amount == 0) {
                                    informDeductMoney();
                                } else {
                                    // Replaces the order amount with the shortfall, which is the
                                    // value startPay reads.
                                    map.put("amount", String.valueOf(amount));
                                    DebugLog.e(TAG, "去腾讯支付的参数：" + map.toString());
                                    startPay(map);
                                }
                            } else {
                                EldeVik.this.callback(com.eldevik.android.e.Callback.PAY, -1, "取消支付");
                            }
                        }
                    };
                    buyDialog = new BuyDialog(currentActivity, true, productName, payNum, queryNum, amount / 100.0 + "元", callback);
                    buyDialog.show();
                }
            }
        };
        // The ten-element array passes its values by position, so reordering it changes what the
        // balance service receives.
        Thread thread = new Thread(new QueryBalanService(new String[]{env, appId, openId, openKey, acctype, payToken, pf, pfKey, appKey, null}, handler));
        thread.start();
    }

    @Override
    public void pay(final Map<String, String> payInfo) {

        // "".endsWith(loginType) is true only when loginType is empty, so paying is blocked until
        // OnLoginNotify has recorded a QQ or WX login.
        if ("".endsWith(loginType)) {
            callback(Callback.PAY, -1, "支付失败，未知的登录状态");
            return;
        }

        //判断服务器id是否为null
        if (TextUtils.isEmpty(payInfo.get("zoneId"))) {
            callback(Callback.PAY, -1, "支付服务器id为空");
            return;
        }
        //设置玩家id
        payInfo.put("roleId", UserInfo.getInstance().getUin());

        // The signature covers the same fields as the params map below, except signature itself.
        String signature = md5(getSignature(payInfo));
        final Map<String, String> params = new HashMap<>();
        params.put("appId", configure.getAppId() + "");
        params.put("appkey", configure.getAppKey());
        params.put("platform", platform());
        params.put("order", payInfo.get("order"));
        params.put("productId", payInfo.get("productId"));
        params.put("productName", payInfo.get("productName"));
        params.put("amount", payInfo.get("amount"));
        params.put("paydes", payInfo.get("paydes"));
        params.put("ingr", "0");
        params.put("goodsId", payInfo.get("productId"));
        params.put("inrr", "0");
        params.put("signature", signature);
        params.put("platformUin", payInfo.get("roleId"));
        params.put("gmService",payInfo.get("zoneId"));

        PointerResponse<JSONObject> pointerResponse = new PointerResponse<JSONObject>() {
            @Override
            public void exception(Exception error) {
                EldeVik.this.callback(Callback.PAY, -1, "支付访问网络失败！");
                DebugLog.e(TAG, "创建订单出现异常");
            }

            @Override
            public void success(JSONObject result) {

                if (result == null) {
                    EldeVik.this.callback(Callback.PAY, -1, "支付创建订单返回null");
                } else {
                    DebugLog.e(TAG, result.toString());

                    // A reply with no int code leaves code at 0 and lands in the failure branch.
                    int code = 0;
                    String order = "";

                    try {
                        code = result.getInt("code");
                        JSONObject jsObject = result.getJSONObject("result");

                        if (jsObject == null) {
                            EldeVik.this.callback(Callback.PAY, -1, "支付创建订单失败");
                            return;
                        }

                        order = jsObject.getString("order");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (code == 200) {
                        payInfo.put("order", order);
                        if ("1".equals(params.get("ingr"))) {
                            String goodsId = result.optJSONObject("result").optString("platformGoodsId");
                            payInfo.put("productId", goodsId);
                        }
                        //开始查询余额
                        pmOrder = payInfo.get("order");
                        queryBalance(payInfo);
                    } else {
                        EldeVik.this.callback(Callback.PAY, -1, "支付创建订单失败");
                    }
                }
            }
        };

        // POSTs the order to the server; success or exception decide whether the balance query
        // starts.
        jsonObjectRequest(hera() + "/pay/add_order_info", "eldevik_method_post", params, pointerResponse);
    }

    /**
     * 生成签名串
     */
    private String getSignature(Map<String, String> payInfo) {
        // Mirrors the fields that pay() sends, minus signature; a field changed in one map and not
        // the other changes the signed string.
        Map<String, String> map = new HashMap<>();
        map.put("appId", configure.getAppId() + "");
        map.put("appkey", configure.getAppKey());
        map.put("platform", platform());
        map.put("order", payInfo.get("order"));
        map.put("productId", payInfo.get("productId"));
        map.put("productName", payInfo.get("productName"));
        map.put("amount", payInfo.get("amount"));
        map.put("paydes", payInfo.get("paydes"));
        map.put("ingr", "0");
        map.put("goodsId", payInfo.get("productId"));
        map.put("inrr", "0");
        map.put("platformUin", payInfo.get("roleId"));
        map.put("gmService",payInfo.get("zoneId"));

        // 除去数组中的空值和签名参数
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign") || key.equalsIgnoreCase("signature")) {
                map.remove(value);
            }
        }
        //按参数的ASCII排列
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);

        //格式化
        StringBuffer prestr = new StringBuffer("");
        // Joins pairs with "&" and leaves none after the last one, e.g.
        // "amount=600&appId=12&...&productName=Gem"; a null value is written as "null" by
        // StringBuffer.append.
        for (int i = 0; i < keys.size(); i++) {
            if (i == keys.size() - 1) {
                prestr = prestr.append(keys.get(i)).append("=").append(map.get(keys.get(i)));
            } else {
                prestr = prestr.append(keys.get(i)).append("=").append(map.get(keys.get(i))).append("&");
            }
        }
        return prestr.toString();
    }

    //腾讯支付回调
    private IUnipayServiceCallBackPro.Stub unipayStubCallBack = new IUnipayServiceCallBackPro.Stub() {

        @Override
        public void UnipayNeedLogin() throws RemoteException {
            // Handled like a success: the server is asked to confirm pmOrder.
            informDeductMoney();
            DebugLog.e(TAG, "支付回调：RemoteException-----UnipayNeedLogin");
        }

        @Override
        public void UnipayCallBack(final UnipayResponse unipayResponse)
                throws RemoteException {
            DebugLog.e(
                    "UnipayPlugAPI",
                    "UnipayCallBack " + "\n\nresultCode = " + unipayResponse.resultCode + "\npayChannel = "
                            + unipayResponse.payChannel + "\npayState = " + unipayResponse.payState + "\nproviderState = "
                            + unipayResponse.provideState + "\nsaveType = " + unipayResponse.extendInfo);
            // A resultCode of 0 does not report success on its own; the PAY 0 callback comes only
            // after informDeductMoney gets errorCode 0 from the server.
            if (unipayResponse.resultCode == 0) {
                //支付成功
                informDeductMoney();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback(Callback.PAY, -1, "支付失败：resultcode=" + unipayResponse.resultCode);
                    }
                });
            }
        }
    };

    /**
     * 调起腾讯支付
     */
    private void startPay(Map<String, String> payInfo) {

        final String amount = payInfo.get("amount");
        // Turns the amount in hundredths of a yuan back into game coins; integer division
        // truncates, so amount 65 with scale 10 gives 6.
        final String saveValue = String.valueOf(Integer.parseInt(amount) * scale / 100);
        unipayAPI.setEnv(environment); //test为测试，release为正式服务器

        UnipayPlugTools tool = new UnipayPlugTools(currentActivity.getBaseContext());
        tool.setUrlForTest();

        unipayAPI.setLogEnable("test".equals(environment));

        final UnipayGameRequest request = new UnipayGameRequest();
        request.offerId = qqAppId;
        request.openId = UserInfo.getInstance().getUin();
        request.openKey = userKey;

        // The session fields depend on the login type; any other loginType returns before Unipay
        // is launched and sends no PAY callback.
        if ("QQ".equals(loginType)) {
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
        } else if ("WX".equals(loginType)) {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
        } else {
            return;
        }

        request.zoneId = "1"; // 应用内的区服
        request.pf = pf;
        request.pfKey = pfKey;
        request.acctType = "common";
        request.saveValue = saveValue;
        request.isCanChange = false;

        RR.getInstance(currentActivity);
        request.resId = RR.getDrawableId("eldevik_pay_coin"); //支付界面显示的图片
        // The pay-screen icon is decoded and re-encoded as PNG into resData; PNG is lossless, so
        // the quality of 100 has no effect.
        Bitmap bmp = BitmapFactory.decodeResource(currentActivity.getResources(), request.resId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        request.resData = baos.toByteArray();

        DebugLog.e(TAG, "userId=" + request.openId + ",sessionId" +
                "=" + request.sessionId + ",sessionType=" + request.sessionType + ",zoneId=" + request.zoneId +
                ",pf=" + pf + ",acctType=" + request.acctType + ",saveValue=" + saveValue +
                ",resId=" + request.resId + ",resData=" + request.resData.length);
        DebugLog.e(TAG, unipayStubCallBack + "");

        // LaunchPay is posted to the UI thread, whichever thread reached startPay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unipayAPI.LaunchPay(request, unipayStubCallBack);
            }
        });
    }

    /**
     * 微信、QQ回调
     */
    private WGPlatformObserver observer = new WGPlatformObserver() {

        @Override
        public void OnLoginNotify(LoginRet loginRet) {

            DebugLog.e(TAG, "tencent login callback----flag=" + loginRet.flag);

            switch (loginRet.flag) {
                case 0:

                    UserInfo.getInstance().setUin(loginRet.open_id);
                    pf = loginRet.pf;
                    pfKey = loginRet.pf_key;

                    // Type 2 sets only userKey, while type 3 sets both the WeChat session id and
                    // userKey; type 5 is only logged.
                    for (TokenRet tokenRet : loginRet.token) {
                        switch (tokenRet.type) {
                            case 1:
                                //Qq的sessionID
                                String sessionId = "test".equals(environment) ? tokenRet.value + "___0" : tokenRet.value  + "___1";  //测试服是___0,正式服是___1
                                UserInfo.getInstance().setSessionId(sessionId); //设置QQ的SessionID
                                break;
                            case 3:
                                //微信的sessionID
                                String sessionId2 = "test".equals(environment)? tokenRet.value + "___2" : tokenRet.value  + "___3";  //测试服是___2,正式服是___3
                                UserInfo.getInstance().setSessionId(sessionId2);
                                userKey = tokenRet.value;
                                break;
                            case 2:
                                userKey = tokenRet.value;
                                break;
                            case 5:
                                DebugLog.e(TAG, "refreshExpiration" + tokenRet.expiration);
                                break;
                        }
                    }
                    // loginType comes from the stored login record filled by WGGetLoginRecord, not
                    // from loginRet; a record flag other than 0 reports LOGIN -1 even here.
                    final LoginRet ret = new LoginRet();
                    WGPlatform.WGGetLoginRecord(ret);

                    //切换到UI线程回调登录结果
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (ret.flag == 0) {

                                // Both QQ platform ids map to "QQ"; any unknown platform leaves
                                // loginType empty, which later blocks pay().
                                if (ret.platform == WeGame.QQPLATID || ret.platform == WeGame.QQHALL) { //QQ登陆则设置为QQ，
                                    loginType = "QQ";
                                } else if (ret.platform == WeGame.WXPLATID) {
                                    loginType = "WX";
                                } else {
                                    loginType = "";
                                }

                                callback(Callback.LOGIN, 0, "登录成功！");
                                showFloatButton();
                            } else {
                                callback(Callback.LOGIN, -1, "登录失败！");
                            }
                        }
                    });
                    DebugLog.e(TAG, "登录平台=" + loginRet.platform + ";loginRet.pf=" + loginRet.pf);
                    DebugLog.e(TAG, "version=" + version() + ";platform=" + platform());
                    DebugLog.e(TAG, "验证地址：" + vloginURL());
                    break;

                //自动登录失败时只弹出一次登录框
                case -2:
                case 2004:
                    // Clearing the flag before calling login means a second -2/2004 result does
                    // not reopen the dialog.
                    if (autoLogin) {
                        autoLogin = false;
                        login(0);
                    }
                    break;
                default: //其它情况都按登录失败处理
                	// Clearing autoLogin here also stops a later -2/2004 result from opening the
                	// dialog.
                	EldeVik.this.autoLogin = false;
                    callback(Callback.LOGIN, -1, "登录失败");
                    DebugLog.e(TAG, loginRet.desc.toString());
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {

        }
    };

    @Override
    public void pause() {
        super.pause();
        if (initialized) {
            WGPlatform.onPause();
            pauseTime = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (initialized) {
            WGPlatform.onResume();

            // 1800 seconds is 30 minutes; a longer time away triggers a silent login from the
            // locally stored credentials.
            if (pauseTime != 0 && System.currentTimeMillis() / 1000 - pauseTime > 1800) {
                WGPlatform.WGLoginWithLocalInfo();
            } else {
                DebugLog.e("MsdkStat", "do not start auto login");
            }
        }
    }

    @Override
    public void destroy() {
        if (initialized) {
            // MSDK is told before the base class tears down, while currentActivity is still set.
            WGPlatform.onDestory(currentActivity);
        }
        super.destroy();
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (initialized) {
            WGPlatform.onActivityResult(requestCode, resultCode, data);
        }
        super.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void newIntent(Intent intent) {
        if (initialized) {
            WGPlatform.handleCallback(intent);
        }
        super.newIntent(intent);
    }

    @Override
    public void restart() {
        if (initialized) {
            WGPlatform.onRestart();
        }
        super.restart();
    }

    @Override
    public void start() {
        if (initialized) {
            // Binding in start pairs with the unbinding in stop, so the Unipay service is held
            // only while the activity is started.
            unipayAPI.bindUnipayService();
        }
        super.start();
    }

    @Override
    public void stop() {
        if (initialized) {
            WGPlatform.onStop();
            unipayAPI.unbindUnipayService();

        }
        super.stop();
    }

    @Override
    public void showFloatButton() {

    }

    @Override
    public void hideFloatButton() {

    }

    /**
     * 通知服务端校验订单并扣除游戏币
     */
    private void informDeductMoney() {
        // "0" for the test environment, "1" for anything else.
        final String flag = "test".equals(environment) ? "0" : "1";

        String apiKey = configure.getAppKey();
        final String order = pmOrder;
        final String openId = UserInfo.getInstance().getUin();
        final String openKey = UserInfo.getInstance().getSessionId().split("___")[0];

        final String paytoken = userKey;
        final String pf = this.pf;
        final String pfkey = this.pfKey;
        final String acctype = loginType; //登陆类型:QQ为QQ登陆，WX为微信登陆
        
        StringBuffer sb = new StringBuffer();
        // Fields are joined with "#" in a fixed order with the app key last, e.g.
        // "O1#0#uid#tok#pt#pf#pfk#QQ#key", and then hashed with md5.
        sb.append(order).append("#").append(flag).append("#")
                .append(openId).append("#").append(openKey).append("#")
                .append(paytoken).append("#").append(pf).append("#")
                .append(pfkey).append("#").append(acctype).append("#")
                .append(apiKey);
        String sign = md5(sb.toString());

        DebugLog.e("TAG", "order  " + order + "flag  " + flag + "openId  " + openId
                + "pf  " + pf);
        
        // The query parameters repeat the signed fields except the app key, which appears only
        // inside the hash.
        String url = hera() + "/pay/active_pay/" + platform() + "/" + configure.getAppId() +  "?order=" + order + "&flag=" + flag + "&openid="
                + openId + "&openkey=" + openKey + "&paytoken=" + paytoken + "&pf=" + pf + "&pfkey=" + pfkey + "&acctype=" + acctype + "&sign=" + sign;

        // Only the part of the URL before '?' is logged, leaving out the tokens in the query.
        DebugLog.d(TAG, "pay resoult" + "  url = " + url.substring(0, url.indexOf('?')));

        PointerResponse<JSONObject> response = new PointerResponse<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {

                // A reply with no errorCode only prints the stack trace and sends no PAY callback.
                try {
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback(Callback.PAY, 0, "支付成功");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback(Callback.PAY, -1, "PM验证订单失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback(Callback.PAY, -1, "PMSDK服务端异常");
                    }
                });
            }
        };
        // A GET with no body; the parameters travel in the URL built above.
        jsonObjectRequest(url ,"eldevik_method_get",null, response);
    }
}
