/*
 * Carries the settings and state of one room as a plain Serializable value. The constructor fills
 * twenty-eight fields in one call, and seven further option fields (shortCard through straddle)
 * are set only through their setters. Every field has a getter and a setter. The int constants
 * name room-kind, match-kind and status codes; the class itself never compares a field with them
 * and never checks any value. toString prints the twenty-eight constructor fields, so the seven
 * option fields do not appear in its output.
 */
package com.evsavel.starpoker.data;

import java.io.Serializable;

/**
 * Declaring the many-argument constructor removes Java's implicit no-argument one, so new
 * instances must be built through that constructor with every value supplied.
 */
public class RoomInfoBean implements Serializable {
    public static final int MATCH_TYPE_RELATE = 0; // 相关联比赛
    public static final int MATCH_TYPR_MINE = 1;// 我的比赛
    /**
     * STATUS_PLAYING and STATUS_WAITING reuse the values 1 and 0 of the two match-kind codes
     * above, so a bare 0 or 1 does not tell which set it belongs to; compare against the named
     * constant that fits the field.
     */
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_WAITING = 0;
    /**
     * Room-kind codes come in common and club pairs per game family, with the club code one above
     * the common code (0/1, 3/4, 5/6, 7/8, 9/10); the MTT pair does not follow this, with official
     * at 11 and common at 12, and 2 is not assigned.
     */
    public static final int TYPE_AOF_ROOM_CLUB = 10;
    public static final int TYPE_AOF_ROOM_COMMON = 9;
    public static final int TYPE_MTT_ROOM_COMMON = 12;
    public static final int TYPE_MTT_ROOM_OFFICIAL = 11;
    public static final int TYPE_OMAHA_ROOM_CLUB = 6;
    public static final int TYPE_OMAHA_ROOM_COMMON = 5;
    public static final int TYPE_PINEAPPLE_ROOM_CLUB = 8;
    public static final int TYPE_PINEAPPLE_ROOM_COMMON = 7;
    public static final int TYPE_ROOM_CLUB = 1;
    public static final int TYPE_ROOM_COMMON = 0;
    /**
     * The two title codes are negative, below every other room code, so they cannot collide with a
     * room kind.
     */
    public static final int TYPE_ROOM_MY_TITLE = -1;
    public static final int TYPE_ROOM_RELATE_TITLE = -2;
    /**
     * TYPE_ROOM_UNKNOW sits apart at 100, so codes 13 to 99 remain free for new room kinds without
     * overlapping it.
     */
    public static final int TYPE_ROOM_UNKNOW = 100;
    public static final int TYPE_SNG_ROOM_CLUB = 4;
    public static final int TYPE_SNG_ROOM_COMMON = 3;
    private int apply_status;
    private int big_blind;
    private int bring_chip;
    private String club_name;
    private int control;
    private int create_time;
    private int creator_id;
    private int game_status;
    /**
     * id is the only identifier held as a String; creator_id and club_id are ints, so id needs
     * equals while those compare with ==.
     */
    private String id;
    private int idou;
    private int insurance;
    private int is_start;
    private int match_type;
    private int max_rate;
    private int min_rate;
    private int official_club;
    private String onwer_head;
    private int pause;
    private int player_count;
    private int qianzhu;
    private int reside_time;
    private String room_master;
    private String room_name;
    private int room_people;
    private int room_type;
    private int small_blind;
    private int source_type;

    //是否开启短牌 1为开启 0默认不开启
    private int shortCard;
    //是否开启比赛聚宝盆功能:1开启，0不开启
    private int isjackpot;
    private int maxPlayTime;//短牌最多牌局数
    private int muck_switch;//是否限制亮牌.0 无限制,1限制
    /**
     * ip, gps and straddle are outside the constructor and toString, like the four option fields
     * above, so they stay 0 until their setters run.
     */
    private int ip;
    private int gps;
    private int straddle;
    private int club_id;

    public int getClub_id() {
        return club_id;
    }

    public void setClub_id(int club_id) {
        this.club_id = club_id;
    }

    /**
     * String fields print inside single quotes, and a null one prints as null within the quotes;
     * int fields print bare.
     */
    @Override
    public String toString() {
        return "RoomInfoBean{" +
                "apply_status=" + apply_status +
                ", big_blind=" + big_blind +
                ", bring_chip=" + bring_chip +
                ", club_name='" + club_name + '\'' +
                ", control=" + control +
                ", create_time=" + create_time +
                ", creator_id=" + creator_id +
                ", game_status=" + game_status +
                ", id='" + id + '\'' +
                ", idou=" + idou +
                ", insurance=" + insurance +
                ", is_start=" + is_start +
                ", match_type=" + match_type +
                ", max_rate=" + max_rate +
                ", min_rate=" + min_rate +
                ", official_club=" + official_club +
                ", onwer_head='" + onwer_head + '\'' +
                ", pause=" + pause +
                ", player_count=" + player_count +
                ", qianzhu=" + qianzhu +
                ", reside_time=" + reside_time +
                ", room_master='" + room_master + '\'' +
                ", room_name='" + room_name + '\'' +
                ", room_people=" + room_people +
                ", room_type=" + room_type +
                ", small_blind=" + small_blind +
                ", source_type=" + source_type +
                ", club_id=" + club_id +
                '}';
    }

    /**
     * Parameters follow the alphabetical order of the first field block, with club_id added last.
     * All but five are int, so swapping two neighbouring int arguments still compiles and silently
     * stores values in the wrong fields; keep the order exact.
     */
    public RoomInfoBean(int apply_status, int big_blind, int bring_chip,
                        String club_name, int control, int create_time, int creator_id,
                        int game_status, String id, int idou, int insurance,
                        int is_start, int match_type, int max_rate, int min_rate,
                        int official_club, String onwer_head, int pause,
                        int player_count, int qianzhu, int reside_time,
                        String room_master, String room_name, int room_people,
                        int room_type, int small_blind, int source_type, int club_id) {
        super();
        this.apply_status = apply_status;
        this.big_blind = big_blind;
        this.bring_chip = bring_chip;
        this.club_name = club_name;
        this.control = control;
        this.create_time = create_time;
        this.creator_id = creator_id;
        this.game_status = game_status;
        this.id = id;
        this.idou = idou;
        this.insurance = insurance;
        this.is_start = is_start;
        this.match_type = match_type;
        this.max_rate = max_rate;
        this.min_rate = min_rate;
        this.official_club = official_club;
        this.onwer_head = onwer_head;
        this.pause = pause;
        this.player_count = player_count;
        this.qianzhu = qianzhu;
        this.reside_time = reside_time;
        this.room_master = room_master;
        this.room_name = room_name;
        this.room_people = room_people;
        this.room_type = room_type;
        this.small_blind = small_blind;
        this.source_type = source_type;
        this.club_id = club_id;
    }

    /**
     * The option-field accessors pass values through unchanged, and the 0/1 meanings in the field
     * notes are not enforced, so any int stored here comes back as is.
     */
    public int getShortCard() {
        return shortCard;
    }

    public void setShortCard(int shortCard) {
        this.shortCard = shortCard;
    }

    public int getIsjackpot() {
        return isjackpot;
    }

    public void setIsjackpot(int isjackpot) {
        this.isjackpot = isjackpot;
    }

    public int getMaxPlayTime() {
        return maxPlayTime;
    }

    public void setMaxPlayTime(int maxPlayTime) {
        this.maxPlayTime = maxPlayTime;
    }

    public int getMuck_switch() {
        return muck_switch;
    }

    public void setMuck_switch(int muck_switch) {
        this.muck_switch = muck_switch;
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getStraddle() {
        return straddle;
    }

    public void setStraddle(int straddle) {
        this.straddle = straddle;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public int getBig_blind() {
        return big_blind;
    }

    public void setBig_blind(int big_blind) {
        this.big_blind = big_blind;
    }

    public int getBring_chip() {
        return bring_chip;
    }

    public void setBring_chip(int bring_chip) {
        this.bring_chip = bring_chip;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public int getGame_status() {
        return game_status;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    /**
     * Returns the String id as stored; it may be null if the constructor or setId received null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIdou() {
        return idou;
    }

    public void setIdou(int idou) {
        this.idou = idou;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getIs_start() {
        return is_start;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public int getMatch_type() {
        return match_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }

    public int getMax_rate() {
        return max_rate;
    }

    public void setMax_rate(int max_rate) {
        this.max_rate = max_rate;
    }

    public int getMin_rate() {
        return min_rate;
    }

    public void setMin_rate(int min_rate) {
        this.min_rate = min_rate;
    }

    public int getOfficial_club() {
        return official_club;
    }

    public void setOfficial_club(int official_club) {
        this.official_club = official_club;
    }

    public String getOnwer_head() {
        return onwer_head;
    }

    public void setOnwer_head(String onwer_head) {
        this.onwer_head = onwer_head;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(int player_count) {
        this.player_count = player_count;
    }

    public int getQianzhu() {
        return qianzhu;
    }

    public void setQianzhu(int qianzhu) {
        this.qianzhu = qianzhu;
    }

    public int getReside_time() {
        return reside_time;
    }

    public void setReside_time(int reside_time) {
        this.reside_time = reside_time;
    }

    public String getRoom_master() {
        return room_master;
    }

    public void setRoom_master(String room_master) {
        this.room_master = room_master;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getRoom_people() {
        return room_people;
    }

    public void setRoom_people(int room_people) {
        this.room_people = room_people;
    }

    public int getRoom_type() {
        return room_type;
    }

    /**
     * Accepts any int, including values such as 2 that have no constant above.
     */
    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public int getSmall_blind() {
        return small_blind;
    }

    public void setSmall_blind(int small_blind) {
        this.small_blind = small_blind;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }
}
