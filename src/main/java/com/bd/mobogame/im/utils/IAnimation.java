/*
 * Callback contract for applying an Animation to a View.
 */
package com.bd.mobogame.im.utils;

import android.view.View;
import android.view.animation.Animation;

public interface IAnimation {

	public void action(View view, Animation ani);
}
