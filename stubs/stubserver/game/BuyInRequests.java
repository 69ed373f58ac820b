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
        long time = System.currentTimeMillis();
        boolean decided;

        boolean expired() {
            return !decided && System.currentTimeMillis() - time > EXPIRE_MILLIS;
        }
    }

    private static final Map<String, Request> requests = new LinkedHashMap<String, Request>();
    private static int nextId = 1;

    /** A seated player asked to buy in: the owner hears of it on his resource connection. */
    static synchronized void asked(Room room, int userId, String nick, String head, int coin) {
        Request r = new Request();
        r.msgId = String.valueOf(nextId++);
        r.room = room;
        r.userId = userId;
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
        row.put("roomType", 0);
        CommClasses.ControlChipsMsg msg = new CommClasses.ControlChipsMsg();
        msg.message = new Gson().toJson(Collections.singletonMap("list", Collections.singletonList(row)));
        GameServer.pushToUser(room.ownerId, msg);
    }

    /**
     * 713 list, 714 delete, 715 decide (60: 0 allow, 1 deny; 130: message id). The room is called
     * outside this class's lock: the room holds its own lock when it calls asked.
     */
    static void handle(GameServer.Conn conn, Wire.Packet p) {
        CommClasses.PermitControlChipsMsgList reply = new CommClasses.PermitControlChipsMsgList();
        Request r = null;
        synchronized (BuyInRequests.class) {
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
            Request q = requests.get(p.s(130));
            if (q != null && q.room.ownerId == conn.userId && !q.expired() && !q.decided) {
                q.decided = true;
                r = q;
            }
        }
        // a buy-in no longer waiting at the table (decided there, or the player left) counts as expired
        if (r != null && r.room.decideTakeIn(r.userId, p.i(60, 1) == 0)) {
            reply.permitUidList = r.msgId;
        } else {
            reply.expiredUidList = p.s(130);
        }
        conn.send(reply);
    }
}
