/*
 * Models the lessons-page reply as a header, with a status and a detail of any type, and a body
 * with the class name and two lesson descriptions, one for each lesson kind. All three body values
 * are plain strings, read through getters only.
 */
package com.sylavia.lilyenglishparents.schoolroll;

/**
 * Reply of the card's lessons page: the class and its 语课 and 阅课 lessons.
 */
public class Base_roll2 {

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
        private Object detail;

        public int getStatus() {
            return status;
        }

        public Object getDetail() {
            return detail;
        }
    }

    public static class BodyBean {
        private String className;
        private String oralLesson;
        private String readLesson;

        public String getClassName() {
            return className;
        }

        public String getOralLesson() {
            return oralLesson;
        }

        public String getReadLesson() {
            return readLesson;
        }
    }
}
