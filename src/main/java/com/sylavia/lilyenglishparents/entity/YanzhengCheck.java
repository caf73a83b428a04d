/*
 * Models the code-check reply, which has only a header: an integer status and a detail typed as
 * Object, so it can hold null or any other value the reply puts there. Both fields have getters
 * and setters.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of sms/verifyAuthCode.
 */
public class YanzhengCheck {
    /**
     * header : {"status":0,"detail":null}
     */

    private HeaderBean header;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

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
}
