/*
 * Carries the request fields for one self-reading or extended-reading result: the result's id,
 * plus the caller's client id, user, student, OS type and token. It has setters only, so a caller
 * fills it in field by field before sending it, and any int field left unset stays 0.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of the self-reading and extended-reading results: the result to fetch, and who asks.
 */
public class SelfReadDetailReportPost {
    private int resultId;
    private String clientId;
    private int userId;
    private int studentId;
    private String osType;
    private String token;

    public void setResultId(int resultId) {
        this.resultId = resultId;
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
