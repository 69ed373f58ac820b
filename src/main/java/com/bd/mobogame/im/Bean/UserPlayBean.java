/*
 * Holds one user's play statistics in the shape of a JSON payload. The root carries three lists of
 * section records, a single object of per-key sub-records, a profit object split into three
 * periods, and a VIP flag kept as text. Every class is a plain holder whose getters and setters
 * read and write one field each, with no checks, derived values or shared state. When Gson fills
 * these classes it writes fields directly by name. Keys that are absent leave ints at 0 and
 * references at null, so callers must check lists and nested objects before reading them.
 */
package com.bd.mobogame.im.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the parsed tree. The three List fields bind JSON arrays and the two bean fields bind
 * JSON objects, so a payload that sends an object where an array is declared, or the reverse,
 * makes Gson throw instead of leaving the field null.
 */
public class UserPlayBean {

    /**
     * Each array element becomes one AllinDataBean. A missing key leaves this null rather than an
     * empty list, while an explicit empty JSON array gives an empty list, so callers must handle
     * both before calling size or get.
     */
    private List<AllinDataBean> allinData;
    private List<MainDataBean> mainData;
    /**
     * The field name is matched to the JSON key letter for letter under Gson's default naming
     * policy, so renaming it here silently stops this list from being filled unless a
     * SerializedName annotation keeps the old key.
     */
    private List<PersionDataBean> persionData;
    /**
     * A single object rather than a list, unlike the three fields above. It stays null when the
     * payload omits it, and every getter chained off it then throws NullPointerException.
     */
    private PersonDeckDataBean personDeckData;

    /**
     * Declared as String, not boolean. Gson's string adapter turns a JSON true into the text
     * "true" and a number such as 1 into "1", so compare the value with equals against the exact
     * text the payload sends.
     */
    private String isVip;

    /**
     * Returns null when the key was absent, so a check such as "1".equals(getIsVip()) avoids a
     * NullPointerException that getIsVip().equals("1") would raise.
     */
    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    /**
     * Declared after the accessors above. Field position has no effect on binding, because Gson
     * matches by name rather than by order.
     */
    private ProfitDataBean profitData;

    public ProfitDataBean getProfitData() {
        return profitData;
    }

    /**
     * Setters are plain assignments that Gson does not call while parsing, since it writes fields
     * reflectively. Any check or conversion added to a setter therefore runs only for callers that
     * use it by hand.
     */
    public void setProfitData(ProfitDataBean profitData) {
        this.profitData = profitData;
    }

    public PersonDeckDataBean getPersonDeckData() {
        return personDeckData;
    }

    public void setPersonDeckData(PersonDeckDataBean personDeckData) {
        this.personDeckData = personDeckData;
    }

    /**
     * Returns the stored list itself, not a copy. Adding, removing or replacing elements through
     * the returned list changes what every later caller of this getter sees.
     */
    public List<PersionDataBean> getPersionData() {
        return persionData;
    }

    /**
     * Keeps the caller's reference without copying, so later edits the caller makes to that same
     * list also show up in this bean.
     */
    public void setPersionData(List<PersionDataBean> persionData) {
        this.persionData = persionData;
    }

    public List<MainDataBean> getMainData() {
        return mainData;
    }

    public void setMainData(List<MainDataBean> mainData) {
        this.mainData = mainData;
    }

    public List<AllinDataBean> getAllinData() {
        return allinData;
    }

    /**
     * Passing null is accepted and simply clears the list. Later readers then face the same null
     * case as a payload without the key.
     */
    public void setAllinData(List<AllinDataBean> allinData) {
        this.allinData = allinData;
    }


    /**
     * Six int counters. A JSON value with a fraction, such as 12.5, makes Gson fail the whole
     * parse rather than round, while 12.0 is accepted as 12. A value beyond the int range, such as
     * 3000000000, also fails instead of wrapping around.
     */
    public static class AllinDataBean {

        /**
         * The three counts are stored independently. Nothing checks that win_cnt plus lose_cnt
         * equals total_cnt, so values such as 10, 3 and 6 are kept exactly as sent.
         */
        private int total_cnt;
        private int lose_cnt;
        /**
         * Plain int with no sign rule, so a negative amount is stored unchanged.
         */
        private int earn;
        private int win_cnt;
        /**
         * Held as a whole number with no range check. A value like 150 or -5 is kept as sent, and
         * any scaling or percent formatting falls to the code that displays it.
         */
        private int win_rate;
        /**
         * Every section class in this file carries its own int status field. An omitted key reads
         * back as 0, so 0 cannot be told apart from a missing value.
         */
        private int status;

        /**
         * Accessor names follow the snake_case field names, such as getTotal_cnt. Renaming an
         * accessor does not affect parsing, but renaming the field does.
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Eleven int fields, all set directly from same-named JSON keys. The same fraction and
     * int-range limits described for AllinDataBean apply to each of them.
     */
    public static class MainDataBean {

        /**
         * hand_cnt and series_cnt are separate counts. Neither is derived from the other or from
         * the rate fields below.
         */
        private int hand_cnt;
        private int cbet;
        /**
         * The rate fields are ints with no enforced range, and nothing in this class computes them
         * from the counts.
         */
        private int pool_rate;
        private int tanpai_rate;
        private int steal;
        private int win_rate;
        /**
         * per is bound by its exact name. It is not scaled, validated or tied to any other field
         * here.
         */
        private int per;
        private int series_cnt;
        private int total_earn;
        /**
         * This name starts with a letter, so it binds without annotation to the key "bet3_rate".
         * That key is distinct from the "3bet" key that PersionDataBean maps through an
         * annotation.
         */
        private int bet3_rate;
        /**
         * Same per-section status pattern as in AllinDataBean. It is 0 when the payload leaves it
         * out.
         */
        private int status;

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
     * Fourteen int fields plus three Integer lists. Each element of the root's persionData array
     * becomes one of these, and nothing enforces that user_id is unique across elements.
     */
    public static class PersionDataBean {

        private int hand_cnt;
        private int pool_rate;
        private int steal;
        /**
         * A Java identifier cannot start with a digit, so the annotation binds the JSON key "3bet"
         * to this field. For example, {"3bet": 12} makes get_$3bet() return 12, while a key
         * spelled "_$3bet" is ignored. Dropping the annotation would leave this field at 0 for
         * every payload that uses "3bet".
         */
        @SerializedName("3bet")
        private int _$3bet;
        private int series_cnt;
        /**
         * f3bet starts with a letter, so it binds by its own name with no annotation.
         */
        private int f3bet;
        /**
         * Stored as int, so an id above the int range fails the parse. An absent key gives 0,
         * which looks the same as a real id of 0.
         */
        private int user_id;
        /**
         * Bound by exact name. It is not derived from pool_rate or hand_cnt.
         */
        private int vpip;
        private int resteal;
        private int cbetflop;
        private int win_rate;
        private int per;
        private int total_earn;
        private int status;
        /**
         * Each list holds boxed Integer values, and a JSON null element stays null. Auto-unboxing
         * such an element to int throws NullPointerException, so loops should test each element.
         */
        private List<Integer> pool_rate_recent;
        /**
         * Nothing ties the lengths of the three recent lists together. Code that walks them by a
         * shared index must bound the index by the shortest list, or it risks an
         * IndexOutOfBoundsException.
         */
        private List<Integer> earn_recent;
        private List<Integer> win_rate_recent;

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
         * The accessor name mirrors the field name, not the JSON key. Code looking for a getter
         * named after "3bet" will not find one.
         */
        public int get_$3bet() {
            return _$3bet;
        }

        public void set_$3bet(int _$3bet) {
            this._$3bet = _$3bet;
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
         * Returns 0 both when the payload sent 0 and when it omitted the key.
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
         * Returns the live list or null, with the same sharing and null cases as the root's list
         * getters.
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
     * Nineteen sub-objects plus status. Each sub-object has its own class even though every one
     * has the same four int fields, so code cannot treat them through one shared type. Adding a
     * key needs a new class, field and accessor pair.
     */
    public static class PersonDeckDataBean {

        /**
         * Binds the lowercase JSON key "aa" under default naming. A key in another case, such as
         * "AA", would not match, and the field would stay null.
         */
        private AaBean aa;
        private KkBean kk;
        private QqBean qq;
        private JjBean jj;
        private TtBean tt;
        private NnBean nn;
        private EeBean ee;
        /**
         * Digits inside a name are legal when a letter comes first, so "s6" and "s7" bind without
         * annotation. The JSON keys must still match exactly.
         */
        private S6Bean s6;
        private S7Bean s7;
        private KqBean kq;
        private AkBean ak;
        /**
         * Three-letter keys such as "fns" and "snf" follow the same exact-name rule as the
         * two-letter ones.
         */
        private FnsBean fns;
        private SnfBean snf;
        private FsBean fs;
        private F4Bean f4;
        private F5Bean f5;
        private AqBean aq;
        private T2Bean t2;
        private T3Bean t3;
        /**
         * An int status set beside the nineteen objects. It is 0 when absent, even if some
         * sub-objects are present.
         */
        private int status;

        /**
         * Returns null when the payload omitted "aa", so a chain like getAa().getCnt() throws on
         * such payloads.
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
         * Four ints stored as sent. win_rate is not computed from win and cnt here, so a record
         * with cnt 8, win 2 and win_rate 30 is kept unchanged.
         */
        public static class AaBean {

            /**
             * Field order differs from accessor order below. Neither order matters to Gson or to
             * callers.
             */
            private int cnt;
            private int earn;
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
         * Same four fields as AaBean but a distinct type. A KkBean cannot be passed where an
         * AaBean is expected, even though the values line up one for one.
         */
        public static class KkBean {

            private int cnt;
            private int earn;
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
         * Same shape again. This class has no blank line before its first accessor, which affects
         * neither parsing nor the accessors.
         */
        public static class QqBean {

            private int cnt;
            private int earn;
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
         * Four ints with the same fraction and int-range limits described for AllinDataBean.
         */
        public static class JjBean {

            private int cnt;
            private int earn;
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
         * Fields stay at 0 for any key the payload's "tt" object leaves out, while the object
         * itself is still created.
         */
        public static class TtBean {

            private int cnt;
            private int earn;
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
         * Independent copy of the four-field layout. Changing a field name here does not change
         * the other eighteen classes, so keys can drift apart between them.
         */
        public static class NnBean {

            private int cnt;
            private int earn;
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
         * An empty JSON object for "ee" produces an EeBean with all four fields at 0, which
         * differs from the null that a missing key gives.
         */
        public static class EeBean {

            private int cnt;
            private int earn;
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
         * Binds the object under key "s6". Its own four fields follow the same exact-name rule.
         */
        public static class S6Bean {

            private int cnt;
            private int earn;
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
         * Like S6Bean but a separate class, so the two cannot be merged into one field without
         * changing both accessors.
         */
        public static class S7Bean {

            private int cnt;
            private int earn;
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
         * Four ints with no cross-checks among cnt, win and win_rate.
         */
        public static class KqBean {

            private int cnt;
            private int earn;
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
         * Same layout as the other sub-records. earn may be negative and is stored unchanged.
         */
        public static class AkBean {

            private int cnt;
            private int earn;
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
         * Binds the object under key "fns". An unknown extra key inside it is ignored by Gson
         * rather than rejected.
         */
        public static class FnsBean {

            private int cnt;
            private int earn;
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
         * Same four fields. A missing "snf" object leaves the field on PersonDeckDataBean null.
         */
        public static class SnfBean {

            private int cnt;
            private int earn;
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
         * Four ints. A fractional value in any of them fails the whole parse, not just this
         * object.
         */
        public static class FsBean {

            private int cnt;
            private int earn;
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
         * The digit sits after a letter, so "f4" is a legal name and binds with no annotation.
         */
        public static class F4Bean {

            private int cnt;
            private int earn;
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
         * Same shape as F4Bean, kept as a separate type.
         */
        public static class F5Bean {

            private int cnt;
            private int earn;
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
         * Four ints stored as sent, with 0 for any key that is absent.
         */
        public static class AqBean {

            private int cnt;
            private int earn;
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
         * Binds key "t2". The same int-range limit applies to each field.
         */
        public static class T2Bean {

            private int cnt;
            private int earn;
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
         * Last of the nineteen sub-record classes. Any new key in this group needs its own class
         * in the same style and a matching field on PersonDeckDataBean.
         */
        public static class T3Bean {

            private int cnt;
            private int earn;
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
     * Three period objects plus status. Each period has its own class even though all three hold
     * the same ten int fields, so converting between them means copying field by field.
     */
    public static class ProfitDataBean {

        /**
         * Binds the keys "total", "week" and "month". Each is null when its key is absent,
         * independent of the other two.
         */
        private TotalBean total;
        private WeekBean week;
        private MonthBean month;
        /**
         * This object's own status, separate from the root and the other sections. It is 0 when
         * omitted.
         */
        private int status;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Ten int fields. Averages and rates are stored as sent, not computed from counts, so
         * total_earn 500 with total_hand 200 and avg_100_profit 0 is kept as is.
         */
        public static class TotalBean {

            /**
             * A digit inside the name after an underscore is legal, so "avg_100_profit" binds
             * directly with no annotation, unlike the "3bet" key.
             */
            private int avg_100_profit;
            private int total_hand;
            private int avg_100_win_blind;
            /**
             * This name and fanpai_win_rate bind by their exact names. Nothing here checks how
             * their values relate to each other or to win_rate.
             */
            private int not_fanpai_win_rate;
            private int tanpai_earn_rate;
            private int fanpai_win_rate;
            private int win_rate;
            /**
             * game_cnt and total_hand are separate counts. Neither is derived from the other.
             */
            private int game_cnt;
            private int tanpai_win_rate;
            /**
             * An int amount that may be negative. Totals beyond the int range fail the parse.
             */
            private int total_earn;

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
         * Same ten fields as TotalBean under the key "week". A field renamed in only one of the
         * three period classes stops binding in that period only.
         */
        public static class WeekBean {

            private int avg_100_profit;
            /**
             * 0 when the week object omits it, which cannot be told apart from a reported 0.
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
         * Same ten fields under the key "month". A MonthBean cannot be assigned to a WeekBean or
         * TotalBean field.
         */
        public static class MonthBean {

            private int avg_100_profit;
            private int total_hand;
            private int avg_100_win_blind;
            private int not_fanpai_win_rate;
            private int tanpai_earn_rate;
            private int fanpai_win_rate;
            /**
             * Stored as an int with no range check, the same as in the other two period classes.
             */
            private int win_rate;
            private int game_cnt;
            private int tanpai_win_rate;
            private int total_earn;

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

            /**
             * Plain read of the stored value, with no summing across periods. A total across
             * periods has to be built by callers from the three objects.
             */
            public int getTotal_earn() {
                return total_earn;
            }

            public void setTotal_earn(int total_earn) {
                this.total_earn = total_earn;
            }
        }
    }
}
