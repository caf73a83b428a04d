// Stand-in for com.aspsine:multithreaddownload's CallBack (the library is served by no registry here).
package com.aspsine.multithreaddownload;

/**
 * What DownloadManager reports about one download, always on the main thread and in this order:
 * started, connecting, connected, progress..., then completed, paused or failed.
 */
public interface CallBack {

    void onStarted();

    void onConnecting();

    /** total: the file's whole length; isRangeSupport: the server answered the Range request. */
    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    /** Not reported by this stand-in, which has no cancel. */
    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
