/*
 * Carries one result: a total score, a gold-bean count, lesson results nested as lessons holding
 * story results, a level, a performance score with its average, and a redo count. Every field is
 * set from outside and returned unchanged. None of them is recomputed from the nested lists.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class VoicekeCepingResultBody implements Serializable {
    private int score;
    private int goldBeansNum;
    /**
     * Top of a two-level tree in which each lesson result carries its own list of story results.
     * Every list in the tree must be serializable for this object to serialize.
     */
    private List<VoicekeCepinglessonResults> lessonResults;
    private String scoreLevel;
    private int perfScore;
    private double perfScoreAvg;
    private int redoTime;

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

    public List<VoicekeCepinglessonResults> getLessonResults() {
        return lessonResults;
    }

    public void setLessonResults(List<VoicekeCepinglessonResults> lessonResults) {
        this.lessonResults = lessonResults;
    }

    public int getGoldBeansNum() {
        return goldBeansNum;
    }

    public void setGoldBeansNum(int goldBeansNum) {
        this.goldBeansNum = goldBeansNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRedoTime() {
        return redoTime;
    }

    public void setRedoTime(int redoTime) {
        this.redoTime = redoTime;
    }
}
