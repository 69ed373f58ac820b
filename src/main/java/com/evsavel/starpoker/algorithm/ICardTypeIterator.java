package com.evsavel.starpoker.algorithm;

import java.util.Iterator;
import java.util.List;

/**
 * Description:<br>
 * 遍历某种牌型的所有牌组合的Iterator。
 */
public interface ICardTypeIterator extends Iterator<List<CardInfo>>
{
    
}
