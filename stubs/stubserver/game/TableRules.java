package stubserver.game;

import com.evsavel.starpoker.data.BaseCommData;
import com.evsavel.starpoker.data.CommClasses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Accounts;

/**
 * Stand-in (not the real game server): table requests of the game kinds beyond the Hold'em room
 * ({@link Room}), answered from a small state of their own. Pineapple (open-face) rooms: enter
 * 944, sit 45, buy-in 57, start 67, placing cards 958, next hand 962, dismiss 159, add time 186, pause 187; a hand that
 * ends with queens or better on an unfouled top row gives that player fantasy land: the next
 * hand's 14 cards at once, placed in one go. Sit-and-go rooms: enter 744
 * (and tournament rooms: enter 544) answers the room's table in that form; the hands are the Hold'em
 * room's.
 */
public class TableRules {

    static final Map<Integer, Pineapple> pineapples = new ConcurrentHashMap<Integer, Pineapple>();

    /** Answers a room request of a kind kept here; false leaves it to {@link Room}. */
    static boolean handle(GameServer.Conn c, Wire.Packet p) {
        if (p.code == 944) {
            Room room = Rooms.get(p.i(132, -1));
            if (room == null) room = Rooms.get(p.i(131, -1));
            if (room == null) return false;
            if (c.room != null && c.room != room) c.room.disconnected(c);
            c.room = room;
            Pineapple table = pineapples.get(room.id);
            if (table == null) {
                table = new Pineapple(room);
                pineapples.put(room.id, table);
            }
            table.enter(c);
            return true;
        }
        if (p.code == 744 || p.code == 544) {
            Room room = Rooms.get(p.i(132, -1));
            if (room == null) return false;
            if (c.room != null && c.room != room) c.room.disconnected(c);
            c.room = room;
            room.enter(c);
            c.send(p.code == 744 ? sngEnterData(room, c.userId) : mttEnterData(room, c.userId));
            return true;
        }
        Pineapple table = c.room == null ? null : pineapples.get(c.room.id);
        return table != null && table.request(c, p);
    }

    /** The sit-and-go form of a room's table, for one user: the Hold'em room's view of it, field by field. */
    private static CommClasses.SngEnterRoomData sngEnterData(Room room, int userId) {
        CommClasses.SngEnterRoomData d = new CommClasses.SngEnterRoomData();
        copyFields(holdemEnterData(room, userId), d);
        d.loserRankArray = room.sngRanks(true);
        if (d.playerSeatId >= 0) d.playerRank = room.sngRanks(false)[d.playerSeatId];
        if (room.isStarted()) {
            long now = System.currentTimeMillis();
            d.raiseBlindTime = (int) Math.max(0, (room.levelSince + room.sngLevelSeconds() * 1000L - now) / 1000);
            d.totalTime = (int) ((now - room.startedAt) / 1000);
        }
        return d;
    }

    /** The tournament form of a room's table, for one user. */
    private static CommClasses.MttEnterRoomData mttEnterData(Room room, int userId) {
        CommClasses.EnterRoomData e = holdemEnterData(room, userId);
        CommClasses.MttEnterRoomData d = new CommClasses.MttEnterRoomData();
        copyFields(e, d);
        d.needCallChip = e.callChips;
        d.poolData = e.chipsPool;
        d.initChips = (Integer) room.settings.getOrDefault("in_chip", 1500);
        d.matchCost = d.initChips;
        d.allowedRebuy = (Integer) room.settings.getOrDefault("allow_rebuy", 0);
        d.isAppend = (Integer) room.settings.getOrDefault("allow_append", 0);
        d.rebuyResideCount = room.mttLeft(userId, "rebuy");
        d.appendResideCount = room.mttLeft(userId, "append");
        d.blindType = (Integer) room.settings.getOrDefault("blind_type", 0);
        d.rebuyLevel = (Integer) room.settings.getOrDefault("rebuy_level", 0);
        d.raiseBlindTime = room.levelMinutes();
        if (d.raiseBlindTime > 0 && room.isStarted()) {
            d.updateBlindTime = (int) Math.max(0, (room.levelSince + room.mttLevelSeconds() * 1000L - System.currentTimeMillis()) / 1000);
        }
        return d;
    }

    private static CommClasses.EnterRoomData holdemEnterData(Room room, int userId) {
        synchronized (room) {
            return room.enterData(userId);
        }
    }

    /** Copies the public fields the two messages share by name and type. */
    private static void copyFields(BaseCommData from, BaseCommData to) {
        for (java.lang.reflect.Field f : to.getClass().getFields()) {
            try {
                java.lang.reflect.Field g = from.getClass().getField(f.getName());
                if (g.getType() == f.getType()) f.set(to, g.get(from));
            } catch (NoSuchFieldException e) {
                // a field of this form only
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An open-face Pineapple table: 5 cards to place first, then 2 of 3 each round, 13 slots a player. */
    static class Pineapple {
        static final int SLOTS = 13;
        static final int FANTASY_CARDS = 14;
        static final int FANTASY_SECONDS = 60;
        private static final java.util.Timer TIMER = new java.util.Timer("stub-pineapple-timer", true);

        static class Seat {
            int userId;
            String nick = "";
            String head = "-1";
            byte sex;
            int stack;
            int[] slots = new int[SLOTS];
            int[] dealt = new int[0];
            boolean inHand;
            /** Earned fantasy land for the next hand / playing this hand in it. */
            boolean fantasy, inFantasy;
        }

        final Room room;
        final Seat[] seats;
        final Map<Integer, GameServer.Conn> conns = new LinkedHashMap<Integer, GameServer.Conn>();
        /** Chips a player took into the room before sitting; sitting puts them on the seat. */
        final Map<Integer, Integer> inRoom = new LinkedHashMap<Integer, Integer>();
        boolean started;
        boolean handRunning;
        /** The owner's pause: no new hand starts until it is over (at pausedUntil); each pause's number. */
        boolean paused;
        int pauses;
        long pausedUntil;
        int dealer = -1;
        int current = -1;
        List<Integer> deck = new ArrayList<Integer>();
        /** Chips each user took in, what he took out when leaving, his biggest win of a hand, the hands he was dealt. */
        final Map<Integer, Integer> takeIns = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, Integer> takenOut = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, Integer> bestWin = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, Integer> handsPlayed = new LinkedHashMap<Integer, Integer>();

        Pineapple(Room room) {
            this.room = room;
            seats = new Seat[Math.min(3, room.seatCount)];
        }

        synchronized void enter(GameServer.Conn c) {
            conns.put(c.userId, c);
            c.send(enterData(c.userId));
        }

        synchronized boolean request(GameServer.Conn c, Wire.Packet p) {
            switch (p.code) {
                case 45:
                    seatAction(c, p.i(60, 0), p.i(61, -1));
                    return true;
                case 57:
                    // the client sends the seat in 60 and the chips in 130 (RoomReqAsync.addChips)
                    addChips(c, p.i(130, 0), false);
                    return true;
                case 67: {
                    CommClasses.RoomStartGame r = new CommClasses.RoomStartGame();
                    if (c.userId != room.ownerId) {
                        r.success = 1;
                        c.send(r);
                        return true;
                    }
                    started = true;
                    broadcast(r);
                    maybeStartHand();
                    return true;
                }
                case 958:
                    place(c, ints(p.rows.get(133)), ints(p.rows.get(134)));
                    return true;
                case 962: {
                    CommClasses.PineappleStartNextHand r = new CommClasses.PineappleStartNextHand();
                    c.send(r);
                    maybeStartHand();
                    return true;
                }
                case 187:
                    if (c.userId == room.ownerId) pause(p.i(60, 0) == 1);
                    return true;
                case 159:
                    // placed cards carry no chips until the settlement, so a hand in play just stops
                    if (c.userId == room.ownerId) endRoom();
                    return true;
                case 186: { // more seconds (132) on his turn for the cost his key shows (135), in diamonds, which the table takes off its own count on success
                    CommClasses.AddTimeData d = new CommClasses.AddTimeData();
                    Accounts.User u = Accounts.get(c.userId);
                    d.playerId = c.userId;
                    d.addTime = p.i(132, 0);
                    d.costChips = p.i(135, 0);
                    d.success = (byte) (!handRunning || current < 0 || seats[current].userId != c.userId ? 1 : u == null || u.idou < d.costChips ? 2 : 0);
                    if (d.success != 0) {
                        c.send(d);
                        return true;
                    }
                    u.idou -= d.costChips;
                    broadcast(d);
                    return true;
                }
                default:
                    return false;
            }
        }

        private void seatAction(GameServer.Conn c, int act, int seatId) {
            CommClasses.SeatActionData r = new CommClasses.SeatActionData();
            r.action = act;
            r.seatId = seatId;
            int mine = seatOf(c.userId);
            if (act == 1 || act == 7) {
                if (seatId < 0 || seatId >= seats.length || seats[seatId] != null || mine >= 0) {
                    r.success = 1;
                    c.send(r);
                    return;
                }
                Accounts.User u = Accounts.get(c.userId);
                r.chipsInDesk = inRoom.getOrDefault(c.userId, 0);
                r.chipsRemain = u == null ? 0 : u.chips;
                c.send(r);
                if (act == 7) return;
                Seat s = new Seat();
                s.userId = c.userId;
                if (u != null) {
                    s.nick = u.nick;
                    s.head = u.head;
                    s.sex = (byte) u.sex;
                }
                Integer taken = inRoom.remove(c.userId);
                s.stack = taken == null ? 0 : taken;
                seats[seatId] = s;
                CommClasses.SitDownData d = new CommClasses.SitDownData();
                d.seatId = seatId;
                d.userId = s.userId;
                d.nick = s.nick;
                d.headPic = s.head;
                d.sex = s.sex;
                d.chips = s.stack;
                broadcast(d);
                maybeStartHand();
            } else if (mine >= 0 && (act == 2 || act == 3)) {
                r.seatId = mine;
                Accounts.User u = Accounts.get(c.userId);
                r.chipsRemain = u == null ? 0 : u.chips + (act == 3 ? seats[mine].stack : 0); // his account once a leave's chips are back
                c.send(r);
                leaveSeat(mine, act == 2);
            } else if ((act == Room.FORCE_STAND_UP || act == Room.KICK) && c.userId == room.ownerId) {
                // the owner stands up (5) or sends out (6) the player on seatId; he is told as by his own 2 or 3
                Seat s = seatId >= 0 && seatId < seats.length ? seats[seatId] : null;
                r.success = s == null ? 1 : 0;
                c.send(r);
                if (s == null) return;
                leaveSeat(seatId, act != Room.KICK);
                CommClasses.SeatActionData told = new CommClasses.SeatActionData();
                told.action = act == Room.KICK ? 3 : 2;
                told.forceAction = act;
                told.seatId = seatId;
                Accounts.User u = Accounts.get(s.userId);
                told.chipsRemain = u == null ? 0 : u.chips;
                GameServer.Conn player = act == Room.KICK ? conns.remove(s.userId) : conns.get(s.userId);
                if (player != null) player.send(told);
            }
            if (act == Room.LEAVE) conns.remove(c.userId);
            if (act == Room.LEAVE) giveBack(c.userId);
        }

        /** The seat empties: its chips stay his in the room at a stand-up, else go back to his account; a turn of his passes on, and a hand that only waited for him ends. */
        private void leaveSeat(int seat, boolean standUp) {
            Seat s = seats[seat];
            inRoom.put(s.userId, s.stack);
            if (!standUp) giveBack(s.userId);
            seats[seat] = null;
            CommClasses.PlayerLeaveInfo info = new CommClasses.PlayerLeaveInfo();
            info.playerId = s.userId;
            info.seatId = (byte) seat;
            broadcast(info);
            int left = 0;
            for (Seat o : seats) if (o != null && o.inHand) left++;
            // one player left has no one to play against: his hand ends at once, unscored (in fantasy land he still lays it out)
            for (Seat o : seats) if (o != null && left == 1 && !o.inFantasy) o.inHand = false;
            if (handRunning && current == seat) {
                nextTurn(seat);
                if (current >= 0) {
                    // everyone learns whose turn it is, as after a placing
                    CommClasses.PlayerActionData next = new CommClasses.PlayerActionData();
                    next.playerId = s.userId;
                    next.seatId = seat;
                    next.nextOperatorSeatId = current;
                    broadcast(next);
                    deal(current);
                }
            }
            for (Seat o : seats) if (o != null && o.inHand && placed(o) < SLOTS) return;
            if (handRunning) { handRunning = false; finishHand(); }
        }

        /** His chips in the room go back to his account. */
        private void giveBack(int user) {
            Integer chips = inRoom.remove(user);
            Accounts.User u = Accounts.get(user);
            if (chips == null) return;
            if (u != null) u.chips += chips;
            takenOut.merge(user, chips, Integer::sum);
        }

        private void addChips(GameServer.Conn c, int coin, boolean allowed) {
            CommClasses.AddChipsData d = new CommClasses.AddChipsData();
            int seat = seatOf(c.userId);
            Accounts.User u = Accounts.get(c.userId);
            d.playerId = c.userId;
            d.seatId = seat;
            if (room.takeInControl && !allowed && c.userId != room.ownerId && u != null && coin > 0) {
                // held for the owner's approval as at the Hold'em table (Room.addChips), seated or not (the table buys in before it sits)
                pendingTakeIns.put(c.userId, coin);
                d.success = 2;
                d.waitingRemainSecs = 60;
                c.send(d);
                GameServer.Conn owner = GameServer.roomConns.get(room.ownerId);
                CommClasses.AddInWithTimeOutData ask = BuyInRequests.asked(room, c.userId, seat, u.nick, u.head, coin);
                if (owner != null) owner.send(ask);
                return;
            }
            int fee = coin / 10; // the service fee the buy-in dialog shows (Data.getFee)
            if (u == null || coin <= 0 || u.chips < coin + fee) {
                d.success = 1;
                c.send(d);
                return;
            }
            u.chips -= coin + fee;
            takeIns.merge(c.userId, coin, Integer::sum);
            if (seat >= 0) {
                seats[seat].stack += coin;
                d.chips = seats[seat].stack;
            } else {
                d.chips = coin + (inRoom.containsKey(c.userId) ? inRoom.get(c.userId) : 0);
                inRoom.put(c.userId, d.chips);
            }
            d.chipsOutRoom = u.chips;
            d.remainCreditValue = Integer.MAX_VALUE;
            broadcast(d);
            maybeStartHand();
        }

        /** Buy-ins waiting for the owner's approval: user -> chips. */
        final Map<Integer, Integer> pendingTakeIns = new LinkedHashMap<Integer, Integer>();

        /** The owner allows or denies a held buy-in (from Room.decideTakeIn); false when none waits here. */
        synchronized boolean decideTakeIn(int user, boolean allow) {
            GameServer.Conn c = conns.get(user);
            if (c == null || !pendingTakeIns.containsKey(user)) return false;
            if (allow) {
                addChips(c, pendingTakeIns.remove(user), true);
                return true;
            }
            pendingTakeIns.remove(user);
            CommClasses.AddChipsData d = new CommClasses.AddChipsData();
            d.success = 1;
            d.playerId = user;
            d.seatId = seatOf(user);
            c.send(d);
            return true;
        }

        /** Pauses or resumes as the Hold'em room does: a pause lasts Room.PAUSE_SECONDS, at most the room's time left. */
        private void pause(boolean pause) {
            paused = pause;
            final int which = ++pauses;
            int left = Math.max(0, (int) ((room.createTime + room.gameMinutes * 60000L - System.currentTimeMillis()) / 1000));
            CommClasses.PauseGameData d = new CommClasses.PauseGameData();
            d.status = paused ? 1 : 0;
            d.pauseRemainTime = paused ? Math.min(Room.PAUSE_SECONDS, left) : 0;
            pausedUntil = System.currentTimeMillis() + d.pauseRemainTime * 1000L;
            broadcast(d);
            if (!paused) {
                maybeStartHand();
                return;
            }
            TIMER.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (Pineapple.this) {
                        if (paused && pauses == which) pause(false);
                    }
                }
            }, d.pauseRemainTime * 1000L);
        }

        private void maybeStartHand() {
            if (!started || handRunning || paused) return;
            int ready = 0;
            for (Seat s : seats) if (s != null && s.stack > 0) ready++;
            if (ready < 2) return;
            handRunning = true;
            deck.clear();
            for (int i = 0; i < 52; i++) deck.add(i);
            Collections.shuffle(deck, room.random);
            dealer = nextSeat(dealer);
            CommClasses.PineappleStartInfoData d = new CommClasses.PineappleStartInfoData();
            d.dealerIndex = dealer;
            d.canPlayArray = new int[seats.length];
            d.fantasyArray = new int[seats.length];
            d.playerChipsInDesk = new int[seats.length];
            for (int i = 0; i < seats.length; i++) {
                Seat s = seats[i];
                boolean in = s != null && s.stack > 0;
                if (s != null) {
                    s.inHand = in;
                    s.inFantasy = in && s.fantasy;
                    s.fantasy = false;
                    Arrays.fill(s.slots, -1);
                    s.dealt = new int[0];
                }
                d.canPlayArray[i] = in ? 1 : 0;
                if (in) handsPlayed.merge(s.userId, 1, Integer::sum);
                d.fantasyArray[i] = in && s.inFantasy ? 1 : 0;
                d.playerChipsInDesk[i] = s == null ? -1 : s.stack;
            }
            d.minTakeInRate = room.minTakeInRate;
            d.maxTakeInRate = room.maxTakeInRate;
            d.fantasySeconds = FANTASY_SECONDS;
            nextTurn(dealer);
            d.nextOperatorSeatId = current;
            // every player gets the first five (in fantasy land all his cards) at once; each sees only his own
            for (Seat s : seats) if (s != null && s.inHand) s.dealt = draw(s.inFantasy ? FANTASY_CARDS : 5);
            for (Map.Entry<Integer, GameServer.Conn> e : conns.entrySet()) {
                int seat = seatOf(e.getKey());
                d.playerFirstCards = seat >= 0 && seats[seat].inHand ? text(seats[seat].dealt) : "";
                e.getValue().send(d);
            }
            if (current >= 0) deal(current);
        }

        private int[] draw(int n) {
            int[] cards = new int[n];
            for (int i = 0; i < n; i++) cards[i] = deck.remove(deck.size() - 1);
            return cards;
        }

        private static String text(int[] cards) {
            String[] text = new String[cards.length];
            for (int i = 0; i < cards.length; i++) text[i] = String.valueOf(cards[i]);
            return String.join("@%", text);
        }

        /** Gives the seat its turn: it places the five it holds in the first round, later three new cards. */
        private void deal(int seat) {
            current = seat;
            Seat s = seats[seat];
            if (placed(s) == 0) return;
            s.dealt = draw(3);
            CommClasses.PineappleRecvCards r = new CommClasses.PineappleRecvCards();
            r.cards = text(s.dealt);
            r.nextOperatorSeatId = seat;
            GameServer.Conn c = conns.get(s.userId);
            if (c != null) c.send(r);
        }

        /**
         * The current player's slots (13, card or -1) with the newly placed ones marked in local;
         * an empty or short list (time out) places the dealt cards in the first free slots.
         */
        private void place(GameServer.Conn c, int[] cards, int[] local) {
            int seat = seatOf(c.userId);
            CommClasses.PineappleConfirmClick ack = new CommClasses.PineappleConfirmClick();
            Seat s = seat < 0 ? null : seats[seat];
            if (!handRunning || s == null || (seat != current && !(s.inFantasy && s.dealt.length > 0))) {
                ack.success = 1;
                c.send(ack);
                return;
            }
            int keep = s.inFantasy ? SLOTS : s.dealt.length == 5 ? 5 : 2;
            List<Integer> newCards = new ArrayList<Integer>();
            int[] slots = s.slots.clone();
            int[] marks = new int[SLOTS];
            if (cards.length == SLOTS) {
                for (int i = 0; i < SLOTS; i++) {
                    if (local.length == SLOTS && local[i] == 1 && s.slots[i] == -1 && cards[i] >= 0) {
                        slots[i] = cards[i];
                        marks[i] = 1;
                        newCards.add(cards[i]);
                    }
                }
            } else {
                for (int i = 0, k = 0; i < SLOTS && k < keep; i++) {
                    if (slots[i] == -1) {
                        slots[i] = s.dealt[k++];
                        marks[i] = 1;
                        newCards.add(slots[i]);
                    }
                }
            }
            boolean valid = newCards.size() == keep;
            for (int card : newCards) valid &= contains(s.dealt, card);
            if (!valid) {
                ack.success = 1;
                c.send(ack);
                return;
            }
            s.slots = slots;
            c.send(ack);
            int fold = -1;
            for (int card : s.dealt) if (!newCards.contains(card)) fold = card;
            s.dealt = new int[0];
            // a fantasy hand stays hidden until the hand ends (PineappleFantasyResult)
            if (!s.inFantasy) {
                nextTurn(seat);
                CommClasses.PineappleRecvCardsResult r = new CommClasses.PineappleRecvCardsResult();
                r.seatId = seat;
                r.cardArray = s.slots.clone();
                r.localArray = marks;
                r.foldCard = fold;
                r.nextOperatorSeatId = current;
                broadcast(r);
            }
            for (Seat o : seats) if (o != null && o.inHand && placed(o) < SLOTS) {
                if (!s.inFantasy && current >= 0) deal(current);
                return;
            }
            handRunning = false;
            current = -1;
            finishHand();
        }

        /** Moves the turn to the next player (not in fantasy land) with free slots; -1 when none has any. */
        private void nextTurn(int from) {
            int seat = from < 0 ? seats.length - 1 : from;
            for (int i = 0; i < seats.length; i++) {
                seat = (seat + 1) % seats.length;
                Seat s = seats[seat];
                if (s != null && s.inHand && !s.inFantasy && placed(s) < SLOTS) {
                    current = seat;
                    return;
                }
            }
            current = -1;
        }

        /**
         * Each pair of players compares head (3), middle (5) and end (5): a point a row, the chips follow.
         * A hand whose rows don't rise from head to end is fouled (result 1) and loses every row to an
         * unfouled one; queens or better on an unfouled head earn fantasy land (result 2).
         */
        private void finishHand() {
            CommClasses.PineappleGameWinResult w = new CommClasses.PineappleGameWinResult();
            int n = seats.length;
            w.resultArray = new int[n];
            w.cardTypeArray = new int[n * 3];
            // each pair of seats (0-1, 0-2, 1-2) has four entries: its three rows, then their sum, from the lower seat's side
            w.detailScoreArray = new int[n * (n - 1) / 2 * 4];
            w.totalScoreArray = new int[n];
            w.totalChipArray = new int[n];
            List<Map<String, Object>> pokers = new ArrayList<Map<String, Object>>();
            String[] fantasyPiles = new String[n];
            boolean anyFantasy = false;
            for (int i = 0; i < n; i++) {
                Seat s = seats[i];
                fantasyPiles[i] = "";
                if (s == null || !s.inHand) {
                    w.resultArray[i] = -1;
                    continue;
                }
                if (s.inFantasy) {
                    anyFantasy = true;
                    String[] text = new String[SLOTS];
                    for (int k = 0; k < SLOTS; k++) text[k] = String.valueOf(s.slots[k]);
                    fantasyPiles[i] = String.join("@%", text);
                }
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                bean.put("seatId", i);
                bean.put("userId", s.userId);
                String[] rowNames = {"head", "mid", "tail"};
                for (int row = 0; row < 3; row++) {
                    w.cardTypeArray[i * 3 + row] = HandRank.type(rowScore(s, row));
                    Map<String, Object> cards = new LinkedHashMap<String, Object>();
                    cards.put("ischange", 0);
                    cards.put("pocers", rowText(s, row));
                    bean.put(rowNames[row], cards);
                }
                pokers.add(bean);
                boolean fouled = rowScore(s, 0) > rowScore(s, 1) || rowScore(s, 1) > rowScore(s, 2);
                long head = rowScore(s, 0);
                // queens or better: a pair (category 1) whose rank (first nibble) is the queen (10) or up, or trips
                boolean qualifies = (head >> 20) == 3 || ((head >> 20) == 1 && ((head >> 16) & 0xf) >= 10);
                w.resultArray[i] = fouled ? 1 : qualifies ? 2 : 0;
                s.fantasy = w.resultArray[i] == 2;
            }
            for (int a = 0, pair = 0; a < n; a++) {
                for (int b = a + 1; b < n; b++, pair++) {
                    if (w.resultArray[a] == -1 || w.resultArray[b] == -1) continue;
                    boolean foulA = w.resultArray[a] == 1, foulB = w.resultArray[b] == 1;
                    for (int row = 0; row < 3; row++) {
                        int cmp = foulA || foulB ? Boolean.compare(foulB, foulA)
                                : Long.compare(rowScore(seats[a], row), rowScore(seats[b], row));
                        w.detailScoreArray[pair * 4 + row] = cmp;
                        w.detailScoreArray[pair * 4 + 3] += cmp;
                        w.totalScoreArray[a] += cmp;
                        w.totalScoreArray[b] -= cmp;
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                if (w.resultArray[i] == -1) continue;
                Seat s = seats[i];
                int chips = Math.max(-s.stack, w.totalScoreArray[i] * room.smallBlind);
                w.totalChipArray[i] = chips;
            }
            int sum = 0;
            for (int i = 0; i < n; i++) if (w.resultArray[i] != -1) sum += w.totalChipArray[i];
            for (int i = 0; i < n; i++) {
                if (w.resultArray[i] == -1) continue;
                if (sum != 0 && w.totalChipArray[i] > 0) {
                    w.totalChipArray[i] -= sum;
                    sum = 0;
                }
                seats[i].stack += w.totalChipArray[i];
                seats[i].inHand = false;
                seats[i].inFantasy = false;
                bestWin.merge(seats[i].userId, w.totalChipArray[i], Math::max);
            }
            w.pokers = new com.google.gson.Gson().toJson(pokers);
            if (anyFantasy) {
                CommClasses.PineappleFantasyResult f = new CommClasses.PineappleFantasyResult();
                f.cards = String.join("@,", fantasyPiles);
                broadcast(f);
            }
            broadcast(w);
            if (System.currentTimeMillis() >= room.createTime + room.gameMinutes * 60000L) {
                endRoom();
                return;
            }
            TIMER.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (Pineapple.this) {
                        maybeStartHand();
                    }
                }
            }, Room.NEXT_HAND_MILLIS);
        }

        /** The room is over: chips go back to the accounts and everyone gets the summary. */
        private void endRoom() {
            started = false;
            handRunning = false;
            CommClasses.PineappleRoomEndInfo end = new CommClasses.PineappleRoomEndInfo();
            List<Integer> ids = new ArrayList<Integer>(takeIns.keySet());
            end.playerIds = new int[ids.size()];
            end.takeIns = new int[ids.size()];
            end.scores = new int[ids.size()];
            end.handCounts = new int[ids.size()];
            String[] nicks = new String[ids.size()];
            int richer = -1, shark = -1, fish = -1;
            for (int i = 0; i < ids.size(); i++) {
                int id = ids.get(i);
                int seat = seatOf(id);
                Accounts.User u = Accounts.get(id);
                if (seat >= 0) inRoom.put(id, seats[seat].stack);
                giveBack(id);
                nicks[i] = u == null ? "" : u.nick;
                end.playerIds[i] = id;
                end.takeIns[i] = takeIns.get(id);
                end.scores[i] = takenOut.getOrDefault(id, 0) - end.takeIns[i];
                end.handCounts[i] = handsPlayed.getOrDefault(id, 0);
                end.takeInSum += end.takeIns[i];
                end.maxPOT = Math.max(end.maxPOT, bestWin.getOrDefault(id, 0));
                if (richer < 0 || end.scores[i] > end.scores[richer]) richer = i;
                if (fish < 0 || end.scores[i] < end.scores[fish]) fish = i;
                if (shark < 0 || bestWin.getOrDefault(id, 0) > bestWin.getOrDefault(ids.get(shark), 0)) shark = i;
            }
            end.playerNicks = String.join("@%", nicks);
            end.bigNicks = richer < 0 ? "" : nicks[richer] + "@%" + nicks[shark] + "@%" + nicks[fish];
            end.bigHeads = "";
            if (richer >= 0) {
                String[] heads = new String[3];
                int[] picks = {richer, shark, fish};
                for (int k = 0; k < 3; k++) {
                    Accounts.User u = Accounts.get(ids.get(picks[k]));
                    heads[k] = u == null ? "-1" : u.head;
                }
                end.bigHeads = String.join("@%", heads);
            }
            end.playTime = (int) ((System.currentTimeMillis() - room.createTime) / 1000);
            Arrays.fill(seats, null);
            broadcast(end);
            pineapples.remove(room.id);
            Rooms.remove(room.id);
        }

        /** A row's cards as the client's PineapplePokerBean lists them: "c1,c2,c3". */
        private static String rowText(Seat s, int row) {
            int from = row == 0 ? 0 : row == 1 ? 3 : 8;
            String[] text = new String[row == 0 ? 3 : 5];
            for (int i = 0; i < text.length; i++) text[i] = String.valueOf(s.slots[from + i]);
            return String.join(",", text);
        }

        /** A row's score on {@link HandRank}'s scale; the head's three ranks leave the last two nibbles empty. */
        private static long rowScore(Seat s, int row) {
            int from = row == 0 ? 0 : row == 1 ? 3 : 8;
            int len = row == 0 ? 3 : 5;
            if (len == 5) {
                byte[] five = new byte[5];
                for (int i = 0; i < 5; i++) five[i] = (byte) s.slots[from + i];
                return HandRank.score5(five);
            }
            int[] count = new int[13];
            for (int i = 0; i < 3; i++) count[s.slots[i] % 13]++;
            long score = 0;
            int most = 0;
            for (int times = 3; times >= 1; times--)
                for (int rank = 12; rank >= 0; rank--)
                    if (count[rank] == times) {
                        for (int k = 0; k < times; k++) score = score * 16 + rank;
                        most = Math.max(most, times);
                    }
            return ((long) (most == 3 ? 3 : most == 2 ? 1 : 0) << 20) | (score << 8);
        }

        private CommClasses.PineappleEnterRoomData enterData(int userId) {
            CommClasses.PineappleEnterRoomData d = new CommClasses.PineappleEnterRoomData();
            int n = seats.length;
            d.ownerId = room.ownerId;
            d.takeInControl = room.takeInControl ? 1 : 0;
            d.playerSeatId = seatOf(userId);
            d.gameStatus = handRunning ? 1 : started ? -1 : -2;
            d.dealerSeatId = dealer;
            d.curOperationSeatId = current;
            d.smallBlindAnte = room.smallBlind;
            d.operationSeconds = 30;
            d.minTakeInRateCurRound = d.minTakeInRateNextRound = room.minTakeInRate;
            d.maxTakeInRateCurRound = d.maxTakeInRateNextRound = room.maxTakeInRate;
            d.remainCreditValue = Integer.MAX_VALUE;
            d.remainTime = Math.max(0, (int) ((room.createTime + room.gameMinutes * 60000L - System.currentTimeMillis()) / 1000));
            d.pausedTime = paused ? (int) Math.max(0, (pausedUntil - System.currentTimeMillis() + 999) / 1000) : 0;
            d.playerIds = new int[n];
            d.playersSex = new byte[n];
            d.playersChipsInDesk = new int[n];
            d.playersStatus = new int[n];
            d.fantasyArray = new int[n];
            d.keepSeatRemainSeconds = new int[n];
            d.userOperationRemainSecs = new int[n];
            String[] nicks = new String[n];
            String[] heads = new String[n];
            for (int i = 0; i < n; i++) {
                Seat s = seats[i];
                d.playerIds[i] = s == null ? -1 : s.userId;
                d.playersSex[i] = s == null ? 0 : s.sex;
                d.playersChipsInDesk[i] = s == null ? 0 : s.stack;
                d.playersStatus[i] = s != null && s.inHand ? 1 : 0;
                d.fantasyArray[i] = s != null && s.inFantasy ? 1 : 0;
                nicks[i] = s == null ? "-1" : s.nick;
                heads[i] = s == null ? "-1" : s.head;
            }
            d.playerNicks = String.join("@%", nicks);
            d.playerHeads = String.join("@%", heads);
            d.lastHandCards = "";
            d.threeHandCards = "";
            d.foldArray = "";
            Accounts.User u = Accounts.get(userId);
            d.playerChipsOutRoom = u == null ? 0 : u.chips;
            d.playerChipsInRoom = d.playerSeatId >= 0 ? seats[d.playerSeatId].stack : inRoom.getOrDefault(userId, 0);
            return d;
        }

        private int nextSeat(int from) {
            for (int i = 1; i <= seats.length; i++) {
                int seat = ((from < 0 ? -1 : from) + i + seats.length) % seats.length;
                if (seats[seat] != null && seats[seat].stack > 0) return seat;
            }
            return -1;
        }

        private int seatOf(int userId) {
            for (int i = 0; i < seats.length; i++) if (seats[i] != null && seats[i].userId == userId) return i;
            return -1;
        }

        private static int placed(Seat s) {
            int n = 0;
            for (int card : s.slots) if (card >= 0) n++;
            return n;
        }

        private static boolean contains(int[] cards, int card) {
            for (int c : cards) if (c == card) return true;
            return false;
        }

        private static int[] ints(Object value) {
            if (value instanceof int[]) return (int[]) value;
            return new int[0];
        }

        private void broadcast(BaseCommData msg) {
            for (GameServer.Conn c : conns.values()) c.send(msg);
        }
    }
}
