/*
 * Models the send-code reply as a header, with an integer status and a detail of any type, and a
 * body holding one integer, the record id of the message just sent. Every level has getters and
 * setters.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of sms/sendAuthCode; the body holds the id of the SMS just sent.
 */
public class YanzhengCode {
    /**
     * header : {"status":0,"detail":null}
     * body : {"smsRecordId":1}
     */

    private HeaderBean header;
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Same shape as YanzhengCheck.HeaderBean but a separate class, so the two cannot be used in
     * place of each other in code.
     */
    public static class HeaderBean {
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
         * Stays 0 when the body leaves it unset.
         */
        private int smsRecordId;

        public int getSmsRecordId() {
            return smsRecordId;
        }

        public void setSmsRecordId(int smsRecordId) {
            this.smsRecordId = smsRecordId;
        }
    }
}
