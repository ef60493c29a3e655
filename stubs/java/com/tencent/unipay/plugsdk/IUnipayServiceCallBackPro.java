/*
 * Stand-in for Tencent Unipay (a billing service, not rebuilt here): how a payment's outcome
 * reaches the game.
 */
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {

    void UnipayNeedLogin() throws RemoteException;

    void UnipayCallBack(UnipayResponse response) throws RemoteException;

    abstract class Stub implements IUnipayServiceCallBackPro {
    }
}
