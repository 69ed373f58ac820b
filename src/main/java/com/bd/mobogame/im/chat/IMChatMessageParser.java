/*
 * Turns raw chat message text into typed objects and into display text. parseMessage tries the
 * Emoji, Animation, Cmd and Tip parsers in that order. Each parser checks a bracketed prefix,
 * splits the text on colons and returns null when the text does not match, so unmatched text comes
 * back as the original String. Emoji and Animation also build the strings they parse, and Emoji
 * renders emoji keys inside text as image spans. Tip.parse, when reached through parseMessage,
 * changes shared state: for tribe and club requests it increments counters on Constant and posts
 * Messages on the default EventBus. formatToDisplayString parses without those effects and maps
 * each Tip to a localized line.
 */
package com.bd.mobogame.im.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiConfiguration;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br/>Description 聊天内容解析
 * <br/>className IMChatMessageParser
 */
public class IMChatMessageParser {
    public static final String TAG = "IMChatMessageParser";

    /**
     * Sender id reserved for system messages and checked by isSystemAddresser.
     */
    public static final String SYSTEM_ID = "0";
    /**
     * Each prefix is matched with startsWith at the very start of the text and includes the first
     * colon, so after splitting on colons the type or first value is always at index 1.
     */
    public static final String TIP_PREFIX = "[tip:";
    public static final String CMD_PREFIX = "[cmd:";
    public static final String EMOJI_PREFIX = "[emoji:";
    public static final String ANIMATION_PREFIX = "[animation:";

    public static final int MSG_TYPE_EMOJI = 0;
    public static final int MSG_TYPE_ANIMATION = 1;

    /**
     * True only for the exact string "0". A null sender gives false because equals is called on
     * the constant.
     */
    public static boolean isSystemAddresser(String from) {
        return SYSTEM_ID.equals(from);
    }

    /**
     * Each parser checks its own prefix (and Tip its type), so text matching none of them, colons
     * or not, falls through as the plain String. The message must be non-null, since the emoji
     * check calls startsWith outside any try.
     */
    public static Object parseMessage(String message) {
        Emoji emoji = Emoji.parse(message);
        if (emoji != null) {
            return emoji;
        }

        Animation animation = Animation.parse(message);
        if (animation != null) {
            return animation;
        }

        Cmd cmd = Cmd.parse(message);
        if (cmd != null) {
            return cmd;
        }

        // Tip is tried last, through the public Tip.parse with request counting on. Every tribe or
        // club request tip passed through here bumps its unread counter once per call.
        Tip tip = Tip.parse(message);
        if (tip != null) {
            return tip;
        } else {
            return message;
        }
    }

    /**
     * Holds the numeric id of a message that is a single emoji code and nothing else. Emoji keys
     * embedded in ordinary text are rendered by formatMessageWithEmoji.
     */
    public static class Emoji {
        public int id;

        /**
         * getEmojiId uses -1 as its no-match marker, so -1 can never be stored as an id.
         */
        public static Emoji parse(String message) {
            int emojiId = getEmojiId(message);
            if (emojiId == -1) {
                return null;
            } else {
                Emoji result = new Emoji();
                result.id = emojiId;

                return result;
            }
        }

        /**
         * Produces the prefix followed by the id with no closing bracket. For example, 81 becomes
         * "[emoji:81", which getEmojiId splits into two parts and parses back to 81.
         */
        public static String createEmojiMessage(int id) {
            return IMChatMessageParser.EMOJI_PREFIX + id;
        }

        /**
         * [emoji:81]
         *
         * @param data
         * @return emojiId
         */
        private static int getEmojiId(String data) {
            LogUtil.d(TAG, "getEmojiId:" + data);
            if (!data.startsWith(IMChatMessageParser.EMOJI_PREFIX)) {
                return -1;
            }

            try {
                // Splitting on every colon means the text must hold exactly one colon. Any
                // non-digit after the number makes parseInt throw, and the catch then returns -1.
                String[] datas = data.split(":");
                int length = datas.length;
                if (length != 2) {
                    return -1;
                }

                int emojId = Integer.parseInt(datas[1]);
                LogUtil.d(TAG, "emojiId:" + emojId);
                return emojId;
            } catch (Exception e) {
                LogUtil.d(TAG, "getEmojIdExp:" + e.getMessage());
                return -1;
            }
        }

        /**
         * Scans the text with the emoji regex from IMEmojiConfiguration and lays an ImageSpan over
         * each match that maps to a drawable; keys whose resource id is -1 stay as plain text.
         * Without a Context the raw String is returned unchanged. textSize is passed to
         * getDimension, so it must be a dimension resource id rather than a pixel value, and each
         * emoji is drawn as a square of that size aligned to the line bottom.
         */
        public static CharSequence formatMessageWithEmoji(final Context context, String message, int textSize) {
            if (context == null) {
                return message;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(message);
            Pattern pattern = Pattern.compile(IMEmojiConfiguration.ForGroupPendingActivity.getEmojiTextRegex());
            Matcher matcher = pattern.matcher(message);
            // find resumes after each match, so several keys in one message each get their own
            // span. A match with no resource is skipped without ending the loop.
            while (matcher.find()) {
                String key = matcher.toMatchResult().group();
                int resouceId = IMEmojiConfiguration.ForGroupPendingActivity.getResourceId(key);
                if (resouceId == -1) {
                    continue;
                }
                Drawable d = context.getResources().getDrawable(resouceId);
                int imgSize = (int) context.getResources().getDimension(textSize);
                d.setBounds(0, 0, imgSize, imgSize);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                // The characters in the builder are not replaced, so the key text stays underneath
                // the image. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted next to the emoji
                // outside its span.
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }

    }

    /**
     * Wraps the three integers of an animation message in the order they were written.
     */
    public static class Animation {
        public int[] animations;

        public static Animation parse(String data) {
            int[] animations = getAnimationId(data);
            if (animations == null) {
                return null;
            }

            Animation animation = new Animation();
            animation.animations = animations;

            return animation;
        }

        /**
         * Joins the three values with colons after the prefix. For example, (5, 2, 3) gives
         * "[animation:5:2:3", which splits into four parts and parses back to {5, 2, 3}.
         */
        public static String createAnimationMessage(int id, int ids0, int ids1) {
            return IMChatMessageParser.ANIMATION_PREFIX + id + ":" + ids0 + ":" + ids1;
        }

        /**
         * [animation:参数1:参数2:参数3]
         *
         * @param data
         * @return animation
         */
        private static int[] getAnimationId(String data) {
            LogUtil.d(TAG, "getAnimationId:" + data);
            if (!data.startsWith(IMChatMessageParser.ANIMATION_PREFIX)) {
                return null;
            }

            try {
                // Requires exactly three colons. Fewer or more fields return null, and so does any
                // field that is not an integer, through the catch.
                String[] datas = data.split(":");
                int length = datas.length;
                if (length != 4) {
                    return null;
                }

                int[] animations = {Integer.parseInt(datas[1]), Integer.parseInt(datas[2]), Integer.parseInt(datas[3])};
                return animations;
            } catch (Exception e) {
                LogUtil.d(TAG, "getAnimationExp:" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * A friend-related command message. Fields are filled according to type, and any field not set
     * for that type keeps its Java default of 0 or null.
     */
    public static class Cmd {
        public static final String TYPE_REQUEST_FRIEND = "friend_request"; //好友请求
        public static final String TYPE_DELETE_FRIEND = "delete_friend";  //删除好友
        public static final String TYPE_FRIEND_RESULT = "friend_result";  //好友处理结果


        /**
         * Closed set of accepted command types, filled once in the static block. parse rejects any
         * other type string.
         */
        static final HashSet<String> TYPES = new HashSet<String>();

        public static final int REQUEST_RESULT_AGREE = 1; //同意
        public static final int REQUEST_RESULT_REFUSE = 2; //拒绝


        static {
            TYPES.add(TYPE_DELETE_FRIEND);
            TYPES.add(TYPE_FRIEND_RESULT);
            TYPES.add(TYPE_REQUEST_FRIEND);
        }


        public String type;
        public int uid;
        public String nick;
        public String avatar;
        public String remark;
        public int requestResult;

        public int coin;
        public String phone;
        public String personSign;
        public int sex;


        /**
         * Splits on colons; datas[1] is the type, and the later positions depend on it. A missing
         * field throws ArrayIndexOutOfBoundsException and a bad number throws
         * NumberFormatException; both are caught and turned into null, so a Cmd is returned only
         * when all required fields exist. For example, "[cmd:delete_friend:42" gives type
         * delete_friend and uid 42.
         */
        public static Cmd parse(String content) {
            if (!isCmd(content)) {
                return null;
            }

            LogUtil.d(TAG, "parseCmd:" + content);
            try {
                String[] datas = content.split(":");
                Cmd cmd = new Cmd();
                // Text that is only the prefix makes this index throw inside the try, which yields
                // null.
                cmd.type = datas[1];

                if (!isValidType(cmd.type)) {
                    LogUtil.d(TAG, "invalid type:" + cmd.type);
                    return null;
                }

                if (cmd.type.equals(TYPE_REQUEST_FRIEND)) {
                    cmd.uid = Integer.parseInt(datas[2]);
                    // The nick goes through StringUtil.base64Decode, so the decoded nick may
                    // contain colons without breaking the split. The avatar is taken as sent, so
                    // it must not contain a colon.
                    cmd.nick = StringUtil.base64Decode(datas[3]);
                    cmd.avatar = datas[4];
                    // The remark is optional and is read only when a sixth field exists.
                    if (datas.length > 5)
                        cmd.remark = datas[5];
                } else if (cmd.type.equals(TYPE_DELETE_FRIEND)) {
                    cmd.uid = Integer.parseInt(datas[2]);
                } else if (cmd.type.equals(TYPE_FRIEND_RESULT)) {
                    cmd.uid = Integer.parseInt(datas[2]);
                    cmd.nick = StringUtil.base64Decode(datas[3]);
                    cmd.avatar = datas[4];
                    // Only the agree or refuse codes are accepted. Any other value logs an error
                    // and drops the whole command.
                    cmd.requestResult = Integer.valueOf(datas[5]);
                    if (cmd.requestResult != REQUEST_RESULT_AGREE && cmd.requestResult != REQUEST_RESULT_REFUSE) {
                        LogUtil.e(TAG, "unknown requestResult:" + cmd.requestResult);
                        return null;
                    }

                    if (datas.length > 5) {
                        cmd.phone = datas[5];
                    }

                    // Coin and sex are optional and lenient: unlike requestResult, an unparsable
                    // value falls back to 0 instead of failing the command.
                    if (datas.length > 6) {
                        try {
                            cmd.coin = Integer.valueOf(datas[6]);
                        } catch (Exception e) {
                            cmd.coin = 0;
                        }
                    }

                    if (datas.length > 7) {
                        try {
                            cmd.sex = Integer.valueOf(datas[7]);
                        } catch (Exception e) {
                            cmd.sex = 0;
                        }
                    }

                    if (datas.length > 8) {
                        cmd.personSign = StringUtil.base64Decode(datas[8]);
                    }
                }
                LogUtil.d(TAG, "parse cmd success cmd:" + cmd);
                return cmd;
            } catch (Exception e) {
                LogUtil.e(TAG, "parseCmd error:" + e.getMessage());
                e.printStackTrace();
                return null;
            }

        }

        /**
         * This is a prefix check only. It dereferences content, so null throws.
         */
        public static boolean isCmd(String content) {
            return content.startsWith(CMD_PREFIX);
        }

        public static boolean isValidType(String input) {
            return TYPES.contains(input);
        }

        @Override
        public String toString() {
            return type + " nick:" + nick + " remark:" + remark + "sex:" + sex + " phone:" + phone + " sign:" + personSign + " chip:" + coin + " requestResult:" + requestResult;
        }
    }

    /**
     * A system tip shown inside a chat. parse fills only the fields that belong to the tip's type.
     * Game tips set gameRoomNumber, group tips set groupId plus the users or name involved, and
     * club tips set the inviter and user fields, requestUser or optType. The is* methods compare
     * type against the constants and select the wording in formatToDisplayString.
     */
    public static class Tip {
        public static final String TYPE_AGREE = "agree";
        public static final String TYPE_GAME_CREATED = "game_created";
        public static final String TYPE_SNG_GAME_CREATED = "sng_game_created";
        public static final String TYPE_OMAHA_GAME_CREATED = "omaha_game_created";
        public static final String TYPE_PINE_GAME_CREATED = "pineapple_game_created";
        public static final String TYPE_AOF_GAME_CREATED = "aof_game_created";
        public static final String TYPE_GROUP_DISMISS = "group_dismiss";
        public static final String TYPE_LEAVE = "leave";
        public static final String TYPE_NEW_MEMBER = "new_member";
        public static final String TYPE_CHANGE_NAME = "change_gname";
        public static final String TYPE_CLUB_ACCEPT_INVITE = "accept_invite";
        public static final String TYPE_CLUB_MANAGER_SET = "set_manager";
        public static final String TYPE_CLUB_REQUEST = "club_request";
        public static final String TYPE_TRIBE_REQUEST = "tribe_request";
        public static final String TYPE_REMOVE_MEMBER = "remove_member";

        public String type;
        public String gameRoomNumber;
        public String groupId;
        public String userId;
        public ContactsModel changeNameUser;
        public String groupName;
        public ContactsModel leaveUser;
        public List<ContactsModel> newMembers;
        public List<ContactsModel> removeMembers;
        public ClubRequestModel requestUser;//申请信息（加入Club，TRIBE）

        //Club
        public String clubId;
        public String inviterId;
        public String inviterNick;
        public String userNick;
        public int optType;


        public boolean isAgree() {
            return TYPE_AGREE.equals(type);
        }

        public boolean isGameCreated() {
            return TYPE_GAME_CREATED.equals(type);
        }

        public boolean isSngGameCreated() {
            return TYPE_SNG_GAME_CREATED.equals(type);
        }

        public boolean isOmahaGameCreated() {
            return TYPE_OMAHA_GAME_CREATED.equals(type);
        }

        public boolean isPineGameCreated() {
            return TYPE_PINE_GAME_CREATED.equals(type);
        }

        public boolean isAofCreated() {
            return TYPE_AOF_GAME_CREATED.equals(type);
        }

        public boolean isDismissGroup() {
            return TYPE_GROUP_DISMISS.equals(type);
        }

        public boolean isLeaveGroup() {
            return TYPE_LEAVE.equals(type);
        }

        public boolean isNewMember() {
            return TYPE_NEW_MEMBER.equals(type);
        }

        public boolean isChangeGroupName() {
            return TYPE_CHANGE_NAME.equals(type);
        }

        public boolean isAcceptInviter() {
            return TYPE_CLUB_ACCEPT_INVITE.equals(type);
        }

        public boolean isFriendRequest() {
            return type.equals(Cmd.TYPE_REQUEST_FRIEND);
        }


        public boolean isClubManagerSet() {
            return TYPE_CLUB_MANAGER_SET.equals(type);
        }


        public boolean isClubRequest() {
            return type.equals(TYPE_CLUB_REQUEST);
        }


        public boolean isRemoveMember() {
            return TYPE_REMOVE_MEMBER.equals(type);
        }


        /**
         * Used by formatToDisplayString for agree tips. The Context must be non-null.
         */
        public static String getAgreeTipString(Context context) {
            return context.getString(R.string.im_new_conversation);
        }


        /**
         * [tip:xxxxxxxxxx]
         *
         * @param tip
         * @return tip
         */
        public static Tip parse(String tip) {
            // The public entry always passes true, so each call counts requests. Use
            // formatToDisplayString to render a stored tip without repeating the counter updates
            // and events.
            return parse(tip, true);
        }

        /**
         * countRequest separates receiving a tip, which counts and notifies, from re-reading it
         * for display, which only fills fields.
         */
        private static Tip parse(String tip, boolean countRequest) {
            if (tip == null || !tip.startsWith(TIP_PREFIX)) {
                return null;
            }

            LogUtil.d(TAG, "parse Tip{data:" + tip);
            try {
                // Fields are taken by splitting on every colon, so no field may itself contain
                // one, and ss[1] is the type. A bare "[tip:" makes ss[1] throw, which the catch
                // turns into null.
                String[] ss = tip.split(":");
                Tip result = new Tip();
                result.type = ss[1];
                LogUtil.d(TAG, "tip type:" + result.type);


                // An agree tip needs no payload and returns before the type branches, so any
                // trailing fields are ignored.
                if (TYPE_AGREE.equals(result.type)) {
                    // General
                    return result;
                } else if (TYPE_TRIBE_REQUEST.equals(result.type) && countRequest) {
                    // Parsing with countRequest has side effects. Each such call posts to EventBus
                    // and bumps the unread counter; formatToDisplayString(Context, String) parses
                    // without them.
                    Constant.unReadTribeRequestCount++;
                    EventBus.getDefault().post(Message.obtain(null, DataDefine.IM_TRIBE_REQUEST_NOTIFLY));
                }

                // Group
                if (TYPE_GAME_CREATED.equals(result.type)) {
                    // Game tips store the third field as sent, without decoding. A tip with no
                    // third field throws here, and the catch returns null.
                    result.gameRoomNumber = ss[2];
                    LogUtil.d(TAG, "tip gameRoomNumber:" + result.gameRoomNumber);
                } else if (TYPE_SNG_GAME_CREATED.equals(result.type)) {
                    result.gameRoomNumber = ss[2];
                    LogUtil.d(TAG, "sng tip gameRoomNumber:" + result.gameRoomNumber);
                } else if (TYPE_OMAHA_GAME_CREATED.equals(result.type)) {
                    result.gameRoomNumber = ss[2];
                    LogUtil.d(TAG, "omaha tip gameRoomNumber:" + result.gameRoomNumber);
                } else if (TYPE_PINE_GAME_CREATED.equals(result.type)) {
                    result.gameRoomNumber = ss[2];
                    LogUtil.d(TAG, "pine tip gameRoomNumber:" + result.gameRoomNumber);
                } else if (TYPE_AOF_GAME_CREATED.equals(result.type)) {
                    result.gameRoomNumber = ss[2];
                    LogUtil.d(TAG, "aof tip gameRoomNumber:" + result.gameRoomNumber);
                } else if (TYPE_GROUP_DISMISS.equals(result.type)) {
                    // A dismiss tip carries a plain groupId and userId. The groupId later decides
                    // club or group wording.
                    result.groupId = ss[2];
                    result.userId = ss[3];
                } else if (TYPE_LEAVE.equals(result.type)) {
                    // From here on, each payload is base64-encoded JSON in the third field, which
                    // lets it carry colons. optString fills missing keys with empty strings, while
                    // malformed base64 or JSON throws and the whole tip becomes null.
                    String leaveStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "tip leaveStr:" + leaveStr);
                    JSONObject leave = new JSONObject(leaveStr);

                    result.leaveUser = new ContactsModel();
                    result.groupId = leave.optString("gid");
                    result.leaveUser.fuid = leave.optString("uid");
                    result.leaveUser.nick = leave.optString("nick");

                } else if (TYPE_NEW_MEMBER.equals(result.type)) {
                    String memberStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "tip memberStr:" + memberStr);
                    JSONObject member = new JSONObject(memberStr);
                    result.groupId = member.optString("gid");
                    // Unlike the opt* reads, getJSONArray throws when uids is missing, so a
                    // new-member tip without that array parses to null. An empty array yields an
                    // empty list, and a missing coin or sex reads as 0.
                    JSONArray array = member.getJSONArray("uids");
                    result.newMembers = new ArrayList<ContactsModel>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ContactsModel model = new ContactsModel();
                        model.fuid = obj.optString("uid");
                        model.nick = obj.optString("nick");
                        model.avatar = obj.optString("avatar");
                        model.phone = obj.optString("phone");
                        model.coin = obj.optInt("coin");
                        model.sex = obj.optInt("sex");
                        model.signature = obj.optString("signature");

                        LogUtil.d(TAG, "newMemeber:" + model.fuid + " " + model.nick);
                        result.newMembers.add(model);
                    }

                } else if (TYPE_REMOVE_MEMBER.equals(result.type)) {
                    String removeStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "removeStr:" + removeStr);
                    JSONObject remove = new JSONObject(removeStr);
                    result.groupId = remove.optString("gid");
                    // The same rule applies as for new members: uids is mandatory, and each entry
                    // contributes only uid and nick.
                    JSONArray array = remove.getJSONArray("uids");
                    result.removeMembers = new ArrayList<ContactsModel>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        ContactsModel model = new ContactsModel();
                        model.fuid = array.getJSONObject(i).optString("uid");
                        model.nick = array.getJSONObject(i).optString("nick");
                        LogUtil.d(TAG, "removeMember:" + model.fuid + " " + model.nick);
                        result.removeMembers.add(model);
                    }

                } else if (TYPE_CHANGE_NAME.equals(result.type)) {
                    String changeStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "changeStr:" + changeStr);
                    JSONObject change = new JSONObject(changeStr);
                    result.groupId = change.optString("gid");
                    result.changeNameUser = new ContactsModel();
                    result.changeNameUser.fuid = change.optString("uid");
                    result.changeNameUser.nick = change.optString("nick");
                    result.groupName = change.optString("name");
                } else if (TYPE_CLUB_REQUEST.equals(result.type)) {//申请信息（TRIBE，CLUB）
                    // Counting happens before the payload is decoded, so it takes place even when
                    // decoding below throws and parse returns null.
                    if (countRequest) {
                        Constant.unReadClubRequestCount++;
                        EventBus.getDefault().post(Message.obtain(null, DataDefine.IM_CLUB_REQUEST_NOTIFLY));
                    }
                    String clubRequestStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "clubRequestStr:" + clubRequestStr);
                    JSONObject request = new JSONObject(clubRequestStr);
                    result.requestUser = new ClubRequestModel();
                    result.requestUser.type = request.optInt("type");
                    result.requestUser.msgId = request.optInt("msgID");
                    result.requestUser.clubId = request.optString("clubID");
                    result.requestUser.header = request.optString("header");
                    result.requestUser.sender = request.optString("sender");
                    result.requestUser.remark = request.optString("remark");
                    result.requestUser.time = request.optString("time");
                    // A time containing a dash is treated as yyyy-MM-dd HH:mm:ss and reformatted
                    // by BaseFucUtil.dateParse. An empty time, or one without a dash, is kept as
                    // received.
                    if (!TextUtils.isEmpty(result.requestUser.time) && result.requestUser.time.contains("-")) {
                        result.requestUser.time = BaseFucUtil.dateParse(result.requestUser.time, "yyyy-MM-dd HH:mm:ss");
                    }
                    result.requestUser.title = request.optString("title");
                    result.requestUser.content = request.optString("content");
                    // A request whose type field is 17 also posts the send-chips message, and
                    // again only when counting is on.
                    if (countRequest && result.requestUser.type == 17) {
                        EventBus.getDefault().post(Message.obtain(null, DataDefine.IM_CLUB_SEND_CHIPS));
                        Log.e("IM_CLUB_SEND_CHIPS", "notification IM_CLUB_SEND_CHIPS");
                    }
                } else if (TYPE_CLUB_ACCEPT_INVITE.equals(result.type)) {//接受成员邀请
                    String clubRequestStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "clubRequestStr:" + clubRequestStr);
                    JSONObject request = new JSONObject(clubRequestStr);
                    result.clubId = request.optString("clubId");
                    result.inviterId = request.optString("inviterId");
                    // userId is read as an int and converted to a String, so a missing key becomes
                    // "0", while inviterId stays the raw string. formatToDisplayString compares
                    // both with the local user id.
                    result.userId = String.valueOf(request.optInt("userId"));
                    result.inviterNick = request.optString("inviterNick");
                    result.userNick = request.optString("userNick");
                } else if (TYPE_CLUB_MANAGER_SET.equals(result.type)) {//设置或取消管理员
                    String setManagerStr = StringUtil.base64Decode(ss[2]);
                    LogUtil.d(TAG, "clubRequestStr:" + setManagerStr);
                    JSONObject request = new JSONObject(setManagerStr);
                    result.userNick = request.optString("userName");
                    // Only userName and operation are kept. formatToDisplayString compares
                    // operation with 4 to choose between the set wording and the cancel wording.
                    result.optType = request.optInt("operation");
                } else if (TYPE_TRIBE_REQUEST.equals(result.type)) {
                    // counted and posted above
                } else {
                    return null; // no tip type: a text that only starts like one, shown as sent
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "parse tip exp:" + e.getMessage());
                return null;
            }

        }

        /**
         * A club group is recognised by the substring club_ anywhere in its id. A null or empty id
         * counts as a plain group.
         */
        private static boolean isClub(String groupId) {
            if (TextUtils.isEmpty(groupId)) {
                return false;
            }

            if (groupId.contains("club_")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Parses with counting off, so rendering a tip string does not change the unread counters
         * or post any event.
         */
        public static String formatToDisplayString(Context context, String tipStr) {
            return formatToDisplayString(context, Tip.parse(tipStr, false));
        }

        /**
         * Returns null only for a null tip, and the localized text for known types. It returns an
         * empty string for types that have no text here and for any exception while building the
         * text. Multi-user tips list each name followed by a space, so members A and B give "A B "
         * followed by the joined string.
         */
        public static String formatToDisplayString(Context context, Tip tip) {
            if (tip == null) {
                return null;
            }

            try {
                if (tip.isAgree()) {
                    return getAgreeTipString(context);
                } else if (tip.isGameCreated() || tip.isSngGameCreated() || tip.isOmahaGameCreated() || tip.isPineGameCreated() || tip.isAofCreated()) {
                    // All five game-created types share one title. The room number is not part of
                    // the text.
                    return context.getString(R.string.im_game_msg_title);
                } else if (tip.isDismissGroup()) {
                    return context.getString(isClub(tip.groupId) ? R.string.im_club_dismissed : R.string.im_group_dismissed);
                } else if (tip.isNewMember()) {
                    StringBuilder builder = new StringBuilder();
                    for (ContactsModel model : tip.newMembers) {
                        // Joined members are shown by raw nick, while leave, remove and rename
                        // tips use getDisplayName.
                        builder.append(model.nick).append(" ");
                    }
                    builder.append(context.getString(isClub(tip.groupId) ? R.string.im_joined_club_chat : R.string.im_joined_group_chat));

                    return builder.toString();
                } else if (tip.isLeaveGroup()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(tip.leaveUser.getDisplayName()).append(" ");
                    builder.append(context.getString(isClub(tip.groupId) ? R.string.im_leave_club_chat : R.string.im_leave_group_chat));
                    return builder.toString();
                } else if (tip.isRemoveMember()) {
                    StringBuilder builder = new StringBuilder();
                    for (ContactsModel model : tip.removeMembers) {
                        builder.append(model.getDisplayName()).append(" ");
                    }
                    builder.append(context.getString(isClub(tip.groupId) ? R.string.im_removed_from_club_chat : R.string.im_removed_from_group_chat));
                    return builder.toString();
                } else if (tip.isChangeGroupName()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(tip.changeNameUser.getDisplayName()).append(" ");
                    builder.append(context.getString(isClub(tip.groupId) ? R.string.im_change_club_name : R.string.im_change_group_name)).append(" ");
                    builder.append(tip.groupName);
                    return builder.toString();
                } else if (tip.isAcceptInviter()) {
                    // There are three wordings: one when the local user is the inviter, one when
                    // the local user is the one who accepted, and one for anyone else. The inviter
                    // check runs first, so it wins if both ids match.
                    String userId = IMPreference.getUserId(context);

                    if (userId.equals(tip.inviterId)) {
                        return context.getString(R.string.msg_club_accept_inviter1, tip.userNick);
                    } else if (userId.equals(tip.userId)) {
                        return context.getString(R.string.msg_club_accept_inviter2, tip.inviterNick);
                    } else {
                        return context.getString(R.string.msg_club_accept_inviter3, tip.inviterNick, tip.userNick);
                    }
                } else if (tip.isClubManagerSet()) {
                    boolean isSet = tip.optType == 4;
                    return context.getString(isSet ? R.string.msg_club_set_manager : R.string.msg_club_cancel_manager, tip.userNick);
                }
                // Reached by parsed types that have no branch above, namely club_request and
                // tribe_request.
                return "";
            } catch (Exception e) {
                return "";
            }
        }
    }
}
