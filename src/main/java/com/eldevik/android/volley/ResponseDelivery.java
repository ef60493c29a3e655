package com.eldevik.android.volley;

//用来传递并且处理服务器返回响应
public interface ResponseDelivery {
    /**
     * 从服务器中传递结果给请求接口
     * @param request Request that was processed
     * @param response Result of the request that was processed
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 从服务器中传递结果给请求接口
     * @param request Request that was processed
     * @param response Result of the request that was processed
     * @param runnable Runnable to be executed after delivery
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error for the given request.
     * 请求错误当前也被当成结果传递给接口
     * @param request Request that failed
     * @param error Failure code and metadata
     */
    public void postError(Request<?> request, VolleyError error);
}
