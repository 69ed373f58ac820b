package stubserver.game;

/**
 * Hold'em hand ranking of the game server stand-in: the best five of seven cards (0-51, suit
 * card/13, rank card%13 with 12 the ace) as a comparable score, its category on the client's scale
 * (1 royal flush .. 10 high card), and the five cards themselves.
 */
public class HandRank {

    /** Higher is better; in the short deck (36 cards, 6 to A) A-6-7-8-9 is the lowest straight and a flush beats a full house. */
    public static long score(byte[] seven, boolean shortDeck) {
        long best = -1;
        int n = seven.length;
        for (int a = 0; a < n; a++)
            for (int b = a + 1; b < n; b++) {
                byte[] five = new byte[5];
                int k = 0;
                for (int i = 0; i < n; i++) if (i != a && i != b) five[k++] = seven[i];
                best = Math.max(best, score5(five, shortDeck));
            }
        return best;
    }

    /** Omaha: the best of two hole cards with three board cards. */
    public static long omaha(byte[] hole, byte[] board) {
        byte[] at = omahaBest(hole, board);
        return score5(new byte[] {board[at[0]], board[at[1]], board[at[2]], hole[at[3] - 5], hole[at[4] - 5]});
    }

    /** Omaha's winCards: where the best hand's three board cards (0-4) and two hole cards (5-8) stand. */
    public static byte[] omahaBest(byte[] hole, byte[] board) {
        long best = -1;
        byte[] result = null;
        for (int a = 0; a < hole.length; a++)
            for (int b = a + 1; b < hole.length; b++)
                for (int x = 0; x < board.length; x++)
                    for (int y = x + 1; y < board.length; y++)
                        for (int z = y + 1; z < board.length; z++) {
                            long s = score5(new byte[] {hole[a], hole[b], board[x], board[y], board[z]});
                            if (s > best) {
                                best = s;
                                result = new byte[] {(byte) x, (byte) y, (byte) z, (byte) (a + 5), (byte) (b + 5)};
                            }
                        }
        return result;
    }

    /** Where the best five of the seven cards stand in them: the indexes the client reads in a win's winCards. */
    public static byte[] best(byte[] seven, boolean shortDeck) {
        long best = -1;
        byte[] result = null;
        for (int a = 0; a < seven.length; a++)
            for (int b = a + 1; b < seven.length; b++) {
                byte[] five = new byte[5], at = new byte[5];
                int k = 0;
                for (int i = 0; i < seven.length; i++) if (i != a && i != b) { at[k] = (byte) i; five[k++] = seven[i]; }
                long s = score5(five, shortDeck);
                if (s > best) {
                    best = s;
                    result = at;
                }
            }
        return result;
    }

    private static final int[] TYPE_OF_CATEGORY = {10, 9, 8, 7, 6, 5, 4, 3, 2};

    /** The client's card type: 1 royal flush, 2 straight flush ... 9 one pair, 10 high card. */
    public static int type(long score) {
        return type(score, false);
    }

    public static int type(long score, boolean shortDeck) {
        int category = (int) (score >> 20);
        if (shortDeck && (category == 5 || category == 6)) category = 11 - category; // its flush and full house change places
        if (category == 8 && ((score >> 16) & 0xf) == 12) return 1;
        return TYPE_OF_CATEGORY[category];
    }

    /** category (0 high card .. 8 straight flush) in bits 20+, then five ranks of 4 bits. */
    static long score5(byte[] five) {
        return score5(five, false);
    }

    static long score5(byte[] five, boolean shortDeck) {
        int low = shortDeck ? 4 : 0; // the lowest rank: a 6 in the short deck, where the ace is low below it
        int[] count = new int[13];
        boolean flush = true;
        for (int i = 0; i < 5; i++) {
            count[five[i] % 13]++;
            if (five[i] / 13 != five[0] / 13) flush = false;
        }
        int straightTop = -1;
        for (int top = 12; top >= 4 && straightTop < 0; top--) {
            if (count[top] == 1 && count[top - 1] == 1 && count[top - 2] == 1 && count[top - 3] == 1 && count[top - 4] == 1) {
                straightTop = top;
            }
        }
        if (straightTop < 0 && count[12] == 1 && count[low] == 1 && count[low + 1] == 1 && count[low + 2] == 1 && count[low + 3] == 1) {
            straightTop = low + 3;
        }
        int[] order = new int[5];
        int k = 0;
        for (int c = 4; c >= 1; c--)
            for (int r = 12; r >= 0; r--)
                if (count[r] == c) for (int j = 0; j < c; j++) order[k++] = r;
        int category;
        if (straightTop >= 0 && flush) category = 8;
        else if (count[order[0]] == 4) category = 7;
        else if (count[order[0]] == 3 && count[order[3]] == 2) category = shortDeck ? 5 : 6;
        else if (flush) category = shortDeck ? 6 : 5;
        else if (straightTop >= 0) category = 4;
        else if (count[order[0]] == 3) category = 3;
        else if (count[order[0]] == 2 && count[order[2]] == 2) category = 2;
        else if (count[order[0]] == 2) category = 1;
        else category = 0;
        if (straightTop >= 0) {
            for (int i = 0; i < 5; i++) order[i] = straightTop - i < low ? 12 : straightTop - i;
        }
        long s = category;
        for (int i = 0; i < 5; i++) s = (s << 4) | order[i];
        return s;
    }
}
