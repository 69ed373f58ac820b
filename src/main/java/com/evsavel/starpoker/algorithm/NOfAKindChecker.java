/*
 * Finds N-of-a-kind candidates. checkCards keeps each number bucket that holds at least N cards,
 * and iterator chains every N-card choice from those buckets, highest number first. Since jokers
 * are added to every bucket, they count toward N for any number.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:<br>
 * N相同牌数牌checker
 */
public class NOfAKindChecker extends AbstractCardTypeChecker
{
    private int sameNumberCount;

    //每一组是至少有N张同数字的牌
    private ArrayList<ArrayList<CardInfo>> cardsMoreThanN = new ArrayList<ArrayList<CardInfo>>();

    public NOfAKindChecker(int n)
    {
        sameNumberCount = n;
    }

    @Override
    public void checkCards(CardInfo[] cardArr)
    {
        cardsMoreThanN.clear();

        //记录同样number的牌数量
        ArrayList<ArrayList<CardInfo>> sortedCardsByNumberArr = groupByNumber(cardArr);
        for (ArrayList<CardInfo> integerArrayListEntry : sortedCardsByNumberArr)
        {
            if (integerArrayListEntry.size() >= sameNumberCount)
            {
                // Example with one joker and N = 2: a single 7 plus the joker makes a bucket of
                // two and qualifies. Inserting at index 0 puts aces ahead of twos.
                cardsMoreThanN.add(0, integerArrayListEntry);
            }
        }
    }

    @Override
    public Iterator<List<CardInfo>> iterator()
    {
        List<Iterable<List<CardInfo>>> iterablesList = new LinkedList<Iterable<List<CardInfo>>>();
        for (ArrayList<CardInfo> cardArr : cardsMoreThanN)
        {
            // Three sevens with N = 2 give three pairs.
            iterablesList.add(new SelectionIterable<CardInfo>(cardArr, sameNumberCount));
        }

        IterableEnumerator<CardInfo> iterableEnumerator = new IterableEnumerator<CardInfo>(iterablesList);
        return iterableEnumerator.iterator();
    }
}
