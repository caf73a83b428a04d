package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of sendMessage and reCommunicateMessage: only the status is read.
 */
public class HuifuCheck {

    /**
     * Only header is mapped, so any reply body is dropped and status alone tells the outcome.
     */
    private HeaderBean header;

    public HeaderBean getHeader() {
        return header;
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
