/*
 * Moves request results to the Handler's thread. Each call posts one Runnable that sends a success
 * result to the request's listener, or its error to the error listener, and then runs an optional
 * follow-up. postError wraps the error as an error Response, so both paths share that runnable.
 */
package com.eldevik.android.volley;

import android.os.Handler;

/**
 * Delivers responses and errors on the thread of the given Handler, the main thread here.
 * 在主线程中分发请求结果
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // The cast holds because the response came from this request's own parse.
                if (response.isSuccess()) {
                    ((Request<Object>) request).deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        postResponse(request, Response.error(error));
    }
}
