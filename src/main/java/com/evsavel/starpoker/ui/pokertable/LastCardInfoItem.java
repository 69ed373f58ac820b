/*
 * Holds one player's line of a replayed hand. The constructor fills it once, and read-only getters
 * expose it. LastCardFragment builds one per user from a GamePrevCardInfo reply and passes them to
 * LastCardAdapter.
 */
package com.evsavel.starpoker.ui.pokertable;

public class LastCardInfoItem {
  /** 庄家 */
  public static final byte USER_TYPE_DEALER = 1;

  /** 小盲 */
  public static final byte USER_TYPE_SMALL_BLIND = 2;

  /** 庄家小盲 */
  public static final byte USER_TYPE_DEALER_SMALL_BLIND = 3;

  /** 大盲 */
  public static final byte USER_TYPE_BIG_BLIND = 4;

  /** 普通玩家 */
  public static final byte USER_TYPE_NORMAL = 0;

  private Integer userId;

  /** 牌型描述 */
  private String cardType;

  private String playerName;

  private Integer playerIncome;

  private String headPic;

  private byte handCard1;

  private byte handCard2;

  /**
   * The third and fourth hand cards are 0 for non-Omaha rows, as LastCardFragment builds them.
   */
  private byte handCard3;

  private byte handCard4;

  /**
   * Every row built from one reply holds the same public-card array, not a copy.
   */
  private byte[] deskCard;

  //最大牌的索引
  private Integer[] maxCardIndex;

  /** 保险收益 */
  private Integer insuranceIncome;

  /**
   * 庄家小盲，0普通
   */
  private byte userType;

  /**
   * 跟注-加注-allin-让牌-弃牌类型
   */
  private byte[] operations;
  /**
   * 每轮跟注-加注-allin-让牌-弃牌的金额
   */
  private int[] opChips;

  /**
   * Hand cards 3 and 4 come last in the argument list, after opChips, not next to cards 1 and 2.
   */
  public LastCardInfoItem(Integer userId, String cardType, String playerName, Integer playerIncome, String headPic, byte handCard1, byte handCard2, byte[] deskCard, Integer[] maxCardIndex, Integer insuranceIncome, byte userType, byte[] operations, int[] opChips, byte handCard3, byte handCard4) {
    this.userId = userId;
    this.cardType = cardType;
    this.playerName = playerName;
    this.playerIncome = playerIncome;
    this.headPic = headPic;
    this.handCard1 = handCard1;
    this.handCard2 = handCard2;
    this.handCard3 = handCard3;
    this.handCard4 = handCard4;
    this.deskCard = deskCard;
    this.maxCardIndex = maxCardIndex;
    this.insuranceIncome = insuranceIncome;
    this.userType = userType;
    // In LastCardFragment, operations and opChips are parallel four-entry slices per player. Entry
    // k of opChips is the amount for operation k.
    this.operations = operations;
    this.opChips = opChips;
  }

  public Integer getUserId() {
    return userId;
  }

  public String getCardType() {
    return cardType;
  }

  public String getPlayerName() {
    return playerName;
  }

  public Integer getPlayerIncome() {
    return playerIncome;
  }

  public String getHeadPic() {
    return headPic;
  }

  public byte getHandCard1() {
    return handCard1;
  }

  public byte getHandCard2() {
    return handCard2;
  }

  public byte getHandCard3() {
    return handCard3;
  }

  public byte getHandCard4() {
    return handCard4;
  }

  public byte[] getDeskCardList() {
    // Returns the stored array itself, so changing it changes every row that shares it.
    return deskCard;
  }

  /**
   * The LastCardFragment rows hold five indexes here.
   */
  public Integer[] getMaxCardIndexList() {
    return maxCardIndex;
  }

  /**
   * 获取保险收益
   * @return 保险收益
   */
  public Integer getInsuranceIncome() {
    return insuranceIncome;
  }

  /**
   * 获取庄家小盲类型
   * @return userType
   */
  public byte getUserType() {
    return userType;
  }
  public byte[] getOperations() {
    return operations;
  }
  public int[] getOpChips() {
    return opChips;
  }
}
