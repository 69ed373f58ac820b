/*
 * Callbacks through which a player reports playback events for a voice Message.
 */
package com.bd.mobogame.im.voice;

import io.rong.imlib.model.Message;

public interface VoicePlayListener {
    void onVoicePlayPrepared(Message voice);

    void onVoicePlayError(Message voice);

    void onVoicePlayCompletion(Message voice);
    void onVoicePlayPaused(Message voice);
}
