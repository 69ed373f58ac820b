/*
 * Generic single-method callback that receives a changed value of type T.
 */
package com.bd.mobogame.im.ui.contacts.helper.api;

public interface IGroupNotifyChangedListener<T> {
    void onChanged(T t);
}
