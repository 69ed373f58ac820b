/*
 * Holds one row of a chat list: who sent it, to whom, when, its send status and what kind of
 * message it is. The kind is stored in type as one of the TYPE_ codes. The message text is kept
 * twice, raw and display-ready, and the is...Msg helpers classify a row by checking type against
 * fixed sets of codes.
 */
package com.bd.mobogame.im.ui.chat;

import android.content.Context;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChatMessageParser;

import io.rong.imlib.model.Message;

public class ChatItemData {
    /**
     * Defaults to 0, which is TYPE_TEXT_SEND, so a row whose type is never set reads as an
     * outgoing text.
     */
    public int type = 0;
    public static final int TYPE_TEXT_SEND = 0;
    public static final int TYPE_TEXT_RECV = 1;
    public static final int TYPE_VOICE_SEND = 2;
    public static final int TYPE_VOICE_RECV = 3;
    public static final int TYPE_GAME_MSG_SEND = 4;
    public static final int TYPE_GAME_MSG_RECV = 5;
    public static final int TYPE_SYSTEM_MSG = 6;

    public static final int TYPE_SNG_GAME_MSG_SEND = 7;
    public static final int TYPE_SNG_GAME_MSG_RECV = 8;
    public static final int TYPE_OMAHA_GAME_MSG_SEND = 9;
    public static final int TYPE_OMAHA_GAME_MSG_RECV = 10;
    public static final int TYPE_PINE_GAME_MSG_SEND = 11;
    public static final int TYPE_PINE_GAME_MSG_RECV = 12;
    public static final int TYPE_AOF_GAME_MSG_SEND = 13;
    public static final int TYPE_AOF_GAME_MSG_RECV = 14;

    /**
     * Equals the number of type codes, 0 through 14, so a new code needs this raised to match.
     */
    public static final int COUNT_OF_TYPE = 15;

    /**
     * 1000 * 60 * 2 = 120000, which is two minutes if read as milliseconds.
     */
    public static final int SHOW_TIME_INTERVAL = 1000 * 60 * 2;
    public int imMessageId;
    public String iconUrl;
    public int iconRes;
    public String addresserID;
    public String addresseeID;
    public String addresseeName = "";
    private CharSequence message;
    private String originMessage;
    public Message.SentStatus status;

    //聊天语音消息
    public Message imVoiceMessage;
    public long sendTime;
    public boolean isGroupChat = false;
    public boolean isPlaying = false;
    public String addresserName ="";
    public boolean showNick;

    public IMChatMessageParser.Tip tip;

    public CharSequence getEmojiDecodeMessage() {
        return message;
    }

    public String getOriginMessage(){
        return originMessage;
    }

    /**
     * The raw string is kept in originMessage while message gets the parser's emoji-rendered form
     * at the input emoji size. As a result, getOriginMessage returns what was typed and
     * getEmojiDecodeMessage returns what is shown.
     */
    public void setMessageAndFormatEmoji(Context context, String msg) {
        this.originMessage = msg;
        this.message = IMChatMessageParser.Emoji.formatMessageWithEmoji(context, msg, R.dimen.im_chat_input_emoji_size);
    }

    /**
     * Stores the same string in both fields, so no emoji formatting is applied.
     */
    public void setMessage(String msg){
        this.originMessage = msg;
        this.message = msg;
    }

    public boolean isVoiceMsg() {
        return type == TYPE_VOICE_RECV || type == TYPE_VOICE_SEND;
    }

    /**
     * The send codes are the even numbers 0, 2 and 4 and the odd numbers 7, 9, 11 and 13.
     * TYPE_SYSTEM_MSG (6) is in neither this set nor the one in isRecvMsg, so both return false
     * for it.
     */
    public boolean isSendMsg() {
        return type == TYPE_TEXT_SEND || type == TYPE_VOICE_SEND || type == TYPE_GAME_MSG_SEND|| type == TYPE_SNG_GAME_MSG_SEND|| type == TYPE_OMAHA_GAME_MSG_SEND|| type == TYPE_PINE_GAME_MSG_SEND|| type == TYPE_AOF_GAME_MSG_SEND;
    }

    public boolean isRecvMsg() {
        return type == TYPE_TEXT_RECV || type == TYPE_VOICE_RECV || type == TYPE_GAME_MSG_RECV || type == TYPE_SNG_GAME_MSG_RECV|| type == TYPE_OMAHA_GAME_MSG_RECV|| type == TYPE_PINE_GAME_MSG_RECV|| type == TYPE_AOF_GAME_MSG_RECV;
    }

    /**
     * Game messages of any variant are not counted as text here.
     */
    public boolean isTextMsg() {
        return type == TYPE_TEXT_RECV || type == TYPE_TEXT_SEND;
    }

    @Override
    public String toString() {
        return "ChatItemData{" +
                "type=" + type +
                ", imMessageId=" + imMessageId +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconRes=" + iconRes +
                ", addresserID='" + addresserID + '\'' +
                ", addresseeID='" + addresseeID + '\'' +
                ", addresseeName='" + addresseeName + '\'' +
                ", message=" + message +
                ", originMessage='" + originMessage + '\'' +
                ", status=" + status +
                ", imVoiceMessage=" + imVoiceMessage +
                ", sendTime=" + sendTime +
                ", isGroupChat=" + isGroupChat +
                ", isPlaying=" + isPlaying +
                ", addresserName='" + addresserName + '\'' +
                ", showNick=" + showNick +
                ", tip=" + tip +
                '}';
    }
}
