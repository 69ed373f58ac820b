/*
 * Holds the string keys for user events, mostly clicks and successful actions, across group chat,
 * contacts and clubs. Only constants are declared here, and the string value is the key that
 * callers use. Several values differ from their constant names, so edit values with care.
 */
package com.bd.mobogame.im.ui.base;

public class Report {
    //创建群
    public static final String TAB_GROUP_CHAT_CLICK = "tab_groupchat_click";
    /**
     * The value puts the action before the tab, unlike tab_groupchat_click above it.
     */
    public static final String CREATE_GROUP_CHAT_CLICK = "creategroup_groupchat_click"; 
    public static final String TAB_CONTACT_CLICK = "tab_contact_click";
    public static final String SEARCH_CONTACT_CLICK = "search_contact_click";

    public static final String PHONE_CONTACT_ADD_CLICK = "phonecontact_add_click";
    public static final String ADD_CONTACT_CLICK = "add_contact_click";

    //创建俱乐部
    public static final String TAB_CLUB_CLICK = "tab_club_click";
    public static final String CREATE_CLUB_CLICK = "club_create_click";
    public static final String CREATE_CLUB_SUCCESS = "club_create_success";
    
    //加入俱乐部
    public static final String JOIN_CLUB_CLICK = "club_add_club_click";
    public static final String CLUB_ADD_CLUB_SUCCESS = "club_add_club_success";
    public static final String CLUB_ADD_CLUB_AREA = "club_add_club_area";

    //俱乐部操作
    public static final String CLUB_CLUB_SEARCH_CLICK = "club_club_search_click";
    public static final String CLUB_DELETE_MEMBER_CLICK = "club_delete_member_click";
    public static final String CLUB_ADD_MEMBER_CLICK = "club_add_member_click";
    public static final String CLUB_MANAGE_MEMBER_CLICK = "club_manage_member_click";
    public static final String CLUB_SET_ADMINISTRATOR_CLICK = "club_set_administrator_click";
    public static final String CLUB_CANCEL_ADMINISTRATOR_CLICK = "club_cancel_administrator_click";
    public static final String CLUB_QUIT_CLUB_CLICK = "club_quit_club_click";
    public static final String CLUB_DISMISS_CLICK = "club_dismiss_click";
    public static final String CLUB_NAME_CLICK = "club_name_click";
    /**
     * Success keys pair with click keys elsewhere in the class: club_name_click goes with the
     * rename, and club_update_people_click goes with the size upgrade.
     */
    public static final String CLUB_MODIFY_NAME_SUCCESS= "club_modify_name_success";
    public static final String CLUB_RESET_CREDIT= "club_reset_credit";
    public static final String CLUB_UPDATE_PEOPLE_SUCCESS= "club_update_people_success";
    public static final String CLUB_CHANGE_MEMBER_NICK= "club_change_member_nick";
    public static final String CLUB_SELECTOR_AREA = "club_selector_area";
    public static final String CLUB_CHAT_SEND_VOICE= "club_chat_send_voice";
    public static final String CLUB_CHAT_SEND_EXPERSSION= "club_chat_send_experssion";
    public static final String CLUB_CHAT_SEND_MESSAGE= "club_chat_send_message";
    public static final String CLUB_CREATE_ROOM_SUCCESS= "club_create_room_success";
    public static final String CLUB_DETAIL_SEARCH_MEMBER= "club_detail_search_member";
    public static final String CLUB_MASTER_SWITCH= "club_master_switch";
    
    
    // 俱乐部
    public static final String CREDIT_CLICK = "club_credit_line_click";              //点击信用额度
    public static final String CLUB_CREDIT_SEARCH_MEMBER = "club_credit_search_member";  //搜索成员
    public static final String CREDIT_HELP_CLICK = "club_credit_des_click";        //点击信用详情
    /**
     * The value names an option record, not a credit record, despite the constant name.
     */
    public static final String CREDIT_RECORD_CLICK = "club_option_record_click";        //点击信用记录

    public static final String DETAIL_CLUB_CLICK = "club_detail_click";  //点击俱乐部详情
    public static final String UPGRADE_CLUB_CLICK = "club_update_people_click";  //点击扩大人数

    public static final String FUND_CLUB_CLICK = "club_fund_click";

    public static final String REQUEST_FUND_CLICK = "club_fund_request_click";  //俱乐部请求点击

    /**
     * Unlike every other key, this one ends in an underscore, so any text a caller appends is
     * joined straight onto it.
     */
    public static final String CLUB_EMOJI_SENT = "club_emoji_sent_";
    public static final String CLUB_MODIFY_INIT_CREDIT = "club_modify_init_credit";

    public static final String CLUB_FUND_SEARCH_MEMBER = "club_fund_search_member";
    public static final String CLUB_FUND_SEND_CLICK = "club_fund_send_click";
    public static final String CLUB_FUND_SEND_SUCCESS = "club_fund_send_success";
    public static final String CLUB_RECHARGE_CONFIRM_CLICK = "club_recharge_confirm_click";
    /**
     * The name says game club, but the value is the room-creation click key, the click counterpart
     * of club_create_room_success.
     */
    public static final String CREATE_GAME_CLUB_CLICK = "club_create_room_click";

    //俱乐部充值
    public static final String DEPOSIT_FUND_CLICK = "club_fund_recharge_click";
    /**
     * The numbers in these three names do not appear in their values, which run from
     * club_recharge_1_click to club_recharge_3_click instead. Keep names and values in step when
     * adding a fourth option.
     */
    public static final String DEPOSIT_FUND_36800_CLICK = "club_recharge_1_click";
    public static final String DEPOSIT_FUND_73800_CLICK = "club_recharge_2_click";
    public static final String DEPOSIT_FUND_115000_CLICK = "club_recharge_3_click";
}
