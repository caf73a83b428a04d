/*
 * Holds one exam's result: a status header, the overall percentage, and a list of parts, each with
 * a name and a score out of a full score.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of getStudentExamResult: one attended exam's percentage and the score of each of its parts.
 */
public class ExamResult {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : {"percentScore":89.0,"items":[{"name":"听力","score":28,"fullScore":30}]}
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
         * Taken as sent. Nothing here derives it from the items.
         */
        private double percentScore;
        private List<ItemsBean> items;

        public double getPercentScore() {
            return percentScore;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String name;
            private int score;
            /**
             * Both are ints for the same part, so compute a part's share in floating point. For
             * example, 28 of 30 gives 0.933, while int division 28 / 30 gives 0.
             */
            private int fullScore;

            public String getName() {
                return name;
            }

            public int getScore() {
                return score;
            }

            public int getFullScore() {
                return fullScore;
            }
        }
    }
}
