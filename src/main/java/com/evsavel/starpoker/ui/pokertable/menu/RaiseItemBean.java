/*
 * A serializable raise preset that pairs a display label with its numeric value.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import java.io.Serializable;

public class RaiseItemBean implements Serializable {
    public String text;
    public float value;

    public RaiseItemBean(String text, float value) {
        this.text = text;
        this.value = value;
    }
}
