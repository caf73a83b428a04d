package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getVoiceMidHomeworkStory: the answers of one story of a voice evaluation.
 */
public class StoryScoreInfo {

    private HeaderBean header;
    /**
     * The body is a StoryScoreItemInfo; header and body stay null until filled, so check both.
     */
    private StoryScoreItemInfo body;

    public HeaderBean getHeader() {
        return header;
    }

    public StoryScoreItemInfo getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
