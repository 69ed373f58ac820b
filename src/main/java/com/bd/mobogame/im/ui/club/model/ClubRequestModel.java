/*
 * Represents one club message or notice. parseClubRequestModel reads it from JSON, and
 * convertModel then turns it into display text. The type code chooses a string resource, and the
 * title and content sent by the server fill its placeholders, so the formatted sentence replaces
 * the raw content. Codes 0 to 25 cover notices, applications, invitations, membership and manager
 * changes, fund requests and credit clearing.
 */
package com.bd.mobogame.im.ui.club.model;

import android.content.Context;
import android.content.res.Resources;

import com.bd.mobogame.im.R;

import org.json.JSONObject;

public class ClubRequestModel {
    /**
     * 未接受 申请
     */
    public static final int UNACCEPT = 2;
    /**
     * 已接收 申请
     */
    public static final int ACCEPTED = 1;
    /**
     * 已邀请 他人
     */
    public static final int INVITED = 3;
    /**
     * 未邀请 他人
     */
    public static final int UNINVITE = 4;
    /**
     * 接受了 他人的申请
     */
    public static final int ACCEPT_APPLY = 5;

    /**
     * 接收了 他人的邀请
     */
    public static final int ACCEPT_INVITE = 6;
    /**
     * 退出了其他  俱乐部
     */
    public static final int EXIT_CLUB = 7;

    /**
     * 将别人从俱乐部移除
     */
    public static final int REMOVE_CLUB = 8;

    /**
     * 解散俱乐部
     */

    public static final int DISMISS_CLUB = 9;

    /**
     * 设置 某个人为 俱乐部 管理员
     */
    public static final int SET_CLUB_MANAGER = 10;

    /**
     * 被取消 俱乐部 的管理员权限
     */

    public static final int REMOVE_CLUB_MANAGER = 11;

    /**
     * 待处理的彩豆请求
     */

    public static final int PENDING_FUND_REQ = 12;

    /**
     * 接收了彩豆请求
     */

    public static final int ACCEPT_FUND_REQ = 13;

    /**
     * 拒绝 彩豆请求
     */
    public static final int REJECT_FUND_REQ = 14;

    /**
     * 进驳同意后，请求方收到彩豆
     */
    public static final int ACCEPT_FUND_NOTIFY = 15;


    /**
     * 被拒绝后，请求方收到通知
     */
    public static final int REJECT_FUND_NOTIFY = 16;

    /**
     * 负责求求的一方收到 彩豆
     */
    public static final int GIVEN_FUND_NOTIFY = 17;

    /**
     * 待处理的清零信用请求
     */
    public static final int PENDING_CLEAR_REQ = 18;
    /**
     * 已处理的清零信用请求
     */
    public static final int PROCESSED_CLEAR_REQ = 19;
    /**
     * 接收了彩豆损失
     */
    public static final int ACCEPT_FUND_RECYCLE = 25;

    /**
     * 接收处理清信用请求的消息
     */

    public static final int PROCESSED_CLEAR_NOTIFY = 20;

    /*
    * 拒绝申请加入俱乐部
    * */
    public static final int REJECT_APPLY = 21;
    /*
    *拒绝申请加入俱乐部消息通知
    * */
    public static final int REJECT_APPLY_NOTIFY = 22;
    /*
     * 拒绝邀请加入俱乐部
     * */
    public static final int REJECT_INVITE = 23;
    /*
    *拒绝邀请加入俱乐部消息通知
    * */
    public static final int REJECT_INVITE_NOTIFY = 24;
    /**
     * 系统通知
     */
    public static final int NOTICE = 0;
    /**
     * Chooses the branch in convertModel; codes without a case there, including NOTICE (0), keep
     * their content unchanged.
     */
    public int type;
    public int msgId;
    public String clubId;
    public String header;
    public String sender;
    public String remark;
    public String time;
    public String title;
    public String content;

    /**
     * Copies the raw fields; note the key spellings "msgID" and "clubID". Missing values give 0 or
     * empty strings, and null input gives null.
     */
    public static ClubRequestModel parseClubRequestModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ClubRequestModel model = new ClubRequestModel();
        model.type = jsonObject.optInt("type");
        model.msgId = jsonObject.optInt("msgID");
        model.clubId = jsonObject.optString("clubID");
        model.header = jsonObject.optString("header");
        model.sender = jsonObject.optString("sender");
        model.remark = jsonObject.optString("remark");
        model.time = jsonObject.optString("time");
        model.title = jsonObject.optString("title");
        model.content = jsonObject.optString("content");
        return model;
    }

    /**
     * Changes and returns the same model: content is overwritten in place, so a second call would
     * wrap the already formatted text again. model must not be null, because its fields are read
     * at once.
     */
    public static ClubRequestModel convertModel(Context context, ClubRequestModel model) {
        Resources resources = context.getResources();
        // Starting from the raw content means any type without a case keeps the server text as it
        // is.
        String content = model.content;
        switch (model.type) {
            // Pending and accepted applications, and REJECT_APPLY further down, share one format
            // that takes title then content as arguments.
            case UNACCEPT:
                content = resources.getString(R.string.club_request_apply, model.title, model.content);
                break;
            case ACCEPTED:
                content = resources.getString(R.string.club_request_apply, model.title, model.content);
                break;
            // Sent invitations use one format whether or not they were accepted; only content
            // fills it.
            case INVITED:
                content = resources.getString(R.string.club_request_invite, model.content);
                break;
            case UNINVITE:
                content = resources.getString(R.string.club_request_invite, model.content);
                break;
            case ACCEPT_APPLY:
                content = resources.getString(R.string.club_request_accept_apply, model.content);
                break;
            case ACCEPT_INVITE:
                content = resources.getString(R.string.club_request_accept_invite, model.title, model.content);
                break;
            case EXIT_CLUB:
                content = resources.getString(R.string.club_request_exit, model.title, model.content);
                break;
            // These types show a fixed resource string and ignore both title and content.
            case REMOVE_CLUB:
                content = resources.getString(R.string.club_request_remove);
                break;
            case DISMISS_CLUB:
                content = resources.getString(R.string.club_request_dismiss);
                break;
            case SET_CLUB_MANAGER:
                content = resources.getString(R.string.club_manager_set);
                break;
            case REMOVE_CLUB_MANAGER:
                content = resources.getString(R.string.club_manager_remove);
                break;
            // All three fund request states render the same sentence; for example, type 13 and
            // type 14 show identical text and differ only in their type code.
            case PENDING_FUND_REQ:
            case ACCEPT_FUND_REQ:
            case REJECT_FUND_REQ:
                content = resources.getString(R.string.club_fund_apply, model.content);
                break;
            case REJECT_FUND_NOTIFY:
                content = resources.getString(R.string.club_fund_assigned_reject, model.content);
                break;
            // Fund received by the giving side and fund received by the requester after approval
            // both use the assigned-fund text.
            case GIVEN_FUND_NOTIFY:
            case ACCEPT_FUND_NOTIFY:
                content = resources.getString(R.string.club_fund_assigned, model.content);
                break;
            // Pending and processed clearing requests render the same; content fills the
            // placeholder.
            case PENDING_CLEAR_REQ:
            case PROCESSED_CLEAR_REQ:
                content = resources.getString(R.string.club_fund_credit_settle_req, model.content);
                break;
            case PROCESSED_CLEAR_NOTIFY:
                content = resources.getString(R.string.club_fund_credit_settle_processed, model.content);
                break;
            case REJECT_APPLY:
                content = resources.getString(R.string.club_request_apply, model.title, model.content);
                break;
            // This resource takes no argument, so the rejection notice drops the server content.
            case REJECT_APPLY_NOTIFY:
                content = resources.getString(R.string.title_club_apply_reject);
                break;
            case REJECT_INVITE:
                content = resources.getString(R.string.club_request_invite, model.content);
                break;
            case REJECT_INVITE_NOTIFY:
                content = resources.getString(R.string.title_club_invert_reject, model.content);
                break;
            // Code 25 is declared before codes 20 to 24 and handled last here; a switch matches by
            // value, so the order of cases has no effect.
            case ACCEPT_FUND_RECYCLE:
                content = resources.getString(R.string.down_recycle_fund, model.content);
                break;
        }
        model.content = content;
        return model;
    }
}
