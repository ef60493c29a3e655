/*
 * What the game hands the SDK at init: its app id and app key on the SDK's server.
 */
package com.eldevik.android.proxy;

public class PMInitConfigure {

    private int appId;
    private String appKey;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
