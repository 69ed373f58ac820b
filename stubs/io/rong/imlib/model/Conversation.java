package io.rong.imlib.model;

/** Stand-in for RongCloud's Conversation (IM client library): only the conversation types the app uses. */
public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
