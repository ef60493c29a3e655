/*
 * Base64 without line breaks, handed on to android.util.Base64.
 */
package com.eldevik.android.proxy;

public class Base64 {

    public static String encodeToString(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
