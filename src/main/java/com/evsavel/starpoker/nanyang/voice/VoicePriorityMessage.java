/*
 * Wraps a Rong IM Message with an id and a playback listener so it can be ordered in a sorted
 * queue. compareTo sorts by ascending priority and then by a creation sequence number. That number
 * comes from one static AtomicLong shared by all instances, so on a priority tie the
 * earlier-created instance compares lower, even across threads.
 */
package com.evsavel.starpoker.nanyang.voice;

import com.bd.mobogame.im.voice.VoicePlayListener;

import io.rong.imlib.model.Message;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 语音播放队列中的一条：priority 小的先播，相同时先到先播
 */
public class VoicePriorityMessage implements Comparable<VoicePriorityMessage> {
    private static final AtomicLong sequencer = new AtomicLong();

    private final Message content;
    private final String id;
    private final VoicePlayListener listener;
    /**
     * Assigned once at construction, so ties follow creation order, not the order of setPriority
     * calls or insertion.
     */
    private final long sequence = sequencer.getAndIncrement();
    /**
     * Defaults to 0. Set it before adding to a sorted collection, because changing it later does
     * not reorder elements already placed.
     */
    private int priority;

    public VoicePriorityMessage(Message content, String id, VoicePlayListener listener) {
        this.content = content;
        this.id = id;
        this.listener = listener;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Message getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public VoicePlayListener getListener() {
        return listener;
    }

    @Override
    public int compareTo(VoicePriorityMessage other) {
        // Compares explicitly instead of subtracting, so extreme values cannot overflow. For
        // example, priority 1 against 3 returns -1, so 1 comes out first.
        if (priority != other.priority) {
            return priority < other.priority ? -1 : 1;
        }
        // On equal priorities, sequence 5 against 9 is negative, so the older message plays first.
        return Long.compare(sequence, other.sequence);
    }

    @Override
    public String toString() {
        return "VoicePriorityMessage{id=" + id + ", priority=" + priority + "}";
    }
}
