/*
 * Callback taking one boolean flag; implementations may throw.
 */
package com.sylavia.lilyenglishparents.inner;

public interface CleanCacheInner {
    void onCleanCache(boolean flag) throws Exception;
}
