/*
 * Builds the request that sends a message. The session fields sit at the top level, and
 * MessageSpecBean holds the sender, receiver, message type, title and content. MessageHuifu
 * extends both this class and its spec to add referTo, so a reply is built with the same setters
 * plus one more.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of sendMessage: a new message from the parent to a teacher.
 */
public class MessageNew {
    private int userId;
    private String clientId;
    private String token;
    private String osType;
    private MessageSpecBean messageSpec;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Takes the declared spec type, so a MessageHuifu.MessageSpecBean, being a subclass, can be
     * passed here to send a reply.
     */
    public void setMessageSpec(MessageSpecBean messageSpec) {
        this.messageSpec = messageSpec;
    }

    public static class MessageSpecBean {
        private String senderType;
        /**
         * The sender and the receiver are each a type string plus an int id, so both halves must
         * be set. An id left unset stays 0.
         */
        private int senderId;
        private String receiverType;
        private int receiverId;
        private String messageType;
        private String title;
        private String content;

        public void setSenderType(String senderType) {
            this.senderType = senderType;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }

        public void setReceiverType(String receiverType) {
            this.receiverType = receiverType;
        }

        public void setReceiverId(int receiverId) {
            this.receiverId = receiverId;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
