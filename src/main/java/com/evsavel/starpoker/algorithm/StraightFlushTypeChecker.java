/*
 * Finds straight flushes in a hand. The non-joker cards are split into colour groups, and each
 * group is scanned for runs of consecutive cards. When jokers are present, each group is also
 * scanned for short spans whose gaps the jokers could fill. checkCards must run before iterator(),
 * because it rebuilds the lists and the joker fields read by the helpers. StraightFlushIterator
 * cuts the natural runs into five-card windows and places them at the front of
 * jokerStraightFlushes, so iteration yields windows without jokers before joker candidates.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class StraightFlushTypeChecker extends AbstractCardTypeChecker {

    /**
     * Whole runs of consecutive same-colour cards, which may be longer than five;
     * StraightFlushIterator slices them into windows.
     */
    private ArrayList<List<CardInfo>> straightFlushes = new ArrayList<>();
    /**
     * The list exposed by iterator(): five-card windows from straightFlushes first, then
     * candidates made of real cards followed by every joker.
     */
    private ArrayList<List<CardInfo>> jokerStraightFlushes = new ArrayList<>();

    @Override
    public void checkCards(CardInfo[] allCards) {

        straightFlushes.clear();
        jokerStraightFlushes.clear();

        List<CardInfo> commonCards = getCommonCards(allCards);

        // group by color
        CardInfo[] cards = new CardInfo[commonCards.size()];
        commonCards.toArray(cards);
        ArrayList<ArrayList<CardInfo>> groups = groupByColor(cards);

        // process each group begin
        jokerCards = getJokerCards(allCards);
        jokerSize = jokerCards.size();
        for (ArrayList<CardInfo> list : groups) {
            processCardsOfSameColor(list);
        }

        if (jokerSize > 0) {
            for (ArrayList<CardInfo> list : groups) {
                processCardsOfSameColorJoker(list);
            }
        }

        // Each window is inserted at index 0, which reverses the iterator's order and keeps the
        // windows ahead of the joker candidates; e.g. a six-card run is iterated as 1..5 then 0..4
        // and is stored as 0..4, 1..5.
        StraightFlushIterator tempIter = new StraightFlushIterator();
        while (tempIter.hasNext()) {
            jokerStraightFlushes.add(0, tempIter.next());
        }
    }

    /**
     * Joker cards of the current hand and their count; checkCards sets them before any group is
     * processed, and only the joker helpers read them.
     */
    List<CardInfo> jokerCards;
    int jokerSize;

    private void processCardsOfSameColorJoker(ArrayList<CardInfo> list) {
        int len = list.size();
        for (int i = 0; i < len; i++) {
            int currMinIndex = list.get(i).getIndex();
            // A window holds 5 - jokerSize real cards and the jokers stand in for the rest; once a
            // window runs past the end, every later start would too, so the method returns. E.g.
            // with one joker, i = 0 gives lastCardIndex 3, a four-card window.
            int lastCardIndex = i + 4 - jokerSize;
            if (lastCardIndex > list.size() - 1) return;
            int currMaxIndex = list.get(lastCardIndex).getIndex();

            // check condition: number 12 wraps around before the lowest cards, jokers filling the gaps
            if (i == 0 && list.get(i).getNumber() <= 0 + jokerSize &&
                    list.get(list.size() - 1).getNumber() == 12 &&
                    list.get(lastCardIndex - 1).getNumber() <= 3) {
                // Wrap case: the card numbered 12 goes in front of the lowest 4 - jokerSize cards,
                // so with one joker, numbers 12, 0, 2, 3 plus the joker form a candidate.
                ArrayList<CardInfo> o = new ArrayList<CardInfo>(lastCardIndex - i + 2);
                o.addAll(list.subList(i, lastCardIndex));
                o.add(0, list.get(list.size() - 1));
                addSubSequenceOfSameColorJoker(o);
            }

            // The window's index span must fit within five positions so the jokers can fill the
            // gaps; e.g. indices 2, 3, 5, 6 span 4 and pass with one joker.
            if (currMaxIndex - currMinIndex <= 4) {
                ArrayList<CardInfo> o = new ArrayList<>();
                o.addAll(list.subList(i, lastCardIndex + 1));
                // check maxIndex in [currMinIndex, currMinIndex + 4]
                addSubSequenceOfSameColorJoker(o);
            }
        }
    }

    private void addSubSequenceOfSameColorJoker(ArrayList<CardInfo> list) {
        if (jokerSize > 0) {
            list.addAll(jokerCards);
        }
        jokerStraightFlushes.add(list);
    }

    @Override
    public Iterator<List<CardInfo>> iterator() {
        return jokerStraightFlushes.iterator();
    }

    private void processCardsOfSameColor(ArrayList<CardInfo> list) {
        final int len = list.size();
        if (len == 13) {
            // 牌面数字从小到大分布
            addSubSequenceOfSameColor(list, 0, len);
            return;
        }
        //  none-dup number
        for (int i = 0; i < len; ) {
            // A run is a stretch whose getIndex rises by exactly one per position; e.g. indices 3,
            // 4, 5, 6, 7, 9 give a run of five from position 0, then the lone 9 is skipped.
            int seqStartIndex = list.get(i).getIndex();
            int endIndex = i + 1;
            while (endIndex < len && list.get(endIndex).getIndex() - seqStartIndex == endIndex - i) {
                ++endIndex;
            }
            if (endIndex - i >= 1 + 4) {
                addSubSequenceOfSameColor(list, i, endIndex);
            } else if (i == 0 && endIndex - i == 1 + 3 && list.get(i).getNumber() == 0 && list.get(list.size() - 1).getNumber() == 12) {
                // condition: number 12 wraps around before number 0
                addSubSequenceOfSameColor(list, i, endIndex);
            }
            i = endIndex;
        }
    }

    private void addSubSequenceOfSameColor(ArrayList<CardInfo> list, int start, int end) {
        ArrayList<CardInfo> o = new ArrayList<CardInfo>(end - start + 2);
        o.addAll(list.subList(start, end));
        // When the group starts at number 0 and ends at 12, the 12 card is prepended, so a
        // four-card run 0..3 becomes a five-card wrapped straight.
        if (start == 0 && list.get(start).getNumber() == 0 && list.get(list.size() - 1).getNumber() == 12) {
            o.add(0, list.get(list.size() - 1));
        }
        straightFlushes.add(o);
    }


    private class StraightFlushIterator implements ICardTypeIterator {

        int mainArrayIndex = -1;

        int arrayIndex = -1;

        StraightFlushIterator() {
            if (straightFlushes.size() > 0) {
                mainArrayIndex = 0;
                // Starts at the highest five-card window of the first run and moves toward
                // position 0 before going on to the next run.
                arrayIndex = straightFlushes.get(mainArrayIndex).size() - 5;
            }
        }

        @Override
        public boolean hasNext() {
            return mainArrayIndex != -1;
        }

        @Override
        public List<CardInfo> next() {
            if (mainArrayIndex == -1) throw new NoSuchElementException("enumeration end");
            List<CardInfo> list = straightFlushes.get(mainArrayIndex).subList(arrayIndex, arrayIndex + 5);
            moveToNextIteration();

            CardInfo[] tmp = new CardInfo[list.size()];
            list.toArray(tmp);
            List<CardInfo> jokers = getJokerCards(tmp);
            // A window holding more jokers than tempJokerCards allows is skipped by recursing to
            // the following window.
            if (jokers.size() > tempJokerCards.size()) return next();
            return list;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove not supported!");
        }

        private void moveToNextIteration() {
            if (mainArrayIndex == -1) {
                throw new IllegalStateException("can't move to next!");
            }
            --arrayIndex;
            if (arrayIndex >= 0) return;
            ++mainArrayIndex;
            if (mainArrayIndex >= straightFlushes.size()) {
                mainArrayIndex = -1;
            } else {
                arrayIndex = straightFlushes.get(mainArrayIndex).size() - 5;
            }
        }
    }

}
