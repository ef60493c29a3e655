/*
 * Stand-in for Tencent Unipay (a billing service, not rebuilt here). No payment can be made: every
 * LaunchPay is answered unpaid through the callback it is handed. The last request and callback
 * are kept so that a test, and only a test, can answer paid.
 */
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {

    public static final int RESULT_UNPAID = 2;

    public static UnipayGameRequest lastRequest;
    public static IUnipayServiceCallBackPro lastCallback;

    private boolean bound;

    public UnipayPlugAPI(Activity activity) {
    }

    public void setEnv(String env) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void bindUnipayService() {
        bound = true;
    }

    public void unbindUnipayService() {
        bound = false;
    }

    public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
        Log.i("Unipay", "LaunchPay saveValue=" + request.saveValue + " bound=" + bound + ": answered unpaid");
        lastRequest = request;
        lastCallback = callback;
        UnipayResponse response = new UnipayResponse();
        response.resultCode = RESULT_UNPAID;
        try {
            callback.UnipayCallBack(response);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
