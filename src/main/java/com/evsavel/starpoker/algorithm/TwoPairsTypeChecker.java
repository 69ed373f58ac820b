/*
 * Finds two-pair candidates. checkCards keeps the number groups holding at least two cards, and
 * each iterator walks every choice of two such groups, combining selections from both. The
 * selections are checked with UniqueCardValidator, the joker count is passed along, and pairs of
 * groups that yield nothing are skipped.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TwoPairsTypeChecker extends AbstractCardTypeChecker {

    /**
     * Groups of one number with at least two cards, rebuilt on each checkCards.
     */
    private ArrayList<ArrayList<CardInfo>> cardsMoreThanTwo = new ArrayList<>();

    @Override
    public void checkCards(CardInfo[] allCards) {
        cardsMoreThanTwo.clear();
        ArrayList<ArrayList<CardInfo>> list = groupByNumber(allCards);
        for (ArrayList<CardInfo> ls : list) {
            if (ls.size() >= 2) {
                cardsMoreThanTwo.add(ls);
            }
        }
    }

    @Override
    public Iterator<List<CardInfo>> iterator() {
        return new InnerIterator();
    }

    private class InnerIterator implements Iterator<List<CardInfo>> {

        Iterator<List<Iterable<List<CardInfo>>>> mainIterator;
        Iterator<List<CardInfo>> subIterator;

        InnerIterator() {
            List<Iterable<List<CardInfo>>> list = new LinkedList<>();
            for (ArrayList<CardInfo> item : cardsMoreThanTwo) {
                // Each group is wrapped as a size-2 selection, then mainIterator takes size-2
                // selections of those wrappers, one per pair of groups.
                list.add(new SelectionIterable(item, 2));
            }
            if (cardsMoreThanTwo.size() > 0) {
                mainIterator = new SelectionIterable<Iterable<List<CardInfo>>>(list, 2).iterator();
                // If mainIterator yields no pair of groups, subIterator stays null and hasNext
                // reports false.
                if (mainIterator.hasNext()) {
                    List<Iterable<List<CardInfo>>> ss = new ArrayList<>();
                    ss.addAll(mainIterator.next());
                    subIterator = new CardSelectionCombinationIterator(ss, new UniqueCardValidator(), tempJokerCards.size());
                    moveToNext();
                }
            }
        }

        @Override
        public boolean hasNext() {
            return subIterator != null && subIterator.hasNext();
        }

        @Override
        public List<CardInfo> next() {
            // moveToNext runs after every pick, so hasNext only needs to check the current
            // subIterator.
            List<CardInfo> tmp = subIterator.next();
            moveToNext();
            return tmp;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("unsupported operation");
        }

        private void moveToNext() {
            // Moves to the next pair of groups only once the current pair's selections are
            // exhausted, skipping pairs of groups with no valid pick.
            while (!subIterator.hasNext() && mainIterator.hasNext()) {
                List<Iterable<List<CardInfo>>> ss = new ArrayList<>();
                ss.addAll(mainIterator.next());
                subIterator = new CardSelectionCombinationIterator(ss, new UniqueCardValidator(), tempJokerCards.size());
            }
        }
    }

}
