package com.eldevik.android.volley;

//网络访问的接口
public interface Network {
    /**
     * Performs the specified request.
     * 执行指定的请求
     * @param request Request to process
     * @return A {@link NetworkResponse} with data and caching metadata
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
