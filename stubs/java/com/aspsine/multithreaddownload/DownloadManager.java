// Stand-in for com.aspsine:multithreaddownload's DownloadManager (the library is served by no registry here): a small
// working replacement that downloads each file over HTTP on one worker thread and resumes with a Range request.
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files, each on its own worker thread, into the request's folder and name, and reports
 * to its CallBack on the main thread. A paused or failed download keeps what it wrote: started
 * again, it asks the server only for the rest (Range: bytes=written-) and appends it. What it
 * knows of downloads lasts as long as the process: a file there that it did not write starts again.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Kept in memory only, unlike the real library, which records each download's progress in a
     * database and resumes it after a restart.
     */
    private final Map<String, DownloadInfo> infos = new HashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Starts the download named tag, unless it is running. */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (tasks.containsKey(tag)) {
            return;
        }
        if (!infos.containsKey(tag)) {
            infos.put(tag, new DownloadInfo());
        }
        Task task = new Task(request, tag, infos.get(tag), callBack);
        tasks.put(tag, task);
        new Thread(task, "download " + request.name).start();
    }

    /** The download stops when its next data arrives (a blocked read can't be cut short) and reports paused. */
    public synchronized void pause(String tag) {
        if (tasks.containsKey(tag)) {
            tasks.get(tag).paused = true;
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.paused = true;
        }
    }

    /** How far a download got that has not completed; null if it never started or completed. */
    public synchronized DownloadInfo getDownloadInfo(String tag) {
        return infos.get(tag);
    }

    private synchronized void ended(String tag, boolean completed) {
        tasks.remove(tag);
        if (completed) {
            infos.remove(tag);
        }
    }

    /**
     * One Task fetches the whole file over one connection, whereas the real library splits a
     * download among several threads.
     */
    private class Task implements Runnable {
        private final DownloadRequest request;
        private final String tag;
        private final DownloadInfo info;
        private final CallBack callBack;
        private final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean paused;

        Task(DownloadRequest request, String tag, DownloadInfo info, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.info = info;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStarted();
                    callBack.onConnecting();
                }
            });
            boolean completed = false;
            DownloadException error = null;
            try {
                completed = transfer();
            } catch (IOException e) {
                error = paused ? null : new DownloadException("download of " + request.uri + " failed", e);
            }
            // Ended before the report, so that the screen may start it again as soon as it hears.
            ended(tag, completed);
            final boolean done = completed;
            final DownloadException failure = error;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (done) {
                        callBack.onCompleted();
                    } else if (failure != null) {
                        callBack.onFailed(failure);
                    } else {
                        callBack.onDownloadPaused();
                    }
                }
            });
        }

        /** Writes the file, or its rest; false if paused before its end arrived. */
        private boolean transfer() throws IOException {
            File file = new File(request.folder, request.name);
            request.folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (info.finished > 0 && file.length() > 0) {
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                final boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
                info.finished = ranged ? file.length() : 0;
                info.length = connection.getContentLengthLong() < 0 ? -1 : info.finished + connection.getContentLengthLong();
                final long total = info.length;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onConnected(total, ranged);
                    }
                });
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, ranged);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (paused) {
                            return false;
                        }
                        out.write(buffer, 0, n);
                        info.finished += n;
                        final long finished = info.finished;
                        final int progress = info.getProgress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onProgress(finished, total, progress);
                            }
                        });
                    }
                } finally {
                    out.close();
                }
                if (total >= 0 && info.finished != total) {
                    throw new IOException("connection closed after " + info.finished + " of " + total + " bytes");
                }
                return true;
            } finally {
                connection.disconnect();
            }
        }
    }
}
