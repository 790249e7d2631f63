/*
 * Holds one app-wide interceptor in an eagerly made static instance; init sets it from a builder,
 * and until then clearCache does nothing.
 */
package com.norvanex.modulefunc.cachewebviewlib;

/**
 * The app-wide cache interceptor, set up once at start.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    /**
     * A later call replaces the held interceptor.
     */
    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    public void clearCache() {
        if (interceptor != null) {
            interceptor.clearCache();
        }
    }
}
