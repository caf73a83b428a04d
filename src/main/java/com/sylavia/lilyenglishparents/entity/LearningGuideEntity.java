package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of getLearningGuide: the guides of one lesson type, each a title and its page.
 */
public class LearningGuideEntity {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : [{"title":"感初学习指南","contentUrl":"http://…/learnGuide1.html"}]
     */

    private HeaderBean header;
    /**
     * A list rather than an object; an empty array means the lesson type has no guides.
     */
    private List<BodyBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class BodyBean {
        private String title;
        private String contentUrl;

        public String getTitle() {
            return title;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
