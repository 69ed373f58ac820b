package io.rong.imlib.model;

/** Stand-in for RongCloud's MessageContent (IM client library): a message body carrying its sender's info. */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
