package com.zalrovex.push.core;

import android.content.Context;

import com.zalrovex.push.entity.OnePushCommand;
import com.zalrovex.push.entity.OnePushMsg;

/**
 * 通知接收
 */

public interface IPushReceiver {

    /**
     * 接收自定义消息时调用
     * @param context
     * @param message
     */
    void onReceiveMessage(Context context, OnePushMsg message);

    /**
     * 接收通知时调用
     * @param context
     * @param message
     */
    void onReceiveNotification(Context context, OnePushMsg message);

    /**
     * 点击通知时调用
     * @param context
     * @param message
     */
    void onReceiveNotificationClick(Context context, OnePushMsg message);
    /**
     * 发送push命令的结果（比如注册，取消注册，绑定别名等）
     * @param context
     * @param message
     */
    void onCommandResult(Context context, OnePushCommand message);
}
