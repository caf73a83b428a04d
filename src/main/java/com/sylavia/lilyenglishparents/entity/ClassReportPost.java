/*
 * Builds the request for one class report: lessonRecordId picks the report, and studentId, userId,
 * clientId, osType and token describe who asks. It has setters only, and any field left unset
 * stays 0 or null in the object.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of getLessonRecordDetail: the class report to fetch, and who asks.
 */
public class ClassReportPost {
    private int lessonRecordId;
    private String clientId;
    private int userId;
    private int studentId;
    private String osType;
    private String token;

    public void setLessonRecordId(int lessonRecordId) {
        this.lessonRecordId = lessonRecordId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
