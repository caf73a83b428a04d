package com.sylavia.lilyenglishparents.schoolroll;

import java.io.Serializable;

/**
 * Where the tapped photo was on its page.
 */
public class RolloutBDInfo implements Serializable {
    /**
     * Serializable, so it can travel in an Intent; all four fields are public and 0 until set.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
