/*
 * Models the summary-page reply as a header with a status and a body list with one entry per
 * lesson type. Each entry pairs that type with its class-situation text, and both are read through
 * getters only.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import java.util.List;

/**
 * Reply of the card's summary page: each lesson type's class situation.
 */
public class Base_roll6 {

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
        private String classSituation;

        public String getLessonType() {
            return lessonType;
        }

        public String getClassSituation() {
            return classSituation;
        }
    }
}
