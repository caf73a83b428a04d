package com.sylavia.lilyenglishparents.entity;

/**
 * Request of markCommunicateMsgRead: a communication record and the replies the parent has read.
 */
public class BatcFankuiMarkMessage extends BatchMarkMessage {
    /**
     * The record whose read replies are listed in readMessageIds.
     */
    private int communicateId;

    public void setCommunicateId(int communicateId) {
        this.communicateId = communicateId;
    }
}
