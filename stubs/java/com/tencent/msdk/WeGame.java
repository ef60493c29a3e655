/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here): the platform ids a login
 * record carries.
 */
package com.tencent.msdk;

public class WeGame {

    public static final int QQPLATID = 2;
    public static final int WXPLATID = 1;
    public static final int QQHALL = 4;
}
