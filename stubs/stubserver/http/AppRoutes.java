package stubserver.http;

import com.evsavel.starpoker.data.CommClasses;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Matches;
import stubserver.game.Room;
import stubserver.game.Rooms;

/**
 * Stand-in HTTP routes of the app core (not the real service): sign-up codes and accounts, the
 * profile and head pictures, the daily reward and chip exchange, room create and enter for every
 * game type (backed by the game server stand-in's rooms), hand records, goods and orders. Orders
 * are never paid here.
 */
public class AppRoutes {

    static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    static final Map<Integer, LocalDate> rewarded = new ConcurrentHashMap<Integer, LocalDate>();
    /** How often each user changed a nick he had set (the first one, replacing the made-up "player<id>", is no change). */
    static final Map<Integer, Integer> nickChanges = new ConcurrentHashMap<Integer, Integer>();
    static final Map<String, Integer> orders = new ConcurrentHashMap<String, Integer>();
    /** Tournaments: id -> settings as created (plus "players", the signed-up user ids). */
    static final Map<Integer, Map<String, Object>> mtts = new ConcurrentHashMap<Integer, Map<String, Object>>();
    static final int DAILY_REWARD = 1000;
    /** The newest client release: 0 none, 1 optional, 2 forced upgrade (set by whoever publishes one). */
    public static volatile int upgradeResult;
    public static volatile int upgradeVersionCode;
    public static volatile String upgradeUrl = HttpApiServer.BASE + "api/upload/app.apk";
    public static volatile String upgradeMd5 = "";
    /** The announcement page the main screen opens at start ("" none), set by whoever publishes one. */
    public static volatile String operationPage = "";
    /** System messages published to every user: type, title, brief, pubTime, url. */
    public static final List<Map<String, Object>> systemMessages = new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>();
    private static final Random random = new Random();

    /** The last sign-up code sent to a phone (the stand-in's "SMS"), for whoever reads the phone. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    static void register(HttpApiServer s) {
        // ---- accounts ----
        s.route("api/user/register-code", r -> {
            String phone = r.param("phone", "");
            if (phone.isEmpty()) return HttpApiServer.status(1);
            boolean exists = Accounts.byPhone(phone) != null;
            String type = r.param("type", "0");
            if (exists == "0".equals(type)) return HttpApiServer.status(exists ? 2 : 1);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[stub sms] " + phone + ": " + code);
            return HttpApiServer.ok();
        });
        s.route("api/user/register", r -> {
            String phone = r.param("phone", "");
            if (!codeMatches(phone, r.param("code"))) return HttpApiServer.status(3);
            Accounts.User u = Accounts.register(phone, r.param("passwd"), "");
            if (u == null) return HttpApiServer.status(2);
            u.authCode = r.param("code");
            u.country = r.param("country", "");
            smsCodes.remove(phone);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("data", mapOf("userid", u.id));
            return m;
        });
        s.route("api/user/modify-pw", r -> {
            String phone = r.param("phone", "");
            Accounts.User u = Accounts.byPhone(phone);
            Map<String, Object> m = HttpApiServer.status(u == null ? 2 : codeMatches(phone, r.param("code")) ? 0 : 3);
            if (u != null && (Integer) m.get("status") == 0) {
                u.passwordMd5 = r.param("passwd", "").toLowerCase();
                smsCodes.remove(phone);
            }
            m.put("data", mapOf("userid", u == null ? 0 : u.id));
            return m;
        });
        s.route("passport/completePhoneReg", r -> {
            String phone = r.param("pnum", "");
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            int error = codeMatches(phone, r.param("authcode")) ? 0 : 1;
            Accounts.User u = error == 0 ? Accounts.register(phone, r.param("passwd"), "") : null;
            if (error == 0 && u == null) error = 2;
            if (u != null) {
                u.sex = parse(r.param("sex"), 0);
                u.authCode = UUID.randomUUID().toString().replace("-", "");
                smsCodes.remove(phone);
            }
            m.put("message", mapOf("errorCode", error));
            m.put("authInfo", mapOf("authCode", u == null ? "" : u.authCode));
            return m;
        });
        s.route("passport/phoneFindPwd", r -> {
            String phone = r.param("pnum", "");
            Accounts.User u = Accounts.byPhone(phone);
            int error = u == null ? 2 : codeMatches(phone, r.param("vcode")) ? 0 : 1;
            if (error == 0) u.authCode = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("message", mapOf("errorCode", error));
            m.put("authInfo", mapOf("authCode", error == 0 ? u.authCode : ""));
            return m;
        });

        s.route("api/getip", r -> r.remoteAddress);
        s.route("api/start_pokers-agreement/agreement.html", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>User agreement</title></head>"
                + "<body><h1>User agreement</h1><p>By signing up you agree to play fairly and to keep your account to yourself.</p></body></html>");
        s.route("operation", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            m.put("url", operationPage);
            return m;
        });
        s.route("api/upgrade/check", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            boolean newer = upgradeResult != 0 && upgradeVersionCode > r.intParam("version_code", 0);
            m.put("result", newer ? upgradeResult : 0);
            m.put("md5", upgradeMd5);
            m.put("update_content", newer ? "version " + upgradeVersionCode : "");
            m.put("version_code", upgradeVersionCode);
            m.put("version_name", String.valueOf(upgradeVersionCode));
            m.put("version_size", "");
            m.put("version_url", upgradeUrl);
            return m;
        });

        // ---- profile ----
        s.route("api/customer/check-nick", r -> {
            String nick = r.param("nickname", "");
            for (Accounts.User u : Accounts.all()) {
                if (nick.equals(u.nick)) return HttpApiServer.status(1);
            }
            return HttpApiServer.ok();
        });
        s.route("api/customer/detail", r -> {
            // user_id is the player shown, operator_id the one asking (their own id when it is their profile)
            Accounts.User u = Accounts.get(r.intParam("user_id", r.intParam("operator_id", 0)));
            if (u == null) return HttpApiServer.status(1);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("user_id", u.id);
            m.put("nick", u.nick);
            m.put("head_pic_name", u.head);
            m.put("sex", u.sex);
            m.put("person_sign", u.sign);
            m.put("phone", u.phone);
            m.put("chip", u.chips);
            m.put("idou", u.idou);
            m.put("everyday_chip", rewardedToday(u.id) ? 1 : 0);
            m.put("game_cnt", 0);
            m.put("pool_cnt", 0);
            m.put("win_number", 0);
            m.put("lose_number", 0);
            m.put("level_index", 0);
            m.put("modify_nick_num", nickChanges.getOrDefault(u.id, 0));
            m.put("spectrum_count", ScreenRoutes.collectCount(u.id));
            m.put("isClubManager", 0);
            m.put("isClubMember", 0);
            m.put("clubManager", "");
            m.put("referrals", String.valueOf(ScreenRoutes.referrerOf(u.id)));
            m.put("vip", "0");
            m.put("isVip", "0");
            m.put("vip_end_time", "");
            m.put("alias", ImRoutes.remarkOf(r.intParam("operator_id", u.id), u.id));
            m.put("bonus", String.valueOf(ScreenRoutes.bonusOf(u.id)));
            m.put("member", clubMembers(u.id));
            m.put("viewcards", 0);
            return m;
        });
        s.route("api/customer/head", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            m.put("pic_name", r.intParam("user_id", 0) + "_" + System.currentTimeMillis() + ".png");
            m.put("file_ip", "127.0.0.1");
            m.put("file_port", HttpApiServer.PORT);
            return m;
        });
        s.route("api/customer/update", r -> {
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            if (u == null) return HttpApiServer.status(1);
            String nick = r.param("nick_name");
            if (nick != null && !nick.isEmpty() && !nick.equals(u.nick) && !u.nick.equals("player" + u.id)) {
                if (nickChanges.getOrDefault(u.id, 0) >= 1) { // a change after the first costs the 300 idou the app asks for
                    if (u.idou < 300) return HttpApiServer.status(2);
                    u.idou -= 300;
                }
                nickChanges.merge(u.id, 1, Integer::sum);
            }
            if (nick != null && !nick.isEmpty()) u.nick = nick;
            u.sex = r.intParam("sex", u.sex);
            String head = r.param("head");
            if (head != null && !"-1".equals(head)) u.head = head;
            if (r.param("sign") != null) u.sign = r.param("sign");
            return HttpApiServer.ok();
        });
        s.prefix("api/upload/", r -> {
            if (!r.files.isEmpty()) {
                String name = r.param("pic_name");
                byte[] data = r.files.values().iterator().next();
                if (name == null || name.isEmpty()) name = r.params.getOrDefault("file.filename", "upload.png");
                uploads.put(name, data);
                Map<String, Object> m = HttpApiServer.ok();
                m.put("pic_name", name);
                return m;
            }
            byte[] data = uploads.get(r.path.substring("api/upload/".length()));
            return data == null ? HttpApiServer.status(404) : data;
        });
        s.route("api/task/login", r -> {
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            if (u == null || rewardedToday(u.id)) return HttpApiServer.status(1);
            rewarded.put(u.id, LocalDate.now());
            u.chips += DAILY_REWARD;
            Map<String, Object> m = HttpApiServer.ok();
            m.put("chip", u.chips);
            return m;
        });
        s.route("api/chip/exchange", r -> {
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            int idou = r.intParam("idou", 0);
            if (u == null || idou <= 0) return HttpApiServer.status(1);
            if (u.idou < idou) return HttpApiServer.status(2);
            u.idou -= idou;
            u.chips += r.intParam("chip", 0);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("chip", String.valueOf(u.chips));
            m.put("idou", String.valueOf(u.idou));
            m.put("vip_end_time", "");
            return m;
        });
        s.route("api/chip/deduct", r -> {
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            int cost = 10;
            if (u == null || u.chips < cost) return HttpApiServer.status(1);
            u.chips -= cost;
            Map<String, Object> m = HttpApiServer.ok();
            m.put("chip", u.chips);
            return m;
        });
        s.route("api/chip/deduction", r -> { // a one-time look at a player's data (RecordDataDialog) for the chips it names
            Accounts.User u = Accounts.get(r.intParam("userId", 0));
            int cost = r.intParam("chip", 0);
            if (u == null || u.chips < cost) return HttpApiServer.status(1);
            u.chips -= cost;
            Map<String, Object> m = HttpApiServer.ok();
            m.put("chip", u.chips);
            m.put("idou", u.idou);
            return m;
        });
        s.route("api/message/system", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            m.put("list", systemMessages);
            return m;
        });
        s.route("api/message/unread", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            int uid = r.intParam("user_id", 0);
            synchronized (ImRoutes.class) {
                m.put("club", ImRoutes.requests.stream().filter(q -> q.owner == uid).count());
                m.put("friend", ImRoutes.contacts(uid).values().stream().filter(st -> st == 0).count());
            }
            return m;
        });

        // ---- rooms ----
        s.route("api/room/create", r -> createRoom(r, 0));
        s.route("api/aof/create", r -> createRoom(r, 5));
        s.route("api/omaha/create", r -> createRoom(r, 1));
        s.route("api/bigpineapple/create", r -> createRoom(r, 2));
        s.route("api/room/enter", AppRoutes::enterRoom);
        s.route("api/omaha/enter", AppRoutes::enterRoom);
        s.route("api/bigpineapple/enter", AppRoutes::enterRoom);
        s.route("api/aof/enter", AppRoutes::enterRoom);

        s.route("api/sng/create", r -> {
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            if (u == null) return HttpApiServer.status(1);
            Room room = Rooms.create(4, r.param("name", "sng"), u.id, 10, 0, r.intParam("player_count", 6), 0);
            room.settings.put("kind", "sng");
            room.settings.put("charge", r.intParam("charge", 0));
            room.settings.put("in_chip", 1500);
            for (String key : new String[] {"control", "ip", "gps", "type", "blind_type", "muck_switch"}) {
                room.settings.put(key, r.intParam(key, 0));
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("room_id", room.id);
            m.put("muck_switch", room.settings.get("muck_switch"));
            return m;
        });
        s.route("api/sng/enter", r -> {
            Room room = Rooms.get(r.intParam("room_id", 0));
            if (room == null || !"sng".equals(room.settings.get("kind"))) return HttpApiServer.status(3); // no such room, as DefaultMessageHandler reads it
            int user = r.intParam("user_id", 0);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("room_id", room.id);
            m.put("room_path", room.path);
            m.put("room_master_id", room.ownerId);
            m.put("name", room.name);
            m.put("player_count", room.seatCount);
            m.put("apply_player", room.applicants.size());
            m.put("apply_status", room.isStarted() ? 2 : room.applicants.contains(user) ? 1 : 0);
            m.put("room_status", room.isStarted() ? 3 : 2);
            m.put("room_type", 0);
            m.put("type", room.settings.getOrDefault("type", 0));
            m.put("control", room.settings.getOrDefault("control", 0));
            m.put("in_chip", room.settings.getOrDefault("charge", 0)); // the app's in_chip is the sign-up fee
            m.put("gps_restrict", room.settings.getOrDefault("gps", 0));
            m.put("muck_switch", room.settings.getOrDefault("muck_switch", 0));
            m.put("room_ip", GameServer.HOST);
            m.put("room_port", GameServer.ROOM_PORT);
            return m;
        });
        s.route("api/sng/players", r -> {
            Room room = Rooms.get(r.intParam("room_id", 0));
            if (room == null) return HttpApiServer.status(1);
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (int id : room.applicants) {
                Accounts.User u = Accounts.get(id);
                Map<String, Object> p = new LinkedHashMap<String, Object>();
                p.put("user_id", id);
                p.put("nick", u == null ? "" : u.nick);
                p.put("head", u == null ? "-1" : u.head);
                data.add(p);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("data", data);
            return m;
        });
        s.route("api/mtt/create", r -> {
            Accounts.User u = Accounts.get(r.intParam("creatorID", r.intParam("user_id", 0)));
            if (u == null) return HttpApiServer.status(1);
            Room room = Rooms.create(3, r.param("name", "mtt"), u.id, Room.MTT_SMALL_BLINDS[0][0], 0, r.intParam("type", 9), 0);
            Map<String, Object> mtt = new LinkedHashMap<String, Object>(r.params);
            mtt.put("type", room.seatCount); // the table size the detail, the entry and the start reminder answer
            mtt.put("players", new ArrayList<Integer>());
            mtt.put("creator", u.nick);
            mtts.put(room.id, mtt);
            room.settings.put("kind", "mtt");
            room.settings.put("in_chip", parse(String.valueOf(mtt.getOrDefault("initialChip", "1500")), 1500));
            room.settings.put("allow_rebuy", r.intParam("allowRebuy", 0));
            room.settings.put("rebuy_times", r.intParam("rebuyTimes", 0));
            room.settings.put("allow_append", r.intParam("allowAppend", 0));
            room.settings.put("update_cycle", r.intParam("updateCycle", 5));
            room.settings.put("blind_type", r.intParam("blindType", 0));
            room.settings.put("rebuy_level", r.intParam("maxLevel", 0));
            room.settings.put("register_fee", r.intParam("registerFee", 0));
            long start = parseLong(String.valueOf(mtt.getOrDefault("startTime", "0")));
            if (start > 0) Matches.startAt(room, start, (Integer) room.settings.get("in_chip"), room.seatCount);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("id", room.id);
            return m;
        });
        s.route("api/mtt/view", r -> {
            Map<String, Object> mtt = mtts.get(r.intParam("game_id", 0));
            if (mtt == null) return HttpApiServer.status(1);
            Room room = Rooms.get(r.intParam("game_id", 0));
            List<?> players = (List<?>) mtt.get("players");
            Map<String, Object> m = HttpApiServer.ok();
            m.put("gameID", String.valueOf(r.intParam("game_id", 0)));
            m.put("name", mtt.getOrDefault("name", ""));
            m.put("startTime", String.valueOf(mtt.getOrDefault("startTime", "0")));
            m.put("start", room != null && room.isStarted() ? "1" : "0");
            m.put("gameStatus", status(mtt, room, r.intParam("user_id", 0)));
            m.put("gameType", 0);
            m.put("mttType", String.valueOf(mtt.getOrDefault("type", "0")));
            m.put("isCreator", String.valueOf(room != null && room.ownerId == r.intParam("user_id", 0) ? 1 : 0));
            m.put("isControl", String.valueOf(mtt.getOrDefault("isControl", "0")));
            m.put("initialChip", String.valueOf(mtt.getOrDefault("initialChip", "1500")));
            m.put("initialScore", parse(String.valueOf(mtt.getOrDefault("initialChip", "1500")), 1500));
            m.put("updateCycle", String.valueOf(mtt.getOrDefault("updateCycle", "5")));
            m.put("blindType", parse(String.valueOf(mtt.getOrDefault("blindType", "0")), 0));
            m.put("blindLevel", "1");
            m.put("smallBlind", Room.MTT_SMALL_BLINDS[0][0]);
            m.put("ante", 0);
            m.put("participants", String.valueOf(players.size()));
            m.put("activePlayers", String.valueOf(players.size()));
            m.put("upperLimit", parse(String.valueOf(mtt.getOrDefault("upperLimit", "100")), 100));
            m.put("lowerLimit", 2);
            m.put("totalChips", pool(mtt)); // the client shows it as the prize pool
            m.put("totalBonus", String.valueOf(pool(mtt)));
            for (String key : new String[] {"allowRebuy", "allowAppend", "rebuyTimes", "maxLevel"}) {
                m.put(key, String.valueOf(mtt.getOrDefault(key, "0")));
            }
            for (String key : new String[] {"registerFee", "serviceFee", "entryTime", "advancedEntry",
                    "allowDelay", "maxDelayLevel", "runningTime", "showTime"}) {
                m.put(key, parse(String.valueOf(mtt.getOrDefault(key, "0")), 0));
            }
            if (room != null && room.isStarted()) { // what the table plays: its blinds' index in the blind table, its ante, the seconds since the start
                m.put("blindLevel", String.valueOf(java.util.Arrays.binarySearch(Room.MTT_SMALL_BLINDS[Integer.valueOf(1).equals(room.settings.get("blind_type")) ? 1 : 0], room.smallBlind)));
                m.put("ante", room.ante);
                m.put("runningTime", (int) ((System.currentTimeMillis() - room.startedAt) / 1000));
            }
            // as the table takes them (Room.mttBuy): one add-on, at the level after the rebuy level; each costs and gives the starting chips
            m.put("appendTimes", "1".equals(String.valueOf(mtt.get("allowAppend"))) ? "1" : "0");
            m.put("maxAppendLevel", String.valueOf(Math.max(parse(String.valueOf(mtt.getOrDefault("maxLevel", "0")), 0), 1) + 1));
            int buyIn = room == null ? 0 : (Integer) room.settings.get("in_chip");
            m.put("rebuyFees", buyIn);
            m.put("appendFees", buyIn);
            m.put("rebuyChip", String.valueOf(buyIn));
            m.put("appendChip", String.valueOf(buyIn));
            m.put("mttIP", GameServer.HOST);
            m.put("mttPort", String.valueOf(GameServer.ROOM_PORT));
            return m;
        });
        s.route("api/mtt/blind-info", r -> {
            Map<String, Object> mtt = mtts.get(r.intParam("game_id", 0));
            if (mtt == null) return HttpApiServer.status(1);
            List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
            int type = "1".equals(String.valueOf(mtt.get("blindType"))) ? 1 : 0;
            for (int i = 0; i < Room.MTT_SMALL_BLINDS[type].length; i++) {
                Map<String, Object> l = new LinkedHashMap<String, Object>();
                l.put("level", i + 1);
                l.put("smallBlind", Room.MTT_SMALL_BLINDS[type][i]);
                l.put("ante", Room.MTT_ANTES[type][i]);
                l.put("time", String.valueOf(mtt.getOrDefault("updateCycle", "5")));
                levels.add(l);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("gameID", String.valueOf(r.intParam("game_id", 0)));
            m.put("name", mtt.getOrDefault("name", ""));
            m.put("gameStatus", status(mtt, Rooms.get(r.intParam("game_id", 0)), r.intParam("user_id", 0)));
            m.put("allowRebuy", String.valueOf(mtt.getOrDefault("allowRebuy", "0")));
            m.put("allowAppend", String.valueOf(mtt.getOrDefault("allowAppend", "0")));
            m.put("maxLevel", parse(String.valueOf(mtt.getOrDefault("maxLevel", "0")), 0));
            m.put("mttIP", GameServer.HOST);
            m.put("mttPort", String.valueOf(GameServer.ROOM_PORT));
            m.put("contents", levels);
            return m;
        });
        s.route("api/mtt/reward-info", r -> {
            Map<String, Object> mtt = mtts.get(r.intParam("game_id", 0));
            if (mtt == null) return HttpApiServer.status(1);
            // the prizes by place, paid from the sign-up fees by the split the sit-and-go screens show
            int players = ((List<?>) mtt.get("players")).size();
            int[] prizes = Matches.prizes(pool(mtt), players);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < prizes.length; i++) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("rank", i + 1);
                row.put("percent", pool(mtt) == 0 ? 0 : prizes[i] * 100 / pool(mtt));
                row.put("bonus", String.valueOf(prizes[i]));
                rows.add(row);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("rewardNumber", prizes.length);
            m.put("gameStatus", status(mtt, Rooms.get(r.intParam("game_id", 0)), r.intParam("user_id", 0)));
            m.put("participants", players);
            m.put("totalBonus", pool(mtt));
            m.put("bonusType", parse(String.valueOf(mtt.getOrDefault("bonusType", "0")), 0));
            m.put("mttIP", GameServer.HOST);
            m.put("mttPort", String.valueOf(GameServer.ROOM_PORT));
            m.put("contents", rows);
            return m;
        });
        s.route("api/mtt/player-list", r -> {
            Map<String, Object> mtt = mtts.get(r.intParam("mtt_id", 0));
            if (mtt == null) return HttpApiServer.status(1);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Object id : (List<?>) mtt.get("players")) {
                Accounts.User u = Accounts.get((Integer) id);
                Map<String, Object> p = new LinkedHashMap<String, Object>();
                p.put("head", u == null ? "-1" : u.head);
                p.put("nickName", u == null ? "" : u.nick);
                p.put("scoreboard", parse(String.valueOf(mtt.getOrDefault("initialChip", "1500")), 1500));
                list.add(p);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("participants", list.size());
            m.put("playerList", list);
            return m;
        });
        s.route("api/user/mtt-list", r -> {
            int user = r.intParam("user_id", 0);
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Map.Entry<Integer, Map<String, Object>> e : mtts.entrySet()) {
                Map<String, Object> mtt = e.getValue();
                Room room = Rooms.get(e.getKey());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("mttId", e.getKey());
                row.put("mttName", mtt.getOrDefault("name", ""));
                row.put("creator", mtt.getOrDefault("creator", ""));
                row.put("updateCycle", parse(String.valueOf(mtt.getOrDefault("updateCycle", "5")), 5));
                row.put("canAdd", room != null && room.isStarted() ? 0 : 1);
                row.put("leftTime", 0);
                row.put("initialCoin", parse(String.valueOf(mtt.getOrDefault("initialChip", "1500")), 1500));
                row.put("startTime", parseLong(String.valueOf(mtt.getOrDefault("startTime", "0"))));
                row.put("canRebuy", parse(String.valueOf(mtt.getOrDefault("allowRebuy", "0")), 0));
                row.put("isCreator", room != null && room.ownerId == user ? 1 : 0);
                row.put("mttStatus", room != null && room.isStarted() ? 1 : 0);
                row.put("participants", ((List<?>) mtt.get("players")).size());
                row.put("isOfficial", 0);
                mine.add(row);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("contents", mapOf("myMTT", mine));
            return m;
        });
        s.route("api/mtt/room-list", r -> {
            // every tournament, with the user's button state: 0 sign up, 1 signed up, 3 started (enter), 5 closed (or ended)
            int user = r.intParam("user_id", 0);
            List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
            for (Map.Entry<Integer, Map<String, Object>> e : mtts.entrySet()) {
                Map<String, Object> mtt = e.getValue();
                Room room = Rooms.get(e.getKey());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("gameId", e.getKey());
                row.put("mttName", mtt.getOrDefault("name", ""));
                row.put("startTime", parseLong(String.valueOf(mtt.getOrDefault("startTime", "0"))));
                row.put("registationFee", parse(String.valueOf(mtt.getOrDefault("registerFee", "0")), 0));
                row.put("serviceFee", parse(String.valueOf(mtt.getOrDefault("serviceFee", "0")), 0));
                row.put("participants", ((List<?>) mtt.get("players")).size());
                row.put("lowerLimit", 2);
                row.put("upperLimit", parse(String.valueOf(mtt.getOrDefault("upperLimit", "100")), 100));
                row.put("gameIcon", "");
                row.put("status", status(mtt, room, user));
                games.add(row);
            }
            Map<String, Object> m = HttpApiServer.ok();
            m.put("games", games);
            m.put("banners", new ArrayList<Object>());
            return m;
        });
        s.route("api/mtt/apply-join", r -> {
            Map<String, Object> mtt = mtts.get(r.intParam("game_id", 0));
            Room room = Rooms.get(r.intParam("game_id", 0));
            Accounts.User u = Accounts.get(r.intParam("user_id", 0));
            if (mtt == null || u == null) return HttpApiServer.status(mtt == null ? 2 : 1); // 2: the sign-up screens' no such tournament
            @SuppressWarnings("unchecked")
            List<Integer> players = (List<Integer>) mtt.get("players");
            int fee = parse(String.valueOf(mtt.getOrDefault("registerFee", "0")), 0)
                    + parse(String.valueOf(mtt.getOrDefault("serviceFee", "0")), 0);
            Map<String, Object> m = HttpApiServer.ok();
            if (room != null && room.isStarted()) {
                m.put("result", 5);
            } else if (players.size() >= parse(String.valueOf(mtt.getOrDefault("upperLimit", "100")), 100)) {
                return HttpApiServer.status(4); // full: the sign-up screens' own answer, with its toast
            } else if (players.contains(u.id)) {
                m.put("result", 8);
            } else if (u.chips < fee) {
                m.put("result", 2);
            } else {
                u.chips -= fee;
                players.add(u.id);
                if (room != null) room.applicants.add(u.id);
                m.put("result", 7);
            }
            return m;
        });
        s.route("api/mtt/countdown", r -> {
            // milliseconds until the tournament starts (0 once it may be entered); its start time is in seconds
            Map<String, Object> mtt = mtts.get(r.intParam("game_id", 0));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("state", mtt == null ? 1 : 0);
            long start = mtt == null ? 0 : parseLong(String.valueOf(mtt.getOrDefault("startTime", "0")));
            m.put("data", Math.max(0, start * 1000 - System.currentTimeMillis()));
            return m;
        });
        s.route("api/mtt/enter", r -> {
            Room room = Rooms.get(r.intParam("room_id", 0));
            Map<String, Object> mtt = mtts.get(r.intParam("room_id", 0));
            if (room == null || mtt == null) return HttpApiServer.status(2);
            Map<String, Object> m = HttpApiServer.ok();
            m.put("room_master", room.ownerId);
            m.put("room_master_id", room.ownerId);
            m.put("room_id", room.id);
            m.put("room_path", room.path);
            m.put("mtt_status", room.isStarted() ? 1 : 2);
            m.put("mtt_name", room.name);
            m.put("mtt_type", parse(String.valueOf(mtt.getOrDefault("type", "0")), 0));
            m.put("room_ip", GameServer.HOST);
            m.put("room_port", GameServer.ROOM_PORT);
            return m;
        });
        s.route("api/room/type", r -> {
            Room room = Rooms.get(r.intParam("room_id", 0));
            if (room == null) return HttpApiServer.status(2); // MainActivity: 2 is no such room, 1 a failed request
            Object kind = room.settings.get("kind");
            Map<String, Object> m = HttpApiServer.ok();
            m.put("room_id", room.id);
            m.put("type", "aof".equals(kind) ? 10 : "1".equals(kind) ? 6 : "2".equals(kind) ? 8 : "sng".equals(kind) ? 4
                    : "mtt".equals(kind) ? 1 : 0);
            return m;
        });

        // ---- goods and orders: nothing is ever paid here ----
        s.route("api/goods/list", r -> {
            List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
            int[] idou = {60, 300, 980};
            float[] price = {600f, 3000f, 9800f}; // in hundredths, as the store reads them
            for (int i = 0; i < idou.length; i++) {
                Map<String, Object> g = new LinkedHashMap<String, Object>();
                g.put("productId", "idou_" + idou[i]);
                g.put("productName", idou[i] + " diamonds");
                g.put("price", price[i]);
                g.put("lang", r.param("lang", "en"));
                goods.add(g);
            }
            return goods;
        });
        s.route("api/order/getOrderNo", r -> {
            String order = newOrder(r.intParam("userId", 0));
            Map<String, Object> m = HttpApiServer.ok();
            m.put("orderNo", order);
            m.put("productId", r.param("productId", ""));
            m.put("payType", r.param("payType", ""));
            return m;
        });
        s.route("api/pay", r -> {
            String type = r.param("request_type", "");
            Map<String, Object> m;
            if ("create_order".equals(type)) {
                m = HttpApiServer.ok();
                m.put("order_id", newOrder(r.intParam("user_id", 0)));
                m.put("prepay_id", "");
            } else {
                // check_order / exchange_idou: the order is known but never paid
                Accounts.User u = Accounts.get(r.intParam("user_id", 0));
                m = HttpApiServer.status(orders.containsKey(r.param("order_id", "")) ? 1 : 2);
                m.put("order_id", r.param("order_id", ""));
                m.put("idou", String.valueOf(u == null ? 0 : u.idou));
            }
            m.put("source", r.param("source", ""));
            return m;
        });
    }

    private static Object createRoom(HttpApiServer.Request r, int kind) {
        Accounts.User u = Accounts.get(r.intParam("user_id", 0));
        if (u == null) return HttpApiServer.status(1);
        int advanceCharge = r.intParam("advance_charge", 0), charge = r.intParam("charge", 0); // the tribe's idou fee, the room fee in chips
        if (advanceCharge > u.idou) return HttpApiServer.status(6);
        if (charge > u.chips) return HttpApiServer.status(2);
        u.idou -= advanceCharge;
        u.chips -= charge;
        int smallBlind = Math.max(1, r.intParam("sb_chip", r.intParam("blind", 1))); // Pineapple sends "blind"
        // the short tab shows its blind row as the ante (anteArray) and sends it as sb_chip: a short deck has antes only
        Room room = Rooms.create(kind, r.param("name", "room"), u.id, smallBlind, r.intParam("shortCard", 0) == 1 ? smallBlind : r.intParam("qianzhu", 0),
                r.intParam("player_count", 9), r.intParam("max_play_time", 60));
        room.minTakeInRate = Math.max(1, r.intParam("min_rate", 1));
        room.maxTakeInRate = Math.max(room.minTakeInRate, r.intParam("max_rate", 2));
        room.settings.put("kind", kind == 5 ? "aof" : String.valueOf(kind));
        for (String key : new String[] {"control", "insurance", "straddle", "muck_switch", "ip", "gps", "shortest_time",
                "isjackpot", "maxbring", "poolrate", "shortCard", "dealer_twoqz", "show_card", "take_out", "tribe_id", "mode"}) {
            room.settings.put(key, r.intParam(key, 0));
        }
        room.settings.put("in_chip", r.intParam("in_chip", 100 * room.bigBlind)); // the form's buy-in
        room.settings.put("keep_chip", r.param("keep_chip", ""));
        room.settings.put("bring_out", r.param("bring_out", ""));
        room.settings.put("charge", charge);
        room.settings.put("source_id", r.param("source_id", ""));
        room.settings.put("source", r.param("source", ""));
        room.takeInControl = r.intParam("control", 0) == 1;
        // made with the create screen's buy-in settings: the owner may change them at the table
        room.settings.put("adv_setting", 1);
        return roomReply(room, u.id);
    }

    private static Object enterRoom(HttpApiServer.Request r) {
        Room room = Rooms.get(r.intParam("room_id", 0));
        return room == null ? HttpApiServer.status(3) : roomReply(room, r.intParam("user_id", 0)); // 3: no such room, as MainActivity reads it
    }

    /** The room as the enter and create replies give it; room_master is 1 for the owner asking. */
    static Map<String, Object> roomReply(Room room, int userId) {
        Map<String, Object> m = HttpApiServer.ok();
        m.put("room_master", room.ownerId == userId ? 1 : 0);
        m.put("room_master_id", room.ownerId);
        m.put("room_id", room.id);
        m.put("room_path", room.path);
        m.put("room_name", room.name);
        m.put("room_create_time", String.valueOf(room.createTime));
        m.put("charge", room.settings.getOrDefault("charge", 0));
        m.put("carry_small", room.takeInUnit());
        m.put("carry_big", room.maxTakeInRate * room.takeInUnit());
        m.put("game_time", room.gameMinutes);
        m.put("small_blind", room.smallBlind);
        m.put("blind", room.smallBlind);
        m.put("room_status", room.isStarted() ? 3 : 2);
        m.put("min_take_in_rate", room.minTakeInRate);
        m.put("max_take_in_rate", room.maxTakeInRate);
        m.put("adv_setting", room.settings.getOrDefault("adv_setting", 0));
        m.put("qianzhu", room.ante);
        m.put("player_count", room.seatCount);
        m.put("room_type", 0);
        m.put("insurance", room.settings.getOrDefault("insurance", 0));
        m.put("ip_restrict", room.settings.getOrDefault("ip", 0));
        m.put("gps_restrict", room.settings.getOrDefault("gps", 0));
        for (String key : new String[] {"control", "straddle", "muck_switch", "shortest_time", "isjackpot", "maxbring",
                "poolrate", "shortCard", "dealer_twoqz", "show_card", "take_out", "mode"}) {
            m.put(key, room.settings.getOrDefault(key, 0));
        }
        m.put("userpoolrate", 0);
        m.put("keep_chip", room.settings.getOrDefault("keep_chip", ""));
        m.put("bring_out", room.settings.getOrDefault("bring_out", ""));
        ImRoutes.Club club; // a room made for a club carries the club to its table
        synchronized (ImRoutes.class) {
            club = "club".equals(room.settings.get("source")) ? ImRoutes.club(String.valueOf(room.settings.get("source_id"))) : null;
        }
        m.put("clubName", club == null ? "" : club.name);
        m.put("clubId", club == null ? 0 : club.id);
        m.put("room_ip", GameServer.HOST);
        m.put("room_port", GameServer.ROOM_PORT);
        return m;
    }

    private static String newOrder(int userId) {
        String order = UUID.randomUUID().toString().replace("-", "");
        orders.put(order, userId);
        return order;
    }

    private static boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** The members of the clubs a user made (his club QR code page wants 20). */
    private static int clubMembers(int userId) {
        int n = 0;
        synchronized (ImRoutes.class) {
            for (ImRoutes.Club c : ImRoutes.clubs.values()) {
                if (c.creator == userId) n += c.members.size();
            }
        }
        return n;
    }

    private static boolean rewardedToday(int userId) {
        return LocalDate.now().equals(rewarded.get(userId));
    }

    /** A tournament's prize pool: its sign-up fee for each entrant. */
    private static int pool(Map<String, Object> mtt) {
        return parse(String.valueOf(mtt.getOrDefault("registerFee", "0")), 0) * ((List<?>) mtt.get("players")).size();
    }

    /** The user's button state on a tournament, as its list row and detail keys read it (5 also when full, as a sign-up then is refused). */
    private static int status(Map<String, Object> mtt, Room room, int user) {
        List<?> players = (List<?>) mtt.get("players");
        if (players.contains(user)) return room == null ? 5 : room.isStarted() ? 3 : 1;
        return room == null || room.isStarted() || players.size() >= parse(String.valueOf(mtt.getOrDefault("upperLimit", "100")), 100) ? 5 : 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, Object> mapOf(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }
}
