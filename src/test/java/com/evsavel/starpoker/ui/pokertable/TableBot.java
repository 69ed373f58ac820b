package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.data.BaseCommData;
import com.zennebex.net.I366PickUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import stubserver.game.GameServer;
import stubserver.game.Wire;

/**
 * Test helper: a second player on its own room connection, sending the packages the client sends
 * (enter 44 or 944, sit 45, buy-in 57) and playing when its turn comes: Hold'em calls (47),
 * Pineapple places its cards the way the client does when its time runs out (958).
 */
public class TableBot extends Thread {
    private final int userId;
    private final int seat;
    private final Socket socket;
    private final OutputStream out;

    private final boolean pineapple;
    /** What the bot does on its Hold'em turn (47 row 60): 2 call, 4 all-in. */
    public volatile int action = 2;
    /** False: the bot leaves its Pineapple turns alone (to stand up on one). */
    public volatile boolean plays = true;
    /** Set once the room has answered the bot's entering. */
    public volatile boolean entered;
    /** What the bot's table has been sent. */
    public final java.util.List<Wire.Packet> heard = new java.util.concurrent.CopyOnWriteArrayList<>();

    public TableBot(int userId, int roomId, int roomPath, int seat, int buyIn, boolean pineapple) throws IOException {
        this.pineapple = pineapple;
        this.userId = userId;
        this.seat = seat;
        socket = new Socket(GameServer.HOST, GameServer.ROOM_PORT);
        out = socket.getOutputStream();
        setDaemon(true);
        send(pineapple ? 944 : 44, new Object[][]{{131, roomPath, 1}, {132, roomId, 1}, {60, 1, 0}, {61, 1, 0}, {180, "", 2}});
        if (buyIn > 0) { // a tournament seats its players itself
            send(45, new Object[][]{{60, 1, 0}, {61, seat, 0}, {130, roomPath, 1}, {131, roomId, 1}, {132, seat, 1}});
            send(57, new Object[][]{{60, seat, 0}, {130, buyIn, 1}, {131, roomPath, 1}, {132, roomId, 1}});
        }
        start();
    }

    private synchronized void send(int code, Object[][] rows) throws IOException {
        out.write(I366PickUtil.packAll(rows, code, userId));
        out.flush();
    }

    @Override
    public void run() {
        try {
            Wire.Packet p;
            while ((p = Wire.read(socket.getInputStream())) != null) {
                entered = true;
                heard.add(p);
                if (pineapple && plays && (p.code == 1030 || p.code == 1031 || p.code == 1033) && seat == field(p, "nextOperatorSeatId")) {
                    send(958, new Object[][]{{60, 1, 0}, {131, 0, 1}, {132, 0, 1}, {133, new int[]{-1}, 5}, {134, new int[]{0}, 5}});
                } else if (!pineapple && seat == field(p, "nextOperatorSeatId")) {
                    send(47, new Object[][]{{60, action, 0}, {131, 0, 1}, {132, 0, 1}, {133, 0, 1}});
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
    }

    /** The value of a named field in a reply package, or -2 when the reply has no such field. */
    static int field(Wire.Packet p, String name) {
        BaseCommData.BaseCommClassInfoCache info = BaseCommData.getCommClassInfoCache(p.code);
        if (info == null) return -2;
        for (int i = 0; i < info.fields.length; i++) {
            if (info.fields[i].getName().equalsIgnoreCase(name)) { // the cards of a street name it nextOperatorSeatID
                Object v = p.rows.get(info.columns[i].value());
                return v instanceof Number ? ((Number) v).intValue() : -2;
            }
        }
        return -2;
    }

    /** Stands up from its seat (45, action 2), in a hand or not. */
    public void standUp() throws IOException {
        send(45, new Object[][]{{60, 2, 0}, {61, seat, 0}});
    }

    public void close() throws IOException {
        socket.close();
    }
}
