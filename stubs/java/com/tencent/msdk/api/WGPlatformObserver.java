/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here): what the SDK tells the game.
 */
package com.tencent.msdk.api;

public interface WGPlatformObserver {

    void OnLoginNotify(LoginRet loginRet);

    void OnWakeupNotify(WakeupRet wakeupRet);
}
