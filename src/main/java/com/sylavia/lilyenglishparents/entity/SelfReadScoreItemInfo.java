/*
 * Holds one self-reading score summary: a total score, a gold-bean count, a level string, a remark
 * and a list of per-item results. Fields are only stored and returned. Nothing here sums the item
 * scores into the total, so the two values can differ.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class SelfReadScoreItemInfo implements Serializable {
    private int score;
    private int goldBeansNum;
    private String scoreLevel;
    private String remark;
    /**
     * Stays null until set, and the stored list reference is returned as is.
     */
    private List<SelfReadScoreItemInfos> selfReadingResultList;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGoldBeansNum() {
        return goldBeansNum;
    }

    public void setGoldBeansNum(int goldBeansNum) {
        this.goldBeansNum = goldBeansNum;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public List<SelfReadScoreItemInfos> getSelfReadingResultList() {
        return selfReadingResultList;
    }

    public void setSelfReadingResultList(List<SelfReadScoreItemInfos> selfReadingResultList) {
        this.selfReadingResultList = selfReadingResultList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
