/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here): the platforms a player signs
 * in with, each with its id and the package of its app.
 */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {

    ePlatform_QQ(WeGame.QQPLATID, "com.tencent.mobileqq"),
    ePlatform_Weixin(WeGame.WXPLATID, "com.tencent.mm");

    public final int id;
    public final String appPackage;

    EPlatform(int id, String appPackage) {
        this.id = id;
        this.appPackage = appPackage;
    }
}
