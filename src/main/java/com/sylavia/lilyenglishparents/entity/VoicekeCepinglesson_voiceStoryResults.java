/*
 * Leaf entry of the lesson result tree, holding story number and name, score, gold beans, level
 * and performance score for one story. Its fields match VoiceStoryListInfo, but the two types are
 * separate classes. One cannot be passed where the other is expected without copying the fields
 * across.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class VoicekeCepinglesson_voiceStoryResults implements Serializable {
    private String storyNo;
    private String storyName;
    private int score;
    private int goldBeans;
    private String scoreLevel;
    /**
     * Stored separately from score, with no link between the two enforced here; both read 0 when
     * unset.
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
