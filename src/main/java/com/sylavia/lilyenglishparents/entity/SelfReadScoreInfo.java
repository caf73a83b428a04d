/*
 * Pairs a reply header, which holds only an integer status, with a body typed as
 * SelfReadScoreItemInfo that holds the evaluation itself; both are read through getters only.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getSelfReadingHomeworkResult: a self-reading evaluation and its passages.
 */
public class SelfReadScoreInfo {

    private HeaderBean header;
    private SelfReadScoreItemInfo body;

    public HeaderBean getHeader() {
        return header;
    }

    public SelfReadScoreItemInfo getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
