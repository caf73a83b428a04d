/*
 * One callback taking an int type and a message, returning a boolean.
 */
package com.zalrovex.push.core;

/**
 * 注册监听
 */

public interface OnOnePushRegisterListener {
    boolean onRegisterPush(int type, String msg);
}
