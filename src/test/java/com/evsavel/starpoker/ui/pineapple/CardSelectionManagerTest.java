/*
 * Checks hand recognition in CardSelectionManager, with nine checkers registered from strongest to
 * weakest. Plain hands go to getCardType as card indices. Hands with jokers are built as CardInfo
 * arrays and loaded with initChecker, then each type is queried with hasNext and its combinations
 * taken with next. JUnit makes a new instance per test, so each test starts from a freshly
 * registered manager.
 */
package com.evsavel.starpoker.ui.pineapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsavel.starpoker.algorithm.CardInfo;
import com.evsavel.starpoker.algorithm.FlushTypeChecker;
import com.evsavel.starpoker.algorithm.FullHouseTypeChecker;
import com.evsavel.starpoker.algorithm.NOfAKindChecker;
import com.evsavel.starpoker.algorithm.RoyalFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightFlushTypeChecker;
import com.evsavel.starpoker.algorithm.StraightTypeChecker;
import com.evsavel.starpoker.algorithm.TwoPairsTypeChecker;
import com.evsavel.starpoker.ui.pineapple.CardSelectionManager.CardType;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

/** The Pineapple checkers as PineapplePokerLayer and PineappleFantasyLayer register them. */
public class CardSelectionManagerTest {

    private final CardSelectionManager manager = new CardSelectionManager();
    {
        // From strongest to weakest: a row such as 8 to 12 also fits the straight flush, flush and
        // straight checks, and the expected answer is the strongest of them.
        manager.addCardChecker(CardType.RoyalStraightFlush, new RoyalFlushTypeChecker());
        manager.addCardChecker(CardType.StraightFlush, new StraightFlushTypeChecker());
        manager.addCardChecker(CardType.FourOfAKind, new NOfAKindChecker(4));
        manager.addCardChecker(CardType.FullHouse, new FullHouseTypeChecker());
        manager.addCardChecker(CardType.Flush, new FlushTypeChecker());
        manager.addCardChecker(CardType.Straight, new StraightTypeChecker());
        manager.addCardChecker(CardType.ThreeOfAKind, new NOfAKindChecker(3));
        manager.addCardChecker(CardType.TwoPair, new TwoPairsTypeChecker());
        manager.addCardChecker(CardType.OnePair, new NOfAKindChecker(2));
    }

    private static CardInfo[] cards(int... indices) {
        // Indices below 52 are plain cards and the rest are set as joker indices, so one helper
        // builds mixed hands.
        CardInfo[] result = new CardInfo[indices.length];
        for (int i = 0; i < indices.length; i++) {
            result[i] = new CardInfo();
            if (indices[i] < 52) {
                result[i].setIndex(indices[i]);
            } else {
                result[i].setJokerIndex(indices[i]);
            }
        }
        return result;
    }

    @Test
    public void typesOfRowsWithoutJokers() {
        // As this file's comments bear out, index modulo 13 is the rank from 2 up to ace and index
        // divided by 13 is the suit: 8 to 12 are ten to ace of one suit.
        assertEquals(CardType.RoyalStraightFlush, manager.getCardType(new int[]{8, 9, 10, 11, 12}));
        // 12, then 0 to 3, is ace to five in one suit: a straight flush but not a royal one.
        assertEquals(CardType.StraightFlush, manager.getCardType(new int[]{12, 0, 1, 2, 3}));
        // Index 13 puts the 2 in another suit, which leaves a plain straight.
        assertEquals(CardType.Straight, manager.getCardType(new int[]{12, 13, 1, 2, 3}));
        // Three 2s (0, 13, 26) and two 3s (1, 14).
        assertEquals(CardType.FullHouse, manager.getCardType(new int[]{0, 13, 26, 1, 14}));
        assertEquals(CardType.TwoPair, manager.getCardType(new int[]{0, 13, 1, 14, 5}));
        // 25 and 12 are two aces; beside K, Q and J the repeated ace breaks the straight, which
        // leaves one pair.
        assertEquals(CardType.OnePair, manager.getCardType(new int[]{25, 12, 11, 10, 9}));
        // 2, 4, 6, 8 and 10 of mixed suits match no type, so the result is null.
        assertNull(manager.getCardType(new int[]{0, 2, 4, 6, 21}));
        // a joker index is not a plain card
        assertNull(manager.getCardType(new int[]{8, 9, 10, 11, 52}));
    }

    @Test
    public void jokersFillHands() {
        manager.initChecker(cards(8, 9, 10, 11, 52));
        assertTrue(manager.hasNext(CardType.RoyalStraightFlush));
        manager.initChecker(cards(0, 13, 26, 52, 5));
        assertTrue(manager.hasNext(CardType.FourOfAKind));
        manager.initChecker(cards(0, 13, 1, 14, 52));
        assertTrue(manager.hasNext(CardType.FullHouse));
        // 2-3-4 and two jokers: the highest windows need a joker twice and are skipped
        manager.initChecker(cards(0, 1, 2, 52, 53));
        assertTrue(manager.hasNext(CardType.Straight));
        // next returns the five cards of the found straight, all of them distinct.
        assertEquals(5, new HashSet<>(manager.next(CardType.Straight)).size());
        // 2, 7, Q, K and a joker make no straight and no two pairs
        manager.initChecker(cards(0, 18, 36, 50, 52));
        assertFalse(manager.hasNext(CardType.Straight));
        assertFalse(manager.hasNext(CardType.TwoPair));
        assertTrue(manager.hasNext(CardType.OnePair));
    }

    @Test
    public void aJokerDoesNotBridgeAGapAroundTheAce() {
        // diamond 3, 4, 6, A and a joker: A-3-4-6 is no straight flush
        manager.initChecker(cards(1, 2, 4, 12, 52));
        assertFalse(manager.hasNext(CardType.StraightFlush));
    }

    @Test
    public void recommendationsCycleThroughEveryCombination() {
        // four 2s hold six different pairs
        manager.initChecker(cards(0, 13, 26, 39));
        HashSet<List<CardInfo>> pairs = new HashSet<>();
        // Each next moves on to a further combination until hasNext turns false; the set drops
        // repeats, and four cards give C(4,2) = 6 pairs.
        while (manager.hasNext(CardType.OnePair)) {
            pairs.add(manager.next(CardType.OnePair));
        }
        assertEquals(6, pairs.size());
    }
}
