/*
 * Holds the logout reply, of which only the header status is kept. Unlike the getter-only replies
 * it also has setters, so an instance can be built by hand.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of begin/logout.
 */
public class Logout {
    /**
     * header : {"status":0}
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
