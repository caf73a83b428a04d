/*
 * Holds a message thread with a status header and a body list. The list contains the original
 * message as well as its replies, so each entry, the first included, has its own messageId, sender
 * type, text and send time.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listReMessages: a message and its replies, oldest first.
 */
public class HomeToMessageContent {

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
        private int messageId;
        /**
         * A plain string that tells which side wrote the entry. Nothing here restricts it to fixed
         * values.
         */
        private String senderType;
        private String content;
        private String sendTime;

        public int getMessageId() {
            return messageId;
        }

        public String getSenderType() {
            return senderType;
        }

        public String getContent() {
            return content;
        }

        public String getSendTime() {
            return sendTime;
        }
    }
}
