/*
 * Holds a player's game statistics as parsed from JSON through Gson's field-name binding, which
 * the @SerializedName import ties this file to. UserPlayBean is the root; each of its fields is
 * one top-level key, read into a nested type or a list of nested types declared below it. Gson
 * fills the private fields directly by name, so each field name, or the @SerializedName value on
 * threeBet, must match its JSON key exactly, and the getters and setters serve only the rest of
 * the app. No type here computes anything: every rate, count and total is stored as the server
 * sent it. Absent keys leave objects and lists null and ints 0, so readers must check for null at
 * each level before going deeper.
 */
package com.evsavel.starpoker.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the payload, built by Gson through the implicit no-argument constructor, after which
 * each field is set separately. A partly filled instance is therefore normal when the server
 * leaves out a section, and nothing in this class checks that any section is present.
 */
public class UserPlayBean{

    /**
     * 用户牌局简介
     */
    private ProfitDataBean profitData;
    /**
     * 个人牌局分析（新的）
     */
    private PersonDeckDataBean personDeckData;
    /**
     * 个人牌局分析（旧的）
     */
    private List<PersionDataBean> persionData;
    /**
     * 主要数据统计
     */
    private List<MainDataBean> mainData;
    /**
     * allin统计
     */
    private List<AllinDataBean> allinData;
    /**
     * 是否是会员，1会员，0非会员
     */
    private String isVip;

    /**
     * Returns the flag as text, so compare it with string equality rather than as a number; it is
     * null when the isVip key is missing from the JSON.
     */
    public String getIsVip() {
        return isVip;
    }

    /**
     * Stores the given string unchanged; nothing limits it to the two values listed on the field,
     * so any text, including null, is accepted.
     */
    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Returns the held summary object itself, not a copy, so a change made through it is seen by
     * every holder of this bean; null when profitData was absent.
     */
    public ProfitDataBean getProfitData() {
        return profitData;
    }

    /**
     * Replaces the whole summary reference; nothing from the previous object is merged into the
     * new one.
     */
    public void setProfitData(ProfitDataBean profitData) {
        this.profitData = profitData;
    }

    /**
     * Null when the server sent no personDeckData, so callers must check it before reading any of
     * its entries.
     */
    public PersonDeckDataBean getPersonDeckData() {
        return personDeckData;
    }

    /**
     * Keeps the passed object by reference, so later edits to that object show up here too.
     */
    public void setPersonDeckData(PersonDeckDataBean personDeckData) {
        this.personDeckData = personDeckData;
    }

    /**
     * Returns the list this bean holds, so adding or removing items through it changes the bean's
     * data. It is null when the key is missing, which differs from an empty list for an empty JSON
     * array.
     */
    public List<PersionDataBean> getPersionData() {
        return persionData;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller and this bean then share
     * one list.
     */
    public void setPersionData(List<PersionDataBean> persionData) {
        this.persionData = persionData;
    }

    /**
     * Same sharing rule as the other list getters: the held list is returned, or null when
     * mainData was not sent.
     */
    public List<MainDataBean> getMainData() {
        return mainData;
    }

    public void setMainData(List<MainDataBean> mainData) {
        this.mainData = mainData;
    }

    /**
     * Returns the held all-in list, or null when allinData is missing; an empty JSON array gives
     * an empty list instead.
     */
    public List<AllinDataBean> getAllinData() {
        return allinData;
    }

    public void setAllinData(List<AllinDataBean> allinData) {
        this.allinData = allinData;
    }

    /**
     * Groups three time windows of the same ten figures plus a status code. The windows are three
     * separate classes with identical fields, so a method written for TotalBean cannot take a
     * MonthBean or WeekBean; code that shows all three must read each type on its own or copy the
     * values into one shared form.
     */
    public static class ProfitDataBean {

        /**
         * Each window is null on its own when its key is missing, so one window can be present
         * while the others are not.
         */
        private TotalBean total;
        private MonthBean month;
        private WeekBean week;
        /**
         * Status code sent with the windows. Its values are not interpreted in this file, and a
         * missing key reads as 0, so a 0 cannot be told apart from an absent status.
         */
        private int status;

        /**
         * The accessors list week before month, unlike the fields; this has no effect, because
         * Gson binds by field name and never by getter or declaration order.
         */
        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public WeekBean getWeek() {
            return week;
        }

        public void setWeek(WeekBean week) {
            this.week = week;
        }

        public MonthBean getMonth() {
            return month;
        }

        public void setMonth(MonthBean month) {
            this.month = month;
        }

        /**
         * Returns the stored code unchanged; no range is enforced on it.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * All-time window. Each field name is also its JSON key, so renaming a field makes it stop
         * filling and leaves it at 0, with no error raised, because Gson skips keys it cannot
         * match.
         */
        public static class TotalBean {
            /**
             * avg_100_profit :
             * total_hand : 0
             * avg_100_win_blind : 0
             * not_fanpai_win_rate : 0
             * tanpai_earn_rate : 0
             * fanpai_win_rate : 0
             * win_rate : 0
             * game_cnt : 0
             * tanpai_win_rate : 0
             * total_earn : 0
             */

            private int avg_100_profit;
            /**
             * Every figure in this window is an int, so each JSON value must be a whole number
             * within int range. A fraction such as 48.5, or a number beyond Integer.MAX_VALUE,
             * makes Gson throw and fails the whole parse instead of rounding or clipping.
             */
            private int total_hand;
            private int avg_100_win_blind;
            private int not_fanpai_win_rate;
            private int tanpai_earn_rate;
            private int fanpai_win_rate;
            /**
             * Kept as the server sent it and never derived from the counts here, so changing
             * total_hand or game_cnt through their setters leaves this rate as it was.
             */
            private int win_rate;
            /**
             * Stored separately from total_hand; nothing in this class relates the two counts, so
             * neither should be assumed to bound the other.
             */
            private int game_cnt;
            private int tanpai_win_rate;
            /**
             * Signed int, so a negative total passes through unchanged.
             */
            private int total_earn;

            /**
             * Plain field access. Gson does not call these methods, so logic added to a getter or
             * setter here would not run during parsing.
             */
            public int getAvg_100_profit() {
                return avg_100_profit;
            }

            public void setAvg_100_profit(int avg_100_profit) {
                this.avg_100_profit = avg_100_profit;
            }

            public int getTotal_hand() {
                return total_hand;
            }

            public void setTotal_hand(int total_hand) {
                this.total_hand = total_hand;
            }

            public int getAvg_100_win_blind() {
                return avg_100_win_blind;
            }

            public void setAvg_100_win_blind(int avg_100_win_blind) {
                this.avg_100_win_blind = avg_100_win_blind;
            }

            public int getNot_fanpai_win_rate() {
                return not_fanpai_win_rate;
            }

            public void setNot_fanpai_win_rate(int not_fanpai_win_rate) {
                this.not_fanpai_win_rate = not_fanpai_win_rate;
            }

            public int getTanpai_earn_rate() {
                return tanpai_earn_rate;
            }

            public void setTanpai_earn_rate(int tanpai_earn_rate) {
                this.tanpai_earn_rate = tanpai_earn_rate;
            }

            public int getFanpai_win_rate() {
                return fanpai_win_rate;
            }

            public void setFanpai_win_rate(int fanpai_win_rate) {
                this.fanpai_win_rate = fanpai_win_rate;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getGame_cnt() {
                return game_cnt;
            }

            public void setGame_cnt(int game_cnt) {
                this.game_cnt = game_cnt;
            }

            public int getTanpai_win_rate() {
                return tanpai_win_rate;
            }

            public void setTanpai_win_rate(int tanpai_win_rate) {
                this.tanpai_win_rate = tanpai_win_rate;
            }

            public int getTotal_earn() {
                return total_earn;
            }

            public void setTotal_earn(int total_earn) {
                this.total_earn = total_earn;
            }
        }

        /**
         * Month window, read from the month object, with the same ten keys and whole-number rule
         * as TotalBean. Because it is a separate type, a change to one window's fields has to be
         * repeated in the other two by hand, or the windows drift apart.
         */
        public static class MonthBean {
            /**
             * avg_100_profit :
             * total_hand : 0
             * avg_100_win_blind : 0
             * not_fanpai_win_rate : 0
             * tanpai_earn_rate : 0
             * fanpai_win_rate : 0
             * win_rate : 0
             * game_cnt : 0
             * tanpai_win_rate : 0
             * total_earn : 0
             */

            private int avg_100_profit;
            /**
             * A missing month object leaves the whole bean null on its parent, while a present
             * object that lacks one key leaves only that field at 0.
             */
            private int total_hand;
            private int avg_100_win_blind;
            private int not_fanpai_win_rate;
            private int tanpai_earn_rate;
            private int fanpai_win_rate;
            private int win_rate;
            private int game_cnt;
            private int tanpai_win_rate;
            private int total_earn;

            /**
             * The accessor name keeps the underscore from the JSON key. Renaming the field alone
             * would stop it filling, but renaming the getter would not affect parsing.
             */
            public int getAvg_100_profit() {
                return avg_100_profit;
            }

            public void setAvg_100_profit(int avg_100_profit) {
                this.avg_100_profit = avg_100_profit;
            }

            public int getTotal_hand() {
                return total_hand;
            }

            public void setTotal_hand(int total_hand) {
                this.total_hand = total_hand;
            }

            public int getAvg_100_win_blind() {
                return avg_100_win_blind;
            }

            public void setAvg_100_win_blind(int avg_100_win_blind) {
                this.avg_100_win_blind = avg_100_win_blind;
            }

            public int getNot_fanpai_win_rate() {
                return not_fanpai_win_rate;
            }

            public void setNot_fanpai_win_rate(int not_fanpai_win_rate) {
                this.not_fanpai_win_rate = not_fanpai_win_rate;
            }

            public int getTanpai_earn_rate() {
                return tanpai_earn_rate;
            }

            public void setTanpai_earn_rate(int tanpai_earn_rate) {
                this.tanpai_earn_rate = tanpai_earn_rate;
            }

            public int getFanpai_win_rate() {
                return fanpai_win_rate;
            }

            public void setFanpai_win_rate(int fanpai_win_rate) {
                this.fanpai_win_rate = fanpai_win_rate;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getGame_cnt() {
                return game_cnt;
            }

            public void setGame_cnt(int game_cnt) {
                this.game_cnt = game_cnt;
            }

            public int getTanpai_win_rate() {
                return tanpai_win_rate;
            }

            public void setTanpai_win_rate(int tanpai_win_rate) {
                this.tanpai_win_rate = tanpai_win_rate;
            }

            public int getTotal_earn() {
                return total_earn;
            }

            public void setTotal_earn(int total_earn) {
                this.total_earn = total_earn;
            }
        }

        /**
         * Week window, parsed from the week object with the same field set and the same int rules
         * as the other two windows.
         */
        public static class WeekBean {
            /**
             * avg_100_profit :
             * total_hand : 0
             * avg_100_win_blind : 0
             * not_fanpai_win_rate : 0
             * tanpai_earn_rate : 0
             * fanpai_win_rate : 0
             * win_rate : 0
             * game_cnt : 0
             * tanpai_win_rate : 0
             * total_earn : 0
             */

            private int avg_100_profit;
            /**
             * A JSON null for any of these keys leaves the field at 0, just as a missing key does,
             * because Gson does not assign null to a primitive field.
             */
            private int total_hand;
            private int avg_100_win_blind;
            private int not_fanpai_win_rate;
            private int tanpai_earn_rate;
            private int fanpai_win_rate;
            private int win_rate;
            private int game_cnt;
            private int tanpai_win_rate;
            private int total_earn;

            public int getAvg_100_profit() {
                return avg_100_profit;
            }

            /**
             * Setters accept any int, negative ones included, and apply no bounds to rates or
             * counts.
             */
            public void setAvg_100_profit(int avg_100_profit) {
                this.avg_100_profit = avg_100_profit;
            }

            public int getTotal_hand() {
                return total_hand;
            }

            public void setTotal_hand(int total_hand) {
                this.total_hand = total_hand;
            }

            public int getAvg_100_win_blind() {
                return avg_100_win_blind;
            }

            public void setAvg_100_win_blind(int avg_100_win_blind) {
                this.avg_100_win_blind = avg_100_win_blind;
            }

            public int getNot_fanpai_win_rate() {
                return not_fanpai_win_rate;
            }

            public void setNot_fanpai_win_rate(int not_fanpai_win_rate) {
                this.not_fanpai_win_rate = not_fanpai_win_rate;
            }

            public int getTanpai_earn_rate() {
                return tanpai_earn_rate;
            }

            public void setTanpai_earn_rate(int tanpai_earn_rate) {
                this.tanpai_earn_rate = tanpai_earn_rate;
            }

            public int getFanpai_win_rate() {
                return fanpai_win_rate;
            }

            public void setFanpai_win_rate(int fanpai_win_rate) {
                this.fanpai_win_rate = fanpai_win_rate;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getGame_cnt() {
                return game_cnt;
            }

            public void setGame_cnt(int game_cnt) {
                this.game_cnt = game_cnt;
            }

            public int getTanpai_win_rate() {
                return tanpai_win_rate;
            }

            public void setTanpai_win_rate(int tanpai_win_rate) {
                this.tanpai_win_rate = tanpai_win_rate;
            }

            public int getTotal_earn() {
                return total_earn;
            }

            public void setTotal_earn(int total_earn) {
                this.total_earn = total_earn;
            }
        }
    }
    /**
     * Holds nineteen named entries plus a status code. Each entry has its own class, but all
     * nineteen share the same four int fields: earn, cnt, win_rate and win. Because the entries
     * are fields rather than a map, a key the server adds beyond these nineteen is ignored during
     * parsing, and supporting a new one needs a new field, a new class and a new accessor pair.
     */
    public static class PersonDeckDataBean {
        /**
         * Each entry is null when its own key is missing, independently of the others, so readers
         * must check each one before use.
         */
        private AaBean aa;
        private KkBean kk;
        private QqBean qq;
        private JjBean jj;
        private TtBean tt;
        private NnBean nn;
        private EeBean ee;
        private S6Bean s6;
        private S7Bean s7;
        private KqBean kq;
        private AkBean ak;
        private FnsBean fns;
        private SnfBean snf;
        private FsBean fs;
        private F4Bean f4;
        private F5Bean f5;
        private AqBean aq;
        private T2Bean t2;
        private T3Bean t3;
        /**
         * Status for the whole breakdown. It is 0 when absent, and its values are not interpreted
         * here.
         */
        private int status;

        /**
         * Returns the held entry object, not a copy; edits through it change this breakdown.
         */
        public AaBean getAa() {
            return aa;
        }

        public void setAa(AaBean aa) {
            this.aa = aa;
        }

        public KkBean getKk() {
            return kk;
        }

        public void setKk(KkBean kk) {
            this.kk = kk;
        }

        public QqBean getQq() {
            return qq;
        }

        public void setQq(QqBean qq) {
            this.qq = qq;
        }

        public JjBean getJj() {
            return jj;
        }

        public void setJj(JjBean jj) {
            this.jj = jj;
        }

        public TtBean getTt() {
            return tt;
        }

        public void setTt(TtBean tt) {
            this.tt = tt;
        }

        public NnBean getNn() {
            return nn;
        }

        public void setNn(NnBean nn) {
            this.nn = nn;
        }

        public EeBean getEe() {
            return ee;
        }

        public void setEe(EeBean ee) {
            this.ee = ee;
        }

        public S6Bean getS6() {
            return s6;
        }

        public void setS6(S6Bean s6) {
            this.s6 = s6;
        }

        public S7Bean getS7() {
            return s7;
        }

        public void setS7(S7Bean s7) {
            this.s7 = s7;
        }

        public KqBean getKq() {
            return kq;
        }

        public void setKq(KqBean kq) {
            this.kq = kq;
        }

        public AkBean getAk() {
            return ak;
        }

        public void setAk(AkBean ak) {
            this.ak = ak;
        }

        public FnsBean getFns() {
            return fns;
        }

        public void setFns(FnsBean fns) {
            this.fns = fns;
        }

        public SnfBean getSnf() {
            return snf;
        }

        public void setSnf(SnfBean snf) {
            this.snf = snf;
        }

        public FsBean getFs() {
            return fs;
        }

        public void setFs(FsBean fs) {
            this.fs = fs;
        }

        /**
         * Key matching is case-sensitive, so only keys spelled f4 and f5 in lower case fill these
         * fields.
         */
        public F4Bean getF4() {
            return f4;
        }

        public void setF4(F4Bean f4) {
            this.f4 = f4;
        }

        public F5Bean getF5() {
            return f5;
        }

        public void setF5(F5Bean f5) {
            this.f5 = f5;
        }

        public AqBean getAq() {
            return aq;
        }

        public void setAq(AqBean aq) {
            this.aq = aq;
        }

        /**
         * Bound to the t2 and t3 keys by exact field name, like every other entry in this class.
         */
        public T2Bean getT2() {
            return t2;
        }

        public void setT2(T2Bean t2) {
            this.t2 = t2;
        }

        public T3Bean getT3() {
            return t3;
        }

        public void setT3(T3Bean t3) {
            this.t3 = t3;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Four int figures read from the aa key. An entry that is present but has none of its keys
         * holds all zeros, the same as one sent with explicit zeros, and nothing here tells the
         * two apart.
         */
        public static class AaBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            /**
             * Stored, not computed from win and cnt. A caller that needs the ratio itself must
             * guard a cnt of 0: for example, win 3 over cnt 0 gives no defined rate, and integer
             * division by zero throws ArithmeticException.
             */
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Same four fields as AaBean, filled from the kk key. The two classes are unrelated types,
         * so values cannot be passed between them without copying each field.
         */
        public static class KkBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry read from the qq key. Gson matches keys by name, so the JSON may list earn, cnt,
         * win_rate and win in any order.
         */
        public static class QqBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the jj key; earn is a signed int, so a negative value is kept as received.
         */
        public static class JjBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the tt key. Gson does not use these getters, so a getter that changed a value
         * would alter what callers see but not the parsed field.
         */
        public static class TtBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the nn key; a JSON null in any of its int keys leaves that field at 0 rather
         * than failing the parse.
         */
        public static class NnBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the ee key. Nothing in this file limits its win_rate, so any value of either
         * sign that fits in an int is stored as received.
         */
        public static class EeBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry bound to the s6 key, carrying the same four figures as the others.
         */
        public static class S6Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the s7 key. Like S6Bean it has no renaming annotation, so the key must match
         * the field name letter for letter.
         */
        public static class S7Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the kq key. A value too large for an int in any of its four fields fails the
         * whole parse, not just this entry.
         */
        public static class KqBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the ak key, with the same four-field shape and the same sharing of objects
         * through its accessors.
         */
        public static class AkBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the fns key. The field on the parent is fns, and this class is reached only
         * through getFns.
         */
        public static class FnsBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the snf key. Its figures are independent ints, with no check that win does not
         * exceed cnt.
         */
        public static class SnfBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the fs key; missing inner keys read as 0.
         */
        public static class FsBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the f4 key; its shape matches every other entry in this breakdown.
         */
        public static class F4Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the f5 key, a separate type from F4Bean despite having identical fields.
         */
        public static class F5Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the aq key. Its getters return the stored ints as they are.
         */
        public static class AqBean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the t2 key.
         */
        public static class T2Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }

        /**
         * Entry for the t3 key; it closes the nineteen entries that PersonDeckDataBean declares.
         */
        public static class T3Bean {
            /**
             * earn : 0
             * cnt : 0
             * win_rate : 0
             * win : 0
             */

            private int earn;
            private int cnt;
            private int win_rate;
            private int win;

            public int getEarn() {
                return earn;
            }

            public void setEarn(int earn) {
                this.earn = earn;
            }

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getWin_rate() {
                return win_rate;
            }

            public void setWin_rate(int win_rate) {
                this.win_rate = win_rate;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }
        }
    }

    /**
     * One row of the older per-player statistics list, identified by user_id. It mixes single
     * figures with three recent-history lists. The lists are independent, so nothing keeps their
     * lengths equal or their positions aligned, and code that reads index i from all three should
     * check each list's length first.
     */
    public static class PersionDataBean {

        /**
         * user_id : 10002560
         * vpip : 78
         * 3bet : 0
         * win_rate : 48
         * total_earn : -1000
         * status : 5
         * pool_rate_recent : [0,0,0,100]
         * earn_recent : [0,0,0,-1000]
         * win_rate_recent : [0,0,0,0]
         */

        private int user_id;
        /**
         * vpip and the rates after it are whole-number ints, so fractional JSON values fail the
         * parse.
         */
        private int vpip;
        /**
         * A Java field name cannot begin with a digit, so this annotation maps the JSON key 3bet
         * onto threeBet. Without it, Gson would look for a key named threeBet and leave the value
         * at 0.
         */
        @SerializedName("3bet")
        private int threeBet;
        private int win_rate;
        private int total_earn;
        private int status;
        /**
         * Single pool figure, kept apart from pool_rate_recent; nothing here derives one from the
         * other.
         */
        private int pool_rate;//底池能力分
        /**
         * Recent-history lists, null when absent. The sample shows four items each, but the length
         * is whatever the JSON array holds. Items are boxed Integers, so a JSON null item becomes
         * a null entry, and unboxing it to int throws NullPointerException.
         */
        private List<Integer> pool_rate_recent;
        private List<Integer> earn_recent;
        private List<Integer> win_rate_recent;
        //per是德州玩家的能力分
        private int per;

        private int steal;
        /**
         * Its name starts with a letter, so unlike threeBet it needs no annotation and binds to
         * the key f3bet as written.
         */
        private int f3bet;

        private int resteal;
        private int cbetflop;

        /**
         * Both counts come straight from JSON; this class relates neither one to the other.
         */
        private int series_cnt;

        private int hand_cnt;

        public int getHand_cnt() {
            return hand_cnt;
        }

        public void setHand_cnt(int hand_cnt) {
            this.hand_cnt = hand_cnt;
        }

        public int getPool_rate() {
            return pool_rate;
        }

        public void setPool_rate(int pool_rate) {
            this.pool_rate = pool_rate;
        }

        public int getSteal() {
            return steal;
        }

        public void setSteal(int steal) {
            this.steal = steal;
        }

        /**
         * The accessor pair is named get_$3bet and set_$3bet while the field is threeBet. Gson
         * ignores these names, so renaming them affects only the callers.
         */
        public int get_$3bet() {
            return threeBet;
        }

        /**
         * Writes threeBet directly; the annotation still governs which key fills it during
         * parsing.
         */
        public void set_$3bet(int threeBet) {
            this.threeBet = threeBet;
        }

        public int getSeries_cnt() {
            return series_cnt;
        }

        public void setSeries_cnt(int series_cnt) {
            this.series_cnt = series_cnt;
        }

        public int getF3bet() {
            return f3bet;
        }

        public void setF3bet(int f3bet) {
            this.f3bet = f3bet;
        }

        /**
         * user_id is an int, so an id beyond Integer.MAX_VALUE makes the parse fail.
         */
        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getVpip() {
            return vpip;
        }

        public void setVpip(int vpip) {
            this.vpip = vpip;
        }

        public int getResteal() {
            return resteal;
        }

        public void setResteal(int resteal) {
            this.resteal = resteal;
        }

        public int getCbetflop() {
            return cbetflop;
        }

        public void setCbetflop(int cbetflop) {
            this.cbetflop = cbetflop;
        }

        public int getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(int win_rate) {
            this.win_rate = win_rate;
        }

        public int getPer() {
            return per;
        }

        public void setPer(int per) {
            this.per = per;
        }

        public int getTotal_earn() {
            return total_earn;
        }

        public void setTotal_earn(int total_earn) {
            this.total_earn = total_earn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the held list, or null; callers share it with this bean.
         */
        public List<Integer> getPool_rate_recent() {
            return pool_rate_recent;
        }

        public void setPool_rate_recent(List<Integer> pool_rate_recent) {
            this.pool_rate_recent = pool_rate_recent;
        }

        public List<Integer> getEarn_recent() {
            return earn_recent;
        }

        public void setEarn_recent(List<Integer> earn_recent) {
            this.earn_recent = earn_recent;
        }

        public List<Integer> getWin_rate_recent() {
            return win_rate_recent;
        }

        public void setWin_rate_recent(List<Integer> win_rate_recent) {
            this.win_rate_recent = win_rate_recent;
        }
    }

    /**
     * One row of the main statistics list. Its keys overlap PersionDataBean (hand_cnt, per,
     * series_cnt, pool_rate, steal, win_rate, total_earn, status), but the two are unrelated
     * types, so a row of one kind cannot be passed where the other is expected.
     */
    public static class MainDataBean {

        /**
         * hand_cnt : 200
         * per : 230
         * series_cnt : 500
         * tanpai_rate : 23
         * total_earn : 1000
         * pool_rate : 53
         * cbet : 35
         * bet3_rate : 22
         * steal : 66
         * status : 1
         * win_rate : 55
         */

        private int hand_cnt;
        private int per;
        private int series_cnt;
        private int tanpai_rate;
        private int total_earn;
        private int pool_rate;
        /**
         * Here the key is cbet, whereas PersionDataBean reads cbetflop; the two are filled from
         * different keys.
         */
        private int cbet;
        /**
         * bet3_rate begins with a letter and binds without an annotation, unlike the 3bet key in
         * PersionDataBean.
         */
        private int bet3_rate;
        private int steal;
        /**
         * Status value for this row, stored as sent and 0 when the key is missing.
         */
        private int status;
        private int win_rate;

        /**
         * Plain accessors. None of them compute rates from the counts in this row.
         */
        public int getHand_cnt() {
            return hand_cnt;
        }

        public void setHand_cnt(int hand_cnt) {
            this.hand_cnt = hand_cnt;
        }

        public int getCbet() {
            return cbet;
        }

        public void setCbet(int cbet) {
            this.cbet = cbet;
        }

        public int getPool_rate() {
            return pool_rate;
        }

        public void setPool_rate(int pool_rate) {
            this.pool_rate = pool_rate;
        }

        public int getTanpai_rate() {
            return tanpai_rate;
        }

        public void setTanpai_rate(int tanpai_rate) {
            this.tanpai_rate = tanpai_rate;
        }

        public int getSteal() {
            return steal;
        }

        public void setSteal(int steal) {
            this.steal = steal;
        }

        public int getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(int win_rate) {
            this.win_rate = win_rate;
        }

        public int getPer() {
            return per;
        }

        public void setPer(int per) {
            this.per = per;
        }

        public int getSeries_cnt() {
            return series_cnt;
        }

        public void setSeries_cnt(int series_cnt) {
            this.series_cnt = series_cnt;
        }

        public int getTotal_earn() {
            return total_earn;
        }

        public void setTotal_earn(int total_earn) {
            this.total_earn = total_earn;
        }

        public int getBet3_rate() {
            return bet3_rate;
        }

        public void setBet3_rate(int bet3_rate) {
            this.bet3_rate = bet3_rate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One row of the all-in statistics list. Its counts and rate are stored as sent, with no check
     * between them: in the sample on the fields, win_cnt 43 and lose_cnt 48 sum to 91, not the
     * total_cnt of 120. So code must not compute one count from the others.
     */
    public static class AllinDataBean {

        /**
         * win_rate : 43
         * total_cnt : 120
         * earn : 110000
         * status : 2
         * lose_cnt : 48
         * win_cnt : 43
         */

        private int total_cnt;
        private int lose_cnt;
        /**
         * Signed int, so negative values pass through. The sample's 110000 fits easily within int
         * range.
         */
        private int earn;
        private int win_cnt;
        /**
         * Not recomputed from win_cnt and total_cnt. With the sample's 43 wins out of 120, a
         * computed percentage would be about 36, not the stored 43, so use this field when the
         * server's own figure is wanted.
         */
        private int win_rate;
        private int status;

        /**
         * Returns the count as received; it is 0 both when the server sent 0 and when the key was
         * missing.
         */
        public int getTotal_cnt() {
            return total_cnt;
        }

        public void setTotal_cnt(int total_cnt) {
            this.total_cnt = total_cnt;
        }

        public int getLose_cnt() {
            return lose_cnt;
        }

        public void setLose_cnt(int lose_cnt) {
            this.lose_cnt = lose_cnt;
        }

        public int getEarn() {
            return earn;
        }

        public void setEarn(int earn) {
            this.earn = earn;
        }

        public int getWin_cnt() {
            return win_cnt;
        }

        public void setWin_cnt(int win_cnt) {
            this.win_cnt = win_cnt;
        }

        public int getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(int win_rate) {
            this.win_rate = win_rate;
        }

        /**
         * Status for this all-in row; its values are not interpreted here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
