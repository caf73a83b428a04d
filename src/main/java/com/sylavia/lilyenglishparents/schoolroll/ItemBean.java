package com.sylavia.lilyenglishparents.schoolroll;

/**
 * A row of the results page: its view type and what it shows.
 */
public class ItemBean {
    public int type;
    /**
     * What data holds depends on type; cast it according to type.
     */
    public Object data;

    public ItemBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
