/*
 * Stand-in for Tencent Unipay (a billing service, not rebuilt here): its test-server switch,
 * which has nothing to switch here.
 */
package com.tencent.unipay.plugsdk;

import android.content.Context;

public class UnipayPlugTools {

    public UnipayPlugTools(Context context) {
    }

    public void setUrlForTest() {
    }
}
