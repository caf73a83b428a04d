/*
 * Models the comments-page reply as a header with a status and a body that is a list rather than
 * an object. It has one entry per lesson type, and each entry pairs the lesson type with its final
 * comments, both kept as text.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import java.util.List;

/**
 * Reply of getFouthPageResult (the comments page): each lesson type's final comments.
 */
public class Base_roll4 {

    private HeaderBean header;
    private List<BodyBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class BodyBean {
        private String lessonType;
        private String finalComments;

        public String getLessonType() {
            return lessonType;
        }

        public String getFinalComments() {
            return finalComments;
        }
    }
}
