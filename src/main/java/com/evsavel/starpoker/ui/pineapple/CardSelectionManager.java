/*
 * Keeps one hand-type checker per CardType, plus a live iterator over the card groups each checker
 * found, so callers can step through candidate groups type by type. Checkers are registered with
 * addCardChecker. initChecker or getCardType then runs every checker over a set of cards and gives
 * each type a fresh iterator. hasNext and next read one type's iterator, and the reset methods
 * rewind iterators without checking the cards again. getCardType tests the types from strongest to
 * weakest and returns the first one that has any match.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.algorithm.AbstractCardTypeChecker;
import com.evsavel.starpoker.algorithm.CardInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 管理牌型
 * @packageName: com.evsavel.starpoker.ui.pineapple
 */
public class CardSelectionManager {

    /**
     * One entry per type; adding a checker for a type that is already present replaces both its
     * checker and its iterator.
     */
    private HashMap<CardType, CardSelectionItem> itemMap = new HashMap<>();

    public enum CardType {
        OnePair,
        TwoPair,
        ThreeOfAKind,
        Straight,
        Flush,
        FullHouse,
        FourOfAKind,
        StraightFlush,
        RoyalStraightFlush
    }

    /**
     * Pairs a checker with the iterator currently walking its results; the iterator is null until
     * the iterators are reset after a check.
     */
    public static class CardSelectionItem {
        Iterator<List<CardInfo>> iterator;
        AbstractCardTypeChecker checker;
    }


    /**
     * 添加新的{@link AbstractCardTypeChecker}
     *
     * @param type 新的{@link AbstractCardTypeChecker} 类型
     * @param checker 新的{@link AbstractCardTypeChecker}
     */
    public void addCardChecker(CardType type, AbstractCardTypeChecker checker) {
        // The new item has no iterator yet, so hasNext or next on this type throws
        // NullPointerException until initChecker or resetIterators runs.
        CardSelectionItem item = new CardSelectionItem();
        item.checker = checker;
        itemMap.put(type, item);
    }

    /**
     * 初始化用户的单牌展示.
     * 这个操作必须在初始化完成全部的{@link AbstractCardTypeChecker}之后才可以调用
     *
     * @param cards 初始化的牌
     */
    public void initChecker(CardInfo[] cards) {
        for (CardSelectionItem item : itemMap.values()) {
            item.checker.checkCards(cards);
        }
        // Iterators are taken only after every checker has seen the cards, so each one walks the
        // new results.
        resetIterators();
    }

    public void resetIterators() {
        for (CardSelectionItem item : itemMap.values()) {
            item.iterator = item.checker.iterator();
        }
    }

    /**
     * 当前的{@link AbstractCardTypeChecker#iterator()}
     * 指向的{@link AbstractCardTypeChecker}的迭代是否完成
     *
     * @param type 特定类型的牌型
     * @return 该类型的{@link AbstractCardTypeChecker#iterator()}是否还有下一个元素
     */
    public boolean hasNext(CardType type) {
        // If no checker is registered for the type, get returns null and this throws
        // NullPointerException.
        return itemMap.get(type).iterator.hasNext();
    }

    /**
     * @param type 特定类型的牌型
     * @return 后续一个牌型的全部{@link com.evsavel.starpoker.algorithm.CardInfo}
     */
    public List<CardInfo> next(CardType type) {
        return itemMap.get(type).iterator.next();
    }

    /**
     * 重置除指定类型以外的全部迭代器
     *
     * @param type 特定类型的牌型
     */
    public void resetIteratorsExcept(CardType type) {
        // Lets the caller keep its place in one type while every other type starts again from its
        // first group.
        for (CardType t : itemMap.keySet()) {
            if (t != type) {
                resetIterator(t);
            }
        }
    }

    /**
     * 重置指定类型的迭代器
     *
     * @param type 特定类型的牌型
     */
    public void resetIterator(CardType type) {
        CardSelectionItem item = itemMap.get(type);
        item.iterator = item.checker.iterator();
    }


    /**
     * 获取当前{ handIndices }的牌型
     *
     * 调用{@link CardSelectionManager#getCardType(int[] hands)} 会重置当前的{@code CardSelectionManager}
     *
     * @param handIndices 需要计算的数据
     * @return 当前牌组合的类型。或者有，或者无，不可能有重复的可能
     */
    public CardType getCardType(int[] handIndices) {
        // Builds one CardInfo per index. Any index above 51 makes the method return null before
        // any checker runs.
        CardInfo[] cardInfos = new CardInfo[handIndices.length];
        for (int i = 0; i < handIndices.length; i++) {
            cardInfos[i] = new CardInfo();
            if (handIndices[i] > 51) {
                return null;
            }
            cardInfos[i].setIndex(handIndices[i]);
        }
        // This replaces whatever the checkers held from initChecker, and resetIterators then
        // discards every iterator a caller was stepping through.
        for (CardSelectionItem item : itemMap.values()) {
            item.checker.checkCards(cardInfos);
        }
        resetIterators();

        // Order matters. With three kings and two fives, if the checkers also report the contained
        // three of a kind and pair, FullHouse is tested first and wins. Every type tested here
        // needs a registered checker, or hasNext throws.
        if (hasNext(CardType.RoyalStraightFlush)) {
            return CardType.RoyalStraightFlush;
        }
        if (hasNext(CardType.StraightFlush)) {
            return CardType.StraightFlush;
        }
        if (hasNext(CardType.FourOfAKind)) {
            return CardType.FourOfAKind;
        }
        if (hasNext(CardType.FullHouse)) {
            return CardType.FullHouse;
        }
        if (hasNext(CardType.Flush)) {
            return CardType.Flush;
        }
        if (hasNext(CardType.Straight)) {
            return CardType.Straight;
        }
        if (hasNext(CardType.ThreeOfAKind)) {
            return CardType.ThreeOfAKind;
        }
        if (hasNext(CardType.TwoPair)) {
            return CardType.TwoPair;
        }
        if (hasNext(CardType.OnePair)) {
            return CardType.OnePair;
        }
        // Reached only when no checker found any group in these cards.
        return null;
    }

}
