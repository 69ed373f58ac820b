package stubserver.game;

import com.evsavel.starpoker.data.CommClasses;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rooms of the game server stand-in, made by the HTTP stand-in's create requests and entered
 * over the room connection.
 */
public class Rooms {

    private static final Map<Integer, Room> rooms = new ConcurrentHashMap<Integer, Room>();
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
        rooms.remove(id);
    }

    public static List<Room> all() {
        return new ArrayList<Room>(rooms.values());
    }

    /** The jackpot a room's table shows, keyed as the jackpot requests key it: "0:club" for a club's room, else "2:room". */
    static String jackpotKey(Room r) {
        return "club".equals(r.settings.get("source")) ? "0:" + String.valueOf(r.settings.get("source_id")).replace("club_", "") : "2:" + r.id;
    }

    /** Tells the tables showing that jackpot ("type:id") that its pool now holds money (1013). */
    public static void jackpotChanged(String key, int money) {
        CommClasses.JackpotMoneyChange d = new CommClasses.JackpotMoneyChange();
        d.jackpotMoney = money;
        for (Room r : all()) {
            if (!key.equals(jackpotKey(r))) continue;
            synchronized (r) {
                r.broadcast(d);
            }
        }
    }
}
