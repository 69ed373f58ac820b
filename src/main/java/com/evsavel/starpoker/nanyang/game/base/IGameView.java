/*
 * Minimal view contract that lets a presenter start an activity for a result.
 */
package com.evsavel.starpoker.nanyang.game.base;

import android.content.Intent;

/**
 * 基础业务 只提供 startActForResult
 */
public interface IGameView {

    void startActForResult(Intent intent, int requestCode);

}
