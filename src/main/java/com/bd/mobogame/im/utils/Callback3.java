/*
 * Receiver for three values in one call, each typed independently.
 */
package com.bd.mobogame.im.utils;

/**
 *
 * 三个类型回调
 */
public interface Callback3<T1, T2, T3> {
	void callback(T1 t1, T2 t2, T3 t3);
}
