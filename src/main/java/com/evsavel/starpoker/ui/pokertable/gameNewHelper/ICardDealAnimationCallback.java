package com.evsavel.starpoker.ui.pokertable.gameNewHelper;

/**
 * Told when a seat's deal animation starts (and on each repeat).
 */
public interface ICardDealAnimationCallback {
    void starAnimation();
}
