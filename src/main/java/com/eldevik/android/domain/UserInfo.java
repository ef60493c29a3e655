/*
 * The signed-in player: the platform's user id and session id. This platform never sets a nick
 * name, so it stays empty.
 */
package com.eldevik.android.domain;

public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    private String uin;
    private String sessionId;
    private String nickName = "";

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }
}
