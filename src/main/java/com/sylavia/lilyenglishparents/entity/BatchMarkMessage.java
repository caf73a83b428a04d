/*
 * Builds the request that marks messages as read: the user, device and session fields plus the ids
 * of the read messages. It has setters and no getters, so it is only filled and sent.
 * BatcFankuiMarkMessage extends it and adds one communicateId.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Request of batchMarkMessageRead: the messages the parent has read.
 */
public class BatchMarkMessage {
    private int userId;
    private String clientId;
    private String osType;
    private String token;
    private List<Integer> readMessageIds;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the caller's list reference as given, so entries the caller adds before the request
     * is sent are still included.
     */
    public void setReadMessageIds(List<Integer> readMessageIds) {
        this.readMessageIds = readMessageIds;
    }
}
