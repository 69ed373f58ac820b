/*
 * Declares one BaseCommData subclass per protocol message, each under a CommClass code that
 * BaseCommData.getCommClassInfoCache puts into its code-to-class map; a repeated code makes that
 * lookup throw. Every code here is distinct, and 1001 to 1052 are each used exactly once. In each
 * class the CommColumn tags run from 1 up without gaps, in declaration order. Below, a class coded
 * 1001 or higher is called a push and one coded lower a reply. Variant families reuse base codes
 * at other hundreds, for example enter-room 44 becomes 544, 744, 844 and 944.
 */
package com.evsavel.starpoker.data;

import com.zennebex.net.annotation.CommClass;
import com.zennebex.net.annotation.CommColumn;

/**
 * Messages of the game protocol. Each class is filled from the package whose code its CommClass
 * names: a field takes the body row whose tag its CommColumn names. A reply has its request's
 * code; messages the server sends on its own have codes from 1001 on.
 */
public class CommClasses
{
    /**
     * Reply with seven int columns. success is an int here, unlike the byte success of
     * AddTimeData, and chipsOutRoom sits at tag 2.
     */
    @CommClass(57)
    public static class AddChipsData extends BaseCommData
    {
        @CommColumn(1) public int chips;
        @CommColumn(2) public int chipsOutRoom;
        @CommColumn(3) public int playerId;
        @CommColumn(4) public int remainCreditValue;
        @CommColumn(5) public int seatId;
        @CommColumn(6) public int success;
        @CommColumn(7) public int waitingRemainSecs;
    }

    /**
     * Reply with only an int status; its code lies between AddInWithTimeOutListData at 201 and
     * PermitAddInList at 204.
     */
    @CommClass(203)
    public static class AddInListReadData extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * The lowest push code. Its one column is a String, so expireUidList arrives as a single text
     * value, not as an int array.
     */
    @CommClass(1001)
    public static class AddInTimeOutData extends BaseCommData
    {
        @CommColumn(1) public String expireUidList;
    }

    /**
     * Push with one String column at tag 1; AddInWithTimeOutListData has the same shape under
     * reply code 201.
     */
    @CommClass(1002)
    public static class AddInWithTimeOutData extends BaseCommData
    {
        @CommColumn(1) public String takeInJsonString;
    }

    /**
     * Reply counterpart in shape to AddInWithTimeOutData: one String column at tag 1.
     */
    @CommClass(201)
    public static class AddInWithTimeOutListData extends BaseCommData
    {
        @CommColumn(1) public String takeInArrayJsonString;
    }

    /**
     * Four columns with success declared as a byte. InsuranceAddTimeData at 403 has the same
     * fields and tags, while the Mtt and Sng add-time classes insert delayCount at tag 3 and shift
     * playerId and success up by one.
     */
    @CommClass(186)
    public static class AddTimeData extends BaseCommData
    {
        @CommColumn(1) public int addTime;
        @CommColumn(2) public int costChips;
        @CommColumn(3) public int playerId;
        @CommColumn(4) public byte success;
    }

    /**
     * Seven columns mixing String and int: version_code is an int, while version_size is a String
     * and must be parsed before any arithmetic.
     */
    @CommClass(3)
    public static class CheckVersionData extends BaseCommData
    {
        @CommColumn(1) public String md5;
        @CommColumn(2) public int status;
        @CommColumn(3) public String update_content;
        @CommColumn(4) public int version_code;
        @CommColumn(5) public String version_name;
        @CommColumn(6) public String version_size;
        @CommColumn(7) public String version_url;
    }

    /**
     * Push with only an int status.
     */
    @CommClass(1003)
    public static class ClearGameTableInfo extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Push with one String message. ControlChipsMsg (1006) and MineReqResultPush (1015) have the
     * same one-column shape, so only the code tells these three apart.
     */
    @CommClass(1004)
    public static class ClientCommonPush extends BaseCommData
    {
        @CommColumn(1) public String message;
    }

    /**
     * Reply with message and src; GetMineReqRecord at 236 repeats these two tags and adds
     * unReadCount at tag 3.
     */
    @CommClass(231)
    public static class ClientReqRecord extends BaseCommData
    {
        @CommColumn(1) public String message;
        @CommColumn(2) public int src;
    }

    /**
     * Push whose only column is an int array; toString prints it element by element, for example
     * [100,250].
     */
    @CommClass(1005)
    public static class CollectUsersChipsData extends BaseCommData
    {
        @CommColumn(1) public int[] pools;
    }

    /**
     * Same single String column as ClientCommonPush, under its own code.
     */
    @CommClass(1006)
    public static class ControlChipsMsg extends BaseCommData
    {
        @CommColumn(1) public String message;
    }

    /**
     * Push with jackpotMoney and seconds; JackpotMoneyChange (1013) also carries jackpotMoney at
     * tag 1 but pairs it with succeed.
     */
    @CommClass(1007)
    public static class CountDownInfo extends BaseCommData
    {
        @CommColumn(1) public int jackpotMoney;
        @CommColumn(2) public int seconds;
    }

    /**
     * Push of four columns: msg and mttName are Strings, while mttId and status are ints.
     */
    @CommClass(1008)
    public static class DissmissMatchData extends BaseCommData
    {
        @CommColumn(1) public String msg;
        @CommColumn(2) public int mttId;
        @CommColumn(3) public String mttName;
        @CommColumn(4) public int status;
    }

    /**
     * The widest reply here, 67 columns. Per-player data comes as separate columns, with ids in
     * int arrays and nicks and heads each as one String, and nothing in the class ties the array
     * lengths together. A field name shared with another enter-room class has a different tag in
     * each: playerIds is 44 here, 39 in OmahaEnterRoomData, 29 in MttEnterRoomData and 24 in
     * SngEnterRoomData.
     */
    @CommClass(44)
    public static class EnterRoomData extends BaseCommData
    {
        @CommColumn(1) public int addTime;
        @CommColumn(2) public byte allowCheckCountIfTimeOut;
        @CommColumn(3) public int bigBlindAnte;
        /**
         * bring_out and keep_chip (tag 27) are String columns, unlike the int chip counts around
         * them.
         */
        @CommColumn(4) public String bring_out;
        @CommColumn(5) public int callChips;
        @CommColumn(6) public int[] canPlayArray;
        @CommColumn(7) public int canRaise;
        @CommColumn(8) public byte checkCountTimedOut;
        @CommColumn(9) public int[] chipsPool;
        @CommColumn(10) public int curOperationSeatId;
        @CommColumn(11) public String ddBringInHeads;
        @CommColumn(12) public int[] ddBringInIdArray;
        @CommColumn(13) public String ddBringInNames;
        @CommColumn(14) public int[] ddBringInTimeArray;
        @CommColumn(15) public int dealerSeatId;
        @CommColumn(16) public int gameStatus;
        @CommColumn(17) public int gpsRestriction;
        @CommColumn(18) public int groupBet;
        @CommColumn(19) public int insuranceMode;
        @CommColumn(20) public int ipRestriction;
        @CommColumn(21) public int isClubManager;
        @CommColumn(22) public int isNeedTip;
        @CommColumn(23) public int isTrusted;
        @CommColumn(24) public int jackpotMoney;
        @CommColumn(25) public int keepSeatInOtherRoom;
        @CommColumn(26) public int[] keepSeatRemainSeconds;
        @CommColumn(27) public String keep_chip;
        @CommColumn(28) public int lastRequestAddInRemainTime;
        /**
         * Manager and player cards each come as a first-card and a second-card byte array, at tags
         * 29/30 and 42/47.
         */
        @CommColumn(29) public byte[] managerFirstCards;
        @CommColumn(30) public byte[] managerSecondCards;
        @CommColumn(31) public int maxTakeInRateCurRound;
        @CommColumn(32) public int maxTakeInRateNextRound;
        @CommColumn(33) public int minRaise;
        @CommColumn(34) public int minTakeInRateCurRound;
        @CommColumn(35) public int minTakeInRateNextRound;
        @CommColumn(36) public int operationSeconds;
        @CommColumn(37) public int operatorRemainTime;
        @CommColumn(38) public int ownerId;
        @CommColumn(39) public int pausedTime;
        @CommColumn(40) public int playerChipsInRoom;
        @CommColumn(41) public int playerChipsOutRoom;
        @CommColumn(42) public byte[] playerFirstCards;
        @CommColumn(43) public String playerHeads;
        @CommColumn(44) public int[] playerIds;
        @CommColumn(45) public String playerNicks;
        @CommColumn(46) public int playerSeatId;
        @CommColumn(47) public byte[] playerSecondCards;
        @CommColumn(48) public int[] playersChipsInDesk;
        @CommColumn(49) public int[] playersCurRoundAntes;
        @CommColumn(50) public byte[] playersSex;
        @CommColumn(51) public int[] playersStatus;
        /**
         * A single int here, while OmahaEnterRoomData sends pokerStates as a byte array at tag 48,
         * so code handling both must treat this column differently.
         */
        @CommColumn(52) public int pokerStates;
        @CommColumn(53) public int potChips;
        @CommColumn(54) public byte[] publicCards;
        @CommColumn(55) public int[] publicCardsType;
        @CommColumn(56) public int remainCreditValue;
        @CommColumn(57) public int remainTime;
        @CommColumn(58) public int[] seatStatusArray;
        @CommColumn(59) public int showCard;
        @CommColumn(60) public int smallBlindAnte;
        @CommColumn(61) public int startTime;
        @CommColumn(62) public int succeed;
        @CommColumn(63) public int takeInControl;
        @CommColumn(64) public int takeOut;
        @CommColumn(65) public int totalTimeMinutes;
        @CommColumn(66) public int tribeId;
        /**
         * The last column is a String, as in OmahaEnterRoomData, where it has tag 62.
         */
        @CommColumn(67) public String userPayToShowNextCard;
    }

    /**
     * Reply with an int array seatIds beside separate byte arrays for first and second cards, plus
     * costDiamond and showStatus as ints.
     */
    @CommClass(421)
    public static class ForceShow extends BaseCommData
    {
        @CommColumn(1) public int costDiamond;
        @CommColumn(2) public byte[] firstCards;
        @CommColumn(3) public int[] seatIds;
        @CommColumn(4) public byte[] secondCards;
        @CommColumn(5) public int showStatus;
    }

    /**
     * Reply of 23 columns. The first to fourth card columns are all byte arrays, and names and
     * heads come as the Strings userNicks and headPaths beside the int array userIds.
     */
    @CommClass(191)
    public static class GamePrevCardInfo extends BaseCommData
    {
        @CommColumn(1) public int[] biggestCardsIndex;
        @CommColumn(2) public int[] cardType;
        @CommColumn(3) public int[] chipsGain;
        @CommColumn(4) public int curRound;
        @CommColumn(5) public int favorite;
        @CommColumn(6) public byte[] firstCards;
        @CommColumn(7) public byte[] fourthCards;
        @CommColumn(8) public String headPaths;
        @CommColumn(9) public int[] insuranceGain;
        @CommColumn(10) public int insurancePool;
        @CommColumn(11) public int jackpotFund;
        @CommColumn(12) public int[] operationChips;
        @CommColumn(13) public byte[] operations;
        @CommColumn(14) public byte[] publicCards;
        @CommColumn(15) public int pumpingSum;
        @CommColumn(16) public String replayId;
        @CommColumn(17) public byte[] secondCards;
        @CommColumn(18) public int success;
        @CommColumn(19) public byte[] thirdCards;
        @CommColumn(20) public int totalRounds;
        @CommColumn(21) public int[] userIds;
        @CommColumn(22) public String userNicks;
        @CommColumn(23) public byte[] userType;
    }

    /**
     * Push of 16 columns, almost all arrays. winnerSeatIds and biggestWinner are byte arrays,
     * while winnerPlayerIds is an int array. OmahaGameWinData (1024) drops biggestWinner and both
     * jackpot columns and adds thirdCards and fourthCards.
     */
    @CommClass(1009)
    public static class GameWinData extends BaseCommData
    {
        @CommColumn(1) public byte[] biggestWinner;
        @CommColumn(2) public int chipsInNextGame;
        @CommColumn(3) public byte[] firstCards;
        @CommColumn(4) public byte[] jackpotArray;
        @CommColumn(5) public int[] jackpotMoneyArray;
        @CommColumn(6) public int[] muckStatus;
        @CommColumn(7) public int[] playerIds;
        @CommColumn(8) public int[] playerLastChips;
        @CommColumn(9) public int[] realWinChips;
        @CommColumn(10) public byte[] secondCards;
        @CommColumn(11) public byte[] winCards;
        @CommColumn(12) public int[] winChips;
        @CommColumn(13) public int[] winTypes;
        @CommColumn(14) public int[] winnerFlag;
        @CommColumn(15) public int[] winnerPlayerIds;
        @CommColumn(16) public byte[] winnerSeatIds;
    }

    /**
     * Tags 1 and 2 match ClientReqRecord; unReadCount at tag 3 is the only addition.
     */
    @CommClass(236)
    public static class GetMineReqRecord extends BaseCommData
    {
        @CommColumn(1) public String message;
        @CommColumn(2) public int src;
        @CommColumn(3) public int unReadCount;
    }

    /**
     * Same four columns and tags as AddTimeData, with success again a byte.
     */
    @CommClass(403)
    public static class InsuranceAddTimeData extends BaseCommData
    {
        @CommColumn(1) public int addTime;
        @CommColumn(2) public int costChips;
        @CommColumn(3) public int playerId;
        @CommColumn(4) public byte success;
    }

    /**
     * Push of 15 columns. chipsPoolIndexes, outsCards and partialBuyEnable are byte arrays, but
     * playerCards is an int array, unlike the byte card arrays of most other classes.
     */
    @CommClass(1010)
    public static class InsuranceBuyBeginData extends BaseCommData
    {
        @CommColumn(1) public byte[] chipsPoolIndexes;
        @CommColumn(2) public int[] costToCover;
        @CommColumn(3) public int[] insuranceCost;
        @CommColumn(4) public int[] maxInsuranceCosts;
        @CommColumn(5) public int[] minInsuranceCosts;
        @CommColumn(6) public int[] myChipsInPool;
        @CommColumn(7) public byte[] outsCards;
        @CommColumn(8) public int[] outsPerUser;
        @CommColumn(9) public byte[] partialBuyEnable;
        @CommColumn(10) public int[] playerCards;
        @CommColumn(11) public int[] playerIds;
        @CommColumn(12) public int[] playerStatus;
        @CommColumn(13) public int[] remainSeconds;
        @CommColumn(14) public int triggerCount;
        @CommColumn(15) public String userNames;
    }

    /**
     * Reply of three ints, with status last at tag 3; there is no separate success column.
     */
    @CommClass(401)
    public static class InsuranceBuyData extends BaseCommData
    {
        @CommColumn(1) public int insuranceCost;
        @CommColumn(2) public int playerId;
        @CommColumn(3) public int status;
    }

    /**
     * Push of three int arrays; seatIds is int here, though the win classes send winnerSeatIds as
     * bytes.
     */
    @CommClass(1011)
    public static class InsurancePay extends BaseCommData
    {
        @CommColumn(1) public int[] paid;
        @CommColumn(2) public int[] playerIds;
        @CommColumn(3) public int[] seatIds;
    }

    /**
     * Push with only an int status.
     */
    @CommClass(1012)
    public static class InsuranceTriggerError extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Push with jackpotMoney and an outcome column named succeed, not success.
     */
    @CommClass(1013)
    public static class JackpotMoneyChange extends BaseCommData
    {
        @CommColumn(1) public int jackpotMoney;
        @CommColumn(2) public int succeed;
    }

    /**
     * Reply of six columns, in which roomName is the only String and seatId is an int.
     */
    @CommClass(412)
    public static class KeepSeatInfo extends BaseCommData
    {
        @CommColumn(1) public int action;
        @CommColumn(2) public int remainSeconds;
        @CommColumn(3) public String roomName;
        @CommColumn(4) public int seatId;
        @CommColumn(5) public int status;
        @CommColumn(6) public int userId;
    }

    /**
     * Reply to code 1 with eight columns. success and userType are bytes, resServerIp is a String
     * and resServerPort an int.
     */
    @CommClass(1)
    public static class LoginLoginServerInfo extends BaseCommData
    {
        @CommColumn(1) public int firstLogin;
        @CommColumn(2) public String key;
        @CommColumn(3) public String quickToken;
        @CommColumn(4) public String resServerIp;
        @CommColumn(5) public int resServerPort;
        @CommColumn(6) public byte success;
        @CommColumn(7) public int userId;
        @CommColumn(8) public byte userType;
    }

    /**
     * Reply to code 2. Unlike the code-1 reply, success is an int here, and the first-login flag
     * is named isFirstLogin rather than firstLogin.
     */
    @CommClass(2)
    public static class LoginResourceServerInfo extends BaseCommData
    {
        @CommColumn(1) public int isFirstLogin;
        @CommColumn(2) public int success;
    }

    /**
     * Reply with only an int status.
     */
    @CommClass(522)
    public static class ManagePlayerData extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Reply whose one column is an int status; there is no separate count column.
     */
    @CommClass(205)
    public static class MessageCount extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Reply with a String message and an int status; MessageSend (1014) has the same two tags
     * under a push code.
     */
    @CommClass(206)
    public static class MessageList extends BaseCommData
    {
        @CommColumn(1) public String message;
        @CommColumn(2) public int status;
    }

    /**
     * Reply with only an int status, under code 207 next to MessageList's 206.
     */
    @CommClass(207)
    public static class MessageReadResponse extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Same shape as MessageList, with message at tag 1 and status at tag 2, but coded as a push.
     */
    @CommClass(1014)
    public static class MessageSend extends BaseCommData
    {
        @CommColumn(1) public String message;
        @CommColumn(2) public int status;
    }

    /**
     * Push with one String message, the same shape as ClientCommonPush.
     */
    @CommClass(1015)
    public static class MineReqResultPush extends BaseCommData
    {
        @CommColumn(1) public String message;
    }

    /**
     * Laid out like AddTimeData but with delayCount inserted at tag 3, so playerId moves to tag 4
     * and the byte success to tag 5; SngAddTimeData (786) uses the same layout.
     */
    @CommClass(586)
    public static class MttAddActionTimeData extends BaseCommData
    {
        @CommColumn(1) public int addTime;
        @CommColumn(2) public int costChips;
        @CommColumn(3) public int delayCount;
        @CommColumn(4) public int playerId;
        @CommColumn(5) public byte success;
    }

    /**
     * Reply with resideCountAppend and status; MttRebuyScore (511) has resideCount in the same
     * tag-1 slot.
     */
    @CommClass(513)
    public static class MttAppendScore extends BaseCommData
    {
        @CommColumn(1) public int resideCountAppend;
        @CommColumn(2) public int status;
    }

    /**
     * Mtt enter-room reply of 48 columns with its own tag numbering. It adds rebuy, append and
     * blind-timing columns, names the call amount needCallChip instead of callChips, and names the
     * pot array poolData instead of chipsPool.
     */
    @CommClass(544)
    public static class MttEnterRoomData extends BaseCommData
    {
        @CommColumn(1) public byte allowCheckCountIfTimeOut;
        @CommColumn(2) public int allowedRebuy;
        @CommColumn(3) public int appendResideCount;
        @CommColumn(4) public int autoRebuy;
        @CommColumn(5) public int bigBlindAnte;
        @CommColumn(6) public int blindType;
        @CommColumn(7) public int canRaise;
        @CommColumn(8) public byte checkCountTimedOut;
        @CommColumn(9) public int curOperationSeatId;
        @CommColumn(10) public int curRoundMaxAnte;
        @CommColumn(11) public int dealerSeatId;
        @CommColumn(12) public int gameStatus;
        @CommColumn(13) public int groupBet;
        @CommColumn(14) public int initChips;
        @CommColumn(15) public int isAppend;
        @CommColumn(16) public byte[] managerFirstCards;
        @CommColumn(17) public byte[] managerSecondCards;
        @CommColumn(18) public int matchCost;
        @CommColumn(19) public int minRaise;
        @CommColumn(20) public int mttImRoomId;
        @CommColumn(21) public int needCallChip;
        @CommColumn(22) public int operationSeconds;
        @CommColumn(23) public int operatorRemainTime;
        @CommColumn(24) public int ownerId;
        @CommColumn(25) public int playerChipsInRoom;
        @CommColumn(26) public int playerChipsOutRoom;
        @CommColumn(27) public byte[] playerFirstCards;
        @CommColumn(28) public String playerHeads;
        @CommColumn(29) public int[] playerIds;
        @CommColumn(30) public String playerNicks;
        @CommColumn(31) public int playerSeatId;
        @CommColumn(32) public byte[] playerSecondCards;
        @CommColumn(33) public int[] playersChipsInDesk;
        @CommColumn(34) public int[] playersCurRoundAntes;
        @CommColumn(35) public byte[] playersSex;
        @CommColumn(36) public int[] playersStatus;
        @CommColumn(37) public int pokerStates;
        @CommColumn(38) public int[] poolData;
        @CommColumn(39) public int potChips;
        @CommColumn(40) public byte[] publicCards;
        @CommColumn(41) public int raiseBlindTime;
        @CommColumn(42) public int rebuyLevel;
        @CommColumn(43) public int rebuyResideCount;
        @CommColumn(44) public int resideMinTime;
        @CommColumn(45) public int smallBlindAnte;
        @CommColumn(46) public int succeed;
        @CommColumn(47) public int takeInControl;
        @CommColumn(48) public int updateBlindTime;
    }

    /**
     * Reply pairing the int array allUserId with a single String of nicks, plus status.
     */
    @CommClass(509)
    public static class MttMatchAllPeople extends BaseCommData
    {
        @CommColumn(1) public int[] allUserId;
        @CommColumn(2) public String allUserNick;
        @CommColumn(3) public int status;
    }

    /**
     * Push in which reward is a String and rewardType a byte, beside rank and status as ints.
     */
    @CommClass(1016)
    public static class MttRankNotify extends BaseCommData
    {
        @CommColumn(1) public int rank;
        @CommColumn(2) public String reward;
        @CommColumn(3) public byte rewardType;
        @CommColumn(4) public int status;
    }

    /**
     * Push of status and type; MttRebuyBeforehandResult is a separate reply class at 538 with
     * different columns.
     */
    @CommClass(1017)
    public static class MttRebuyBeforehand extends BaseCommData
    {
        @CommColumn(1) public int status;
        @CommColumn(2) public int type;
    }

    /**
     * Reply with resideCount and status, at the same two tags as MttRebuyScore.
     */
    @CommClass(538)
    public static class MttRebuyBeforehandResult extends BaseCommData
    {
        @CommColumn(1) public int resideCount;
        @CommColumn(2) public int status;
    }

    /**
     * Push with remainTimes and status, both ints.
     */
    @CommClass(1018)
    public static class MttRebuyNotify extends BaseCommData
    {
        @CommColumn(1) public int remainTimes;
        @CommColumn(2) public int status;
    }

    /**
     * Reply with the same two columns and tags as MttRebuyBeforehandResult.
     */
    @CommClass(511)
    public static class MttRebuyScore extends BaseCommData
    {
        @CommColumn(1) public int resideCount;
        @CommColumn(2) public int status;
    }

    /**
     * Push with only an int status.
     */
    @CommClass(1019)
    public static class MttRebuySitdwon extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Push of five columns with ip as a String; unlike SngNoticeRemind (1045), it has no port
     * column.
     */
    @CommClass(1020)
    public static class MttRemindCtrl extends BaseCommData
    {
        @CommColumn(1) public String ip;
        @CommColumn(2) public int mttId;
        @CommColumn(3) public String mttName;
        @CommColumn(4) public int mttType;
        @CommColumn(5) public int status;
    }

    /**
     * Reply with option, status and the int array trustStatus. SngReqTrustOption (758) has the
     * same layout, while ReqTrustOption (158) adds four columns and moves option to tag 3.
     */
    @CommClass(558)
    public static class MttReqTrustOption extends BaseCommData
    {
        @CommColumn(1) public int option;
        @CommColumn(2) public int status;
        @CommColumn(3) public int[] trustStatus;
    }

    /**
     * Push with only success; RoomStartGame (67) has the same single column under a reply code.
     */
    @CommClass(1021)
    public static class MttRoomStartGame extends BaseCommData
    {
        @CommColumn(1) public int success;
    }

    /**
     * Reply with currentRank, status and totalRank as single ints; SngSelfRanking (1048) sends
     * rank and loser arrays instead.
     */
    @CommClass(510)
    public static class MttSelfRanking extends BaseCommData
    {
        @CommColumn(1) public int currentRank;
        @CommColumn(2) public int status;
        @CommColumn(3) public int totalRank;
    }

    /**
     * Reply with only an int status.
     */
    @CommClass(521)
    public static class MttSignCheckResult extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Reply with currentLevel and status.
     */
    @CommClass(507)
    public static class MttSituationBlind extends BaseCommData
    {
        @CommColumn(1) public int currentLevel;
        @CommColumn(2) public int status;
    }

    /**
     * Reply of 11 columns: allCoin, allRank and allUserId are int arrays beside the single String
     * allUserName, and the rest are single ints.
     */
    @CommClass(506)
    public static class MttSituationRanking extends BaseCommData
    {
        @CommColumn(1) public int allApplyNumber;
        @CommColumn(2) public int[] allCoin;
        @CommColumn(3) public int allLoser;
        @CommColumn(4) public int[] allRank;
        @CommColumn(5) public int[] allUserId;
        @CommColumn(6) public String allUserName;
        @CommColumn(7) public int currentRank;
        @CommColumn(8) public int gameTime;
        @CommColumn(9) public int nowBlindLeveal;
        @CommColumn(10) public int nowHands;
        @CommColumn(11) public int status;
    }

    /**
     * Reply with the int array singleReward, then status, then the single int totalReward.
     */
    @CommClass(508)
    public static class MttSituationReward extends BaseCommData
    {
        @CommColumn(1) public int[] singleReward;
        @CommColumn(2) public int status;
        @CommColumn(3) public int totalReward;
    }

    /**
     * Push of 16 columns. Compared with StartInfoData (1050), it lacks canPlayArray, canRaise,
     * minRaise, the straddle and post columns, remainCreditValue and seatStatusArray, so its tags
     * differ.
     */
    @CommClass(1022)
    public static class MttStartInfoData extends BaseCommData
    {
        @CommColumn(1) public int bigBlindAnte;
        @CommColumn(2) public int bigBlindIndex;
        @CommColumn(3) public int callChips;
        @CommColumn(4) public int dealerIndex;
        @CommColumn(5) public int[] initBetChip;
        @CommColumn(6) public byte[] managerFirstCards;
        @CommColumn(7) public byte[] managerSecondCards;
        @CommColumn(8) public int maxTakeInRate;
        @CommColumn(9) public int minTakeInRate;
        @CommColumn(10) public int nextOperatorSeatId;
        @CommColumn(11) public int[] playerChipsInDesk;
        @CommColumn(12) public int playerChipsOutRoom;
        @CommColumn(13) public byte[] playerFirstCards;
        @CommColumn(14) public byte[] playerSecondCards;
        @CommColumn(15) public int smallBlindAnte;
        @CommColumn(16) public int smallBlindIndex;
    }

    /**
     * Push with a String content and int status and type.
     */
    @CommClass(1023)
    public static class MttSystemNotify extends BaseCommData
    {
        @CommColumn(1) public String content;
        @CommColumn(2) public int status;
        @CommColumn(3) public int type;
    }

    /**
     * Reply with muck and succeed; StraddleSwitchRequest (414) has the same layout with straddle
     * at tag 1.
     */
    @CommClass(415)
    public static class MuckSwitchRequest extends BaseCommData
    {
        @CommColumn(1) public int muck;
        @CommColumn(2) public int succeed;
    }

    /**
     * Reply with only an int status.
     */
    @CommClass(99)
    public static class OfflineInfo extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Omaha enter-room reply of 62 columns. It adds playerThirdCards, playerFourthCards and
     * pokerType, and it has none of addTime, bring_out, keep_chip, jackpotMoney, the manager
     * cards, showCard or takeOut from EnterRoomData, so shared names sit at other tags.
     */
    @CommClass(844)
    public static class OmahaEnterRoomData extends BaseCommData
    {
        @CommColumn(1) public byte allowCheckCountIfTimeOut;
        @CommColumn(2) public int bigBlindAnte;
        @CommColumn(3) public int callChips;
        @CommColumn(4) public int[] canPlayArray;
        @CommColumn(5) public int canRaise;
        @CommColumn(6) public byte checkCountTimedOut;
        @CommColumn(7) public int[] chipsPool;
        @CommColumn(8) public int curOperationSeatId;
        @CommColumn(9) public String ddBringInHeads;
        @CommColumn(10) public int[] ddBringInIdArray;
        @CommColumn(11) public String ddBringInNames;
        @CommColumn(12) public int[] ddBringInTimeArray;
        @CommColumn(13) public int dealerSeatId;
        @CommColumn(14) public int gameStatus;
        @CommColumn(15) public int gpsRestriction;
        @CommColumn(16) public int groupBet;
        @CommColumn(17) public int insuranceMode;
        @CommColumn(18) public int ipRestriction;
        @CommColumn(19) public int isClubManager;
        @CommColumn(20) public int isNeedTip;
        @CommColumn(21) public int isTrusted;
        @CommColumn(22) public int keepSeatInOtherRoom;
        @CommColumn(23) public int[] keepSeatRemainSeconds;
        @CommColumn(24) public int lastRequestAddInRemainTime;
        @CommColumn(25) public int maxTakeInRateCurRound;
        @CommColumn(26) public int maxTakeInRateNextRound;
        @CommColumn(27) public int minRaise;
        @CommColumn(28) public int minTakeInRateCurRound;
        @CommColumn(29) public int minTakeInRateNextRound;
        @CommColumn(30) public int operationSeconds;
        @CommColumn(31) public int operatorRemainTime;
        @CommColumn(32) public int ownerId;
        @CommColumn(33) public int pausedTime;
        @CommColumn(34) public int playerChipsInRoom;
        @CommColumn(35) public int playerChipsOutRoom;
        @CommColumn(36) public byte[] playerFirstCards;
        @CommColumn(37) public byte[] playerFourthCards;
        @CommColumn(38) public String playerHeads;
        @CommColumn(39) public int[] playerIds;
        @CommColumn(40) public String playerNicks;
        @CommColumn(41) public int playerSeatId;
        @CommColumn(42) public byte[] playerSecondCards;
        @CommColumn(43) public byte[] playerThirdCards;
        @CommColumn(44) public int[] playersChipsInDesk;
        @CommColumn(45) public int[] playersCurRoundAntes;
        @CommColumn(46) public byte[] playersSex;
        @CommColumn(47) public int[] playersStatus;
        /**
         * A byte array here, where EnterRoomData sends a single int at tag 52.
         */
        @CommColumn(48) public byte[] pokerStates;
        @CommColumn(49) public int pokerType;
        @CommColumn(50) public int potChips;
        @CommColumn(51) public byte[] publicCards;
        @CommColumn(52) public int[] publicCardsType;
        @CommColumn(53) public int remainCreditValue;
        @CommColumn(54) public int remainTime;
        @CommColumn(55) public int[] seatStatusArray;
        @CommColumn(56) public int smallBlindAnte;
        @CommColumn(57) public int startTime;
        @CommColumn(58) public int succeed;
        @CommColumn(59) public int takeInControl;
        @CommColumn(60) public int totalTimeMinutes;
        @CommColumn(61) public int tribeId;
        @CommColumn(62) public String userPayToShowNextCard;
    }

    /**
     * Push of 15 columns that lacks biggestWinner and the jackpot arrays and has third and fourth
     * card arrays, so every field it shares with GameWinData sits at a lower tag there.
     */
    @CommClass(1024)
    public static class OmahaGameWinData extends BaseCommData
    {
        @CommColumn(1) public int chipsInNextGame;
        @CommColumn(2) public byte[] firstCards;
        @CommColumn(3) public byte[] fourthCards;
        @CommColumn(4) public int[] muckStatus;
        @CommColumn(5) public int[] playerIds;
        @CommColumn(6) public int[] playerLastChips;
        @CommColumn(7) public int[] realWinChips;
        @CommColumn(8) public byte[] secondCards;
        @CommColumn(9) public byte[] thirdCards;
        @CommColumn(10) public byte[] winCards;
        @CommColumn(11) public int[] winChips;
        @CommColumn(12) public int[] winTypes;
        @CommColumn(13) public int[] winnerFlag;
        @CommColumn(14) public int[] winnerPlayerIds;
        @CommColumn(15) public byte[] winnerSeatIds;
    }

    /**
     * Push of five columns; PlayerCardsData (1035) has only first and second cards and puts
     * playerSeatIds at tag 2 instead of 3.
     */
    @CommClass(1025)
    public static class OmahaPlayerCardsData extends BaseCommData
    {
        @CommColumn(1) public byte[] firstCards;
        @CommColumn(2) public byte[] fourthCards;
        @CommColumn(3) public int[] playerSeatIds;
        @CommColumn(4) public byte[] secondCards;
        @CommColumn(5) public byte[] thirdCards;
    }

    /**
     * Its status is a byte array, where ShowPokerInfo (73) has a single int status.
     */
    @CommClass(873)
    public static class OmahaShowPokerInfo extends BaseCommData
    {
        @CommColumn(1) public byte[] status;
        @CommColumn(2) public int success;
    }

    /**
     * Push of 21 columns with all four per-player card arrays. Unlike StartInfoData, it has only
     * the blind indexes, with no blind amounts, initBetChip or manager cards.
     */
    @CommClass(1026)
    public static class OmahaStartInfoData extends BaseCommData
    {
        @CommColumn(1) public int bigBlindIndex;
        @CommColumn(2) public int callChips;
        @CommColumn(3) public int[] canPlayArray;
        @CommColumn(4) public int canRaise;
        @CommColumn(5) public int dealerIndex;
        @CommColumn(6) public int isCurStraddle;
        @CommColumn(7) public byte[] isNeedPost;
        @CommColumn(8) public int maxTakeInRate;
        @CommColumn(9) public int minRaise;
        @CommColumn(10) public int minTakeInRate;
        @CommColumn(11) public int nextOperatorSeatId;
        @CommColumn(12) public int[] playerChipsInDesk;
        @CommColumn(13) public int playerChipsOutRoom;
        @CommColumn(14) public byte[] playerFirstCards;
        @CommColumn(15) public byte[] playerFourthCards;
        @CommColumn(16) public byte[] playerSecondCards;
        @CommColumn(17) public byte[] playerThirdCards;
        @CommColumn(18) public int remainCreditValue;
        @CommColumn(19) public int[] seatStatusArray;
        @CommColumn(20) public int smallBlindIndex;
        @CommColumn(21) public int[] straddlePop;
    }

    /**
     * Reply with pauseRemainTime at tag 1 and status at tag 2, both ints.
     */
    @CommClass(187)
    public static class PauseGameData extends BaseCommData
    {
        @CommColumn(1) public int pauseRemainTime;
        @CommColumn(2) public int status;
    }

    /**
     * Reply with chipsOutRoom and success; AddChipsData also has a chipsOutRoom column, there at
     * tag 2.
     */
    @CommClass(410)
    public static class PayNextPublicCardInfo extends BaseCommData
    {
        @CommColumn(1) public int chipsOutRoom;
        @CommColumn(2) public int success;
    }

    /**
     * Reply in which the two id lists are Strings, not int arrays, followed by a byte result;
     * PermitControlChipsMsgList (713) shares tags 1 and 2 but has no result.
     */
    @CommClass(204)
    public static class PermitAddInList extends BaseCommData
    {
        @CommColumn(1) public String expiredUidList;
        @CommColumn(2) public String permitUidList;
        @CommColumn(3) public byte result;
    }

    /**
     * Same first two columns and tags as PermitAddInList, without the result byte.
     */
    @CommClass(713)
    public static class PermitControlChipsMsgList extends BaseCommData
    {
        @CommColumn(1) public String expiredUidList;
        @CommColumn(2) public String permitUidList;
    }

    /**
     * Reply with only success.
     */
    @CommClass(958)
    public static class PineappleConfirmClick extends BaseCommData
    {
        @CommColumn(1) public int success;
    }

    /**
     * Pineapple enter-room reply of 39 columns. The card columns foldArray, lastHandCards and
     * threeHandCards are Strings, not byte arrays as in the other enter-room classes, and there is
     * no pot or public-card column.
     */
    @CommClass(944)
    public static class PineappleEnterRoomData extends BaseCommData
    {
        @CommColumn(1) public byte allowCheckCountIfTimeOut;
        @CommColumn(2) public int canRaise;
        @CommColumn(3) public byte checkCountTimedOut;
        @CommColumn(4) public int curOperationSeatId;
        @CommColumn(5) public int dealerSeatId;
        @CommColumn(6) public int[] fantasyArray;
        @CommColumn(7) public int fantasyTotalSeconds;
        @CommColumn(8) public String foldArray;
        @CommColumn(9) public int gameStatus;
        @CommColumn(10) public int gpsRestriction;
        @CommColumn(11) public int ipRestriction;
        @CommColumn(12) public int[] keepSeatRemainSeconds;
        @CommColumn(13) public String lastHandCards;
        @CommColumn(14) public int maxTakeInRateCurRound;
        @CommColumn(15) public int maxTakeInRateNextRound;
        @CommColumn(16) public int minRaise;
        @CommColumn(17) public int minTakeInRateCurRound;
        @CommColumn(18) public int minTakeInRateNextRound;
        @CommColumn(19) public int nextStartSeconds;
        @CommColumn(20) public int operationSeconds;
        @CommColumn(21) public int ownerId;
        @CommColumn(22) public int pausedTime;
        @CommColumn(23) public int playTime;
        @CommColumn(24) public int playerChipsInRoom;
        @CommColumn(25) public int playerChipsOutRoom;
        @CommColumn(26) public String playerHeads;
        @CommColumn(27) public int[] playerIds;
        @CommColumn(28) public String playerNicks;
        @CommColumn(29) public int playerSeatId;
        @CommColumn(30) public int[] playersChipsInDesk;
        @CommColumn(31) public byte[] playersSex;
        @CommColumn(32) public int[] playersStatus;
        @CommColumn(33) public int remainCreditValue;
        @CommColumn(34) public int remainTime;
        @CommColumn(35) public int smallBlindAnte;
        @CommColumn(36) public int succeed;
        @CommColumn(37) public int takeInControl;
        @CommColumn(38) public String threeHandCards;
        @CommColumn(39) public int[] userOperationRemainSecs;
    }

    /**
     * Push with one String column, cards.
     */
    @CommClass(1027)
    public static class PineappleFantasyResult extends BaseCommData
    {
        @CommColumn(1) public String cards;
    }

    /**
     * Push of five int arrays, plus the String pokers at tag 3.
     */
    @CommClass(1028)
    public static class PineappleGameWinResult extends BaseCommData
    {
        @CommColumn(1) public int[] cardTypeArray;
        @CommColumn(2) public int[] detailScoreArray;
        @CommColumn(3) public String pokers;
        @CommColumn(4) public int[] resultArray;
        @CommColumn(5) public int[] totalChipArray;
        @CommColumn(6) public int[] totalScoreArray;
    }

    /**
     * Push with only an int status.
     */
    @CommClass(1029)
    public static class PineapplePauseContinueGame extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Push with cards as a String and nextOperatorSeatId as an int.
     */
    @CommClass(1030)
    public static class PineappleRecvCards extends BaseCommData
    {
        @CommColumn(1) public String cards;
        @CommColumn(2) public int nextOperatorSeatId;
    }

    /**
     * Push whose cards come as the int arrays cardArray and localArray and the int foldCard,
     * unlike the String cards of PineappleRecvCards.
     */
    @CommClass(1031)
    public static class PineappleRecvCardsResult extends BaseCommData
    {
        @CommColumn(1) public int[] cardArray;
        @CommColumn(2) public int foldCard;
        @CommColumn(3) public int[] localArray;
        @CommColumn(4) public int nextOperatorSeatId;
        @CommColumn(5) public int seatId;
    }

    /**
     * Matches RoomEndInfo (1037) without jackpotFundArray and jackpotList, so from maxPOT on every
     * tag is two lower than there, for example maxPOT is 6 here and 8 there.
     */
    @CommClass(1032)
    public static class PineappleRoomEndInfo extends BaseCommData
    {
        @CommColumn(1) public String bigHeads;
        @CommColumn(2) public String bigNicks;
        @CommColumn(3) public int[] handCounts;
        @CommColumn(4) public int insuranceMode;
        @CommColumn(5) public int insurancePool;
        @CommColumn(6) public int maxPOT;
        @CommColumn(7) public int playTime;
        @CommColumn(8) public int[] playerIds;
        @CommColumn(9) public String playerNicks;
        @CommColumn(10) public int[] scores;
        @CommColumn(11) public int success;
        @CommColumn(12) public int takeInSum;
        @CommColumn(13) public int[] takeIns;
    }

    /**
     * Push of nine columns, in which playerFirstCards is a String rather than the byte array of
     * StartInfoData.
     */
    @CommClass(1033)
    public static class PineappleStartInfoData extends BaseCommData
    {
        @CommColumn(1) public int[] canPlayArray;
        @CommColumn(2) public int dealerIndex;
        @CommColumn(3) public int[] fantasyArray;
        @CommColumn(4) public int fantasySeconds;
        @CommColumn(5) public int maxTakeInRate;
        @CommColumn(6) public int minTakeInRate;
        @CommColumn(7) public int nextOperatorSeatId;
        @CommColumn(8) public int[] playerChipsInDesk;
        @CommColumn(9) public String playerFirstCards;
    }

    /**
     * Reply with only success.
     */
    @CommClass(962)
    public static class PineappleStartNextHand extends BaseCommData
    {
        @CommColumn(1) public int success;
    }

    /**
     * Push of eight int columns; seatId is an int here, while PlayerLeaveInfo sends seatId as a
     * byte.
     */
    @CommClass(1034)
    public static class PlayerActionData extends BaseCommData
    {
        @CommColumn(1) public int action;
        @CommColumn(2) public int antes;
        @CommColumn(3) public int callChip;
        @CommColumn(4) public int canRaise;
        @CommColumn(5) public int minRaise;
        @CommColumn(6) public int nextOperatorSeatId;
        @CommColumn(7) public int playerId;
        @CommColumn(8) public int seatId;
    }

    /**
     * Push with the first and second card byte arrays on either side of the int array
     * playerSeatIds at tag 2.
     */
    @CommClass(1035)
    public static class PlayerCardsData extends BaseCommData
    {
        @CommColumn(1) public byte[] firstCards;
        @CommColumn(2) public int[] playerSeatIds;
        @CommColumn(3) public byte[] secondCards;
    }

    /**
     * Push with an int playerId and a byte seatId.
     */
    @CommClass(1036)
    public static class PlayerLeaveInfo extends BaseCommData
    {
        @CommColumn(1) public int playerId;
        @CommColumn(2) public byte seatId;
    }

    /**
     * Reply with a String clubName and a byte status.
     */
    @CommClass(159)
    public static class ReqDismissMessage extends BaseCommData
    {
        @CommColumn(1) public String clubName;
        @CommColumn(2) public byte status;
    }

    /**
     * Reply of seven columns; option has tag 3 here but tag 1 in the Mtt and Sng trust classes.
     */
    @CommClass(158)
    public static class ReqTrustOption extends BaseCommData
    {
        @CommColumn(1) public int firstSit;
        @CommColumn(2) public int isTrusted;
        @CommColumn(3) public int option;
        @CommColumn(4) public int roomId;
        @CommColumn(5) public int status;
        @CommColumn(6) public int[] trustStatus;
        @CommColumn(7) public int trustTime;
    }

    /**
     * Reply with only status, declared as a byte rather than an int.
     */
    @CommClass(222)
    public static class ReqWaitOrPost extends BaseCommData
    {
        @CommColumn(1) public byte status;
    }

    /**
     * Reply with addTimeMinutes, remainJewels and success, all ints.
     */
    @CommClass(413)
    public static class RoomDelayTimeInfo extends BaseCommData
    {
        @CommColumn(1) public int addTimeMinutes;
        @CommColumn(2) public int remainJewels;
        @CommColumn(3) public int success;
    }

    /**
     * Push of 15 columns. Besides the two jackpot columns, per-player data comes as the int arrays
     * handCounts, playerIds, scores and takeIns alongside the String playerNicks.
     */
    @CommClass(1037)
    public static class RoomEndInfo extends BaseCommData
    {
        @CommColumn(1) public String bigHeads;
        @CommColumn(2) public String bigNicks;
        @CommColumn(3) public int[] handCounts;
        @CommColumn(4) public int insuranceMode;
        @CommColumn(5) public int insurancePool;
        @CommColumn(6) public int[] jackpotFundArray;
        @CommColumn(7) public String jackpotList;
        @CommColumn(8) public int maxPOT;
        @CommColumn(9) public int playTime;
        @CommColumn(10) public int[] playerIds;
        @CommColumn(11) public String playerNicks;
        @CommColumn(12) public int[] scores;
        @CommColumn(13) public int success;
        @CommColumn(14) public int takeInSum;
        @CommColumn(15) public int[] takeIns;
    }

    /**
     * Push with firstCard and secondCard as single ints, not the byte arrays used for cards in
     * most classes here.
     */
    @CommClass(1038)
    public static class RoomEndShow extends BaseCommData
    {
        @CommColumn(1) public int firstCard;
        @CommColumn(2) public int secondCard;
        @CommColumn(3) public int showStatus;
        @CommColumn(4) public int sitIndex;
    }

    /**
     * Push of six columns, in which nikeName and roomName are the only Strings.
     */
    @CommClass(1039)
    public static class RoomJackpotHitInformInfo extends BaseCommData
    {
        @CommColumn(1) public int cardType;
        @CommColumn(2) public int jackpotMoneyReward;
        @CommColumn(3) public String nikeName;
        @CommColumn(4) public int reward;
        @CommColumn(5) public String roomName;
        @CommColumn(6) public int status;
    }

    /**
     * Reply in which playerSex is an int array, while the enter-room classes send playersSex as
     * bytes.
     */
    @CommClass(66)
    public static class RoomOnlinePeopleInfo extends BaseCommData
    {
        @CommColumn(1) public String playerHeads;
        @CommColumn(2) public int[] playerIds;
        @CommColumn(3) public String playerNicks;
        @CommColumn(4) public int[] playerSex;
        @CommColumn(5) public int status;
    }

    /**
     * Push of six columns with sex as a byte; RoomUserBringIn (1042) carries only remainTime and
     * seatId.
     */
    @CommClass(1040)
    public static class RoomOtherBringIn extends BaseCommData
    {
        @CommColumn(1) public String nikeName;
        @CommColumn(2) public int remainTime;
        @CommColumn(3) public int seatId;
        @CommColumn(4) public byte sex;
        @CommColumn(5) public String userHead;
        @CommColumn(6) public int userId;
    }

    /**
     * Reply with action and status.
     */
    @CommClass(197)
    public static class RoomSetingCtrl extends BaseCommData
    {
        @CommColumn(1) public int action;
        @CommColumn(2) public int status;
    }

    /**
     * Reply with only success.
     */
    @CommClass(67)
    public static class RoomStartGame extends BaseCommData
    {
        @CommColumn(1) public int success;
    }

    /**
     * Reply of 14 columns. Observers come as ids, nicks and heads, players only as ids and nicks,
     * and playersSex is a byte array.
     */
    @CommClass(185)
    public static class RoomStatuesInfo extends BaseCommData
    {
        @CommColumn(1) public int[] currentHand;
        @CommColumn(2) public int hideInsurance;
        @CommColumn(3) public int insurancePool;
        @CommColumn(4) public String observerNicks;
        @CommColumn(5) public String observersHeads;
        @CommColumn(6) public int[] observersIds;
        @CommColumn(7) public int[] playerGains;
        @CommColumn(8) public int[] playerIds;
        @CommColumn(9) public String playerNicks;
        @CommColumn(10) public int[] playerStatus;
        @CommColumn(11) public int[] playerTakeIns;
        @CommColumn(12) public byte[] playersSex;
        @CommColumn(13) public int pumpingSum;
        @CommColumn(14) public int success;
    }

    /**
     * Reply with status and success, a separate class from RoomStatuesInfo at 185.
     */
    @CommClass(182)
    public static class RoomStatusInfo extends BaseCommData
    {
        @CommColumn(1) public int status;
        @CommColumn(2) public int success;
    }

    /**
     * Reply with status and success, the same layout as RoomStatusInfo.
     */
    @CommClass(69)
    public static class RoomTakeInControlSwitchInfo extends BaseCommData
    {
        @CommColumn(1) public int status;
        @CommColumn(2) public int success;
    }

    /**
     * Push with requestTakeIn and requestUserId as ints and requestUserName as a String.
     */
    @CommClass(1041)
    public static class RoomTakeInRequest extends BaseCommData
    {
        @CommColumn(1) public int requestTakeIn;
        @CommColumn(2) public int requestUserId;
        @CommColumn(3) public String requestUserName;
    }

    /**
     * Push with only remainTime and seatId.
     */
    @CommClass(1042)
    public static class RoomUserBringIn extends BaseCommData
    {
        @CommColumn(1) public int remainTime;
        @CommColumn(2) public int seatId;
    }

    /**
     * Reply of seven int columns, under code 45, next to EnterRoomData's 44.
     */
    @CommClass(45)
    public static class SeatActionData extends BaseCommData
    {
        @CommColumn(1) public int action;
        @CommColumn(2) public int chipsInDesk;
        @CommColumn(3) public int chipsRemain;
        @CommColumn(4) public int forceAction;
        @CommColumn(5) public int isNeedTip;
        @CommColumn(6) public int seatId;
        @CommColumn(7) public int success;
    }

    /**
     * Reply with only success.
     */
    @CommClass(47)
    public static class SendActionInfo extends BaseCommData
    {
        @CommColumn(1) public int success;
    }

    /**
     * Reply in which the three id lists failedIds, leftIds and successIds are Strings, and permit
     * is an int at tag 3.
     */
    @CommClass(234)
    public static class SetCtrlReqProcessResult extends BaseCommData
    {
        @CommColumn(1) public String failedIds;
        @CommColumn(2) public String leftIds;
        @CommColumn(3) public int permit;
        @CommColumn(4) public String successIds;
    }

    /**
     * Reply with only an int result.
     */
    @CommClass(233)
    public static class SetReqReaded extends BaseCommData
    {
        @CommColumn(1) public int result;
    }

    /**
     * Push with an int roomId and a String roomName.
     */
    @CommClass(1043)
    public static class SetReqTimeOutNotice extends BaseCommData
    {
        @CommColumn(1) public int roomId;
        @CommColumn(2) public String roomName;
    }

    /**
     * Reply with operation, result and round, all ints.
     */
    @CommClass(217)
    public static class SetSpectrumFavoriteInfo extends BaseCommData
    {
        @CommColumn(1) public int operation;
        @CommColumn(2) public int result;
        @CommColumn(3) public int round;
    }

    /**
     * Reply with status and success as ints; the Omaha class at 873 makes status a byte array.
     */
    @CommClass(73)
    public static class ShowPokerInfo extends BaseCommData
    {
        @CommColumn(1) public int status;
        @CommColumn(2) public int success;
    }

    /**
     * Push of six columns: chips, seatId and userId as ints, headPic and nick as Strings, and sex
     * as a byte.
     */
    @CommClass(1044)
    public static class SitDownData extends BaseCommData
    {
        @CommColumn(1) public int chips;
        @CommColumn(2) public String headPic;
        @CommColumn(3) public String nick;
        @CommColumn(4) public int seatId;
        @CommColumn(5) public byte sex;
        @CommColumn(6) public int userId;
    }

    /**
     * Same five columns and tags as MttAddActionTimeData.
     */
    @CommClass(786)
    public static class SngAddTimeData extends BaseCommData
    {
        @CommColumn(1) public int addTime;
        @CommColumn(2) public int costChips;
        @CommColumn(3) public int delayCount;
        @CommColumn(4) public int playerId;
        @CommColumn(5) public byte success;
    }

    /**
     * Sng enter-room reply of 41 columns. It adds loserRankArray, playerRank, raiseBlindTime and
     * totalTime and has no take-in-rate, insurance or tribe column.
     */
    @CommClass(744)
    public static class SngEnterRoomData extends BaseCommData
    {
        @CommColumn(1) public byte allowCheckCountIfTimeOut;
        @CommColumn(2) public int bigBlindAnte;
        @CommColumn(3) public int callChips;
        @CommColumn(4) public int canRaise;
        @CommColumn(5) public byte checkCountTimedOut;
        @CommColumn(6) public int[] chipsPool;
        @CommColumn(7) public int curOperationSeatId;
        @CommColumn(8) public int dealerSeatId;
        @CommColumn(9) public int gameStatus;
        @CommColumn(10) public int gpsRestriction;
        @CommColumn(11) public int groupBet;
        @CommColumn(12) public int ipRestriction;
        @CommColumn(13) public int isTrusted;
        @CommColumn(14) public int[] loserRankArray;
        @CommColumn(15) public int minRaise;
        @CommColumn(16) public int operationSeconds;
        @CommColumn(17) public int operatorRemainTime;
        @CommColumn(18) public int ownerId;
        @CommColumn(19) public int pausedTime;
        @CommColumn(20) public int playerChipsInRoom;
        @CommColumn(21) public int playerChipsOutRoom;
        @CommColumn(22) public byte[] playerFirstCards;
        @CommColumn(23) public String playerHeads;
        @CommColumn(24) public int[] playerIds;
        @CommColumn(25) public String playerNicks;
        @CommColumn(26) public int playerRank;
        @CommColumn(27) public int playerSeatId;
        @CommColumn(28) public byte[] playerSecondCards;
        @CommColumn(29) public int[] playersChipsInDesk;
        @CommColumn(30) public int[] playersCurRoundAntes;
        @CommColumn(31) public byte[] playersSex;
        @CommColumn(32) public int[] playersStatus;
        @CommColumn(33) public int pokerStates;
        @CommColumn(34) public int potChips;
        @CommColumn(35) public byte[] publicCards;
        @CommColumn(36) public int raiseBlindTime;
        @CommColumn(37) public int remainCreditValue;
        @CommColumn(38) public int smallBlindAnte;
        @CommColumn(39) public int succeed;
        @CommColumn(40) public int takeInControl;
        @CommColumn(41) public int totalTime;
    }

    /**
     * Push of six columns with ip as a String and port as an int; MttRemindCtrl has no port.
     */
    @CommClass(1045)
    public static class SngNoticeRemind extends BaseCommData
    {
        @CommColumn(1) public String ip;
        @CommColumn(2) public int port;
        @CommColumn(3) public int sngId;
        @CommColumn(4) public String sngName;
        @CommColumn(5) public int status;
        @CommColumn(6) public int type;
    }

    /**
     * Reply with applyPlayer, applyStatus and status.
     */
    @CommClass(704)
    public static class SngPlayerApply extends BaseCommData
    {
        @CommColumn(1) public int applyPlayer;
        @CommColumn(2) public int applyStatus;
        @CommColumn(3) public int status;
    }

    /**
     * Push with blindLevel and status.
     */
    @CommClass(1046)
    public static class SngRaiseBlind extends BaseCommData
    {
        @CommColumn(1) public int blindLevel;
        @CommColumn(2) public int status;
    }

    /**
     * Same three columns and tags as MttReqTrustOption.
     */
    @CommClass(758)
    public static class SngReqTrustOption extends BaseCommData
    {
        @CommColumn(1) public int option;
        @CommColumn(2) public int status;
        @CommColumn(3) public int[] trustStatus;
    }

    /**
     * Push of seven columns with no per-player arrays: bigHeads, bigNicks, master and nick are
     * Strings, and hands and time are ints.
     */
    @CommClass(1047)
    public static class SngRoomEndInfo extends BaseCommData
    {
        @CommColumn(1) public String bigHeads;
        @CommColumn(2) public String bigNicks;
        @CommColumn(3) public int hands;
        @CommColumn(4) public String master;
        @CommColumn(5) public String nick;
        @CommColumn(6) public int success;
        @CommColumn(7) public int time;
    }

    /**
     * Push with loserArray and rankArray as int arrays, plus status.
     */
    @CommClass(1048)
    public static class SngSelfRanking extends BaseCommData
    {
        @CommColumn(1) public int[] loserArray;
        @CommColumn(2) public int[] rankArray;
        @CommColumn(3) public int status;
    }

    /**
     * Reply of 12 columns. Nicks come as allNickName, where MttSituationRanking uses allUserName,
     * and observer ids, nicks and heads are added.
     */
    @CommClass(705)
    public static class SngSituationRanking extends BaseCommData
    {
        @CommColumn(1) public int[] allCoin;
        @CommColumn(2) public int allLoser;
        @CommColumn(3) public String allNickName;
        @CommColumn(4) public int[] allRank;
        @CommColumn(5) public int[] allUserId;
        @CommColumn(6) public int currentBlind;
        @CommColumn(7) public int currentHand;
        @CommColumn(8) public int currentRank;
        @CommColumn(9) public String observerNicks;
        @CommColumn(10) public String observersHeads;
        @CommColumn(11) public int[] observersIds;
        @CommColumn(12) public int status;
    }

    /**
     * Push of seven columns, with isCurStraddle and isStraddle as separate ints alongside
     * straddleCost.
     */
    @CommClass(1049)
    public static class StartGameBefore extends BaseCommData
    {
        @CommColumn(1) public int[] canPlayArray;
        @CommColumn(2) public int dealerIndex;
        @CommColumn(3) public int isCurStraddle;
        @CommColumn(4) public int isStraddle;
        @CommColumn(5) public int[] playerChipsInDesk;
        @CommColumn(6) public int[] seatStatusArray;
        @CommColumn(7) public int straddleCost;
    }

    /**
     * Push of 25 columns, the widest start class; isNeedPost and the card columns are byte arrays,
     * and straddlePop is an int array.
     */
    @CommClass(1050)
    public static class StartInfoData extends BaseCommData
    {
        @CommColumn(1) public int bigBlindAnte;
        @CommColumn(2) public int bigBlindIndex;
        @CommColumn(3) public int callChips;
        @CommColumn(4) public int[] canPlayArray;
        @CommColumn(5) public int canRaise;
        @CommColumn(6) public int dealerIndex;
        @CommColumn(7) public int[] initBetChip;
        @CommColumn(8) public int isCurStraddle;
        @CommColumn(9) public byte[] isNeedPost;
        @CommColumn(10) public byte[] managerFirstCards;
        @CommColumn(11) public byte[] managerSecondCards;
        @CommColumn(12) public int maxTakeInRate;
        @CommColumn(13) public int minRaise;
        @CommColumn(14) public int minTakeInRate;
        @CommColumn(15) public int nextOperatorSeatId;
        @CommColumn(16) public int[] playerChipsInDesk;
        @CommColumn(17) public int playerChipsOutRoom;
        @CommColumn(18) public byte[] playerFirstCards;
        @CommColumn(19) public byte[] playerSecondCards;
        @CommColumn(20) public byte[] publicManagerCards;
        @CommColumn(21) public int remainCreditValue;
        @CommColumn(22) public int[] seatStatusArray;
        @CommColumn(23) public int smallBlindAnte;
        @CommColumn(24) public int smallBlindIndex;
        @CommColumn(25) public int[] straddlePop;
    }

    /**
     * Reply with only an int status.
     */
    @CommClass(157)
    public static class StraddleRequest extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Reply with straddle and succeed, the same layout MuckSwitchRequest uses at 415.
     */
    @CommClass(414)
    public static class StraddleSwitchRequest extends BaseCommData
    {
        @CommColumn(1) public int straddle;
        @CommColumn(2) public int succeed;
    }

    /**
     * Push of six columns; the seat column is spelled nextOperatorSeatID here, with a capital D,
     * unlike nextOperatorSeatId in other classes.
     */
    @CommClass(1051)
    public static class SystemCardsData extends BaseCommData
    {
        @CommColumn(1) public int canRaise;
        @CommColumn(2) public byte[] cards;
        @CommColumn(3) public int minRaise;
        @CommColumn(4) public int nextOperatorSeatID;
        @CommColumn(5) public int pokerType;
        /**
         * The only column in these classes marked required = false.
         */
        @CommColumn(value = 6, required = false) public String userCostMoney;
    }

    /**
     * Reply with maxTakeInRate, minTakeInRate and success.
     */
    @CommClass(71)
    public static class TakeInRangeData extends BaseCommData
    {
        @CommColumn(1) public int maxTakeInRate;
        @CommColumn(2) public int minTakeInRate;
        @CommColumn(3) public int success;
    }

    /**
     * Reply with only an int status.
     */
    @CommClass(422)
    public static class TakeOutReq extends BaseCommData
    {
        @CommColumn(1) public int status;
    }

    /**
     * Push with status and takeChips, under the highest code here.
     */
    @CommClass(1052)
    public static class TakeOutResponse extends BaseCommData
    {
        @CommColumn(1) public int status;
        @CommColumn(2) public int takeChips;
    }
}
