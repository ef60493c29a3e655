/*
 * Declares the payment entry point, which takes order details as a string map.
 */
package com.eldevik.android.i;

import java.util.Map;

public interface PointerPay {

    void pay(Map<String, String> payInfo);
}
