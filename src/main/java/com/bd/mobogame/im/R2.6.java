package com.bd.mobogame.im;

/**
 * Holds int constants grouped by resource type in the nested classes below. Every field is static
 * final and set from a literal, so each one is a compile-time constant. Java copies such constants
 * into any class that reads them at compile time. A class compiled against an older value keeps
 * that old number until it is recompiled itself, so change a value here only together with a
 * rebuild of everything that uses it.
 */
public final class R2 {

    /**
     * Drawable constants are numbered one apart and follow ascending name order. The first is 1289
     * and the last is 1631, which makes 343 entries. Every value in this class is distinct. A
     * switch over these constants therefore compiles, because two case labels with the same value
     * would be a compile error. To keep the sequence unbroken, a name added in the middle needs
     * every later value raised by one.
     */
    public static final class drawable {
        /**
         * 1289 is the lowest drawable value. It sits below the id range, which starts at 2566, so
         * the two classes share no number. A value tested against both classes can match in at
         * most one of them.
         */
        public static final int abc_ab_share_pack_holo_dark = 1289;
        public static final int abc_ab_share_pack_holo_light = 1290;
        public static final int abc_ab_share_pack_mtrl_alpha = 1291;
        public static final int abc_action_bar_item_background_material = 1292;
        public static final int abc_btn_borderless_material = 1293;
        public static final int abc_btn_check_material = 1294;
        public static final int abc_btn_check_material_anim = 1295;
        public static final int abc_btn_check_to_on_mtrl_000 = 1296;
        public static final int abc_btn_check_to_on_mtrl_015 = 1297;
        public static final int abc_btn_colored_material = 1298;
        public static final int abc_btn_default_mtrl_shape = 1299;
        public static final int abc_btn_radio_material = 1300;
        public static final int abc_btn_radio_material_anim = 1301;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1302;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1303;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1304;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1305;
        public static final int abc_cab_background_internal_bg = 1306;
        public static final int abc_cab_background_top_material = 1307;
        public static final int abc_cab_background_top_mtrl_alpha = 1308;
        public static final int abc_control_background_material = 1309;
        public static final int abc_dialog_material_background = 1310;
        public static final int abc_edit_text_material = 1311;
        public static final int abc_ic_ab_back_material = 1312;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 1313;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1314;
        public static final int abc_ic_clear_material = 1315;
        public static final int abc_ic_clear_mtrl_alpha = 1316;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1317;
        public static final int abc_ic_go_search_api_material = 1318;
        public static final int abc_ic_go_search_api_mtrl_alpha = 1319;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1320;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1321;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 1322;
        public static final int abc_ic_menu_overflow_material = 1323;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1324;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1325;
        public static final int abc_ic_menu_share_mtrl_alpha = 1326;
        public static final int abc_ic_search_api_material = 1327;
        public static final int abc_ic_search_api_mtrl_alpha = 1328;
        public static final int abc_ic_star_black_16dp = 1329;
        public static final int abc_ic_star_black_36dp = 1330;
        public static final int abc_ic_star_black_48dp = 1331;
        public static final int abc_ic_star_half_black_16dp = 1332;
        public static final int abc_ic_star_half_black_36dp = 1333;
        public static final int abc_ic_star_half_black_48dp = 1334;
        public static final int abc_ic_voice_search_api_material = 1335;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 1336;
        public static final int abc_item_background_holo_dark = 1337;
        public static final int abc_item_background_holo_light = 1338;
        public static final int abc_list_divider_material = 1339;
        public static final int abc_list_divider_mtrl_alpha = 1340;
        public static final int abc_list_focused_holo = 1341;
        public static final int abc_list_longpressed_holo = 1342;
        public static final int abc_list_pressed_holo_dark = 1343;
        public static final int abc_list_pressed_holo_light = 1344;
        public static final int abc_list_selector_background_transition_holo_dark = 1345;
        public static final int abc_list_selector_background_transition_holo_light = 1346;
        public static final int abc_list_selector_disabled_holo_dark = 1347;
        public static final int abc_list_selector_disabled_holo_light = 1348;
        public static final int abc_list_selector_holo_dark = 1349;
        public static final int abc_list_selector_holo_light = 1350;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1351;
        public static final int abc_popup_background_mtrl_mult = 1352;
        public static final int abc_ratingbar_indicator_material = 1353;
        public static final int abc_ratingbar_material = 1354;
        public static final int abc_ratingbar_small_material = 1355;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1356;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1357;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1358;
        public static final int abc_scrubber_primary_mtrl_alpha = 1359;
        public static final int abc_scrubber_track_mtrl_alpha = 1360;
        public static final int abc_seekbar_thumb_material = 1361;
        public static final int abc_seekbar_tick_mark_material = 1362;
        public static final int abc_seekbar_track_material = 1363;
        public static final int abc_spinner_mtrl_am_alpha = 1364;
        public static final int abc_spinner_textfield_background_material = 1365;
        public static final int abc_star_black_48dp = 1366;
        public static final int abc_star_half_black_48dp = 1367;
        public static final int abc_switch_thumb_material = 1368;
        public static final int abc_switch_track_mtrl_alpha = 1369;
        public static final int abc_tab_indicator_material = 1370;
        public static final int abc_tab_indicator_mtrl_alpha = 1371;
        public static final int abc_text_cursor_material = 1372;
        public static final int abc_text_select_handle_left_mtrl = 1373;
        public static final int abc_text_select_handle_left_mtrl_dark = 1374;
        public static final int abc_text_select_handle_left_mtrl_light = 1375;
        public static final int abc_text_select_handle_middle_mtrl = 1376;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1377;
        public static final int abc_text_select_handle_middle_mtrl_light = 1378;
        public static final int abc_text_select_handle_right_mtrl = 1379;
        public static final int abc_text_select_handle_right_mtrl_dark = 1380;
        public static final int abc_text_select_handle_right_mtrl_light = 1381;
        public static final int abc_textfield_activated_mtrl_alpha = 1382;
        public static final int abc_textfield_default_mtrl_alpha = 1383;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1384;
        public static final int abc_textfield_search_default_mtrl_alpha = 1385;
        public static final int abc_textfield_search_material = 1386;
        public static final int abc_vector_test = 1387;
        public static final int add_and_sub_bg = 1388;
        public static final int add_club_bg = 1389;
        public static final int background_tab = 1390;
        public static final int bar_yellow_normal_add_friends = 1391;
        public static final int bar_yellow_normal_details = 1392;
        public static final int bg_above_timepicker = 1393;
        public static final int bg_line_timepicker = 1394;
        public static final int bg_recv_msg = 1395;
        public static final int bg_recv_msg_pressed = 1396;
        public static final int bg_send_msg = 1397;
        public static final int bg_send_msg_pressed = 1398;
        public static final int bn_add_bg_focus = 1399;
        public static final int bn_add_bg_nor = 1400;
        public static final int btn_back_normal = 1401;
        public static final int btn_back_pressed = 1402;
        public static final int btn_checkbox_checked_mtrl = 1403;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1404;
        public static final int btn_checkbox_unchecked_mtrl = 1405;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1406;
        public static final int btn_edit_search = 1407;
        public static final int btn_golden_frame_normal = 1408;
        public static final int btn_golden_frame_pressed = 1409;
        public static final int btn_golden_normal = 1410;
        public static final int btn_golden_pressed = 1411;
        public static final int btn_group_add_normal = 1412;
        public static final int btn_group_add_pressed = 1413;
        public static final int btn_radio_off_mtrl = 1414;
        public static final int btn_radio_off_to_on_mtrl_animation = 1415;
        public static final int btn_radio_on_mtrl = 1416;
        public static final int btn_radio_on_to_off_mtrl_animation = 1417;
        public static final int chat_send_bg_nor = 1418;
        public static final int chat_send_bg_pre = 1419;
        public static final int chat_send_bg_selector = 1420;
        public static final int chat_system_msg_bg = 1421;
        public static final int chips_icon_selector = 1422;
        public static final int club_add_ctrl_selector = 1423;
        public static final int club_add_selector = 1424;
        public static final int club_list_bg_selector = 1425;
        public static final int club_list_dot_gray = 1426;
        public static final int club_list_dot_halo = 1427;
        public static final int club_list_dot_hilight = 1428;
        public static final int club_member_creator = 1429;
        public static final int club_member_manager = 1430;
        public static final int club_member_setting = 1431;
        public static final int club_member_setting_hot = 1432;
        public static final int club_member_setting_selector = 1433;
        public static final int club_recharge_chips_selector = 1434;
        public static final int club_recharge_select = 1435;
        public static final int club_recharge_select_hot = 1436;
        public static final int club_sub_selector = 1437;
        public static final int common_label = 1438;
        public static final int ctrl_manager_cb_selector = 1439;
        public static final int ctrl_manager_txt_color_selector = 1440;
        public static final int dialog_btn_cancel_normal = 1441;
        public static final int dialog_btn_cancel_pressed = 1442;
        public static final int dialog_btn_confirm_disable = 1443;
        public static final int dialog_btn_confirm_normal = 1444;
        public static final int dialog_btn_confirm_pressed = 1445;
        public static final int dialog_no = 1446;
        public static final int dialog_no_btn_bg_selector = 1447;
        public static final int dialog_no_down = 1448;
        public static final int dialog_style_xml_color = 1449;
        public static final int dialogs_collect_gold_icon = 1450;
        public static final int drawable_voice = 1451;
        public static final int edit_bg = 1452;
        public static final int edit_name_btn = 1453;
        public static final int edit_name_btn_sel = 1454;
        public static final int flag_club = 1455;
        public static final int flag_omaha = 1456;
        public static final int flag_sng = 1457;
        public static final int gambling_club_search_shape = 1458;
        public static final int group_dot_bg_shape = 1459;
        public static final int hot_icon = 1460;
        public static final int ic_add = 1461;
        public static final int ic_add_hot = 1462;
        public static final int ic_arrow_right = 1463;
        public static final int ic_arrow_right_hot = 1464;
        public static final int ic_avatar_gold = 1465;
        public static final int ic_back = 1466;
        public static final int ic_checkbox_selected = 1467;
        public static final int ic_checkbox_unchecked = 1468;
        public static final int ic_checkbox_unselected = 1469;
        public static final int ic_chip = 1470;
        public static final int ic_chips = 1471;
        public static final int ic_chips_disable = 1472;
        public static final int ic_clear_edit_bg = 1473;
        public static final int ic_club_members = 1474;
        public static final int ic_club_message = 1475;
        public static final int ic_coin = 1476;
        public static final int ic_ctrl_add = 1477;
        public static final int ic_ctrl_add_disable = 1478;
        public static final int ic_ctrl_add_hot = 1479;
        public static final int ic_default_group = 1480;
        public static final int ic_edit_clean_btn = 1481;
        public static final int ic_empty = 1482;
        public static final int ic_friend_message = 1483;
        public static final int ic_friends_request_message = 1484;
        public static final int ic_group_message = 1485;
        public static final int ic_info = 1486;
        public static final int ic_insurance = 1487;
        public static final int ic_location = 1488;
        public static final int ic_match_message = 1489;
        public static final int ic_model = 1490;
        public static final int ic_more = 1491;
        public static final int ic_msg_notifcation = 1492;
        public static final int ic_msg_notification_lolipop = 1493;
        public static final int ic_phone_contacts = 1494;
        public static final int ic_record_message = 1495;
        public static final int ic_red_tip = 1496;
        public static final int ic_red_tip_small = 1497;
        public static final int ic_request_message = 1498;
        public static final int ic_retry_red_a700_24dp = 1499;
        public static final int ic_search = 1500;
        public static final int ic_sub = 1501;
        public static final int ic_sub_disable = 1502;
        public static final int ic_sub_hot = 1503;
        public static final int ic_switch_off = 1504;
        public static final int ic_switch_on = 1505;
        public static final int ic_system_message = 1506;
        public static final int ic_time = 1507;
        public static final int ic_tip_warn = 1508;
        public static final int ic_white_gold = 1509;
        public static final int icon_cb_checked = 1510;
        public static final int icon_cb_unchecked = 1511;
        public static final int icon_club = 1512;
        public static final int icon_club_indicate = 1513;
        public static final int icon_default_club = 1514;
        public static final int icon_default_tribe1 = 1515;
        public static final int icon_omaha_game = 1516;
        public static final int icon_radio_btn_checked = 1517;
        public static final int icon_radio_btn_unchecked = 1518;
        public static final int icon_sng_game = 1519;
        public static final int icon_voice = 1520;
        public static final int icon_voice_cancel = 1521;
        public static final int im_add_friend_btn_selector = 1522;
        public static final int im_bg_game_status_playing = 1523;
        public static final int im_bg_game_status_prepare = 1524;
        public static final int im_bg_input_edittext = 1525;
        public static final int im_bg_record_normal = 1526;
        public static final int im_bg_record_pressed = 1527;
        public static final int im_black_normal_chat_expression_icon = 1528;
        public static final int im_black_normal_chat_more_icon = 1529;
        public static final int im_black_normal_chat_voice_icon = 1530;
        public static final int im_btn_clear = 1531;
        public static final int im_btn_club_normal = 1532;
        public static final int im_btn_club_pressed = 1533;
        public static final int im_btn_contacts_normal = 1534;
        public static final int im_btn_contacts_pressed = 1535;
        public static final int im_btn_create_game_normal = 1536;
        public static final int im_btn_create_game_pressed = 1537;
        public static final int im_btn_emoj_normal = 1538;
        public static final int im_btn_emoj_pressed = 1539;
        public static final int im_btn_group_normal = 1540;
        public static final int im_btn_group_pressed = 1541;
        public static final int im_btn_input_keyboard_normal = 1542;
        public static final int im_btn_input_keyboard_pressed = 1543;
        public static final int im_btn_record_normal = 1544;
        public static final int im_btn_record_pressed = 1545;
        public static final int im_btn_request_normal = 1546;
        public static final int im_btn_request_pressed = 1547;
        public static final int im_emoji_navigation = 1548;
        public static final int im_emoji_navigation_selected = 1549;
        public static final int im_emoji_remove = 1550;
        public static final int im_ic_add = 1551;
        public static final int im_ic_add_pressed = 1552;
        public static final int im_ic_chat_setting_normal = 1553;
        public static final int im_ic_chat_setting_pressed = 1554;
        public static final int im_ic_game_cover = 1555;
        public static final int im_ic_game_msg_poker = 1556;
        public static final int im_ic_group_normal = 1557;
        public static final int im_ic_group_pressed = 1558;
        public static final int im_ic_remove = 1559;
        public static final int im_ic_remove_pressed = 1560;
        public static final int im_input_buttom_divider = 1561;
        public static final int im_list_divider = 1562;
        public static final int im_msg_recv_bg = 1563;
        public static final int im_msg_recv_bg_hover = 1564;
        public static final int im_msg_recv_selector = 1565;
        public static final int im_msg_send_bg = 1566;
        public static final int im_msg_send_bg_hover = 1567;
        public static final int im_msg_send_selector = 1568;
        /**
         * The emoji entries are ordered by name as text, not by the number in the name. So
         * im_pending_emoji_n is not 1569 + n. For n = 0 and n = 1 the sum happens to be right
         * (1569 and 1570). For n = 2 the sum gives 1571, which is im_pending_emoji_10, while the
         * real value is 1581. Code that picks an emoji by index has to go through these names, for
         * example through an array listing them in numeric order, rather than through arithmetic
         * on the first value.
         */
        public static final int im_pending_emoji_0 = 1569;
        public static final int im_pending_emoji_1 = 1570;
        /**
         * Here the suffix 10 follows 1 directly, because in text order the characters "10" come
         * before "2". The same holds for 11 to 19, which all come before 2.
         */
        public static final int im_pending_emoji_10 = 1571;
        public static final int im_pending_emoji_11 = 1572;
        public static final int im_pending_emoji_12 = 1573;
        public static final int im_pending_emoji_13 = 1574;
        public static final int im_pending_emoji_14 = 1575;
        public static final int im_pending_emoji_15 = 1576;
        public static final int im_pending_emoji_16 = 1577;
        public static final int im_pending_emoji_17 = 1578;
        public static final int im_pending_emoji_18 = 1579;
        public static final int im_pending_emoji_19 = 1580;
        /**
         * After the run of entries with suffixes 10 to 19, this is where suffix 2 lands. It is
         * followed by 20 to 29, then 3 and 30 to 39, and so on. Suffixes 0 to 45 give 46 entries
         * in total, covering 1569 to 1614 with no gaps.
         */
        public static final int im_pending_emoji_2 = 1581;
        public static final int im_pending_emoji_20 = 1582;
        public static final int im_pending_emoji_21 = 1583;
        public static final int im_pending_emoji_22 = 1584;
        public static final int im_pending_emoji_23 = 1585;
        public static final int im_pending_emoji_24 = 1586;
        public static final int im_pending_emoji_25 = 1587;
        public static final int im_pending_emoji_26 = 1588;
        public static final int im_pending_emoji_27 = 1589;
        public static final int im_pending_emoji_28 = 1590;
        public static final int im_pending_emoji_29 = 1591;
        public static final int im_pending_emoji_3 = 1592;
        public static final int im_pending_emoji_30 = 1593;
        public static final int im_pending_emoji_31 = 1594;
        public static final int im_pending_emoji_32 = 1595;
        public static final int im_pending_emoji_33 = 1596;
        public static final int im_pending_emoji_34 = 1597;
        public static final int im_pending_emoji_35 = 1598;
        public static final int im_pending_emoji_36 = 1599;
        public static final int im_pending_emoji_37 = 1600;
        public static final int im_pending_emoji_38 = 1601;
        public static final int im_pending_emoji_39 = 1602;
        public static final int im_pending_emoji_4 = 1603;
        public static final int im_pending_emoji_40 = 1604;
        public static final int im_pending_emoji_41 = 1605;
        public static final int im_pending_emoji_42 = 1606;
        public static final int im_pending_emoji_43 = 1607;
        public static final int im_pending_emoji_44 = 1608;
        public static final int im_pending_emoji_45 = 1609;
        public static final int im_pending_emoji_5 = 1610;
        public static final int im_pending_emoji_6 = 1611;
        public static final int im_pending_emoji_7 = 1612;
        public static final int im_pending_emoji_8 = 1613;
        /**
         * The single-digit suffixes 5 to 9 come last because no two-digit suffix here starts with
         * those digits. This is why the highest emoji value belongs to suffix 9 rather than to
         * suffix 45.
         */
        public static final int im_pending_emoji_9 = 1614;
        public static final int im_record = 1615;
        public static final int im_record_down = 1616;
        public static final int im_sel_btn_club = 1617;
        public static final int im_sel_btn_contacts = 1618;
        public static final int im_sel_btn_create_game = 1619;
        public static final int im_sel_btn_group = 1620;
        public static final int im_sel_btn_request = 1621;
        public static final int im_sel_btn_system = 1622;
        public static final int im_sel_btn_talk = 1623;
        public static final int im_sel_ic_add = 1624;
        public static final int im_sel_ic_remove = 1625;
        public static final int im_sel_input_btn_keyboard = 1626;
        public static final int im_selector_btn_emoj = 1627;
        public static final int im_selector_btn_record = 1628;
        public static final int im_voice_left = 1629;
        public static final int im_voice_left1 = 1630;
        /**
         * 1631 is the highest drawable value. A new name that sorts after this one would take 1632
         * and keep the one-apart sequence.
         */
        public static final int im_voice_left2 = 1631;
    }

    /**
     * Id constants follow the same rule as the drawables: one apart, in ascending name order, and
     * all distinct. They run from 2566 to 2651, which makes 86 entries. The names mix several
     * casing styles, such as useLogo, viewBorder and wrap_content. Each name must be kept exactly
     * as written, because readers refer to the field by its spelling.
     */
    public static final class id {
        /**
         * 2566 is the lowest id value. It is well above the last drawable value, 1631, so ids and
         * drawables never collide even though each class is numbered on its own.
         */
        public static final int txt_delete_history = 2566;
        public static final int txt_detail = 2567;
        public static final int txt_fund_amount = 2568;
        public static final int txt_group_name = 2569;
        public static final int txt_group_name_right = 2570;
        public static final int txt_group_omaha_label = 2571;
        public static final int txt_group_time = 2572;
        /**
         * The spelling of this name has to stay as it is. Renaming it changes the field that every
         * reader refers to, and any class compiled against the old name will no longer compile.
         */
        public static final int txt_histoyr_credit = 2573;
        public static final int txt_insurance = 2574;
        public static final int txt_member_flag = 2575;
        public static final int txt_message_alert = 2576;
        public static final int txt_msg = 2577;
        public static final int txt_msg_tip = 2578;
        public static final int txt_name = 2579;
        public static final int txt_nick = 2580;
        public static final int txt_operator = 2581;
        public static final int txt_opt_time = 2582;
        public static final int txt_result = 2583;
        public static final int txt_subtitle = 2584;
        public static final int txt_time = 2585;
        public static final int txt_time_center = 2586;
        public static final int txt_time_top = 2587;
        public static final int txt_tip_message = 2588;
        public static final int txt_title = 2589;
        public static final int txt_type = 2590;
        public static final int txt_unread_count = 2591;
        public static final int txt_voice_duration = 2592;
        /**
         * The sorting is case-sensitive name order. Here the entries starting with "u" run in
         * order: ucrop, its underscore-suffixed forms, then unchecked, underline, uniform and up.
         */
        public static final int ucrop = 2593;
        public static final int ucrop_frame = 2594;
        public static final int ucrop_multiple = 2595;
        public static final int ucrop_photobox = 2596;
        public static final int unchecked = 2597;
        public static final int underline = 2598;
        public static final int uniform = 2599;
        public static final int up = 2600;
        /**
         * useLogo sorts after up because 'p' comes before 's'. The capital letter in the middle
         * does not affect where the name falls.
         */
        public static final int useLogo = 2601;
        public static final int vertical_only = 2602;
        public static final int video_line = 2603;
        public static final int viewBorder = 2604;
        public static final int view_add = 2605;
        public static final int view_chips = 2606;
        /**
         * These view_club_message_header_ names share a long prefix, so their order is decided by
         * the suffix after it. For example, club_layout comes before club_layout_container, since
         * a shorter name sorts ahead of a longer name that begins with it.
         */
        public static final int view_club_message_header_club_layout = 2607;
        public static final int view_club_message_header_club_layout_container = 2608;
        public static final int view_club_message_header_club_layout_icon = 2609;
        public static final int view_club_message_header_club_layout_subtitle = 2610;
        public static final int view_club_message_header_club_layout_title = 2611;
        public static final int view_club_message_header_club_layout_txt_time_top = 2612;
        public static final int view_club_message_header_club_layout_unread_count = 2613;
        public static final int view_club_message_header_tribe_layout = 2614;
        public static final int view_club_message_header_tribe_layout_icon_container = 2615;
        public static final int view_club_message_header_tribe_layout_img_icon = 2616;
        public static final int view_club_message_header_tribe_layout_txt_unread_count = 2617;
        public static final int view_control_chips_layout_icon_container = 2618;
        public static final int view_control_chips_layout_img_icon = 2619;
        public static final int view_control_chips_layout_txt_unread_count = 2620;
        public static final int view_control_chips_tribe_layout = 2621;
        public static final int view_current_select = 2622;
        public static final int view_ic_coin = 2623;
        public static final int view_overlay = 2624;
        public static final int view_recharge = 2625;
        public static final int view_transition = 2626;
        public static final int view_tree_lifecycle_owner = 2627;
        public static final int view_tree_saved_state_registry_owner = 2628;
        public static final int view_tree_view_model_store_owner = 2629;
        public static final int visible = 2630;
        public static final int visible_removing_fragment_view_tag = 2631;
        public static final int voice_indicator = 2632;
        public static final int voice_normal = 2633;
        public static final int voice_progress = 2634;
        public static final int voice_progress_bg = 2635;
        public static final int voice_unread_tip = 2636;
        public static final int vs_contacts_search_view = 2637;
        public static final int web_content = 2638;
        public static final int webview = 2639;
        public static final int west = 2640;
        /**
         * withText comes before wrap because 'i' sorts before 'r'. The capital T plays no part in
         * this position.
         */
        public static final int withText = 2641;
        public static final int wrap = 2642;
        /**
         * wrap_content and wrap_content_constrained are separate constants, 2643 and 2644, even
         * though one name begins with the other. Matching ids by name prefix would therefore treat
         * the two as the same.
         */
        public static final int wrap_content = 2643;
        public static final int wrap_content_constrained = 2644;
        public static final int wrapper_controls = 2645;
        public static final int wrapper_reset_rotate = 2646;
        public static final int wrapper_rotate_by_angle = 2647;
        public static final int wrapper_states = 2648;
        public static final int x_left = 2649;
        public static final int x_right = 2650;
        /**
         * 2651 is the highest id value. year is the last name in sort order, so a new id added at
         * the end would take 2652.
         */
        public static final int year = 2651;
    }
}
