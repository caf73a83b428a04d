/*
 * An EaseUser whose username is always stored lowercased; a null username throws
 * NullPointerException.
 */
package com.ralvenia.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
