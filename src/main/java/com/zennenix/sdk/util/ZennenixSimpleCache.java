/*
 * One LruCache, built when the class loads and shared through getInstance and getLru; past the
 * limit, the least recently used entries are evicted first.
 */
package com.zennenix.sdk.util;

import android.util.LruCache;

/**
 * Process-wide in-memory cache, holding at most ZENNENIX_LRU_CACHE_SIZE entries.
 */
public class ZennenixSimpleCache {
    private static final ZennenixSimpleCache instance = new ZennenixSimpleCache();

    private final LruCache<String, Object> lru = new LruCache<>(ZennenixConstant.ZENNENIX_LRU_CACHE_SIZE);

    public static ZennenixSimpleCache getInstance() {
        return instance;
    }

    public LruCache<String, Object> getLru() {
        return lru;
    }
}
