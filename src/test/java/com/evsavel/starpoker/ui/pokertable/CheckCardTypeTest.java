package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hold'em hand types of 7 cards (0-51, suit card/13, rank card%13 with 12 the ace). */
public class CheckCardTypeTest {

    @Test
    public void ranksMadeHands() {
        // diamonds 10-A plus two small clubs
        assertEquals(1, CheckCardType.checkCardsType(new int[]{8, 9, 10, 11, 12, 13, 14}));
        // steel wheel: diamond A-2-3-4-5
        assertEquals(2, CheckCardType.checkCardsType(new int[]{12, 0, 1, 2, 3, 20, 40}));
        // four 2s
        assertEquals(3, CheckCardType.checkCardsType(new int[]{0, 13, 26, 39, 5, 20, 44}));
        // two trips make a full house
        assertEquals(4, CheckCardType.checkCardsType(new int[]{0, 13, 26, 1, 14, 27, 5}));
        // five diamonds with no run
        assertEquals(5, CheckCardType.checkCardsType(new int[]{0, 2, 4, 6, 9, 20, 40}));
        // three pairs are two pairs
        assertEquals(8, CheckCardType.checkCardsType(new int[]{0, 13, 1, 14, 2, 15, 30}));
        assertEquals(9, CheckCardType.checkCardsType(new int[]{0, 13, 3, 18, 33}));
        assertEquals(10, CheckCardType.checkCardsType(new int[]{0, 15, 30, 45, 11}));
    }

    @Test
    public void wheelStraights() {
        // A-2-3-4-5 off suit is a straight, also with a 6 and 7 above it (the higher run wins)
        assertEquals(6, CheckCardType.checkCardsType(new int[]{12, 13, 27, 41, 3}));
        assertEquals(6, CheckCardType.checkCardsType(new int[]{12, 0, 1, 2, 16, 30, 44}));
        // short deck: A-6-7-8-9 is a straight only in the short deck variant
        int[] shortWheel = {25, 4, 18, 32, 46, 11, 36};
        assertEquals(6, CheckCardType.checkCardsType(shortWheel, 1));
        assertEquals(10, CheckCardType.checkCardsType(shortWheel));
        // A-2-3-4 and a 6: no straight
        assertEquals(10, CheckCardType.checkCardsType(new int[]{12, 13, 27, 41, 4}));
    }
}
