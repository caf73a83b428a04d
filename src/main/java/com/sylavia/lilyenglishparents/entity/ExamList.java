/*
 * Holds the student's exam list as a bare body list with no header field, so any status in the
 * reply is not read. Each row has a result id, exam type, plan name, start time, attendance and
 * make-up flags, and a percent score.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listExamResultByStudent: the student's exams, attended or missed, make-ups marked.
 */
public class ExamList {
    /**
     * body : [{"examResultId":1,"examType":"QM","planName":"期末考试","startTime":"2024-01-13 09:00","attendance":true,"makeUp":false,"percentScore":89.0}]
     */

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int examResultId;
        private String examType;
        private String planName;
        private String startTime;
        private boolean attendance;
        private boolean makeUp;
        /**
         * Already a percentage, so 89.0 is shown as 89%, not multiplied by 100. A missed exam
         * carries whatever value the reply sends.
         */
        private double percentScore;

        public int getExamResultId() {
            return examResultId;
        }

        public String getExamType() {
            return examType;
        }

        public String getPlanName() {
            return planName;
        }

        public String getStartTime() {
            return startTime;
        }

        public boolean isAttendance() {
            return attendance;
        }

        public boolean isMakeUp() {
            return makeUp;
        }

        public double getPercentScore() {
            return percentScore;
        }
    }
}
