/*
 * The SDK's log, handed on to android.util.Log.
 */
package com.eldevik.android;

import android.util.Log;

public class DebugLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
