package com.sylavia.lilyenglishparents.schoolroll;

import java.io.Serializable;

/**
 * A photo the preview shows.
 */
public class RolloutInfo implements Serializable {
    /**
     * Serializable, so a list of these can be an Intent extra, as the preview reads it.
     */
    public String url;
    public int width;
    public int height;
}
