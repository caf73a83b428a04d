package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of getButtionAgreement: whether the order has a refund agreement still to agree to.
 */
public class Checkrutrn {

    private HeaderBean header;
    /**
     * Boxed, so a missing body stays null; unboxing it without a null check throws.
     */
    private Boolean body;

    public HeaderBean getHeader() {
        return header;
    }

    public Boolean getBody() {
        return body;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
