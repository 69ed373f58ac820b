package stubserver.game;

import com.evsavel.starpoker.data.CommClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rooms of the game server stand-in, made by the HTTP stand-in's create requests and entered
 * over the room connection; ended rooms are kept for the records.
 */
public class Rooms {

    private static final Map<Integer, Room> rooms = new ConcurrentHashMap<Integer, Room>();
    /** Rooms dismissed or played out, with when they ended. */
    private static final Map<Room, Long> ended = new ConcurrentHashMap<Room, Long>();
    private static int nextId = 100001;

    public static synchronized Room create(int path, String name, int ownerId, int smallBlind, int ante,
                                           int seatCount, int gameMinutes) {
        int id = nextId++;
        Room r = new Room(id, path, name, ownerId, smallBlind, ante, seatCount, gameMinutes, id);
        rooms.put(id, r);
        return r;
    }

    public static Room get(int id) {
        return rooms.get(id);
    }

    static void remove(int id) {
        Room r = rooms.remove(id);
        if (r != null) ended.put(r, System.currentTimeMillis());
    }

    public static List<Room> all() {
        return new ArrayList<Room>(rooms.values());
    }

    /** Every room made, open or ended: the records read their hands. */
    public static List<Room> played() {
        List<Room> all = all();
        all.addAll(ended.keySet());
        return all;
    }

    /** The room with that id, open or ended, or null. */
    public static Room played(int id) {
        for (Room r : played()) {
            if (r.id == id) return r;
        }
        return null;
    }

    /** When the room was dismissed or played out (ms), 0 while it is open. */
    public static long endTime(Room r) {
        return ended.getOrDefault(r, 0L);
    }

    /** The jackpot a room's table shows, keyed as the jackpot requests key it: "0:club" for a club's room, else "2:room". */
    static String jackpotKey(Room r) {
        return "club".equals(r.settings.get("source")) ? "0:" + String.valueOf(r.settings.get("source_id")).replace("club_", "") : "2:" + r.id;
    }

    /**
     * Tells the tables showing that jackpot ("type:id") that its pool now holds money (1013), from the rooms' timer: the
     * callers hold ScreenRoutes' lock, and a room may ask ScreenRoutes under its own.
     */
    public static void jackpotChanged(String key, int money) {
        CommClasses.JackpotMoneyChange d = new CommClasses.JackpotMoneyChange();
        d.jackpotMoney = money;
        for (Room r : all()) {
            if (!key.equals(jackpotKey(r))) continue;
            Room.TIMER.execute(() -> {
                synchronized (r) {
                    r.broadcast(d);
                }
            });
        }
    }
}
