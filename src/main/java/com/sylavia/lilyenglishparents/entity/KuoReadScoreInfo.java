/*
 * Holds an extended-reading result: a status header and a body with the overall level, gold bean
 * count and remark, plus a list of per-chapter results.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of the extended-reading result: the level, gold and remark, and each chapter's results.
 */
public class KuoReadScoreInfo {

    private HeaderBean header;
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class BodyBean {
        /**
         * A level string, the same kind of value that KuoStoryListInfo and
         * KuoStoryScoreItemInfosData hold for a single reading.
         */
        private String scoreLevel;
        private int goldBeansNum;
        private String remark;
        private List<KuoStoryScoreItemInfos> expandReadChapterResults;

        public String getScoreLevel() {
            return scoreLevel;
        }

        public int getGoldBeansNum() {
            return goldBeansNum;
        }

        public String getRemark() {
            return remark;
        }

        public List<KuoStoryScoreItemInfos> getExpandReadChapterResults() {
            return expandReadChapterResults;
        }
    }
}
