package com.sylavia.lilyenglishparents.entity;

/**
 * Request of sendMessage for a reply: the message it refers to.
 */
public class MessageHuifu extends MessageNew {

    /**
     * Hides MessageNew.MessageSpecBean by name; being a subclass, it is accepted by
     * setMessageSpec.
     */
    public static class MessageSpecBean extends MessageNew.MessageSpecBean {
        private int referTo;

        public void setReferTo(int referTo) {
            this.referTo = referTo;
        }
    }
}
