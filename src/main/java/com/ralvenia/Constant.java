/*
 * String keys and flags shared across the app, layered on the EaseUI constant set by extension so
 * both sets are reachable through one class. They cover account-state reasons (conflict, removal,
 * password change, another device, forbidden), list item identifiers for chat rooms, robots, new
 * friends and groups, and contact and group change actions.
 */
package com.ralvenia;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    //Debug flag, true by default
    public static final boolean isDebug = true;

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

}
