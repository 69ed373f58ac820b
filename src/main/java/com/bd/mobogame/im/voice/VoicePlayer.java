/*
 * Plays one voice clip at a time from a file path, a Uri or a Message with VoiceMessage content,
 * through a lazily created shared instance. Each start first tears down any current MediaPlayer
 * via stop(), then builds a new one, prepares it synchronously and starts it after requesting
 * audio focus. The fields id, listener, voice and context describe the current clip and are
 * cleared by stop(). The MediaPlayer callbacks reach the listener only while shouldNotify() sees a
 * non-empty id and a listener. pause() and restart() act on the current player without touching
 * this state.
 */
package com.bd.mobogame.im.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bd.mobogame.im.utils.AudioUtil;
import com.bd.mobogame.im.utils.LogUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

public class VoicePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "IMChat";
    private static VoicePlayer sInstance;
    private Context context;

    public static VoicePlayer getInstance() {
        if (sInstance == null) {
            synchronized (VoiceRecorder.class) {
                if (sInstance == null) {
                    sInstance = new VoicePlayer();
                }
            }
        }
        return sInstance;
    }

    String id;
    MediaPlayer mediaPlayer;
    VoicePlayListener listener;
    int volume = 1; // clamped to 0..1
    /**
     * Set only by the Message overload and passed to every listener callback, so it is null during
     * path or Uri playback.
     */
    Message voice;

    /**
     * Values are clamped, e.g. 5 becomes 1 and -3 becomes 0; the value reaches a player only at
     * the next start, which passes it to the new player's setVolume.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        if(this.volume <= 0){
            this.volume = 0;
        }
        if(this.volume >= 1){
            this.volume = 1;
        }
    }

    public String getId() {
        return id;
    }


    public long getVoiceId() {
        getId();
        return 0;
    }


    public synchronized void start(final Context context, final String id, final String path, final VoicePlayListener listener) {
        LogUtil.d(TAG, "start id:" + id + " path:" + path + " listener:" + listener);
        // Releases any running clip and clears its id, listener, voice and context before the new
        // ones are stored.
        if (mediaPlayer != null) {
            stop();
        }

        // Bad input is only logged; execution continues either way.
        if(id == null || id.isEmpty() || path == null || path.isEmpty()){

            LogUtil.d(TAG, "VoicePlayer.init");
        }

        this.id = id;
        this.listener = listener;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(VoicePlayer.this);
        mediaPlayer.setOnCompletionListener(VoicePlayer.this);
        mediaPlayer.setOnErrorListener(VoicePlayer.this);
        try {
            mediaPlayer.setDataSource(path);
            // prepare() blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "e:" + e.getCause());
            // The error callback must come before stop(), because stop() clears the id and
            // listener that shouldNotify() checks.
            if (shouldNotify()) {
                listener.onVoicePlayError(voice);
            }
            stop();
            return;
        }
        // Context is stored only after a successful prepare, so stop() and onCompletion abandon
        // focus only for clips that started.
        this.context = context;
        AudioUtil.requestFocus(context);
        mediaPlayer.start();
        LogUtil.d(TAG, "mediaPlayer.start");
    }

    /**
     * Same sequence as the path overload, but the source is a Uri resolved through the given
     * context; the Message overload delegates here.
     */
    public synchronized void start(final Context context, final String id, final Uri uri, final VoicePlayListener listener) {
        LogUtil.d(TAG, "start id:" + id + " path:" + uri + " listener:" + listener);
        if (mediaPlayer != null) {
            stop();
        }

        if (id == null || id.isEmpty() || uri == null) {

            LogUtil.d(TAG, "VoicePlayer.init");
        }

        this.id = id;
        this.listener = listener;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(VoicePlayer.this);
        mediaPlayer.setOnCompletionListener(VoicePlayer.this);
        mediaPlayer.setOnErrorListener(VoicePlayer.this);
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "e:" + e.getCause());
            if (shouldNotify()) {
                listener.onVoicePlayError(voice);
            }
            stop();
            return;
        }
        this.context = context;
        AudioUtil.requestFocus(context);
        mediaPlayer.start();
        LogUtil.d(TAG, "mediaPlayer.start");
    }

    /**
     * Only VoiceMessage content is played; anything else is ignored. Focus is abandoned on
     * completion or stop.
     */
    public void start(final Context context, final String id, final Message voice, final VoicePlayListener listener) {
        this.context = context;
        MessageContent content = voice.getContent();
        if (content instanceof VoiceMessage) {
            Uri uri = ((VoiceMessage) content).getUri();
            LogUtil.e(TAG, "voice---" + uri);
            // stop() clears voice and context, so both are assigned after it; the delegated start
            // then finds no player, skips its own stop() and keeps voice for the callbacks.
            stop();
            this.context = context;
            this.voice = voice;
            start(context, id, uri, listener);
        }
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Returns true only when a player exists and is not playing; start() then resumes a paused
     * clip.
     */
    public boolean restart() {
        if(mediaPlayer == null){
            return false;
        }
        if (!mediaPlayer.isPlaying()) {
            LogUtil.d(TAG,"-------------------restart Play-----------------------");
            mediaPlayer.start();
            return true;
        }
        return false;
    }

    public void pause() {
        if(mediaPlayer == null){
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void stop() {
        if(mediaPlayer == null){
            return;
        }
        stopMediaPlayerSafety();
        if (context != null) {
            AudioUtil.abandonFocus(context);
            context = null;
        }
        voice = null;
        id = null;
        listener = null;
    }

    /**
     * Each step has its own try, so a failure in one, such as stop() in a state MediaPlayer
     * rejects, still lets reset and release run and the field always ends null.
     */
    private void stopMediaPlayerSafety() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (shouldNotify()) {
            listener.onVoicePlayPrepared(voice);
            LogUtil.e(TAG, "-----------shouldNotify:onVoicePlayPrepared--------------");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (shouldNotify()) {
            listener.onVoicePlayCompletion(voice);
            LogUtil.e(TAG, "-----------shouldNotify:onVoicePlayCompletion--------------");

        }
        // Only focus and context are dropped; the player, id and listener stay, so isPlaying()
        // turns false and restart() can still call start() on the same player.
        if (context != null) {
            AudioUtil.abandonFocus(context);
            context = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (shouldNotify()) {
            listener.onVoicePlayError(voice);
            LogUtil.e(TAG, "-----------shouldNotify:onVoicePlayError--------------");
        }
        // Returning false makes MediaPlayer follow with onCompletion, so the listener also
        // receives a completion after the error.
        return false;
    }

    /**
     * Requires a non-empty id and a listener to be set; voice is null unless started with a
     * Message.
     */
    private boolean shouldNotify() {
        LogUtil.e(TAG, "-----------shouldNotify:" + (id != null && !id.isEmpty() && listener != null) + "--------------");
        return id != null && !id.isEmpty() && listener != null;
    }
}
