package com.eldevik.android.volley;

/**
 * Data returned from {@link Network#performRequest(Request)}.
 * 网络请求返回的原始响应
 */
public class NetworkResponse {
    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
