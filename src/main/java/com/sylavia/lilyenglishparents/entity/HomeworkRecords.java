/*
 * Models a homework-record reply. It has a header with an int status and a detail value, and a
 * body holding a list of result entries. Each entry has ids, scores, a submit time, a remark, a
 * one-key detail object and a list of lesson labels. The JSON sample on the class shows two
 * entries for the same homeworkId that differ in homeworkType and resultId. The nested types only
 * hold values through getters and setters; nothing here validates, sorts or parses them.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Does not implement Serializable, unlike DingdanStatue and Nopay.
 */
public class HomeworkRecords  {

    /**
     * header : {"status":0,"detail":null}
     * body : [{"homeworkId":4890116,"homeworkType":7,"lessonDay":2,"scoreLevel":"C","perfScore":0,"submitTime":"2020-04-25 21:43:32","audioType":"","otherType":"","remark":"学了蛋白较高的含铁食物之后，与铁 的 作用，增强了肠道的 ，可以使人的 ，所以把它列为增强体质之一，也很有 。","detail":{"汇总": "发音：0%"},"lessonProgresses":["Lesson 102","Lesson 104","Lesson 106","Lesson 107","Lesson 108","Lesson 109","Lesson 110"],"resultId":17920799,"totalScore":100,"checkStatus":""},{"homeworkId":4890116,"homeworkType":0,"lessonDay":2,"scoreLevel":"F","perfScore":0,"submitTime":"2020-04-25 21:43:06","audioType":"","otherType":"","remark":"","detail":{"汇总": "发音：0%"},"lessonProgresses":["Lesson 102","Lesson 104","Lesson 106","Lesson 107","Lesson 108","Lesson 109","Lesson 110"],"resultId":17847834,"totalScore":100,"checkStatus":""}]
     */

    private HeaderBean header;
    /**
     * A list, unlike DingdanStatue's single body. It is null until set and can hold zero entries,
     * so check both before reading an element.
     */
    private List<BodyBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Same shape as the HeaderBean in DingdanStatue and Nopay but a separate type, so header
     * objects cannot be passed between those classes.
     */
    public static class HeaderBean {
        /**
         * status : 0
         * detail : null
         */

        private int status;
        private Object detail;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }
    }

    public static class BodyBean {
        /**
         * homeworkId : 4890116
         * homeworkType : 7
         * lessonDay : 2
         * scoreLevel : C
         * perfScore : 0
         * submitTime : 2020-04-25 21:43:32
         * audioType :
         * otherType :
         * remark : 学了蛋白较高的含铁食物之后，与铁 的 作用，增强了肠道的 ，可以使人的 ，所以把它列为增强体质之一，也很有 。
         * detail : {"汇总": "发音：0%"}
         * lessonProgresses : ["Lesson 102","Lesson 104","Lesson 106","Lesson 107","Lesson 108","Lesson 109","Lesson 110"]
         * resultId : 17920799
         * totalScore : 100
         * checkStatus :
         */

        private int homeworkId;
        /**
         * Declared String although the sample sends bare numbers (7 and 0), so a stored value is
         * text and comparisons must use text such as "7", not ints.
         */
        private String homeworkType;
        /**
         * Also a String for a numeric-looking value; the sample has 2.
         */
        private String lessonDay;
        private String scoreLevel;
        /**
         * perfScore and totalScore are ints. In the sample both entries have perfScore 0 against a
         * totalScore of 100, and nothing here relates the two.
         */
        private int perfScore;
        /**
         * Kept as sent, as text in the sample's year-month-day hour:minute:second form; nothing
         * here parses it.
         */
        private String submitTime;
        private String audioType;
        private String otherType;
        private String remark;
        /**
         * An object with a single named field, not a map; see DetailBean for how its key is
         * matched.
         */
        private DetailBean detail;
        /**
         * In the sample, resultId differs between the two entries while homeworkId is the same, so
         * resultId is the field that tells those entries apart.
         */
        private int resultId;
        private int totalScore;
        private String checkStatus;
        /**
         * Lesson labels as plain strings. The sample has seven, starting at Lesson 102 and ending
         * at Lesson 110, with gaps between.
         */
        private List<String> lessonProgresses;

        public String getScoreLevel() {
            return scoreLevel;
        }

        public void setScoreLevel(String scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public int getPerfScore() {
            return perfScore;
        }

        public void setPerfScore(int perfScore) {
            this.perfScore = perfScore;
        }

        public int getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(int homeworkId) {
            this.homeworkId = homeworkId;
        }

        public int getResultId() {
            return resultId;
        }

        public void setResultId(int resultId) {
            this.resultId = resultId;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        public String getOtherType() {
            return otherType;
        }

        public void setOtherType(String otherType) {
            this.otherType = otherType;
        }

        public String getAudioType() {
            return audioType;
        }

        public void setAudioType(String audioType) {
            this.audioType = audioType;
        }

        public String getLessonDay() {
            return lessonDay;
        }

        public void setLessonDay(String lessonDay) {
            this.lessonDay = lessonDay;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<String> getLessonProgresses() {
            return lessonProgresses;
        }

        public void setLessonProgresses(List<String> lessonProgresses) {
            this.lessonProgresses = lessonProgresses;
        }

        /**
         * The field is named with the same Chinese word as the JSON key, so a deserializer that
         * matches by field name finds it. Renaming the field would stop that match.
         */
        public static class DetailBean {
            /**
             * 汇总 : 发音：0%
             */

            private String 汇总;

            /**
             * Java allows non-ASCII identifiers, so the accessor names carry the key's characters
             * as well.
             */
            public String get汇总() {
                return 汇总;
            }

            public void set汇总(String 汇总) {
                this.汇总 = 汇总;
            }
        }
    }
}
