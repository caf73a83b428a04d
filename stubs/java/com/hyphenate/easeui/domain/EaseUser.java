package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI's EaseUser (the Easemob chat UI library is not available here): a chat
 * user known by its user name. The app only calls the constructor (from RobotUser).
 */
public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
