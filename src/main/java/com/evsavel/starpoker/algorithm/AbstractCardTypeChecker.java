/*
 * Shared helpers for the card-type checkers. Each checker shown fills its state in checkCards and
 * then hands out candidate card lists through iterator, so checkCards must run first. groupByColor
 * and groupByNumber put the non-joker cards into buckets by color or by number. They then append
 * every joker to every bucket, so one joker object can sit in several buckets. Both grouping
 * methods also replace tempJokerCards with the jokers of the latest input, and subclasses read
 * that field later.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:<br>
 * 所有
 * TypeChecker的基类<br>
 * 给出如何处理joker牌、同花色牌、同数字牌的常用方法
 */
public abstract class AbstractCardTypeChecker implements Iterable<List<CardInfo>>
{
    /**
     * Zero-length array passed to toArray, so the returned array is sized by the list itself.
     */
    protected static CardInfo[] EMPTY_CARD_ARR = new CardInfo[0];
    /**
     * Jokers found by the most recent groupByColor or groupByNumber call; each call replaces the
     * list rather than adding to it.
     */
    protected List<CardInfo> tempJokerCards = new ArrayList<CardInfo>();

    /**
     * 做一份拷贝,并排序
     */
    ArrayList<CardInfo> sortCards(CardInfo[] cardArr, Comparator<CardInfo> comparator)
    {
        // The caller's array is left untouched; only this new list is sorted.
        ArrayList<CardInfo> handCards = new ArrayList<CardInfo>();
        handCards.addAll(Arrays.asList(cardArr));
        Collections.sort(handCards, comparator);

        return handCards;
    }

    /**
     * 对输入的牌按代表花色分组
     *
     * @return 4个ArrayList，依次代表方块、梅花、红桃、黑桃的牌集合
     */
    ArrayList<ArrayList<CardInfo>> groupByColor(CardInfo[] cardArr)
    {
        ArrayList<ArrayList<CardInfo>> cardsByColor = new ArrayList<ArrayList<CardInfo>>(CardInfo.CARD_COLOR_COUNT);
        //分组的第一步，使用4个空的集合
        for (int i = 0; i < CardInfo.CARD_COLOR_COUNT; i++)
        {
            cardsByColor.add(new ArrayList<CardInfo>(CardInfo.CARDS_SAME_COLOR));
        }

        List<CardInfo> commonCardList = getCommonCards(cardArr);
        tempJokerCards = getJokerCards(cardArr);
        for (CardInfo card : commonCardList)
        {
            int colorId = card.getColor();
            // Colors run from 0 to 3 (diamond, club, heart, spade), which matches the bucket order
            // built above.
            cardsByColor.get(colorId).add(card);
        }

        //分组的第三步添加jokers到每一组
        for (ArrayList<CardInfo> cardsWithSameColor : cardsByColor)
        {
            // Every bucket gets the same joker objects, e.g. two jokers and three spades give a
            // spade bucket of five.
            cardsWithSameColor.addAll(tempJokerCards);
        }

        //每一组排序
        for (int i = 0; i < CardInfo.CARD_COLOR_COUNT; i++)
        {
            // Sorting by index puts the real cards of one color in rising number order; jokers
            // land wherever their own index places them.
            Collections.sort(cardsByColor.get(i), new CardInfo.ComparatorByIndex());
        }

        return cardsByColor;
    }

    /**
     * 对输入的牌按数字分组
     *
     * @return 13个ArrayList，依次代表2,3,4,5,6,7,8,9,10,J,Q,K,A的牌集合
     */
    ArrayList<ArrayList<CardInfo>> groupByNumber(CardInfo[] cardArr)
    {
        ArrayList<ArrayList<CardInfo>> cardsByNumber = new ArrayList<ArrayList<CardInfo>>(CardInfo.CARDS_SAME_COLOR);
        //分组的第一步，使用13个空的集合
        for (int i = 0; i < CardInfo.CARDS_SAME_COLOR; i++)
        {
            cardsByNumber.add(new ArrayList<CardInfo>());
        }

        //分组的第二步，按数字放入对应的集合
        tempJokerCards = getJokerCards(cardArr);
        List<CardInfo> commonCardList = getCommonCards(cardArr);
        for (CardInfo card : commonCardList)
        {
            int number = card.getNumber();
            // Numbers run from 0 (card 2) to 12 (ace), so bucket 12 holds the aces.
            cardsByNumber.get(number).add(card);
        }

        //分组的第三步添加jokers到每一组
        for (ArrayList<CardInfo> cardsWithSameNumber : cardsByNumber)
        {
            // Unlike groupByColor, these buckets are not sorted: real cards keep their input order
            // and the jokers follow them.
            cardsWithSameNumber.addAll(tempJokerCards);
        }

        return cardsByNumber;
    }

    abstract public void checkCards(CardInfo[] cardArr);

    List<CardInfo> getJokerCards(CardInfo... cardArr)
    {
        List<CardInfo> result = new ArrayList<CardInfo>();
        for (CardInfo cardInfo : cardArr)
        {
            if (cardInfo.isJoker())
            {
                result.add(cardInfo);
            }
        }
        return result;
    }

    List<CardInfo> getCommonCards(CardInfo... cardArr)
    {
        List<CardInfo> result = new ArrayList<CardInfo>();
        for (CardInfo cardInfo : cardArr)
        {
            if (!cardInfo.isJoker())
            {
                result.add(cardInfo);
            }
        }
        return result;
    }
}
