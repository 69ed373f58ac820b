/*
 * Serves the IM and club routes under api/im/ from static in-memory maps, lists and id counters,
 * which start empty and last only as long as the process. register hands membersOf to the IM
 * server for routing group messages, then sends each api/im/ name through handle, which runs under
 * the same class lock that membersOf, remarkOf and clubUserCredit take. Routes change friends,
 * groups, clubs, credit, fund and club messages, then tell the users concerned through the IM
 * server's system messages, whose JSON parts are Base64-encoded.
 */
package stubserver.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Accounts;
import stubserver.im.ImServer;

/**
 * Stand-in HTTP routes of the IM and club module (under /api): part of the HTTP API stand-in. It
 * keeps friends, friend requests, groups, clubs with their members, credit, fund and request
 * messages in memory, issues IM tokens, and tells the users concerned through the IM stand-in
 * server (system texts from sender "0": [cmd:... and [tip:...).
 */
public class ImRoutes {

    static class Group {
        String gid, owner, name, logo = "", topic = "";
        int notice;
        final List<String> members = new ArrayList<String>();
    }

    static class Member {
        int uid, type = 2, status, isTribe, initialCredit, currentCredit, creditType, contribution, clearStatus;
    }

    static class Club {
        int id, creator, creditStatus, creditValue, fund, limit = 50, createSwitch;
        String name, desc = "", header = "", areaId = "0";
        final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
        final List<Map<String, Object>> creditRecords = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> fundRecords = new ArrayList<Map<String, Object>>();
    }

    /** A club message in one user's request list. */
    static class Req {
        int msgId, type, owner, sender, clubId, amount;
        String remark = "";
        long time;
    }

    /** uid -> (fuid -> status: 1 friend, 0 request from fuid pending, 10 rejected by uid). */
    static final Map<Integer, Map<Integer, Integer>> contacts = new TreeMap<Integer, Map<Integer, Integer>>();
    static final Map<Integer, Map<Integer, String>> friendRemarks = new TreeMap<Integer, Map<Integer, String>>();
    static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    static final Map<Integer, Club> clubs = new LinkedHashMap<Integer, Club>();
    static final List<Req> requests = new ArrayList<Req>();
    static final Map<String, String> clubRemarks = new LinkedHashMap<String, String>();
    static int nextGroup = 1001, nextClub = 101, nextMsg = 1, nextPic = 1;

    static final String[][] CITIES = {{"9995101", "广州", "Guangzhou"}, {"9995102", "深圳", "Shenzhen"},
            {"9995201", "杭州", "Hangzhou"}, {"9995202", "宁波", "Ningbo"}, {"2010101", "巴黎", "Paris"},
            {"3010101", "洛杉矶", "Los Angeles"}, {"3010102", "旧金山", "San Francisco"}};

    /** The club fund packs the recharge screen offers: idou, fund and gift (club_fund_recharge_need_idou, _recharge, _give_away). */
    static final int[][] FUND_PACKS = {{100, 1000, 0}, {480, 5000, 250}, {950, 10000, 1000}, {4600, 50000, 7500}, {9000, 100000, 20000}};

    static void register(HttpApiServer s) {
        ImServer.get().setGroupMembers(ImRoutes::membersOf);
        s.route("api/customer/getUserToken", r -> {
            Map<String, Object> m = HttpApiServer.ok();
            m.put("token", ImServer.get().issueToken(r.param("user_id", "")));
            return m;
        });
        s.route("api/data/personAll", ImRoutes::personAll);
        s.route("api/data/person", r -> { // a table player's figures, as the records give them
            Map<String, Object> m = (Map<String, Object>) ScreenRoutes.personStats(r);
            m.put("user_id", r.intParam("user_id", 0));
            return m;
        });
        s.route("api/club/ClubUserCredit", ImRoutes::clubUserCredit);
        s.prefix("api/im/", r -> {
            synchronized (ImRoutes.class) {
                return handle(r.path.substring("api/im/".length()), r);
            }
        });
    }

    static Object handle(String name, HttpApiServer.Request r) {
        switch (name) {
            // ---- contacts ----
            case "getContactsList": {
                // the user's own entry heads the list: the friends screens leave it out, the group screens add it
                List<Object> list = contactList(uid(r, "uid"), 1);
                Accounts.User me = Accounts.get(uid(r, "uid"));
                if (me != null) list.add(0, contact(me, 1, me.id));
                return data(list);
            }
            case "getRequestList":
                return data(contactList(uid(r, "uid"), -1));
            case "searchContactsList": {
                int uid = uid(r, "uid");
                String key = r.param("key", "");
                List<Object> list = new ArrayList<Object>();
                for (Accounts.User u : Accounts.all()) {
                    if (u.id != uid && !key.isEmpty() && (u.nick.contains(key) || u.phone.equals(key)
                            || String.valueOf(u.id).equals(key))) {
                        list.add(contact(u, statusOf(uid, u.id), uid));
                    }
                }
                return data(list);
            }
            case "uploadPhoneContacts": {
                int uid = uid(r, "uid");
                List<Object> list = new ArrayList<Object>();
                for (JsonElement e : array(r.param("phonelist"))) {
                    String phone = e.isJsonObject() && e.getAsJsonObject().has("phone")
                            ? e.getAsJsonObject().get("phone").getAsString() : e.getAsString();
                    Accounts.User u = Accounts.byPhone(phone);
                    if (u != null && u.id != uid) list.add(contact(u, statusOf(uid, u.id), uid));
                }
                return data(list);
            }
            case "getContactsDetail": {
                Accounts.User u = Accounts.get(uid(r, "uid"));
                if (u == null) return HttpApiServer.status(1);
                Map<String, Object> c = contact(u, 1, uid(r, "operator_id"));
                c.put("win_rate", 0);
                c.put("pool_rate", 0);
                c.put("hand_cnt", 0);
                c.put("series_cnt", 0);
                return data(c);
            }
            case "addContacts": {
                int uid = uid(r, "uid");
                Accounts.User f = r.param("fuid", "").isEmpty() ? Accounts.byPhone(r.param("phone"))
                        : Accounts.get(uid(r, "fuid"));
                Accounts.User me = Accounts.get(uid);
                if (f == null || me == null || f.id == uid) return HttpApiServer.status(1);
                if (statusOf(uid, f.id) == 1) return HttpApiServer.status(2);
                contacts(f.id).put(uid, 0);
                friendRemarks.computeIfAbsent(f.id, k -> new TreeMap<Integer, String>()).put(uid, r.param("remark", ""));
                system(f.id, "[cmd:friend_request:" + uid + ":" + b64(me.nick) + ":" + me.head);
                return HttpApiServer.ok();
            }
            case "requestHandler": {
                int uid = uid(r, "uid"), fuid = uid(r, "fuid"), op = r.intParam("op", 0);
                Accounts.User me = Accounts.get(uid);
                if (me == null || contacts(uid).get(fuid) == null) return HttpApiServer.status(1);
                if (op == 1) {
                    contacts(uid).put(fuid, 1);
                    contacts(fuid).put(uid, 1);
                } else {
                    contacts(uid).put(fuid, 10);
                }
                system(fuid, "[cmd:friend_result:" + uid + ":" + b64(me.nick) + ":" + me.head + ":" + (op == 1 ? 1 : 2));
                return HttpApiServer.ok();
            }
            case "deleteContacts": {
                int uid = uid(r, "uid"), fuid = uid(r, "fuid");
                contacts(uid).remove(fuid);
                contacts(fuid).remove(uid);
                system(fuid, "[cmd:delete_friend:" + uid);
                return HttpApiServer.ok();
            }
            case "deteleContactsRequest":
                contacts(uid(r, "uid")).remove(uid(r, "fuid"));
                return HttpApiServer.ok();
            case "setContactRemark":
                clubRemarks.put(r.param("operator_id") + ":" + r.param("user_id"), r.param("remarks", ""));
                return HttpApiServer.ok();

            // ---- groups ----
            case "createGroup": {
                Group g = new Group();
                g.gid = String.valueOf(nextGroup++);
                g.owner = r.param("owner");
                g.name = r.param("name", "");
                g.members.add(g.owner);
                List<String> added = ids(r.param("members"));
                added.removeAll(g.members);
                g.members.addAll(added);
                groups.put(g.gid, g);
                newMemberTip(g.gid, g.members);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("gid", g.gid);
                return data(d);
            }
            case "getGroupList": {
                String uid = r.param("uid", "");
                List<Object> list = new ArrayList<Object>();
                for (Group g : groups.values()) {
                    if (g.members.contains(uid)) list.add(groupJson(g));
                }
                return data(list);
            }
            case "getGroupMemberList":
            case "getClubMemberList": {
                List<Object> list = new ArrayList<Object>();
                String gid = r.param("gid", "");
                Club c = club(gid);
                for (String m : membersOf(gid)) {
                    Accounts.User u = Accounts.get(Integer.parseInt(m));
                    if (u == null) continue;
                    Map<String, Object> j = contact(u, statusOf(uid(r, "uid"), u.id), uid(r, "uid"));
                    if (c != null) j.putAll(memberJson(c.members.get(u.id)));
                    list.add(j);
                }
                return data(list);
            }
            case "dismissGroup": {
                Group g = groups.get(r.param("gid", ""));
                if (g == null || !g.owner.equals(r.param("owner"))) return HttpApiServer.status(1);
                ImServer.get().sendSystem(ImServer.GROUP, g.gid, "[tip:group_dismiss:" + g.gid + ":" + g.owner);
                groups.remove(g.gid);
                return HttpApiServer.ok();
            }
            case "leaveGroup": {
                Group g = groups.get(r.param("gid", ""));
                String uid = r.param("uid", "");
                if (g == null || !g.members.contains(uid)) return HttpApiServer.status(1);
                ImServer.get().sendSystem(ImServer.GROUP, g.gid, "[tip:leave:" + b64("{\"gid\":\"" + g.gid
                        + "\",\"uid\":\"" + uid + "\",\"nick\":\"" + nick(uid) + "\"}"));
                g.members.remove(uid);
                return HttpApiServer.ok();
            }
            case "updateGroupSettings": {
                Group g = groups.get(r.param("gid", ""));
                String uid = r.param("uid", "");
                if (g == null || !g.members.contains(uid)) return HttpApiServer.status(1);
                boolean renamed = !g.name.equals(r.param("name", g.name));
                g.name = r.param("name", g.name);
                g.notice = r.intParam("notice", g.notice);
                if (renamed) {
                    ImServer.get().sendSystem(ImServer.GROUP, g.gid, "[tip:change_gname:" + b64("{\"gid\":\""
                            + g.gid + "\",\"uid\":\"" + uid + "\",\"nick\":\"" + nick(uid) + "\",\"name\":\"" + g.name + "\"}"));
                }
                return HttpApiServer.ok();
            }
            case "addMembers":
            case "addMembersToClub": {
                String gid = r.param("gid", "");
                List<String> added = ids(r.param("members"));
                added.removeAll(membersOf(gid));
                Club c = club(gid);
                Group g = groups.get(gid);
                if (c == null && g == null) return HttpApiServer.status(1);
                for (String m : added) {
                    if (c != null) c.members.put(Integer.parseInt(m), member(Integer.parseInt(m), 2));
                    else g.members.add(m);
                }
                newMemberTip(gid, added);
                return HttpApiServer.ok();
            }
            case "removeMembers":
            case "removeMembersFromClub": {
                String gid = r.param("gid", "");
                List<String> removed = ids(r.param("members"));
                Club c = club(gid);
                Group g = groups.get(gid);
                if (c == null && g == null) return HttpApiServer.status(1);
                StringBuilder uids = new StringBuilder();
                for (String m : removed) {
                    uids.append(uids.length() == 0 ? "" : ",").append("{\"uid\":\"").append(m)
                            .append("\",\"nick\":\"").append(nick(m)).append("\"}");
                }
                ImServer.get().sendSystem(ImServer.GROUP, gid, "[tip:remove_member:" + b64("{\"gid\":\"" + gid
                        + "\",\"uids\":[" + uids + "]}"));
                for (String m : removed) {
                    if (c != null) c.members.remove(Integer.parseInt(m));
                    else g.members.remove(m);
                }
                return HttpApiServer.ok();
            }

            // ---- clubs ----
            case "getClubList": {
                int uid = uid(r, "user_id");
                Accounts.User u = Accounts.get(uid);
                List<Object> list = new ArrayList<Object>();
                for (Club c : clubs.values()) {
                    if (c.members.containsKey(uid)) list.add(clubJson(c, uid));
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("idou", u == null ? 0 : u.idou);
                d.put("list", list);
                return data(d);
            }
            case "createClub": {
                int uid = uid(r, "user_id");
                Accounts.User u = Accounts.get(uid);
                String clubName = r.param("club_name", "").trim();
                if (u == null || clubName.isEmpty()) return HttpApiServer.status(1);
                for (Club c : clubs.values()) {
                    if (c.name.equals(clubName)) return HttpApiServer.status(5);
                }
                if (ownedClubs(uid) > 0 && u.idou < 100) return HttpApiServer.status(4);
                if (ownedClubs(uid) > 0) u.idou -= 100;
                Club c = new Club();
                c.id = nextClub++;
                c.creator = uid;
                c.name = clubName;
                c.desc = r.param("desc", "");
                c.areaId = r.param("area_id", "0");
                c.header = r.param("club_head", "");
                c.members.put(uid, member(uid, 1));
                clubs.put(c.id, c);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("clubId", "club_" + c.id);
                return data(d);
            }
            case "getClubDetail": {
                Club c = club(r.param("club_id"));
                if (c == null) return HttpApiServer.status(1);
                Map<String, Object> d = clubJson(c, uid(r, "user_id"));
                d.put("userList", memberList(c));
                return data(d);
            }
            case "searchClub":
            case "areaSearchClub": {
                int uid = uid(r, "user_id");
                String key = r.param("key"), area = r.param("area_id");
                List<Object> list = new ArrayList<Object>();
                for (Club c : clubs.values()) {
                    boolean hit = key != null ? (c.name.contains(key) || String.valueOf(c.id).equals(key.replace("club_", "")))
                            : c.areaId.equals(area);
                    if (hit) list.add(clubJson(c, uid));
                }
                return data(list);
            }
            case "getHotCitys": {
                List<Object> list = new ArrayList<Object>();
                for (String[] city : CITIES) {
                    for (Club c : clubs.values()) {
                        if (c.areaId.equals(city[0])) {
                            Map<String, Object> h = new LinkedHashMap<String, Object>();
                            h.put("id", Integer.parseInt(city[0]));
                            h.put("name_zh", city[1]);
                            h.put("name_en", city[2]);
                            list.add(h);
                            break;
                        }
                    }
                }
                return data(list);
            }
            case "getClubAvatarName": {
                Map<String, Object> m = HttpApiServer.ok();
                m.put("pic_name", "club_head_" + r.param("user_id", "0") + "_" + (nextPic++) + ".png");
                return m;
            }
            case "uploadClubHead": {
                if (r.files.isEmpty()) return HttpApiServer.status(1);
                AppRoutes.uploads.put(r.param("pic_name", "club_head.png"), r.files.values().iterator().next());
                return HttpApiServer.ok();
            }
            case "applyJoinClub": {
                Club c = club(r.param("club_id"));
                int uid = uid(r, "user_id");
                if (c == null || Accounts.get(uid) == null) return HttpApiServer.status(1);
                if (c.members.containsKey(uid)) return HttpApiServer.status(2);
                for (Member m : c.members.values()) {
                    if (m.type == 1 || m.type == 4) request(m.uid, 2, uid, c, r.param("remark", ""), 0);
                }
                return HttpApiServer.ok();
            }
            case "acceptJoinClub":
            case "inviteJoinClub": {
                Req q = req(r.intParam("msg_id", 0));
                Club c = club(r.param("club_id"));
                int uid = uid(r, "user_id");
                if (q == null || c == null) return HttpApiServer.status(1);
                if (c.members.size() >= c.limit) return HttpApiServer.status(3);
                q.type = 1;
                c.members.put(uid, member(uid, 2));
                request(uid, 5, uid(r, "owner_id"), c, "", 0);
                List<String> added = new ArrayList<String>();
                added.add(String.valueOf(uid));
                newMemberTip("club_" + c.id, added);
                return HttpApiServer.ok();
            }
            case "rejectJoinClub":
            case "rejectInviteClub": {
                Req q = req(r.intParam("msg_id", 0));
                Club c = club(r.param("club_id"));
                if (q == null || c == null) return HttpApiServer.status(1);
                boolean join = name.equals("rejectJoinClub");
                q.type = join ? 21 : 23;
                request(uid(r, "user_id"), join ? 22 : 24, uid(r, "operator_id"), c, r.param("remark", ""), 0);
                return HttpApiServer.ok();
            }
            case "updateClubInfo": {
                Club c = club(r.param("club_id"));
                Member me = c == null ? null : c.members.get(uid(r, "user_id"));
                if (me == null || (me.type != 1 && me.type != 4)) return HttpApiServer.status(1);
                String key = r.param("key", ""), value = r.param("value", "");
                if (key.equals("name")) c.name = value;
                else if (key.equals("desc")) c.desc = value;
                else if (key.equals("header")) c.header = value;
                else if (key.equals("area")) c.areaId = value;
                else if (key.equals("switch")) c.createSwitch = Integer.parseInt(value);
                return HttpApiServer.ok();
            }
            case "leaveClub": {
                Club c = club(r.param("club_id"));
                int uid = uid(r, "user_id");
                if (c == null || !c.members.containsKey(uid) || c.creator == uid) return HttpApiServer.status(1);
                c.members.remove(uid);
                return HttpApiServer.ok();
            }
            case "dismissClub": {
                Club c = club(r.param("club_id"));
                if (c == null || c.creator != uid(r, "user_id")) return HttpApiServer.status(1);
                ImServer.get().sendSystem(ImServer.GROUP, "club_" + c.id, "[tip:group_dismiss:club_" + c.id + ":" + c.creator);
                clubs.remove(c.id);
                return HttpApiServer.ok();
            }
            case "updateClubMemberType": {
                Club c = club(r.param("club_id"));
                Member m = c == null ? null : c.members.get(uid(r, "user_id"));
                if (m == null || c.creator != uid(r, "creator_id")) return HttpApiServer.status(1);
                m.type = r.intParam("type", m.type);
                m.isTribe = r.intParam("isTribe", m.isTribe);
                request(m.uid, m.type == 4 ? 10 : 11, c.creator, c, "", 0);
                Map<String, Object> changed = HttpApiServer.ok();
                changed.put("position", r.intParam("position", -1));
                changed.put("type", m.type);
                changed.put("isTribe", m.isTribe);
                return changed;
            }
            case "raiseClubNumLimit": {
                Club c = club(r.param("club_id"));
                Accounts.User u = Accounts.get(uid(r, "user_id"));
                int idou = r.intParam("idou", 0);
                if (c == null || u == null) return HttpApiServer.status(1);
                if (u.idou < idou) return HttpApiServer.status(4);
                u.idou -= idou;
                c.limit += r.intParam("num", 0);
                return HttpApiServer.ok();
            }

            // ---- credit ----
            case "clubCreditDetail": {
                Club c = club(r.param("club_id"));
                if (c == null) return HttpApiServer.status(1);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("status", c.creditStatus);
                d.put("creditValue", c.creditValue);
                d.put("list", memberList(c));
                return data(d);
            }
            case "setClubCredit": {
                Club c = club(r.param("club_id"));
                if (c == null || !isManager(c, uid(r, "user_id"))) return HttpApiServer.status(1);
                int wasStatus = c.creditStatus, wasValue = c.creditValue;
                c.creditStatus = r.intParam("status", c.creditStatus);
                c.creditValue = r.intParam("value", c.creditValue);
                if (wasStatus != 0 || c.creditStatus != 0) { // the records screen's club types: 1 limit to none, 2 none to limit, 3 limit to limit
                    Map<String, Object> rec = new LinkedHashMap<String, Object>();
                    rec.put("time", System.currentTimeMillis() / 1000);
                    rec.put("operator", nick(String.valueOf(uid(r, "user_id"))));
                    rec.put("type", c.creditStatus == 0 ? 1 : wasStatus == 0 ? 2 : 3);
                    rec.put("currentCredit", c.creditValue);
                    rec.put("historyCredit", wasValue);
                    c.creditRecords.add(0, rec);
                }
                return HttpApiServer.ok();
            }
            case "setMemberCredit":
            case "resetMemberCredit": {
                Club c = club(r.param("club_id"));
                Member m = c == null ? null : c.members.get(uid(r, "user_id"));
                int op = uid(r, "operator_id");
                if (m == null || !isManager(c, op)) return HttpApiServer.status(1);
                int before = m.currentCredit, type = name.startsWith("reset") ? 6 : m.status == 0 ? 4 : 5;
                if (name.startsWith("reset")) {
                    m.currentCredit = m.initialCredit;
                } else {
                    m.initialCredit = m.currentCredit = r.intParam("value", m.initialCredit);
                    m.creditType = r.intParam("credit_type", m.creditType);
                    m.status = 1;
                }
                Map<String, Object> rec = new LinkedHashMap<String, Object>();
                rec.put("userName", nick(String.valueOf(m.uid)));
                rec.put("header", head(m.uid));
                rec.put("time", System.currentTimeMillis() / 1000);
                rec.put("operator", nick(String.valueOf(op)));
                rec.put("type", type);
                rec.put("currentCredit", m.currentCredit);
                rec.put("historyCredit", before);
                c.creditRecords.add(0, rec);
                return HttpApiServer.ok();
            }
            case "getCreditOptRecord": {
                Club c = club(r.param("club_id"));
                if (c == null) return HttpApiServer.status(1);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("direction", r.intParam("direction", 0));
                d.put("list", page(c.creditRecords, r));
                return data(d);
            }
            case "getClubSettlingCreditRequest": {
                Club c = club(r.param("club_id"));
                Member m = c == null ? null : c.members.get(uid(r, "user_id"));
                if (m == null) return HttpApiServer.status(2);
                if (m.clearStatus == 1) return HttpApiServer.status(1);
                m.clearStatus = 1;
                for (Member admin : c.members.values()) {
                    if (admin.type == 1 || admin.type == 4) request(admin.uid, 18, m.uid, c, "", 0);
                }
                return HttpApiServer.ok();
            }
            case "getClubSettlingCreditRequestInfo": {
                Club c = club(r.param("club_id"));
                Member m = c == null ? null : c.members.get(uid(r, "user_id"));
                if (m == null) return HttpApiServer.status(1);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("userId", m.uid);
                d.put("msgId", r.intParam("msg_id", 0));
                d.put("clubId", "club_" + c.id);
                d.put("operatorId", uid(r, "operator_id"));
                d.put("header", head(m.uid));
                d.put("name", nick(String.valueOf(m.uid)));
                d.put("status", m.clearStatus);
                d.put("initCredit", m.initialCredit);
                d.put("curCredit", m.currentCredit);
                return data(d);
            }
            case "permitClubSettlingCreditRequest": {
                Club c = club(r.param("club_id"));
                Member m = c == null ? null : c.members.get(uid(r, "user_id"));
                Req q = req(r.intParam("msg_id", 0));
                if (m == null || !isManager(c, uid(r, "operator_id"))) return HttpApiServer.status(1);
                m.currentCredit = r.intParam("cur_credit", m.currentCredit);
                m.initialCredit = r.intParam("init_credit", m.initialCredit);
                m.clearStatus = 0;
                if (q != null) q.type = 19;
                request(m.uid, 20, uid(r, "operator_id"), c, "", 0);
                return HttpApiServer.ok();
            }

            // ---- fund ----
            case "getClubFundDetail":
            case "getClubFundList": {
                Club c = club(r.param("club_id"));
                Accounts.User u = Accounts.get(uid(r, "user_id"));
                if (c == null) return HttpApiServer.status(1);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("idou", u == null ? 0 : u.idou);
                d.put("fund", c.fund);
                d.put("direction", r.intParam("direction", 0));
                d.put("list", page(c.fundRecords, r));
                return data(d);
            }
            case "clubFundRecharge": {
                Club c = club(r.param("club_id"));
                Accounts.User u = Accounts.get(uid(r, "user_id"));
                int idou = r.intParam("idou", 0), asked = r.intParam("fund", 0), fund = 0;
                // the fund and gift of the pack bought: each pack has its own price per fund, so the
                // idou and fund of a count of one pack match no other
                for (int[] pack : FUND_PACKS) if (idou > 0 && idou % pack[0] == 0 && (long) asked * pack[0] == (long) idou * pack[1]) fund = idou / pack[0] * (pack[1] + pack[2]);
                if (c == null || u == null || fund == 0) return HttpApiServer.status(1);
                if (u.idou < idou) return HttpApiServer.status(4);
                u.idou -= idou;
                c.fund += fund;
                fundRecord(c, u.id, u.id, fund, 4);
                return HttpApiServer.ok();
            }
            case "assignClubFund":
            case "recycleClubFund": {
                Club c = club(r.param("club_id"));
                Accounts.User u = Accounts.get(uid(r, "user_id"));
                int op = uid(r, "operator_id"), amount = r.intParam("amount", 0);
                if (c == null || u == null || !c.members.containsKey(u.id) || !isManager(c, op) || amount <= 0) {
                    return HttpApiServer.status(2);
                }
                boolean assign = name.equals("assignClubFund");
                if (assign ? c.fund < amount : u.chips < amount) return HttpApiServer.status(1);
                c.fund += assign ? -amount : amount;
                u.chips += assign ? amount : -amount;
                fundRecord(c, u.id, op, amount, assign ? 3 : 6);
                if (assign) request(u.id, 17, op, c, String.valueOf(amount), amount);
                return HttpApiServer.ok();
            }
            case "applyClubFund": {
                Club c = club(r.param("club_id"));
                int uid = uid(r, "user_id");
                if (c == null || !c.members.containsKey(uid)) return HttpApiServer.status(1);
                for (Member m : c.members.values()) {
                    if (m.type == 1 || m.type == 4) {
                        request(m.uid, 12, uid, c, r.param("amount", "0"), r.intParam("amount", 0));
                    }
                }
                return HttpApiServer.ok();
            }
            case "clubFundManager": {
                Req q = req(r.intParam("msg_id", 0));
                Club c = club(r.param("club_id"));
                int op = uid(r, "operator_id");
                if (q == null || c == null || !isManager(c, op)) return HttpApiServer.status(2);
                boolean accept = r.intParam("type", 0) == 2;
                Accounts.User u = Accounts.get(q.sender);
                if (accept) {
                    if (c.fund < q.amount) return HttpApiServer.status(1);
                    c.fund -= q.amount;
                    u.chips += q.amount;
                    fundRecord(c, u.id, op, q.amount, 2);
                }
                q.type = accept ? 13 : 14;
                request(q.sender, accept ? 15 : 16, op, c, String.valueOf(q.amount), q.amount);
                return HttpApiServer.ok();
            }
            case "getClubRequestHistory": {
                int uid = uid(r, "user_id");
                // the cursor is a row's time (as listed, or in seconds as a pushed row keeps it): newer rows for direction 1, older for 0
                String cursor = r.param("time", "0");
                long time;
                try {
                    time = cursor.contains("-") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(cursor).getTime() / 1000
                            : Long.parseLong(cursor);
                } catch (Exception e) {
                    time = 0;
                }
                boolean newer = r.intParam("direction", 0) == 1;
                List<Object> list = new ArrayList<Object>();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    long t = requests.get(i).time / 1000;
                    if (requests.get(i).owner == uid && (time == 0 || (newer ? t > time : t < time))) list.add(reqJson(requests.get(i)));
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("direction", r.intParam("direction", 0));
                d.put("list", list);
                return data(d);
            }
            case "deteleClubRequest": {
                int uid = uid(r, "user_id");
                List<String> ids = ids(r.param("members"));
                requests.removeIf(q -> q.owner == uid && ids.contains(String.valueOf(q.msgId)));
                return HttpApiServer.ok();
            }
            default:
                return HttpApiServer.status(404);
        }
    }

    // ---- helpers ----

    static Map<String, Object> data(Object data) {
        Map<String, Object> m = HttpApiServer.ok();
        m.put("data", data);
        return m;
    }

    static int uid(HttpApiServer.Request r, String key) {
        return r.intParam(key, 0);
    }

    static Map<Integer, Integer> contacts(int uid) {
        return contacts.computeIfAbsent(uid, k -> new TreeMap<Integer, Integer>());
    }

    static int statusOf(int uid, int fuid) {
        Integer s = contacts(uid).get(fuid);
        return s == null ? 0 : s;
    }

    /** Friends (status 1) or, for -1, the requests received (any other status). */
    static List<Object> contactList(int uid, int status) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> e : contacts(uid).entrySet()) {
            Accounts.User u = Accounts.get(e.getKey());
            if (u != null && (status == -1 ? e.getValue() != 1 : e.getValue() == status)) {
                Map<String, Object> c = contact(u, e.getValue(), uid);
                if (status == -1) {
                    Map<Integer, String> remarks = friendRemarks.get(uid);
                    c.put("remark", remarks == null || remarks.get(u.id) == null ? "" : remarks.get(u.id));
                }
                list.add(c);
            }
        }
        return list;
    }

    static Map<String, Object> contact(Accounts.User u, int status, int viewer) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("uid", String.valueOf(u.id));
        String remark = clubRemarks.get(viewer + ":" + u.id);
        c.put("status", status);
        c.put("nick", remark == null || remark.isEmpty() ? u.nick : remark); // the viewer's remark where set, as the client keeps it
        c.put("phone", u.phone);
        c.put("avatar", u.head);
        c.put("sex", u.sex);
        c.put("coin", u.chips);
        c.put("signature", u.sign);
        c.put("remark", remark == null ? "" : remark);
        c.put("type", 0);
        c.put("org_nick", u.nick);
        return c;
    }

    static String nick(String uid) {
        try {
            Accounts.User u = Accounts.get(Integer.parseInt(uid));
            return u == null ? "" : u.nick;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static String head(int uid) {
        Accounts.User u = Accounts.get(uid);
        return u == null ? "" : u.head;
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static void system(int uid, String text) {
        ImServer.get().sendSystem(ImServer.PRIVATE, String.valueOf(uid), text);
    }

    static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "[]" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static List<String> ids(String json) {
        List<String> list = new ArrayList<String>();
        for (JsonElement e : array(json)) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** Members of a group id or of "club_<id>", for the IM stand-in's routing. */
    static synchronized Collection<String> membersOf(String gid) {
        List<String> list = new ArrayList<String>();
        Club c = club(gid);
        if (gid.startsWith("club_") && c != null) {
            for (Integer uid : c.members.keySet()) list.add(String.valueOf(uid));
        } else if (groups.containsKey(gid)) {
            list.addAll(groups.get(gid).members);
        }
        return list;
    }

    static void newMemberTip(String gid, List<String> uids) {
        StringBuilder sb = new StringBuilder();
        for (String m : uids) {
            Accounts.User u = Accounts.get(Integer.parseInt(m));
            if (u == null) continue;
            sb.append(sb.length() == 0 ? "" : ",").append("{\"uid\":\"").append(m).append("\",\"nick\":\"")
                    .append(u.nick).append("\",\"avatar\":\"").append(u.head).append("\",\"phone\":\"")
                    .append(u.phone).append("\",\"coin\":").append(u.chips).append(",\"sex\":").append(u.sex).append("}");
        }
        ImServer.get().sendSystem(ImServer.GROUP, gid, "[tip:new_member:" + b64("{\"gid\":\"" + gid + "\",\"uids\":[" + sb + "]}"));
    }

    static Map<String, Object> groupJson(Group g) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("owner", g.owner);
        j.put("gid", g.gid);
        j.put("name", g.name);
        j.put("logo", g.logo);
        j.put("topic", g.topic);
        j.put("notice", g.notice);
        return j;
    }

    static Club club(String id) {
        if (id == null) return null;
        try {
            return clubs.get(Integer.parseInt(id.replace("club_", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int ownedClubs(int uid) {
        int n = 0;
        for (Club c : clubs.values()) {
            if (c.creator == uid) n++;
        }
        return n;
    }

    static boolean isManager(Club c, int uid) {
        Member m = c.members.get(uid);
        return m != null && (m.type == 1 || m.type == 4);
    }

    static Member member(int uid, int type) {
        Member m = new Member();
        m.uid = uid;
        m.type = type;
        return m;
    }

    static Map<String, Object> memberJson(Member m) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        if (m == null) return j;
        Accounts.User u = Accounts.get(m.uid);
        j.put("uid", String.valueOf(m.uid));
        j.put("nick", u == null ? "" : u.nick);
        j.put("avatar", u == null ? "" : u.head);
        j.put("coin", u == null ? 0 : u.chips);
        j.put("isTribe", m.isTribe);
        j.put("type", m.type);
        j.put("status", m.status);
        j.put("initialCredit", m.initialCredit);
        j.put("currentCredit", m.currentCredit);
        j.put("creditType", m.creditType);
        j.put("contribution", m.contribution);
        j.put("clearStatus", m.clearStatus);
        return j;
    }

    static List<Object> memberList(Club c) {
        List<Object> list = new ArrayList<Object>();
        for (Member m : c.members.values()) list.add(memberJson(m));
        return list;
    }

    static Map<String, Object> clubJson(Club c, int viewer) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        Member me = c.members.get(viewer);
        Accounts.User u = Accounts.get(viewer);
        j.put("id", "club_" + c.id);
        j.put("showId", "club_" + c.id);
        j.put("creatorID", c.creator);
        j.put("creator", nick(String.valueOf(c.creator)));
        j.put("type", me == null ? 3 : me.type);
        j.put("switch", c.createSwitch);
        j.put("status", 0);
        j.put("name", c.name);
        j.put("header", c.header);
        j.put("totalCount", c.limit);
        j.put("onlineCount", c.members.size()); // its members, which the rows and the join page show over totalCount (its limit)
        j.put("desc", c.desc);
        j.put("fund", c.fund);
        j.put("idou", u == null ? 0 : u.idou);
        j.put("clearStatus", me == null ? 0 : me.clearStatus);
        j.put("areaID", c.areaId);
        j.put("tribeCount", 0);
        j.put("tribeId", 0);
        j.put("tribeShowId", 0);
        j.put("official_club", 0);
        return j;
    }

    /** Adds a club message to owner's list and pushes it as a club_request tip. */
    static void request(int owner, int type, int sender, Club c, String content, int amount) {
        Req q = new Req();
        q.msgId = nextMsg++;
        q.type = type;
        q.owner = owner;
        q.sender = sender;
        q.clubId = c.id;
        q.remark = content;
        q.amount = amount;
        q.time = System.currentTimeMillis();
        requests.add(q);
        system(owner, "[tip:club_request:" + b64(new com.google.gson.Gson().toJson(reqJson(q))));
    }

    static Req req(int msgId) {
        for (Req q : requests) {
            if (q.msgId == msgId) return q;
        }
        return null;
    }

    static Map<String, Object> reqJson(Req q) {
        Club c = clubs.get(q.clubId);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("type", q.type);
        j.put("msgID", q.msgId);
        j.put("clubID", "club_" + q.clubId);
        j.put("header", head(q.sender));
        j.put("sender", String.valueOf(q.sender));
        j.put("remark", q.remark);
        j.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(q.time)));
        j.put("title", nick(String.valueOf(q.sender)));
        j.put("content", c == null ? q.remark : c.name);
        return j;
    }

    /** Records (newest first) newer than "time" for direction 1, older for 0; all for time 0. */
    static List<Map<String, Object>> page(List<Map<String, Object>> records, HttpApiServer.Request r) {
        long time = r.intParam("time", 0);
        boolean newer = r.intParam("direction", 0) == 1;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> rec : records) {
            long t = (Long) rec.get("time");
            if (time == 0 || (newer ? t > time : t < time)) list.add(rec);
        }
        return list;
    }

    static void fundRecord(Club c, int uid, int op, int amount, int type) {
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("time", System.currentTimeMillis() / 1000);
        rec.put("userName", nick(String.valueOf(uid)));
        rec.put("operator", nick(String.valueOf(op)));
        rec.put("amount", amount);
        rec.put("type", type);
        c.fundRecords.add(0, rec);
    }

    /** Play statistics of a user (user_id), as the records' statistics give them (and, as in api/customer/detail, nobody is VIP). */
    static Object personAll(HttpApiServer.Request r) {
        List<Object> main = new ArrayList<Object>(), allIn = new ArrayList<Object>();
        main.add(ScreenRoutes.personStats(r));
        allIn.add(ScreenRoutes.allInStats(r));
        Map<String, Object> m = HttpApiServer.ok();
        m.put("mainData", main);
        m.put("allinData", allIn);
        m.put("persionData", main);
        m.put("profitData", ScreenRoutes.profitStats(r));
        m.put("isVip", "0");
        return m;
    }

    /** The remark viewer has set on uid (setContactRemark), or "". */
    static synchronized String remarkOf(int viewer, int uid) {
        String remark = clubRemarks.get(viewer + ":" + uid);
        return remark == null ? "" : remark;
    }

    static Object clubUserCredit(HttpApiServer.Request r) {
        synchronized (ImRoutes.class) {
            Club c = club(r.param("clubId"));
            Member m = c == null ? null : c.members.get(r.intParam("userId", 0));
            if (m == null) return HttpApiServer.status(1);
            Map<String, Object> j = HttpApiServer.ok();
            j.put("initial_credit", m.initialCredit);
            j.put("current_credit", m.currentCredit);
            j.put("credit_status", m.status);
            j.put("credit_type", m.creditType);
            j.put("isManager", isManager(c, r.intParam("managerId", 0)) ? 1 : 0);
            j.put("msg", "");
            return j;
        }
    }
}
