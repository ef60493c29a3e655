package com.eldevik.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base class for all network requests.
 * 所有请求的基类，T 为解析后的响应类型
 */
public abstract class Request<T> {

    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    /**
     * @param method the HTTP method, such as "GET" or "POST"
     * @param params form fields sent as the body, or null for none
     */
    public Request(String method, String url, Map<String, String> params, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.errorListener = errorListener;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** The params as an application/x-www-form-urlencoded body, or null when there are none. */
    public byte[] getBody() {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses the raw response; an error response carries a VolleyError. */
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands a parsed result to the listener; called on the main thread. */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
