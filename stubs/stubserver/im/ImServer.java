package stubserver.im;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import stubserver.game.Room;
import stubserver.game.Rooms;

/**
 * Stand-in for the RongCloud IM message server on 127.0.0.1:9090 (JSON lines over TCP, see
 * {@link #serve}): it issues tokens, keeps each user's message store (ids, history, unread flags)
 * and routes messages: PRIVATE by user id, GROUP by group id or "club_<id>" (members come from the
 * HTTP stand-in's groups and clubs), CHATROOM ("tempg_<room>") to the users in that room of the
 * game stand-in, unstored. Texts from sender "0" also go out as pushes (to one user, only as a push while he is online).
 */
public class ImServer {

    public static final String SYSTEM = "0";
    public static final int PRIVATE = 0, GROUP = 1, CHATROOM = 2;

    /** One stored or delivered message; each owner holds its own copy with its own id. */
    public static class Record {
        public int id;
        public String owner, target, sender, text, name, avatar;
        public int type, duration;
        public byte[] voice;
        public long time;
        public boolean unread, sent;
    }

    /** A connected client. */
    public interface Session {
        void deliver(Record r);
        void push(String content, String data);
    }

    public static final int PORT = 9090;
    private static final ImServer sInstance = new ImServer();
    private static boolean sListening;

    /** The server; its TCP listener starts on first use (unless the port is taken by a running one). */
    public static ImServer get() {
        synchronized (ImServer.class) {
            if (!sListening) {
                sListening = true;
                try {
                    final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
                    Thread t = new Thread(() -> {
                        while (true) {
                            try {
                                Socket socket = server.accept();
                                Thread c = new Thread(() -> sInstance.serve(socket), "im-client");
                                c.setDaemon(true);
                                c.start();
                            } catch (IOException e) {
                                return;
                            }
                        }
                    }, "im-server");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    System.err.println("IM stand-in port in use, using the running one: " + e.getMessage());
                }
            }
        }
        return sInstance;
    }

    /**
     * One client connection: requests {"id", "op", ...} get a reply with the same id; messages and
     * pushes for the connected user go out as {"ev":"msg","record"} and {"ev":"push","content","data"}.
     */
    void serve(Socket socket) {
        final Gson gson = new Gson();
        String uid = null;
        Session session = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             final Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            session = new Session() {
                @Override
                public void deliver(Record r) {
                    JsonObject ev = new JsonObject();
                    ev.addProperty("ev", "msg");
                    ev.add("record", gson.toJsonTree(r));
                    write(out, ev);
                }

                @Override
                public void push(String content, String data) {
                    JsonObject ev = new JsonObject();
                    ev.addProperty("ev", "push");
                    ev.addProperty("content", content);
                    ev.addProperty("data", data);
                    write(out, ev);
                }
            };
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject q = JsonParser.parseString(line).getAsJsonObject();
                JsonObject a = new JsonObject();
                a.add("id", q.get("id"));
                String op = q.get("op").getAsString();
                int type = q.has("type") ? q.get("type").getAsInt() : -1;
                String target = q.has("target") ? q.get("target").getAsString() : null;
                if (op.equals("connect")) {
                    uid = connect(q.get("token").getAsString(), session);
                    if (uid != null) a.addProperty("uid", uid);
                } else if (uid == null) {
                    a.addProperty("error", "not connected");
                } else if (op.equals("send")) {
                    Record r = gson.fromJson(q.get("record"), Record.class);
                    a.add("record", gson.toJsonTree(send(uid, r.type, r.target, r.text, r.voice, r.duration, r.name, r.avatar)));
                } else if (op.equals("history")) {
                    a.add("records", gson.toJsonTree(history(uid, type, target, q.get("oldest").getAsInt(), q.get("count").getAsInt())));
                } else if (op.equals("unread")) {
                    a.addProperty("count", target == null ? unreadCount(uid) : unreadCount(uid, type, target));
                } else if (op.equals("clear")) {
                    clearUnread(uid, type, target);
                } else if (op.equals("delete")) {
                    a.addProperty("ok", q.has("ids") ? delete(uid, gson.fromJson(q.get("ids"), int[].class)) : delete(uid, type, target));
                }
                write(out, a);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            disconnect(uid, session);
        }
    }

    private static void write(Writer out, JsonObject o) {
        synchronized (out) {
            try {
                out.write(o.toString());
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                // the client went away; its reader ends the connection
            }
        }
    }

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<Record>> stores = new HashMap<>();
    private final Map<String, List<String[]>> pendingPushes = new HashMap<>();
    private int nextId = 1;
    private volatile Function<String, Collection<String>> groupMembers = gid -> Collections.emptyList();

    public void setGroupMembers(Function<String, Collection<String>> resolver) {
        groupMembers = resolver;
    }

    public synchronized String issueToken(String uid) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(uid)) {
                return e.getKey();
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    /** Returns the user id of the token, or null when the token is unknown. */
    public String connect(String token, Session session) {
        List<String[]> pushes;
        String uid;
        synchronized (this) {
            uid = tokens.get(token);
            if (uid == null) {
                return null;
            }
            sessions.put(uid, session);
            pushes = pendingPushes.remove(uid);
        }
        if (pushes != null) {
            for (String[] p : pushes) {
                session.push(p[0], p[1]);
            }
        }
        return uid;
    }

    public synchronized void disconnect(String uid, Session session) {
        if (uid != null && sessions.get(uid) == session) {
            sessions.remove(uid);
        }
    }

    /** Sends a message; returns the sender's stored copy. */
    public Record send(String from, int type, String target, String text, byte[] voice, int duration,
                       String name, String avatar) {
        List<Object[]> out = new ArrayList<>();
        Record mine;
        Collection<String> members = type == GROUP ? groupMembers.apply(target)
                : type == CHATROOM ? roomMembers(target) : null;
        synchronized (this) {
            long now = System.currentTimeMillis();
            mine = record(from, type, target, from, text, voice, duration, name, avatar, now, false);
            mine.sent = true;
            if (type != CHATROOM) {
                store(mine);
            }
            List<String> to = new ArrayList<>();
            if (type == PRIVATE) {
                to.add(target);
            } else {
                to.addAll(members);
            }
            for (String uid : to) {
                if (uid.equals(from)) {
                    continue;
                }
                Record r = record(uid, type, type == PRIVATE ? from : target, from, text, voice, duration,
                        name, avatar, now, type != CHATROOM && !SYSTEM.equals(from));
                if (type != CHATROOM) {
                    store(r);
                }
                Session s = sessions.get(uid);
                if (s != null && !(SYSTEM.equals(from) && type == PRIVATE && text != null)) {
                    out.add(new Object[]{s, r});
                }
                if (SYSTEM.equals(from) && text != null) {
                    if (s != null) {
                        out.add(new Object[]{s, text});
                    } else {
                        pendingPushes.computeIfAbsent(uid, k -> new ArrayList<>()).add(new String[]{text, ""});
                    }
                }
            }
        }
        for (Object[] o : out) {
            if (o[1] instanceof Record) {
                ((Session) o[0]).deliver((Record) o[1]);
            } else {
                ((Session) o[0]).push((String) o[1], "");
            }
        }
        return mine;
    }

    /** The users in the game stand-in's room of "tempg_<room>" (an MTT table adds "_<table>"). */
    static Collection<String> roomMembers(String target) {
        List<String> list = new ArrayList<>();
        try {
            Room room = Rooms.get(Integer.parseInt(target.substring("tempg_".length()).split("_")[0]));
            if (room != null) {
                for (int uid : room.present()) {
                    list.add(String.valueOf(uid));
                }
            }
        } catch (RuntimeException e) {
            // not a room's chat
        }
        return list;
    }

    /** A system text (sender "0") to one user or to every member of a group. */
    public void sendSystem(int type, String target, String text) {
        send(SYSTEM, type, target, text, null, 0, "", "");
    }

    private Record record(String owner, int type, String target, String sender, String text, byte[] voice,
                          int duration, String name, String avatar, long time, boolean unread) {
        Record r = new Record();
        r.id = nextId++;
        r.owner = owner;
        r.type = type;
        r.target = target;
        r.sender = sender;
        r.text = text;
        r.voice = voice;
        r.duration = duration;
        r.name = name;
        r.avatar = avatar;
        r.time = time;
        r.unread = unread;
        return r;
    }

    private void store(Record r) {
        stores.computeIfAbsent(r.owner, k -> new ArrayList<>()).add(r);
    }

    private List<Record> store(String owner) {
        return stores.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    /** Newest first, ids below oldestId (0 = from the latest), at most count. */
    public synchronized List<Record> history(String owner, int type, String target, int oldestId, int count) {
        List<Record> list = new ArrayList<>();
        List<Record> all = store(owner);
        for (int i = all.size() - 1; i >= 0 && list.size() < count; i--) {
            Record r = all.get(i);
            if (r.type == type && r.target.equals(target) && (oldestId <= 0 || r.id < oldestId)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized int unreadCount(String owner) {
        int n = 0;
        for (Record r : store(owner)) {
            if (r.unread) {
                n++;
            }
        }
        return n;
    }

    public synchronized int unreadCount(String owner, int type, String target) {
        int n = 0;
        for (Record r : store(owner)) {
            if (r.unread && r.type == type && r.target.equals(target)) {
                n++;
            }
        }
        return n;
    }

    public synchronized void clearUnread(String owner, int type, String target) {
        for (Record r : store(owner)) {
            if (r.type == type && r.target.equals(target)) {
                r.unread = false;
            }
        }
    }

    public synchronized boolean delete(String owner, int[] ids) {
        boolean found = false;
        for (Iterator<Record> it = store(owner).iterator(); it.hasNext(); ) {
            Record r = it.next();
            for (int id : ids) {
                if (r.id == id) {
                    it.remove();
                    found = true;
                }
            }
        }
        return found;
    }

    public synchronized boolean delete(String owner, int type, String target) {
        return store(owner).removeIf(r -> r.type == type && r.target.equals(target));
    }
}
