package com.eldevik.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * get returns null on a miss; keys are plain strings.
 */
public interface Cache {
    /**
     * Retrieves an entry from the cache.
     * 从缓存中获取数据
     * @param key Cache key
     * @return An {@link Entry} or null in the event of a cache miss
     */
    public Entry get(String key);

    /**
     * Adds or replaces an entry to the cache.
     * 添加或更新缓存中的数据
     * @param key Cache key
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    public void put(String key, Entry entry);

    /**
     * Performs any potentially long-running actions needed to initialize the cache.
     * 进行初始化一些缓存操作
     */
    public void initialize();

    /**
     * Invalidates an entry in the cache.
     * 使缓存变为无效
     * @param key Cache key
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     * 移除某条缓存
     * @param key Cache key
     */
    public void remove(String key);

    /**
     * Empties the cache.
     * 清空原有缓存
     */
    public void clear();

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /** The data returned from cache. */
        public byte[] data;

        /** ETag for cache coherency. */
        public String etag;

        /** Date of this response as reported by the server. */
        public long serverDate;

        /** TTL for this record. */
        public long ttl;

        /** Soft TTL for this record. */
        public long softTtl;

        /** Response headers as received from server. */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** True if the entry is expired. */
        public boolean isExpired() {
            // ttl is an absolute time in epoch milliseconds, not a duration.
            return this.ttl < System.currentTimeMillis();
        }

        /** True if a refresh is needed from the original data source. */
        public boolean refreshNeeded() {
            // softTtl is also absolute; past it the entry may still be used but should be
            // refreshed.
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
