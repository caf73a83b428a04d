/*
 * Holds the request fields for one story of a voice evaluation: the homework id, the story's
 * number as text and a redo count, followed by the caller's client id, user, student, OS type and
 * token.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of getVoiceMidHomeworkStory: one story of a voice evaluation, and who asks.
 */
public class VoiceDetailReportPost {
    private int homeworkId;
    private String storyNo;
    /**
     * An int; if it is never set, it stays 0.
     */
    private int redoTime;
    private String clientId;
    private int userId;
    private int studentId;
    private String osType;
    private String token;

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setStoryNo(String storyNo) {
        this.storyNo = storyNo;
    }

    public void setRedoTime(int redoTime) {
        this.redoTime = redoTime;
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
