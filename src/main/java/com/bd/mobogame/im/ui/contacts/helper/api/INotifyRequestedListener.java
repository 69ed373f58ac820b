/*
 * Argument-free callback signalling that a request notification has occurred.
 */
package com.bd.mobogame.im.ui.contacts.helper.api;

public interface INotifyRequestedListener {
    void notifyRequested();
}
