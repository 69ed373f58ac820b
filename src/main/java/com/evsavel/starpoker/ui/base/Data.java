/*
 * Process-wide static store shared by the screens. It holds fixed tables (take-in multipliers,
 * delay minutes, hand-type strings and icons, card drawables indexed by card number 0..51) and
 * mutable session state (login fields, server addresses, player and room maps, end-of-game
 * results). Other classes write state through the setters or public fields and read it back
 * anywhere, so a value lives until it is overwritten or until logoutAccount resets the session
 * part and wipes the saved quick-login token. The active card deck is picked when the class loads
 * and again whenever updateCardsRes is called. Helpers for chip text, URL query strings, MD5 hex
 * and a one-shot follow-up screen sit alongside.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bd.mobogame.im.IMManager;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;
import com.zennebex.net.Registration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据：登录会话、服务器地址、房间数据、牌面资源
 */
public class Data {
    // 微信
    public static final String WeChat_AppID = "YOUR_WECHAT_APP_ID";
    public static final String WeChat_Partner_ID = "YOUR_WECHAT_PARTNER_ID";
    public static final String WeChat_Login_Scope = "snsapi_userinfo";

    // 房间路径
    public static final int room_path_common = 1;
    public static final int room_path_aof_common = 2;
    public static final int room_path_sng = 3;
    public static final int room_path_mtt = 4;
    public static final int room_path_omaha = 5;
    public static final int room_path_pineapple = 6;

    // 带入倍数
    public static final int[] TAKE_IN_RATE = {1, 2, 3, 4, 5};
    /**
     * The pineapple pair below repeats this split between a short and a longer multiplier list,
     * with PINE_TAKE_IN_RATE stopping at 4.
     */
    public static final int[] TAKE_IN_ADV_RATE = {1, 2, 3, 4, 5, 6, 8, 10};
    public static final int[] PINE_TAKE_IN_RATE = {1, 2, 3, 4};
    public static final int[] PINE_TAKE_IN_ADV_RATE = {1, 2, 3, 4, 5, 6, 8, 10};
    // 牌局延时（分钟）
    public static final int[] GAME_DELAY_MINS = {0, 30, 60, 90, 120};
    // AOF 固定加注（大盲倍数）
    public static final int aofRaiseNum = 8;

    // 牌型提示，下标为牌型 - 1
    public static final int[] win_tips = {
            R.string.win_type_1, R.string.win_type_2, R.string.win_type_3, R.string.win_type_4,
            R.string.win_type_5, R.string.win_type_6, R.string.win_type_7, R.string.win_type_8,
            R.string.win_type_9, R.string.win_type_10,
    };
    /**
     * Parallel to win_tips: both hold ten entries in the same order, so hand type t uses
     * win_tips[t - 1] and win_icons[t - 1]; type 1 reads index 0, type 10 reads index 9, and a
     * type of 0 or 11 would throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] win_icons = {
            R.drawable.pa_win_type_1, R.drawable.pa_win_type_2, R.drawable.pa_win_type_3, R.drawable.pa_win_type_4,
            R.drawable.pa_win_type_5, R.drawable.pa_win_type_6, R.drawable.pa_win_type_7, R.drawable.pa_win_type_8,
            R.drawable.pa_win_type_9, R.drawable.pa_win_type_10,
    };

    // 牌 0..51，同 CardInfo：花色 = 牌/13（0 方块，1 梅花，2 红桃，3 黑桃），点数 = 牌%13（0 为 2，12 为 A）
    private static final int[] normalCards = {
            R.drawable.poker_d2, R.drawable.poker_d3, R.drawable.poker_d4, R.drawable.poker_d5,
            R.drawable.poker_d6, R.drawable.poker_d7, R.drawable.poker_d8, R.drawable.poker_d9,
            R.drawable.poker_d10, R.drawable.poker_dj, R.drawable.poker_dq, R.drawable.poker_dk,
            R.drawable.poker_da, R.drawable.poker_c2, R.drawable.poker_c3, R.drawable.poker_c4,
            R.drawable.poker_c5, R.drawable.poker_c6, R.drawable.poker_c7, R.drawable.poker_c8,
            R.drawable.poker_c9, R.drawable.poker_c10, R.drawable.poker_cj, R.drawable.poker_cq,
            R.drawable.poker_ck, R.drawable.poker_ca, R.drawable.poker_h2, R.drawable.poker_h3,
            R.drawable.poker_h4, R.drawable.poker_h5, R.drawable.poker_h6, R.drawable.poker_h7,
            R.drawable.poker_h8, R.drawable.poker_h9, R.drawable.poker_h10, R.drawable.poker_hj,
            R.drawable.poker_hq, R.drawable.poker_hk, R.drawable.poker_ha, R.drawable.poker_s2,
            R.drawable.poker_s3, R.drawable.poker_s4, R.drawable.poker_s5, R.drawable.poker_s6,
            R.drawable.poker_s7, R.drawable.poker_s8, R.drawable.poker_s9, R.drawable.poker_s10,
            R.drawable.poker_sj, R.drawable.poker_sq, R.drawable.poker_sk, R.drawable.poker_sa,
    };
    /**
     * Same 52-entry order as normalCards, so one card number selects the matching face in either
     * deck and updateCardsRes can swap decks without any index change; card 14 is suit 14/13 = 1
     * and rank 14%13 = 1, the three of clubs, in both arrays.
     */
    private static final int[] fourColorCards = {
            R.drawable.poker4_d2, R.drawable.poker4_d3, R.drawable.poker4_d4, R.drawable.poker4_d5,
            R.drawable.poker4_d6, R.drawable.poker4_d7, R.drawable.poker4_d8, R.drawable.poker4_d9,
            R.drawable.poker4_d10, R.drawable.poker4_dj, R.drawable.poker4_dq, R.drawable.poker4_dk,
            R.drawable.poker4_da, R.drawable.poker4_c2, R.drawable.poker4_c3, R.drawable.poker4_c4,
            R.drawable.poker4_c5, R.drawable.poker4_c6, R.drawable.poker4_c7, R.drawable.poker4_c8,
            R.drawable.poker4_c9, R.drawable.poker4_c10, R.drawable.poker4_cj, R.drawable.poker4_cq,
            R.drawable.poker4_ck, R.drawable.poker4_ca, R.drawable.poker4_h2, R.drawable.poker4_h3,
            R.drawable.poker4_h4, R.drawable.poker4_h5, R.drawable.poker4_h6, R.drawable.poker4_h7,
            R.drawable.poker4_h8, R.drawable.poker4_h9, R.drawable.poker4_h10, R.drawable.poker4_hj,
            R.drawable.poker4_hq, R.drawable.poker4_hk, R.drawable.poker4_ha, R.drawable.poker4_s2,
            R.drawable.poker4_s3, R.drawable.poker4_s4, R.drawable.poker4_s5, R.drawable.poker4_s6,
            R.drawable.poker4_s7, R.drawable.poker4_s8, R.drawable.poker4_s9, R.drawable.poker4_s10,
            R.drawable.poker4_sj, R.drawable.poker4_sq, R.drawable.poker4_sk, R.drawable.poker4_sa,
    };
    /**
     * Points at one of the two private decks and is reassigned by updateCardsRes; code that copies
     * this reference keeps the old deck after the setting changes, so read Data.cards at draw
     * time.
     */
    public static int[] cards = normalCards;
    /**
     * String labels in the same 52-card order as the image decks, so cardsNumber[n] names the card
     * drawn from cards[n].
     */
    public static final int[] cardsNumber = {
            R.string.card_d2, R.string.card_d3, R.string.card_d4, R.string.card_d5, R.string.card_d6, R.string.card_d7,
            R.string.card_d8, R.string.card_d9, R.string.card_d10, R.string.card_dj, R.string.card_dq, R.string.card_dk,
            R.string.card_da, R.string.card_c2, R.string.card_c3, R.string.card_c4, R.string.card_c5, R.string.card_c6,
            R.string.card_c7, R.string.card_c8, R.string.card_c9, R.string.card_c10, R.string.card_cj, R.string.card_cq,
            R.string.card_ck, R.string.card_ca, R.string.card_h2, R.string.card_h3, R.string.card_h4, R.string.card_h5,
            R.string.card_h6, R.string.card_h7, R.string.card_h8, R.string.card_h9, R.string.card_h10, R.string.card_hj,
            R.string.card_hq, R.string.card_hk, R.string.card_ha, R.string.card_s2, R.string.card_s3, R.string.card_s4,
            R.string.card_s5, R.string.card_s6, R.string.card_s7, R.string.card_s8, R.string.card_s9, R.string.card_s10,
            R.string.card_sj, R.string.card_sq, R.string.card_sk, R.string.card_sa,
    };
    // 大菠萝：52 黑王，53 红王
    public static final int[] paCards = {
            R.drawable.pa_poker_d2, R.drawable.pa_poker_d3, R.drawable.pa_poker_d4, R.drawable.pa_poker_d5,
            R.drawable.pa_poker_d6, R.drawable.pa_poker_d7, R.drawable.pa_poker_d8, R.drawable.pa_poker_d9,
            R.drawable.pa_poker_d10, R.drawable.pa_poker_dj, R.drawable.pa_poker_dq, R.drawable.pa_poker_dk,
            R.drawable.pa_poker_da, R.drawable.pa_poker_c2, R.drawable.pa_poker_c3, R.drawable.pa_poker_c4,
            R.drawable.pa_poker_c5, R.drawable.pa_poker_c6, R.drawable.pa_poker_c7, R.drawable.pa_poker_c8,
            R.drawable.pa_poker_c9, R.drawable.pa_poker_c10, R.drawable.pa_poker_cj, R.drawable.pa_poker_cq,
            R.drawable.pa_poker_ck, R.drawable.pa_poker_ca, R.drawable.pa_poker_h2, R.drawable.pa_poker_h3,
            R.drawable.pa_poker_h4, R.drawable.pa_poker_h5, R.drawable.pa_poker_h6, R.drawable.pa_poker_h7,
            R.drawable.pa_poker_h8, R.drawable.pa_poker_h9, R.drawable.pa_poker_h10, R.drawable.pa_poker_hj,
            R.drawable.pa_poker_hq, R.drawable.pa_poker_hk, R.drawable.pa_poker_ha, R.drawable.pa_poker_s2,
            R.drawable.pa_poker_s3, R.drawable.pa_poker_s4, R.drawable.pa_poker_s5, R.drawable.pa_poker_s6,
            R.drawable.pa_poker_s7, R.drawable.pa_poker_s8, R.drawable.pa_poker_s9, R.drawable.pa_poker_s10,
            R.drawable.pa_poker_sj, R.drawable.pa_poker_sq, R.drawable.pa_poker_sk, R.drawable.pa_poker_sa,
            R.drawable.pa_poker_joker_black, R.drawable.pa_poker_joker_red,
    };
    /**
     * Only 52 entries, indexed by the ordinary card number 0..51; unlike paCards there is no slot
     * for 52 or 53, so a joker's own number cannot index this table.
     */
    public static final int[] paBlackJokerCards = {
            R.drawable.pa_joker_black_d2, R.drawable.pa_joker_black_d3, R.drawable.pa_joker_black_d4, R.drawable.pa_joker_black_d5,
            R.drawable.pa_joker_black_d6, R.drawable.pa_joker_black_d7, R.drawable.pa_joker_black_d8, R.drawable.pa_joker_black_d9,
            R.drawable.pa_joker_black_d10, R.drawable.pa_joker_black_dj, R.drawable.pa_joker_black_dq, R.drawable.pa_joker_black_dk,
            R.drawable.pa_joker_black_da, R.drawable.pa_joker_black_c2, R.drawable.pa_joker_black_c3, R.drawable.pa_joker_black_c4,
            R.drawable.pa_joker_black_c5, R.drawable.pa_joker_black_c6, R.drawable.pa_joker_black_c7, R.drawable.pa_joker_black_c8,
            R.drawable.pa_joker_black_c9, R.drawable.pa_joker_black_c10, R.drawable.pa_joker_black_cj, R.drawable.pa_joker_black_cq,
            R.drawable.pa_joker_black_ck, R.drawable.pa_joker_black_ca, R.drawable.pa_joker_black_h2, R.drawable.pa_joker_black_h3,
            R.drawable.pa_joker_black_h4, R.drawable.pa_joker_black_h5, R.drawable.pa_joker_black_h6, R.drawable.pa_joker_black_h7,
            R.drawable.pa_joker_black_h8, R.drawable.pa_joker_black_h9, R.drawable.pa_joker_black_h10, R.drawable.pa_joker_black_hj,
            R.drawable.pa_joker_black_hq, R.drawable.pa_joker_black_hk, R.drawable.pa_joker_black_ha, R.drawable.pa_joker_black_s2,
            R.drawable.pa_joker_black_s3, R.drawable.pa_joker_black_s4, R.drawable.pa_joker_black_s5, R.drawable.pa_joker_black_s6,
            R.drawable.pa_joker_black_s7, R.drawable.pa_joker_black_s8, R.drawable.pa_joker_black_s9, R.drawable.pa_joker_black_s10,
            R.drawable.pa_joker_black_sj, R.drawable.pa_joker_black_sq, R.drawable.pa_joker_black_sk, R.drawable.pa_joker_black_sa,
    };
    /**
     * Same layout as paBlackJokerCards: 52 entries keyed by card number 0..51.
     */
    public static final int[] paRedJokerCards = {
            R.drawable.pa_joker_red_d2, R.drawable.pa_joker_red_d3, R.drawable.pa_joker_red_d4, R.drawable.pa_joker_red_d5,
            R.drawable.pa_joker_red_d6, R.drawable.pa_joker_red_d7, R.drawable.pa_joker_red_d8, R.drawable.pa_joker_red_d9,
            R.drawable.pa_joker_red_d10, R.drawable.pa_joker_red_dj, R.drawable.pa_joker_red_dq, R.drawable.pa_joker_red_dk,
            R.drawable.pa_joker_red_da, R.drawable.pa_joker_red_c2, R.drawable.pa_joker_red_c3, R.drawable.pa_joker_red_c4,
            R.drawable.pa_joker_red_c5, R.drawable.pa_joker_red_c6, R.drawable.pa_joker_red_c7, R.drawable.pa_joker_red_c8,
            R.drawable.pa_joker_red_c9, R.drawable.pa_joker_red_c10, R.drawable.pa_joker_red_cj, R.drawable.pa_joker_red_cq,
            R.drawable.pa_joker_red_ck, R.drawable.pa_joker_red_ca, R.drawable.pa_joker_red_h2, R.drawable.pa_joker_red_h3,
            R.drawable.pa_joker_red_h4, R.drawable.pa_joker_red_h5, R.drawable.pa_joker_red_h6, R.drawable.pa_joker_red_h7,
            R.drawable.pa_joker_red_h8, R.drawable.pa_joker_red_h9, R.drawable.pa_joker_red_h10, R.drawable.pa_joker_red_hj,
            R.drawable.pa_joker_red_hq, R.drawable.pa_joker_red_hk, R.drawable.pa_joker_red_ha, R.drawable.pa_joker_red_s2,
            R.drawable.pa_joker_red_s3, R.drawable.pa_joker_red_s4, R.drawable.pa_joker_red_s5, R.drawable.pa_joker_red_s6,
            R.drawable.pa_joker_red_s7, R.drawable.pa_joker_red_s8, R.drawable.pa_joker_red_s9, R.drawable.pa_joker_red_s10,
            R.drawable.pa_joker_red_sj, R.drawable.pa_joker_red_sq, R.drawable.pa_joker_red_sk, R.drawable.pa_joker_red_sa,
    };

    // 登录
    public static String token;
    /**
     * These login fields are public and written directly by other classes. logoutAccount nulls
     * token, passWord and OpenID and clears isFirstLogin, while loginType, LoginFlag, teachhonus
     * and ip keep their last values.
     */
    public static String passWord;
    public static String OpenID;
    public static int loginType;
    public static int LoginFlag;
    public static boolean isFirstLogin;
    public static int teachhonus;
    public static String ip;

    // 设置与房间状态
    public static int soundVolume = 7;
    public static int sitdownflag;
    public static int checkVersionflag;
    public static int whoStart;
    public static boolean isAofRoom;
    public static int aofRoomBigBilnd;
    public static int aofRoomGroupBet;
    public static String mttWebviewClickAction = "";
    public static int sngStartRoom;
    public static String sngStartRoomId = "";
    /**
     * Shared by reference and never replaced or cleared in this class, not even by logoutAccount,
     * so its entries outlive a logout.
     */
    public static HashMap<String, Object> gameMap = new HashMap<String, Object>();

    private static int userId;
    private static int userType;
    private static int width;
    private static int height;
    private static int tablePeople;
    private static int preChips;
    /**
     * These three maps start empty, so their getters return null only if a caller passed null to a
     * setter. logoutAccount replaces them with new empty maps instead of clearing them, so a
     * reference taken earlier still holds the previous account's entries.
     */
    private static HashMap<String, Object> mydata = new HashMap<String, Object>();
    private static HashMap<String, Object> otherPeopleData = new HashMap<String, Object>();
    private static HashMap<String, Object> createRoomData = new HashMap<String, Object>();
    /**
     * Unlike the other maps this one starts null and logoutAccount leaves it alone;
     * getMttFinalData returns null until setMttFinalData runs.
     */
    private static HashMap mttFinalData;
    private static HashMap<Integer, Object> mttAllMatchPeople = new HashMap<Integer, Object>();
    /**
     * No setter exists; callers fill and empty the list returned by getStoreDataList in place, and
     * logout does not reset it.
     */
    private static List storeDataList = new ArrayList();
    /**
     * Both arrays are {ip, port} pairs and stay null until set; logoutAccount passes
     * resourceServer to Registration before nulling both, so a read after logout returns null.
     */
    private static Object[] resourceServer;
    private static Object[] gameServer;
    private static CommClasses.CheckVersionData checkVersionData;
    /**
     * End-of-game results stored by one screen for another to show; each stays until the next set
     * and survives logout.
     */
    private static CommClasses.RoomEndInfo roomFinishDataMap;
    private static CommClasses.SngRoomEndInfo sngRoomFinishDataMap;
    private static CommClasses.PineappleRoomEndInfo pineappleRoomFinishDataMap;
    /**
     * A screen class waiting to be opened once the main screen starts; null means nothing is
     * pending.
     */
    private static Class<? extends Activity> startActivityAfterMainActivity;

    public static int getUserId() {
        return userId;
    }

    public static void setUserId(int id) {
        userId = id;
    }

    public static int getUserType() {
        return userType;
    }

    public static void setUserType(int type) {
        userType = type;
    }

    /**
     * Returns the live map, not a copy: writes through it change the session data every other
     * reader sees.
     */
    public static HashMap<String, Object> getMydata() {
        return mydata;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show up here too.
     */
    public static void setMyData(HashMap<String, Object> map) {
        mydata = map;
    }

    public static String getNickName() {
        // Falls back to an empty string when there is no "nick" entry or it maps to null; other
        // types are turned to text with toString, so a numeric nick 42 gives "42".
        Object nick = mydata.get("nick");
        return nick == null ? "" : nick.toString();
    }

    public static HashMap<String, Object> getOtherPeopleData() {
        return otherPeopleData;
    }

    public static void setOtherPeopleData(HashMap<String, Object> map) {
        otherPeopleData = map;
    }

    public static HashMap<String, Object> getCreateRoomData() {
        return createRoomData;
    }

    public static void setCreateRoomData(HashMap<String, Object> map) {
        createRoomData = map;
    }

    /** {ip, port} */
    public static Object[] getResourceServer() {
        return resourceServer;
    }

    public static void setResourceServer(Object[] server) {
        resourceServer = server;
    }

    /** {ip, port} */
    public static Object[] getGameServer() {
        return gameServer;
    }

    public static void setGameServer(Object[] server) {
        gameServer = server;
    }

    public static CommClasses.CheckVersionData getCheckVersionData() {
        return checkVersionData;
    }

    public static void setCheckVersionData(CommClasses.CheckVersionData data) {
        checkVersionData = data;
    }

    public static CommClasses.RoomEndInfo getRoomFinishDataMap() {
        return roomFinishDataMap;
    }

    public static void setRoomFinishDataMap(CommClasses.RoomEndInfo data) {
        roomFinishDataMap = data;
    }

    public static CommClasses.SngRoomEndInfo getSngRoomFinishDataMap() {
        return sngRoomFinishDataMap;
    }

    public static void setSngRoomFinishDataMap(CommClasses.SngRoomEndInfo data) {
        sngRoomFinishDataMap = data;
    }

    public static CommClasses.PineappleRoomEndInfo getPineappleRoomFinishDataMap() {
        return pineappleRoomFinishDataMap;
    }

    public static void setPineappleRoomFinishDataMap(CommClasses.PineappleRoomEndInfo data) {
        pineappleRoomFinishDataMap = data;
    }

    public static HashMap getMttFinalData() {
        return mttFinalData;
    }

    public static void setMttFinalData(HashMap data) {
        mttFinalData = data;
    }

    public static HashMap<Integer, Object> getMttAllMatchPeople() {
        return mttAllMatchPeople;
    }

    public static void setMttAllMatchPeople(HashMap<Integer, Object> people) {
        mttAllMatchPeople = people;
    }

    public static List getStoreDataList() {
        return storeDataList;
    }

    public static int getTablePeople() {
        return tablePeople;
    }

    public static void setTablePeople(int people) {
        tablePeople = people;
    }

    public static void setPreChips(int chips) {
        preChips = chips;
    }

    /**
     * Stores the screen size for later reads through getWith and getHeight; both read 0 until this
     * runs.
     */
    public static void setWH(int w, int h) {
        width = w;
        height = h;
    }

    public static int getWith() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    static {
        // 启动时按已保存的设置选牌面
        if (MyApplication.getInstance() != null) {
            // Runs once when the class is first loaded; if the application instance does not exist
            // yet, the deck stays normalCards until updateCardsRes is called again.
            updateCardsRes();
        }
    }

    /**
     * 按设置选择普通或四色牌
     */
    public static void updateCardsRes() {
        // Reads the saved four-deck flag on each call: true selects fourColorCards, false selects
        // normalCards. Nothing else updates cards, so this must be called after that setting
        // changes.
        cards = MySharedPreferences.getTableSettingFourDeck(MyApplication.getInstance()) ? fourColorCards : normalCards;
    }

    /**
     * 服务费：带入的 10%
     */
    public static int getFee(int chips) {
        // Integer division truncates toward zero: 1999 chips gives 199, 9 gives 0, and -15 gives
        // -1.
        return chips / 10;
    }

    /**
     * 超过 10000 按千显示，保留一位截断的小数：12345 为 "12.3k"，20050 为 "20k"
     */
    public static String changeChipToThousand(int chipValue) {
        // Values of 10000 or less, negatives included, come back as plain digits.
        String gold = chipValue + "";
        // The test is strict: 10000 stays "10000" while 10001 becomes "10k".
        if (chipValue > 10000) {
            // temp is the hundreds digit, and lower digits are dropped rather than rounded: 10999
            // % 1000 = 999, and 999 / 100 = 9, giving "10.9k".
            int temp = chipValue % 1000 / 100;
            // A zero hundreds digit drops the decimal part entirely, so 31099 (31099 % 1000 / 100
            // = 0) yields "31k" rather than "31.0k".
            if (temp > 0) {
                gold = chipValue / 1000 + "." + temp + "k";
            } else {
                gold = chipValue / 1000 + "k";
            }
        }
        return gold;
    }

    /**
     * url 后接 ?k=v&k=v
     */
    public static StringBuffer appendUrlParam(String url, Map<String, String> params) {
        // Works on a copy of url in a new StringBuffer; a null or empty map returns that copy
        // unchanged.
        StringBuffer sb = new StringBuffer(url);
        if (params != null && !params.isEmpty()) {
            // Starts with '&' when url already holds a query, so "a?x=1" plus {k: "v w"} gives
            // "a?x=1&k=v%20w"; after the first pair every separator is '&'.
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Keys and values are percent-encoded separately, so an '&' or '=' inside them
                // cannot split a pair; pair order follows the map's iteration order.
                sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
                sep = '&';
            }
        }
        return sb;
    }

    /**
     * Reads the versionCode of this app's own package; 0 is returned only when the package manager
     * cannot find it.
     */
    public static int getVersionCode() {
        try {
            Context context = MyApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Returns 32 lowercase hex characters, or null if anything throws, including a null input
     * whose getBytes call raises NullPointerException.
     */
    public static String stringToMD5(String string) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On any failure, such as a missing or unreadable file, this returns an empty string, whereas
     * stringToMD5 returns null, so the two helpers report failure differently.
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The stream is closed in the finally block whether or not reading throws.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Feeds the digest up to 8192 bytes at a time, so a large file is never held in
                // memory whole; read returns -1 at end of file, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 prints "ff" instead of a negative
            // number, and %02x pads to two digits, so 10 prints "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void setStartActivityAfterMainActivity(Class<? extends Activity> cls) {
        // Only one screen is held; a second call before the main screen starts replaces the first.
        startActivityAfterMainActivity = cls;
    }

    /**
     * 主界面起来后打开之前登记的界面（一次）
     */
    public static void startActivityAfterMainActivity(Activity activity) {
        // Does nothing when nothing is pending.
        if (startActivityAfterMainActivity != null) {
            activity.startActivity(new Intent(activity, startActivityAfterMainActivity));
            // Cleared after the start so a later call, such as the main screen being created
            // again, does not reopen it.
            startActivityAfterMainActivity = null;
        }
    }

    /**
     * 退出账号：清除会话和保存的快速登录令牌；startSplash 为 true 时回到启动页
     */
    public static void logoutAccount(Context context, boolean startSplash) {
        // Resets the in-memory session first, then the network and chat layers, then the saved
        // quick-login token and user id, so the next launch finds no saved login.
        userId = 0;
        userType = 0;
        token = null;
        passWord = null;
        OpenID = null;
        isFirstLogin = false;
        mydata = new HashMap<String, Object>();
        otherPeopleData = new HashMap<String, Object>();
        createRoomData = new HashMap<String, Object>();
        // Must run before resourceServer is nulled on the next line, because it is passed the
        // current server.
        Registration.moueOutYetReg(resourceServer);
        resourceServer = null;
        gameServer = null;
        IMManager.getInstance().logout();
        MySharedPreferences.setQuickLoginToken(context, "");
        MySharedPreferences.setLoginUserId(context, 0);
        if (startSplash) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the application start the
            // splash screen; Android throws when an activity is started from outside an activity
            // without it.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
