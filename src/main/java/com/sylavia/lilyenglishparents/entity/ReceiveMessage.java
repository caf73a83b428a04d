/*
 * Models the notice-list reply as a header with an integer status and a body holding the list of
 * messages. Each message carries its id, who sent it (a name, a sender type and a numeric sender
 * id), a title and the text. The class offers getters only, so nothing here changes a reply once
 * it has been read.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listNotices, cached as studentInfo.notify: the notices the student's teachers sent.
 */
public class ReceiveMessage {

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
         * The list is returned as it is held: this class neither sorts nor filters it, and it
         * stays null if it is never set.
         */
        private List<MessagesBean> messages;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {
            private int messageId;
            private String senderName;
            private String senderType;
            private int senderId;
            private String title;
            private String content;

            public int getMessageId() {
                return messageId;
            }

            public String getSenderName() {
                return senderName;
            }

            public String getSenderType() {
                return senderType;
            }

            public int getSenderId() {
                return senderId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
