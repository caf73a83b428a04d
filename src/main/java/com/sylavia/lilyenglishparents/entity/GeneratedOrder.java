package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of generateOrderV2: the id of the new, unpaid gold-bean order.
 */
public class GeneratedOrder {
    /**
     * header : {"status":0,"detail":"ok"}
     * body : {"orderId":1}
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
        /**
         * The id of the new unpaid order; note it is orderId here but orderid in DingdantoPay.
         */
        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
