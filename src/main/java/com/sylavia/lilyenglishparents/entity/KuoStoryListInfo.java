package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

/**
 * A row of the extended-reading detail list: one reading's level.
 */
public class KuoStoryListInfo implements Serializable {
    /**
     * Serializable, so a row can be put into an Android Bundle.
     */
    private String scoreLevel;

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
}
