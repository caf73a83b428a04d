/*
 * One entry of a story score list, holding story number and name, score, gold beans, level and
 * performance score. Each value is only stored and returned. Every int field reads 0 when never
 * set, and both string fields read null.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class StoryScoreItemInfos implements Serializable {
    private String storyNo;
    private int storyName;
    private int score;
    private int goldBeans;
    private String scoreLevel;
    /**
     * Kept separate from score, with no rule here linking the two values.
     */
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStoryName() {
        return storyName;
    }

    public void setStoryName(int storyName) {
        this.storyName = storyName;
    }

    public int getGoldBeans() {
        return goldBeans;
    }

    public void setGoldBeans(int goldBeans) {
        this.goldBeans = goldBeans;
    }

    public String getStoryNo() {
        return storyNo;
    }

    public void setStoryNo(String storyNo) {
        this.storyNo = storyNo;
    }
}
