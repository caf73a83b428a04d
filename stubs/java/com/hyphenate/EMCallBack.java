package com.hyphenate;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's EMCallBack. The real SDK cannot run here (it
 * needs its native libraries and the chat service), so this plain interface keeps only the
 * callbacks the app implements.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
