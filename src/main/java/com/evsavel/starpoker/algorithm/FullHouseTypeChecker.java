/*
 * Builds full-house candidates. checkCards keeps every number bucket with at least two cards,
 * counting jokers. iterator pairs every two-card choice from a kept bucket with every three-card
 * choice from a bucket of three or more, and each combined list holds the two cards followed by
 * the three. The lists pass through a UniqueCardValidator, and because iterator reads
 * tempJokerCards, checkCards must be called first.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:<br>
 * 葫芦牌型checker
 * 从同数字的牌中选出2张一组与3张一组进行组合，并用UniqueCardValidator过滤掉重复使用同一张牌的组合。
 */
public class FullHouseTypeChecker extends AbstractCardTypeChecker
{
    private ArrayList<CardInfo[]> cardsBeyondTwo = new ArrayList<CardInfo[]>();

    public FullHouseTypeChecker()
    {
    }

    @Override
    public void checkCards(CardInfo[] cardArr)
    {
        cardsBeyondTwo.clear();

        //记录同样number的牌数量
        ArrayList<ArrayList<CardInfo>> sortedCardsByNumber = groupByNumber(cardArr);
        for (ArrayList<CardInfo> group : sortedCardsByNumber)
        {
            if (group.size() >= 2)
            {
                CardInfo[] cardsFourOfKind = group.toArray(EMPTY_CARD_ARR);
                // Inserting at the front reverses the order from 2 to A, so the highest number
                // comes first.
                cardsBeyondTwo.add(0, cardsFourOfKind);
            }
        }
    }

    @Override
    public Iterator<List<CardInfo>> iterator()
    {
        List<Iterable<List<CardInfo>>> iterableXXYYYList = new LinkedList<Iterable<List<CardInfo>>>();
        //用来记录所有的YYY组合
        List<Iterable<List<CardInfo>>> iterableYYYList = new LinkedList<Iterable<List<CardInfo>>>();
        List<Iterable<List<CardInfo>>> iterableYYList = new LinkedList<Iterable<List<CardInfo>>>();

        for (CardInfo[] number : cardsBeyondTwo)
        {
            //不管有多少张，凑成2张一组，放到一组：XXY
            iterableYYList.add(new SelectionIterable<CardInfo>(number, 2));
            //大于等于3张，则凑成3张一组，放到一组：XXXY
            if (number.length > 2)
            {
                iterableYYYList.add(new SelectionIterable<CardInfo>(number, 3));
            }
        }
        // The pair side comes first, so it turns fastest; if no bucket reaches three cards, the
        // triple side is empty and nothing is produced. Example: three kings and two fives give 3
        // + 1 = 4 pairs and 1 triple, so 4 candidates before validation.
        iterableXXYYYList.add(new IterableEnumerator<CardInfo>(iterableYYList));
        iterableXXYYYList.add(new IterableEnumerator<CardInfo>(iterableYYYList));

        ICardSequenceValidator validator = new UniqueCardValidator();
        return new CardSelectionCombinationIterator(iterableXXYYYList, validator, tempJokerCards.size());
    }
}
