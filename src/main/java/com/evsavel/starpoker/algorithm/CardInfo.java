/*
 * One playing card backed by an index from 0 to 51, from which setIndex derives the color (index /
 * 13) and the number (index % 13), while setJokerIndex marks a joker instead. Equality looks only
 * at the index, and the three comparators order cards by index, by number or by color for sorting
 * and grouping.
 */
package com.evsavel.starpoker.algorithm;

import java.security.InvalidParameterException;
import java.util.Comparator;

/**
 * Description:<br>
 * 每张牌用一个Object表示
 */
public class CardInfo
{
    public static final int CARD_COLOR_JOKER = -1;

    public static final int CARD_COLOR_DIAMOND = 0;
    public static final int CARD_COLOR_CLUB = 1;
    public static final int CARD_COLOR_HEART = 2;
    public static final int CARD_COLOR_SPADE = 3;

    public static final int CARD_NUMBER_JOKER = -1;
    public static final int CARD_NUMBER_2 = 0;
    public static final int CARD_NUMBER_3 = 1;
    public static final int CARD_NUMBER_4 = 2;
    public static final int CARD_NUMBER_5 = 3;
    public static final int CARD_NUMBER_6 = 4;
    public static final int CARD_NUMBER_7 = 5;
    public static final int CARD_NUMBER_8 = 6;
    public static final int CARD_NUMBER_9 = 7;
    public static final int CARD_NUMBER_10 = 8;
    public static final int CARD_NUMBER_J = 9;
    public static final int CARD_NUMBER_Q = 10;
    public static final int CARD_NUMBER_K = 11;
    public static final int CARD_NUMBER_A = 12;

    public static final int CARD_COLOR_COUNT = 4;

    /**
     * 4 * 3 + 1 = 13, the count of numbers per color and the bucket count used when grouping by
     * number.
     */
    public static final int CARDS_SAME_COLOR = CARD_COLOR_COUNT * 3 + 1;

    /**
     * index：
     * 0-12: 方块 2-A
     * 13-25: 梅花 2-A
     * 26-38: 红桃 2-A
     * 39-51: 黑桃 2-A
     */
    private int index;
    /**
     * 0 for card 2 up to 12 for the ace, as in the CARD_NUMBER constants.
     */
    private int number;
    /**
     * 0 to 3 as in the CARD_COLOR constants; used to index the colors array.
     */
    private int color;
    private boolean isJoker;
    final String[] colors = {"D", "C", "H", "S",};

    public boolean isJoker()
    {
        return isJoker;
    }

    public boolean equals(Object card)
    {
        // A joker and a real card with the same index compare equal, since only the index is
        // checked.
        return card instanceof CardInfo && ((CardInfo) card).index == this.index;
    }

    public String toString()
    {
        return "(i:" + this.index + " " + this.getColorString() + this.getNumberString() + ")";
    }

    public void setIndex(int i)
    {
        if(i<0||i>51)
        {
            throw new InvalidParameterException("index out of range");
        }
        this.index = i;
        // Example: index 27 gives color 27 / 13 = 2 (heart) and number 27 % 13 = 1 (card 3).
        this.color = i/13;
        this.number = i%13;
        this.isJoker = false;
    }

    public void setJokerIndex(int i)
    {
        // Color and number are left as they were, so a joker keeps whatever those fields held
        // before, which is zero on a fresh object.
        this.index = i;
        this.isJoker = true;
    }

    public int getIndex()
    {
        return index;
    }

    public int getColor()
    {
        return color;
    }

    public String getColorString()
    {
        return colors[getColor()];
    }

    public int getNumber()
    {
        return number;
    }

    public String getNumberString()
    {
        String result;
        if (getNumber() < CARD_NUMBER_J)
        {
            // number 0 stands for the card "2"
            result = "" + (getNumber() + 2);
        }
        else
        {
            String[] extension = {"J", "Q", "K", "A"};
            // Example: number 12 gives extension[12 - 9] = "A", while number 8 takes the branch
            // above and gives 8 + 2 = "10".
            result = extension[getNumber() - CARD_NUMBER_J];
        }
        return result;
    }

    public static class ComparatorByIndex implements Comparator<CardInfo>
    {
        @Override
        public int compare(CardInfo card1, CardInfo card2)
        {
            // Ascending by index, which for real cards means by color first and then by number.
            return card1.index - card2.index;
        }
    }

    public static class ComparatorByNumber implements Comparator<CardInfo>
    {
        @Override
        public int compare(CardInfo card1, CardInfo card2)
        {
            return card1.getNumber() - card2.getNumber();
        }
    }

    public static class ComparatorByColor implements Comparator<CardInfo>
    {
        @Override
        public int compare(CardInfo card1, CardInfo card2)
        {
            return card1.getColor() - card2.getColor();
        }
    }
}
