/*
 * Walks the Cartesian product of several Iterables of card lists, joining one list from each into
 * a single combined list, and yields only the combinations that the optional validator accepts.
 * The constructor primes the first accepted combination, hasNext only checks whether one is
 * waiting, and next hands it out before searching for the following one. The search turns the
 * iterators like an odometer, with the first iterable turning fastest. It restarts an exhausted
 * iterable by asking it for a fresh iterator, so every iterable must support repeated iteration.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:<br>
 * 根据Iterables生所有的组合情况。
 * 此Iterator的用途不限于为cardTypeChecker生成组合，需要的话可在list中添加其它类型的Iterable<List<T>>
 *
 */
public class CardSelectionCombinationIterator implements ICardTypeIterator {
    private List<Iterator<List<CardInfo>>> iterators = new LinkedList<Iterator<List<CardInfo>>>();
    private List<List<CardInfo>> lastCards = new LinkedList<List<CardInfo>>();
    private List<CardInfo> nextCardsSelection;
    private List<Iterable<List<CardInfo>>> iterableArr;
    /**
     * Cleared at the start when any iterable is empty, which makes the product empty; also cleared
     * once the search runs out.
     */
    private boolean hasMoreData;
    private ICardSequenceValidator validator;
    private int jokerSize;

    CardSelectionCombinationIterator(List<Iterable<List<CardInfo>>> iterables, ICardSequenceValidator validator,
            int jokerSize)
    {
        this.iterableArr = iterables;
        this.validator = validator;
        this.jokerSize = jokerSize;
        initIterators();
        moveToNextSelection();
    }

    @Override
    public boolean hasNext()
    {
        // A null candidate means the search is finished.
        return nextCardsSelection != null;
    }

    @Override
    public List<CardInfo> next()
    {
        // The result is taken before advancing, so the lookahead stays one step ahead of the
        // caller.
        List<CardInfo> result = nextCardsSelection;
        moveToNextSelection();
        return result;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("not supported!");
    }

    private void initIterators()
    {
        hasMoreData = true;
        for (Iterable<List<CardInfo>> iterable : iterableArr)
        {
            Iterator<List<CardInfo>> iterator = iterable.iterator();
            if (iterator.hasNext())
            {
                iterators.add(iterator);
            }
            else
            {
                // One empty factor empties the whole product, so no combination is ever produced.
                hasMoreData = false;
            }
        }
    }

    private List<CardInfo> getNextSelection()
    {
        if (!hasMoreData)
        {
            return null;
        }
        //try and search for next
        if (lastCards.size() == 0)
        {
            //first time, go through all lists
            for (Iterator<List<CardInfo>> ite : iterators)
            {
                lastCards.add(ite.next());
            }
            // On the first call each iterator gives its first list, e.g. a1 and b1 for the factors
            // [a1, a2] and [b1, b2].
            return collectLastCards();
        }
        else
        {
            //advance like an odometer: an exhausted iterator is restarted and the next one is advanced,
            //and when all of them are exhausted the search terminates.
            for (int i = 0; i < iterators.size(); i++)
            {
                // Trace for [a1, a2] and [b1, b2]: a1+b1, then a2+b1, then the first factor
                // restarts at a1 while the second moves to b2, giving a1+b2, then a2+b2; the next
                // call restarts both factors and returns null.
                if (iterators.get(i).hasNext())
                {
                    lastCards.set(i, iterators.get(i).next());
                    return collectLastCards();
                }
                else
                {
                    iterators.set(i, iterableArr.get(i).iterator());
                    lastCards.set(i, iterators.get(i).next());
                }
            }

            return null;
        }
    }

    private List<CardInfo> collectLastCards()
    {
        int total = 0;
        for (List<CardInfo> observed : lastCards)
        {
            total += observed.size();
        }

        List<CardInfo> result = new ArrayList<CardInfo>(total);

        for (List<CardInfo> observed : lastCards)
        {
            result.addAll(observed);
        }

        return result;
    }

    private void moveToNextSelection()
    {
        boolean verified = false;
        List<CardInfo> nextSequence = getNextSelection();
        // Rejected candidates are skipped until one passes or the search ends; a null validator
        // accepts every candidate.
        while (!verified)
        {
            if (nextSequence == null)
            {
                hasMoreData = false;
                break;
            }
            if (validator == null || validator.validateCardSequence(nextSequence))
            {
                verified = true;
                break;
            }
            else
            {
                nextSequence = getNextSelection();
            }
        }

        nextCardsSelection = nextSequence;
    }

}
