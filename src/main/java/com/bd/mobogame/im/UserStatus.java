/*
 * Two states reported by IMManager: ONLINE while connected, otherwise LOGOUT.
 */
package com.bd.mobogame.im;

public enum UserStatus {
    LOGOUT, ONLINE
}
