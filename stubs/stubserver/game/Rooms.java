package stubserver.game;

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
}
