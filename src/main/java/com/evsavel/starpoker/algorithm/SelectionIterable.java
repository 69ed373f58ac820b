/*
 * Enumerates every way to choose selectCount elements from a copied list, tracking the current
 * choice as a boolean mask. Each iterator starts with the last selectCount positions marked and
 * steps the mask until no marked position follows an unmarked one. Each call to next returns the
 * marked elements in list order. If selectCount exceeds the list size there are no choices.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SelectionIterable<T> implements Iterable<List<T>>
{
    private List<T> selectFrom;
    private int selectCount;

    SelectionIterable(T[] arr, int selectCount)
    {
        this(Arrays.<T>asList(arr), selectCount);
    }

    SelectionIterable(Collection<T> c, int selectCount)
    {
        selectFrom = new ArrayList<T>(c.size());
        selectFrom.addAll(c);
        this.selectCount = selectCount;
    }

    @Override
    public Iterator<List<T>> iterator()
    {
        return new CardSelectionIterator();
    }

    public class CardSelectionIterator implements Iterator<List<T>>
    {
        private boolean hasMoreElements;
        private boolean[] selectionMark;
        CardSelectionIterator()
        {
            if (selectFrom == null || selectCount > selectFrom.size())
            {
                hasMoreElements = false;
            }
            else
            {
                hasMoreElements = true;

                // With selectCount 0 the mask is all false, so exactly one empty list is returned.
                selectionMark = new boolean[selectFrom.size()];

                // Example: choosing two of four elements starts as F F T T.
                Arrays.fill(selectionMark, selectionMark.length - selectCount, selectionMark.length, true);
            }
        }

        @Override
        public boolean hasNext()
        {
            return hasMoreElements;
        }

        @Override
        public List<T> next()
        {
            if (!hasMoreElements)
            {
                throw new IllegalStateException("no more elements!");
            }

            ArrayList<T> result = new ArrayList<T>(selectCount);
            for (int i = 0; i < selectionMark.length; i++)
            {
                if (selectionMark[i])
                {
                    result.add(selectFrom.get(i));
                }
            }

            moveToNextIteration();

            return result;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("unsupported operation!");
        }

        // moves the first selected element that follows an unselected one a step to the left, and
        // packs the selected elements before it right behind it again
        private void moveToNextIteration()
        {
            // Trace for choosing two of four: FFTT, FTFT, TFFT, FTTF, TFTF, TTFF; after that no
            // marked position follows an unmarked one, so the iteration ends, having given all six
            // pairs.
            boolean seenFalse = false;
            for (int i = 0; i < selectionMark.length; i++)
            {
                if (seenFalse)
                {
                    if (selectionMark[i])
                    {
                        selectionMark[i-1] = true;
                        selectionMark[i] = false;
                        // lead counts the marked run at the start, which is every marked position
                        // before i; that run is refilled right behind i - 1. Example: T F F T
                        // becomes T F T F, then the leading T moves up behind it, giving F T T F.
                        int lead = 0;
                        while (lead < i - 1 && selectionMark[lead]) lead++;
                        Arrays.fill(selectionMark, 0, i - 1, false);
                        Arrays.fill(selectionMark, i - 1 - lead, i - 1, true);
                        return;
                    }
                }
                else
                {
                    seenFalse = !selectionMark[i];
                }
            }

            hasMoreElements = false;
        }
    }
}
