/*
 * Holds one class report with a status header and a body: the lesson content grouped by progress
 * number, the conclusion as text and as a link, and one performance entry per student. Its story
 * and performance types extend those of LessonRecords, so code that reads LessonRecords' types
 * reads these too. The only field added is studentId, which says whose entry each performance is.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of getLessonRecordDetail: one class report with the performance of every student of the
 * class; its lessons and performances have the shape of LessonRecords'.
 */
public class ClassReportContent {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : {"lessonContentV2":[…],"lessonConclusionUrl":"http://…","lessonConclusion":"…","performanceList":[{"studentId":1,"attendance":"Attendance","scoreLevel":"A","score":"95","answerImages":[…],"negativeImages":[]}]}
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
        private List<LessonContentV2Bean> lessonContentV2;
        private String lessonConclusionUrl;
        private String lessonConclusion;
        private List<PerformanceListBean> performanceList;

        public List<LessonContentV2Bean> getLessonContentV2() {
            return lessonContentV2;
        }

        public String getLessonConclusionUrl() {
            return lessonConclusionUrl;
        }

        public String getLessonConclusion() {
            return lessonConclusion;
        }

        public List<PerformanceListBean> getPerformanceList() {
            return performanceList;
        }

        public static class LessonContentV2Bean {
            private String lessonProgressNo;
            private List<StoriesBean> stories;

            public String getLessonProgressNo() {
                return lessonProgressNo;
            }

            public List<StoriesBean> getStories() {
                return stories;
            }

            /**
             * Adds nothing, so a story here has exactly the numbered key/value fields of
             * LessonRecords' StoriesBean.
             */
            public static class StoriesBean extends LessonRecords.BodyBean.LessonContentV2Bean.StoriesBean {
            }
        }

        /**
         * Gets attendance, score level, score and the image pair lists from the parent type and
         * adds the studentId that ties the entry to one student, so a caller finds its own child
         * by comparing this id.
         */
        public static class PerformanceListBean extends LessonRecords.BodyBean.StudentPerformanceBean {
            private int studentId;

            public int getStudentId() {
                return studentId;
            }
        }
    }
}
