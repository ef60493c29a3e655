package com.eldevik.android.volley;

/**
 * Indicates that the server responded with an error response.
 * 这个用来指示服务器返回一个错误相应
 */
public class ServerError extends VolleyError {
    /**
     * Carries the server's response so callers can inspect what was returned.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
