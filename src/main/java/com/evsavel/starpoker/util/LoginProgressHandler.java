/*
 * Declares LoginProgressHandler with no fields or methods, so it holds no state and does no work.
 */
package com.evsavel.starpoker.util;

public class LoginProgressHandler {
}
