/*
 * Plain data for the group shared-file reply: a header whose status and detail report the outcome,
 * and a body list with one SharesFileBody per file. There are getters only, so both parts are
 * filled by whatever parses the reply.
 */
package com.ralvenia.download.entity;

import java.util.List;

/**
 * Reply of emchatParent/acquireGroupShareFile: the files shared in a chat group.
 */
public class DownFileInfo {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : [{"fileName":"课程表.txt","fileSize":180,"md5sum":"…","downloadUrl":"http://…"}]
     */

    private HeaderBean header;
    private List<SharesFileBody> body;

    public HeaderBean getHeader() {
        return header;
    }

    public List<SharesFileBody> getBody() {
        return body;
    }

    /**
     * Outcome of the request; the sample reply above pairs status 0 with detail "ok".
     */
    public static class HeaderBean {
        private int status;
        private String detail;

        public int getStatus() {
            return status;
        }

        public String getDetail() {
            return detail;
        }
    }
}
