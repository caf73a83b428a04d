package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

/**
 * One reading of an extended-reading chapter: its level.
 */
public class KuoStoryScoreItemInfosData implements Serializable {
    /**
     * Has no setter, so only deserialization fills it.
     */
    private String scoreLevel;

    public String getScoreLevel() {
        return scoreLevel;
    }
}
