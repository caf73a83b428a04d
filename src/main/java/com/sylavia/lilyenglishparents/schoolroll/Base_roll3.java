/*
 * Models the results-page reply: a header with its status, and a body with the prize text, the
 * total score and one entry per lesson type. Each entry holds its score, the examiner's comments
 * and a list of graded items, and each item holds its name, its score and a recording link. Only
 * an item's state can be changed after the reply is read.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import java.util.List;

/**
 * Reply of the card's results page: the prize, the total and each lesson type's score, comments and
 * graded items (with their recordings; state is the item's play state on the page).
 */
public class Base_roll3 {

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
        private String winPrize;
        /**
         * Typed as Object, so the total may be a number, text or null; callers must check its type
         * before using it.
         */
        private Object totalScore;
        private List<ReportItemSpecsBean> reportItemSpecs;

        public String getWinPrize() {
            return winPrize;
        }

        public Object getTotalScore() {
            return totalScore;
        }

        public List<ReportItemSpecsBean> getReportItemSpecs() {
            return reportItemSpecs;
        }

        public static class ReportItemSpecsBean {
            private String lessonType;
            /**
             * A boxed Double, so a lesson with no score can read null, and unboxing that null
             * throws.
             */
            private Double score;
            private String examinerComments;
            private List<GradeItemBean> gradeItem;

            public String getLessonType() {
                return lessonType;
            }

            public Double getScore() {
                return score;
            }

            public String getExaminerComments() {
                return examinerComments;
            }

            public List<GradeItemBean> getGradeItem() {
                return gradeItem;
            }

            public static class GradeItemBean {
                private String gradeItem;
                /**
                 * A primitive double, so a missing item score reads 0.0, unlike the lesson score
                 * above, which can be null.
                 */
                private double scroe;
                private String audioUrl;
                private int state;

                public String getGradeItem() {
                    return gradeItem;
                }

                public double getScroe() {
                    return scroe;
                }

                public String getAudioUrl() {
                    return audioUrl;
                }

                public int getState() {
                    return state;
                }

                /**
                 * This is the only setter in the whole reply.
                 */
                public void setState(int state) {
                    this.state = state;
                }
            }
        }
    }
}
