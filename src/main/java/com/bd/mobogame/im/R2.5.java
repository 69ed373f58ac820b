package com.bd.mobogame.im;

/**
 * Every field in this class is a static final int set from a literal, so each one is a
 * compile-time constant. Java copies the number itself into any class that uses it. Changing a
 * value here has no effect on already compiled callers until they are rebuilt too. The same
 * property lets these fields appear in switch case labels and annotation arguments.
 */
public final class R2 {

    /**
     * The nested class names match the Android resource type names, so callers write
     * R2.id.btn_send in the same shape as R.id.btn_send.
     */
    public static final class id {
        /**
         * The names are sorted by character code, not case-insensitively. So NO_DEBUG, SHOW_ALL,
         * SHOW_PATH and SHOW_PROGRESS come first, because capital letters sort before lowercase
         * ones. Each value is one more than the field above it.
         */
        public static final int NO_DEBUG = 1826;
        public static final int SHOW_ALL = 1827;
        public static final int SHOW_PATH = 1828;
        public static final int SHOW_PROGRESS = 1829;
        public static final int above = 1830;
        public static final int accelerate = 1831;
        public static final int accessibility_action_clickable_span = 1832;
        public static final int accessibility_custom_action_0 = 1833;
        public static final int accessibility_custom_action_1 = 1834;
        /**
         * Numeric suffixes are sorted as text, not as numbers. Here accessibility_custom_action_10
         * = 1835 directly follows accessibility_custom_action_1 = 1834.
         */
        public static final int accessibility_custom_action_10 = 1835;
        public static final int accessibility_custom_action_11 = 1836;
        public static final int accessibility_custom_action_12 = 1837;
        public static final int accessibility_custom_action_13 = 1838;
        public static final int accessibility_custom_action_14 = 1839;
        public static final int accessibility_custom_action_15 = 1840;
        public static final int accessibility_custom_action_16 = 1841;
        public static final int accessibility_custom_action_17 = 1842;
        public static final int accessibility_custom_action_18 = 1843;
        public static final int accessibility_custom_action_19 = 1844;
        /**
         * Because of that text order, accessibility_custom_action_2 = 1845 lands after
         * accessibility_custom_action_19 = 1844. The suffix number cannot be used to compute the
         * value. For example, action_2 is not action_0 + 2, since 1833 + 2 = 1835, which is the
         * value of action_10.
         */
        public static final int accessibility_custom_action_2 = 1845;
        public static final int accessibility_custom_action_20 = 1846;
        public static final int accessibility_custom_action_21 = 1847;
        public static final int accessibility_custom_action_22 = 1848;
        public static final int accessibility_custom_action_23 = 1849;
        public static final int accessibility_custom_action_24 = 1850;
        public static final int accessibility_custom_action_25 = 1851;
        public static final int accessibility_custom_action_26 = 1852;
        public static final int accessibility_custom_action_27 = 1853;
        public static final int accessibility_custom_action_28 = 1854;
        public static final int accessibility_custom_action_29 = 1855;
        public static final int accessibility_custom_action_3 = 1856;
        public static final int accessibility_custom_action_30 = 1857;
        public static final int accessibility_custom_action_31 = 1858;
        public static final int accessibility_custom_action_4 = 1859;
        public static final int accessibility_custom_action_5 = 1860;
        public static final int accessibility_custom_action_6 = 1861;
        public static final int accessibility_custom_action_7 = 1862;
        public static final int accessibility_custom_action_8 = 1863;
        public static final int accessibility_custom_action_9 = 1864;
        /**
         * action0 = 1865 comes after every accessibility_ name, because "accessibility" sorts
         * before "action".
         */
        public static final int action0 = 1865;
        public static final int actionDown = 1866;
        public static final int actionDownUp = 1867;
        public static final int actionUp = 1868;
        public static final int action_bar = 1869;
        public static final int action_bar_activity_content = 1870;
        public static final int action_bar_container = 1871;
        public static final int action_bar_root = 1872;
        public static final int action_bar_spinner = 1873;
        public static final int action_bar_subtitle = 1874;
        public static final int action_bar_title = 1875;
        public static final int action_container = 1876;
        public static final int action_context_bar = 1877;
        public static final int action_divider = 1878;
        public static final int action_image = 1879;
        public static final int action_menu_divider = 1880;
        public static final int action_menu_presenter = 1881;
        public static final int action_mode_bar = 1882;
        public static final int action_mode_bar_stub = 1883;
        public static final int action_mode_close_button = 1884;
        public static final int action_text = 1885;
        public static final int actions = 1886;
        public static final int activity_chooser_view_content = 1887;
        public static final int add = 1888;
        public static final int add_btn_id = 1889;
        public static final int alertTitle = 1890;
        public static final int alert_switch = 1891;
        public static final int aligned = 1892;
        public static final int allStates = 1893;
        public static final int always = 1894;
        public static final int animateToEnd = 1895;
        public static final int animateToStart = 1896;
        public static final int antiClockwise = 1897;
        public static final int anticipate = 1898;
        public static final int asConfigured = 1899;
        public static final int async = 1900;
        public static final int auto = 1901;
        public static final int autoComplete = 1902;
        public static final int autoCompleteToEnd = 1903;
        public static final int autoCompleteToStart = 1904;
        public static final int avatar = 1905;
        public static final int base_rv = 1906;
        public static final int baseline = 1907;
        public static final int beginning = 1908;
        public static final int bestChoice = 1909;
        public static final int blew = 1910;
        public static final int blocking = 1911;
        public static final int bn_add_club = 1912;
        public static final int bn_add_member = 1913;
        public static final int bn_cancel_set_picture = 1914;
        public static final int bn_change = 1915;
        public static final int bn_complete_create = 1916;
        public static final int bn_dissolve_club = 1917;
        public static final int bn_issue_fund = 1918;
        public static final int bn_ok = 1919;
        public static final int bn_quit_club = 1920;
        public static final int bn_recharge = 1921;
        public static final int bn_reset = 1922;
        public static final int bottom = 1923;
        public static final int bottom_line = 1924;
        public static final int bottom_nar_bar = 1925;
        public static final int bounce = 1926;
        public static final int btnCancel = 1927;
        public static final int btnCheck = 1928;
        public static final int btnOk = 1929;
        public static final int btnSubmit = 1930;
        public static final int btn_accept = 1931;
        public static final int btn_add = 1932;
        public static final int btn_cancel = 1933;
        public static final int btn_chat = 1934;
        public static final int btn_club = 1935;
        public static final int btn_commit = 1936;
        public static final int btn_contacts = 1937;
        public static final int btn_count = 1938;
        public static final int btn_create_game = 1939;
        public static final int btn_dismiss_group = 1940;
        public static final int btn_done = 1941;
        public static final int btn_group = 1942;
        public static final int btn_list = 1943;
        public static final int btn_negative = 1944;
        public static final int btn_phone_contacts = 1945;
        public static final int btn_positive = 1946;
        public static final int btn_read = 1947;
        public static final int btn_reject = 1948;
        public static final int btn_retry = 1949;
        public static final int btn_search = 1950;
        public static final int btn_send = 1951;
        public static final int btn_send_req = 1952;
        public static final int btn_test = 1953;
        public static final int btn_test2 = 1954;
        public static final int buttonPanel = 1955;
        public static final int callMeasure = 1956;
        public static final int cancel = 1957;
        public static final int cancel_action = 1958;
        public static final int cancel_voice = 1959;
        public static final int carryVelocity = 1960;
        public static final int cb_default = 1961;
        public static final int cb_everyday = 1962;
        public static final int cb_item_select = 1963;
        public static final int cb_original = 1964;
        public static final int cb_select_all = 1965;
        public static final int cb_today = 1966;
        public static final int center = 1967;
        public static final int center_circle = 1968;
        public static final int chain = 1969;
        public static final int chain2 = 1970;
        public static final int chapterName = 1971;
        public static final int chat_input_bt_line = 1972;
        public static final int chat_input_btn_emoji = 1973;
        public static final int chat_input_btn_record = 1974;
        public static final int chat_input_btn_send = 1975;
        public static final int chat_input_btn_send_package = 1976;
        public static final int chat_input_emoji_container = 1977;
        public static final int chat_input_emoji_view_pager = 1978;
        public static final int chat_input_msg_container = 1979;
        public static final int chat_input_txt_msg = 1980;
        public static final int chat_input_txt_record = 1981;
        public static final int checkbox = 1982;
        public static final int checked = 1983;
        public static final int choose_cancel_tv = 1984;
        public static final int choose_message_tv = 1985;
        public static final int choose_sure_tv = 1986;
        public static final int choose_title_tv = 1987;
        public static final int chronometer = 1988;
        public static final int classic = 1989;
        public static final int clockwise = 1990;
        public static final int close_button = 1991;
        public static final int closest = 1992;
        public static final int club_avater_normal = 1993;
        public static final int club_avater_official = 1994;
        public static final int clubmessage_unread_dot = 1995;
        public static final int collapseActionView = 1996;
        public static final int confirm = 1997;
        public static final int constraint = 1998;
        public static final int content = 1999;
        public static final int contentPanel = 2000;
        public static final int content_container = 2001;
        public static final int continuousVelocity = 2002;
        public static final int controls_shadow = 2003;
        public static final int controls_wrapper = 2004;
        public static final int convert_dialog_title = 2005;
        public static final int cos = 2006;
        public static final int create_club_desc_continer = 2007;
        public static final int create_club_item = 2008;
        public static final int credit_change = 2009;
        public static final int currentState = 2010;
        public static final int custom = 2011;
        public static final int customPanel = 2012;
        public static final int custom_dialog_layout = 2013;
        public static final int day = 2014;
        public static final int decelerate = 2015;
        public static final int decelerateAndComplete = 2016;
        public static final int decor_content_parent = 2017;
        public static final int default_activity_button = 2018;
        /**
         * deltaRelative = 2019 is the last id value. In this class the following range starts in
         * integer at 2652.
         */
        public static final int deltaRelative = 2019;
    }

    /**
     * String values run from 3432 to 3491 with no gaps: 60 fields take 60 consecutive numbers.
     * This run sits above every other range in the class.
     */
    public static final class string {
        public static final int title_club_reject_dialog = 3432;
        public static final int title_club_request = 3433;
        public static final int title_create_club = 3434;
        public static final int title_join_club = 3435;
        public static final int title_remark_modify = 3436;
        public static final int title_request_add_club = 3437;
        public static final int toast_club_count_limit = 3438;
        public static final int toast_create_group_failure = 3439;
        public static final int toast_dismiss_club_fail = 3440;
        public static final int toast_group_count_limit = 3441;
        public static final int toast_invite_to_club = 3442;
        public static final int toast_no_club_data = 3443;
        public static final int toast_no_data = 3444;
        public static final int toast_search_input = 3445;
        public static final int toast_selected_contacts_tips = 3446;
        public static final int toast_send_request_failure = 3447;
        public static final int toast_send_request_success = 3448;
        public static final int today_limit = 3449;
        public static final int today_no_limit = 3450;
        public static final int today_start_limit = 3451;
        public static final int tribe_msg = 3452;
        public static final int tribe_record = 3453;
        public static final int tribe_request_message = 3454;
        public static final int txt_chips = 3455;
        public static final int txt_club_add_max_rang = 3456;
        public static final int txt_club_fund_apply_agreed = 3457;
        public static final int txt_club_fund_apply_pending = 3458;
        public static final int txt_club_fund_apply_reject = 3459;
        public static final int txt_club_fund_apply_title = 3460;
        public static final int txt_club_join_yet = 3461;
        public static final int txt_club_member_creator = 3462;
        public static final int txt_club_member_manager = 3463;
        public static final int txt_club_member_option = 3464;
        public static final int txt_club_member_over = 3465;
        public static final int txt_club_member_setting1 = 3466;
        public static final int txt_club_member_setting2 = 3467;
        public static final int txt_club_more_members = 3468;
        public static final int txt_club_out_of_rang = 3469;
        public static final int txt_credit_init_value = 3470;
        public static final int txt_credit_unlimit = 3471;
        /**
         * The capital F in txt_fund_apply_Failed is part of the name, and any reference has to
         * match it exactly. It sorts before txt_fund_apply_successful either way, since F comes
         * before s.
         */
        public static final int txt_fund_apply_Failed = 3472;
        public static final int txt_fund_apply_successful = 3473;
        public static final int txt_remark_is_invalid = 3474;
        public static final int txt_remark_is_null = 3475;
        public static final int txt_remark_save_tip = 3476;
        public static final int txt_running_min = 3477;
        public static final int txt_running_unlimited = 3478;
        public static final int txt_voice_message = 3479;
        public static final int ucrop_crop = 3480;
        public static final int ucrop_error_input_data_is_absent = 3481;
        public static final int ucrop_gif_tag = 3482;
        public static final int ucrop_label_edit_photo = 3483;
        public static final int ucrop_label_original = 3484;
        public static final int ucrop_menu_crop = 3485;
        public static final int ucrop_mutate_exception_hint = 3486;
        public static final int ucrop_not_crop = 3487;
        public static final int ucrop_rotate = 3488;
        public static final int ucrop_scale = 3489;
        public static final int up_fund = 3490;
        public static final int website = 3491;
    }

    /**
     * Only two menu fields exist, 2881 and 2882. They sit directly after the last layout value,
     * 2880.
     */
    public static final class menu {
        public static final int club_popup_menu = 2881;
        public static final int ucrop_menu_activity = 2882;
    }

    /**
     * Layout values run from 2667 to 2880 with no gaps: 214 fields take 214 consecutive numbers.
     * The run starts one above the last integer value, 2666, and ends one below the first menu
     * value, 2881.
     */
    public static final class layout {
        /**
         * The abc_ names take the lowest layout numbers only because they sort first
         * alphabetically. Order in this class carries no other meaning.
         */
        public static final int abc_action_bar_title_item = 2667;
        public static final int abc_action_bar_up_container = 2668;
        public static final int abc_action_bar_view_list_nav_layout = 2669;
        public static final int abc_action_menu_item_layout = 2670;
        public static final int abc_action_menu_layout = 2671;
        public static final int abc_action_mode_bar = 2672;
        public static final int abc_action_mode_close_item_material = 2673;
        public static final int abc_activity_chooser_view = 2674;
        public static final int abc_activity_chooser_view_include = 2675;
        public static final int abc_activity_chooser_view_list_item = 2676;
        public static final int abc_alert_dialog_button_bar_material = 2677;
        public static final int abc_alert_dialog_material = 2678;
        public static final int abc_alert_dialog_title_material = 2679;
        public static final int abc_cascading_menu_item_layout = 2680;
        public static final int abc_dialog_title_material = 2681;
        public static final int abc_expanded_menu_layout = 2682;
        public static final int abc_list_menu_item_checkbox = 2683;
        public static final int abc_list_menu_item_icon = 2684;
        public static final int abc_list_menu_item_layout = 2685;
        public static final int abc_list_menu_item_radio = 2686;
        public static final int abc_popup_menu_header_item_layout = 2687;
        public static final int abc_popup_menu_item_layout = 2688;
        public static final int abc_screen_content_include = 2689;
        public static final int abc_screen_simple = 2690;
        public static final int abc_screen_simple_overlay_action_mode = 2691;
        public static final int abc_screen_toolbar = 2692;
        public static final int abc_search_dropdown_item_icons_2line = 2693;
        public static final int abc_search_view = 2694;
        public static final int abc_select_dialog_material = 2695;
        public static final int abc_simple_dropdown_hint = 2696;
        public static final int abc_tooltip = 2697;
        public static final int act_match_message = 2698;
        public static final int act_test = 2699;
        public static final int activity_chat = 2700;
        public static final int activity_chat_edit_field = 2701;
        public static final int activity_chat_setting = 2702;
        public static final int activity_choose_area = 2703;
        public static final int activity_choose_city = 2704;
        public static final int activity_club_add = 2705;
        public static final int activity_club_add_member = 2706;
        public static final int activity_club_all_member = 2707;
        public static final int activity_club_credit = 2708;
        public static final int activity_club_credit_opt_record = 2709;
        public static final int activity_club_credit_set = 2710;
        public static final int activity_club_detail = 2711;
        public static final int activity_club_edit_brief = 2712;
        public static final int activity_club_edit_name = 2713;
        public static final int activity_club_fund = 2714;
        public static final int activity_club_fund_issue = 2715;
        public static final int activity_club_list = 2716;
        public static final int activity_club_member_credit_set = 2717;
        public static final int activity_club_member_recharge = 2718;
        public static final int activity_club_permit_settle_credit = 2719;
        public static final int activity_club_recharge = 2720;
        public static final int activity_club_request = 2721;
        public static final int activity_club_settle_credit = 2722;
        public static final int activity_club_settle_credit_sent = 2723;
        public static final int activity_contacts = 2724;
        public static final int activity_contacts_detail = 2725;
        public static final int activity_create_club = 2726;
        public static final int activity_ctrl_manager = 2727;
        public static final int activity_fund_assgin_switch = 2728;
        public static final int activity_group = 2729;
        public static final int activity_group_all_member = 2730;
        public static final int activity_main = 2731;
        public static final int activity_modify_credit = 2732;
        public static final int activity_request = 2733;
        public static final int activity_search_club = 2734;
        public static final int activity_search_club_result = 2735;
        public static final int activity_set_remark = 2736;
        public static final int activity_sng_singup_message = 2737;
        public static final int add_sub_view = 2738;
        public static final int apply_base_notification = 2739;
        public static final int chat_game_msg_recv = 2740;
        public static final int chat_game_msg_send = 2741;
        public static final int chat_inbox_item = 2742;
        public static final int chat_input = 2743;
        public static final int chat_setting_avatar = 2744;
        public static final int chat_sng_msg_recv = 2745;
        public static final int chat_sng_msg_send = 2746;
        public static final int chat_text_msg_recv = 2747;
        public static final int chat_text_msg_send = 2748;
        public static final int chat_text_system_msg = 2749;
        public static final int chat_tip_bar = 2750;
        public static final int city_hot_item = 2751;
        public static final int club_area_list_item = 2752;
        public static final int club_city_list_item_choose_city = 2753;
        public static final int club_credit_list_item = 2754;
        public static final int club_credit_opt_list_item = 2755;
        public static final int club_fund_item = 2756;
        public static final int club_hot_item = 2757;
        public static final int club_member_item = 2758;
        public static final int common_dialog_layout = 2759;
        public static final int common_dialog_layout1 = 2760;
        /**
         * context_menu_text_item = 2761 sorts after common_dialog_layout1 = 2760, because "con"
         * comes after "com". The "1" suffix sorts after the unsuffixed common_dialog_layout =
         * 2759.
         */
        public static final int context_menu_text_item = 2761;
        public static final int custom_dialog = 2762;
        public static final int custom_progress_dialog_loading = 2763;
        public static final int def_toast = 2764;
        public static final int dialog_avater_selection = 2765;
        public static final int dialog_detail_more = 2766;
        public static final int dialog_request_add_friend = 2767;
        public static final int dialog_request_reject = 2768;
        public static final int dialog_send_club_join_req = 2769;
        public static final int dialog_web = 2770;
        public static final int empty = 2771;
        public static final int fragment_chat = 2772;
        public static final int fragment_chat_list = 2773;
        public static final int fragment_choose_area = 2774;
        public static final int fragment_club_detail = 2775;
        public static final int fragment_club_detail_manager = 2776;
        public static final int fragment_club_detail_ower = 2777;
        public static final int fragment_container = 2778;
        public static final int fragment_message_clubmessage = 2779;
        public static final int fragment_message_systemmessage = 2780;
        public static final int fund_operator_record_item = 2781;
        public static final int game_info_edit_remark_name = 2782;
        public static final int group_all_member_item = 2783;
        public static final int header_match_message_view = 2784;
        public static final int im_chat_voice_record_indicator = 2785;
        public static final int im_emoji_item = 2786;
        public static final int im_emoji_page = 2787;
        public static final int include_optionspicker = 2788;
        public static final int include_timepicker = 2789;
        public static final int item_base_text = 2790;
        public static final int layout_base_recycler_view = 2791;
        public static final int layout_classic_footer = 2792;
        public static final int layout_club_avater = 2793;
        public static final int layout_google_footer = 2794;
        public static final int layout_google_header = 2795;
        public static final int layout_google_hook_footer = 2796;
        public static final int layout_google_hook_header = 2797;
        public static final int layout_item_pop = 2798;
        public static final int layout_twitter_header = 2799;
        public static final int listview_club_item = 2800;
        public static final int listview_club_request_item = 2801;
        public static final int listview_contacts_item = 2802;
        public static final int listview_ctrl_manager_item = 2803;
        public static final int listview_group_add_contacts_item = 2804;
        public static final int listview_group_item = 2805;
        public static final int listview_load_footer_view = 2806;
        public static final int listview_load_head_view = 2807;
        public static final int listview_match_message_item = 2808;
        public static final int listview_request_item = 2809;
        public static final int loading = 2810;
        public static final int loading_process_dialog_color = 2811;
        public static final int login = 2812;
        public static final int notification_action = 2813;
        public static final int notification_action_tombstone = 2814;
        public static final int notification_media_action = 2815;
        public static final int notification_media_cancel_action = 2816;
        public static final int notification_template_big_media = 2817;
        public static final int notification_template_big_media_custom = 2818;
        public static final int notification_template_big_media_narrow = 2819;
        public static final int notification_template_big_media_narrow_custom = 2820;
        public static final int notification_template_custom_big = 2821;
        public static final int notification_template_icon_group = 2822;
        public static final int notification_template_lines_media = 2823;
        public static final int notification_template_media = 2824;
        public static final int notification_template_media_custom = 2825;
        public static final int notification_template_part_chronometer = 2826;
        public static final int notification_template_part_time = 2827;
        public static final int popupwindow_base_yes_choose = 2828;
        public static final int popuwindow_base_list = 2829;
        public static final int ps_activity_container = 2830;
        public static final int ps_album_folder_item = 2831;
        public static final int ps_alert_dialog = 2832;
        public static final int ps_bottom_nav_bar = 2833;
        public static final int ps_common_dialog = 2834;
        public static final int ps_complete_selected_layout = 2835;
        public static final int ps_custom_preview_image = 2836;
        public static final int ps_dialog_camera_selected = 2837;
        public static final int ps_empty = 2838;
        public static final int ps_fragment_preview = 2839;
        public static final int ps_fragment_selector = 2840;
        public static final int ps_item_grid_audio = 2841;
        public static final int ps_item_grid_camera = 2842;
        public static final int ps_item_grid_image = 2843;
        public static final int ps_item_grid_video = 2844;
        public static final int ps_preview_audio = 2845;
        public static final int ps_preview_gallery_item = 2846;
        public static final int ps_preview_image = 2847;
        public static final int ps_preview_video = 2848;
        public static final int ps_remind_dialog = 2849;
        public static final int ps_title_bar = 2850;
        public static final int ps_window_folder = 2851;
        public static final int pw_options = 2852;
        public static final int pw_time = 2853;
        public static final int recyclerview_item_layout = 2854;
        public static final int register_base_test = 2855;
        public static final int select_dialog_item_material = 2856;
        public static final int select_dialog_multichoice_material = 2857;
        public static final int select_dialog_singlechoice_material = 2858;
        public static final int sng_request_list_item = 2859;
        public static final int support_simple_spinner_dropdown_item = 2860;
        public static final int text = 2861;
        public static final int text_base = 2862;
        public static final int text_btn = 2863;
        public static final int title_popup = 2864;
        public static final int titlebar_common_view = 2865;
        public static final int toast_my = 2866;
        public static final int toolbar_layout = 2867;
        public static final int ucrop_activity_multiple = 2868;
        public static final int ucrop_activity_photobox = 2869;
        public static final int ucrop_aspect_ratio = 2870;
        public static final int ucrop_controls = 2871;
        public static final int ucrop_fragment_photobox = 2872;
        public static final int ucrop_gallery_adapter_item = 2873;
        public static final int ucrop_layout_rotate_wheel = 2874;
        public static final int ucrop_layout_scale_wheel = 2875;
        public static final int ucrop_view = 2876;
        public static final int view_club_message_header = 2877;
        public static final int view_empty = 2878;
        public static final int viewstub_phone_contacts_header_view = 2879;
        public static final int viewstub_search_contacts_header_view = 2880;
    }

    /**
     * Integer values run from 2652 to 2666 with no gaps: 15 fields take 15 consecutive numbers.
     * This is the lowest range after id and precedes layout.
     */
    public static final class integer {
        /**
         * These are resource ids for integer resources, not the configured integers themselves.
         * For example, abc_max_action_buttons is 2654 here regardless of how many buttons are
         * configured.
         */
        public static final int abc_config_activityDefaultDur = 2652;
        public static final int abc_config_activityShortDur = 2653;
        public static final int abc_max_action_buttons = 2654;
        public static final int cancel_button_image_alpha = 2655;
        public static final int config_tooltipAnimTime = 2656;
        public static final int default_circle_indicator_orientation = 2657;
        public static final int default_title_indicator_footer_indicator_style = 2658;
        public static final int default_title_indicator_line_position = 2659;
        public static final int default_underline_indicator_fade_delay = 2660;
        public static final int default_underline_indicator_fade_length = 2661;
        public static final int rc_audio_encoding_bit_rate = 2662;
        public static final int rc_image_quality = 2663;
        public static final int rc_image_size = 2664;
        public static final int status_bar_notification_info_maxnum = 2665;
        /**
         * ucrop_progress_loading_anim_time = 2666 is the last integer value. layout continues at
         * 2667.
         */
        public static final int ucrop_progress_loading_anim_time = 2666;
    }

}
