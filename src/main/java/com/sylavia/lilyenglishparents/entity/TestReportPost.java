/*
 * Holds the request fields for one homework result: which result and which homework, plus the
 * caller's client id, user, student, OS type and token. The same class serves two requests. It has
 * setters only, so a caller fills it in before sending, and any int field left unset stays 0.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of getHomeworkRecord and getVoiceHomeworkResult: the homework result to fetch, and who asks.
 */
public class TestReportPost {
    private int resultId;
    private int homeworkId;
    private String clientId;
    private int userId;
    private int studentId;
    private String osType;
    private String token;

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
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
