/*
 * Accepts a card sequence only when no two of its entries are equal by equals, so empty and
 * one-card lists always pass.
 */
package com.evsavel.starpoker.algorithm;

import java.util.List;

public class UniqueCardValidator implements ICardSequenceValidator {

    @Override
    public boolean validateCardSequence(List<CardInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) return false;
            }
        }
        return true;
    }
}
