package com.eldevik.android.volley;

/**
 * Retry policy for a request.
 * 请求重试策略接口
 */
public interface RetryPolicy {
    /**
     * Returns the current timeout.
     */
    //返回当前请求所需超时时间
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    //获得当前请求的重试次数
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error code of the last attempt.
     * 计算是否还允许重试，为了执行下一次重试，这里面必须做相应的设置
     */
    public void retry(VolleyError error) throws VolleyError;
}
