package com.eldevik.android.volley;

/**
 * Exception style class encapsulating Volley errors.
 * 所有请求错误的基类
 */
public class VolleyError extends Exception {
    /** The server's response, when there was one. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
