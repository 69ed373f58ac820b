package stubserver.game;

import com.evsavel.starpoker.data.BaseCommData;
import com.evsavel.starpoker.data.CommClasses;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Accounts;

/**
 * Stand-in for the game servers (not the real ones): the login server (127.0.0.1:9001, codes 1
 * and 3), the resource server (9002: code 2 login, heartbeat 96, offline 99, the message and
 * buy-in request lists) and the room server (9003: heartbeat 97 and the table requests, applied to
 * the rooms in {@link Rooms}). Each connection is served on its own thread.
 */
public class GameServer {

    public static final String HOST = "127.0.0.1";
    public static final int LOGIN_PORT = 9001;
    public static final int RESOURCE_PORT = 9002;
    public static final int ROOM_PORT = 9003;

    /** A client connection; messages to it are written whole. */
    public static class Conn {
        final Socket socket;
        final OutputStream out;
        volatile int userId;
        volatile Room room;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public synchronized void send(BaseCommData msg) {
            write(Wire.pack(msg, userId));
        }

        synchronized void write(byte[] data) {
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** When not 0 the login server asks every client to check its version and answers code 3 with this status. */
    public static volatile int forceVersionStatus;
    /** When true the resource server ends each login's connection without an answer. */
    public static volatile boolean dropResourceLogins;
    private static boolean started;
    /** Resource connections of logged-in users. */
    static final Map<Integer, Conn> resourceConns = new ConcurrentHashMap<Integer, Conn>();
    /** Room connections by user: the one each user last sent on, his table's whichever room it is at. */
    static final Map<Integer, Conn> roomConns = new ConcurrentHashMap<Integer, Conn>();
    /** Messages kept for the message list (code 206), by user. */
    static final Map<Integer, List<String>> messages = new ConcurrentHashMap<Integer, List<String>>();

    public static synchronized void start() throws IOException {
        if (started) return;
        listen(LOGIN_PORT, 1);
        listen(RESOURCE_PORT, 2);
        listen(ROOM_PORT, 3);
        started = true;
    }

    private static void listen(int port, final int kind) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(HOST));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s, kind), "stub-game-conn");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-game-" + port);
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket s, int kind) {
        Conn conn = null;
        try {
            conn = new Conn(s);
            Wire.Packet p;
            while ((p = Wire.read(s.getInputStream())) != null) {
                if (kind == 1) {
                    loginPacket(conn, p);
                } else if (kind == 2) {
                    resourcePacket(conn, p);
                } else {
                    roomPacket(conn, p);
                }
            }
        } catch (IOException e) {
            // the client went away or sent a bad package: the connection ends
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                if (kind == 2 && conn.userId != 0) resourceConns.remove(conn.userId, conn);
                if (kind == 3 && conn.room != null) conn.room.disconnected(conn);
                if (kind == 3) roomConns.remove(conn.userId, conn);
                conn.close();
            }
        }
    }

    // ---- login server ----

    static void loginPacket(Conn conn, Wire.Packet p) {
        if (p.code == 3) {
            CommClasses.CheckVersionData v = new CommClasses.CheckVersionData();
            v.status = forceVersionStatus;
            v.version_code = stubserver.http.AppRoutes.upgradeVersionCode;
            v.version_name = String.valueOf(v.version_code);
            v.version_url = stubserver.http.AppRoutes.upgradeUrl;
            v.md5 = stubserver.http.AppRoutes.upgradeMd5;
            v.update_content = "";
            v.version_size = "";
            conn.send(v);
            return;
        }
        if (p.code != 1) return;
        if (forceVersionStatus != 0) {
            CommClasses.LoginLoginServerInfo info = new CommClasses.LoginLoginServerInfo();
            info.success = 4;
            conn.send(info);
            return;
        }
        int loginType = p.i(60, -1);
        String token = p.s(131);
        Accounts.User u;
        CommClasses.LoginLoginServerInfo info = new CommClasses.LoginLoginServerInfo();
        if (loginType == 10) {
            u = Accounts.byToken(token);
            if (u == null) info.success = 5;
        } else if (loginType == 12) {
            u = Accounts.byPhone(token);
            if (u == null || !u.passwordMd5.equalsIgnoreCase(p.s(137))) {
                u = null;
                info.success = 6;
            }
        } else if (Accounts.byAuthCode(token) != null) {
            u = Accounts.byAuthCode(token);
        } else {
            u = Accounts.external(loginType, token, p.s(138));
            if (u.phone.isEmpty()) u.phone = p.s(137);
            if (!p.s(139).isEmpty()) u.country = p.s(139);
        }
        if (u != null) {
            Accounts.startSession(u);
            info.success = 0;
            info.userId = u.id;
            info.userType = (byte) u.loginType;
            info.quickToken = u.loginType == 0 ? "" : u.token; // a visitor logs in again by its id
            info.key = u.sessionKey;
            info.firstLogin = u.firstLogin ? 1 : 0;
            info.resServerIp = HOST;
            info.resServerPort = RESOURCE_PORT;
        }
        conn.send(info);
    }

    // ---- resource server ----

    static void resourcePacket(Conn conn, Wire.Packet p) {
        switch (p.code) {
            case 2: {
                if (dropResourceLogins) {
                    conn.close();
                    return;
                }
                Accounts.User u = Accounts.get(p.userId);
                CommClasses.LoginResourceServerInfo info = new CommClasses.LoginResourceServerInfo();
                if (u == null || u.sessionKey == null || !u.sessionKey.equals(p.s(130))) {
                    info.success = 1;
                    conn.send(info);
                    return;
                }
                conn.userId = u.id;
                info.success = 0;
                info.isFirstLogin = u.firstLogin ? 1 : 0;
                u.firstLogin = false;
                Conn old = resourceConns.put(u.id, conn);
                if (old != null && old != conn) {
                    CommClasses.OfflineInfo off = new CommClasses.OfflineInfo();
                    off.status = 1;
                    old.send(off);
                    old.close();
                }
                conn.send(info);
                return;
            }
            case 96:
                conn.write(Wire.empty(96, conn.userId));
                return;
            case 99:
                resourceConns.remove(conn.userId, conn);
                conn.close();
                return;
            case 205: {
                CommClasses.MessageCount c = new CommClasses.MessageCount();
                c.status = messagesOf(conn.userId).size();
                conn.send(c);
                return;
            }
            case 206: {
                CommClasses.MessageList l = new CommClasses.MessageList();
                List<String> list = messagesOf(conn.userId);
                l.status = 0;
                l.message = "[" + String.join(",", list) + "]";
                conn.send(l);
                return;
            }
            case 207: {
                CommClasses.MessageReadResponse r = new CommClasses.MessageReadResponse();
                r.status = 0;
                conn.send(r);
                return;
            }
            case 231: {
                CommClasses.ClientReqRecord r = new CommClasses.ClientReqRecord();
                r.src = p.i(131, 0);
                r.message = BuyInRequests.ctrlRecord(conn.userId);
                conn.send(r);
                return;
            }
            case 233:
                conn.send(new CommClasses.SetReqReaded());
                return;
            case 236: {
                CommClasses.GetMineReqRecord r = new CommClasses.GetMineReqRecord();
                r.src = p.i(132, 0);
                List<Object> signUps = sngSignUps(conn.userId);
                r.message = new com.google.gson.Gson().toJson(signUps);
                r.unReadCount = signUps.size();
                conn.send(r);
                return;
            }
            case 704: {
                CommClasses.SngPlayerApply a = new CommClasses.SngPlayerApply();
                Room room = Rooms.get(p.i(130, -1));
                Accounts.User u = Accounts.get(conn.userId);
                int fee = room == null ? 0 : (Integer) room.settings.getOrDefault("charge", 0) * 11 / 10; // the fee and its tenth, as the lobby shows
                if (room == null || u == null || !"sng".equals(room.settings.get("kind"))) {
                    a.status = 1;
                } else if (room.applicants.contains(u.id)) {
                    a.status = 3;
                } else if (room.applicants.size() >= room.seatCount) {
                    a.status = 4;
                } else if (u.chips < fee) {
                    a.status = 2;
                } else {
                    u.chips -= fee;
                    room.applicants.add(u.id);
                    room.appliedAt.put(u.id, System.currentTimeMillis());
                    a.applyPlayer = room.applicants.size();
                    a.applyStatus = room.applicants.size() == room.seatCount ? 2 : 1;
                }
                conn.send(a);
                if (a.status == 0 && a.applyStatus == 2) {
                    for (int id : room.applicants) {
                        if (id != u.id) pushToUser(id, a);
                    }
                    room.startSitAndGo((Integer) room.settings.getOrDefault("in_chip", 1500));
                    Matches.sitAndGoStarted(room, u.id);
                }
                return;
            }
            case 713:
            case 714:
            case 715:
            case 234:
                BuyInRequests.handle(conn, p);
                return;
            case 197: {
                // the owner's room control from outside the room: the app sends only dismissing (4), from the sit-and-go lobby
                CommClasses.RoomSetingCtrl r = new CommClasses.RoomSetingCtrl();
                Room room = Rooms.get(p.i(130, -1));
                r.action = p.i(60, 0);
                r.status = r.action == 4 && room != null && room.dismissBy(conn.userId) ? 0 : 1;
                conn.send(r);
                return;
            }
            default:
                // other resource requests have nothing pending in this stand-in
        }
    }

    static List<String> messagesOf(int userId) {
        return messages.computeIfAbsent(userId, k -> new ArrayList<String>());
    }

    /** The user's sit-and-go sign-ups, as the sign-up list reads them (236); the stand-in takes each at once. */
    static List<Object> sngSignUps(int userId) {
        List<Object> list = new ArrayList<Object>();
        for (Room room : Rooms.all()) {
            if (!"sng".equals(room.settings.get("kind")) || !room.applicants.contains(userId)) continue;
            Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
            row.put("uid", room.id + "_" + userId);
            row.put("roomUid", room.id);
            row.put("roomName", room.name);
            row.put("type", 0);
            row.put("time", room.appliedAt.getOrDefault(userId, room.createTime) / 1000);
            list.add(row);
        }
        return list;
    }

    /** Sends to a user's resource connection, if the user is logged in. */
    public static void pushToUser(int userId, BaseCommData msg) {
        Conn c = resourceConns.get(userId);
        if (c != null) c.send(msg);
    }

    // ---- room server ----

    static void roomPacket(Conn conn, Wire.Packet p) {
        conn.userId = p.userId;
        roomConns.put(p.userId, conn);
        if (p.code == 97) {
            conn.write(Wire.empty(97, conn.userId));
            return;
        }
        if (TableRules.handle(conn, p)) return;
        if (p.code == 201 || p.code == 203 || p.code == 204) {
            // the owner's buy-in requests, of all his rooms
            BuyInRequests.handle(conn, p);
            return;
        }
        if (p.code == 44 || p.code == 844 || p.code == 944) {
            Room room = Rooms.get(p.i(132, -1));
            if (room == null) room = Rooms.get(p.i(131, -1));
            if (room == null) {
                CommClasses.EnterRoomData e = new CommClasses.EnterRoomData();
                e.succeed = 1;
                conn.send(e);
                return;
            }
            if (conn.room != null && conn.room != room) conn.room.disconnected(conn);
            conn.room = room;
            room.enter(conn);
            return;
        }
        Room room = conn.room != null ? conn.room : Rooms.get(p.i(130, -1));
        if (room != null && conn.room == null && p.code == 66) {
            // asked from the pending room: that user is in the room from now on
            conn.room = room;
            room.join(conn);
        }
        if (room != null) {
            room.request(conn, p);
        }
    }
}
