/*
 * Callback that receives one value of type T, such as a result.
 */
package com.bd.mobogame.im.utils;

public interface Callback1<T> {
	void callback(T t);
}
