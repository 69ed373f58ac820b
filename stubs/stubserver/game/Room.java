package stubserver.game;

import com.evsavel.starpoker.data.BaseCommData;
import com.evsavel.starpoker.data.CommClasses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import stubserver.Accounts;
import stubserver.http.ScreenRoutes;

/**
 * One Hold'em table of the game server stand-in: seats with stacks, the running hand (deck, board,
 * bets, pots, whose turn) and the connections in the room. Requests are applied to this state and
 * the results are sent to everyone in the room.
 */
public class Room {

    public static final int ACT_CALL = 2, ACT_RAISE = 3, ACT_ALL_IN = 4, ACT_CHECK = 5, ACT_FOLD = 6, ACT_TIMEOUT = 7;
    static final int SIT = 1, STAND_UP = 2, LEAVE = 3, FORCE_STAND_UP = 5, KICK = 6, BEFORE = 7;
    static final int OPERATION_SECONDS = 20;
    static final int NEXT_HAND_MILLIS = 3000;
    static final int KEEP_SEAT_SECONDS = 180;
    static final int BRING_IN_SECONDS = 180;
    static final int PAUSE_SECONDS = 30 * 60;
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-room-timer");
        t.setDaemon(true);
        return t;
    });

    static class Seat {
        int userId;
        String nick = "";
        String head = "-1";
        byte sex;
        int stack;
        int bet;
        int total;
        int takeIn;
        boolean inHand;
        boolean folded;
        boolean allIn;
        boolean acted;
        boolean away;
        /** While away (412), when the kept seat is given up (ms). */
        long keptUntil;
        boolean bringingIn;
        /** Trusted (158): the stand-in plays its turns (check, else fold). */
        boolean trusted;
        /** Sat down in the middle of play: waits for its big blind, unless it chose to post one now (222). */
        boolean waiting, post;
        /** The hole cards the player chose to show (73): 1 the first, 2 the second, 3 both. */
        int show;
        /** This hand's insurance: payouts received less the costs of the covers bought; the costs are paid at its end. */
        int insurance;
        int premium;
        /** This hand's bet that nobody called, given back to its owner: in no pot. */
        int back;
        byte c1 = -1, c2 = -1, c3 = -1, c4 = -1;
        /** This hand's last action and chips by street, as the last-hand panel reads them (LastCardAdapter). */
        final byte[] ops = new byte[4];
        final int[] opChips = new int[4];

        boolean live() {
            return inHand && !folded;
        }
    }

    public final int id;
    public final int path;
    public final String name;
    public final int ownerId;
    public int smallBlind;
    public int bigBlind;
    public int ante;
    public final int seatCount;
    public int gameMinutes;
    public final long createTime = System.currentTimeMillis();
    public int minTakeInRate = 1;
    public int maxTakeInRate = 2;
    public final Map<String, Object> settings = new LinkedHashMap<String, Object>();
    /** Users signed up for a sit-and-go in this room. */
    public final List<Integer> applicants = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
    /** When each of them signed up (ms). */
    public final Map<Integer, Long> appliedAt = new java.util.concurrent.ConcurrentHashMap<Integer, Long>();

    final Seat[] seats;
    private final Map<Integer, GameServer.Conn> conns = new LinkedHashMap<Integer, GameServer.Conn>();
    final Random random;
    private boolean started;
    private boolean paused;
    /** When the pause ends. */
    private long pausedUntil;
    boolean handRunning;
    private int dealer = -1, sbSeat = -1, bbSeat = -1;
    private int current = -1;
    private int currentBet;
    private int minRaise;
    int pot;
    /** The pools as last collected (1005) in this hand, for a player who enters during it. */
    private int[] pools = new int[0];
    /** The most that a seat which left during this hand had put in: a bet up to it was called. */
    private int leftTotal;
    /** What each player who left during this hand had put in it (user -> chips), given back if the hand is called off. */
    private final Map<Integer, Integer> leftStakes = new LinkedHashMap<Integer, Integer>();
    private final List<Byte> deck = new ArrayList<Byte>();
    final byte[] board = {-1, -1, -1, -1, -1};
    int boardCount;
    private int handCount;
    private ScheduledFuture<?> turnTimer;
    /** The pending start of the next hand: scheduling another (a hand's end, a pause resumed) replaces it. */
    private ScheduledFuture<?> nextHand;
    private CommClasses.GamePrevCardInfo lastHand;
    private final List<CommClasses.GamePrevCardInfo> history = new ArrayList<CommClasses.GamePrevCardInfo>();
    /** This hand's actions before the flop in order (see preflop), and each kept hand's. */
    private List<int[]> preflop = new ArrayList<int[]>();
    private final Map<CommClasses.GamePrevCardInfo, List<int[]>> preflops = new java.util.IdentityHashMap<CommClasses.GamePrevCardInfo, List<int[]>>();
    private final Map<Integer, Integer> takeIns = new LinkedHashMap<Integer, Integer>();
    /** Buy-ins waiting for the owner's approval while take-in control is on: user -> chips. */
    private final Map<Integer, Integer> pendingTakeIns = new LinkedHashMap<Integer, Integer>();
    /** Chips held in the room off a seat (taken in before sitting, the hall table's order, or kept from a stand-up): sitting puts them on the seat. */
    private final Map<Integer, Integer> inRoom = new LinkedHashMap<Integer, Integer>();
    public volatile boolean takeInControl;

    Room(int id, int path, String name, int ownerId, int smallBlind, int ante, int seatCount, int gameMinutes, long seed) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.ownerId = ownerId;
        this.smallBlind = Math.max(1, smallBlind);
        this.bigBlind = this.smallBlind * 2;
        this.ante = ante;
        this.seatCount = Math.max(2, Math.min(9, seatCount));
        this.gameMinutes = gameMinutes;
        this.seats = new Seat[this.seatCount];
        this.random = new Random(seed);
    }

    public synchronized int playerCount() {
        int n = 0;
        for (Seat s : seats) if (s != null) n++;
        return n;
    }

    public synchronized List<CommClasses.GamePrevCardInfo> history() {
        return new ArrayList<CommClasses.GamePrevCardInfo>(history);
    }

    /** The hand's actions before the flop in the order they were taken ({user, 0 fold, 1 check, 2 call, 3 raise}). */
    public synchronized List<int[]> preflop(CommClasses.GamePrevCardInfo hand) {
        return preflops.getOrDefault(hand, Collections.<int[]>emptyList());
    }

    /** Chips the user bought in here, 0 if none. */
    public synchronized int takeIn(int userId) {
        return takeIns.getOrDefault(userId, 0);
    }

    /** Users who bought in here. */
    public synchronized java.util.Set<Integer> players() {
        return new java.util.LinkedHashSet<Integer>(takeIns.keySet());
    }

    /** Users in the room now (at the table or in its pending room): its online list; a Pineapple table's own list. */
    public java.util.Set<Integer> present() {
        TableRules.Pineapple pineapple = TableRules.pineapples.get(id);
        if (pineapple != null) synchronized (pineapple) { return new java.util.LinkedHashSet<Integer>(pineapple.conns.keySet()); }
        synchronized (this) { return new java.util.LinkedHashSet<Integer>(conns.keySet()); }
    }

    /** Tests fix the order of the cards with this. */
    public synchronized void setSeed(long seed) {
        random.setSeed(seed);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    // ---- entering and requests ----

    synchronized void enter(GameServer.Conn c) {
        conns.put(c.userId, c);
        CommClasses.EnterRoomData d = enterData(c.userId);
        if (omaha()) {
            CommClasses.OmahaEnterRoomData od = copy(d, CommClasses.OmahaEnterRoomData.class);
            od.playerThirdCards = new byte[seatCount];
            od.playerFourthCards = new byte[seatCount];
            od.pokerStates = new byte[seatCount];
            for (int i = 0; i < seatCount; i++) {
                boolean mine = seats[i] != null && seats[i].userId == c.userId;
                od.playerThirdCards[i] = mine ? seats[i].c3 : -1;
                od.playerFourthCards[i] = mine ? seats[i].c4 : -1;
            }
            c.send(od);
        } else {
            c.send(d);
        }
    }

    synchronized void join(GameServer.Conn c) {
        conns.put(c.userId, c);
        // the others in the room are told who is there now (the newcomer asked: 66)
        CommClasses.RoomOnlinePeopleInfo online = onlinePeople();
        for (GameServer.Conn o : new ArrayList<GameServer.Conn>(conns.values())) {
            if (o != c) o.send(online);
        }
    }

    synchronized void disconnected(GameServer.Conn c) {
        if (conns.get(c.userId) == c) conns.remove(c.userId);
    }

    synchronized void request(GameServer.Conn c, Wire.Packet p) {
        switch (p.code) {
            case 45:
                seatAction(c, p.i(60, 0), p.i(61, -1));
                break;
            case 57:
                takeInClubs.put(c.userId, p.i(134, 0));
                addChips(c, p.i(60, -1), p.i(130, 0));
                break;
            case 47:
                playerAction(c.userId, p.i(60, 0), p.i(133, 0));
                break;
            case 67:
                startGame(c);
                break;
            case 62:
            case 66:
                c.send(onlinePeople());
                break;
            case 182: {
                CommClasses.RoomStatusInfo info = new CommClasses.RoomStatusInfo();
                int wanted = p.i(61, -1);
                if (c.userId == ownerId && wanted == 3 && !started) {
                    started = true;
                    startedAt = System.currentTimeMillis();
                    maybeStartHand();
                } else if (c.userId == ownerId && wanted == 0) {
                    info.status = 0;
                    if (!conns.containsKey(c.userId)) c.send(info);
                    dismissWith(info);
                    break;
                } else if (wanted == 0 && !started) {
                    // a member leaves the pending room (its exit button): he is answered, and the others' count follows
                    info.status = 0;
                    c.send(info);
                    disconnected(c);
                    for (GameServer.Conn o : new ArrayList<GameServer.Conn>(conns.values())) o.send(onlinePeople());
                    break;
                } else if (wanted == 3 || wanted == 0) {
                    info.success = 1;
                }
                info.status = started ? 3 : 2;
                broadcast(info);
                if (!conns.containsKey(c.userId)) c.send(info);
                break;
            }
            case 185:
                c.send(situation());
                break;
            case 187: {
                if (c.userId != ownerId) break;
                pause(p.i(60, 0) == 1);
                break;
            }
            case 414: {
                settings.put("straddle", p.i(133, 0));
                CommClasses.StraddleSwitchRequest r = new CommClasses.StraddleSwitchRequest();
                r.straddle = (Integer) settings.get("straddle");
                broadcast(r);
                break;
            }
            case 415: {
                settings.put("muck_switch", p.i(133, 0));
                CommClasses.MuckSwitchRequest r = new CommClasses.MuckSwitchRequest();
                r.muck = (Integer) settings.get("muck_switch");
                broadcast(r);
                break;
            }
            case 186:
                mttAddTime(c, p.i(132, 0), p.i(135, 0));
                break;
            case 69: {
                if (c.userId != ownerId) break;
                takeInControl = p.i(60, 0) == 1;
                CommClasses.RoomTakeInControlSwitchInfo info = new CommClasses.RoomTakeInControlSwitchInfo();
                info.status = takeInControl ? 1 : 0;
                broadcast(info);
                break;
            }
            case 70: {
                if (c.userId != ownerId) break;
                decideTakeIn(p.i(133, 0), p.i(132, 0) == 1);
                break;
            }
            case 71: {
                CommClasses.TakeInRangeData d = new CommClasses.TakeInRangeData();
                if (c.userId == ownerId && p.i(132, 0) > 0 && p.i(133, 0) >= p.i(132, 0)) {
                    minTakeInRate = p.i(132, 0);
                    maxTakeInRate = p.i(133, 0);
                } else {
                    d.success = 1;
                }
                d.minTakeInRate = minTakeInRate;
                d.maxTakeInRate = maxTakeInRate;
                broadcast(d);
                break;
            }
            case 413: {
                CommClasses.RoomDelayTimeInfo d = new CommClasses.RoomDelayTimeInfo();
                Accounts.User u = Accounts.get(c.userId);
                // the owner dialog's price: ten small blinds (the ante at a short-card table) in idou per 30 minutes
                int cost = (Integer.valueOf(1).equals(settings.get("shortCard")) ? ante : smallBlind) * 10 * p.i(133, 0) / 30;
                if (c.userId == ownerId && p.i(133, 0) > 0 && u != null && u.idou >= cost) {
                    u.idou -= cost;
                    gameMinutes += p.i(133, 0);
                    d.addTimeMinutes = p.i(133, 0);
                } else {
                    d.success = 1;
                }
                for (GameServer.Conn o : new ArrayList<GameServer.Conn>(conns.values())) {
                    d.remainJewels = o != c ? -1 : u == null ? 0 : u.idou; // the others keep their own idou
                    o.send(d);
                }
                break;
            }
            case 73: {
                int seat = seatOf(c.userId);
                CommClasses.ShowPokerInfo info = new CommClasses.ShowPokerInfo();
                info.status = p.i(133, 0);
                info.success = seat < 0 || seats[seat].c1 < 0 ? 1 : 0;
                c.send(info);
                if (info.success != 0) break;
                seats[seat].show = info.status; // chosen in the hand, the cards are shown at its end
                if (!handRunning) showCards(seat);
                break;
            }
            case 873: {
                CommClasses.OmahaShowPokerInfo info = new CommClasses.OmahaShowPokerInfo();
                int seat = seatOf(c.userId);
                Object shown = p.rows.get(133);
                info.status = shown instanceof byte[] ? (byte[]) shown : new byte[0];
                info.success = seat < 0 || handRunning || seats[seat].c1 < 0 ? 1 : 0;
                c.send(info);
                break;
            }
            case 412: {
                int seat = seatOf(c.userId);
                CommClasses.KeepSeatInfo info = new CommClasses.KeepSeatInfo();
                info.action = p.i(60, 0);
                info.userId = c.userId;
                info.seatId = seat;
                info.roomName = "";
                if (info.action == 1) {
                    if (seat < 0) {
                        info.status = 1;
                        c.send(info);
                        break;
                    }
                    final Seat s = seats[seat];
                    final int seconds = (Integer) settings.getOrDefault("keep_seat_seconds", KEEP_SEAT_SECONDS);
                    final long until = System.currentTimeMillis() + seconds * 1000L;
                    s.away = true;
                    s.keptUntil = until;
                    info.status = 3;
                    c.send(info);
                    CommClasses.KeepSeatInfo kept = new CommClasses.KeepSeatInfo();
                    kept.action = 3;
                    kept.seatId = seat;
                    kept.userId = c.userId;
                    kept.remainSeconds = seconds;
                    kept.roomName = name;
                    broadcast(kept);
                    // not back in time: the seat is given up, as a stand-up (its chips stay his in the room)
                    TIMER.schedule(() -> {
                        synchronized (Room.this) {
                            if (seats[seat] != s || !s.away || s.keptUntil != until) return;
                            leaveSeat(seat);
                            CommClasses.SeatActionData up = new CommClasses.SeatActionData();
                            up.action = STAND_UP;
                            up.seatId = seat;
                            Accounts.User u = Accounts.get(s.userId);
                            up.chipsRemain = u == null ? 0 : u.chips;
                            GameServer.Conn player = conns.get(s.userId);
                            if (player != null) player.send(up);
                        }
                    }, seconds, TimeUnit.SECONDS);
                } else {
                    c.send(info);
                }
                break;
            }
            case 401: {
                Object pots = p.rows.get(134), money = p.rows.get(135), outs = p.rows.get(136);
                answerInsurance(c.userId, p.i(133, 0), pots instanceof byte[] ? (byte[]) pots : new byte[0],
                        money instanceof int[] ? (int[]) money : new int[0], outs instanceof int[] ? (int[]) outs : new int[0]);
                break;
            }
            case 403:
                addInsuranceTime(c, p.i(132, 0));
                break;
            case 158:
                trust(c, p.i(132, 0));
                break;
            case 222: {
                int seat = seatOf(c.userId);
                CommClasses.ReqWaitOrPost r = new CommClasses.ReqWaitOrPost();
                if (seat < 0 || !seats[seat].waiting) r.status = 1;
                else seats[seat].post = p.i(132, 0) == 1;
                c.send(r);
                break;
            }
            case 410:
                payNextCard(c, p.i(60, -1));
                break;
            case 421:
                forceShow(c);
                break;
            case 506:
                c.send(mttRanking(c.userId));
                break;
            case 507: {
                CommClasses.MttSituationBlind d = new CommClasses.MttSituationBlind();
                d.currentLevel = mttLevel;
                c.send(d);
                break;
            }
            case 508: {
                CommClasses.MttSituationReward d = new CommClasses.MttSituationReward();
                d.singleReward = Matches.mttPrizes(this);
                d.totalReward = Matches.mttPool(this);
                c.send(d);
                break;
            }
            case 511:
            case 538: {
                int status = mttBuy(c, "rebuy");
                BaseCommData reply;
                if (p.code == 511) {
                    CommClasses.MttRebuyScore d = new CommClasses.MttRebuyScore();
                    d.status = status;
                    d.resideCount = mttLeft(c.userId, "rebuy");
                    reply = d;
                } else {
                    CommClasses.MttRebuyBeforehandResult d = new CommClasses.MttRebuyBeforehandResult();
                    d.status = status;
                    d.resideCount = mttLeft(c.userId, "rebuy");
                    reply = d;
                }
                c.send(reply);
                break;
            }
            case 540: {
                CommClasses.MttAppendScore d = new CommClasses.MttAppendScore();
                d.status = mttBuy(c, "append");
                d.resideCountAppend = mttLeft(c.userId, "append");
                c.send(d);
                break;
            }
            case 509: {
                CommClasses.MttSituationRanking r = mttRanking(c.userId);
                CommClasses.MttMatchAllPeople d = new CommClasses.MttMatchAllPeople();
                d.allUserId = r.allUserId;
                d.allUserNick = r.allUserName;
                c.send(d);
                break;
            }
            case 558:
                trust(c, p.i(132, 0));
                break;
            case 586:
                mttAddTime(c, p.i(132, 0), p.i(135, 0));
                break;
            case 191: // off the room's lock too: the favourite is read from the records' store
                TIMER.execute(() -> lastHand(c, p.i(132, -1)));
                break;
            case 217: // answered off the room's lock: the records' store takes its own lock before a room's
                TIMER.execute(() -> favourite(c, p.i(61, 0), p.i(132, -1)));
                break;
            case 705:
                c.send(sngStanding(c.userId));
                break;
            case 758:
                trust(c, p.i(132, 0));
                break;
            case 786:
                mttAddTime(c, p.i(132, 0), p.i(135, 0));
                break;
            case 159:
                if (c.userId == ownerId) dismiss();
                break;
            case 422: {
                CommClasses.TakeOutReq r = new CommClasses.TakeOutReq();
                int seat = seatOf(c.userId);
                r.status = takeOutStatus(seat, p.i(132, 0));
                c.send(r);
                if (r.status != 0) break;
                pendingTakeOuts.put(c.userId, p.i(132, 0));
                if (!handRunning || !seats[seat].inHand) takeOuts();
                break;
            }
            default:
                // requests without state in this stand-in are not answered
        }
    }

    /**
     * Pauses or resumes the game and tells the room. A pause lasts PAUSE_SECONDS, at most the room's time
     * left (the table shows it as mm:ss, which wraps at an hour), and the game resumes when it is over.
     */
    private void pause(boolean pause) {
        paused = pause;
        long left = Math.max(0, createTime + gameMinutes * 60000L - System.currentTimeMillis());
        final long until = pausedUntil = paused ? System.currentTimeMillis() + Math.min(PAUSE_SECONDS * 1000L, left) : 0;
        CommClasses.PauseGameData d = new CommClasses.PauseGameData();
        d.status = paused ? 1 : 0;
        d.pauseRemainTime = pauseLeft();
        broadcast(d);
        if (!paused) scheduleNextHand();
        else TIMER.schedule(() -> {
            synchronized (Room.this) {
                if (paused && pausedUntil == until) pause(false);
            }
        }, until - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    /** The seconds left of the pause, 0 when the game is not paused. */
    private int pauseLeft() {
        return paused ? (int) Math.max(0, (pausedUntil - System.currentTimeMillis() + 999) / 1000) : 0;
    }

    private void seatAction(GameServer.Conn c, int act, int seatId) {
        CommClasses.SeatActionData r = new CommClasses.SeatActionData();
        r.action = act;
        r.seatId = seatId;
        int mySeat = seatOf(c.userId);
        if (act == SIT && mySeat >= 0 && seats[mySeat].away) {
            seats[mySeat].away = false;
            r.seatId = mySeat;
            r.chipsInDesk = seats[mySeat].stack;
            r.chipsRemain = Accounts.get(c.userId) == null ? 0 : Accounts.get(c.userId).chips;
            c.send(r);
            maybeStartHand();
        } else if (act == SIT || act == BEFORE) {
            if (seatId < 0 || seatId >= seatCount || seats[seatId] != null || mySeat >= 0) {
                r.success = 1;
                c.send(r);
                return;
            }
            Accounts.User u = Accounts.get(c.userId);
            final Seat s = new Seat();
            s.userId = c.userId;
            if (u != null) {
                s.nick = u.nick;
                s.head = u.head;
                s.sex = (byte) u.sex;
            }
            seats[seatId] = s;
            s.stack = inRoom.containsKey(c.userId) ? inRoom.remove(c.userId) : 0;
            r.chipsInDesk = s.stack;
            r.chipsRemain = u == null ? 0 : u.chips;
            s.waiting = started && handCount > 0;
            r.isNeedTip = s.waiting ? 1 : 0;
            c.send(r);
            if (act == BEFORE) {
                s.bringingIn = true;
                CommClasses.RoomUserBringIn mine = new CommClasses.RoomUserBringIn();
                mine.seatId = seatId;
                mine.remainTime = BRING_IN_SECONDS;
                c.send(mine);
                CommClasses.RoomOtherBringIn other = new CommClasses.RoomOtherBringIn();
                other.seatId = seatId;
                other.userId = s.userId;
                other.nikeName = s.nick;
                other.userHead = s.head;
                other.sex = s.sex;
                other.remainTime = BRING_IN_SECONDS;
                for (GameServer.Conn o : new ArrayList<GameServer.Conn>(conns.values())) {
                    if (o != c) o.send(other);
                }
                final int seat = seatId;
                TIMER.schedule(() -> {
                    synchronized (Room.this) {
                        if (seats[seat] == s && s.bringingIn && s.stack == 0) removeSeat(seat);
                    }
                }, BRING_IN_SECONDS, TimeUnit.SECONDS);
                return;
            }
            broadcastSat(seatId, s);
            maybeStartHand();
        } else if (act == STAND_UP || act == LEAVE) {
            if (mySeat >= 0) leaveSeat(mySeat);
            r.seatId = mySeat;
            Accounts.User u = Accounts.get(c.userId);
            if (act == LEAVE) giveBack(c.userId);
            r.chipsRemain = u == null ? 0 : u.chips;
            c.send(r);
            if (act == LEAVE) conns.remove(c.userId);
        } else if ((act == FORCE_STAND_UP || act == KICK) && c.userId == ownerId) {
            // the owner stands up (5) or sends out of the room (6) the player on seatId, who is told by forceAction
            Seat s = seatId >= 0 && seatId < seatCount ? seats[seatId] : null;
            r.success = s == null ? 1 : 0;
            c.send(r);
            if (s == null) return;
            leaveSeat(seatId);
            CommClasses.SeatActionData told = new CommClasses.SeatActionData();
            told.action = act;
            told.forceAction = act;
            told.seatId = seatId;
            Accounts.User u = Accounts.get(s.userId);
            if (act == KICK) giveBack(s.userId);
            told.chipsRemain = u == null ? 0 : u.chips;
            GameServer.Conn player = act == KICK ? conns.remove(s.userId) : conns.get(s.userId);
            if (player != null) player.send(told);
        }
    }

    /** Tells the room that s sits on seatId with his stack (SitDownData). */
    private void broadcastSat(int seatId, Seat s) {
        CommClasses.SitDownData d = new CommClasses.SitDownData();
        d.seatId = seatId;
        d.userId = s.userId;
        d.nick = s.nick;
        d.headPic = s.head;
        d.sex = s.sex;
        d.chips = s.stack;
        broadcast(d);
    }

    /** The seat leaves the running hand (its bet stays in the pot) and the table. */
    private void leaveSeat(int seat) {
        if (handRunning && seats[seat].live()) {
            fold(seat);
        }
        if (handRunning) {
            pot += seats[seat].bet;
            seats[seat].bet = 0;
            leftTotal = Math.max(leftTotal, seats[seat].total);
            leftStakes.merge(seats[seat].userId, seats[seat].total, Integer::sum);
        }
        removeSeat(seat);
    }

    /** The seat's chips stay its player's in the room (a stand-up); leaving it or sent out of it, he takes them (giveBack). */
    private void removeSeat(int seat) {
        Seat s = seats[seat];
        inRoom.merge(s.userId, s.stack, Integer::sum);
        seats[seat] = null;
        CommClasses.PlayerLeaveInfo info = new CommClasses.PlayerLeaveInfo();
        info.playerId = s.userId;
        info.seatId = (byte) seat;
        broadcast(info);
    }

    /** The chips the player holds in the room go back to his account. */
    private void giveBack(int userId) {
        Accounts.User u = Accounts.get(userId);
        Integer chips = inRoom.remove(userId);
        if (u == null || chips == null) return;
        u.chips += chips;
        takenAway.merge(userId, chips, Integer::sum);
    }

    /** The club each player buys in for (the buy-in's 134): at a tribe's table its credit in the tribe pays. */
    private final Map<Integer, Integer> takeInClubs = new LinkedHashMap<Integer, Integer>();

    private void addChips(GameServer.Conn c, int wantedSeat, int coin) {
        if (seatOf(c.userId) < 0 && wantedSeat >= 0 && wantedSeat < seatCount && seats[wantedSeat] == null) {
            seatAction(c, SIT, wantedSeat);
        }
        int seat = seatOf(c.userId);
        if (takeInControl && c.userId != ownerId && seat >= 0 && coin > 0) {
            pendingTakeIns.put(c.userId, coin);
            CommClasses.AddChipsData wait = new CommClasses.AddChipsData();
            wait.success = 2;
            wait.playerId = c.userId;
            wait.seatId = seat;
            wait.waitingRemainSecs = 60;
            c.send(wait);
            CommClasses.AddInWithTimeOutData ask = BuyInRequests.asked(this, c.userId, seat, seats[seat].nick, seats[seat].head, coin);
            GameServer.Conn owner = GameServer.roomConns.get(ownerId);
            if (owner != null) owner.send(ask);
            return;
        }
        buyIn(c, coin);
    }

    /** The owner allows or denies a waiting buy-in; false when none is waiting. */
    synchronized boolean decideTakeIn(int user, boolean allow) {
        TableRules.Pineapple pineapple = TableRules.pineapples.get(id);
        if (pineapple != null) return pineapple.decideTakeIn(user, allow);
        Integer coin = pendingTakeIns.remove(user);
        GameServer.Conn requester = conns.get(user);
        if (coin == null || requester == null) return false;
        if (allow) {
            buyIn(requester, coin);
        } else {
            CommClasses.AddChipsData d = new CommClasses.AddChipsData();
            d.success = 1; // refused (the tables read 3 as chips taken in, then sit)
            d.playerId = user;
            d.seatId = seatOf(user);
            requester.send(d);
        }
        return true;
    }

    /** Take-outs asked for by players in the running hand: user -> chips, done at its end. */
    private final Map<Integer, Integer> pendingTakeOuts = new LinkedHashMap<Integer, Integer>();

    /**
     * Whether chips may come off a seat, as the table's take-out menu rules (short-card rooms with
     * take-out on): 0 yes, 1 no, 2 under bring_out (0.1) of a minimum take-in or leaving less than a
     * minimum take-in and keep_chip (2) of one. The client's take-in unit is carry_small (AppRoutes).
     */
    private int takeOutStatus(int seat, int coin) {
        if (seat < 0 || coin <= 0 || !Integer.valueOf(1).equals(settings.get("shortCard"))
                || !Integer.valueOf(1).equals(settings.get("take_out"))) return 1;
        int min = minTakeInRate * takeInUnit();
        String out = String.valueOf(settings.getOrDefault("bring_out", "")), keep = String.valueOf(settings.getOrDefault("keep_chip", ""));
        float outRate = out.isEmpty() ? 0.1f : Float.parseFloat(out), keepRate = keep.isEmpty() ? 2f : Float.parseFloat(keep);
        return coin < outRate * min || seats[seat].stack - coin < min + (int) (min * keepRate) ? 2 : 0;
    }

    /** Moves the asked take-outs from the seats to the accounts; each player hears what came out. */
    private void takeOuts() {
        for (Map.Entry<Integer, Integer> e : pendingTakeOuts.entrySet()) {
            int seat = seatOf(e.getKey());
            Accounts.User u = Accounts.get(e.getKey());
            CommClasses.TakeOutResponse r = new CommClasses.TakeOutResponse();
            r.status = u == null ? 1 : takeOutStatus(seat, e.getValue());
            if (r.status == 0) {
                seats[seat].stack -= e.getValue();
                u.chips += e.getValue();
                takeIns.merge(e.getKey(), -e.getValue(), Integer::sum);
                r.takeChips = e.getValue();
            }
            GameServer.Conn c = conns.get(e.getKey());
            if (c != null) c.send(r);
            if (r.status != 0) continue;
            CommClasses.AddChipsData d = new CommClasses.AddChipsData(); // the new stack, which the table applies as a buy-in's
            d.playerId = e.getKey();
            d.seatId = seat;
            d.chips = seats[seat].stack;
            d.chipsOutRoom = u.chips;
            d.remainCreditValue = ScreenRoutes.takeInCredit((Integer) settings.getOrDefault("tribe_id", 0), takeInClubs.getOrDefault(e.getKey(), 0), 0);
            broadcast(d);
        }
        pendingTakeOuts.clear();
    }

    private void buyIn(GameServer.Conn c, int coin) {
        CommClasses.AddChipsData d = new CommClasses.AddChipsData();
        int seat = seatOf(c.userId);
        boolean broughtIn = seat >= 0 && seats[seat].bringingIn;
        if (seat >= 0) {
            seats[seat].away = false;
        }
        Accounts.User u = Accounts.get(c.userId);
        d.playerId = c.userId;
        d.seatId = seat;
        int fee = coin / 10; // the service fee the buy-in dialog shows (Data.getFee)
        if (u == null || coin <= 0 || u.chips < coin + fee) {
            d.success = 1;
            d.chipsOutRoom = u == null ? 0 : u.chips;
            c.send(d);
            return;
        }
        int credit = ScreenRoutes.takeInCredit((Integer) settings.getOrDefault("tribe_id", 0), takeInClubs.getOrDefault(c.userId, 0), coin);
        if (credit < 0) { // more than the club has left of its credit in the tribe
            d.success = 7;
            c.send(d);
            return;
        }
        u.chips -= coin + fee;
        takeIns.merge(c.userId, coin, Integer::sum);
        if (seat < 0) {
            d.chips = inRoom.merge(c.userId, coin, Integer::sum);
            d.chipsOutRoom = u.chips;
            c.send(d);
            return;
        }
        seats[seat].stack += coin;
        seats[seat].takeIn += coin;
        seats[seat].bringingIn = false;
        d.chips = seats[seat].stack;
        d.chipsOutRoom = u.chips;
        d.remainCreditValue = credit;
        broadcast(d);
        if (broughtIn) broadcastSat(seat, seats[seat]); // seated with chips: the tables end its buying-in
        if (broughtIn) {
            // seated with chips, his seat is confirmed (with it his table shows the chat and emoji keys); in the
            // middle of play he may post a big blind now rather than wait for it
            CommClasses.SeatActionData sat = new CommClasses.SeatActionData();
            sat.action = SIT;
            sat.seatId = seat;
            sat.chipsInDesk = seats[seat].stack;
            sat.chipsRemain = u.chips;
            sat.isNeedTip = seats[seat].waiting ? 1 : 0;
            c.send(sat);
        }
        maybeStartHand();
    }

    private void startGame(GameServer.Conn c) {
        CommClasses.RoomStartGame r = new CommClasses.RoomStartGame();
        if (c.userId != ownerId) {
            r.success = 1;
            c.send(r);
            return;
        }
        started = true;
        startedAt = System.currentTimeMillis();
        broadcast(r);
        maybeStartHand();
    }

    private void dismissWith(BaseCommData notice) {
        broadcast(notice);
        dismiss();
    }

    /** The owner dismisses the room from outside it; a sit-and-go not yet started gives its sign-up fees back. */
    synchronized boolean dismissBy(int userId) {
        if (userId != ownerId) return false;
        for (int id : sitAndGo() && !started ? applicants : Collections.<Integer>emptyList()) {
            Accounts.User u = Accounts.get(id);
            if (u != null) u.chips += (Integer) settings.getOrDefault("charge", 0) * 11 / 10;
        }
        applicants.clear();
        dismiss();
        return true;
    }

    /** Chips each player took out of the room (leaving, sent away, or at its end), and its biggest pot. */
    private final Map<Integer, Integer> takenAway = new LinkedHashMap<Integer, Integer>();
    private int maxPot;
    /** The jackpot fund each player's wins paid here, and its wins ("nick,card type,prize", as the end and the records list them). */
    private final Map<Integer, Integer> jackpotFunds = new LinkedHashMap<Integer, Integer>();
    private final List<String> jackpotWins = new ArrayList<String>();

    public synchronized int jackpotFund(int userId) {
        return jackpotFunds.getOrDefault(userId, 0);
    }

    public synchronized String jackpotList() {
        return String.join("@%", jackpotWins);
    }

    /**
     * Closes the room: the chips on the table go back to the accounts, and everyone in the room gets its
     * summary: each player's result (chips held and taken away less bought in) and hands, the big winner,
     * the biggest win of a hand (shark), the big loser (fish), the most hands, and the biggest pot.
     */
    private void dismiss() {
        cancelTurnTimer();
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null) {
                if (handRunning) seats[i].stack += seats[i].total; // the hand is called off: what each put in goes back
                Accounts.User u = Accounts.get(seats[i].userId);
                if (u != null) u.chips += seats[i].stack;
            }
        }
        for (Map.Entry<Integer, Integer> e : leftStakes.entrySet()) { // and to those who left it
            Accounts.User u = Accounts.get(e.getKey());
            if (u != null) u.chips += e.getValue();
            takenAway.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        for (Map.Entry<Integer, Integer> e : inRoom.entrySet()) {
            Accounts.User u = Accounts.get(e.getKey());
            if (u != null) u.chips += e.getValue();
            takenAway.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        inRoom.clear();
        handRunning = false;
        started = false;
        offer = null;
        CommClasses.RoomEndInfo end = new CommClasses.RoomEndInfo();
        end.playTime = (int) ((System.currentTimeMillis() - createTime) / 1000);
        List<Integer> ids = new ArrayList<Integer>(takeIns.keySet());
        end.playerIds = ids.stream().mapToInt(Integer::intValue).toArray();
        end.takeIns = ids.stream().mapToInt(takeIns::get).toArray();
        end.scores = new int[ids.size()];
        end.handCounts = new int[ids.size()];
        end.jackpotFundArray = ids.stream().mapToInt(this::jackpotFund).toArray();
        end.insuranceMode = insuranceOn() ? 1 : 0;
        for (CommClasses.GamePrevCardInfo hand : history) end.insurancePool += hand.insurancePool;
        List<String> nicks = new ArrayList<String>(), heads = new ArrayList<String>();
        int[] top = new int[4], best = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            Accounts.User u = Accounts.get(ids.get(i));
            nicks.add(u == null ? "" : u.nick);
            heads.add(u == null ? "-1" : u.head);
            int seat = seatOf(ids.get(i));
            end.scores[i] = (seat >= 0 ? seats[seat].stack : 0) + takenAway.getOrDefault(ids.get(i), 0) - end.takeIns[i];
            for (CommClasses.GamePrevCardInfo hand : history) {
                for (int k = 0; k < hand.userIds.length; k++) {
                    if (hand.userIds[k] != ids.get(i)) continue;
                    end.handCounts[i]++;
                    best[i] = Math.max(best[i], hand.chipsGain[k]);
                }
            }
            end.takeInSum += end.takeIns[i];
            if (end.scores[i] > end.scores[top[0]]) top[0] = i;
            if (best[i] > best[top[1]]) top[1] = i;
            if (end.scores[i] < end.scores[top[2]]) top[2] = i;
            if (end.handCounts[i] > end.handCounts[top[3]]) top[3] = i;
        }
        end.playerNicks = String.join("@%", nicks);
        List<String> bigNicks = new ArrayList<String>(), bigHeads = new ArrayList<String>();
        for (int i = 0; i < top.length && !ids.isEmpty(); i++) {
            bigNicks.add(nicks.get(top[i]));
            bigHeads.add(heads.get(top[i]));
        }
        end.bigNicks = String.join("@%", bigNicks);
        end.bigHeads = String.join("@%", bigHeads);
        end.jackpotList = jackpotList();
        end.maxPOT = maxPot;
        Arrays.fill(seats, null);
        broadcast(end);
        Rooms.remove(id);
    }

    /**
     * Seats the tournament's (sit-and-go's) applicants with its starting chips and starts play; those
     * already at its table are told they sit, as after a sit-down, and everyone there sees them sit.
     */
    public synchronized void startSitAndGo(int startChips) {
        for (int i = 0; i < applicants.size() && i < seatCount; i++) {
            Accounts.User u = Accounts.get(applicants.get(i));
            Seat s = new Seat();
            s.userId = applicants.get(i);
            s.stack = startChips;
            if (u != null) {
                s.nick = u.nick;
                s.head = u.head;
                s.sex = (byte) u.sex;
            }
            seats[i] = s;
            GameServer.Conn c = conns.get(s.userId);
            if (c != null) {
                CommClasses.SeatActionData r = new CommClasses.SeatActionData();
                r.action = SIT;
                r.seatId = i;
                r.chipsInDesk = s.stack;
                r.chipsRemain = u == null ? 0 : u.chips;
                c.send(r);
            }
            broadcastSat(i, s);
        }
        started = true;
        levelSince = startedAt = System.currentTimeMillis();
        maybeStartHand();
    }

    // ---- sit-and-go: its blind levels, the ranks of the players knocked out and its end ----

    /** The sit-and-go levels' small blinds (the client's sng_blind list); the big blind is twice it. */
    private static final int[] SNG_SMALL_BLINDS = {10, 15, 25, 50, 75, 100, 150, 200, 300, 500};
    /** When the sit-and-go (or tournament) started; the sit-and-go's blind level, from 0. */
    public long startedAt;
    int sngLevel;
    /** Knocked-out seats of a sit-and-go and their finishing places (from 0). */
    private final Map<Integer, Integer> sngPlaces = new LinkedHashMap<Integer, Integer>();

    boolean sitAndGo() {
        return "sng".equals(settings.get("kind"));
    }

    /** Seconds a sit-and-go level lasts: 3 minutes in the quick match, 5 in the standard one (type 1); "level_seconds" sets it. */
    int sngLevelSeconds() {
        return (Integer) settings.getOrDefault("level_seconds", Integer.valueOf(1).equals(settings.get("type")) ? 300 : 180);
    }

    /** At a hand's start, moves a sit-and-go whose level's time is over to the next level, and tells the table. */
    private void raiseSngBlind() {
        long period = sngLevelSeconds() * 1000L;
        if (!sitAndGo() || System.currentTimeMillis() - levelSince < period || sngLevel + 1 >= SNG_SMALL_BLINDS.length) return;
        sngLevel++;
        levelSince += period;
        smallBlind = SNG_SMALL_BLINDS[sngLevel];
        bigBlind = smallBlind * 2;
        CommClasses.SngRaiseBlind d = new CommClasses.SngRaiseBlind();
        d.blindLevel = sngLevel;
        broadcast(d);
    }

    /**
     * Each seat's sit-and-go rank (from 0): a knocked-out seat its finishing place, one still in its place
     * by chips; -1 for an empty seat, and with outOnly for every seat still in.
     */
    synchronized int[] sngRanks(boolean outOnly) {
        int[] ranks = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            Integer place = sngPlaces.get(i);
            if (place != null || outOnly || seats[i] == null) {
                ranks[i] = place == null ? -1 : place;
                continue;
            }
            for (int j = 0; j < seatCount; j++) {
                if (seats[j] != null && !sngPlaces.containsKey(j) && seats[j].stack + seats[j].bet > seats[i].stack + seats[i].bet) ranks[i]++;
            }
        }
        return ranks;
    }

    /** The user's sit-and-go place (from 0) for the records, -1 when he had no seat in it. */
    public synchronized int sngRank(int userId) {
        int seat = seatOf(userId);
        return seat < 0 ? -1 : sngRanks(false)[seat];
    }

    /**
     * After a sit-and-go hand: the players it left without chips are out, placed below those still in (who
     * had more at its start first), and the table gets every seat's rank; when one player holds all the
     * chips the match ends. True when it ended.
     */
    private boolean sitAndGoBusts() {
        if (!sitAndGo()) return false;
        List<Integer> out = new ArrayList<Integer>();
        int left = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null || sngPlaces.containsKey(i)) continue;
            if (seats[i].stack > 0) left++;
            else out.add(i);
        }
        if (out.isEmpty()) return false;
        out.sort((a, b) -> Integer.compare(seats[b].total, seats[a].total));
        for (int k = 0; k < out.size(); k++) sngPlaces.put(out.get(k), left + k);
        CommClasses.SngSelfRanking r = new CommClasses.SngSelfRanking();
        r.rankArray = sngRanks(false);
        r.loserArray = new int[seatCount];
        for (int i : sngPlaces.keySet()) r.loserArray[i] = 1;
        broadcast(r);
        if (left > 1) return false;
        endSitAndGo();
        return true;
    }

    /**
     * The sit-and-go's summary to everyone in the room: its players by finishing place, the paid places
     * (as the end screen shows them: one at a table of two, two up to six, else three), its hands and time;
     * the paid places get their prizes from the sign-up fees, and the room closes.
     */
    private void endSitAndGo() {
        int[] ranks = sngRanks(false);
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) if (seats[i] != null) order.add(i);
        order.sort((a, b) -> Integer.compare(ranks[a], ranks[b]));
        List<String> nicks = new ArrayList<String>(), heads = new ArrayList<String>();
        for (int i : order) {
            nicks.add(seats[i].nick);
            heads.add(seats[i].head);
        }
        int paid = Math.min(order.size(), seatCount <= 2 ? 1 : seatCount <= 6 ? 2 : 3);
        int[] prizes = Matches.prizes((Integer) settings.getOrDefault("charge", 0) * applicants.size(), seatCount);
        for (int k = 0; k < paid; k++) {
            Accounts.User u = Accounts.get(seats[order.get(k)].userId);
            if (u != null) u.chips += prizes[k];
        }
        CommClasses.SngRoomEndInfo end = new CommClasses.SngRoomEndInfo();
        Accounts.User owner = Accounts.get(ownerId);
        end.master = owner == null ? "" : owner.nick;
        end.nick = String.join("@%", nicks);
        end.bigNicks = String.join("@%", nicks.subList(0, paid));
        end.bigHeads = String.join("@%", heads.subList(0, paid));
        end.hands = handCount;
        end.time = (int) ((System.currentTimeMillis() - startedAt) / 1000);
        broadcast(end);
        started = false;
        Rooms.remove(id);
    }

    /**
     * The sit-and-go's standings for the situation panel (705): its players in rank order (those still in by
     * chips, then those out by place), the asker's row, the row the players out start at (the panel greys the
     * rows from it), the blind level (from 0), the hand and the watchers.
     */
    private CommClasses.SngSituationRanking sngStanding(int userId) {
        int[] ranks = sngRanks(false);
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) if (seats[i] != null) order.add(i);
        order.sort((a, b) -> Integer.compare(ranks[a], ranks[b]));
        CommClasses.SngSituationRanking d = copy(situation(), CommClasses.SngSituationRanking.class);
        int n = order.size();
        d.allUserId = new int[n];
        d.allCoin = new int[n];
        d.allRank = new int[n];
        d.currentRank = -1;
        List<String> nicks = new ArrayList<String>();
        for (int k = 0; k < n; k++) {
            Seat s = seats[order.get(k)];
            d.allUserId[k] = s.userId;
            d.allCoin[k] = s.stack + s.bet;
            d.allRank[k] = ranks[order.get(k)];
            nicks.add(s.nick);
            if (s.userId == userId) d.currentRank = k;
        }
        d.allNickName = String.join("@%", nicks);
        d.allLoser = n - sngPlaces.size();
        d.currentBlind = sngLevel;
        d.currentHand = handCount;
        return d;
    }

    // ---- the hand ----

    private void maybeStartHand() {
        if (!started || paused || handRunning) return;
        List<Integer> ready = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].stack > 0 && !seats[i].away) ready.add(i);
        }
        if (ready.size() < 2) return;
        handRunning = true;
        leftTotal = 0;
        handCount++;
        raiseMttBlind();
        raiseSngBlind();
        for (Seat s : seats) {
            if (s == null) continue;
            s.inHand = s.stack > 0 && !s.away;
            s.folded = false;
            s.allIn = false;
            s.acted = false;
            s.bet = 0;
            s.total = 0;
            s.c1 = s.c2 = s.c3 = s.c4 = -1;
            s.show = 0;
            s.insurance = s.premium = s.back = 0;
            Arrays.fill(s.ops, (byte) -1);
            Arrays.fill(s.opChips, 0);
        }
        offer = null;
        offers = 0;
        covers.clear();
        preflop = new ArrayList<int[]>();
        Arrays.fill(board, (byte) -1);
        boardCount = 0;
        pot = 0;
        pools = new int[0];
        deck.clear();
        for (int i = 0; i < 52; i++) if (!shortDeck() || i % 13 >= 4) deck.add((byte) i); // the short deck has 36 cards, 6 to A
        Collections.shuffle(deck, random);
        // a seat that sat down in the middle of play sits out until the big blind comes to it (would pass it),
        // unless it posts a big blind now; so long as two other players can play
        int steady = 0, out = 0;
        for (int i : ready) if (!seats[i].waiting) steady++;
        for (int i : ready) {
            if (steady >= 2 && seats[i].waiting && !seats[i].post) {
                seats[i].inHand = false;
                out++;
            }
        }
        dealer = nextInHand(dealer);
        if (ready.size() - out == 2) {
            sbSeat = dealer;
        } else {
            sbSeat = nextInHand(dealer);
        }
        bbSeat = nextInHand(sbSeat);
        for (int i = (sbSeat + 1) % seatCount; i != bbSeat; i = (i + 1) % seatCount) {
            if (ready.contains(i) && !seats[i].inHand) {
                seats[i].inHand = true;
                bbSeat = i;
                break;
            }
        }
        final byte[] needPost = new byte[seatCount];
        for (int i : ready) {
            if (!seats[i].inHand) continue;
            needPost[i] = (byte) (seats[i].post && i != bbSeat && !shortDeck() ? 1 : 0);
            seats[i].waiting = seats[i].post = false;
        }
        for (int i = 0; i < seatCount; i++) {
            Seat s = seats[i];
            if (s != null && s.inHand) {
                s.c1 = deck.remove(0);
            }
        }
        for (int i = 0; i < seatCount; i++) {
            Seat s = seats[i];
            if (s != null && s.inHand) {
                s.c2 = deck.remove(0);
            }
        }
        for (int i = 0; omaha() && i < seatCount; i++) {
            Seat s = seats[i];
            if (s != null && s.inHand) {
                s.c3 = deck.remove(0);
                s.c4 = deck.remove(0);
            }
        }
        // before the hand (1049): the client clears the last hand with it; chips as dealt, before antes and blinds
        CommClasses.StartGameBefore before = new CommClasses.StartGameBefore();
        before.dealerIndex = dealer;
        before.canPlayArray = new int[seatCount];
        before.seatStatusArray = new int[seatCount];
        before.playerChipsInDesk = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            before.canPlayArray[i] = seats[i] != null && seats[i].inHand ? 1 : 0;
            before.seatStatusArray[i] = seats[i] == null ? 0 : 1;
            before.playerChipsInDesk[i] = seats[i] == null || !seats[i].inHand ? -1 : seats[i].stack;
        }
        final int[] posted = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].inHand && ante > 0) {
                int a = Math.min(ante, seats[i].stack);
                seats[i].stack -= a;
                seats[i].total += a;
                pot += a;
                if (seats[i].stack == 0) seats[i].allIn = true;
            }
        }
        if (shortDeck()) {
            // no blinds: with dealer_twoqz the dealer's second ante is his bet, shown before him, which the others call
            if (Integer.valueOf(1).equals(settings.get("dealer_twoqz"))) posted[dealer] = putIn(dealer, ante);
            currentBet = posted[dealer];
            minRaise = ante;
        } else {
            posted[sbSeat] = putIn(sbSeat, needPost[sbSeat] == 1 ? bigBlind : smallBlind);
            posted[bbSeat] = putIn(bbSeat, bigBlind);
            for (int i = 0; i < seatCount; i++) if (needPost[i] == 1 && i != sbSeat) posted[i] = putIn(i, bigBlind);
            currentBet = bigBlind;
            minRaise = bigBlind;
        }
        // the room's straddle: with three or more dealt in, the seat after the big blind posts twice it and acts last
        int straddle = Integer.valueOf(1).equals(settings.get("straddle")) && liveCount() > 2 && !shortDeck() ? nextInHand(bbSeat) : -1;
        if (straddle >= 0 && posted[straddle] > 0) straddle = -1; // it has posted a big blind to come in
        if (straddle >= 0) {
            posted[straddle] = putIn(straddle, 2 * bigBlind);
            currentBet = minRaise = Math.max(bigBlind, posted[straddle]);
        }
        current = nextToAct(straddle >= 0 ? straddle : shortDeck() ? dealer : bbSeat);
        before.isStraddle = straddle >= 0 ? 1 : 0;
        before.straddleCost = 2 * bigBlind;
        for (final GameServer.Conn c : conns.values()) {
            before.isCurStraddle = straddle >= 0 && seats[straddle].userId == c.userId ? 1 : 0;
            c.send(before);
            CommClasses.StartInfoData d = new CommClasses.StartInfoData();
            d.dealerIndex = dealer;
            d.smallBlindIndex = shortDeck() ? -1 : sbSeat;
            d.bigBlindIndex = shortDeck() ? -1 : bbSeat;
            d.smallBlindAnte = smallBlind;
            d.bigBlindAnte = bigBlind;
            d.playerChipsInDesk = new int[seatCount];
            d.canPlayArray = new int[seatCount];
            d.seatStatusArray = new int[seatCount];
            d.initBetChip = posted.clone();
            d.isNeedPost = needPost;
            d.straddlePop = new int[seatCount];
            if (straddle >= 0) d.straddlePop[straddle] = posted[straddle];
            d.playerFirstCards = new byte[seatCount];
            d.playerSecondCards = new byte[seatCount];
            d.managerFirstCards = new byte[0]; // no open cards: the table deals the others face down
            d.managerSecondCards = new byte[0];
            d.publicManagerCards = new byte[0];
            for (int i = 0; i < seatCount; i++) {
                Seat s = seats[i];
                d.playerChipsInDesk[i] = s == null || !s.inHand ? -1 : s.stack;
                d.canPlayArray[i] = s != null && s.inHand ? 1 : 0;
                d.seatStatusArray[i] = s == null ? 0 : 1;
                boolean mine = s != null && s.userId == c.userId;
                d.playerFirstCards[i] = mine ? s.c1 : -1;
                d.playerSecondCards[i] = mine ? s.c2 : -1;
            }
            Accounts.User u = Accounts.get(c.userId);
            d.playerChipsOutRoom = u == null ? 0 : u.chips;
            d.minTakeInRate = minTakeInRate;
            d.maxTakeInRate = maxTakeInRate;
            d.remainCreditValue = Integer.MAX_VALUE;
            d.nextOperatorSeatId = current;
            fillTurn(current, v -> {
                d.callChips = v[0];
                d.minRaise = v[1];
                d.canRaise = v[2];
                return null;
            });
            if (omaha()) {
                CommClasses.OmahaStartInfoData od = copy(d, CommClasses.OmahaStartInfoData.class);
                od.playerThirdCards = new byte[seatCount];
                od.playerFourthCards = new byte[seatCount];
                for (int i = 0; i < seatCount; i++) {
                    boolean mine = seats[i] != null && seats[i].userId == c.userId;
                    od.playerThirdCards[i] = mine ? seats[i].c3 : -1;
                    od.playerFourthCards[i] = mine ? seats[i].c4 : -1;
                }
                c.send(od);
            } else if ("mtt".equals(settings.get("kind"))) {
                c.send(copy(d, CommClasses.MttStartInfoData.class));
            } else {
                c.send(d);
            }
        }
        if (current < 0) {
            runOut();
        } else {
            restartTurnTimer(OPERATION_SECONDS);
        }
    }

    private int putIn(int seat, int amount) {
        Seat s = seats[seat];
        int a = Math.min(amount, s.stack);
        s.stack -= a;
        s.bet += a;
        s.total += a;
        if (s.stack == 0) s.allIn = true;
        return a;
    }

    /** call amount, minimum raise and whether the player at seat may raise (1). */
    private void fillTurn(int seat, Function<int[], Void> into) {
        if (seat < 0) {
            into.apply(new int[] {0, 0, 0});
            return;
        }
        Seat s = seats[seat];
        int canRaise = 0; // 1 when he has more than the call and another player can still answer a raise
        for (Seat o : seats) if (o != null && o != s && o.live() && !o.allIn && s.stack > currentBet - s.bet) canRaise = 1;
        into.apply(new int[] {Math.min(currentBet - s.bet, s.stack), minRaise, canRaise});
    }

    synchronized void playerAction(int userId, int act, int chips) {
        int seat = seatOf(userId);
        if (!handRunning || seat < 0 || seat != current || omaha() && overPotLimit(seat, act, chips)) {
            GameServer.Conn c = conns.get(userId);
            if (c != null) {
                CommClasses.SendActionInfo r = new CommClasses.SendActionInfo();
                r.success = 1;
                c.send(r);
            }
            return;
        }
        Seat s = seats[seat];
        int toCall = currentBet - s.bet;
        int betBefore = s.bet;
        if (aof() && (act == ACT_CALL || act == ACT_RAISE)) act = ACT_ALL_IN;
        switch (act) {
            case ACT_CHECK:
                if (toCall > 0) act = ACT_FOLD;
                break;
            case ACT_TIMEOUT:
                act = toCall > 0 ? ACT_FOLD : ACT_CHECK;
                break;
            case ACT_CALL:
                if (toCall == 0) act = ACT_CHECK;
                putIn(seat, toCall);
                break;
            case ACT_RAISE: {
                int add = Math.max(chips, toCall + minRaise);
                if (add >= s.stack) {
                    act = ACT_ALL_IN;
                    add = s.stack;
                }
                raiseBy(seat, add);
                break;
            }
            case ACT_ALL_IN:
                raiseBy(seat, aof() ? Math.min(s.stack, AOF_BIG_BLINDS * bigBlind - s.bet) : s.stack);
                s.allIn = true;
                break;
            default:
                act = ACT_FOLD;
        }
        if (act == ACT_FOLD) s.folded = true;
        s.acted = true;
        GameServer.Conn c = conns.get(userId);
        if (c != null) c.send(new CommClasses.SendActionInfo());
        afterAction(seat, act, s.bet - betBefore);
    }

    /**
     * Omaha is pot limit: a raise (or all-in) adds at most the pot after calling and the call, the pot
     * counting this street's bets (the client's keyboard: pot + 2 x call).
     */
    private boolean overPotLimit(int seat, int act, int chips) {
        Seat s = seats[seat];
        int toCall = Math.min(currentBet - s.bet, s.stack), most = pot + 2 * toCall;
        for (Seat o : seats) if (o != null) most += o.bet;
        int add = act == ACT_RAISE ? Math.max(chips, currentBet - s.bet + minRaise) : act == ACT_ALL_IN ? s.stack : 0;
        return Math.min(add, s.stack) > most;
    }

    private void raiseBy(int seat, int add) {
        Seat s = seats[seat];
        int before = currentBet;
        putIn(seat, add);
        if (s.bet > currentBet) {
            if (s.bet - before >= minRaise) {
                minRaise = s.bet - before;
                for (Seat o : seats) if (o != null && o != s) o.acted = false;
            }
            currentBet = s.bet;
        }
    }

    private void fold(int seat) {
        seats[seat].folded = true;
        if (seat != current) record(seat, ACT_FOLD);
        if (seat == current) {
            afterAction(seat, ACT_FOLD, 0);
        } else if (liveCount() < 2) {
            finishHand();
        }
    }

    /** added: the chips the player put in with this action. */
    private void afterAction(int seat, int act, int added) {
        cancelTurnTimer();
        record(seat, act);
        if (liveCount() < 2) {
            broadcastAction(seat, act, -1, added);
            finishHand();
            return;
        }
        int next = roundOver() ? -1 : nextToAct(seat);
        broadcastAction(seat, act, next, added);
        if (next >= 0) {
            current = next;
            restartTurnTimer(OPERATION_SECONDS);
            return;
        }
        nextStreet();
    }

    private void broadcastAction(int seat, int act, int next, int added) {
        Seat s = seats[seat];
        CommClasses.PlayerActionData d = new CommClasses.PlayerActionData();
        d.action = act;
        d.seatId = seat;
        d.playerId = s.userId;
        d.antes = added;
        d.nextOperatorSeatId = next;
        fillTurn(next, v -> {
            d.callChip = v[0];
            d.minRaise = v[1];
            d.canRaise = v[2];
            return null;
        });
        broadcast(d);
    }

    /** Keeps the seat's action on this street: 0 fold, 1 check, 2 call, 3 raise, 4 all-in; a fold after one sets 0x80. */
    private void record(int seat, int act) {
        Seat s = seats[seat];
        int street = boardCount < 3 ? 0 : boardCount - 2;
        if (act == ACT_FOLD) {
            s.ops[street] = s.ops[street] == -1 ? 0 : (byte) (s.ops[street] | 0x80);
        } else {
            s.ops[street] = (byte) (act == ACT_CHECK ? 1 : s.allIn ? 4 : act == ACT_CALL ? 2 : act == ACT_RAISE ? 3 : 4);
            s.opChips[street] = s.bet;
        }
        if (street == 0) { // a raise puts the seat's bet above every other, all in or not; an all-in below the top one calls
            int top = 0;
            for (Seat o : seats) if (o != null && o != s) top = Math.max(top, o.bet);
            preflop.add(new int[] {s.userId, act == ACT_FOLD ? 0 : act == ACT_CHECK ? 1 : s.bet > top ? 3 : 2});
        }
    }

    private void nextStreet() {
        collectBets();
        if (boardCount == 5) {
            finishHand();
            return;
        }
        int n = boardCount == 0 ? 3 : 1;
        byte[] cards = new byte[n];
        for (int i = 0; i < n; i++) {
            cards[i] = deck.remove(0);
            board[boardCount++] = cards[i];
        }
        currentBet = 0;
        minRaise = shortDeck() ? ante : bigBlind;
        for (Seat o : seats) {
            if (o != null) {
                o.bet = 0;
                o.acted = false;
            }
        }
        current = canStillBet() ? nextToAct(dealer) : -1;
        CommClasses.SystemCardsData d = new CommClasses.SystemCardsData();
        d.cards = cards;
        d.nextOperatorSeatID = current;
        fillTurn(current, v -> {
            d.minRaise = v[1];
            d.canRaise = v[2];
            return null;
        });
        broadcast(d);
        payInsurance(cards[n - 1]);
        if (current < 0) {
            if (!offerInsurance()) nextStreet();
        } else {
            restartTurnTimer(OPERATION_SECONDS);
        }
    }

    private void runOut() {
        nextStreet();
    }

    private void collectBets() {
        returnUncalled();
        for (Seat o : seats) {
            if (o != null) {
                pot += o.bet;
                o.bet = 0;
            }
        }
        CommClasses.CollectUsersChipsData d = new CommClasses.CollectUsersChipsData();
        d.pools = pools = potsOf().stream().mapToInt(p -> p[0]).toArray();
        broadcast(d);
    }

    /** The part of the biggest bet that no one else in the hand put in goes back to its owner's stack. */
    private void returnUncalled() {
        int top = -1, next = leftTotal;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null) continue;
            if (top < 0 || seats[i].total > seats[top].total) {
                if (top >= 0) next = Math.max(next, seats[top].total);
                top = i;
            } else {
                next = Math.max(next, seats[i].total);
            }
        }
        int back = top < 0 ? 0 : Math.min(seats[top].bet, seats[top].total - next);
        if (back <= 0) return;
        seats[top].bet -= back;
        seats[top].total -= back;
        seats[top].stack += back;
        seats[top].back += back;
    }

    /** The pots as {amount, cap}: the main pot first, then side pots of the all-in levels. */
    private List<int[]> potsOf() {
        List<Integer> levels = new ArrayList<Integer>();
        for (Seat o : seats) {
            if (o != null && o.live() && !levels.contains(o.total)) levels.add(o.total);
        }
        Collections.sort(levels);
        List<int[]> pots = new ArrayList<int[]>();
        int prev = 0;
        int anteShare = pot;
        for (Seat o : seats) if (o != null) anteShare += o.bet - o.total;
        int counted = 0;
        for (int level : levels) {
            int amount = 0;
            for (Seat o : seats) {
                if (o != null) amount += Math.max(0, Math.min(o.total, level) - prev);
            }
            if (pots.isEmpty()) amount += Math.max(0, anteShare);
            if (amount > 0) pots.add(new int[] {amount, level});
            counted += amount;
            prev = level;
        }
        int all = pot;
        for (Seat o : seats) if (o != null) all += o.bet;
        if (!pots.isEmpty()) pots.get(pots.size() - 1)[0] += all - counted;
        return pots;
    }

    private void finishHand() {
        cancelTurnTimer();
        returnUncalled();
        for (Seat o : seats) {
            if (o != null) {
                pot += o.bet;
                o.bet = 0;
            }
        }
        maxPot = Math.max(maxPot, pot);
        boolean showdown = liveCount() > 1;
        while (showdown && boardCount < 5) board[boardCount++] = deck.remove(0);
        int[] won = new int[seatCount];
        long[] score = new long[seatCount];
        int[] type = new int[seatCount];
        // with the room's jackpot on (made so, its pool opened and switched on) each pot gives the pool 1% of itself, out
        // of what its winners get (the client states no rate: the plainest share)
        String key = Rooms.jackpotKey(this);
        boolean jackpot = Integer.valueOf(1).equals(settings.get("isjackpot")) && ScreenRoutes.jackpotOn(key);
        int[] fund = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            Seat s = seats[i];
            if (s != null && s.live()) {
                byte[] seven = {s.c1, s.c2, board[0], board[1], board[2], board[3], board[4]};
                score[i] = !showdown ? 0 : omaha() ? HandRank.omaha(new byte[] {s.c1, s.c2, s.c3, s.c4}, board)
                        : HandRank.score(seven, shortDeck());
                type[i] = showdown ? HandRank.type(score[i], shortDeck()) : 10;
            }
        }
        for (int[] p : potsOf()) {
            long best = -1;
            List<Integer> winners = new ArrayList<Integer>();
            for (int i = 0; i < seatCount; i++) {
                Seat s = seats[i];
                if (s == null || !s.live() || s.total < p[1]) continue;
                if (score[i] > best) {
                    best = score[i];
                    winners.clear();
                }
                if (score[i] == best) winners.add(i);
            }
            int f = jackpot ? p[0] / 100 : 0;
            for (int k = 0; k < winners.size(); k++) {
                won[winners.get(k)] += (p[0] - f) / winners.size() + (k < (p[0] - f) % winners.size() ? 1 : 0);
                fund[winners.get(k)] += f / winners.size() + (k < f % winners.size() ? 1 : 0);
            }
        }
        List<Integer> winnerSeats = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) {
            if (won[i] > 0) {
                winnerSeats.add(i);
                seats[i].stack += won[i];
            }
            if (seats[i] != null) seats[i].stack = Math.max(0, seats[i].stack - seats[i].premium);
        }
        takeOuts();
        // with muck on, the losers at a showdown keep their cards hidden
        boolean[] mucked = new boolean[seatCount];
        for (int i = 0; i < seatCount; i++) {
            mucked[i] = showdown && seats[i] != null && seats[i].live() && won[i] == 0 && Integer.valueOf(1).equals(settings.get("muck_switch"));
        }
        // a winner at a showdown with a royal flush, straight flush or four of a kind (the jackpot's card types 1..3) takes
        // the pool, shared evenly when several do (the client sets no award rate here: all of it), into his account. The
        // pool is changed from the timer, holding no room's lock: ScreenRoutes' lock comes before a room's.
        int handFund = Arrays.stream(fund).sum(), sb = smallBlind;
        List<Integer> hits = new ArrayList<Integer>();
        for (int i : winnerSeats) if (jackpot && showdown && type[i] <= 3) hits.add(i);
        int pool = ScreenRoutes.jackpotMoney(key) + handFund;
        int[] prize = new int[seatCount];
        List<Runnable> pays = new ArrayList<Runnable>();
        for (int k = 0; k < hits.size(); k++) {
            int i = hits.get(k), user = seats[i].userId, t = type[i], p = pool / hits.size() + (k < pool % hits.size() ? 1 : 0);
            String nick = seats[i].nick;
            prize[i] = p;
            if (p == 0) continue;
            jackpotWins.add(nick + "," + t + "," + p);
            pays.add(() -> {
                Accounts.User u = Accounts.get(user);
                int paid = ScreenRoutes.jackpotAward(key, nick, sb, t, p);
                if (u != null) u.chips += paid;
            });
        }
        for (int i = 0; i < seatCount; i++) if (fund[i] > 0) jackpotFunds.merge(seats[i].userId, fund[i], Integer::sum);
        if (handFund > 0 || !pays.isEmpty()) {
            TIMER.execute(() -> {
                ScreenRoutes.jackpotFund(key, handFund);
                pays.forEach(Runnable::run);
            });
        }
        lastHand = lastHandRecord(won, type);
        lastHand.jackpotFund = handFund;
        history.add(lastHand);
        preflops.put(lastHand, preflop);
        // after the winners, a seat that won nothing but was given back a bet no one called
        List<Integer> paid = new ArrayList<Integer>(winnerSeats);
        for (int i = 0; i < seatCount; i++) if (seats[i] != null && seats[i].back > 0 && won[i] == 0) paid.add(i);
        for (GameServer.Conn c : conns.values()) {
            CommClasses.GameWinData w = new CommClasses.GameWinData();
            w.playerIds = new int[seatCount];
            w.firstCards = new byte[seatCount];
            w.secondCards = new byte[seatCount];
            w.playerLastChips = new int[seatCount];
            w.muckStatus = new int[seatCount];
            w.biggestWinner = new byte[seatCount];
            for (int i = 0; i < seatCount; i++) {
                Seat s = seats[i];
                w.playerIds[i] = s == null ? -1 : s.userId;
                w.muckStatus[i] = mucked[i] ? 1 : 0;
                boolean shown = s != null && (showdown && s.live() && !mucked[i] || s.userId == c.userId);
                w.firstCards[i] = shown ? s.c1 : -1;
                w.secondCards[i] = shown ? s.c2 : -1;
                w.playerLastChips[i] = s == null ? 0 : s.stack;
            }
            int n = paid.size();
            w.winnerSeatIds = new byte[n];
            w.winnerPlayerIds = new int[n];
            w.winChips = new int[n];
            w.realWinChips = new int[n];
            w.winTypes = new int[n];
            w.winnerFlag = new int[n]; // 0 won, 1 only an uncalled bet given back (a winner's comes with his win)
            w.jackpotArray = new byte[n];
            w.jackpotMoneyArray = new int[n];
            for (int k = 0; k < n; k++) {
                int i = paid.get(k);
                w.winnerSeatIds[k] = (byte) i;
                w.winnerPlayerIds[k] = seats[i].userId;
                w.winChips[k] = won[i] + seats[i].back;
                w.winnerFlag[k] = won[i] > 0 ? 0 : 1;
                w.realWinChips[k] = won[i] - seats[i].total;
                w.winTypes[k] = showdown ? type[i] : 0;
                w.jackpotArray[k] = (byte) (prize[i] > 0 ? 1 : 0);
                w.jackpotMoneyArray[k] = prize[i];
            }
            w.winCards = showdown && n > 0 && !omaha() ? HandRank.best(new byte[] {board[0], board[1], board[2], board[3], board[4],
                    seats[winnerSeats.get(0)].c1, seats[winnerSeats.get(0)].c2}, shortDeck()) : new byte[0];
            int mine = seatOf(c.userId);
            w.chipsInNextGame = mine >= 0 ? seats[mine].stack : inRoom.getOrDefault(c.userId, 0);
            if (omaha()) {
                CommClasses.OmahaGameWinData ow = copy(w, CommClasses.OmahaGameWinData.class);
                Seat first = n > 0 ? seats[winnerSeats.get(0)] : null;
                if (showdown && first != null) ow.winCards = HandRank.omahaBest(new byte[] {first.c1, first.c2, first.c3, first.c4}, board);
                ow.thirdCards = new byte[seatCount];
                ow.fourthCards = new byte[seatCount];
                for (int i = 0; i < seatCount; i++) {
                    ow.thirdCards[i] = w.firstCards[i] < 0 ? -1 : seats[i].c3;
                    ow.fourthCards[i] = w.firstCards[i] < 0 ? -1 : seats[i].c4;
                }
                c.send(ow);
            } else {
                c.send(w);
            }
        }
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].show != 0 && !(showdown && seats[i].live() && !mucked[i])) showCards(i);
        }
        pot = 0;
        leftStakes.clear();
        current = -1;
        handRunning = false;
        if (!sitAndGoBusts() && !mttBusts()) scheduleNextHand();
    }

    /** Shows the table the hole cards the player at seat chose (RoomEndShow). */
    private void showCards(int seat) {
        CommClasses.RoomEndShow end = new CommClasses.RoomEndShow();
        end.sitIndex = seat;
        end.firstCard = (seats[seat].show & 1) != 0 ? seats[seat].c1 : -1;
        end.secondCard = (seats[seat].show & 2) != 0 ? seats[seat].c2 : -1;
        broadcast(end);
    }

    private CommClasses.GamePrevCardInfo lastHandRecord(int[] won, int[] type) {
        CommClasses.GamePrevCardInfo info = new CommClasses.GamePrevCardInfo();
        List<Integer> in = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) if (seats[i] != null && seats[i].inHand) in.add(i);
        int n = in.size();
        info.userIds = new int[n];
        info.firstCards = new byte[n];
        info.secondCards = new byte[n];
        info.thirdCards = new byte[n];
        info.fourthCards = new byte[n];
        info.chipsGain = new int[n];
        info.cardType = new int[n];
        info.insuranceGain = new int[n];
        info.userType = new byte[n];
        info.operations = new byte[n * 4];
        info.operationChips = new int[n * 4];
        info.biggestCardsIndex = new int[n * 5];
        List<String> nicks = new ArrayList<String>();
        List<String> heads = new ArrayList<String>();
        for (int k = 0; k < n; k++) {
            Seat s = seats[in.get(k)];
            info.userIds[k] = s.userId;
            info.firstCards[k] = s.c1;
            info.secondCards[k] = s.c2;
            info.thirdCards[k] = s.c3;
            info.fourthCards[k] = s.c4;
            info.chipsGain[k] = won[in.get(k)] - s.total;
            info.cardType[k] = type[in.get(k)];
            info.insuranceGain[k] = s.insurance;
            int seat = in.get(k); // its place, as the last-hand panel shows it: 1 button, 2 small blind, 4 big blind
            info.userType[k] = (byte) ((seat == dealer ? 1 : 0) | (shortDeck() || seat != sbSeat ? 0 : 2) | (shortDeck() || seat != bbSeat ? 0 : 4));
            info.insurancePool -= s.insurance; // the room's side of the covers: their costs less what it paid
            for (int street = 0; street < 4; street++) {
                info.operations[k * 4 + street] = s.ops[street];
                info.operationChips[k * 4 + street] = s.opChips[street];
            }
            nicks.add(s.nick);
            heads.add(s.head);
        }
        info.userNicks = String.join("@%", nicks);
        info.headPaths = String.join("@%", heads);
        info.publicCards = board.clone();
        info.curRound = handCount;
        info.totalRounds = handCount;
        info.replayId = id + "_" + handCount;
        return info;
    }

    /** The hand numbered round here (191), the latest for round -1, with the user's favourite of it. */
    private void lastHand(GameServer.Conn c, int round) {
        List<CommClasses.GamePrevCardInfo> hands = history();
        for (CommClasses.GamePrevCardInfo hand : hands) {
            if (hand.curRound == round || round == -1 && hand == hands.get(hands.size() - 1)) {
                CommClasses.GamePrevCardInfo d = copy(hand, CommClasses.GamePrevCardInfo.class);
                d.totalRounds = hands.get(hands.size() - 1).curRound;
                d.favorite = ScreenRoutes.isCollected(c.userId, ScreenRoutes.handId(this, hand)) ? 1 : 0;
                c.send(d);
            }
        }
    }

    /**
     * Saves (collect 1) or drops the user's favourite of the hand numbered round here (217), among the
     * collected hands the records screens list; result 1 when he did not play that hand.
     */
    private void favourite(GameServer.Conn c, int collect, int round) {
        CommClasses.SetSpectrumFavoriteInfo d = new CommClasses.SetSpectrumFavoriteInfo();
        d.operation = collect;
        d.round = round;
        d.result = 1;
        for (CommClasses.GamePrevCardInfo hand : history()) {
            for (int id : hand.userIds) {
                if (hand.curRound == round && id == c.userId) {
                    ScreenRoutes.collect(c.userId, ScreenRoutes.handId(this, hand), collect == 1);
                    d.result = 0;
                }
            }
        }
        c.send(d);
    }

    private void scheduleNextHand() {
        if (nextHand != null) nextHand.cancel(false);
        nextHand = TIMER.schedule(() -> {
            synchronized (Room.this) {
                for (int i = 0; i < seatCount; i++) {
                    if (seats[i] != null && seats[i].stack == 0 && !handRunning) {
                        seats[i].inHand = false;
                    }
                }
                maybeStartHand();
            }
        }, NEXT_HAND_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void restartTurnTimer(int seconds) {
        cancelTurnTimer();
        final int seat = current;
        final int hand = handCount;
        if (seat >= 0 && seats[seat] != null && seats[seat].trusted) seconds = 1;
        turnTimer = TIMER.schedule(() -> {
            synchronized (Room.this) {
                if (handRunning && hand == handCount && current == seat && seats[seat] != null) {
                    playerAction(seats[seat].userId, ACT_TIMEOUT, 0);
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    private void cancelTurnTimer() {
        if (turnTimer != null) turnTimer.cancel(false);
        turnTimer = null;
    }

    /**
     * An AOF room, all-in or fold: a call or raise pushes to the client's fixed raise of AOF_BIG_BLINDS
     * big blinds (Data.aofRaiseNum), which is all the player plays for in the hand.
     */
    boolean aof() {
        return "aof".equals(settings.get("kind"));
    }

    /** A short-deck room (the create screen's short tab): 36 cards 6 to A, antes only, a flush above a full house. */
    boolean shortDeck() {
        return Integer.valueOf(1).equals(settings.get("shortCard"));
    }

    static final int AOF_BIG_BLINDS = 8;

    /** An Omaha room: four hole cards, the best hand uses two of them, and the Omaha reply classes. */
    boolean omaha() {
        return "1".equals(settings.get("kind"));
    }

    /** The take-in unit the tables read (carry_small): the create form's buy-in, else 100 big blinds; Pineapple's table counts its small blind × 100. */
    public int takeInUnit() {
        return "2".equals(settings.get("kind")) ? smallBlind * 100 : (Integer) settings.getOrDefault("in_chip", 100 * bigBlind);
    }

    /** A message of another class with the fields of the same name and type copied over. */
    static <T extends BaseCommData> T copy(BaseCommData from, Class<T> type) {
        try {
            T to = type.getDeclaredConstructor().newInstance();
            for (java.lang.reflect.Field f : type.getFields()) {
                try {
                    java.lang.reflect.Field g = from.getClass().getField(f.getName());
                    if (g.getType() == f.getType()) f.set(to, g.get(from));
                } catch (NoSuchFieldException e) {
                    // a field only the target class has
                }
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- insurance: a room made with insurance on pauses an all-in run-out for the leader's cover ----

    static final int INSURANCE_SECONDS = 20;
    /** What one chip of cover pays, by the number of outs (the client's tables). */
    private static final float[] PAY_RATES = {0, 30, 16, 10, 8, 6, 5, 4, 3.5f, 3, 2.5f, 2.2f, 2, 1.8f, 1.6f, 1.4f, 1f};
    private static final float[] PAY_RATES_SHORT_CARD = {0, 20, 9, 6.5f, 4.5f, 3.5f, 3f, 2.5f, 2.0f, 1.8f, 1.5f, 1.3f, 1.1f, 1.0f, 0.9f, 0.8f, 0.7f};

    /** The open offer: the leader's seat and, by pot index, the outs and the most cover that pot takes. */
    static class Offer {
        int seat;
        /** Times the leader bought more time on this offer (403); each costs twice the one before. */
        int addTimes;
        ScheduledFuture<?> timeout;
        final Map<Integer, List<Byte>> outs = new LinkedHashMap<Integer, List<Byte>>();
        final Map<Integer, Integer> maxCost = new LinkedHashMap<Integer, Integer>();
    }

    /** Cover bought on the coming card: it pays cost x rate when that card is one of the outs. */
    static class Cover {
        int seat;
        int cost;
        float rate;
        List<Byte> outs;
    }

    private Offer offer;
    private int offers;
    private final List<Cover> covers = new ArrayList<Cover>();

    boolean insuranceOn() {
        return Integer.valueOf(1).equals(settings.get("insurance"));
    }

    private float[] payRates() {
        return Integer.valueOf(1).equals(settings.get("shortCard")) ? PAY_RATES_SHORT_CARD : PAY_RATES;
    }

    /** The best hand of the seat with the first boardCards cards of the board. */
    private long strength(Seat s, int boardCards) {
        byte[] b = Arrays.copyOf(board, boardCards);
        if (omaha()) return HandRank.omaha(new byte[] {s.c1, s.c2, s.c3, s.c4}, b);
        byte[] all = Arrays.copyOf(b, boardCards + 2);
        all[boardCards] = s.c1;
        all[boardCards + 1] = s.c2;
        long best = -1;
        for (int m = 0; m < 1 << all.length; m++) {
            if (Integer.bitCount(m) != 5) continue;
            byte[] five = new byte[5];
            for (int i = 0, k = 0; i < all.length; i++) if ((m >> i & 1) != 0) five[k++] = all[i];
            best = Math.max(best, HandRank.score5(five, shortDeck()));
        }
        return best;
    }

    /**
     * When no one can bet any more on the flop or the turn, offers the single leader cover in each pot
     * he is in against the cards (outs) that would give one of his opponents there the lead; the run-out
     * waits for his answer (401). False when there is nothing to offer.
     */
    private boolean offerInsurance() {
        if (!insuranceOn() || boardCount < 3 || boardCount > 4 || liveCount() < 2) return false;
        int leader = -1;
        long best = -1;
        boolean tie = false;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null || !seats[i].live()) continue;
            long score = strength(seats[i], boardCount);
            tie = score == best || (score < best && tie);
            if (score > best) {
                best = score;
                leader = i;
            }
        }
        if (tie) return false;
        Seat lead = seats[leader];
        float[] rates = payRates();
        Offer o = new Offer();
        o.seat = leader;
        CommClasses.InsuranceBuyBeginData d = new CommClasses.InsuranceBuyBeginData();
        List<Integer> pools = new ArrayList<Integer>(), min = new ArrayList<Integer>(), max = new ArrayList<Integer>(),
                mine = new ArrayList<Integer>(), perUser = new ArrayList<Integer>(), cards = new ArrayList<Integer>();
        List<Byte> outCards = new ArrayList<Byte>();
        List<String> names = new ArrayList<String>();
        List<int[]> pots = potsOf();
        for (int k = 0, prevCap = 0; k < pots.size() && lead.total >= pots.get(k)[1]; prevCap = pots.get(k++)[1]) {
            List<Integer> opponents = new ArrayList<Integer>();
            for (int i = 0; i < seatCount; i++) {
                if (i != leader && seats[i] != null && seats[i].live() && seats[i].total >= pots.get(k)[1]) opponents.add(i);
            }
            int[] outsOf = new int[opponents.size()];
            List<Byte> outs = new ArrayList<Byte>();
            for (byte card : deck) {
                board[boardCount] = card;
                long leaderScore = strength(lead, boardCount + 1);
                boolean out = false;
                for (int j = 0; j < opponents.size(); j++) {
                    if (strength(seats[opponents.get(j)], boardCount + 1) > leaderScore) {
                        outsOf[j]++;
                        out = true;
                    }
                }
                board[boardCount] = -1;
                if (out) outs.add(card);
            }
            if (outs.isEmpty() || outs.size() >= rates.length) continue;
            int cover = Math.max(1, (int) (pots.get(k)[0] / rates[outs.size()]));
            o.outs.put(k, outs);
            o.maxCost.put(k, cover);
            if (!outCards.isEmpty()) outCards.add((byte) -1);
            outCards.addAll(outs);
            if (!names.isEmpty()) names.add("");
            pools.add(k);
            min.add(1);
            max.add(cover);
            mine.add(Math.min(lead.total, pots.get(k)[1]) - prevCap);
            for (int j = 0; j < opponents.size(); j++) {
                Seat s = seats[opponents.get(j)];
                names.add(s.nick.isEmpty() ? String.valueOf(s.userId) : s.nick);
                perUser.add(outsOf[j]);
                for (byte c : omaha() ? new byte[] {s.c1, s.c2, s.c3, s.c4} : new byte[] {s.c1, s.c2}) cards.add((int) c);
            }
        }
        if (pools.isEmpty()) return false;
        offer = o;
        offers++;
        d.chipsPoolIndexes = new byte[pools.size()];
        d.outsCards = new byte[outCards.size()];
        d.partialBuyEnable = new byte[pools.size()];
        for (int k = 0; k < pools.size(); k++) d.chipsPoolIndexes[k] = (byte) (int) pools.get(k);
        for (int k = 0; k < outCards.size(); k++) d.outsCards[k] = outCards.get(k);
        Arrays.fill(d.partialBuyEnable, (byte) 1);
        d.minInsuranceCosts = min.stream().mapToInt(Integer::intValue).toArray();
        d.maxInsuranceCosts = max.stream().mapToInt(Integer::intValue).toArray();
        d.costToCover = mine.stream().mapToInt(Integer::intValue).toArray();
        d.myChipsInPool = d.costToCover.clone();
        d.outsPerUser = perUser.stream().mapToInt(Integer::intValue).toArray();
        d.playerCards = cards.stream().mapToInt(Integer::intValue).toArray();
        d.userNames = String.join("@%", names);
        d.playerIds = new int[] {lead.userId};
        d.playerStatus = new int[] {0};
        d.remainSeconds = new int[] {INSURANCE_SECONDS};
        d.insuranceCost = new int[] {0};
        d.triggerCount = offers;
        broadcast(d);
        o.timeout = insuranceTimeout(o, (INSURANCE_SECONDS + 2) * 1000L);
        return true;
    }

    /** Declines the offer for its leader when its time has run out. */
    private ScheduledFuture<?> insuranceTimeout(Offer o, long millis) {
        final int hand = handCount;
        return TIMER.schedule(() -> {
            synchronized (Room.this) {
                if (offer == o && hand == handCount && seats[o.seat] != null) {
                    answerInsurance(seats[o.seat].userId, 0, new byte[0], new int[0], new int[0]);
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The leader's request for more time on the open offer (403): the offer runs the given seconds longer
     * and the chips are taken from his account, 50 for the first time and twice the last for each next
     * (as his table shows), and everyone is told. He alone is told of a refusal: 1 when he isn't the one
     * offered cover, 2 when he can't pay.
     */
    private void addInsuranceTime(GameServer.Conn c, int seconds) {
        Offer o = offer;
        CommClasses.InsuranceAddTimeData d = new CommClasses.InsuranceAddTimeData();
        d.playerId = c.userId;
        d.addTime = seconds;
        Accounts.User u = Accounts.get(c.userId);
        if (o == null || seats[o.seat] == null || seats[o.seat].userId != c.userId) {
            d.success = 1;
        } else if (u == null || u.chips < 50 << o.addTimes) {
            d.success = 2;
        } else {
            d.costChips = 50 << o.addTimes++;
            u.chips -= d.costChips;
            long left = o.timeout.getDelay(TimeUnit.MILLISECONDS);
            o.timeout.cancel(false);
            o.timeout = insuranceTimeout(o, left + seconds * 1000L);
            broadcast(d);
            return;
        }
        c.send(d);
    }

    /**
     * The leader's answer to the open offer: cmd 1 buys cover on the given pots, each with its cost and its
     * chosen outs (groups of the outs list ended by -1); 0 declines, and a buy that doesn't fit the offer is
     * answered with InsuranceTriggerError and counts as declined. The run-out then goes on.
     */
    private void answerInsurance(int userId, int cmd, byte[] pots, int[] money, int[] outs) {
        Offer o = offer;
        if (o == null || seats[o.seat] == null || seats[o.seat].userId != userId) return;
        List<Cover> bought = new ArrayList<Cover>();
        List<List<Byte>> chosen = new ArrayList<List<Byte>>();
        chosen.add(new ArrayList<Byte>());
        for (int card : outs) {
            if (card == -1) chosen.add(new ArrayList<Byte>());
            else chosen.get(chosen.size() - 1).add((byte) card);
        }
        boolean valid = cmd == 0 || (pots.length > 0 && pots.length == money.length && chosen.size() >= pots.length);
        for (int k = 0; valid && cmd == 1 && k < pots.length; k++) {
            List<Byte> offered = o.outs.get((int) pots[k]);
            List<Byte> mineOuts = chosen.get(k);
            valid = offered != null && !mineOuts.isEmpty() && offered.containsAll(mineOuts)
                    && money[k] >= 1 && money[k] <= o.maxCost.get((int) pots[k]);
            Cover cover = new Cover();
            cover.seat = o.seat;
            cover.cost = money[k];
            cover.rate = payRates()[Math.min(mineOuts.size(), payRates().length - 1)];
            cover.outs = mineOuts;
            bought.add(cover);
        }
        GameServer.Conn c = conns.get(userId);
        if (!valid && c != null) c.send(new CommClasses.InsuranceTriggerError());
        CommClasses.InsuranceBuyData d = new CommClasses.InsuranceBuyData();
        d.playerId = userId;
        for (Cover cover : cmd == 1 && valid ? bought : new ArrayList<Cover>()) {
            d.insuranceCost += cover.cost;
            seats[o.seat].insurance -= cover.cost;
            seats[o.seat].premium += cover.cost;
            covers.add(cover);
        }
        broadcast(d);
        offer = null;
        nextStreet();
    }

    /** Pays the covers bought on this card when it is one of their outs; cover holds for one card only. */
    private void payInsurance(byte card) {
        List<Integer> seatIds = new ArrayList<Integer>(), paid = new ArrayList<Integer>();
        for (Cover cover : covers) {
            if (!cover.outs.contains(card) || seats[cover.seat] == null) continue;
            int pay = (int) (cover.cost * cover.rate);
            seats[cover.seat].stack += pay;
            seats[cover.seat].insurance += pay;
            seatIds.add(cover.seat);
            paid.add(pay);
        }
        covers.clear();
        if (seatIds.isEmpty()) return;
        CommClasses.InsurancePay d = new CommClasses.InsurancePay();
        d.seatIds = seatIds.stream().mapToInt(Integer::intValue).toArray();
        d.paid = paid.stream().mapToInt(Integer::intValue).toArray();
        d.playerIds = seatIds.stream().mapToInt(i -> seats[i].userId).toArray();
        broadcast(d);
    }

    // ---- Hold'em trust (158) ----

    /**
     * Option 1 has the table play the player's seat (its turns are checked, or folded, at once), 0 and 3
     * (its time ran out) end that, 2 only asks, 4 asks before sitting down whether he has a trusted seat at
     * another table (isTrusted, roomId). He gets each seat's state; on a change the others get it as option 5.
     */
    private void trust(GameServer.Conn c, int option) {
        int seat = seatOf(c.userId);
        boolean change = option == 0 || option == 1 || option == 3;
        CommClasses.ReqTrustOption r = new CommClasses.ReqTrustOption();
        r.option = option;
        r.roomId = id;
        if (change && seat < 0) {
            r.status = 1;
        } else if (change) {
            seats[seat].trusted = option == 1;
            if (handRunning && seat == current) restartTurnTimer(OPERATION_SECONDS); // played at once, or his whole time back
        }
        Room elsewhere = option == 4 ? trustedElsewhere(c.userId) : null;
        if (elsewhere != null) {
            r.isTrusted = 1;
            r.roomId = elsewhere.id;
        }
        r.firstSit = takeIns.containsKey(c.userId) ? 0 : 1;
        int shortest = (Integer) settings.getOrDefault("shortest_time", 0);
        r.trustTime = shortest > 0 && started ? Math.max(0, shortest * 60 - (int) ((System.currentTimeMillis() - startedAt) / 1000)) : 0;
        r.trustStatus = new int[seatCount];
        for (int i = 0; i < seatCount; i++) r.trustStatus[i] = seats[i] != null && seats[i].trusted ? 1 : 0;
        c.send(trustForm(r));
        if (!change || r.status != 0) return;
        CommClasses.ReqTrustOption others = copy(r, CommClasses.ReqTrustOption.class);
        others.option = 5;
        for (GameServer.Conn o : new ArrayList<GameServer.Conn>(conns.values())) if (o != c) o.send(trustForm(others));
    }

    /** The other room where the user has a trusted seat, or null. */
    private Room trustedElsewhere(int userId) {
        for (Room o : Rooms.all()) {
            int s = o.seatOf(userId);
            if (o != this && s >= 0 && o.seats[s].trusted) return o;
        }
        return null;
    }

    /** What the next board card costs after a hand (the client's price) and what showing the others' hands does. */
    public static final int NEXT_CARD_CHIPS = 30, FORCE_SHOW_IDOU = 10;

    /**
     * 410: after a hand that ended before the river, a seated player pays chips to see the board's next
     * card(s) (the flop after a pre-flop end), shown to the table with his name. 2 when it is too late (a
     * new hand, or the board he saw is not the room's), 3 when his chips are short.
     */
    private void payNextCard(GameServer.Conn c, int shown) {
        CommClasses.PayNextPublicCardInfo r = new CommClasses.PayNextPublicCardInfo();
        Accounts.User u = Accounts.get(c.userId);
        int seat = seatOf(c.userId);
        if (u == null || seat < 0 || handRunning || lastHand == null || shown != boardCount || boardCount == 5) {
            r.success = 2;
        } else if (u.chips < NEXT_CARD_CHIPS) {
            r.success = 3;
        }
        r.chipsOutRoom = u == null ? 0 : u.chips - (r.success == 0 ? NEXT_CARD_CHIPS : 0);
        c.send(r);
        if (r.success != 0) return;
        u.chips = r.chipsOutRoom;
        CommClasses.SystemCardsData d = new CommClasses.SystemCardsData();
        d.cards = new byte[boardCount == 0 ? 3 : 1];
        for (int i = 0; i < d.cards.length; i++) d.cards[i] = board[boardCount++] = deck.remove(0);
        d.nextOperatorSeatID = -1;
        d.userCostMoney = seats[seat].nick;
        broadcast(d);
    }

    /**
     * 421: in a room with show_card on, after a hand a seated player pays idou to see the hands of the
     * others who were dealt in it; 1 when not allowed (or a new hand began), 2 when his idou are short.
     */
    private void forceShow(GameServer.Conn c) {
        CommClasses.ForceShow r = new CommClasses.ForceShow();
        Accounts.User u = Accounts.get(c.userId);
        int seat = seatOf(c.userId);
        List<Integer> others = new ArrayList<Integer>();
        for (int i = 0; i < seatCount; i++) if (i != seat && seats[i] != null && seats[i].inHand && seats[i].c1 >= 0) others.add(i);
        r.costDiamond = FORCE_SHOW_IDOU;
        if (u == null || seat < 0 || handRunning || others.isEmpty() || !Integer.valueOf(1).equals(settings.get("show_card"))) {
            r.showStatus = 1;
        } else if (u.idou < FORCE_SHOW_IDOU) {
            r.showStatus = 2;
        } else {
            u.idou -= FORCE_SHOW_IDOU;
            r.seatIds = others.stream().mapToInt(Integer::intValue).toArray();
            r.firstCards = new byte[others.size()];
            r.secondCards = new byte[others.size()];
            for (int k = 0; k < others.size(); k++) {
                r.firstCards[k] = seats[others.get(k)].c1;
                r.secondCards[k] = seats[others.get(k)].c2;
            }
        }
        c.send(r);
    }

    // ---- seat helpers ----

    int seatOf(int userId) {
        for (int i = 0; i < seatCount; i++) if (seats[i] != null && seats[i].userId == userId) return i;
        return -1;
    }

    private int liveCount() {
        int n = 0;
        for (Seat s : seats) if (s != null && s.live()) n++;
        return n;
    }

    private boolean canStillBet() {
        int n = 0;
        for (Seat s : seats) if (s != null && s.live() && !s.allIn) n++;
        return n > 1;
    }

    private boolean roundOver() {
        for (Seat s : seats) {
            if (s != null && s.live() && !s.allIn && (!s.acted || s.bet < currentBet)) return false;
        }
        return true;
    }

    private int nextInHand(int from) {
        for (int k = 1; k <= seatCount; k++) {
            int i = ((from < 0 ? -1 : from) + k + seatCount) % seatCount;
            if (seats[i] != null && seats[i].inHand) return i;
        }
        return -1;
    }

    private int nextToAct(int from) {
        for (int k = 1; k <= seatCount; k++) {
            int i = (from + k) % seatCount;
            Seat s = seats[i];
            if (s != null && s.live() && !s.allIn && (!s.acted || s.bet < currentBet)) return i;
        }
        return -1;
    }

    // ---- messages ----

    void broadcast(BaseCommData msg) {
        for (GameServer.Conn c : new ArrayList<GameServer.Conn>(conns.values())) c.send(msg);
    }

    CommClasses.EnterRoomData enterData(int userId) {
        CommClasses.EnterRoomData d = new CommClasses.EnterRoomData();
        d.succeed = 0;
        d.gameStatus = !started ? -2 : handRunning ? 1 : -1;
        d.ownerId = ownerId;
        d.takeInControl = takeInControl ? 1 : 0;
        d.insuranceMode = insuranceOn() ? 1 : 0;
        d.smallBlindAnte = smallBlind;
        d.bigBlindAnte = bigBlind;
        d.groupBet = ante;
        d.operationSeconds = OPERATION_SECONDS;
        d.totalTimeMinutes = gameMinutes;
        d.startTime = (int) (createTime / 1000);
        d.remainTime = Math.max(0, (int) ((createTime + gameMinutes * 60000L - System.currentTimeMillis()) / 1000));
        d.pausedTime = pauseLeft();
        d.minTakeInRateCurRound = d.minTakeInRateNextRound = minTakeInRate;
        d.maxTakeInRateCurRound = d.maxTakeInRateNextRound = maxTakeInRate;
        d.playerSeatId = seatOf(userId);
        d.dealerSeatId = dealer;
        d.curOperationSeatId = current;
        d.operatorRemainTime = handRunning && current >= 0 && turnTimer != null ? (int) Math.max(0, turnTimer.getDelay(TimeUnit.SECONDS)) : 0; // the seconds left on the turn
        d.potChips = pot; // all the chips in the desk, as the table's pot label counts them
        for (Seat s : seats) if (s != null) d.potChips += s.bet;
        d.chipsPool = handRunning ? pools : new int[0];
        d.publicCards = board.clone();
        d.publicCardsType = new int[5];
        d.remainCreditValue = Integer.MAX_VALUE;
        d.tribeId = (Integer) settings.getOrDefault("tribe_id", 0);
        d.takeOut = (Integer) settings.getOrDefault("take_out", 0);
        d.bring_out = String.valueOf(settings.getOrDefault("bring_out", ""));
        d.keep_chip = String.valueOf(settings.getOrDefault("keep_chip", ""));
        d.jackpotMoney = ScreenRoutes.jackpotMoney(Rooms.jackpotKey(this));
        String[] none = new String[seatCount];
        Arrays.fill(none, "-1");
        d.ddBringInHeads = String.join("@%", none);
        d.ddBringInNames = d.ddBringInHeads;
        d.ddBringInIdArray = new int[seatCount];
        Arrays.fill(d.ddBringInIdArray, -1);
        d.ddBringInTimeArray = new int[seatCount];
        d.userPayToShowNextCard = "";
        d.playerIds = new int[seatCount];
        d.playersSex = new byte[seatCount];
        d.playersChipsInDesk = new int[seatCount];
        d.playersCurRoundAntes = new int[seatCount];
        d.playersStatus = new int[seatCount];
        d.playerFirstCards = new byte[seatCount];
        d.playerSecondCards = new byte[seatCount];
        d.managerFirstCards = new byte[0]; // no open cards: the others' cards stay face down
        d.managerSecondCards = new byte[0];
        d.canPlayArray = new int[seatCount];
        d.seatStatusArray = new int[seatCount];
        d.keepSeatRemainSeconds = new int[seatCount];
        String[] nicks = new String[seatCount];
        String[] heads = new String[seatCount];
        for (int i = 0; i < seatCount; i++) {
            Seat s = seats[i];
            nicks[i] = s == null ? "-1" : s.nick;
            heads[i] = s == null ? "-1" : s.head;
            d.playerIds[i] = s == null ? -1 : s.userId;
            d.playersSex[i] = s == null ? 0 : s.sex;
            d.playersChipsInDesk[i] = s == null ? 0 : s.stack;
            d.playersCurRoundAntes[i] = s == null ? 0 : s.bet;
            d.playersStatus[i] = s == null ? 0 : s.away ? 15 : handRunning && s.live() ? 1 : 0;
            d.keepSeatRemainSeconds[i] = s == null || !s.away ? 0 : (int) Math.max(0, (s.keptUntil - System.currentTimeMillis()) / 1000);
            boolean mine = s != null && s.userId == userId;
            d.playerFirstCards[i] = mine ? s.c1 : -1;
            d.playerSecondCards[i] = mine ? s.c2 : -1;
            d.canPlayArray[i] = s != null && s.inHand && handRunning ? 1 : 0;
            d.seatStatusArray[i] = s == null ? 0 : 1;
        }
        d.playerNicks = String.join("@%", nicks);
        d.playerHeads = String.join("@%", heads);
        int mine = d.playerSeatId;
        d.isNeedTip = mine >= 0 && seats[mine].waiting && !seats[mine].post ? 1 : 0;
        d.isTrusted = trustedElsewhere(userId) == null ? 0 : 1;
        d.playerChipsInRoom = mine >= 0 ? seats[mine].stack : inRoom.getOrDefault(userId, 0);
        Accounts.User u = Accounts.get(userId);
        d.playerChipsOutRoom = u == null ? 0 : u.chips;
        fillTurn(current, v -> {
            d.callChips = v[0];
            d.minRaise = v[1];
            d.canRaise = v[2];
            return null;
        });
        return d;
    }

    private CommClasses.RoomOnlinePeopleInfo onlinePeople() {
        CommClasses.RoomOnlinePeopleInfo info = new CommClasses.RoomOnlinePeopleInfo();
        List<Integer> ids = new ArrayList<Integer>(conns.keySet());
        info.playerIds = new int[ids.size()];
        info.playerSex = new int[ids.size()];
        String[] nicks = new String[ids.size()];
        String[] heads = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            Accounts.User u = Accounts.get(ids.get(i));
            info.playerIds[i] = ids.get(i);
            info.playerSex[i] = u == null ? 0 : u.sex;
            nicks[i] = u == null ? "" : u.nick;
            heads[i] = u == null ? "-1" : u.head;
        }
        info.playerNicks = String.join("@%", nicks);
        info.playerHeads = String.join("@%", heads);
        info.status = started ? 1 : 0;
        return info;
    }

    /** The tournament levels' small blinds and antes: blind type 1 is the B set, any other the A set (as the client's tables). */
    public static final int[][] MTT_SMALL_BLINDS = {{10, 15, 20, 30, 40, 50, 75, 100, 150, 200, 300, 400}, {10, 20, 30, 50, 100, 150, 200, 300, 500, 800}};
    public static final int[][] MTT_ANTES = {{0, 0, 5, 5, 10, 10, 15, 20, 30, 40, 60, 80}, {0, 5, 5, 10, 20, 30, 40, 60, 100, 160}};
    /** The tournament's blind level (from 1) and when it began. */
    int mttLevel = 1;
    long levelSince;

    /** Minutes a tournament level lasts (its update cycle), 0 for none. */
    int levelMinutes() {
        return "mtt".equals(settings.get("kind")) ? (Integer) settings.getOrDefault("update_cycle", 0) : 0;
    }

    /** Seconds a tournament level lasts: its update cycle's minutes; "level_seconds" sets it. */
    int mttLevelSeconds() {
        return (Integer) settings.getOrDefault("level_seconds", levelMinutes() * 60);
    }

    /** At a hand's start, moves a tournament whose level's time is over to the next level, and tells the table. */
    private void raiseMttBlind() {
        if (levelMinutes() <= 0) return;
        long period = mttLevelSeconds() * 1000L;
        int type = Integer.valueOf(1).equals(settings.get("blind_type")) ? 1 : 0;
        if (System.currentTimeMillis() - levelSince < period || mttLevel >= MTT_SMALL_BLINDS[type].length) return;
        mttLevel++;
        levelSince += period;
        smallBlind = MTT_SMALL_BLINDS[type][mttLevel - 1];
        bigBlind = smallBlind * 2;
        ante = MTT_ANTES[type][mttLevel - 1];
        CommClasses.MttSystemNotify d = new CommClasses.MttSystemNotify();
        d.type = 2;
        d.content = String.valueOf(mttLevel);
        broadcast(d);
    }

    /** Rebuys ("rebuy") or add-ons ("append") each user has made in this tournament. */
    private final Map<String, Integer> mttBuys = new LinkedHashMap<String, Integer>();

    /** How many more rebuys/add-ons the tournament's settings leave the user (add-ons: one). */
    synchronized int mttLeft(int userId, String kind) {
        int allowed = "rebuy".equals(kind) ? (Integer) settings.getOrDefault("rebuy_times", 0) : 1;
        if (!Integer.valueOf(1).equals(settings.get("allow_" + kind))) allowed = 0;
        return Math.max(0, allowed - mttBuys.getOrDefault(kind + userId, 0));
    }

    /**
     * A tournament rebuy or add-on: the match cost (the starting chips' worth) is taken from the
     * user's chips and the starting chips are added to his seat. Answers the client's status codes:
     * 0 done, 3 not enough chips, 6 not allowed here, 7 not at this level, 8 none left, 10 not seated.
     * As the client's blind table marks them, rebuys are taken up to the rebuy level and the add-on at the
     * level after it (at level 2 when there is no rebuy level).
     */
    private int mttBuy(GameServer.Conn c, String kind) {
        int status = mttBuyStatus(c.userId, kind);
        if (status != 0) return status;
        int seat = seatOf(c.userId);
        if (seat < 0) return 10;
        int chips = (Integer) settings.getOrDefault("in_chip", 1500);
        Accounts.User u = Accounts.get(c.userId);
        if (u == null || u.chips < chips) return 3;
        u.chips -= chips;
        mttBuys.merge(kind + c.userId, 1, Integer::sum);
        mttOffers.remove(c.userId);
        takeIns.merge(c.userId, chips, Integer::sum);
        seats[seat].stack += chips;
        CommClasses.AddChipsData d = new CommClasses.AddChipsData();
        d.playerId = c.userId;
        d.seatId = seat;
        d.chips = seats[seat].stack;
        d.chipsOutRoom = u.chips;
        broadcast(d);
        maybeStartHand(); // a table waiting on a busted player's rebuy plays on
        return 0;
    }

    /** Whether the rules let the user make a rebuy or add-on now: 0, else mttBuy's status 6, 7 or 8. */
    private int mttBuyStatus(int userId, String kind) {
        if (!"mtt".equals(settings.get("kind")) || !Integer.valueOf(1).equals(settings.get("allow_" + kind))) return 6;
        int rebuyLevel = (Integer) settings.getOrDefault("rebuy_level", 0);
        if ("rebuy".equals(kind) ? mttLevel > rebuyLevel : mttLevel != Math.max(rebuyLevel, 1) + 1) return 7;
        return mttLeft(userId, kind) <= 0 ? 8 : 0;
    }

    /**
     * After a tournament hand: a player it left without chips is offered a rebuy (1018) while he may still make
     * one and the offer's time is not over; the others are out, told their place below those still in (1016, who
     * had more at the hand's start placed higher) and leave their seats, and those still in their places (510).
     * When one player holds all the chips he is told he won and the tournament ends (RoomEndInfo). True when it ended.
     */
    private boolean mttBusts() {
        if (!"mtt".equals(settings.get("kind"))) return false;
        List<Integer> out = new ArrayList<Integer>();
        int left = 0, rebuying = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] == null) continue;
            if (seats[i].stack > 0) {
                left++;
            } else if (mttBuyStatus(seats[i].userId, "rebuy") == 0 && mttOffers.getOrDefault(seats[i].userId, 0) >= 0) {
                rebuying++;
                if (!mttOffers.containsKey(seats[i].userId)) mttOffer(i); // once, on the hand he busted in
            } else {
                out.add(i);
            }
        }
        out.sort((a, b) -> Integer.compare(seats[b].total, seats[a].total));
        for (int k = 0; k < out.size(); k++) {
            mttPlace(out.get(k), left + rebuying + k + 1);
            mttOffers.remove(seats[out.get(k)].userId);
            removeSeat(out.get(k));
        }
        if (left > 1 || rebuying > 0) {
            mttSelfRankings();
            return false;
        }
        for (int i = 0; i < seatCount; i++) if (seats[i] != null) mttPlace(i, 1);
        Arrays.fill(seats, null);
        CommClasses.RoomEndInfo end = new CommClasses.RoomEndInfo();
        end.playTime = (int) ((System.currentTimeMillis() - startedAt) / 1000);
        broadcast(end);
        started = false;
        Rooms.remove(id);
        return true;
    }

    /** Seconds a busted player's rebuy offer stands (the client shows no countdown); "rebuy_seconds" sets it. */
    int mttRebuySeconds() {
        return (Integer) settings.getOrDefault("rebuy_seconds", OPERATION_SECONDS);
    }

    /** The busted players' rebuy offers, by user: the hand they were made after, -1 once their time is over. */
    private final Map<Integer, Integer> mttOffers = new LinkedHashMap<Integer, Integer>();

    /**
     * Offers the busted player at the seat a rebuy (1018). Its time over with no rebuy, he is out: placed at once
     * when no hand is running (the table may be waiting on him), else after the hand.
     */
    private void mttOffer(int seat) {
        final int userId = seats[seat].userId;
        final int hand = handCount;
        mttOffers.put(userId, hand);
        CommClasses.MttRebuyNotify n = new CommClasses.MttRebuyNotify();
        n.remainTimes = mttLeft(userId, "rebuy");
        GameServer.Conn c = conns.get(userId);
        if (c != null) c.send(n);
        TIMER.schedule(() -> {
            synchronized (Room.this) {
                if (!started || !Integer.valueOf(hand).equals(mttOffers.get(userId))) return;
                mttOffers.put(userId, -1);
                if (!handRunning && !mttBusts()) maybeStartHand();
            }
        }, mttRebuySeconds(), TimeUnit.SECONDS);
    }

    /** Tells each seated player his place among the players still in (510, the table's ranking button: "place/players"). */
    private void mttSelfRankings() {
        for (Seat s : seats) {
            GameServer.Conn c = s == null ? null : conns.get(s.userId);
            if (c == null) continue;
            CommClasses.MttSituationRanking r = mttRanking(s.userId);
            CommClasses.MttSelfRanking d = new CommClasses.MttSelfRanking();
            d.currentRank = r.currentRank;
            d.totalRank = r.allApplyNumber - r.allLoser;
            c.send(d);
        }
    }

    /** Tells a seat's player his place in the tournament and pays its prize, if it has one (to his chips). */
    private void mttPlace(int seat, int rank) {
        CommClasses.MttRankNotify d = new CommClasses.MttRankNotify();
        d.rank = rank;
        int[] prizes = Matches.mttPrizes(this);
        Accounts.User u = Accounts.get(seats[seat].userId);
        if (rank <= prizes.length && prizes[rank - 1] > 0 && u != null) {
            u.chips += prizes[rank - 1];
            d.reward = String.valueOf(prizes[rank - 1]);
            d.rewardType = 1;
        }
        GameServer.Conn c = conns.get(seats[seat].userId);
        if (c != null) c.send(d);
    }

    /** A trust answer (158) in the tournament's form (558) at a tournament table, the sit-and-go's (758) at one. */
    private BaseCommData trustForm(CommClasses.ReqTrustOption r) {
        return "mtt".equals(settings.get("kind")) ? copy(r, CommClasses.MttReqTrustOption.class)
                : sitAndGo() ? copy(r, CommClasses.SngReqTrustOption.class) : r;
    }

    /** At most this many add-time presses a player in a hand. */
    static final int MTT_ADD_TIMES = 10;
    /** This hand's add-time presses, by player, and the hand they count for. */
    private final Map<Integer, Integer> mttAddTimes = new LinkedHashMap<Integer, Integer>();
    private int mttAddTimesHand;

    /**
     * 586 (786 at a sit-and-go, 186 at a ring table, answered in its form): adds seconds to the player's running turn for the
     * cost his button shows (row 135), taken from his chips. Answers success 0 (to the table), else to him: 1 not his turn, 2 not enough chips,
     * 4 no more this hand; delayCount is his presses in this hand.
     */
    private void mttAddTime(GameServer.Conn c, int seconds, int cost) {
        if (mttAddTimesHand != handCount) {
            mttAddTimes.clear();
            mttAddTimesHand = handCount;
        }
        int done = mttAddTimes.getOrDefault(c.userId, 0);
        Accounts.User u = Accounts.get(c.userId);
        CommClasses.MttAddActionTimeData d = new CommClasses.MttAddActionTimeData();
        d.playerId = c.userId;
        d.addTime = seconds;
        d.costChips = cost;
        if (!handRunning || current < 0 || seatOf(c.userId) != current) {
            d.success = 1;
        } else if (done >= MTT_ADD_TIMES) {
            d.success = 4;
        } else if (u == null || u.chips < cost) {
            d.success = 2;
        } else {
            u.chips -= cost;
            mttAddTimes.put(c.userId, ++done);
            restartTurnTimer((int) turnTimer.getDelay(TimeUnit.SECONDS) + seconds);
        }
        d.delayCount = done;
        BaseCommData form = sitAndGo() ? copy(d, CommClasses.SngAddTimeData.class)
                : "mtt".equals(settings.get("kind")) ? d : copy(d, CommClasses.AddTimeData.class);
        if (d.success == 0) broadcast(form);
        else c.send(form);
    }

    /** A tournament's standing: its entrants (signed up or seated) by their chips at this table, busted ones last. */
    private CommClasses.MttSituationRanking mttRanking(int userId) {
        java.util.Set<Integer> entrants = new java.util.LinkedHashSet<Integer>(applicants);
        for (Seat s : seats) if (s != null) entrants.add(s.userId);
        List<Integer> ids = new ArrayList<Integer>(entrants);
        ids.sort((a, b) -> Integer.compare(seatOf(b) < 0 ? -1 : seats[seatOf(b)].stack + seats[seatOf(b)].bet,
                seatOf(a) < 0 ? -1 : seats[seatOf(a)].stack + seats[seatOf(a)].bet));
        CommClasses.MttSituationRanking d = new CommClasses.MttSituationRanking();
        d.allApplyNumber = ids.size();
        d.allUserId = ids.stream().mapToInt(Integer::intValue).toArray();
        d.allCoin = new int[ids.size()];
        d.allRank = new int[ids.size()];
        List<String> nicks = new ArrayList<String>();
        for (int i = 0; i < ids.size(); i++) {
            int seat = seatOf(ids.get(i));
            d.allCoin[i] = seat < 0 ? 0 : seats[seat].stack + seats[seat].bet;
            d.allRank[i] = i + 1;
            if (started && seat < 0) d.allLoser++;
            if (ids.get(i) == userId) d.currentRank = i + 1;
            Accounts.User u = Accounts.get(ids.get(i));
            nicks.add(u == null ? "" : u.nick);
        }
        d.allUserName = String.join("@%", nicks);
        d.gameTime = started ? (int) ((System.currentTimeMillis() - startedAt) / 1000) : 0;
        d.nowBlindLeveal = mttLevel;
        d.nowHands = handCount;
        d.status = d.allApplyNumber > d.allLoser ? 0 : 1;
        return d;
    }

    private CommClasses.RoomStatuesInfo situation() {
        CommClasses.RoomStatuesInfo info = new CommClasses.RoomStatuesInfo();
        List<Integer> ids = new ArrayList<Integer>(takeIns.keySet());
        int n = ids.size();
        info.playerIds = new int[n];
        info.playerTakeIns = new int[n];
        info.playerGains = new int[n];
        info.playerStatus = new int[n];
        info.currentHand = new int[n]; // the hands each player played, as the panel lists them
        for (CommClasses.GamePrevCardInfo hand : history) info.insurancePool += hand.insurancePool;
        String[] nicks = new String[n];
        for (int i = 0; i < n; i++) {
            int uid = ids.get(i);
            Accounts.User u = Accounts.get(uid);
            int seat = seatOf(uid);
            info.playerIds[i] = uid;
            info.playerTakeIns[i] = takeIns.get(uid);
            info.playerGains[i] = (seat >= 0 ? seats[seat].stack + seats[seat].bet : inRoom.getOrDefault(uid, 0)) + takenAway.getOrDefault(uid, 0) - takeIns.get(uid);
            info.playerStatus[i] = seat >= 0 ? 0 : 1; // 0 at the table, 1 stood up (SituationItem)
            for (CommClasses.GamePrevCardInfo hand : history) for (int k : hand.userIds) if (k == uid) info.currentHand[i]++;
            nicks[i] = u == null ? "" : u.nick;
        }
        info.playerNicks = String.join("@%", nicks);
        List<Integer> watchers = new ArrayList<Integer>();
        for (int uid : conns.keySet()) if (seatOf(uid) < 0) watchers.add(uid);
        info.observersIds = watchers.stream().mapToInt(Integer::intValue).toArray();
        info.playersSex = new byte[watchers.size()]; // read by the watchers' index: their sexes for their default heads
        List<String> wn = new ArrayList<String>();
        List<String> wh = new ArrayList<String>();
        for (int uid : watchers) {
            Accounts.User u = Accounts.get(uid);
            info.playersSex[wn.size()] = (byte) (u == null ? 0 : u.sex);
            wn.add(u == null ? "" : u.nick);
            wh.add(u == null ? "-1" : u.head);
        }
        info.observerNicks = String.join("@%", wn);
        info.observersHeads = String.join("@%", wh);
        return info;
    }
}
