/*
 * Models the rankings-page reply as a header and a list of rankings. Each ranking names its lesson
 * type and holds rows of English name, score and rank. Data runs from the body to one entry per
 * ranking, and then through gradeSpecs to one entry per row.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import java.util.List;

/**
 * Reply of getFifthPageResult (the rankings page): each ranking (total, read, oral) with its rows.
 */
public class Base_roll5 {

    private HeaderBean header;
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
        private String lessonType;
        private List<GradeSpecsBean> gradeSpecs;

        public String getLessonType() {
            return lessonType;
        }

        public List<GradeSpecsBean> getGradeSpecs() {
            return gradeSpecs;
        }

        public static class GradeSpecsBean {
            private String englishName;
            private double score;
            /**
             * The rank is stored as sent; this class neither derives it from the score nor sorts
             * the rows by it.
             */
            private int rank;

            public String getEnglishName() {
                return englishName;
            }

            public double getScore() {
                return score;
            }

            public int getRank() {
                return rank;
            }
        }
    }
}
