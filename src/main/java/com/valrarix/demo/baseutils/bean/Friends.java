/*
 * Holds one relative as Gson decodes it; the capitalised field names are the keys Gson matches. It
 * also holds a local selection flag, and it is Serializable so it can be put in an Intent or
 * Bundle.
 */
package com.valrarix.demo.baseutils.bean;

import java.io.Serializable;

/**
 * A relative as getAllFriends sends it; the check flag is the local selection.
 */
public class Friends implements Serializable {

    private String UserId;
    private String Account;
    private String RealName;
    private String NickName;
    private String Photo;
    private boolean IsCheck;

    public String getUserId() {
        return UserId;
    }

    public String getAccount() {
        return Account;
    }

    public String getRealName() {
        return RealName;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public boolean isCheck() {
        return IsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        IsCheck = isCheck;
    }
}
