/*
 * Holds a flat table of named string keys as public static final String fields, grouped by name
 * prefix such as sng, login, mine, record, setting, table, insurance and pay. The class has no
 * methods and no mutable state; other code reads the constants directly. Because each field is a
 * compile-time constant set from a literal, javac copies its value into every class that uses it,
 * so a changed value reaches a caller only after that caller is recompiled. The values are not all
 * distinct, and several differ from their constant names, so search by value as well as by name.
 */
package com.evsavel.starpoker.data;

/**
 * Has only static members and no declared constructor, so Java supplies a public no-argument one,
 * and an instance carries no state of its own.
 */
public class Report {
	/**
	 * Most values are the constant's name in lowercase, so SNG_ADD_GAME_SUCCESS gives
	 * sng_add_game_success; the entries whose strings depart from their names are noted where they
	 * occur.
	 */
	public final static String SNG_ADD_GAME_SUCCESS = "sng_add_game_success";
	public final static String SNG_ADD_TIME_CLICK = "sng_add_time_click";
	public final static String SNG_APPLY_BUTTON_CLICK = "sng_apply_button_click";
	public final static String SNG_MENU_LEAVE_CLICK = "sng_menu_leave_click";
	public final static String SNG_MENU_LEAVE_SUCCESS = "sng_menu_leave_success";
	public final static String SNG_NOTIFY_APPLY_CLICK = "sng_notify_apply_click";
	public final static String SNG_NOTIFY_APPLY_MESSAGE = "sng_notify_apply_message";
	public final static String SNG_NOTIFY_START_CLICK = "sng_notify_start_click";
	public final static String SNG_NOTIFY_START_MESSAGE = "sng_notify_start_message";
	/**
	 * Six keys cover each pairing of table size 2, 6 or 9 with standard or quick, and all six
	 * strings differ, so, for example, 6 players with quick gives sng_set_6player_quick.
	 */
	public final static String SNG_SET_2PLAYER_STANDARD = "sng_set_2player_standard";
	public final static String SNG_SET_6PLAYER_STANDARD = "sng_set_6player_standard";
	public final static String SNG_SET_9PLAYER_STANDARD = "sng_set_9player_standard";
	public final static String SNG_SET_2PLAYER_QUICK = "sng_set_2player_quick";
	public final static String SNG_SET_6PLAYER_QUICK = "sng_set_6player_quick";
	public final static String SNG_SET_9PLAYER_QUICK = "sng_set_9player_quick";
	/**
	 * Unlike its neighbours, this value ends in an underscore, which gives it the shape of a stem
	 * that more text can follow; appending "500" would give sng_set_buyin_chip_500. The same
	 * trailing underscore recurs in LOGIN_SELECTOR_AREA, several SETTING_ keys,
	 * TABLE_VIEW_NEXT_CARD and OWNER_OPTION_DELAY_MINUTES.
	 */
	public final static String SNG_SET_BUYIN_CHIP = "sng_set_buyin_chip_";
	public final static String SNG_START_GAME_COUNT = "sng_start_game_count";
	
	public final static String ERROR_GP_RECHARGE = "error_gp_recharge";
	public final static String ERROR_ALIPAY_RECHARGE = "error_alipay_recharge";
	public final static String ERROR_BAIDU_RECHARGE = "error_baidu_recharge";
	public final static String ERROR_WEIXIN_RECHARGE = "error_weixin_recharge";
	/**
	 * The string spells the word as regsiter, which differs from the constant name; any comparison
	 * or lookup sees only the string value.
	 */
	public final static String ERROR_REGISTER = "error_regsiter";
	public final static String ERROR_LOGIN = "error_login";
	public final static String ERROR_UPDATE = "error_update";
	public final static String ERROR_CAPTCHA = "error_captcha";
	public final static String ERROR_HTTP_REQUEST = "error_http_request";
	public final static String LOGIN_VERIFICATION_CODE_CLICK = "login_verification_code_click";
	/**
	 * Ends in an underscore, as LOGIN_REGISTER_SELECTOR_AREA does, so both act as stems; the extra
	 * register word keeps the two stems from overlapping.
	 */
	public final static String LOGIN_SELECTOR_AREA = "login_selector_area_";
	public final static String LOGIN_FORGOT_PASSWORD_CLICK = "login_forgot_password_click";
	public final static String LOGIN_FACEBOOK_LOGIN_CLICK = "login_facebook_login_click";
	public final static String LOGIN_WEIXIN_LOGIN_CLICK = "login_weixin_login_click";
	public final static String LOGIN_PHONE_LOGIN_CLICK = "login_phone_login_click";
	public final static String LOGIN_SUCCESS="login_success";
	
	public final static String LOGIN_REGISTER_SELECTOR_AREA = "login_register_selector_area_";
	public final static String LOGIN_REGISTER_DONE = "login_register_done";
	public final static String LOGIN_PHONE_REGISTER_CLICK = "login_phone_register_click";
	
	/**
	 * The MAIN_ keys are all complete values with no trailing underscore.
	 */
	public final static String MAIN_TAB_BUTTON_CLICK = "main_tab_button_click";
	public final static String MAIN_CREATE_ROOM_CLICK = "main_create_room_click";
	public final static String MAIN_ADD_ROOM_CLICK = "main_add_room_click";
	public final static String MAIN_ADD_ROOM_SUCCESS = "main_add_room_success";
	public final static String MAIN_ADD_ROOM_FAIL = "main_add_room_fail";
	
	
	public final static String DISCOVERY_TAB_TABLE_CLICK = "discovery_tab_table_click";
	public final static String DISCOVERY_ADD_CARDGROUP_CLICK = "discovery_add_cardgroup_click";
	public final static String DISCOVERY_CREATE_CARDGROUP_CLICK = "discovery_create_cardgroup_click";
	
	public final static String MESSAGE_TAB_TABLE_CLICK = "message_tab_table_click";
	
	public final static String MINE_TAB_TABLE_CLICK = "mine_tab_table_click";
	public final static String MINE_EDIT_PROFILE_CLICK = "mine_edit_profile_click";
	public final static String MINE_CONVERT_CHIP_CLICK = "mine_convert_chip_click";
	public final static String MINE_COLLECT_CARD_CLICK = "mine_collect_card_click";
	public final static String MINE_BUY_JEWEL_CLICK = "mine_buy_jewel_click";
	public final static String MINE_SHOP_STORE_CLICK = "mine_shop_store_click";
	public final static String MINE_SETTING_CLICK = "mine_setting_click";
	public final static String MINE_NAME_CHANGE_CLICK = "mine_name_change_click";
	public final static String MINE_SAVE_PROFILE_CLICK = "mine_save_profile_click";
	public final static String MINE_SEX_CHANGE_CLICK = "mine_sex_change_click";
	public final static String MINE_SETTING_LOGINOUT_CLICK = "mine_setting_loginout_click";
	public final static String MINE_SETTING_SOUND_CLICK = "mine_setting_sound_click";
	public final static String MINE_FEEDBACK_CLICK = "mine_feedback_click";
	public final static String MINE_VERSION_NUMBER_CLICK = "mine_version_number_click";
	public final static String MINE_ABOUT_US_CLICK = "mine_about_us_click";
	public final static String MINE_DISCLAIMER_CLICK = "mine_disclaimer_click";
	public final static String MINE_PAY_JEWEL_CLICK = "mine_pay_jewel_click";
	public final static String MINE_PAY_JEWEL_SUCCESS = "mine_pay_jewel_success";
	/**
	 * Differs from MINE_PAY_JEWEL_SUCCESS only by the trailing underscore and the MINT spelling of
	 * its name, so the two values never compare equal.
	 */
	public final static String MINT_PAY_JEWEL_SUCCESS = "mine_pay_jewel_success_";
	/**
	 * The name begins with MINT, but the value begins with mine_, like the rest of this group.
	 */
	public final static String MINT_REWARD_RECEIVE_CLICK = "mine_reward_receive_click";
	
	
	public final static String RECORD_TAB_TABLE_CLICK = "record_tab_table_click";
	/**
	 * The value says anylisis where the name says ANYLISTS, so a text search for one will not find
	 * the other; RECORD_DATA_ANYLISIS_CLICK and RECORD_ANYLISIS_GROUP_CLICK use the same anylisis
	 * spelling.
	 */
	public final static String RECORD_RECORD_ANYLISTS_CLICK = "record_record_anylisis_click";
	public final static String RECORD_RATE_ENTRY_CLICK = "record_rate_entry_click";
	public final static String RECORD_DATA_EXPLAN_CLICK = "record_data_explan_click";
	public final static String RECORD_MORE_DATA_CLICK = "record_more_data_click";
	/**
	 * The value adds _info, so it is not simply the lowercase of the name.
	 */
	public final static String RECORD_VIEW_TOTAL_CLICK = "record_view_total_info_click";
	public final static String RECORD_VIEW_ALL_IN_CLICK = "record_view_all_in_click";
	public final static String RECORD_VIEW_SEVEN_DAYS_CLICK = "record_view_seven_days_click";
	public final static String RECORD_VIEW_LATEST_MONTH_CLICK = "record_view_latest_month_click";
	public final static String RECORD_COMPETE_GAME_TAB_SHOW = "record_compete_game_tab_show";
	public final static String RECORD_NORMAL_GAME_TAB_SHOW = "record_normal_game_tab_show";
	public final static String RECORD_VIEW_WIN_LOSS_CLICK = "record_view_win_loss_click";
	public final static String RECORD_REVENUE_TREND_CLICK = "record_revenue_trend_click";
	public final static String RECORD_GROUP_CARD_CLICK = "record_group_card_click";
	public final static String RECORD_SPECTRUM_SORT_BY_TIME_CLICK = "record_spectrum_sort_by_time_click";
	public final static String RECORD_SPECTRUM_SORT_BY_WIN_CLICK = "record_spectrum_sort_by_win_click";
	public final static String RECORD_GROUP_DATA_CLICK = "record_group_data_click";
	public final static String RECORD_DATA_ANYLISIS_CLICK = "record_data_anylisis_click";
	public final static String RECORD_WIN_PERCENTAGE_CLICK = "record_win_percentage_click";
	public final static String RECORD_ANYLISIS_GROUP_CLICK = "record_anylisis_group_click";
	
	
	/**
	 * Differs from SNG_START_GAME_COUNT only in its prefix.
	 */
	public final static String OMAHA_START_GAME_COUNT = "omaha_start_game_count";
	/**
	 * The name says PROPLE while the value says people and ends with an underscore;
	 * SETTING_ENTER_ROOM_PROPLE below has the same split.
	 */
	public final static String OMAHA_SETTING_ROOM_PROPLE = "omaha_setting_room_people_";
	
	/**
	 * This group mixes stems and complete keys. Values ending in an underscore (enter room people,
	 * game time length, shortest time, bring high and low, every fund, blind level, ante) read as
	 * prefixes. The take-in, insurance, straddle, IP, GPS, advance and start-game values are
	 * complete.
	 */
	public final static String SETTING_ENTER_ROOM_PROPLE = "setting_enter_room_people_";
	public final static String SETTING_GAME_TIME_LENGTH = "setting_game_time_length_";
	public final static String SETTING_SHORTEST_TIME_CONTROL = "setting_shortest_time_control_";
	public final static String SETTING_TAKE_IN_CONTROL = "setting_take_in_control";
	/**
	 * The value uses bring_chip rather than bring_high, and TABLE_BRING_HIGHT_CONTROL holds the
	 * identical string.
	 */
	public final static String SETTING_BRING_HIGH_CONTROL = "setting_bring_chip_control_";
	public final static String SETTING_BRING_LOW_CONTROL = "setting_bring_low_control_";
	public final static String SETTING_EVERY_FUND_CONTROL = "setting_every_fund_control_";
	public final static String SETTING_INSURANCE_CONTROL = "setting_insurance_control";
	public final static String SETTING_INSURANCE_HELP = "setting_insurance_help";
	public final static String SETTING_BLIND_LEVEL = "setting_blind_level_";
	public final static String SETTING_STRADDLE_SWITCH = "setting_straddle_switch";
	public final static String SETTING_ANTE_SETTING_CONTROL = "setting_ante_setting_control_";
	public final static String SETTING_IP_CONTROL_RESTRICT = "setting_ip_control_restrict";
	public final static String SETTING_GPS_CONTROL_RESTRICT = "setting_gps_control_restrict";
	public final static String SETTING_ADVANCE_SETTING_SWITCH = "setting_advance_setting_switch";
	public final static String SETTING_START_GAME_CLICK = "setting_start_game_click";
	
	
	public final static String TABLE_CARD_TYPE_CLICK = "table_card_type_click";
	public final static String TABLE_OPTION_TIP_CLICK = "table_option_tip_click";
	/**
	 * The value leaves out the word game, giving table_situation_click.
	 */
	public final static String TABLE_GAME_SITUATION_CLICK = "table_situation_click";
	public final static String TABLE_MSG_CLICK = "table_msg_click";
	public final static String TABLE_MSG_SHOW = "table_msg_show";
	public final static String TABLE_REQUEST_TAKE_IN_NUMBER = "table_request_take_in_number";
	public final static String TABLE_VIEW_NEXT_CARD = "table_view_next_card_";
	public final static String TABLE_VOICE_RECORD_CLICK = "table_voice_record_click";
	public final static String TABLE_MENU_CLICK = "table_menu_click";
	public final static String TABLE_STAND_UP_CLICK = "table_stand_up_click";
	public final static String TABLE_SCROLL_RAISE_CLICK = "table_scroll_raise_click";
	public final static String TABLE_ACC_RAISE_CLICK = "table_acc_raise_click";
	public final static String TABLE_SHOW_DOWN_CLICK = "table_show_down_click";
	public final static String TABLE_BACK_TO_SEAT_CLICK = "table_back_to_seat_click";
	public final static String TABLE_MENU_TAKE_IN = "table_menu_take_in";
	public final static String TABLE_MENU_RESERVE_SEAT_CLICK = "table_menu_reserve_seat_click";
	public final static String TABLE_ADD_FRIEND_CLICK = "table_add_friend_click";
	public final static String TABLE_SOUND_SWITCH_CLICK = "table_sound_switch_click";
	public final static String TABLE_ADD_TIME_SUCCESS = "table_add_time_success";
	public final static String TABLE_OWNER_OPTION_CLICK = "table_owner_option_click";
	public final static String TABLE_TAKE_IN_SWITCH_CLICK = "table_take_in_switch_click";
	public final static String TABLE_PAUSE_GAME_CLICK = "table_pause_game_click";
	public final static String TABLE_LEAVE_CLICK = "table_leave_click";
	public final static String TABLE_FOLD_BTN_CLICK = "table_fold_btn_click";
	public final static String TABLE_CHECK_BTN_CLICK = "table_check_btn_click";
	/**
	 * This constant and the next reuse the setting_ values of SETTING_BRING_LOW_CONTROL and
	 * SETTING_BRING_HIGH_CONTROL. A key taken through the TABLE_ name therefore equals the
	 * SETTING_ one and cannot be told apart from it by value. Equal string literals are interned,
	 * so each pair is even the same String object.
	 */
	public final static String TABLE_BRING_LOW_CONTROL = "setting_bring_low_control_";
	public final static String TABLE_BRING_HIGHT_CONTROL = "setting_bring_chip_control_";
	public final static String TABLE_ANIMATE_MESSAGE_CLICK = "table_animate_message_click";
	public final static String TABLE_EXPERSSION_CLICK = "table_experssion_click";
	public final static String TABLE_TRUST_CLICK = "table_trust_click";
	public final static String TABLE_GRAB_STRADDLE = "table_grab_straddle_click";
	public final static String TABLE_CANCEL_GRAB_STRADDLE = "table_cancel_grab_straddle";
	public final static String TABLE_STRADDLE_GRAB_SUCCESS = "table_straddle_grab_success";
	public final static String TABLE_LAST_CARD_CLICK = "table_last_card_click";
	public final static String TABLE_LAST_BACK_HOME = "table_last_back_home";
	public final static String TABLE_LAST_BACK_END = "table_last_back_end";
	public final static String TABLE_LAST_BACK_LAST = "table_last_back_last";
	public final static String TABLE_LAST_BACK_NEXT = "table_last_back_next";
	public final static String TABLE_LAST_COLLECT_CLICK = "table_last_collect_click";
	public final static String TABLE_LAST_SHARE_CLICK = "table_last_share_click";
	/**
	 * The digit sits inside the key rather than being appended to it, so these six pot and bb
	 * values are complete keys, not stems.
	 */
	public final static String TABLE_1_POT_CLICK = "table_1_pot_click";
	public final static String TABLE_2_POT_CLICK = "table_2_pot_click";
	public final static String TABLE_3_POT_CLICK = "table_3_pot_click";
	public final static String TABLE_2_BB_CLICK = "table_2_bb_click";
	public final static String TABLE_3_BB_CLICK = "table_3_bb_click";
	public final static String TABLE_4_BB_CLICK = "table_4_bb_click";
			
	
	/**
	 * This group uses two spellings of its prefix. This value and the accept-expression,
	 * send-voice and accept-voice values start with pending_, while the share, send-expression,
	 * dismiss and quit values start with pendding_. A filter on either prefix alone catches only
	 * part of the group.
	 */
	public final static String PENDDING_STRAT_ROOM_CLICK = "pending_start_room_click";
	public final static String PENDDING_MOMENT_SHARE_CLICK = "pendding_moment_share_click";
	public final static String PENDDING_WEIXIN_SHARE_CLICK = "pendding_weixin_share_click";
	public final static String PENDDING_SEND_EXPERSSION = "pendding_send_experssion";
	public final static String PENDDING_ACCEPT_EXPERSSION = "pending_accept_experssion";
	public final static String PENDDING_SEND_VOICE = "pending_send_voice";
	public final static String PENDDING_ACCEPT_VOICE = "pending_accept_voice";
	public final static String PENDDING_DISMISS_ROOM_CLICK = "pendding_dismiss_room_click";
	public final static String PENDDING_QUIT_ROOM_CLICK = "pendding_quit_room_click";
	
	public final static String OWNER_OPTION_DISMISS_CLICK = "owner_option_dismiss_click";
	/**
	 * Ends in an underscore and acts as a stem, while OWNER_OPTION_DISMISS_CLICK above is a
	 * complete key.
	 */
	public final static String OWNER_OPTION_DELAY_MINUTES = "owner_option_delay_minutes_";
	
	/**
	 * None of the eight insurance values ends in an underscore, so each is used whole.
	 */
	public final static String INSURANCE_TRIGGER = "insurance_trigger";
	public final static String INSURANCE_CANCEL = "insurance_cancel";
	public final static String INSURANCE_BUY_TIMEOUT = "insurance_buy_timeout";
	public final static String INSURANCE_BUY = "insurance_buy";
	public final static String INSURANCE_DELAY_CLICK = "insurance_delay_click";
	public final static String INSURANCE_COST_SECURE_BUY = "insurance_cost_secure_buy";
	public final static String INSURANCE_PARTIAL_OUTS_BUY = "insurance_partial_outs_buy";
	public final static String INSURANCE_ALL_BUY = "insurance_all_buy";
	
	/**
	 * The three _CLICK values end in _new while their _EXECUTE partners do not, so a click key and
	 * its execute key share only the auto_action_<kind>_ stem.
	 */
	public final static String AUTO_ACTION_FOLLOW_CLICK = "auto_action_follow_click_new";
	public final static String AUTO_ACTION_FOLLOW_EXECUTE = "auto_action_follow_execute";
	public final static String AUTO_ACTION_CHECK_CLICK = "auto_action_check_click_new";
	public final static String AUTO_ACTION_CHECK_EXECUTE = "auto_action_check_execute";
	public final static String AUTO_ACTION_FOLD_CLICK = "auto_action_fold_click_new";
	public final static String AUTO_ACTION_FOLD_EXECUTE = "auto_action_fold_execute";
	
	
	/**
	 * Each of the four payment channels has a type-click key and a success-click key. The channel
	 * tokens here (gppay, weixinpay, alipay, baidupay) carry a pay ending that the
	 * ERROR_*_RECHARGE values use only for alipay.
	 */
	public final static String PAY_GPPAY_TYPE_CLICK = "pay_gppay_type_click";
	public final static String PAY_GPPAY_SUCCESS_CLICK = "pay_gppay_success_click";
	public final static String PAY_WEIXINPAY_TYPE_CLICK = "pay_weixinpay_type_click";
	public final static String PAY_WEIXINPAY_SUCCESS_CLICK = "pay_weixinpay_success_click";
	public final static String PAY_ALIPAY_TYPE_CLICK = "pay_alipay_type_click";
	public final static String PAY_ALIPAY_SUCCESS_CLICK = "pay_alipay_success_click";
	public final static String PAY_BAIDUPAY_TYPE_CLICK = "pay_baidupay_type_click";
	public final static String PAY_BAIDUPAY_SUCCESS_CLICK = "pay_baidupay_success_click";
	
	
	
	/**
	 * These last three keys carry no screen prefix, unlike the groups above, so a search by prefix
	 * needs the bare update_ and install_ words.
	 */
	public final static String UPDATE_START = "update_start";
	public final static String UPDATE_END = "update_end";
	public final static String INSTALL_START = "install_start";
	
	
}
