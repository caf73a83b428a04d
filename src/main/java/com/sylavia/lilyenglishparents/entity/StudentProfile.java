/*
 * Models the student-profile reply as a body describing one child and a header with a status code.
 * Unlike most reply classes here, every level also has setters, so a caller can build a profile or
 * change it after reading, such as updating the name or the bean count.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.ArrayList;

/**
 * Reply of profile/getStudentProfile: the selected child.
 */
public class StudentProfile {
    /**
     * body : {"onlineMember":false,"agreement":false,"name":"","onlineMemberDate":"","goldBeans":0,"headImgUrl":"","studentSerialNo":"","schoolName":"","classes":[],"teachers":[]}
     * header : {"status":0}
     */

    private BodyBean body;
    private HeaderBean header;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public static class BodyBean {
        /**
         * Both flags read false whenever they are never set, as any Java boolean field does.
         */
        private boolean onlineMember;
        private boolean agreement;
        private String name;
        /**
         * Kept as text; nothing here parses this date or checks it against the onlineMember flag.
         */
        private String onlineMemberDate;
        /**
         * Held as an int, and the setter accepts any value, negatives included.
         */
        private int goldBeans;
        private String headImgUrl;
        /**
         * Kept as a String, so leading zeros or letters in the serial number are preserved.
         */
        private String studentSerialNo;
        private String schoolName;
        /**
         * The getters return the very list this object holds, so any change a caller makes to it
         * shows up here too.
         */
        private ArrayList<String> classes;
        private ArrayList<String> teachers;

        public boolean isOnlineMember() {
            return onlineMember;
        }

        public void setOnlineMember(boolean onlineMember) {
            this.onlineMember = onlineMember;
        }

        public boolean isAgreement() {
            return agreement;
        }

        public void setAgreement(boolean agreement) {
            this.agreement = agreement;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnlineMemberDate() {
            return onlineMemberDate;
        }

        public void setOnlineMemberDate(String onlineMemberDate) {
            this.onlineMemberDate = onlineMemberDate;
        }

        public int getGoldBeans() {
            return goldBeans;
        }

        public void setGoldBeans(int goldBeans) {
            this.goldBeans = goldBeans;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getStudentSerialNo() {
            return studentSerialNo;
        }

        public void setStudentSerialNo(String studentSerialNo) {
            this.studentSerialNo = studentSerialNo;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public ArrayList<String> getClasses() {
            return classes;
        }

        public void setClasses(ArrayList<String> classes) {
            this.classes = classes;
        }

        public ArrayList<String> getTeachers() {
            return teachers;
        }

        public void setTeachers(ArrayList<String> teachers) {
            this.teachers = teachers;
        }
    }

    public static class HeaderBean {
        /**
         * Holds only the status code; unlike the StudentVertify header, this one has no detail.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
