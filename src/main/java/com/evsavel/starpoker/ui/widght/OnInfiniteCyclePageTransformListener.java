/*
 * Declares two callbacks, each given a page view and its float position.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {

    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);

}
