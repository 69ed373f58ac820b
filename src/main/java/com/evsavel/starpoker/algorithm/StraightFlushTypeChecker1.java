/*
 * Finds straight candidates from buckets of cards grouped by number. Runs of neighbouring
 * non-empty buckets are stored in cards, and the iterator turns each five-bucket window into card
 * combinations by picking one card per bucket. checkCards fills cards, which is created lazily and
 * cleared on reuse, and iterator() reads it. Within a run, windows are visited from the highest
 * down to position 0, then the next run follows.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StraightFlushTypeChecker1 extends AbstractCardTypeChecker {

    /**
     * One entry per stored run, each a list of number buckets; it stays null until a run is first
     * added.
     */
    ArrayList<ArrayList<ArrayList<CardInfo>>> cards;

    @Override
    public void checkCards(CardInfo[] allCards) {
        if (cards != null) {
            cards.clear();
        }
        ArrayList<ArrayList<CardInfo>> groups = groupByNumber(allCards);
        processCardsOfSameColor(groups);
    }

    @Override
    public Iterator<List<CardInfo>> iterator() {
        return new InnerIterator();
    }

    private class InnerIterator implements Iterator<List<CardInfo>> {

        private Iterator<List<CardInfo>> subIterator;

        private int mainIndex = -1;
        private int remainCount = -1;

        InnerIterator() {
            // When no run was ever stored, mainIndex stays -1 and hasNext returns false before it
            // touches the null cards.
            if (cards != null && cards.size() > 0) {
                moveToRow(0);
            }
        }

        @Override
        public boolean hasNext() {
            if (mainIndex < 0 || mainIndex >= cards.size()) return false;
            // Skips windows whose picks were all rejected until one has a pick or none remain.
            while (!subIterator.hasNext()) {
                moveToNext();
                if (mainIndex < 0) return false;
            }
            return true;
        }

        @Override
        public List<CardInfo> next() {
            // hasNext is called for its side effect: it advances to a window that still has a pick
            // before one is taken.
            hasNext();
            List<CardInfo> tmp = subIterator.next();
            moveToNext();
            return tmp;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("unsupported operation");
        }

        /**
         * Moves one step only, either to the next lower window of the run or to the next run once
         * window 0 is done; hasNext repeats it as needed.
         */
        private void moveToNext() {
            if (!subIterator.hasNext()) {
                if (remainCount <= 0) {
                    moveToRow(mainIndex + 1);
                } else {
                    moveToCol(--remainCount);
                }
            }
        }

        private void moveToRow(int toIndex) {
            mainIndex = toIndex;
            if (mainIndex >= cards.size()) {
                mainIndex = -1;
            } else {
                moveToCol(cards.get(mainIndex).size() - 5);
            }
        }

        private void moveToCol(int toIndex) {
            remainCount = toIndex;
            List<Iterable<List<CardInfo>>> ss = new LinkedList<>();
            // Each of the five buckets contributes a choice of one card, and the combination
            // iterator is given UniqueCardValidator and the joker count.
            for (int i = remainCount; i < remainCount + 5; i++) {
                ss.add(new SelectionIterable(cards.get(mainIndex).get(i), 1));
            }
            subIterator = new CardSelectionCombinationIterator(ss, new UniqueCardValidator(), tempJokerCards.size());
        }
    }

    private void processCardsOfSameColor(ArrayList<ArrayList<CardInfo>> list) {
        int size = list.size();
        int i = 0;
        for (; i < size; i++) {
            if (list.get(i).size() != 0) break;
        }

        if (i == size) return;

        while (i < size) {
            int endIndex = i + 1;
            while (endIndex < size && list.get(endIndex).size() > 0) {
                ++endIndex;
            }
            if (endIndex - i >= 5) {
                addSubSequenceOfSameColor(list, i, endIndex);
            } else if (i == 0 && endIndex - i == 4 && list.get(i).size() > 0 && list.get(list.size() - 1).size() > 0) {
                // Wrap case: four filled buckets from position 0 plus a filled last bucket, which
                // addSubSequenceOfSameColor puts in front to make five.
                addSubSequenceOfSameColor(list, i, endIndex);
            }

            i = endIndex;
        }
    }

    private void addSubSequenceOfSameColor(ArrayList<ArrayList<CardInfo>> list, int start, int end) {
        ArrayList<ArrayList<CardInfo>> o = new ArrayList<ArrayList<CardInfo>>(end - start + 2);
        o.addAll(list.subList(start, end));
        if (start == 0 && list.get(start).size() > 0 && list.get(list.size() - 1).size() > 0) {
            o.add(0, list.get(list.size() - 1));
        }
        if (cards == null) {
            cards = new ArrayList<ArrayList<ArrayList<CardInfo>>>();
        }
        cards.add(o);
    }

}
