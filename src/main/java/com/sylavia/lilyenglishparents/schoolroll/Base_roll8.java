/*
 * Models the holiday-homework reply as a header with a status and a body list with one entry per
 * lesson type, each pairing that type with its homework text. Apart from the field names, its
 * structure is the same as Base_roll6.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import java.util.List;

/**
 * Reply of the card's holiday homework page: each lesson type's homework.
 */
public class Base_roll8 {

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
        private String holidayWork;

        public String getLessonType() {
            return lessonType;
        }

        public String getHolidayWork() {
            return holidayWork;
        }
    }
}
