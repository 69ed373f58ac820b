package stubserver.game;

import com.evsavel.starpoker.data.CommClasses;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Game server stand-in: buy-ins waiting for the room owner's approval (take-in control), as the
 * owner's message list sees them on the resource server: each request is pushed to the owner
 * (1006), the list asks which are decided or expired (713), the owner allows or denies (715) and
 * deletes expired ones (714). Deciding applies the buy-in in the room as the table's own approval does.
 * The owner's table sees them on the room connection: pushed (1002), listed (201), allowed or
 * denied (204), and marked read (203), after which the expired ones are no longer listed.
 * The owner's request screen (CtrlManagerActivity) lists them by room (231) and allows or denies
 * them (234).
 */
public class BuyInRequests {

    /** As long as the player waits at the table (AddChipsData.waitingRemainSecs). */
    static final long EXPIRE_MILLIS = 60_000;

    static class Request {
        String msgId;
        Room room;
        int userId;
        String nick;
        String head;
        int coin;
        int seat;
        long time = System.currentTimeMillis();
        boolean decided;
        boolean read;

        boolean expired() {
            return !decided && System.currentTimeMillis() - time > EXPIRE_MILLIS;
        }

        /** As the table's request list reads it (AddInRequest.parse). */
        Map<String, Object> tableRow() {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("uid", msgId);
            row.put("roomUid", String.valueOf(room.id));
            row.put("roomName", room.name);
            row.put("takeIn", coin);
            row.put("userNick", nick);
            row.put("type", 1);
            row.put("seat", seat);
            row.put("expire", expired());
            return row;
        }
    }

    private static final Map<String, Request> requests = new LinkedHashMap<String, Request>();
    private static int nextId = 1;

    /** 231: the owner's waiting buy-ins, grouped by room: [{"ids":[row...]}...]. */
    static synchronized String ctrlRecord(int owner) {
        Map<Room, List<Map<String, Object>>> rooms = new LinkedHashMap<Room, List<Map<String, Object>>>();
        for (Request q : requests.values()) {
            if (q.room.ownerId != owner || q.decided || (q.read && q.expired())) continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("uid", q.msgId);
            row.put("roomUid", q.room.id);
            row.put("roomName", q.room.name);
            row.put("clubName", "");
            row.put("userNick", q.nick);
            row.put("time", q.time / 1000);
            row.put("expire", q.expired() ? 1 : 0);
            row.put("leftCount", waiting(q.room));
            rooms.computeIfAbsent(q.room, k -> new ArrayList<Map<String, Object>>()).add(row);
        }
        List<Object> groups = new ArrayList<Object>();
        for (List<Map<String, Object>> rows : rooms.values()) groups.add(Collections.singletonMap("ids", rows));
        return new Gson().toJson(groups);
    }

    /** The buy-ins of a room that can still be allowed. */
    private static int waiting(Room room) {
        int n = 0;
        for (Request q : requests.values()) if (q.room == room && !q.decided && !q.expired()) n++;
        return n;
    }

    /**
     * A seated player asked to buy in: the owner hears of it on his resource connection; the
     * returned push is for his table.
     */
    static synchronized CommClasses.AddInWithTimeOutData asked(Room room, int userId, int seat, String nick, String head, int coin) {
        Request r = new Request();
        r.msgId = String.valueOf(nextId++);
        r.room = room;
        r.userId = userId;
        r.seat = seat;
        r.nick = nick;
        r.head = head;
        r.coin = coin;
        requests.put(r.msgId, r);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("msgId", r.msgId);
        row.put("time", r.time);
        row.put("expire", false);
        row.put("permit", false);
        row.put("userId", userId);
        row.put("name", nick);
        row.put("icon", head);
        row.put("chips", coin);
        row.put("sumBringin", room.takeIn(userId));
        row.put("clubName", "");
        row.put("clubType", 0);
        row.put("roomId", room.id);
        row.put("roomName", room.name);
        row.put("roomPath", room.path);
        row.put("roomType", room.omaha() ? 1 : "2".equals(room.settings.get("kind")) ? 2 : 0); // the list names 0 Hold'em and 1 Omaha (a Pineapple room, kind 2, none)
        CommClasses.ControlChipsMsg msg = new CommClasses.ControlChipsMsg();
        msg.message = new Gson().toJson(Collections.singletonMap("list", Collections.singletonList(row)));
        GameServer.pushToUser(room.ownerId, msg);
        CommClasses.AddInWithTimeOutData push = new CommClasses.AddInWithTimeOutData();
        push.takeInJsonString = new Gson().toJson(r.tableRow());
        return push;
    }

    /**
     * 713 list, 714 delete, 715 decide (60: 0 allow, 1 deny; 130: message id); from the table: 201
     * list, 203 read up to the message id in 130, 204 decide as 715 (130: ids joined by "@%").
     * The room is called outside this class's lock: the room holds its own lock when it calls asked.
     */
    static void handle(GameServer.Conn conn, Wire.Packet p) {
        CommClasses.PermitControlChipsMsgList reply = new CommClasses.PermitControlChipsMsgList();
        List<Request> taken = new ArrayList<Request>();
        String[] ids = p.s(130).split("@%");
        List<Room> rooms = new ArrayList<Room>();
        synchronized (BuyInRequests.class) {
            if (p.code == 201) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Request q : requests.values()) {
                    if (q.room.ownerId == conn.userId && !q.decided && !(q.read && q.expired())) rows.add(q.tableRow());
                }
                CommClasses.AddInWithTimeOutListData list = new CommClasses.AddInWithTimeOutListData();
                list.takeInArrayJsonString = new Gson().toJson(rows);
                conn.send(list);
                return;
            }
            if (p.code == 203) {
                for (Request q : requests.values()) {
                    if (q.room.ownerId == conn.userId && Integer.parseInt(q.msgId) <= p.i(130, 0)) q.read = true;
                }
                conn.send(new CommClasses.AddInListReadData());
                return;
            }
            if (p.code == 714) {
                requests.remove(p.s(130));
                return;
            }
            if (p.code == 713) {
                List<String> decided = new ArrayList<String>(), expired = new ArrayList<String>();
                for (Request q : requests.values()) {
                    if (q.room.ownerId != conn.userId) continue;
                    if (q.decided) decided.add(q.msgId);
                    else if (q.expired()) expired.add(q.msgId);
                }
                reply.permitUidList = String.join("@%", decided);
                reply.expiredUidList = String.join("@%", expired);
                conn.send(reply);
                return;
            }
            for (String id : ids) {
                Request q = requests.get(id);
                if (q != null && q.room.ownerId == conn.userId && !rooms.contains(q.room)) rooms.add(q.room);
                if (q != null && q.room.ownerId == conn.userId && !q.expired() && !q.decided) {
                    q.decided = true;
                    taken.add(q);
                }
            }
        }
        boolean allow = p.i(60, 1) == 0;
        List<String> permitted = new ArrayList<String>(), expired = new ArrayList<String>();
        for (Request r : taken) {
            if (r.room.decideTakeIn(r.userId, allow)) permitted.add(r.msgId);
        }
        // a buy-in no longer waiting at the table (decided there, or the player left) counts as expired
        for (String id : ids) {
            if (!permitted.contains(id)) expired.add(id);
        }
        if (p.code == 234) {
            // the screen drops the allowed ones (successIds), or all of a denial (failedIds), from the rooms in leftIds
            CommClasses.SetCtrlReqProcessResult answer = new CommClasses.SetCtrlReqProcessResult();
            answer.permit = allow ? 0 : 1;
            answer.successIds = allow ? String.join("@%", permitted) : "";
            answer.failedIds = allow ? String.join("@%", expired) : p.s(130);
            List<Map<String, Object>> left = new ArrayList<Map<String, Object>>();
            synchronized (BuyInRequests.class) {
                for (Room room : rooms) {
                    Map<String, Object> l = new LinkedHashMap<String, Object>();
                    l.put("roomUid", room.id);
                    l.put("leftCount", waiting(room));
                    left.add(l);
                }
            }
            answer.leftIds = new Gson().toJson(left);
            conn.send(answer);
            return;
        }
        if (p.code == 204) {
            CommClasses.PermitAddInList answer = new CommClasses.PermitAddInList();
            answer.permitUidList = String.join("@%", permitted);
            answer.expiredUidList = String.join("@%", expired);
            answer.result = (byte) (allow && !permitted.isEmpty() ? 0 : 1);
            conn.send(answer);
            return;
        }
        reply.permitUidList = String.join("@%", permitted);
        reply.expiredUidList = String.join("@%", expired);
        conn.send(reply);
    }
}
