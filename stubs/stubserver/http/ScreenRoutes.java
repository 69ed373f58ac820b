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
 * deposits and withdrawals, tribes with their join requests, club jackpots, friend remarks and invitations, MTT tickets; public
 * rooms and game records are read from the game server stand-in's rooms.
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
        String erName = "CNY"; // the currency of its card when it was made; CNY without a card
    }

    static class Tribe {
        int id;
        String name;
        int creatorClub;
        int creator;
        int open = 1; // clubs may apply (the detail's switch)
        int onlyChief; // only the chief sets credit
        final List<Integer> clubs = new ArrayList<Integer>();
        final Map<Integer, Integer> credits = new LinkedHashMap<Integer, Integer>();
        final Map<Integer, Integer> used = new LinkedHashMap<Integer, Integer>(); // of a club's credit, by take-ins at the tribe's tables
        final List<Map<String, Object>> creditRecords = new ArrayList<Map<String, Object>>(); // newest first
    }

    /** A club's request to join a tribe, in the chief's list: type 2 waiting, 1 accepted, 21 rejected. */
    static class TribeMsg {
        int msgId, tribeId, clubId, type = 2;
        long time = System.currentTimeMillis();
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
    static final List<TribeMsg> tribeMsgs = new ArrayList<TribeMsg>();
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
    /** MTT tickets on sale (id, propName, propDesc, propIcon, propValue: the price in k-beans), set by whoever sells one. */
    public static final List<Map<String, Object>> ticketKinds = new ArrayList<Map<String, Object>>();
    /** k-beans per user id; only paid orders add to them, and nothing is paid here (a test may). */
    public static final Map<Integer, Integer> kdou = new LinkedHashMap<Integer, Integer>();
    /** Ticket codes handed out: code -> ticket id, each redeemed once; set by whoever hands one out. */
    public static final Map<String, Integer> vouchers = new LinkedHashMap<String, Integer>();
    /** Consignee (delivery address) per user id. */
    static final Map<Integer, Map<String, Object>> consignees = new LinkedHashMap<Integer, Map<String, Object>>();
    private static int nextId = 1;
    /** What opening a jackpot costs its opener, in idou (the app asks for as much before it sends). */
    static final int JACKPOT_OPEN_IDOU = 10000;

    static void register(HttpApiServer s) {
        s.route("api/publicRoom/list", ScreenRoutes::publicRooms);
        s.route("api/room/room-list", ScreenRoutes::myRooms);
        s.route("api/imgroup/room-list", ScreenRoutes::clubRooms);
        s.route("api/report/list", ScreenRoutes::recordList);
        s.route("api/club/ClubRoomRecord", ScreenRoutes::clubRecordList);
        s.route("api/report/sng-list", ScreenRoutes::sngList);
        s.route("api/report/detail", ScreenRoutes::recordDetail);
        s.route("api/data/person_main", ScreenRoutes::personStats);
        s.route("api/data/person_allin", ScreenRoutes::allInStats);
        s.route("api/data/person_profit", ScreenRoutes::profitStats);
        s.route("api/data/room", ScreenRoutes::roomStats);
        s.route("api/report/spectrum-list", ScreenRoutes::spectrumList);
        s.route("api/report/collect-list", ScreenRoutes::collectList);
        s.route("api/report/collect_spectrum", ScreenRoutes::collectSpectrum);
        s.route("api/report/spectrum_setting", ScreenRoutes::nameSpectrum);
        s.route("api/playback-page/src/index.html", ScreenRoutes::playbackPage);
        s.route("insurance.html", req -> page("Insurance", "Buy insurance when all-in: it pays if the hand is lost."));
        s.route("api/credit/credit_help.html", req -> page("Credit", "A club's credit limits what its players may take in at tribe tables."));
        s.route("web/mttbaoming/index.html", ScreenRoutes::mttPage);
        s.route("jsapi/indexPage_w.html", ScreenRoutes::kdouPage);
        s.route("api/mtt/bag-view", ScreenRoutes::bagView);
        s.route("api/mtt/check_consignee", ScreenRoutes::checkConsignee);
        s.route("api/mtt/add_consignee", ScreenRoutes::addConsignee);
        s.route("api/mtt/apply-prize", ScreenRoutes::applyPrize);
        s.route("api/mtt/menpiao", ScreenRoutes::tickets);
        s.route("api/mtt/buying-tickets", ScreenRoutes::buyTicket);
        s.route("api/mtt/getvoucher", ScreenRoutes::redeemVoucher);
        s.route("api/exchangerate/listAll", req -> currencies());
        s.route("api/userbankcard/add", req -> saveCard(req, null));
        s.route("api/userbankcard/update", req -> saveCard(req, req.param("id")));
        s.route("api/userbankcard/listByUserId", ScreenRoutes::cardList);
        s.route("api/bonus/apply", ScreenRoutes::applyBonus);
        s.route("api/bonus/list", ScreenRoutes::bonusList);
        s.route("api/club/tribe_list", ScreenRoutes::clubTribes);
        s.route("api/club/listbytribe", ScreenRoutes::userTribeClubs);
        s.route("api/manage-tribe-list", ScreenRoutes::clubTribes);
        s.route("api/tribe/new", ScreenRoutes::newTribe);
        s.route("api/tribe/club_list", ScreenRoutes::tribeClubs);
        s.route("api/tribe/credit-detail", ScreenRoutes::tribeCredit);
        s.route("api/im/setTribeCredit", ScreenRoutes::setTribeCredit);
        s.route("api/im/setTribeMemberCredit", ScreenRoutes::setTribeCredit);
        s.route("api/im/resetTribeMemberCredit", ScreenRoutes::setTribeCredit);
        s.route("api/im/getCreditOptRecord", req -> { // type 1 asks a tribe's records (club_id is the tribe); the others go on to the IM module's
            if (req.intParam("type", 0) == 1) return tribeCreditRecords(req);
            synchronized (ImRoutes.class) {
                return ImRoutes.handle("getCreditOptRecord", req);
            }
        });
        s.route("api/tribe/apply-join", ScreenRoutes::applyTribe);
        s.route("api/tribe/approve-join", req -> answerTribe(req, 1));
        s.route("api/tribe/reject-join", req -> answerTribe(req, 21));
        s.route("api/tribe/request-list", ScreenRoutes::tribeRequests);
        s.route("api/tribe/delete-msg", ScreenRoutes::deleteTribeMsg);
        s.route("api/tribe/remove", ScreenRoutes::leaveTribe);
        s.route("api/tribe/leave", ScreenRoutes::leaveTribe);
        s.route("api/tribe/dismiss", ScreenRoutes::dismissTribe);
        s.route("api/tribe/apply-switch", ScreenRoutes::tribeSwitch);
        s.route("api/tribe/set_only_chief", ScreenRoutes::tribeSwitch);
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
     * The open rooms of one game type (type_room room, omaha, bp, aof or sng): the user's own under
     * myRooms, everyone else's under relatedRooms.
     */
    static Object publicRooms(HttpApiServer.Request req) {
        String kind = req.param("type_room", "room");
        String want = "omaha".equals(kind) ? "1" : "bp".equals(kind) ? "2" : "aof".equals(kind) ? "aof" : "room".equals(kind) ? "0"
                : "sng".equals(kind) ? "sng" : null;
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

    /**
     * The Play tab's rooms (every game type but MTT): the ones the user made under myRooms, the ones
     * he sat down in or signed up for under relatedRooms.
     */
    static Object myRooms(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> related = new ArrayList<Map<String, Object>>();
        for (Room room : Rooms.all()) {
            if ("mtt".equals(room.settings.get("kind"))) continue;
            if (room.ownerId == userId) {
                mine.add(roomRow(room, userId));
            } else if (room.players().contains(userId) || room.applicants.contains(userId)) {
                related.add(roomRow(room, userId));
            }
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

    /** The rooms a user played in (sat and bought in), open or ended, newest first. */
    static List<Room> playedRooms(int userId) {
        List<Room> rooms = new ArrayList<Room>();
        for (Room r : Rooms.played()) {
            if (r.players().contains(userId)) rooms.add(r);
        }
        rooms.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return rooms;
    }

    /** [chips won or lost, hands played, biggest single win, insurance won or lost] of a user in a room's hands. */
    static int[] result(Room room, int userId) {
        int[] r = new int[4];
        for (CommClasses.GamePrevCardInfo hand : room.history()) {
            for (int i = 0; i < hand.userIds.length; i++) {
                if (hand.userIds[i] != userId) continue;
                r[0] += hand.chipsGain[i];
                r[1]++;
                r[2] = Math.max(r[2], hand.chipsGain[i]);
                r[3] += hand.insuranceGain[i];
            }
        }
        return r;
    }

    /** The club a room was made for, or null. */
    static ImRoutes.Club clubOf(Room room) {
        synchronized (ImRoutes.class) {
            return "club".equals(room.settings.get("source")) ? ImRoutes.club(String.valueOf(room.settings.get("source_id"))) : null;
        }
    }

    /** The room's club and the other clubs of its tribe: a player plays for the first of them he is a member of. */
    static List<ImRoutes.Club> clubsOf(Room room) {
        List<ImRoutes.Club> clubs = new ArrayList<ImRoutes.Club>();
        ImRoutes.Club own = clubOf(room);
        if (own != null) clubs.add(own);
        Tribe t;
        synchronized (ScreenRoutes.class) {
            t = tribes.get((Integer) room.settings.getOrDefault("tribe_id", 0));
        }
        synchronized (ImRoutes.class) {
            for (int id : t == null ? new ArrayList<Integer>() : new ArrayList<Integer>(t.clubs)) {
                ImRoutes.Club c = ImRoutes.clubs.get(id);
                if (c != null && !clubs.contains(c)) clubs.add(c);
            }
        }
        return clubs;
    }

    /** The records' room type: 0 Hold'em, 3 sit-and-go, 5 Omaha, 7 Pineapple, 9 AOF; one more for a club's room. */
    static int recordType(Room room) {
        String kind = String.valueOf(room.settings.get("kind"));
        int type = "aof".equals(kind) ? 9 : "sng".equals(kind) ? 3 : "1".equals(kind) ? 5 : "2".equals(kind) ? 7 : 0;
        return clubOf(room) == null ? type : type + 1;
    }

    /** Whether a room belongs to the club (clubId), or with clubId "0" to the tribe (tribeId), the club records ask for. */
    static boolean inClub(Room room, String clubId, String tribeId) {
        return "0".equals(clubId) ? !"0".equals(tribeId) && tribeId.equals(String.valueOf(room.settings.get("tribe_id")))
                : "club".equals(room.settings.get("source")) && clubId.equals(String.valueOf(room.settings.get("source_id")));
    }

    static Object recordList(HttpApiServer.Request req) {
        return records(req, playedRooms(req.intParam("user_id", 0)), req.intParam("user_id", 0));
    }

    /** A club's records (or its tribe's): every room played there, newest first, with the asking user's results. */
    static Object clubRecordList(HttpApiServer.Request req) {
        List<Room> rooms = new ArrayList<Room>();
        for (Room room : Rooms.played()) {
            if (inClub(room, req.param("clubId", "0"), req.param("tribeId", "0")) && !room.players().isEmpty()) rooms.add(room);
        }
        rooms.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return records(req, rooms, req.intParam("userId", 0));
    }

    /**
     * Game records as parallel arrays, one entry per room. direction 1 (refresh) gives the rooms
     * after time, 0 (more) the rooms before it; time "0" gives all.
     */
    static Object records(HttpApiServer.Request req, List<Room> rooms, int userId) {
        long time = Long.parseLong(req.param("time", "0"));
        int direction = req.intParam("direction", 1);
        Map<String, List<Object>> cols = new LinkedHashMap<String, List<Object>>();
        for (String k : new String[] {"room_name", "blind", "game_time", "person_record", "room_type", "club_name", "start_time",
                "nick", "head_pic", "room_id", "room_dec", "display_id", "total_bring", "total_hands", "shortCard", "insurance"}) {
            cols.put(k, new ArrayList<Object>());
        }
        int total = 0;
        for (Room room : rooms) {
            int[] res = result(room, userId);
            total += res[0];
            if (time != 0 && (direction == 1 ? room.createTime <= time : room.createTime >= time)) continue;
            Accounts.User owner = Accounts.get(room.ownerId);
            cols.get("room_name").add(room.name);
            cols.get("blind").add(room.smallBlind + "/" + room.bigBlind);
            cols.get("game_time").add(room.gameMinutes);
            cols.get("person_record").add(res[0]);
            ImRoutes.Club club = clubOf(room);
            cols.get("room_type").add(recordType(room));
            cols.get("club_name").add(club == null ? "" : club.name);
            cols.get("start_time").add(String.valueOf(room.createTime));
            cols.get("nick").add(owner == null ? "" : owner.nick);
            cols.get("head_pic").add(owner == null ? "" : owner.head);
            cols.get("room_id").add(String.valueOf(room.id));
            cols.get("room_dec").add("");
            cols.get("display_id").add(String.valueOf(room.id));
            cols.get("total_bring").add(room.takeIn(userId));
            cols.get("total_hands").add(res[1]);
            cols.get("shortCard").add(room.settings.getOrDefault("shortCard", 0));
            cols.get("insurance").add(String.valueOf(room.settings.getOrDefault("insurance", 0)));
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("direction", direction);
        m.putAll(cols);
        m.put("total_record", total);
        return m;
    }

    /**
     * One room's result table: every player's chips won, hands and buy-in, and the standouts
     * (most won, biggest single win, most lost, most hands), and the jackpot: what each player's wins
     * paid into it, their total and its wins. A manager of one of the room's clubs also gets each
     * player's club and insurance, and each club's result.
     */
    static Object recordDetail(HttpApiServer.Request req) {
        Room room = Rooms.played(req.intParam("room_id", 0));
        if (room == null) return HttpApiServer.status(1);
        List<Integer> ids = new ArrayList<Integer>(room.players());
        List<Object> nicks = new ArrayList<Object>(), heads = new ArrayList<Object>();
        List<Object> records = new ArrayList<Object>(), hands = new ArrayList<Object>(), brings = new ArrayList<Object>();
        List<Object> clubNames = new ArrayList<Object>(), insurances = new ArrayList<Object>(), funds = new ArrayList<Object>();
        List<ImRoutes.Club> clubs = clubsOf(room);
        Map<String, Integer> clubResults = new LinkedHashMap<String, Integer>();
        boolean manager = false;
        int[] top = new int[4];
        int[][] results = new int[ids.size()][];
        int buyIns = 0, pool = 0, jackpot = 0;
        for (int i = 0; i < ids.size(); i++) {
            Accounts.User u = Accounts.get(ids.get(i));
            results[i] = result(room, ids.get(i));
            nicks.add(u == null ? "" : u.nick);
            heads.add(u == null ? "" : u.head);
            records.add(results[i][0]);
            hands.add(results[i][1]);
            brings.add(room.takeIn(ids.get(i)));
            buyIns += room.takeIn(ids.get(i));
            insurances.add(results[i][3]);
            pool -= results[i][3];
            funds.add(room.jackpotFund(ids.get(i)));
            jackpot += room.jackpotFund(ids.get(i));
            String clubName = "";
            synchronized (ImRoutes.class) {
                for (ImRoutes.Club c : clubs) {
                    if (clubName.isEmpty() && c.members.containsKey(ids.get(i))) clubName = c.name;
                }
            }
            clubNames.add(clubName);
            if (!clubName.isEmpty()) clubResults.merge(clubName, results[i][0], Integer::sum);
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
        m.put("jackpotList", room.jackpotList());
        m.put("total_jackpot", jackpot);
        m.put("jackpotFundArray", funds);
        m.put("total_count", buyIns);
        m.put("hand", room.history().size());
        m.put("isCreator", room.ownerId == req.intParam("user_id", 0) ? 1 : 0);
        m.put("insurance", room.settings.getOrDefault("insurance", 0));
        m.put("insurance_pool", pool);
        synchronized (ImRoutes.class) {
            for (ImRoutes.Club c : clubs) manager |= ImRoutes.isManager(c, req.intParam("user_id", 0));
        }
        m.put("manager", manager ? 1 : 0);
        if (manager) {
            m.put("club_name", clubNames);
            m.put("all_insurance", insurances);
            m.put("club_name_no_repeat", new ArrayList<String>(clubResults.keySet()));
            m.put("club_pl", new ArrayList<Integer>(clubResults.values()));
        }
        return m;
    }

    /** The id of a played hand: room id and hand number (no "_": the play page's info_id joins by it). */
    public static String handId(Room room, CommClasses.GamePrevCardInfo hand) {
        return room.id + "-" + hand.curRound;
    }

    /** The hand a hand id names, with its room, or null. */
    static Object[] hand(String handId) {
        String[] parts = handId.split("-");
        Room room = parts.length == 2 && parts[0].matches("\\d+") ? Rooms.played(Integer.parseInt(parts[0])) : null;
        if (room == null) return null;
        for (CommClasses.GamePrevCardInfo hand : room.history()) {
            if (handId(room, hand).equals(handId)) return new Object[] {room, hand};
        }
        return null;
    }

    // collected has a lock of its own: the rooms read and change it while they hold their own lock
    public static boolean isCollected(int userId, String handId) {
        synchronized (collected) {
            return collected.getOrDefault(userId, new ArrayList<String>()).contains(handId);
        }
    }

    static int collectCount(int userId) {
        synchronized (collected) {
            return collected.getOrDefault(userId, new ArrayList<String>()).size();
        }
    }

    /** A replay row as the spectrum list reads it: the user's cards (four at Omaha) and result in the hand. */
    static synchronized Map<String, Object> handRow(Room room, CommClasses.GamePrevCardInfo hand, int userId) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        String id = handId(room, hand);
        int gain = 0;
        String cards = "";
        for (int i = 0; i < hand.userIds.length; i++) {
            if (hand.userIds[i] != userId) continue;
            gain = hand.chipsGain[i];
            cards = hand.firstCards[i] + " " + hand.secondCards[i] + (hand.fourthCards[i] < 0 ? "" : " " + hand.thirdCards[i] + " " + hand.fourthCards[i]);
        }
        row.put("id", id);
        row.put("name", handNames.getOrDefault(userId, new LinkedHashMap<String, String>()).getOrDefault(id, ""));
        row.put("card", cards);
        row.put("small_blind", room.smallBlind);
        row.put("big_blind", room.bigBlind);
        row.put("win_antes", gain);
        row.put("is_collect", isCollected(userId, id) ? 1 : 0);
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
        Room room = Rooms.played(req.intParam("room_id", 0));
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
        synchronized (collected) {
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
    public static int collect(int userId, String handId, boolean on) {
        synchronized (collected) {
            List<String> ids = collected.computeIfAbsent(userId, k -> new ArrayList<String>());
            ids.remove(handId);
            if (on) ids.add(handId);
            return ids.size();
        }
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
                    .append(card(hand.firstCards[i])).append(' ').append(card(hand.secondCards[i]))
                    .append(hand.fourthCards[i] < 0 ? "" : " " + card(hand.thirdCards[i]) + " " + card(hand.fourthCards[i])).append("</td><td>")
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

    /** The tickets on sale and the user's k-beans. */
    static synchronized Object tickets(HttpApiServer.Request req) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("tickets", new ArrayList<Map<String, Object>>(ticketKinds));
        data.put("kdou", kdou.getOrDefault(req.intParam("user_id", 0), 0));
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ticketKind(int id) {
        for (Map<String, Object> t : ticketKinds) {
            if (((Number) t.get("id")).intValue() == id) return t;
        }
        return null;
    }

    /** Buys a ticket with k-beans into the bag (a coupon): 1 no such ticket, 2 too few k-beans. */
    static synchronized Object buyTicket(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        Map<String, Object> t = ticketKind(req.intParam("prop_id", 0));
        if (t == null || Accounts.get(userId) == null) return HttpApiServer.status(1);
        int price = ((Number) t.get("propValue")).intValue();
        int have = kdou.getOrDefault(userId, 0);
        if (have < price) return HttpApiServer.status(2);
        kdou.put(userId, have - price);
        addPrize(userId, 1, String.valueOf(t.get("propName")));
        return HttpApiServer.ok();
    }

    /** Redeems a ticket code into the user's bag; msg says what came of it. */
    static synchronized Object redeemVoucher(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        Integer id = vouchers.get(req.param("code", ""));
        Map<String, Object> t = id == null || Accounts.get(userId) == null ? null : ticketKind(id);
        Map<String, Object> m = HttpApiServer.status(t == null ? 1 : 0);
        if (t == null) {
            m.put("msg", "This code is not valid");
        } else {
            vouchers.remove(req.param("code", ""));
            addPrize(userId, 1, String.valueOf(t.get("propName")));
            m.put("msg", t.get("propName") + " is in your bag");
        }
        return m;
    }

    /** A plain help page. */
    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;");
    }

    /**
     * The tournament list page: each tournament with its fees and entrants; its link (action and
     * roomId) opens its detail, or its table once it has started and the user is in it.
     */
    static Object mttPage(HttpApiServer.Request req) {
        int userId = req.intParam("userid", 0);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>MTT</title></head><body><ul>");
        for (Map.Entry<Integer, Map<String, Object>> e : AppRoutes.mtts.entrySet()) {
            Map<String, Object> mtt = e.getValue();
            Room room = Rooms.get(e.getKey());
            List<?> players = (List<?>) mtt.get("players");
            boolean desk = room != null && room.isStarted() && players.contains(userId);
            page.append("<li><a href=\"index.html?action=").append(desk ? "desk" : "mttDetail").append("&roomId=").append(e.getKey())
                    .append("\">").append(html(mtt.getOrDefault("name", ""))).append("</a> ")
                    .append(html(mtt.getOrDefault("registerFee", "0"))).append(" + ").append(html(mtt.getOrDefault("serviceFee", "0")))
                    .append(", ").append(players.size()).append(" entered</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** k-bean packs on sale: id, k-beans, price in CNY. */
    static final int[][] KDOU_PACKS = {{1, 10, 6}, {2, 50, 30}, {3, 100, 58}};

    /** The k-bean shop page: one link a pack, which the app turns into a payment. */
    static Object kdouPage(HttpApiServer.Request req) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>k-beans</title></head><body><ul>");
        for (int[] pack : KDOU_PACKS) {
            page.append("<li><a href=\"indexPage_w.html?commodityid=").append(pack[0]).append("&userId=").append(req.intParam("userId", 0))
                    .append("\">").append(pack[1]).append(" k-beans: ").append(pack[2]).append(" CNY</a></li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /**
     * A player's totals over all the rooms played: hands, rooms, chips won, share of hands won and
     * entered (a hand with any chips won or lost), and of showdowns; the c-bet rate (of the hands he
     * raised before the flop and acted on it, those he bet it), the steal rate (of the hands folded
     * round to him in the cutoff, on the button or in the small blind, those he raised) and the 3-bet
     * rate (of the hands he acted in facing one raise before the flop, those he re-raised). The hands keep
     * the last action of each street, and their actions before the flop in order (Room.preflop).
     */
    static Object personStats(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        int hands = 0, won = 0, earn = 0, raised = 0, cbetChances = 0, cbets = 0, stealChances = 0, steals = 0, bet3Chances = 0, bet3s = 0;
        List<Room> rooms = playedRooms(userId);
        for (Room room : rooms) {
            for (CommClasses.GamePrevCardInfo hand : room.history()) {
                for (int i = 0; i < hand.userIds.length; i++) {
                    if (hand.userIds[i] != userId) continue;
                    hands++;
                    earn += hand.chipsGain[i];
                    if (hand.chipsGain[i] > 0) won++;
                    int flop = hand.operations[i * 4 + 1], raises = 0, first = -1, facing = -1;
                    boolean raise = false; // raised (all in or not) before the flop at any time, calling or folding later or not
                    for (int[] act : room.preflop(hand)) {
                        boolean up = act[1] == 3;
                        if (act[0] == userId) {
                            if (first == -1) first = act[1];
                            if (raises == 1 && facing == -1) facing = act[1];
                            raise |= up;
                        }
                        if (up) raises++;
                    }
                    if (raise) raised++;
                    if (facing != -1) {
                        bet3Chances++;
                        if (facing == 3) bet3s++;
                    }
                    if (raise && flop != -1) {
                        cbetChances++;
                        if ((flop & 0x7f) == 3 || (flop & 0x7f) == 4) cbets++;
                    }
                    if (stealSpot(hand, i)) {
                        stealChances++;
                        if (first == 3) steals++;
                    }
                }
            }
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("hand_cnt", hands);
        m.put("series_cnt", rooms.size());
        m.put("total_earn", earn);
        m.put("win_rate", hands == 0 ? 0 : won * 100 / hands);
        m.put("pool_rate", percent(tally(rooms, userId)[3], hands));
        m.put("per", percent(raised, hands));
        m.put("cbet", percent(cbets, cbetChances));
        m.put("tanpai_rate", percent(tally(rooms, userId)[10], hands));
        m.put("steal", percent(steals, stealChances));
        m.put("bet3_rate", percent(bet3s, bet3Chances));
        return m;
    }

    /**
     * Whether player k of the hand sat in the cutoff, on the button or in the small blind (userType 1 button,
     * 2 small blind, 4 big blind) with every player acting before him (those after the big blind) folding at once.
     */
    static boolean stealSpot(CommClasses.GamePrevCardInfo hand, int k) {
        int n = hand.userIds.length, bb = -1;
        for (int j = 0; j < n; j++) if ((hand.userType[j] & 4) != 0) bb = j;
        if (bb < 0 || k == bb) return false;
        for (int j = (bb + 1) % n; j != k; j = (j + 1) % n) if (hand.operations[j * 4] != 0) return false;
        return (hand.userType[k] & 3) != 0 || (hand.userType[(k + 1) % n] & 1) != 0;
    }

    /** The street a player's hand ended on for him: the first he folded on (0 preflop to 3 river), 4 when he never folded. */
    static int foldStreet(CommClasses.GamePrevCardInfo hand, int k) {
        int last = 0;
        for (int street = 0; street < 4; street++) {
            int op = hand.operations[k * 4 + street];
            if (op == 0 || op != -1 && (op & 0x80) != 0) return street;
            if (op != -1) last = street;
        }
        // out of the hand without a fold of his (he left the table): on the last street he acted on
        return hand.cardType[k] == 0 ? last : 4;
    }

    /**
     * A user's tally over the rooms' hands: [0] hands, [1] won, [2] chips won or lost, [3] entered the pot before the
     * flop (called or raised), [4..6] saw the flop, turn, river and [7..9] won those, [10] showdowns, [11] won them,
     * [12] chips won or lost in them, [13] all-ins, [14] won them, [15] lost them, [16] chips won or lost in them,
     * [17] hands over before he saw a flop, [18] won them, [19] chips won or lost in hundredths of a big blind.
     */
    static int[] tally(List<Room> rooms, int userId) {
        int[] t = new int[20];
        for (Room room : rooms) {
            for (CommClasses.GamePrevCardInfo hand : room.history()) {
                int live = 0;
                for (int type : hand.cardType) if (type != 0) live++;
                for (int k = 0; k < hand.userIds.length; k++) {
                    if (hand.userIds[k] != userId) continue;
                    int gain = hand.chipsGain[k], won = gain > 0 ? 1 : 0, lost = gain < 0 ? 1 : 0, fold = foldStreet(hand, k);
                    boolean allIn = false;
                    for (int street = 0; street < 4; street++) allIn |= hand.operations[k * 4 + street] != -1 && (hand.operations[k * 4 + street] & 0x7f) == 4;
                    int pre = hand.operations[k * 4] == -1 ? 0 : hand.operations[k * 4] & 0x7f;
                    t[0]++;
                    t[1] += won;
                    t[2] += gain;
                    if (pre >= 2 && pre <= 4) t[3]++;
                    for (int street = 1; street < 4; street++) {
                        if (fold < street || hand.publicCards[street + 1] < 0) continue;
                        t[3 + street]++;
                        t[6 + street] += won;
                    }
                    if (hand.cardType[k] != 0 && live > 1) {
                        t[10]++;
                        t[11] += won;
                        t[12] += gain;
                    }
                    if (allIn) {
                        t[13]++;
                        t[14] += won;
                        t[15] += lost;
                        t[16] += gain;
                    }
                    if (fold < 1 || hand.publicCards[2] < 0) {
                        t[17]++;
                        t[18] += won;
                    }
                    t[19] += gain * 100 / room.bigBlind;
                }
            }
        }
        return t;
    }

    static int percent(int part, int of) {
        return of == 0 ? 0 : part * 100 / of;
    }

    /** The user's all-ins over every room played: how many, won, lost, their chips and share won. */
    static Object allInStats(HttpApiServer.Request req) {
        int[] t = tally(playedRooms(req.intParam("user_id", 0)), req.intParam("user_id", 0));
        Map<String, Object> m = HttpApiServer.ok();
        m.put("total_cnt", t[13]);
        m.put("win_cnt", t[14]);
        m.put("lose_cnt", t[15]);
        m.put("earn", t[16]);
        m.put("win_rate", percent(t[14], t[13]));
        return m;
    }

    /** The user's results over every room played, and over those of the last 7 and 30 days (by when they were made). */
    static Object profitStats(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        Map<String, Object> m = HttpApiServer.ok();
        String[] periods = {"total", "week", "month"};
        long[] days = {-1, 7, 30};
        for (int p = 0; p < periods.length; p++) {
            List<Room> rooms = new ArrayList<Room>();
            for (Room room : playedRooms(userId)) {
                if (days[p] < 0 || room.createTime >= System.currentTimeMillis() - days[p] * 86400000L) rooms.add(room);
            }
            int[] t = tally(rooms, userId);
            Map<String, Object> b = new LinkedHashMap<String, Object>();
            b.put("game_cnt", rooms.size());
            b.put("total_hand", t[0]);
            b.put("total_earn", t[2]);
            b.put("avg_100_profit", t[0] == 0 ? 0 : t[2] * 100 / t[0]);
            b.put("avg_100_win_blind", t[0] == 0 ? 0 : t[19] / t[0]);
            b.put("win_rate", percent(t[1], t[0]));
            b.put("tanpai_win_rate", percent(t[11], t[10]));
            b.put("tanpai_earn_rate", t[12]);
            b.put("fanpai_win_rate", percent(t[7], t[4]));
            b.put("not_fanpai_win_rate", percent(t[18], t[17]));
            m.put(periods[p], b);
        }
        return m;
    }

    /** The user's play in one room (room_id; every room played without it): how often he went on to each street and won there. */
    static Object roomStats(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        Room room = Rooms.played(req.intParam("room_id", 0));
        int[] t = tally(req.param("room_id") == null ? playedRooms(userId)
                : room == null ? new ArrayList<Room>() : java.util.Collections.singletonList(room), userId);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("hand_cnt", t[0]);
        m.put("win_rate", percent(t[1], t[0]));
        m.put("pool_rate", percent(t[3], t[0]));
        m.put("fanpai_rate", percent(t[4], t[0]));
        m.put("fanpai_win_rate", percent(t[7], t[4]));
        m.put("zhuanpai_rate", percent(t[5], t[0]));
        m.put("zhuanpai_win_rate", percent(t[8], t[5]));
        m.put("hepai_rate", percent(t[6], t[0]));
        m.put("hepai_win_rate", percent(t[9], t[6]));
        m.put("tanpai_rate", percent(t[10], t[0]));
        m.put("tanpai_win_rate", percent(t[11], t[10]));
        return m;
    }

    /**
     * The sit-and-gos a user played out (or a club's, clubId, or its tribe's, tribeId), newest first and paged by
     * their end (seconds) as the record list is: his place (from 0), the players in finishing order and the paid
     * places its end screen showed.
     */
    static Object sngList(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        String clubId = req.param("clubId");
        long time = Long.parseLong(req.param("time", "0"));
        int direction = req.intParam("direction", 1);
        List<Room> rooms = Rooms.played();
        rooms.sort((a, b) -> Long.compare(Rooms.endTime(b), Rooms.endTime(a)));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Room room : rooms) {
            long end = Rooms.endTime(room) / 1000;
            List<Integer> players = new ArrayList<Integer>();
            for (int id : room.applicants) if (room.sngRank(id) >= 0) players.add(id);
            if (!"sng".equals(room.settings.get("kind")) || end == 0 || players.isEmpty()
                    || !(clubId == null ? players.contains(userId) : inClub(room, clubId, req.param("tribeId", "0")))) continue;
            if (time != 0 && (direction == 1 ? end <= time : end >= time)) continue;
            players.sort((a, b) -> Integer.compare(room.sngRank(a), room.sngRank(b)));
            List<String> nicks = new ArrayList<String>(), heads = new ArrayList<String>();
            for (int id : players) {
                Accounts.User u = Accounts.get(id);
                nicks.add(u == null ? "" : u.nick);
                heads.add(u == null ? "-1" : u.head);
            }
            int paid = Math.min(players.size(), room.seatCount <= 2 ? 1 : room.seatCount <= 6 ? 2 : 3);
            int charge = (Integer) room.settings.getOrDefault("charge", 0);
            Accounts.User owner = Accounts.get(room.ownerId);
            ImRoutes.Club club = clubOf(room);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("creator", owner == null ? "" : owner.nick);
            row.put("sng_name", room.name);
            row.put("end_time", String.valueOf(end));
            row.put("initial_coin", charge); // shown as the lobby shows it: the fee and its tenth
            row.put("type", room.settings.getOrDefault("type", 0));
            row.put("sng_id", room.id);
            row.put("id", String.valueOf(room.id));
            row.put("game_time", (int) ((Rooms.endTime(room) - room.startedAt) / 1000));
            row.put("rank", room.sngRank(userId));
            row.put("hand", room.history().size());
            row.put("room_type", recordType(room));
            row.put("club_name", club == null ? "" : club.name);
            row.put("player", players.size());
            row.put("all_nick", nicks);
            row.put("top_nick", nicks.subList(0, paid));
            row.put("top_head_pic", heads.subList(0, paid));
            row.put("totalBonus", charge * players.size());
            row.put("registationFee", charge);
            list.add(row);
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("direction", direction);
        m.put("sngList", list);
        return m;
    }

    static Map<String, Object> roomRow(Room room, int userId) {
        String roomKind = String.valueOf(room.settings.get("kind"));
        int[] roomTypes = {0, 5, 7};
        Accounts.User owner = Accounts.get(room.ownerId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", String.valueOf(room.id));
        m.put("room_name", room.name);
        m.put("room_type", "aof".equals(roomKind) ? 9 : "sng".equals(roomKind) ? 3 : roomKind.matches("[012]") ? roomTypes[Integer.parseInt(roomKind)] : 0);
        m.put("small_blind", room.smallBlind);
        m.put("big_blind", room.bigBlind);
        m.put("qianzhu", room.ante);
        m.put("player_count", room.seatCount);
        m.put("room_people", room.playerCount());
        m.put("is_start", room.isStarted() ? 1 : 0);
        m.put("game_status", room.isStarted() ? 1 : 0);
        m.put("reside_time", Math.max(0, (int) ((room.createTime + room.gameMinutes * 60000L - System.currentTimeMillis()) / 1000)));
        m.put("maxPlayTime", room.gameMinutes);
        m.put("creator_id", room.ownerId);
        m.put("room_master", owner == null ? "" : owner.nick);
        m.put("match_type", room.ownerId == userId ? 1 : 0);
        if ("sng".equals(roomKind)) { // a sit-and-go shows its sign-ups of its seats, its buy-in and game type
            m.put("room_people", room.applicants.size());
            m.put("bring_chip", room.settings.getOrDefault("charge", 0));
            m.put("match_type", room.settings.getOrDefault("type", 0));
            m.put("apply_status", room.isStarted() ? 2 : room.applicants.contains(userId) ? 1 : 0);
        } else { // a cash room shows its least buy-in, as its table asks it (the least rate of carry_small)
            m.put("bring_chip", room.minTakeInRate * room.takeInUnit());
        }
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
     * Withdrawal (applyType 1, 2, 3) takes the amount off the user's bonus, which counts in
     * hundreds of chips: applyChip / 100 rounded up, so no withdrawal of chips costs nothing (99 chips cost 1, as a yuan
     * card gets 1 for them)
     * where the client sends the chips (applyMoney is then in the card's currency), else applyMoney;
     * more than the bonus gives status 2. A deposit (type 1, from the deposit center) is only recorded.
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
        for (BankCard c : cards) {
            if (c.id == b.bankCardId) b.erName = (String) currency(c.moneytypeId)[1];
        }
        boolean deposit = b.applyType == 3 && b.type == 1;
        if (!deposit) {
            int have = bonus.containsKey(userId) ? bonus.get(userId) : 0;
            int take = b.applyChip > 0 ? (b.applyChip + 99) / 100 : money;
            if (take > have) return HttpApiServer.status(2);
            bonus.put(userId, have - take);
        }
        bonuses.add(b);
        return HttpApiServer.ok();
    }

    // the records of one type, as the menus ask for them: 1 deposits, 2 withdrawals, 0 commission withdrawals
    static synchronized Object bonusList(HttpApiServer.Request req) {
        int userId = req.intParam("userId", 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Bonus b : bonuses) {
            if (b.userId != userId || b.type != req.intParam("type", 0)) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("createTime", String.valueOf(b.createTime));
            m.put("successTime", "");
            m.put("applyMoney", b.applyMoney);
            m.put("er_name", b.erName);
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
     * Creates a tribe from the Base64 JSON body {creator, club_id, tribe_name}. An empty or taken name
     * gives 3, a club that already created one gives 4. The reply is Base64 JSON, as the app decrypts it.
     */
    static synchronized Object newTribe(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        int status;
        String name = body.has("tribe_name") ? body.get("tribe_name").getAsString().trim() : "";
        int clubId = body.has("club_id") ? body.get("club_id").getAsInt() : 0;
        status = name.isEmpty() ? 3 : clubId == 0 ? 1 : 0;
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
                int credit = t.credits.getOrDefault(clubId, 0), left = credit - t.used.getOrDefault(clubId, 0); // take-ins use it up
                m.put("credit_status", t.credits.containsKey(clubId) ? 1 : 0);
                m.put("initial_credit", credit);
                m.put("current_credit", left);
                m.put("available_credit", left);
                list.add(m);
            }
        }
        Accounts.User creator = Accounts.get(t.creator);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        data.put("status", t.open);
        data.put("only_chief", t.onlyChief);
        data.put("tribe_creator", String.valueOf(t.creator));
        data.put("tribe_creator_name", creator == null ? "" : creator.nick);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    /** The tribe's clubs the user is a member of (a tribe table's buy-in lists them): id, name and creator. */
    static synchronized Object userTribeClubs(HttpApiServer.Request req) {
        Tribe t = tribes.get(req.intParam("tribe_id", 0));
        if (t == null) return HttpApiServer.status(1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (ImRoutes.class) {
            for (int clubId : t.clubs) {
                ImRoutes.Club c = ImRoutes.clubs.get(clubId);
                if (c == null || !c.members.containsKey(req.intParam("user_id", 0))) continue;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", clubId);
                m.put("name", c.name);
                m.put("create", c.creator);
                list.add(m);
            }
        }
        Map<String, Object> data = HttpApiServer.ok();
        data.put("list", list);
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    /**
     * A take-in of coin at the tribe's table for one of its clubs: what is left of the club's credit after
     * it (Integer.MAX_VALUE where none is set), or -1, taking nothing, where coin is more than is left.
     */
    public static synchronized int takeInCredit(int tribeId, int clubId, int coin) {
        Tribe t = tribes.get(tribeId);
        Integer credit = t == null ? null : t.credits.get(clubId);
        if (credit == null) return Integer.MAX_VALUE;
        int left = credit - t.used.getOrDefault(clubId, 0);
        if (coin > left) return -1;
        t.used.merge(clubId, coin, Integer::sum);
        return left - coin;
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

    /**
     * A club's credit in its tribe, from the IM module (JSON {tribe_id, club_id, ...}): setTribeCredit with
     * status 0 makes it unlimited, else it and setTribeMemberCredit set it to value; each, and a reset, gives
     * back what take-ins used of it. 1 when the club isn't in the tribe. Each change is recorded with the records
     * screen's types: setTribeCredit 1 limit to none, 2 none to limit, 3 limit to limit; a club's credit
     * 4 set from none, 5 changed, 6 reset. The operator is the club named by operator_id, else club_id.
     */
    static synchronized Object setTribeCredit(HttpApiServer.Request req) {
        Tribe t = tribes.get(req.intParam("tribe_id", 0));
        int clubId = req.intParam("club_id", 0);
        if (t == null || !t.clubs.contains(clubId)) return HttpApiServer.status(1);
        boolean limit = req.path.endsWith("/setTribeCredit"), reset = req.path.endsWith("/resetTribeMemberCredit");
        Integer was = t.credits.get(clubId);
        if (limit && req.intParam("status", 0) == 0) t.credits.remove(clubId);
        else if (!reset) t.credits.put(clubId, req.intParam("value", 0));
        t.used.remove(clubId);
        Integer now = t.credits.get(clubId);
        if (limit && was == null && now == null) return HttpApiServer.ok();
        int op = req.intParam("operator_id", clubId);
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        synchronized (ImRoutes.class) {
            ImRoutes.Club c = ImRoutes.clubs.get(clubId), o = ImRoutes.clubs.get(op);
            if (!limit) rec.put("userName", c == null ? String.valueOf(clubId) : c.name);
            if (!limit) rec.put("header", c == null ? "" : c.header);
            rec.put("time", System.currentTimeMillis() / 1000);
            rec.put("operator", o == null ? String.valueOf(op) : o.name);
        }
        rec.put("type", limit ? (now == null ? 1 : was == null ? 2 : 3) : reset ? 6 : was == null ? 4 : 5);
        rec.put("currentCredit", now == null ? 0 : now);
        rec.put("historyCredit", was == null ? 0 : was);
        t.creditRecords.add(0, rec);
        return HttpApiServer.ok();
    }

    /** getCreditOptRecord type 1: a tribe's credit records (club_id is the tribe), paged as a club's are. */
    static synchronized Object tribeCreditRecords(HttpApiServer.Request req) {
        Tribe t = tribes.get(req.intParam("club_id", 0));
        if (t == null) return HttpApiServer.status(1);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("direction", req.intParam("direction", 0));
        d.put("list", ImRoutes.page(t.creditRecords, req));
        return ImRoutes.data(d);
    }

    /**
     * A club asks to join a tribe (Base64 JSON {tribe_id, club_id, user_id}): 3 no such tribe, 5 the
     * tribe takes no requests, 7 the club is in it already; else the request waits in the chief's list
     * and the chief is told with a tribe_request tip.
     */
    static synchronized Object applyTribe(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        Tribe t = tribes.get(intOf(body, "tribe_id"));
        int clubId = intOf(body, "club_id");
        int status = t == null ? 3 : t.open == 0 ? 5 : t.clubs.contains(clubId) ? 7 : clubId == 0 ? 1 : 0;
        if (status == 0 && pendingMsg(t.id, clubId) == null) {
            TribeMsg msg = new TribeMsg();
            msg.msgId = newId();
            msg.tribeId = t.id;
            msg.clubId = clubId;
            tribeMsgs.add(0, msg);
            ImRoutes.system(t.creator, "[tip:tribe_request:" + msg.msgId);
        }
        return encrypt(new Gson().toJson(HttpApiServer.status(status)));
    }

    static TribeMsg pendingMsg(int tribeId, int clubId) {
        for (TribeMsg m : tribeMsgs) {
            if (m.tribeId == tribeId && m.clubId == clubId && m.type == 2) return m;
        }
        return null;
    }

    static TribeMsg tribeMsg(int msgId) {
        for (TribeMsg m : tribeMsgs) {
            if (m.msgId == msgId) return m;
        }
        return null;
    }

    static int intOf(JsonObject body, String key) {
        try {
            return body.has(key) ? body.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The chief accepts (type 1: the club joins) or rejects (21) a waiting request; anyone else, or a request already answered, gets 1. */
    static synchronized Object answerTribe(HttpApiServer.Request req, int type) {
        JsonObject body = decrypt(req);
        TribeMsg msg = tribeMsg(intOf(body, "msg_id"));
        Tribe t = msg == null ? null : tribes.get(msg.tribeId);
        int status = t == null || t.creator != intOf(body, "user_id") || msg.type != 2 ? 1 : 0;
        if (status == 0) {
            msg.type = type;
            if (type == 1 && !t.clubs.contains(msg.clubId)) t.clubs.add(msg.clubId);
        }
        return encrypt(new Gson().toJson(HttpApiServer.status(status)));
    }

    /** The requests to the tribes the user is chief of, newest first (plain JSON). */
    static synchronized Object tribeRequests(HttpApiServer.Request req) {
        int userId = req.intParam("user_id", 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int unread = 0;
        for (TribeMsg msg : tribeMsgs) {
            Tribe t = tribes.get(msg.tribeId);
            if (t == null || t.creator != userId) continue;
            ImRoutes.Club c;
            synchronized (ImRoutes.class) {
                c = ImRoutes.clubs.get(msg.clubId);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("msgId", msg.msgId);
            m.put("tribeId", "tribe_" + t.id);
            m.put("sender", String.valueOf(msg.clubId));
            m.put("type", msg.type);
            m.put("title", t.name);
            m.put("content", c == null ? String.valueOf(msg.clubId) : c.name);
            m.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(msg.time)));
            list.add(m);
            if (msg.type == 2) unread++;
        }
        Map<String, Object> m = HttpApiServer.ok();
        m.put("unreadTribe", unread);
        m.put("data", list);
        return m;
    }

    static synchronized Object deleteTribeMsg(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        TribeMsg msg = tribeMsg(intOf(body, "msg_id"));
        Tribe t = msg == null ? null : tribes.get(msg.tribeId);
        if (t == null || t.creator != intOf(body, "user_id")) return encrypt(new Gson().toJson(HttpApiServer.status(1)));
        tribeMsgs.remove(msg);
        return encrypt(new Gson().toJson(HttpApiServer.ok()));
    }

    /**
     * A club leaves a tribe, or its chief removes it (Base64 JSON {tribe_id, club_id, user_id}); the
     * chief's own club can't leave (1), it dismisses the tribe.
     */
    static synchronized Object leaveTribe(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        Tribe t = tribes.get(intOf(body, "tribe_id"));
        Integer clubId = intOf(body, "club_id");
        boolean removing = req.path.endsWith("remove");
        int status = t == null || !t.clubs.contains(clubId) || clubId == t.creatorClub || removing && t.creator != intOf(body, "user_id") ? 1 : 0;
        if (status == 0) {
            t.clubs.remove(clubId);
            t.credits.remove(clubId);
        }
        return encrypt(new Gson().toJson(HttpApiServer.status(status)));
    }

    /** The chief dismisses his tribe once the other clubs have gone (3 while any is in it). */
    static synchronized Object dismissTribe(HttpApiServer.Request req) {
        JsonObject body = decrypt(req);
        Tribe t = tribes.get(intOf(body, "tribe_id"));
        int status = t == null || t.creator != intOf(body, "user_id") ? 1 : t.clubs.size() > 1 ? 3 : 0;
        if (status == 0) {
            tribes.remove(t.id);
            tribeMsgs.removeIf(m -> m.tribeId == t.id);
        }
        return encrypt(new Gson().toJson(HttpApiServer.status(status)));
    }

    /**
     * The chief's switches: apply-switch (Base64 JSON, type) opens or closes the tribe to requests,
     * set_only_chief (query, switch_status) lets only him set credit, its reply plain JSON.
     */
    static synchronized Object tribeSwitch(HttpApiServer.Request req) {
        boolean onlyChief = req.path.endsWith("set_only_chief");
        JsonObject body = onlyChief ? new JsonObject() : decrypt(req);
        Tribe t = tribes.get(onlyChief ? req.intParam("tribe_id", 0) : intOf(body, "tribe_id"));
        int user = onlyChief ? req.intParam("user_id", 0) : intOf(body, "user_id");
        Map<String, Object> m = HttpApiServer.status(t == null || t.creator != user ? 1 : 0);
        if (t != null && t.creator == user) {
            if (onlyChief) {
                t.onlyChief = req.intParam("switch_status", 0);
            } else {
                t.open = intOf(body, "type");
            }
        } else {
            m.put("msg", "Only the tribe's chief may change this");
        }
        return onlyChief ? m : encrypt(new Gson().toJson(m));
    }

    /** The user's withdrawable bonus (for the profile reply). */
    public static synchronized int bonusOf(int userId) {
        return bonus.getOrDefault(userId, 0);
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

    /** Whether a pool ("type:id") is opened and switched on; read without the routes' lock, as jackpotMoney. */
    public static boolean jackpotOn(String key) {
        Jackpot j = jackpots.get(key);
        return j != null && j.opened && j.switchStatus == 1;
    }

    /** A hand's jackpot fund paid into a pool ("type:id"), the game server's part (called holding no room's lock). */
    public static synchronized void jackpotFund(String key, int fund) {
        Jackpot j = jackpots.computeIfAbsent(key, k -> new Jackpot());
        j.money += fund;
        Rooms.jackpotChanged(key, j.money);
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

    // 俱乐部/联盟奖池 (type 0/1) 由开启人付 JACKPOT_OPEN_IDOU, 不足时 status 3; 房间奖池 (type 2) 随房间开启
    static synchronized Object openJackpot(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "Id");
        if (j.opened) return HttpApiServer.status(1);
        if (req.intParam("type", 0) != 2) {
            Accounts.User u = Accounts.get(req.intParam("userId", 0));
            if (u == null || u.idou < JACKPOT_OPEN_IDOU) return HttpApiServer.status(3);
            u.idou -= JACKPOT_OPEN_IDOU;
        }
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
     * potType 0 adds value to the pool, 1 takes it out; taking out more than the pool gives 2. A
     * club's pool (type 0) is paid from the club's fund and pays back into it: adding more than the
     * fund gives 2.
     */
    static synchronized Object jackpotRecharge(HttpApiServer.Request req) {
        Jackpot j = jackpot(req, "id");
        int value = req.intParam("value", 0);
        int potType = req.intParam("potType", 0);
        if (!j.opened || value <= 0) return HttpApiServer.status(1);
        if (potType == 1 && value > j.money) return HttpApiServer.status(2);
        if (req.intParam("type", 0) == 0) {
            synchronized (ImRoutes.class) {
                ImRoutes.Club club = ImRoutes.club(req.param("id"));
                if (club == null) return HttpApiServer.status(1);
                if (potType == 0 && value > club.fund) return HttpApiServer.status(2);
                club.fund += potType == 1 ? value : -value;
            }
        }
        j.money += potType == 1 ? -value : value;
        Rooms.jackpotChanged(req.param("type", "0") + ":" + req.param("id", ""), j.money);
        Accounts.User u = Accounts.get(req.intParam("userId", 0));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("operator", u == null ? "" : u.nick);
        r.put("type", req.intParam("type", 0) == 1 ? (potType == 1 ? 10 : 8) : (potType == 1 ? 9 : 7));
        r.put("amount", value);
        r.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())); // shown as sent, and the page cursor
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
            if (page.size() < 20 && (time.isEmpty() || ((String) r.get("time")).compareTo(time) < 0)) {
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
     * A jackpot hand at a table (pool "type:id": type 0 club, 1 tribe, 2 room), the game server's part (called holding no
     * room's lock): the prize is paid from the pool, as far as it holds, and listed with the player's name, the small
     * blind and the hand (cardType 1..3). Gives what was paid.
     */
    public static synchronized int jackpotAward(String key, String userName, int smallBlind, int cardType, int prize) {
        Jackpot j = jackpots.computeIfAbsent(key, k -> new Jackpot());
        int paid = Math.min(prize, j.money);
        j.money -= paid;
        Rooms.jackpotChanged(key, j.money);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("user_name", userName);
        r.put("sb_chip", smallBlind);
        r.put("type", cardType);
        r.put("record", paid);
        r.put("record_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        j.awards.add(0, r);
        return paid;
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
