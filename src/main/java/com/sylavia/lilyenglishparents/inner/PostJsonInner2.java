/*
 * Like PostJsonInner, but it also passes an int request code.
 */
package com.sylavia.lilyenglishparents.inner;

public interface PostJsonInner2 {
    void onJsonString(String json, String url, int request) throws Exception;
}
