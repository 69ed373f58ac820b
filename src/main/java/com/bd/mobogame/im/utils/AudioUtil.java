/*
 * Static helpers that take and release transient audio focus on the music stream, passing a null
 * listener so no focus-change callbacks arrive.
 */
package com.bd.mobogame.im.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 告诉系统播放音乐
 */

public class AudioUtil {
    // 申请音频焦点
    public static void requestFocus(Context context) {
        try {
            AudioManager mAudioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // The result of the request, granted or failed, is ignored.
            mAudioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 放弃音频焦点
    public static void abandonFocus(Context context) {
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Unlike requestFocus, a failure here is not caught and reaches the caller.
        mAudioManager.abandonAudioFocus(null);
    }
}
