/*
 * Finds royal flushes in a copy of the cards sorted by index. For each ace it looks four places
 * back and keeps the five cards when that card is a 10 of the same color. The stored lists are
 * views into the sorted copy, and RoyalFlushIterator hands them out front to back.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RoyalFlushTypeChecker1 extends  AbstractCardTypeChecker
{
    private ArrayList<List<CardInfo>> royalFlushCards = new ArrayList<List<CardInfo>>();

    @Override
    public Iterator<List<CardInfo>> iterator()
    {
        return new RoyalFlushIterator();
    }

    public void checkCards(CardInfo[] cardArr)
    {
        royalFlushCards.clear();
        ArrayList<CardInfo> cards = sortCards(cardArr, new CardInfo.ComparatorByIndex());

        for (int i = 0; i < cards.size(); ++i)
        {
            if (cards.get(i).getNumber() == CardInfo.CARD_NUMBER_A)
            {
                int start = i-4;
                if (start < 0)
                {
                    continue;
                }
                if (cards.get(start).getColor() == cards.get(i).getColor()
                        && cards.get(start).getNumber() == CardInfo.CARD_NUMBER_10)
                {
                    // Example: with sorted indexes 34 to 38, 38 is the heart ace (38 / 13 = 2, 38
                    // % 13 = 12) and 34 the heart 10 (34 % 13 = 8), so the five are kept.
                    royalFlushCards.add(cards.subList(start, i+1));
                }
            }
        }
    }

    private class RoyalFlushIterator implements ICardTypeIterator
    {
        private int remaining = royalFlushCards.size();

        @Override
        public boolean hasNext()
        {
            return remaining != 0;
        }

        @Override
        public List<CardInfo> next()
        {
            if (remaining == 0)
            {
                throw new NoSuchElementException();
            }
            // remaining counts down from the size, so the positions returned are 0, 1, 2 and
            // onward.
            return royalFlushCards.get(royalFlushCards.size() - remaining--);
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("remove not supported!");
        }
    }
}
