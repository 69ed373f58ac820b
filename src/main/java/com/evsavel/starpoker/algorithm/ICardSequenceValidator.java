/*
 * Decides whether a combined card list is accepted; rejected lists are skipped.
 */
package com.evsavel.starpoker.algorithm;

import java.util.List;

/**
 * Description:<br>
 *  验证牌型是否符合规则
 */
public interface ICardSequenceValidator
{
    boolean validateCardSequence(List<CardInfo> cardList);
}
