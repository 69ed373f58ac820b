/*
 * Plays queued voice messages one after another and holds them back while the user records.
 * addVoice puts messages into a priority queue; startPlay resets the flags, empties the queue and
 * submits takeTask to a single-thread executor. takeTask takes the next message, skips it if it
 * has no audio URI, waits until no recording, pause or playback flag is set, then starts it
 * through VoicePlayer and sets isPlaying. isPlaying must then be cleared through
 * setIsPlaying(false) or checkPlaying before the next message can start.
 */
package com.evsavel.starpoker.nanyang.voice;

import android.util.Log;

import com.bd.mobogame.im.voice.VoicePlayer;
import com.evsavel.starpoker.ui.base.MyApplication;

import io.rong.message.VoiceMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

public class VoicePoolManager {
    private static final String TAG = "IMChat";
    private static VoicePoolManager instance;
    /**
     * Unbounded and ordered by the messages' natural ordering, so put never blocks and the first
     * element in that ordering is taken first.
     */
    private PriorityBlockingQueue<VoicePriorityMessage> taskQueue = new PriorityBlockingQueue<>();
    /**
     * Once true, takeTask exits at its next check, but a thread already blocked in take() waits
     * until a message arrives.
     */
    private volatile boolean isStop;
    private volatile boolean isPlaying = false;
    private volatile boolean isPauseVoice = false;
    private volatile boolean isRecord = false;

    public PriorityBlockingQueue<VoicePriorityMessage> getTaskQueue() {
        return taskQueue;
    }

    private VoicePoolManager() {
    }

    public boolean isPauseVoice() {
        return isPauseVoice;
    }

    public void setPauseVoice(boolean pauseVoice) {
        isPauseVoice = pauseVoice;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public synchronized static VoicePoolManager getInstance() {
        if (instance == null) {
            instance = new VoicePoolManager();
        }
        return instance;
    }

    public void addVoice(VoicePriorityMessage message) {
        Log.d(TAG, "--------------addVoice：" + message + "-----------");
        taskQueue.put(message);
    }


    /**
     * Runs tasks one at a time, so a takeTask submitted by a later startPlay begins only after the
     * earlier one returns.
     */
    ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public void startPlay() {
        initPlay();
        singleThreadExecutor.execute(takeTask);
        Log.d(TAG, "--------------开始播放----isRecord：" + isRecord + "--------------isPauseVoice：" + isPauseVoice + "--------------isRecord：" + isRecord + "--------------isPlaying：" + isPlaying);

    }

    public void initPlay() {
        // clearPlay sets isStop through stopPlay, so isStop must be reset after it, not before.
        clearPlay();
        isStop = false;
        isRecord = false;
        isPlaying = false;
        isPauseVoice = false;
    }

    public void clearPlay() {
        stopPlay();
        taskQueue.clear();
    }

    public void stopPlay() {
        VoicePlayer.getInstance().stop();
        isStop = true;
        isPauseVoice = false;
        isRecord = false;
        isPlaying = false;
        Log.d(TAG, "--------------结束播放----isRecord：" + isRecord + "--------------isPauseVoice：" + isPauseVoice + "--------------isRecord：" + isRecord + "--------------isPlaying：" + isPlaying);
    }

    public synchronized void startRecord() {
        Log.d(TAG, "--------------准备录音----isRecord：" + isRecord + "-----------");
        // A second call while recording does nothing; setting isRecord holds the queue loop until
        // stopRecord.
        if (!isRecord) {
            pausePlay();
            isRecord = true;
            Log.d(TAG, "--------------录音----isRecord：" + isRecord + "--------------isPauseVoice：" + isPauseVoice);
        }

    }

    public synchronized void stopRecord() {
        Log.d(TAG, "--------------准备结束录音----isRecord：" + isRecord + "-----------");
        if (isRecord) {
            // Resuming before clearing isRecord keeps the queue loop held while the paused clip
            // restarts, so a queued message cannot start over it.
            restartPlay();
            isRecord = false;
            Log.d(TAG, "--------------结束录音----isRecord：" + isRecord + "--------------isPauseVoice：" + isPauseVoice);
        }
        // Runs even when not recording, re-reading isPlaying from VoicePlayer so a clip that ended
        // meanwhile releases the queue.
        checkPlaying();
    }

    public void pausePlay() {
        Log.d(TAG, "--------------准备暂停播放---isPauseVoice：" + isPauseVoice + "-----------isPlaying：" + VoicePlayer.getInstance().isPlaying());
        // Pauses only when not already paused and the player is playing, so repeated calls do
        // nothing.
        if (!isPauseVoice && VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().pause();
            isPauseVoice = true;
            Log.d(TAG, "--------------暂停播放---isPauseVoice：" + isPauseVoice + "-----------isPlaying：" + VoicePlayer.getInstance().isPlaying());
        }
    }

    private void restartPlay() {
        Log.d(TAG, "--------------准备回复播放-------isPauseVoice：" + isPauseVoice + "-----------isPlaying：" + VoicePlayer.getInstance().isPlaying());
        // Resumes only a clip that pausePlay paused and that is not already playing.
        if (isPauseVoice && !VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().restart();
            Log.d(TAG, "--------------回复播放----isPauseVoice：" + isPauseVoice + "-----------isPlaying：" + VoicePlayer.getInstance().isPlaying());
            isPauseVoice = false;
        }
    }

    public synchronized void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        Log.d(TAG, "setIsPlaying-------------- isPlaying：" + isPlaying + "-----------isRecord：" + isRecord + "----------- isPauseVoice：" + isPauseVoice);
    }

    public boolean isStop() {
        return isStop;
    }


    public void checkPlaying() {
        isPlaying=   VoicePlayer.getInstance().isPlaying();
    }
    private final Runnable takeTask = new Runnable() {
        @Override
        public void run() {
            VoicePriorityMessage voicePriorityMessage;
            while (!isStop) {
                try {
                    voicePriorityMessage = taskQueue.take();
                    // 跳过没有音频地址的语音消息
                    if (((VoiceMessage) voicePriorityMessage.getContent().getContent()).getUri() == null) {
                        continue;
                    }
                    synchronized (this) {
                        // Polls until no flag is set or playback is stopped, so the next message
                        // waits for the previous one to clear isPlaying.
                        while (!isStop && (isRecord || isPauseVoice || isPlaying)) {
                            Log.e(TAG, "isStop:" + isStop + "    isRecord :" + isRecord + "   isPauseVoice:" + isPauseVoice + "   isPlaying" + isPlaying);
                        }
                        // Reached when stopPlay ends the wait; the taken message is dropped
                        // unplayed.
                        if (isStop) {
                            break;
                        }
                      VoicePlayer.getInstance().start(MyApplication.getInstance(), voicePriorityMessage.getId(), voicePriorityMessage.getContent(), voicePriorityMessage.getListener());
                        // Set right after start so the next iteration waits on this clip.
                        setIsPlaying(true);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop goes on to check isStop again.
                    e.printStackTrace();
                    Log.e(TAG, "InterruptedException:" + e.getMessage());
                }
            }
        }
    };

}
