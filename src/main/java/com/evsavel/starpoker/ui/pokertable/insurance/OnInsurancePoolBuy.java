/*
 * Single-method callback that hands one pool's InsuranceInfo to a buy handler.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

public interface OnInsurancePoolBuy {
    void onBuy(InsuranceInfo info);
}
