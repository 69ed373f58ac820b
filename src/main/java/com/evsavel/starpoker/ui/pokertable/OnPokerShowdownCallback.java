/*
 * Passes the index from a PokerLayer click unchanged to RoomReqAsync.showDown, through the request
 * object given at construction.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.zennebex.net.RoomReqAsync;

public class OnPokerShowdownCallback implements PokerLayer.OnPokerListenter {

    RoomReqAsync roomReqAsync;

    public OnPokerShowdownCallback(RoomReqAsync reqAsync) {
        roomReqAsync = reqAsync;

    }

    @Override
    public void onPokerClick(int idxs) {
        roomReqAsync.showDown(idxs);
    }
}
