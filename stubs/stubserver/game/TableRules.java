package stubserver.game;

/**
 * Stand-in (not the real game server): table requests of the game kinds beyond the Hold'em room
 * ({@link Room}), answered from a small state of their own.
 */
public class TableRules {

    /** Answers a room request of a kind kept here; false leaves it to {@link Room}. */
    static boolean handle(GameServer.Conn c, Wire.Packet p) {
        return false;
    }
}
