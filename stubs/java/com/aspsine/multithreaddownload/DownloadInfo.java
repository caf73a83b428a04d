// Stand-in for com.aspsine:multithreaddownload's DownloadInfo (the library is served by no registry here).
package com.aspsine.multithreaddownload;

/** How far a download that has not completed got: bytes written and the file's length. */
public class DownloadInfo {

    volatile long finished;
    volatile long length;

    public long getFinished() {
        return finished;
    }

    /** Percent written, 0 while the length is unknown. */
    public int getProgress() {
        return length > 0 ? (int) (finished * 100 / length) : 0;
    }
}
