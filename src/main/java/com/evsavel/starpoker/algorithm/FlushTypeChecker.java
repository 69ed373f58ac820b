package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:<br>
 * 同花色牌checker
 * 使用方法为
 * <pre>
 *     FlushTypeChecker checker = new FlushTypeChecker();
 *     checker.checkCards(cards);
 *     for (List&#60CardInfo&#62 seqCards : checker)
 *     {
 *          //do something ...
 *     }
 * </pre>
 */
public class FlushTypeChecker extends AbstractCardTypeChecker
{
    private ArrayList<ArrayList<CardInfo>> flushes = new ArrayList<ArrayList<CardInfo>>();

    @Override
    public void checkCards(CardInfo[] cardArr)
    {
        // Cleared so a second checkCards call drops earlier results.
        flushes.clear();
        //groupByColor sorts every group, so the groups added here are already sorted
        ArrayList<ArrayList<CardInfo>> groupedCards = groupByColor(cardArr);
        for (ArrayList<CardInfo> group : groupedCards)
        {
            // Group sizes include the jokers that groupByColor adds to every group, so 3 hearts
            // and 2 jokers qualify.
            if (group.size() >= 5)
            {
                flushes.add(group);
            }
        }
    }

    @Override
    public Iterator<List<CardInfo>> iterator()
    {
        List<Iterable<List<CardInfo>>> iterableList = new LinkedList<Iterable<List<CardInfo>>>();
        for (ArrayList<CardInfo> flGroup : flushes)
        {
            //5张
            iterableList.add(new SelectionIterable<CardInfo>(flGroup, 5));
        }

        IterableEnumerator<CardInfo> iterableEnumerator = new IterableEnumerator<CardInfo>(iterableList);
        return iterableEnumerator.iterator();
    }
}
