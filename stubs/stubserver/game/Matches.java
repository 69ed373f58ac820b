package stubserver.game;

import com.evsavel.starpoker.data.CommClasses;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The game server stand-in's part in tournaments and sit-and-goes (not the real service): a tournament
 * starts at its start time and its entrants are reminded then (MttRemindCtrl, 1020); the players signed up
 * for a sit-and-go are reminded when it fills and starts (SngNoticeRemind, 1045). A match's prize pool is
 * the sign-up fees paid, shared by the split the sit-and-go lobby and create screen show.
 */
public class Matches {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-match-timer");
        t.setDaemon(true);
        return t;
    });

    /**
     * At its start time (seconds, as the create screen sends it) the tournament in room tells its table it
     * starts (1021), seats its entrants with startChips and starts, and each entrant is reminded (mttType:
     * its table size, as created).
     */
    public static void startAt(final Room room, long startSeconds, final int startChips, final int mttType) {
        TIMER.schedule(() -> {
            synchronized (room) {
                if (Rooms.get(room.id) != room || room.isStarted()) return;
                room.broadcast(new CommClasses.MttRoomStartGame());
                room.startSitAndGo(startChips);
            }
            CommClasses.MttRemindCtrl r = new CommClasses.MttRemindCtrl();
            r.ip = GameServer.HOST;
            r.mttId = room.id;
            r.mttName = room.name;
            r.mttType = mttType;
            for (int id : room.applicants) GameServer.pushToUser(id, r);
        }, Math.max(0, startSeconds * 1000 - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    /** Reminds the players signed up for a sit-and-go that it has started (type 4: enter it), but the one whose sign-up filled it. */
    static void sitAndGoStarted(Room room, int filledBy) {
        CommClasses.SngNoticeRemind r = new CommClasses.SngNoticeRemind();
        r.ip = GameServer.HOST;
        r.port = GameServer.ROOM_PORT;
        r.sngId = room.id;
        r.sngName = room.name;
        r.type = 4;
        for (int id : room.applicants) {
            if (id != filledBy) GameServer.pushToUser(id, r);
        }
    }

    /**
     * The prizes by place of a pool shared among players as the sit-and-go screens show it: all to the
     * winner with two players, 60% and 40% up to six, else 50%, 30% and 20%; what division leaves goes to the first.
     */
    public static int[] prizes(int pool, int players) {
        int[] percents = players <= 2 ? new int[] {100} : players <= 6 ? new int[] {60, 40} : new int[] {50, 30, 20};
        int[] prizes = new int[percents.length];
        int paid = 0;
        for (int i = 0; i < percents.length; i++) paid += prizes[i] = pool * percents[i] / 100;
        prizes[0] += pool - paid;
        return prizes;
    }

    /** A tournament's prize pool: its sign-up fee (registerFee) for each entrant. */
    static int mttPool(Room room) {
        return (Integer) room.settings.getOrDefault("register_fee", 0) * room.applicants.size();
    }

    /** A tournament's prizes by place. */
    static int[] mttPrizes(Room room) {
        return prizes(mttPool(room), room.applicants.size());
    }
}
