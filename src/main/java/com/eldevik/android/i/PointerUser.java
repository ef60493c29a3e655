/*
 * Declares account operations: login state, login by flag, account switching, logout, and session
 * identity values.
 */
package com.eldevik.android.i;

public interface PointerUser {

    boolean isLogined();

    boolean isExistEnterPlatform();

    void enterPlatform();

    void login(int flag);

    void switchAccount();

    void logout();

    String nickName();

    String sessionId();

    String loginUin();
}
