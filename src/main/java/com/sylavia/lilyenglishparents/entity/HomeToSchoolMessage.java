/*
 * Holds everything between the parent and one teacher: a status header, and a body whose response
 * list mixes two kinds of entry. Each entry's int tag says which nested object describes it: 0
 * means messageSpec and 1 means communicateSpec. A reader therefore branches on getTag before
 * choosing a getter. Both kinds carry a read flag and an unread count of their replies, so one
 * list can show unread marks for messages and records alike.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of listCommunicateMessagesOfTeacher: the messages (tag 0) and communication records (tag 1)
 * between the parent and one teacher.
 */
public class HomeToSchoolMessage {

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
         * Nested one level inside body, unlike the bare body lists of other replies, so the
         * entries are reached through getBody().getResponse().
         */
        private List<ResponseBean> response;

        public List<ResponseBean> getResponse() {
            return response;
        }

        public static class ResponseBean {
            /**
             * Selects the nested object to read: 0 for messageSpec, 1 for communicateSpec. Any
             * other value matches neither.
             */
            private int tag;
            private CommunicateSpecBean communicateSpec;
            private MessageSpecBean messageSpec;

            public int getTag() {
                return tag;
            }

            public CommunicateSpecBean getCommunicateSpec() {
                return communicateSpec;
            }

            public MessageSpecBean getMessageSpec() {
                return messageSpec;
            }

            public static class CommunicateSpecBean {
                private boolean read;
                /**
                 * Separate from read, so the type allows a record that is itself read to still
                 * count unread replies here.
                 */
                private int unReadCommMsgNums;
                /**
                 * The same kind of int id that BatcFankuiMarkMessage.setCommunicateId takes when
                 * the record's replies are marked read.
                 */
                private int communicateId;
                private String title;
                private String content;
                private String disposal;
                private String reason;
                private String communicateTime;
                /**
                 * Held as a long, unlike the string times, so a value above 2147483647, such as a
                 * count of epoch milliseconds, fits without int overflow.
                 */
                private long createTime;

                public boolean isRead() {
                    return read;
                }

                public int getUnReadCommMsgNums() {
                    return unReadCommMsgNums;
                }

                public int getCommunicateId() {
                    return communicateId;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getDisposal() {
                    return disposal;
                }

                public String getReason() {
                    return reason;
                }

                public String getCommunicateTime() {
                    return communicateTime;
                }

                public long getCreateTime() {
                    return createTime;
                }
            }

            public static class MessageSpecBean {
                private boolean read;
                /**
                 * The message-side counterpart of unReadCommMsgNums: unread replies under this
                 * message.
                 */
                private int unReadChildMsgNums;
                private int messageId;
                private String title;
                private String content;
                private String sendTime;
                /**
                 * Only the message side has a sender type. CommunicateSpecBean has no sender
                 * field.
                 */
                private String senderType;

                public boolean isRead() {
                    return read;
                }

                public int getUnReadChildMsgNums() {
                    return unReadChildMsgNums;
                }

                public int getMessageId() {
                    return messageId;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getSendTime() {
                    return sendTime;
                }

                public String getSenderType() {
                    return senderType;
                }
            }
        }
    }
}
