/*
 * Keeps a cache folder named CacheWebViewCache under the app's cache directory; building an
 * interceptor creates the folder, and clearCache empties it.
 */
package com.norvanex.modulefunc.cachewebviewlib;

import android.content.Context;

import com.norvanex.modulefunc.cachewebviewlib.utils.FileUtil;

import java.io.File;

/**
 * Owns the web page cache folder.
 */
public class WebViewCacheInterceptor {
    private final File cacheDir;

    /**
     * The folder is made here at build time, so it exists before anything writes to it or clears
     * it.
     */
    WebViewCacheInterceptor(Builder builder) {
        cacheDir = builder.cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Empties the cache folder; the folder itself stays.
     */
    public void clearCache() {
        FileUtil.deleteDirs(cacheDir.getAbsolutePath(), false);
    }

    public static class Builder {
        private final File cacheDir;

        /**
         * The folder is fixed from the context here; each build() makes a new interceptor over
         * that same folder.
         */
        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
