package com.eldevik.android.volley;

//封装的请求返回的响应对象
//其中包含了缓存的返回结果
public class Response<T> {
    /** Callback interface for delivering parsed responses. */
    //定义请求响应回调接口
    public interface Listener<T> {
        //请求回调
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    //定义请求错误响应回调接口
    public interface ErrorListener {
        //请求错误回调
        /** Called when an error has occurred. */
        public void onErrorResponse(VolleyError error);
    }

    /** 解析得到的响应内容 */
    public final T result;

    /** 该响应内容中包含的缓存内容（Cache中的数据） */
    public final Cache.Entry cacheEntry;

    /** 返回错误信息 */
    public final VolleyError error;

    /** 该响应是否为中间响应 */
    public boolean intermediate = false;

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * An error response never carries a result or cache entry.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Both result and cacheEntry stay null, so callers must check isSuccess first.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Depends only on error; a success built with a null result still counts as successful.
        return error == null;
    }
}
