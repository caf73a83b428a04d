/*
 * Pairs the server's fields for one shared file with its download state on this device, and turns
 * the status code into the row's state label and button caption. The two switches must stay in
 * step, since the adapter shows both for the same code.
 */
package com.ralvenia.download.entity;

/**
 * A shared file of the reply, with its download state on this device: status 0 not downloaded,
 * 1 connecting, 2 failed its MD5 check, 3 downloading, 4 paused, 5 failed, 6 (and 7) downloaded.
 */
public class SharesFileBody {
    private String fileName;
    private long fileSize;
    private String md5sum;
    private String downloadUrl;
    /**
     * Any code outside 1 to 7, including the default 0, reads as not downloaded in both switches.
     */
    private int status;
    /**
     * Passed as it is to the row's ProgressBar by ListViewAdapter.
     */
    private int progress;
    /**
     * Once set and non-empty, this text replaces the file size on the row; null or empty brings
     * the size back.
     */
    private String downloadPerSize;

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5sum() {
        return md5sum;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public String getStatusText() {
        switch (status) {
            case 1:
                return "连接中";
            case 2:
                return "校验失败";
            case 3:
                return "下载中";
            case 4:
                return "已暂停";
            case 5:
                return "下载失败";
            case 6:
            case 7:
                return "已下载";
            default:
                return "未下载";
        }
    }

    /**
     * Running states (1, 3) offer pause, paused (4) continue, a failed check or download (2, 5)
     * download again, and done (6, 7) open; any other code offers download. For example status 4
     * shows "已暂停" with a "继续" button.
     */
    public String getButtonText() {
        switch (status) {
            case 1:
            case 3:
                return "暂停";
            case 4:
                return "继续";
            case 2:
            case 5:
                return "重新下载";
            case 6:
            case 7:
                return "打开";
            default:
                return "下载";
        }
    }
}
