/*
 * Holds one order with a status header and a body: the order number and id, the fee, the student,
 * level, term and discount, and, for a paid order, the bank flow, pay type, pay time and refund
 * agreement id. The same type carries both the unpaid and the paid reply, so the payment fields
 * keep their defaults, null or 0, when the reply leaves them out.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getOrderDetail (an unpaid order) and getPaidOrderDetail (a paid one, with its payment
 * and the refund agreement agreed for it); payFee is in fen.
 */
public class DingdantoPay {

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
        private String orderSn;
        private int orderid;
        /**
         * Counts whole fen, so 12800 means 128.00 yuan. Divide by 100 to display it in yuan.
         */
        private int payFee;
        private String studentName;
        private String payLevel;
        /**
         * Kept as sent. Nothing in this type applies the discount to payFee.
         */
        private double discountDegree;
        private boolean twins;
        private int networkFee;
        private String termName;
        private String bankFlow;
        private String payType;
        private String payTime;
        /**
         * A String, so an order without an agreement reads as null rather than as 0.
         */
        private String refundAgreementId;

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrderid() {
            return orderid;
        }

        public int getPayFee() {
            return payFee;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getPayLevel() {
            return payLevel;
        }

        public double getDiscountDegree() {
            return discountDegree;
        }

        public boolean isTwins() {
            return twins;
        }

        public int getNetworkFee() {
            return networkFee;
        }

        public String getTermName() {
            return termName;
        }

        public String getBankFlow() {
            return bankFlow;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getRefundAgreementId() {
            return refundAgreementId;
        }
    }
}
