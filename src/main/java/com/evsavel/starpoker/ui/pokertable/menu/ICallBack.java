/*
 * A generic one-method callback that delivers a single value of type T to its listener.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

public interface ICallBack<T>{
     void onCallBack(T t);
}
