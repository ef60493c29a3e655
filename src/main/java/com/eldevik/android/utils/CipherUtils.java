/*
 * NOT a working decoder. The SDK's own decrypt would reveal values it hides from a reader, so this
 * one hands the value back as given.
 */
package com.eldevik.android.utils;

public class CipherUtils {

    public static String decrypt(String value) {
        return value;
    }
}
