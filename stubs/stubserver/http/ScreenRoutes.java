package stubserver.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.evsavel.starpoker.data.CommClasses;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/**
 * Stand-in HTTP routes of the app's screens (records, clubs, tribes, profile, store, bank): part of
 * the HTTP API stand-in, filled by the screens part. State is kept in memory: bank cards, bonus
 * deposits and withdrawals, tribes, club jackpots, friend remarks and invitations; public rooms and game records are read from the
 * game server stand-in's rooms.
 */
public class ScreenRoutes {

    /** Currencies with their rate to one unit of CNY. */
    static final Object[][] CURRENCIES = {{1, "CNY", "人民币", 1.0}, {2, "USD", "美元", 7.0}, {3, "KHR", "瑞尔", 0.0017}};

    static class BankCard {
        int id;
        int userId;
        int moneytypeId;
        String bankType, cardNo, name, number, remark;
    }

    static class Bonus {
        int userId;
        int applyType;
        int applyMoney;
        int applyChip;
        int bankCardId;
        int type;
        long createTime = System.currentTimeMillis();
        int status; // 0 申请中, 1 通过, 2 拒绝
    }

    static class Tribe {
        int id;
        String name;
        int creatorClub;
        int creator;
        final List<Integer> clubs = new ArrayList<Integer>();
        final Map<Integer, Integer> credits = new LinkedHashMap<Integer, Integer>();
    }

    static class Jackpot {
        boolean opened;
        int switchStatus;
        int money;
        final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        /** Wins paid from the pool, newest first (api/jackpot/exchangerecord). */
        final List<Map<String, Object>> awards = new ArrayList<Map<String, Object>>();
    }

    /** Withdrawable bonus per user id; nothing here adds to it (a test may). */
    public static final Map<Integer, Integer> bonus = new LinkedHashMap<Integer, Integer>();
    static final List<BankCard> cards = new ArrayList<BankCard>();
    static final List<Bonus> bonuses = new ArrayList<Bonus>();
    static final Map<Integer, Tribe> tribes = new LinkedHashMap<Integer, Tribe>();
    static final Map<String, Jackpot> jackpots = new java.util.concurrent.ConcurrentHashMap<String, Jackpot>();
    /** Who invited whom: user id -> the inviting user's id. */
    static final Map<Integer, Integer> referrals = new LinkedHashMap<Integer, Integer>();
    /** The names a user gives his friends: user id -> (friend id -> remark). */
    static final Map<Integer, Map<Integer, String>> remarks = new LinkedHashMap<Integer, Map<Integer, String>>();
    /** Hand replays a user collected (hand ids, in order) and the names he gave hands. */
    static final Map<Integer, List<String>> collected = new LinkedHashMap<Integer, List<String>>();
    static final Map<Integer, Map<String, String>> handNames = new LinkedHashMap<Integer, Map<String, String>>();
    /** Prize bags: user id -> items (see addPrize). */
    static final Map<Integer, List<Map<String, Object>>> bags = new LinkedHashMap<Integer, List<Map<String, Object>>>();
    /** Consignee (delivery address) per user id. */
    static final Map<Integer, Map<String, Object>> consignees = new LinkedHashMap<Integer, Map<String, Object>>();
    private static int nextId = 1;

    static void register(HttpApiServer s) {
        s.route("api/publicRoom/list", ScreenRoutes::publicRooms);
        s.route("api/imgroup/room-list", ScreenRoutes::clubRooms);
        s.route("api/report/list", ScreenRoutes::recordList);
        s.route("api/report/detail", ScreenRoutes::recordDetail);
        s.route("api/data/person_main", ScreenRoutes::personStats);
        s.route("api/report/spectrum-list", ScreenRoutes::spectrumList);
        s.route("api/report/collect-list", ScreenRoutes::collectList);
        s.route("api/report/collect_spectrum", ScreenRoutes::collectSpectrum);
        s.route("api/report/spectrum_setting", ScreenRoutes::nameSpectrum);
        s.route("api/playback-page/src/index.html", ScreenRoutes::playbackPage);
        s.route("api/mtt/bag-view", ScreenRoutes::bagView);
        s.route("api/mtt/check_consignee", ScreenRoutes::checkConsignee);
        s.route("api/mtt/add_consignee", ScreenRoutes::addConsignee);
        s.route("api/mtt/apply-prize", ScreenRoutes::applyPrize);
        s.route("api/exchangerate/listAll", req -> currencies());
        s.route("api/userbankcard/add", req -> saveCard(req, null));
        s.route("api/userbankcard/update", req -> saveCard(req, req.param("id")));
        s.route("api/userbankcard/listByUserId", ScreenRoutes::cardList);
        s.route("api/bonus/apply", ScreenRoutes::applyBonus);
        s.route("api/bonus/list", ScreenRoutes::bonusList);
        s.route("api/club/tribe_list", ScreenRoutes::clubTribes);
        s.route("api/manage-tribe-list", ScreenRoutes::clubTribes);
        s.route("api/tribe/new", ScreenRoutes::newTribe);
        s.route("api/tribe/club_list", ScreenRoutes::tribeClubs);
        s.route("api/tribe/credit-detail", ScreenRoutes::tribeCredit);
        s.route("api/user/updateReferrals", ScreenRoutes::updateReferrals);
        s.route("api/user/allReferrals", req -> invited(req.intParam("referrals", 0)));
        s.route("api/friendRemarks/list", req -> remarkList(req.intParam("user_id", 0)));
        s.route("api/friendRemarks/updateRemarks", ScreenRoutes::updateRemark);
        s.route("api/jackpot/settingList", ScreenRoutes::jackpotList);
        s.route("api/jackpot/openjackpot", ScreenRoutes::openJackpot);
        s.route("api/jackpot/jackpotSwitch", ScreenRoutes::jackpotSwitch);
        s.route("api/jackpot/fundrecharge", ScreenRoutes::jackpotRecharge);
        s.route("api/jackpot/fundRecord", ScreenRoutes::jackpotRecords);
        s.route("api/jackpot/exchangerecord", ScreenRoutes::jackpotAwards);
    }

    private static synchronized int newId() {
        return nextId++;
    }

    /**
     * The open rooms of one game type (type_room room, omaha, bp or aof; no SNG table here): the
     * user's own under myRooms, everyone else's under relatedRooms.
     */
    static Object publicRooms(HttpApiServer.Request req) {
        String kind = req.param("type_room", "room");
        String want = "omaha".equals(kind) ? "1" : "bp".equals(kind) ? "2" : "aof".equals(kind) ? "aof" : "room".equals(kind) ? "0" : null;
        int userId = req.intParam("user_id", 0);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> related = new ArrayList<Map<String, Object>>();
        for (Room room : Rooms.all()) {
            String roomKind = String.valueOf(room.settings.get("kind"));
            if (want == null || !want.equals(roomKind)) continue;
            Map<String, Object> m = roomRow(room, userId);
            (room.ownerId == userId ? mine : related).add(m);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("myRooms", mine);
        m.put("relatedRooms", related);
        return m;
    }

    /** The open rooms created in a club (gid, with or without its "club_" prefix), under myRooms. */
    static Object clubRooms(HttpApiServer.Request req) {
        String club = req.param("gid", "").replace("club_", "");
        List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
        for (Room room : Rooms.all()) {
            if (club.isEmpty() || !club.equals(String.valueOf(room.settings.get("source_id")))) continue;
            Map<String, Object> m = roomRow(room, req.intParam("user_id", 0));
            m.put("club_id", club.matches("\\d+") ? Integer.parseInt(club) : 0);
            rooms.add(m);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("myRooms", rooms);
        return m;
    }

    /** The rooms a user played in (sat and bought in), newest first. */
    static List<Room> playedRooms(int userId) {
        List<Room> rooms = new ArrayList<Room>();
        for (Room r : Rooms.all()) {
            if (r.players().contains(userId)) rooms.add(r);
        }
        rooms.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return rooms;
    }

    /** [chips won or lost, hands played, biggest single win] of a user in a room's hands. */
    static int[] result(Room room, int userId) {
        int[] r = new int[3];
        for (CommClasses.GamePrevCardInfo hand : room.history()) {
            for (int i = 0; i < hand.userIds.length; i++) {
                if (hand.userIds[i] != userId) continue;
                r[0] += hand.chipsGain[i];
                r[1]++;
                r[2] = Math.max(r[2], hand.chipsGain[i]);
            }
        }
        return r;
    }

    /**
     * Game records as parallel arrays, one entry per room. direction 1 (refresh) gives the rooms
     * after time, 0 (more) the rooms before it; time "0" gives all.
     */
    static Object recordList(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        long time = Long.parseLong(req.param("time", "0"));
        int direction = req.intParam("direction", 1);
        Map<String, List<Object>> cols = new LinkedHashMap<String, List<Object>>();
        for (String k : new String[] {"room_name", "blind", "game_time", "person_record", "room_type", "club_name", "start_time",
                "nick", "head_pic", "room_id", "room_dec", "display_id", "total_bring", "total_hands", "shortCard"}) {
            cols.put(k, new ArrayList<Object>());
        }
        int total = 0;
        for (Room room : playedRooms(userId)) {
            int[] res = result(room, userId);
            total += res[0];
            if (time != 0 && (direction == 1 ? room.createTime <= time : room.createTime >= time)) continue;
            Accounts.User owner = Accounts.get(room.ownerId);
            cols.get("room_name").add(room.name);
            cols.get("blind").add(room.smallBlind + "/" + room.bigBlind);
            cols.get("game_time").add(room.gameMinutes);
            cols.get("person_record").add(res[0]);
            cols.get("room_type").add(0);
            cols.get("club_name").add("");
            cols.get("start_time").add(String.valueOf(room.createTime));
            cols.get("nick").add(owner == null ? "" : owner.nick);
            cols.get("head_pic").add(owner == null ? "" : owner.head);
            cols.get("room_id").add(String.valueOf(room.id));
            cols.get("room_dec").add("");
            cols.get("display_id").add(String.valueOf(room.id));
            cols.get("total_bring").add(room.takeIn(userId));
            cols.get("total_hands").add(res[1]);
            cols.get("shortCard").add(room.settings.getOrDefault("shortCard", 0));
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("direction", direction);
        m.putAll(cols);
        m.put("total_record", total);
        return m;
    }

    /**
     * One room's result table: every player's chips won, hands and buy-in, and the standouts
     * (most won, biggest single win, most lost, most hands).
     */
    static Object recordDetail(HttpApiServer.Request req) {
        Room room = Rooms.get(req.intParam("room_id", 0));
        if (room == null) return HttpApiServer.status(1);
        List<Integer> ids = new ArrayList<Integer>(room.players());
        List<Object> nicks = new ArrayList<Object>(), heads = new ArrayList<Object>();
        List<Object> records = new ArrayList<Object>(), hands = new ArrayList<Object>(), brings = new ArrayList<Object>();
        int[] top = new int[4];
        int[][] results = new int[ids.size()][];
        int buyIns = 0;
        for (int i = 0; i < ids.size(); i++) {
            Accounts.User u = Accounts.get(ids.get(i));
            results[i] = result(room, ids.get(i));
            nicks.add(u == null ? "" : u.nick);
            heads.add(u == null ? "" : u.head);
            records.add(results[i][0]);
            hands.add(results[i][1]);
            brings.add(room.takeIn(ids.get(i)));
            buyIns += room.takeIn(ids.get(i));
            if (results[i][0] > results[top[0]][0]) top[0] = i;
            if (results[i][2] > results[top[1]][2]) top[1] = i;
            if (results[i][0] < results[top[2]][0]) top[2] = i;
            if (results[i][1] > results[top[3]][1]) top[3] = i;
        }
        List<Object> topNick = new ArrayList<Object>(), topHead = new ArrayList<Object>();
        for (int i = 0; i < top.length && !ids.isEmpty(); i++) {
            topNick.add(nicks.get(top[i]));
            topHead.add(heads.get(top[i]));
        }
        int maxPot = 0;
        for (CommClasses.GamePrevCardInfo hand : room.history()) {
            int pot = 0;
            for (int gain : hand.chipsGain) pot += Math.max(0, gain);
            maxPot = Math.max(maxPot, pot);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("top_nick", topNick);
        m.put("top_head_pic", topHead);
        m.put("user_id", ids);
        m.put("total_record", records);
        m.put("total_hand", hands);
        m.put("total_bring", brings);
        m.put("all_head_pic", heads);
        m.put("all_nick", nicks);
        m.put("max_pot", maxPot);
        m.put("jackpotList", "");
        m.put("total_count", buyIns);
        m.put("hand", room.history().size());
        m.put("isCreator", room.ownerId == req.intParam("user_id", 0) ? 1 : 0);
        return m;
    }

    /** The id of a played hand: room id and hand number (no "_": the play page's info_id joins by it). */
    public static String handId(Room room, CommClasses.GamePrevCardInfo hand) {
        return room.id + "-" + hand.curRound;
    }

    /** The hand a hand id names, with its room, or null. */
    static Object[] hand(String handId) {
        String[] parts = handId.split("-");
        Room room = parts.length == 2 && parts[0].matches("\\d+") ? Rooms.get(Integer.parseInt(parts[0])) : null;
        if (room == null) return null;
        for (CommClasses.GamePrevCardInfo hand : room.history()) {
            if (handId(room, hand).equals(handId)) return new Object[] {room, hand};
        }
        return null;
    }

    public static synchronized boolean isCollected(int userId, String handId) {
        return collected.getOrDefault(userId, new ArrayList<String>()).contains(handId);
    }

    static synchronized int collectCount(int userId) {
        return collected.getOrDefault(userId, new ArrayList<String>()).size();
    }

    /** A replay row as the spectrum list reads it: the user's cards and result in the hand. */
    static synchronized Map<String, Object> handRow(Room room, CommClasses.GamePrevCardInfo hand, int userId) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        String id = handId(room, hand);
        int gain = 0;
        String cards = "";
        for (int i = 0; i < hand.userIds.length; i++) {
            if (hand.userIds[i] != userId) continue;
            gain = hand.chipsGain[i];
            cards = hand.firstCards[i] + " " + hand.secondCards[i];
        }
        row.put("id", id);
        row.put("name", handNames.getOrDefault(userId, new LinkedHashMap<String, String>()).getOrDefault(id, ""));
        row.put("card", cards);
        row.put("small_blind", room.smallBlind);
        row.put("big_blind", room.bigBlind);
        row.put("win_antes", gain);
        row.put("is_collect", collected.getOrDefault(userId, new ArrayList<String>()).contains(id) ? 1 : 0);
        // the game server keeps no hand times: the room's start plus the hand number keeps their order
        row.put("start_time", room.createTime + hand.curRound);
        return row;
    }

    static Map<String, Object> page(List<Map<String, Object>> all, int page) {
        int from = Math.max(0, (page - 1) * 10);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("page", page);
        m.put("count", all.size());
        m.put("list", all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
        return m;
    }

    /** The hands a user played in a room, ten a page, from the game server's hand history. */
    static Object spectrumList(HttpApiServer.Request req) {
        Room room = Rooms.get(req.intParam("room_id", 0));
        int userId = req.intParam("user_id", 0);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (CommClasses.GamePrevCardInfo hand : room == null ? new ArrayList<CommClasses.GamePrevCardInfo>() : room.history()) {
            for (int id : hand.userIds) {
                if (id == userId) rows.add(handRow(room, hand, userId));
            }
        }
        return page(rows, req.intParam("page", 1));
    }

    static Object collectList(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<String> ids;
        synchronized (ScreenRoutes.class) {
            ids = new ArrayList<String>(collected.getOrDefault(userId, new ArrayList<String>()));
        }
        for (String id : ids) {
            Object[] h = hand(id);
            if (h != null) rows.add(handRow((Room) h[0], (CommClasses.GamePrevCardInfo) h[1], userId));
        }
        return page(rows, req.intParam("page", 1));
    }

    /** Collects (is_collect 1) or drops a played hand; the reply carries the user's new count. */
    static synchronized Object collectSpectrum(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        String id = req.param("hand_id", "");
        if (Accounts.get(userId) == null || hand(id) == null) return HttpApiServer.status(1);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("spectrum_count", String.valueOf(collect(userId, id, req.intParam("is_collect", 0) == 1)));
        return m;
    }

    /** Collects or drops a hand of the user's (also the table's favourite, 217); his new count. */
    public static synchronized int collect(int userId, String handId, boolean on) {
        List<String> ids = collected.computeIfAbsent(userId, k -> new ArrayList<String>());
        ids.remove(handId);
        if (on) ids.add(handId);
        return ids.size();
    }

    static synchronized Object nameSpectrum(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        String id = req.param("hand_id", "");
        if (Accounts.get(userId) == null || hand(id) == null) return HttpApiServer.status(1);
        handNames.computeIfAbsent(userId, k -> new LinkedHashMap<String, String>()).put(id, req.param("name", ""));
        return HttpApiServer.ok();
    }

    private static String card(int c) {
        return c < 0 || c > 51 ? "" : "23456789TJQKA".charAt(c % 13) + "" + "dchs".charAt(c / 13);
    }

    /** The replay page of info_id (room_user_hand): the board and each player's cards and result. */
    static Object playbackPage(HttpApiServer.Request req) {
        String info = req.param("info_id", "");
        Object[] h = hand(info.substring(info.lastIndexOf('_') + 1));
        if (h == null) return "<!DOCTYPE html><html><body><p>No such hand</p></body></html>";
        CommClasses.GamePrevCardInfo hand = (CommClasses.GamePrevCardInfo) h[1];
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(((Room) h[0]).name).append(" #").append(hand.curRound).append("</title></head><body><p>Board:");
        for (byte c : hand.publicCards) html.append(' ').append(card(c));
        html.append("</p><table>");
        String[] nicks = hand.userNicks.split("@%", -1);
        for (int i = 0; i < hand.userIds.length; i++) {
            html.append("<tr><td>").append(i < nicks.length ? nicks[i].replace("<", "&lt;") : "").append("</td><td>")
                    .append(card(hand.firstCards[i])).append(' ').append(card(hand.secondCards[i])).append("</td><td>")
                    .append(hand.chipsGain[i]).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** The user's prize bag (MyBagBean rows: id, propType 1 coupon / 2 goods, propStatus 0 new, 1 applied, 2 done). */
    static synchronized Object bagView(HttpApiServer.Request req) {
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", new ArrayList<Map<String, Object>>(bags.getOrDefault(req.intParam("user_id", 0), new ArrayList<Map<String, Object>>())));
        return m;
    }

    /** status 1 with the saved address in data, 0 when the user has none yet. */
    static synchronized Object checkConsignee(HttpApiServer.Request req) {
        Map<String, Object> address = consignees.get(req.intParam("user_id", 0));
        Map<String, Object> m = HttpApiServer.status(address == null ? 0 : 1);
        if (address != null) m.put("data", address);
        return m;
    }

    static synchronized Object addConsignee(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        if (Accounts.get(userId) == null) return HttpApiServer.status(1);
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        address.put("userName", req.param("name", ""));
        address.put("mobile", req.param("mobile", ""));
        address.put("wechat", req.param("wechat", ""));
        address.put("address", req.param("address", ""));
        consignees.put(userId, address);
        return HttpApiServer.ok();
    }

    /** Applies for a prize to be sent: 1 no such prize, 2 already applied, 3 no address yet; else it is applied (status 1). */
    static synchronized Object applyPrize(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        int id = req.intParam("id", 0);
        for (Map<String, Object> item : bags.getOrDefault(userId, new ArrayList<Map<String, Object>>())) {
            if (((Number) item.get("id")).intValue() != id) continue;
            if (((Number) item.get("propStatus")).intValue() != 0) return HttpApiServer.status(2);
            if (!consignees.containsKey(userId)) return HttpApiServer.status(3);
            item.put("propStatus", 1);
            return HttpApiServer.ok();
        }
        return HttpApiServer.status(1);
    }

    /** Puts a prize (propType 1 coupon, 2 goods) in a user's bag, as a tournament's reward does; returns its id. */
    public static synchronized int addPrize(int userId, int propType, String name) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", newId());
        item.put("propType", propType);
        item.put("propName", name);
        item.put("propDesc", name);
        item.put("propIcon", "");
        item.put("propStatus", 0);
        item.put("isVirtual", propType == 1 ? 1 : 0);
        bags.computeIfAbsent(userId, k -> new ArrayList<Map<String, Object>>()).add(item);
        return (Integer) item.get("id");
    }

    /**
     * A player's totals over all the rooms played: hands, rooms, chips won, share of hands won and
     * entered (a hand with any chips won or lost). The stand-in keeps no per-action history, so the
     * action rates (c-bet, steal, showdown) stay 0.
     */
    static Object personStats(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        int hands = 0, won = 0, entered = 0, earn = 0;
        List<Room> rooms = playedRooms(userId);
        for (Room room : rooms) {
            for (CommClasses.GamePrevCardInfo hand : room.history()) {
                for (int i = 0; i < hand.userIds.length; i++) {
                    if (hand.userIds[i] != userId) continue;
                    hands++;
                    earn += hand.chipsGain[i];
                    if (hand.chipsGain[i] > 0) won++;
                    if (hand.chipsGain[i] != 0) entered++;
                }
            }
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("hand_cnt", hands);
        m.put("series_cnt", rooms.size());
        m.put("total_earn", earn);
        m.put("win_rate", hands == 0 ? 0 : won * 100 / hands);
        m.put("pool_rate", hands == 0 ? 0 : entered * 100 / hands);
        m.put("per", hands == 0 ? 0 : earn / hands);
        m.put("cbet", 0);
        m.put("tanpai_rate", 0);
        m.put("steal", 0);
        return m;
    }

    static Map<String, Object> roomRow(Room room, int userId) {
        String roomKind = String.valueOf(room.settings.get("kind"));
        int[] roomTypes = {0, 5, 7};
        Accounts.User owner = Accounts.get(room.ownerId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(room.id));
        m.put("room_name", room.name);
        m.put("room_type", "aof".equals(roomKind) ? 9 : roomKind.matches("[012]") ? roomTypes[Integer.parseInt(roomKind)] : 0);
        m.put("small_blind", room.smallBlind);
        m.put("big_blind", room.bigBlind);
        m.put("qianzhu", room.ante);
        m.put("player_count", room.playerCount());
        m.put("room_people", room.seatCount);
        m.put("is_start", room.isStarted() ? 1 : 0);
        m.put("game_status", room.isStarted() ? 1 : 0);
        m.put("reside_time", room.gameMinutes * 60);
        m.put("creator_id", room.ownerId);
        m.put("room_master", owner == null ? "" : owner.nick);
        m.put("match_type", room.ownerId == userId ? 1 : 0);
        return m;
    }

    static Map<String, Object> currencies() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Object[] c : CURRENCIES) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c[0]);
            m.put("name", c[1]);
            m.put("name_cn", c[2]);
            m.put("exchangeRate", c[3]);
            list.add(m);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("list", list);
        return m;
    }

    static Object[] currency(int id) {
        for (Object[] c : CURRENCIES) {
            if ((Integer) c[0] == id) return c;
        }
        return null;
    }

    // 添加或修改银行卡: 缺卡号、姓名或币种时 status 1
    static synchronized Object saveCard(HttpApiServer.Request req, String id) {
        int userId = req.intParam("userId", 0);
        if (Accounts.get(userId) == null || req.param("card_no", "").isEmpty() || req.param("name", "").isEmpty()
                || currency(req.intParam("moneytype_id", 0)) == null) {
            return HttpApiServer.status(1);
        }
        BankCard card = null;
        if (id != null) {
            for (BankCard c : cards) {
                if (String.valueOf(c.id).equals(id) && c.userId == userId) card = c;
            }
            if (card == null) return HttpApiServer.status(1);
        } else {
            card = new BankCard();
            card.id = newId();
            card.userId = userId;
            cards.add(card);
        }
        card.moneytypeId = req.intParam("moneytype_id", 0);
        card.bankType = req.param("bank_type", "");
        card.cardNo = req.param("card_no");
        card.name = req.param("name");
        card.number = req.param("number", "");
        card.remark = req.param("remark", "");
        return HttpApiServer.ok();
    }

    static synchronized Object cardList(HttpApiServer.Request req) {
        int userId = req.intParam("userId", 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (BankCard c : cards) {
            if (c.userId != userId) continue;
            Object[] cur = currency(c.moneytypeId);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", c.id);
            m.put("bank_type", c.bankType);
            m.put("card_no", c.cardNo);
            m.put("name", c.name);
            m.put("number", c.number);
            m.put("moneytype_id", c.moneytypeId);
            m.put("er_name", cur[1]);
            m.put("exchangeRate", cur[3]);
            list.add(m);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("list", list);
        return m;
    }

    /**
     * Withdrawal (applyType 1, 2, 3) takes the amount off the user's bonus; more than the bonus
     * gives status 2. A deposit (type 1, from the deposit center) is only recorded.
     */
    static synchronized Object applyBonus(HttpApiServer.Request req) {
        int userId = req.intParam("userId", 0);
        int money = req.intParam("applyMoney", -1);
        if (Accounts.get(userId) == null || money <= 0) return HttpApiServer.status(1);
        Bonus b = new Bonus();
        b.userId = userId;
        b.applyType = req.intParam("applyType", 0);
        b.applyMoney = money;
        b.applyChip = req.intParam("applyChip", 0);
        b.bankCardId = req.intParam("bankCardId", 0);
        b.type = req.intParam("type", 0);
        boolean deposit = b.applyType == 3 && b.type == 1;
        if (!deposit) {
            int have = bonus.containsKey(userId) ? bonus.get(userId) : 0;
            if (money > have) return HttpApiServer.status(2);
            bonus.put(userId, have - money);
        }
        bonuses.add(b);
        return HttpApiServer.ok();
    }

    // type 7 = 充值记录, 其余为提现记录
    static synchronized Object bonusList(HttpApiServer.Request req) {
        int userId = req.intParam("userId", 0);
        boolean deposits = req.intParam("type", 0) == 7;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Bonus b : bonuses) {
            if (b.userId != userId || (b.type == 1) != deposits) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("createTime", String.valueOf(b.createTime));
            m.put("successTime", "");
            m.put("applyMoney", b.applyMoney);
            m.put("er_name", "CNY");
            m.put("status", String.valueOf(b.status));
            list.add(m);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", list);
        return m;
    }

    // 俱乐部的部落: type 1 = 本俱乐部创建, 2 = 加入
    static synchronized Object clubTribes(HttpApiServer.Request req) {
        int clubId = req.intParam("club_id", 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Tribe t : tribes.values()) {
            if (!t.clubs.contains(clubId)) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", t.id);
            m.put("name", t.name);
            m.put("showId", t.id);
            m.put("type", t.creatorClub == clubId ? 1 : 2);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    /**
     * Creates a tribe from the Base64 JSON body {creator, club_id, tribe_name}. A taken name gives
     * 3, a club that already created one gives 4. The reply is Base64 JSON, as the app decrypts it.
     */
    static synchronized Object newTribe(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        int status;
        String name = body.has("tribe_name") ? body.get("tribe_name").getAsString().trim() : "";
        int clubId = body.has("club_id") ? body.get("club_id").getAsInt() : 0;
        status = name.isEmpty() || clubId == 0 ? 1 : 0;
        for (Tribe t : tribes.values()) {
            if (status == 0 && t.name.equals(name)) status = 3;
            if (status == 0 && t.creatorClub == clubId) status = 4;
        }
        if (status == 0) {
            Tribe t = new Tribe();
            t.id = newId();
            t.name = name;
            t.creatorClub = clubId;
            t.creator = body.has("creator") ? body.get("creator").getAsInt() : 0;
            t.clubs.add(clubId);
            tribes.put(t.id, t);
        }
        return encrypt(new Gson().toJson(HttpApiServer.status(status)));
    }

    /**
     * A tribe's clubs (the club module's clubs, by id) with the tribe's creator; type 1 marks the
     * creating club.
     */
    static synchronized Object tribeClubs(HttpApiServer.Request req) {
        Tribe t = tribes.get(req.intParam("tribe_id", 0));
        if (t == null) return HttpApiServer.status(1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (ImRoutes.class) {
            for (int clubId : t.clubs) {
                ImRoutes.Club c = ImRoutes.clubs.get(clubId);
                Accounts.User owner = c == null ? null : Accounts.get(c.creator);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", clubId);
                m.put("showId", clubId);
                m.put("name", c == null ? String.valueOf(clubId) : c.name);
                m.put("creatorName", owner == null ? "" : owner.nick);
                m.put("header", c == null ? "" : c.header);
                m.put("totalCount", c == null ? 0 : c.limit);
                m.put("clubMembers", c == null ? 0 : c.members.size());
                m.put("type", clubId == t.creatorClub ? 1 : 2);
                list.add(m);
            }
        }
        Accounts.User creator = Accounts.get(t.creator);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("status", 0);
        data.put("only_chief", 0);
        data.put("tribe_creator", String.valueOf(t.creator));
        data.put("tribe_creator_name", creator == null ? "" : creator.nick);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    // 联盟中俱乐部的信用额度: 未设置时 status 0 (不限)
    static synchronized Object tribeCredit(HttpApiServer.Request req) {
        Tribe t = tribes.get(req.intParam("tribe_id", 0));
        if (t == null) return HttpApiServer.status(1);
        Integer credit = t.credits.get(req.intParam("club_id", 0));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", credit == null ? 0 : 1);
        data.put("creditValue", credit == null ? 0 : credit);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    /** The id of the player who invited userId, 0 when nobody did (for the profile reply). */
    public static synchronized int referrerOf(int userId) {
        return referrals.getOrDefault(userId, 0);
    }

    /**
     * Binds the player with that phone as the user's inviter, once; replies with the inviter's
     * profile. An unknown phone, the user himself or a second binding gives status 1.
     */
    static synchronized Object updateReferrals(HttpApiServer.Request req) {
        int userId = req.intParam("userId", 0);
        Accounts.User inviter = Accounts.byPhone(req.param("phone", ""));
        if (Accounts.get(userId) == null || inviter == null || inviter.id == userId || referrals.containsKey(userId)) {
            return HttpApiServer.status(1);
        }
        referrals.put(userId, inviter.id);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("user_id", inviter.id);
        m.put("nick", inviter.nick);
        m.put("head_pic_name", inviter.head);
        m.put("person_sign", inviter.sign);
        m.put("phone", inviter.phone);
        m.put("sex", inviter.sex);
        return m;
    }

    // 我邀请的玩家
    static synchronized Object invited(int inviterId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, Integer> e : referrals.entrySet()) {
            Accounts.User u = Accounts.get(e.getKey());
            if (u == null || e.getValue() != inviterId) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("userId", u.id);
            m.put("referrals", inviterId);
            m.put("nikeName", u.nick);
            m.put("head", u.head);
            m.put("personSign", u.sign);
            m.put("phone", u.phone);
            m.put("sex", u.sex);
            list.add(m);
        }
        return list;
    }

    // 好友备注: 用户的每个好友 {userId, nickName, remarks, sex, head}
    static synchronized Object remarkList(int userId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<Integer, String> mine = remarks.getOrDefault(userId, new LinkedHashMap<Integer, String>());
        synchronized (ImRoutes.class) {
            for (Map.Entry<Integer, Integer> e : ImRoutes.contacts(userId).entrySet()) {
                Accounts.User f = Accounts.get(e.getKey());
                if (f == null || e.getValue() != 1) continue;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("userId", f.id);
                m.put("nickName", f.nick);
                m.put("remarks", mine.getOrDefault(f.id, ""));
                m.put("sex", f.sex);
                m.put("head", f.head);
                list.add(m);
            }
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", list);
        return m;
    }

    // 只能给好友设置备注, 否则 status 1
    static synchronized Object updateRemark(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        int friendId = req.intParam("friend_id", 0);
        Integer status;
        synchronized (ImRoutes.class) {
            status = ImRoutes.contacts(userId).get(friendId);
        }
        if (status == null || status != 1) return HttpApiServer.status(1);
        remarks.computeIfAbsent(userId, k -> new LinkedHashMap<Integer, String>()).put(friendId, req.param("remarks", ""));
        return remarkList(userId);
    }

    static Jackpot jackpot(HttpApiServer.Request req, String idKey) {
        String key = req.param("type", "0") + ":" + req.param(idKey, "");
        Jackpot j = jackpots.get(key);
        if (j == null) {
            j = new Jackpot();
            jackpots.put(key, j);
        }
        return j;
    }

    /** The money in a pool ("type:id"); read without the routes' lock, as the game server asks it under a room's. */
    public static int jackpotMoney(String key) {
        Jackpot j = jackpots.get(key);
        return j == null ? 0 : j.money;
    }

    // 未开启的奖池回 status 1
    static synchronized Object jackpotList(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "id");
        if (!j.opened) {
            Map<String, Object> m = HttpApiServer.status(1);
            m.put("msg", "jackpot not opened");
            return m;
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("id", req.intParam("id", 0));
        m.put("jackpot_setting_status", j.switchStatus);
        m.put("jackpot_money", j.money);
        m.put("seeting", new ArrayList<Object>());
        return m;
    }

    static synchronized Object openJackpot(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "Id");
        if (j.opened) return HttpApiServer.status(1);
        j.opened = true;
        j.switchStatus = 1;
        return HttpApiServer.ok();
    }

    static synchronized Object jackpotSwitch(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "id");
        if (!j.opened) return HttpApiServer.status(1);
        j.switchStatus = req.intParam("switchStatus", 0);
        return HttpApiServer.ok();
    }

    /**
     * potType 0 adds value to the pool, 1 takes it out; taking out more than the pool gives 2.
     */
    static synchronized Object jackpotRecharge(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "id");
        int value = req.intParam("value", 0);
        int potType = req.intParam("potType", 0);
        if (!j.opened || value <= 0) return HttpApiServer.status(1);
        if (potType == 1 && value > j.money) return HttpApiServer.status(2);
        j.money += potType == 1 ? -value : value;
        Rooms.jackpotChanged(req.param("type", "0") + ":" + req.param("id", ""), j.money);
        Accounts.User u = Accounts.get(req.intParam("userId", 0));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("operator", u == null ? "" : u.nick);
        r.put("type", req.intParam("type", 0) == 1 ? (potType == 1 ? 10 : 8) : (potType == 1 ? 9 : 7));
        r.put("amount", value);
        r.put("time", String.valueOf(System.currentTimeMillis()));
        j.records.add(0, r);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("jackpot_money", j.money);
        return m;
    }

    // 按时间游标分页, 每页 20 条
    static synchronized Object jackpotRecords(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "clubId");
        String time = req.param("time", "");
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : j.records) {
            if (page.size() < 20 && (time.isEmpty() || Long.parseLong((String) r.get("time")) < Long.parseLong(time))) {
                page.add(r);
            }
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", page);
        return m;
    }

    static synchronized Object jackpotAwards(HttpApiServer.Request req) {
        Map<String, Object> m = HttpApiServer.ok();
        m.put("record", new ArrayList<Map<String, Object>>(jackpot(req, "id").awards));
        return m;
    }

    /**
     * A jackpot hand at a table (type 0 club, 1 tribe, 2 room, with that id), the game server's part: the prize is paid
     * from the pool, as far as it holds, and listed with the player's name, the small blind and the hand (cardType 1..3).
     */
    public static synchronized void jackpotAward(int type, int id, String userName, int smallBlind, int cardType, int prize) {
        Jackpot j = jackpots.computeIfAbsent(type + ":" + id, k -> new Jackpot());
        int paid = Math.min(prize, j.money);
        j.money -= paid;
        Rooms.jackpotChanged(type + ":" + id, j.money);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("user_name", userName);
        r.put("sb_chip", smallBlind);
        r.put("type", cardType);
        r.put("record", paid);
        r.put("record_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        j.awards.add(0, r);
    }

    /** The app's "encrypted" bodies are Base64 text of the JSON. */
    static JsonObject decrypt(HttpApiServer.Request req) {
        try {
            String text = new String(Base64.getMimeDecoder().decode(new String(req.body, StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String encrypt(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
