package com.eldevik.android.volley;

/**
 * Indicates that there was no connection at the time the request was executed.
 * 连接异常
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    /**
     * The underlying failure is passed on as the reason.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
