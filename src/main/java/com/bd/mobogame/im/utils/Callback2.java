/*
 * Receiver for two values in one call, each with its own type.
 */
package com.bd.mobogame.im.utils;

/**
 *
 * 两个类型的回调
 */
public interface Callback2<T1, T2> {
	void callback(T1 t1, T2 t2);
}
