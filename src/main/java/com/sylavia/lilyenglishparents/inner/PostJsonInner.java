/*
 * Receives a response string and its URL; implementers branch on url.
 */
package com.sylavia.lilyenglishparents.inner;

/**
 * postjson回调接口，里面处理UI更新和数据更新
 */
public interface PostJsonInner {
    void onJsonString(String json, String url) throws Exception;
}
