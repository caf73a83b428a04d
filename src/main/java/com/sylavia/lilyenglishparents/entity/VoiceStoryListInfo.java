/*
 * Holds one row of a voice story list: story number and name as strings, plus score, gold beans,
 * level and performance score. Values are only stored and returned, so no score range or level
 * mapping is enforced here.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class VoiceStoryListInfo implements Serializable {
    private String storyNo;
    private String storyName;
    /**
     * Numeric fields default to 0, so an unset score reads the same as a score of 0.
     */
    private int score;
    private int goldBeans;
    private String scoreLevel;
    private int perfScore;

    public int getPerfScore() {
        return perfScore;
    }

    public void setPerfScore(int perfScore) {
        this.perfScore = perfScore;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public String getStoryNo() {
        return storyNo;
    }

    public void setStoryNo(String storyNo) {
        this.storyNo = storyNo;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGoldBeans() {
        return goldBeans;
    }

    public void setGoldBeans(int goldBeans) {
        this.goldBeans = goldBeans;
    }
}
