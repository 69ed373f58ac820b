/*
 * Defines the list operations the observer needs so that server events can add, expire, remove and
 * count requests without depending on a concrete adapter.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

public interface AddInRequestCollection {

    void removeList(String[] uidList);

    void permitResult(byte result);

    void addItem(int index, AddInRequest request);

    void clearExpiredItem();

    void clear();

    void setItemExpired(String[] uidList);

    int getItemCount();
}
