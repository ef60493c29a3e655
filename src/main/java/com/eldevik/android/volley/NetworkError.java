package com.eldevik.android.volley;

/**
 * Indicates that there was a network error when performing a Volley request.
 * 网络错误
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
