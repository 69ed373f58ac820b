/*
 * Holds one invited user's record, as parsed from the server's JSON array by GsonUtils.toList in
 * InvitePeopleActivity. Every field has a plain getter and setter and no logic, so the bean only
 * carries values. Of these fields, the shown screens read only head, personSign, nikeName, phone
 * and sex, for the row views. With no serialized-name annotations, a Gson-style parse matches JSON
 * keys to these field names letter for letter, so renaming a field stops it from being filled.
 * Serializable lets an instance be put into an Intent or Bundle.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import java.io.Serializable;

public class InvitationBean implements Serializable {
    /**
     * Fields the reply leaves out keep their Java defaults, so ints read 0, bonus reads 0.0 and
     * Strings read null; for example, a record without sex reads back as 0.
     */
    private int highestHave;
    /**
     * Passed to setUserHead. Null, "0", "1", "-1" and names missing from the disk cache all show
     * the default people_head image.
     */
    private String head;
    private String password;
    private int allInnings;
    private int referrals;
    private int rank;
    private int win;
    private int lose;
    private int poolCnt;
    private int poolWinCnt;
    private int spectrumCnt;
    private int onlinetTime;
    private int userId;
    private int handCnt;
    private String nutHand;
    private int nutHandType;
    /**
     * bonus is the only fractional field. A fractional JSON number in one of the int fields makes
     * the parse fail, and InvitePeopleActivity then shows only the load-failure toast.
     */
    private double bonus;
    private int biggestwinRate;
    /**
     * The row shows the phone only when it is non-null; a null phone leaves the view's current
     * text unchanged.
     */
    private String phone;
    private String nikeName;
    private int userType;
    private int modifyNameTimes;
    /**
     * InvitePeopleActivity shows the boy icon for 0 and the girl icon for any other value,
     * including negative ones.
     */
    private int sex;
    private String area;
    private String ext;
    private String recommend_bl;
    /**
     * Set into the signature view as it is; a null value shows empty text.
     */
    private String personSign;
    private String remarks;
    private int coin;
    private int chip;
    private int idou;
    private int gameCnt;
    private int pocerType;

    public int getGameCnt() {
        return gameCnt;
    }

    public void setGameCnt(int gameCnt) {
        this.gameCnt = gameCnt;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getNutHand() {
        return nutHand;
    }

    public void setNutHand(String nutHand) {
        this.nutHand = nutHand;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public String getRecommend_bl() {
        return recommend_bl;
    }

    public void setRecommend_bl(String recommend_bl) {
        this.recommend_bl = recommend_bl;
    }

    public int getHighestHave() {
        return highestHave;
    }

    public void setHighestHave(int highestHave) {
        this.highestHave = highestHave;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAllInnings() {
        return allInnings;
    }

    public void setAllInnings(int allInnings) {
        this.allInnings = allInnings;
    }

    public int getReferrals() {
        return referrals;
    }

    public void setReferrals(int referrals) {
        this.referrals = referrals;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getPoolCnt() {
        return poolCnt;
    }

    public void setPoolCnt(int poolCnt) {
        this.poolCnt = poolCnt;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
    }

    public int getLose() {
        return lose;
    }

    public void setLose(int lose) {
        this.lose = lose;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPocerType() {
        return pocerType;
    }

    public void setPocerType(int pocerType) {
        this.pocerType = pocerType;
    }

    public int getPoolWinCnt() {
        return poolWinCnt;
    }

    public void setPoolWinCnt(int poolWinCnt) {
        this.poolWinCnt = poolWinCnt;
    }

    public int getSpectrumCnt() {
        return spectrumCnt;
    }

    public void setSpectrumCnt(int spectrumCnt) {
        this.spectrumCnt = spectrumCnt;
    }

    public int getOnlinetTime() {
        return onlinetTime;
    }

    public void setOnlinetTime(int onlinetTime) {
        this.onlinetTime = onlinetTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getHandCnt() {
        return handCnt;
    }

    public void setHandCnt(int handCnt) {
        this.handCnt = handCnt;
    }

    public int getIdou() {
        return idou;
    }

    public void setIdou(int idou) {
        this.idou = idou;
    }

    public int getNutHandType() {
        return nutHandType;
    }

    public void setNutHandType(int nutHandType) {
        this.nutHandType = nutHandType;
    }

    public int getBiggestwinRate() {
        return biggestwinRate;
    }

    public void setBiggestwinRate(int biggestwinRate) {
        this.biggestwinRate = biggestwinRate;
    }

    public int getModifyNameTimes() {
        return modifyNameTimes;
    }

    public void setModifyNameTimes(int modifyNameTimes) {
        this.modifyNameTimes = modifyNameTimes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
