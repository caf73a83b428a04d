// Stand-in for com.aspsine:multithreaddownload's DownloadRequest (the library is served by no registry here).
package com.aspsine.multithreaddownload;

import java.io.File;

/** A file to download: its URL, and the folder and name it is written to. */
public class DownloadRequest {

    final String uri;
    final File folder;
    final String name;

    private DownloadRequest(Builder builder) {
        uri = builder.uri;
        folder = builder.folder;
        name = builder.name;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private String name;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
