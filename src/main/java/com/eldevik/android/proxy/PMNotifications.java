/*
 * Single-method listener that receives a result code and a message for an SDK event.
 */
package com.eldevik.android.proxy;

public interface PMNotifications {

    void callback(int code, String message);
}
