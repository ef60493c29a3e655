/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here): the result of a login, flag 0
 * for success.
 */
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {

    public int flag = -1;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<>();
}
