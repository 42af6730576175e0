// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode). The OkGo stand-in keeps the mode; it caches nothing.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
