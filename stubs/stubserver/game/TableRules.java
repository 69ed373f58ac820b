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
 * 944, sit 45, buy-in 57, start 67, placing cards 958, next hand 962. Sit-and-go rooms: enter 744
 * (and tournament rooms: enter 544) answers the room's table in that form; the hands are the Hold'em
 * room's.
 */
public class TableRules {

    private static final Map<Integer, Pineapple> pineapples = new ConcurrentHashMap<Integer, Pineapple>();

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
        d.loserRankArray = new int[room.seatCount];
        Arrays.fill(d.loserRankArray, -1);
        return d;
    }

    /** The tournament form of a room's table, for one user. */
    private static CommClasses.MttEnterRoomData mttEnterData(Room room, int userId) {
        CommClasses.EnterRoomData e = holdemEnterData(room, userId);
        CommClasses.MttEnterRoomData d = new CommClasses.MttEnterRoomData();
        copyFields(e, d);
        d.needCallChip = e.callChips;
        d.poolData = e.chipsPool;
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

        static class Seat {
            int userId;
            String nick = "";
            String head = "-1";
            byte sex;
            int stack;
            int[] slots = new int[SLOTS];
            int[] dealt = new int[0];
            boolean inHand;
        }

        final Room room;
        final Seat[] seats;
        final Map<Integer, GameServer.Conn> conns = new LinkedHashMap<Integer, GameServer.Conn>();
        /** Chips a player took into the room before sitting; sitting puts them on the seat. */
        final Map<Integer, Integer> inRoom = new LinkedHashMap<Integer, Integer>();
        final java.util.Random random;
        boolean started;
        boolean handRunning;
        int dealer = -1;
        int current = -1;
        List<Integer> deck = new ArrayList<Integer>();

        Pineapple(Room room) {
            this.room = room;
            seats = new Seat[Math.min(3, room.seatCount)];
            random = new java.util.Random(room.id);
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
                    addChips(c, p.i(130, 0));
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
                c.send(r);
                if (act == 7) return;
                Seat s = new Seat();
                s.userId = c.userId;
                Accounts.User u = Accounts.get(c.userId);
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
                Seat s = seats[mine];
                Accounts.User u = Accounts.get(s.userId);
                if (u != null) u.chips += s.stack;
                seats[mine] = null;
                r.seatId = mine;
                c.send(r);
                CommClasses.PlayerLeaveInfo info = new CommClasses.PlayerLeaveInfo();
                info.playerId = s.userId;
                info.seatId = (byte) mine;
                broadcast(info);
                if (handRunning && current == mine) nextTurn(mine);
            }
        }

        private void addChips(GameServer.Conn c, int coin) {
            CommClasses.AddChipsData d = new CommClasses.AddChipsData();
            int seat = seatOf(c.userId);
            Accounts.User u = Accounts.get(c.userId);
            d.playerId = c.userId;
            d.seatId = seat;
            if (u == null || coin <= 0 || u.chips < coin) {
                d.success = 1;
                c.send(d);
                return;
            }
            u.chips -= coin;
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

        private void maybeStartHand() {
            if (!started || handRunning) return;
            int ready = 0;
            for (Seat s : seats) if (s != null && s.stack > 0) ready++;
            if (ready < 2) return;
            handRunning = true;
            deck.clear();
            for (int i = 0; i < 52; i++) deck.add(i);
            Collections.shuffle(deck, random);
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
                    Arrays.fill(s.slots, -1);
                    s.dealt = new int[0];
                }
                d.canPlayArray[i] = in ? 1 : 0;
                d.playerChipsInDesk[i] = s == null ? -1 : s.stack;
            }
            d.minTakeInRate = room.minTakeInRate;
            d.maxTakeInRate = room.maxTakeInRate;
            d.nextOperatorSeatId = nextSeat(dealer);
            current = d.nextOperatorSeatId;
            // every player gets the first five at once; each sees only his own in the start message
            for (Seat s : seats) if (s != null && s.inHand) s.dealt = draw(5);
            for (Map.Entry<Integer, GameServer.Conn> e : conns.entrySet()) {
                int seat = seatOf(e.getKey());
                d.playerFirstCards = seat >= 0 && seats[seat].inHand ? text(seats[seat].dealt) : "";
                e.getValue().send(d);
            }
            deal(current);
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
            if (!handRunning || seat < 0 || seat != current) {
                ack.success = 1;
                c.send(ack);
                return;
            }
            Seat s = seats[seat];
            int keep = s.dealt.length == 5 ? 5 : 2;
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
            nextTurn(seat);
            CommClasses.PineappleRecvCardsResult r = new CommClasses.PineappleRecvCardsResult();
            r.seatId = seat;
            r.cardArray = s.slots.clone();
            r.localArray = marks;
            r.foldCard = fold;
            r.nextOperatorSeatId = handRunning ? current : -1;
            broadcast(r);
            if (handRunning) deal(current);
            else finishHand();
        }

        /** Moves the turn to the next player with free slots; ends the placing when none has any. */
        private void nextTurn(int from) {
            int seat = from;
            for (int i = 0; i < seats.length; i++) {
                seat = (seat + 1) % seats.length;
                Seat s = seats[seat];
                if (s != null && s.inHand && placed(s) < SLOTS) {
                    current = seat;
                    return;
                }
            }
            handRunning = false;
            current = -1;
        }

        /** Each pair of players compares head (3), middle (5) and end (5): a point a row, the chips follow. */
        private void finishHand() {
            CommClasses.PineappleGameWinResult w = new CommClasses.PineappleGameWinResult();
            int n = seats.length;
            w.resultArray = new int[n];
            w.cardTypeArray = new int[n * 3];
            w.detailScoreArray = new int[n * 3];
            w.totalScoreArray = new int[n];
            w.totalChipArray = new int[n];
            String[] pokers = new String[n];
            for (int i = 0; i < n; i++) {
                Seat s = seats[i];
                if (s == null || !s.inHand) {
                    w.resultArray[i] = -1;
                    pokers[i] = "-1";
                    continue;
                }
                String[] text = new String[SLOTS];
                for (int k = 0; k < SLOTS; k++) text[k] = String.valueOf(s.slots[k]);
                pokers[i] = String.join(",", text);
                for (int row = 0; row < 3; row++) w.cardTypeArray[i * 3 + row] = rowType(s, row);
            }
            for (int a = 0; a < n; a++) {
                for (int b = a + 1; b < n; b++) {
                    if (w.resultArray[a] == -1 || w.resultArray[b] == -1) continue;
                    for (int row = 0; row < 3; row++) {
                        int cmp = Long.compare(rowScore(seats[a], row), rowScore(seats[b], row));
                        w.detailScoreArray[a * 3 + row] += cmp;
                        w.detailScoreArray[b * 3 + row] -= cmp;
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                if (w.resultArray[i] == -1) continue;
                for (int row = 0; row < 3; row++) w.totalScoreArray[i] += w.detailScoreArray[i * 3 + row];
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
            }
            w.pokers = String.join("@%", pokers);
            broadcast(w);
        }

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
            for (int times = 3; times >= 1; times--)
                for (int rank = 12; rank >= 0; rank--)
                    if (count[rank] == times) score = score * 16 + rank + 1;
            int most = Math.max(count[0], 0);
            for (int c : count) most = Math.max(most, c);
            return ((long) (most == 3 ? 3 : most == 2 ? 1 : 0) << 20) | score;
        }

        private static int rowType(Seat s, int row) {
            if (row > 0) return HandRank.type(rowScore(s, row));
            int category = (int) (rowScore(s, row) >> 20);
            return category == 3 ? 7 : category == 1 ? 9 : 10;
        }

        private CommClasses.PineappleEnterRoomData enterData(int userId) {
            CommClasses.PineappleEnterRoomData d = new CommClasses.PineappleEnterRoomData();
            int n = seats.length;
            d.ownerId = room.ownerId;
            d.playerSeatId = seatOf(userId);
            d.gameStatus = handRunning ? 1 : started ? -1 : -2;
            d.dealerSeatId = dealer;
            d.curOperationSeatId = current;
            d.smallBlindAnte = room.smallBlind;
            d.operationSeconds = 30;
            d.minTakeInRateCurRound = d.minTakeInRateNextRound = room.minTakeInRate;
            d.maxTakeInRateCurRound = d.maxTakeInRateNextRound = room.maxTakeInRate;
            d.remainCreditValue = Integer.MAX_VALUE;
            d.remainTime = room.gameMinutes * 60;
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
