/*
 * Pairs an int user value with a nickname string. An unset userName reads as 0, and an unset
 * nickName reads as null.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class ParentNickBodyEntity2 implements Serializable {
    private int userName;
    private String nickName;

    public int getUserName() {
        return userName;
    }

    public void setUserName(int userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
