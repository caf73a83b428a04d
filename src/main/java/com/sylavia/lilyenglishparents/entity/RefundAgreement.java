package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getRefundAgreement, getRefundAgreementForOrder and agreeRefundAgreement: an order's
 * refund agreement, and when it was agreed to (null while it is not).
 */
public class RefundAgreement {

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
        /**
         * detail is the text that goes with status; it is null unless the reply filled it.
         */
        private String detail;

        public int getStatus() {
            return status;
        }

        public String getDetail() {
            return detail;
        }
    }

    public static class BodyBean {
        private String title;
        private String content;
        /**
         * Null while the agreement is not yet agreed to; a non-null value marks it agreed.
         */
        private String agreeTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAgreeTime() {
            return agreeTime;
        }
    }
}
