/*
 * Models the photo-page reply as a header with an integer status and a body holding one link to
 * the class photo. The link is stored as text, and nothing here checks it.
 */
package com.sylavia.lilyenglishparents.schoolroll;

/**
 * Reply of the card's photo page: the class photo.
 */
public class Base_roll7 {

    private HeaderBean header;
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class BodyBean {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
