/*
 * Turns the deal-animation start callback into sound playback: each start plays the sound given at
 * construction through the given pool, and a null pool keeps it silent.
 */
package com.evsavel.starpoker.ui.pokertable.gameNewHelper;

import com.evsavel.starpoker.util.MySoundPool;

/**
 * Plays a sound when a deal animation starts.
 */
public class CardAnimationCallback implements ICardDealAnimationCallback {
    private final MySoundPool soundPool;
    private final MySoundPool.Sound sound;

    public CardAnimationCallback(MySoundPool soundPool, MySoundPool.Sound sound) {
        this.soundPool = soundPool;
        this.sound = sound;
    }

    @Override
    public void starAnimation() {
        if (soundPool != null) {
            soundPool.play(sound);
        }
    }
}
