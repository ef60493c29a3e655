/*
 * Stand-in for Tencent Unipay (a billing service, not rebuilt here): the outcome of a payment,
 * resultCode 0 when paid.
 */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {

    public int resultCode;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo = "";
}
