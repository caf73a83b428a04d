package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of profile/uploadHeadImg: where the uploaded avatar can be downloaded.
 */
public class HeadImg {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : {"downloadUrl":"http://.../img/1.png"}
     */

    private BodyBean body;

    /**
     * Null when the reply has no body. No header is mapped, so status is never read.
     */
    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
