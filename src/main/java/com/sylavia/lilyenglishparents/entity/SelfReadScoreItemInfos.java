package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

/**
 * One passage of a self-reading evaluation: its level.
 */
public class SelfReadScoreItemInfos implements Serializable {
    /**
     * Serializable, so it can be put in an Intent; scoreLevel is a string, not a number.
     */
    private String scoreLevel;

    public String getScoreLevel() {
        return scoreLevel;
    }
}
