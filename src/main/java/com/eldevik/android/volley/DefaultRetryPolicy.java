package com.eldevik.android.volley;

/**
 * Retries a timed-out request a fixed number of times, growing the timeout each time.
 * 默认的重试策略
 */
public class DefaultRetryPolicy implements RetryPolicy {

    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1f;

    private int currentTimeoutMs = 2500;
    private int currentRetryCount;

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /** Throws the error once the retries are used up. */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * BACKOFF_MULTIPLIER);
        if (currentRetryCount > MAX_RETRIES) {
            throw error;
        }
    }
}
