/*
 * A message made by obtain keeps messageId 0 and no sender, time or status. extra is never set in
 * this stub, so getExtra always gives null, unlike the real Message, which has setExtra.
 */
package io.rong.imlib.model;

/** Stand-in for RongCloud's Message (IM client library): one message of a conversation with its local id. */
public class Message {

    public enum SentStatus {
        SENDING, SENT, FAILED, READ, RECEIVED
    }

    int messageId;
    String targetId;
    String senderUserId;
    Conversation.ConversationType conversationType;
    MessageContent content;
    long sentTime;
    SentStatus sentStatus;
    String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    /** Used by the client stand-in to fill a message coming from the IM stand-in server. */
    public static Message create(int id, String targetId, String sender, Conversation.ConversationType type,
                                 MessageContent content, long sentTime, SentStatus status) {
        Message m = obtain(targetId, type, content);
        m.messageId = id;
        m.senderUserId = sender;
        m.sentTime = sentTime;
        m.sentStatus = status;
        return m;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public String getExtra() {
        return extra;
    }
}
