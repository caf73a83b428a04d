// Stand-in for com.aspsine:multithreaddownload's DownloadException (the library is served by no registry here).
package com.aspsine.multithreaddownload;

/** Why a download failed: an HTTP status other than 200/206, or a network or file error. */
public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
