/*
 * Callback that PoolInfoFragment calls with its pool's InsuranceInfo when tapped.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

public interface OnPoolSelectedListener {
    void onSelected(InsuranceInfo info);
}
