package com.sylavia.lilyenglishparents.utils;

import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner2;

/**
 * MyHttpUtil that also hands back the caller's request code: the reply reaches
 * onJsonString(json, url, request) on the worker thread, with url as MyHttpUtil reports it.
 */
public class MyHttpUtil2 {

    private PostJsonInner2 listener;

    public MyHttpUtil2(PostJsonInner2 listener) {
        this.listener = listener;
    }

    public void postJson(Object params, String url, final int request) {
        // Each call gets its own MyHttpUtil, so concurrent calls keep their own request codes.
        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String json, String tag) throws Exception {
                // MyHttpUtil catches and logs exceptions thrown from here.
                listener.onJsonString(json, tag, request);
            }
        }).postJson(params, url);
    }
}
