/*
 * Models the online-test result reply: a header with its status, and a body with the submit time,
 * the totals, the gold reward and the ranking, plus a list that groups the tested stories by
 * lesson. Data runs from the body to storySpecV2, with one entry per lesson, and then to that
 * lesson's stories, each story holding its own right and wrong counts.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of getHomeworkRecord: an online test's result, with its stories per lesson.
 */
public class TestReportContent {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : {"submitTime":"2024-03-05 19:20:00","totalScore":90,"totalRightNum":9,"totalWrongNum":1,"bonusGold":5,"ranking":2,"storySpecV2":[{"lessonProgressNo":"GC010203","stories":[{"storyName":"The Little Red Hen","rightNum":5,"wrongNum":0}]}]}
     */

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
         * Stays the string the reply sent; nothing here parses or formats it.
         */
        private String submitTime;
        /**
         * The totals are read as sent. This class does not recompute them from the per-story
         * counts, so they disagree only if the reply itself disagrees.
         */
        private int totalScore;
        private int totalRightNum;
        private int totalWrongNum;
        private int bonusGold;
        private int ranking;
        private List<StorySpecV2Bean> storySpecV2;

        public String getSubmitTime() {
            return submitTime;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getTotalRightNum() {
            return totalRightNum;
        }

        public int getTotalWrongNum() {
            return totalWrongNum;
        }

        public int getBonusGold() {
            return bonusGold;
        }

        public int getRanking() {
            return ranking;
        }

        public List<StorySpecV2Bean> getStorySpecV2() {
            return storySpecV2;
        }

        public static class StorySpecV2Bean {
            /**
             * The key of this group of stories, a text code kept exactly as sent.
             */
            private String lessonProgressNo;
            private List<StoriesBean> stories;

            public String getLessonProgressNo() {
                return lessonProgressNo;
            }

            public List<StoriesBean> getStories() {
                return stories;
            }

            public static class StoriesBean {
                private String storyName;
                /**
                 * Counts for this one story only; nothing here sums them across stories or
                 * lessons.
                 */
                private int rightNum;
                private int wrongNum;

                public String getStoryName() {
                    return storyName;
                }

                public int getRightNum() {
                    return rightNum;
                }

                public int getWrongNum() {
                    return wrongNum;
                }
            }
        }
    }
}
