/*
 * Holds the student's class reports: a status header and a body list with one row per lesson. Each
 * row has its id, lesson type and day, the student's performance, the lesson content grouped by
 * progress number with its stories, the readable progress names, and a conclusion as text and as a
 * link. StudentPerformanceBean and StoriesBean are public static, so ClassReportContent extends
 * them. A field change here therefore also changes the class-report reply.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listLessonRecords: the student's class reports, of both lesson types ("oral", "read").
 */
public class LessonRecords {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : [{"recordId":1,"lessonType":"oral","lessonDay":"2024-03-02","studentPerformance":{"attendance":"Attendance","scoreLevel":"A","score":"95","answerImages":[["http://…/star_plus.png","积极发言"]],"negativeImages":[]},"lessonContentV2":[{"lessonProgressNo":"GC010203","stories":[{"story":{"key1":"Story","value1":"…","key2":"本课内容","value2":"a<br>b","key3":"课后建议","value3":"…"}}]}],"lessonProgresses":["感初1册2单元3课时"],"lessonConclusionUrl":"http://…","lessonConclusion":"…<br>…"}]
     */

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
        private int recordId;
        /**
         * A string such as "oral" or "read". One list holds both types, so a caller that wants one
         * kind filters rows by comparing this text.
         */
        private String lessonType;
        /**
         * Stays an unparsed string. Nothing in this type converts it to a date.
         */
        private String lessonDay;
        private StudentPerformanceBean studentPerformance;
        private List<LessonContentV2Bean> lessonContentV2;
        /**
         * One readable name per progress, held beside the coded lessonProgressNo values in
         * lessonContentV2. The two lists are separate, and nothing here links them by index.
         */
        private List<String> lessonProgresses;
        private String lessonConclusionUrl;
        /**
         * May contain <br> tags, as the sample shows, so it needs HTML-aware display, or the tags
         * replaced by line breaks, to show as lines.
         */
        private String lessonConclusion;

        public int getRecordId() {
            return recordId;
        }

        public String getLessonType() {
            return lessonType;
        }

        public String getLessonDay() {
            return lessonDay;
        }

        public StudentPerformanceBean getStudentPerformance() {
            return studentPerformance;
        }

        public List<LessonContentV2Bean> getLessonContentV2() {
            return lessonContentV2;
        }

        public List<String> getLessonProgresses() {
            return lessonProgresses;
        }

        public String getLessonConclusionUrl() {
            return lessonConclusionUrl;
        }

        public String getLessonConclusion() {
            return lessonConclusion;
        }

        /**
         * attendance: Attendance, Absence, AskedLeave, Late, AdjustLesson (or LeftEarly);
         * each image entry is [image url, what it was given for].
         */
        public static class StudentPerformanceBean {
            private String attendance;
            private String scoreLevel;
            /**
             * A String, not a number, so it is shown as sent. Integer.parseInt on it would throw
             * NumberFormatException for an empty or non-numeric value.
             */
            private String score;
            /**
             * Nested lists: each inner list is read by position, with get(0) the image and get(1)
             * its reason. An inner list shorter than two makes get(1) throw
             * IndexOutOfBoundsException.
             */
            private List<List<String>> answerImages;
            /**
             * Same pair layout as answerImages. It can be an empty list, as in the sample, so code
             * must handle zero entries.
             */
            private List<List<String>> negativeImages;

            public String getAttendance() {
                return attendance;
            }

            public String getScoreLevel() {
                return scoreLevel;
            }

            public String getScore() {
                return score;
            }

            public List<List<String>> getAnswerImages() {
                return answerImages;
            }

            public List<List<String>> getNegativeImages() {
                return negativeImages;
            }
        }

        public static class LessonContentV2Bean {
            /**
             * A coded progress id kept as a plain string. Nothing here splits or decodes it.
             */
            private String lessonProgressNo;
            private List<StoriesBean> stories;

            public String getLessonProgressNo() {
                return lessonProgressNo;
            }

            public List<StoriesBean> getStories() {
                return stories;
            }

            /**
             * Wraps one story object. ClassReportContent's StoriesBean extends this type, so both
             * replies share its fields.
             */
            public static class StoriesBean {
                private StoryBean story;

                public StoryBean getStory() {
                    return story;
                }

                /**
                 * Holds up to three label/value pairs as numbered fields rather than a map: key1
                 * labels value1, key2 labels value2 and key3 labels value3. In the sample, value2
                 * separates lines with <br>.
                 */
                public static class StoryBean {
                    private String key1;
                    private String value1;
                    private String key2;
                    private String value2;
                    private String key3;
                    private String value3;

                    public String getKey1() {
                        return key1;
                    }

                    public String getValue1() {
                        return value1;
                    }

                    public String getKey2() {
                        return key2;
                    }

                    public String getValue2() {
                        return value2;
                    }

                    public String getKey3() {
                        return key3;
                    }

                    public String getValue3() {
                        return value3;
                    }
                }
            }
        }
    }
}
