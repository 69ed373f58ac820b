/*
 * Collects royal-flush candidates for each color after grouping only the real cards by color. When
 * the top five cards of a color start at 10 or higher, those five are kept. If jokers are present,
 * the top (5 - jokers) cards of each color are tested the same way and all jokers are appended.
 * Lists without jokers are stored before lists with jokers, and iterator returns them in that
 * order.
 */
package com.evsavel.starpoker.algorithm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoyalFlushTypeChecker extends AbstractCardTypeChecker
{
    private ArrayList<List<CardInfo>> jokerStraightFlushes = new ArrayList<List<CardInfo>>();
    List<CardInfo> jokerCards;
    int jokerSize;

    @Override
    public void checkCards(CardInfo[] cardArr)
    {
        jokerStraightFlushes.clear();

        List<CardInfo> commonCards = getCommonCards(cardArr);
        CardInfo[] commonCardArr = new CardInfo[commonCards.size()];
        commonCards.toArray(commonCardArr);
        // The array holds no jokers, so the color groups contain real cards only and
        // tempJokerCards ends up empty.
        ArrayList<ArrayList<CardInfo>> colorSortedArrays = groupByColor(commonCardArr);

        jokerCards = getJokerCards(cardArr);
        jokerSize = jokerCards.size();

        for (ArrayList<CardInfo> arrayList : colorSortedArrays)
        {
            processCardsOfSameColor(arrayList);
        }

        if (jokerSize > 0)
        {
            for (ArrayList<CardInfo> arrayList : colorSortedArrays)
            {
                processCardsOfSameColorJoker(arrayList);
            }
        }
    }

    private void processCardsOfSameColorJoker(ArrayList<CardInfo> arrayList)
    {
        int lastIndex = arrayList.size() - 1;
        // each joker replaces one of the five cards
        int startIndex = lastIndex - 4 + jokerSize;
        if (startIndex < 0)
        {
            return;
        }
        // Example with one joker: hearts J, Q, K, A give lastIndex 3 and startIndex 0, J passes,
        // and the list becomes J, Q, K, A plus the joker. A full real royal flush with one joker
        // also yields J to A plus the joker here.
        if (arrayList.get(startIndex).getNumber() >= CardInfo.CARD_NUMBER_10)
        {
            ArrayList<CardInfo> candidate = new ArrayList<CardInfo>();
            candidate.addAll(arrayList.subList(startIndex, lastIndex + 1));
            addSubSequenceOfSameColorJoker(candidate);
        }
    }

    private void processCardsOfSameColor(ArrayList<CardInfo> arrayList)
    {
        int lastIndex = arrayList.size() - 1;
        int startIndex = lastIndex - 4;
        if (startIndex < 0)
        {
            return;
        }
        // The group is sorted by index, so when no index repeats, five cards starting at 10 or
        // higher can only be 10, J, Q, K, A.
        if (arrayList.get(startIndex).getNumber() >= CardInfo.CARD_NUMBER_10)
        {
            ArrayList<CardInfo> straightFlush = new ArrayList<CardInfo>();
            straightFlush.addAll(arrayList.subList(startIndex, lastIndex + 1));
            addSubSequenceOfSameColor(straightFlush);
        }
    }

    private void addSubSequenceOfSameColorJoker(ArrayList<CardInfo> workingSequence)
    {
        if (jokerSize > 0)
        {
            workingSequence.addAll(jokerCards);
        }
        jokerStraightFlushes.add(workingSequence);
    }

    private void addSubSequenceOfSameColor(ArrayList<CardInfo> workingSequence)
    {
        jokerStraightFlushes.add(workingSequence);
    }

    @Override
    public Iterator<List<CardInfo>> iterator()
    {
        return jokerStraightFlushes.iterator();
    }
}
