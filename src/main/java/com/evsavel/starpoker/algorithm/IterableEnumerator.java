/*
 * Chains several Iterables of lists into one, yielding every list of the first source, then every
 * list of the second, and so on. The sources are copied into a private list at construction. Each
 * iterator call returns a fresh, independent pass, which lets CardSelectionCombinationIterator
 * restart it.
 */
package com.evsavel.starpoker.algorithm;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:<br>
 *  用来将多个Iterable枚举成一个Iterable
 */
public class IterableEnumerator<T> implements Iterable<List<T>>
{
    private List<Iterable<List<T>>> iterableArr;

    IterableEnumerator(Iterable<Iterable<List<T>>> objects)
    {
        iterableArr = new LinkedList<Iterable<List<T>>>();
        iterableArr.clear();
        for (Iterable<List<T>> object : objects)
        {
            iterableArr.add(object);
        }
    }

    @Override
    public Iterator<List<T>> iterator()
    {
        return new InnerIterator();
    }

    private class InnerIterator implements Iterator<List<T>>
    {
        Iterator<Iterable<List<T>>> curIterator;
        Iterator<List<T>> realIterator;

        InnerIterator()
        {
            curIterator = iterableArr.iterator();
            // With no sources, realIterator stays null and hasNext reports false.
            if (curIterator.hasNext())
            {
                realIterator = curIterator.next().iterator();
            }
        }

        @Override
        public boolean hasNext()
        {
            // Reports true whenever another source remains, even when the current one is spent, so
            // every later source is expected to yield at least one list.
            if (curIterator == null || !curIterator.hasNext())
            {
                if (realIterator == null || !realIterator.hasNext())
                {
                    return false;
                }
            }

            return true;
        }

        @Override
        public List<T> next()
        {
            // When the current source is spent, the next source is opened and its first list is
            // returned.
            if (realIterator.hasNext())
            {
                return realIterator.next();
            }
            else
            {
                //move on to the next iterable
                realIterator = curIterator.next().iterator();
                return realIterator.next();
            }
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("can't remove!");
        }
    }
}
