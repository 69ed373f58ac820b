/*
 * Finds straights from cards grouped into number buckets. Runs of neighbouring non-empty buckets
 * are collected in cards, and the iterator expands each five-bucket window into combinations of
 * one card per bucket. checkCards must run before iterator(); cards is created when the first run
 * is found and cleared on the next check. Within a run, windows go from the highest down to
 * position 0 before the next run.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StraightTypeChecker extends AbstractCardTypeChecker {

    /**
     * Null until a run is stored, so the iterator checks for null before using it.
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
            if (cards != null && cards.size() > 0) {
                moveToRow(0);
                // Positions the iterator on the first window that has a pick, so hasNext can stay
                // a plain check.
                moveToNext();
            }
        }

        @Override
        public boolean hasNext() {
            if (mainIndex < 0 || mainIndex >= cards.size()) return false;
            return subIterator != null && subIterator.hasNext();
        }

        @Override
        public List<CardInfo> next() {
            List<CardInfo> tmp = subIterator.next();
            // Advancing right after each pick keeps the rule that the iterator sits on a window
            // with a pick or has mainIndex -1.
            moveToNext();
            return tmp;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("unsupported operation");
        }

        private void moveToNext() {
            // Windows with no valid pick (jokers used twice) are skipped.
            while (mainIndex >= 0 && !subIterator.hasNext()) {
                if (remainCount <= 0) {
                    // After window 0 of a run, the iterator moves to the next run; past the last
                    // run, moveToRow sets mainIndex to -1, which ends the loop.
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
            // The window starts at remainCount and spans five buckets, with one card chosen from
            // each.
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
            // Runs of five or more buckets are stored whole and the iterator slices them; e.g.
            // filled buckets 2..7 give a six-bucket run and two windows.
            if (endIndex - i >= 5) {
                addSubSequenceOfSameColor(list, i, endIndex);
            } else if (i == 0 && endIndex - i == 4 && list.get(i).size() > 0 && list.get(list.size() - 1).size() > 0) {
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
