/*
 * Broadcast action names for push notifications, messages, notification clicks and command
 * results, each prefixed with the push package name.
 */
package com.zalrovex.push.receiver;

public interface OnePushAction {
    String RECEIVE_NOTIFICATION = "com.zalrovex.push" + ".ACTION_RECEIVE_NOTIFICATION";
    String RECEIVE_MESSAGE = "com.zalrovex.push" + ".ACTION_RECEIVE_MESSAGE";
    String RECEIVE_NOTIFICATION_CLICK = "com.zalrovex.push" + ".ACTION_RECEIVE_NOTIFICATION_CLICK";
    String RECEIVE_COMMAND_RESULT = "com.zalrovex.push" + ".ACTION_RECEIVE_COMMAND_RESULT";
}
