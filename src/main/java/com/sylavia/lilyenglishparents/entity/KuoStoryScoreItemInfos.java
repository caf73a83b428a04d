/*
 * Holds one scored result: a performance score, a letter level, a gold-bean count, a title text
 * and a list of KuoStoryScoreItemInfosData entries. In the JSON sample in the class comment,
 * perfScore 90 goes with level A and 20 beans.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class KuoStoryScoreItemInfos implements Serializable {
    /**
     *     "perfScore": 90,
     "scoreLevel": "A",
     "goldBeansNum": 20,
     "expandTitle": "根据第1 - 18课，学生 speak  steak kick bike nine。",
     "expandReadResults": [
     {
     "title": "Speak for My School",
     "resultId": 18553722,
     "idx": 0
     }
     ]

     */

    private int perfScore;
    /**
     * A letter kept as text; nothing here derives it from perfScore.
     */
    private String scoreLevel;
    private int goldBeansNum;
    private String expandTitle;
    /**
     * Null until set. The sample has one entry with a title, a resultId and idx 0.
     */
    private List<KuoStoryScoreItemInfosData> expandReadResults;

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

    public String getExpandTitle() {
        return expandTitle;
    }

    public void setExpandTitle(String expandTitle) {
        this.expandTitle = expandTitle;
    }

    public List<KuoStoryScoreItemInfosData> getExpandReadResults() {
        return expandReadResults;
    }

    public void setExpandReadResults(List<KuoStoryScoreItemInfosData> expandReadResults) {
        this.expandReadResults = expandReadResults;
    }
}
