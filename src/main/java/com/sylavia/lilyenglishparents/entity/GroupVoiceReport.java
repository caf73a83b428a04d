/*
 * Holds a scored report with an int perfScore, a scoreLevel text, an int goldBeansNum and a title,
 * read and written only through plain getters and setters. Both ints read 0 when unset, which
 * looks the same as a real score or count of zero.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class GroupVoiceReport implements Serializable {

    /**
    * perfScore	int
    * scoreLevel	String
    * goldBeansNum	int
    * title
    * */
    private int perfScore;
    private String scoreLevel;
    private int goldBeansNum;
    private String title;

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

    public int getGoldBeansNum() {
        return goldBeansNum;
    }

    public void setGoldBeansNum(int goldBeansNum) {
        this.goldBeansNum = goldBeansNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
