/*
 * Holds the replies to a communication record as a bare body list. Each reply has its own message
 * id, sender type, text and send time. There is no header field, so the reply's status is not
 * read.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listCommunicateReMessages: the replies to a communication record, newest first.
 */
public class HomeToFankuiContent {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int communicateMessageId;
        private String senderType;
        private String content;
        private String sendTime;

        public int getCommunicateMessageId() {
            return communicateMessageId;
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
