/*
 * Summarises a scored set of stories: total score, gold-bean reward, level, a performance score
 * with its average, and the per-story answers list. Each value is set from outside. perfScoreAvg
 * is not computed from answers here, so replacing the list does not change it.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class StoryScoreItemInfo implements Serializable{
    private int totalScore;
    private int goldBeansReward;
    private String scoreLevel;
    private int perfScore;
    private List<StoryScoreItemInfos> answers;
    /**
     * A double, unlike the int scores, so an average keeps its fraction, such as 87.5. When unset
     * it reads 0.0.
     */
    private double perfScoreAvg;

    public double getPerfScoreAvg() {
        return perfScoreAvg;
    }

    public void setPerfScoreAvg(double perfScoreAvg) {
        this.perfScoreAvg = perfScoreAvg;
    }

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

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getGoldBeansReward() {
        return goldBeansReward;
    }

    public void setGoldBeansReward(int goldBeansReward) {
        this.goldBeansReward = goldBeansReward;
    }

    public List<StoryScoreItemInfos> getAnswers() {
        return answers;
    }

    public void setAnswers(List<StoryScoreItemInfos> answers) {
        this.answers = answers;
    }
}
