/*
 * Callback that takes no arguments and only signals that something happened.
 */
package com.bd.mobogame.im.utils;

public interface Callback {
	void callback();
}
