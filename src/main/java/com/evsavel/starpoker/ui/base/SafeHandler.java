/*
 * Wraps a Handler around a MessageProcessor held only through a WeakReference, so queued messages
 * don't keep the processor from being garbage collected. A message that arrives after the
 * processor is collected is dropped silently. EMPTY_MESSAGE_PROCESSOR is a no-op processor for
 * callers that need one.
 */
package com.evsavel.starpoker.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主要是防止handler引起内存泄露
 */

public class SafeHandler extends Handler {

    private WeakReference<MessageProcessor> weakReference;

    /**
     * With no Looper argument, the Handler binds to the Looper of the thread that constructs it.
     */
    public SafeHandler(MessageProcessor processor){
        this.weakReference = new WeakReference<>(processor);
    }

    public SafeHandler(Looper looper, MessageProcessor processor) {
        super(looper);
        this.weakReference = new WeakReference<>(processor);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns null once the processor has been collected, and that message is then ignored.
        MessageProcessor processor = weakReference.get();
        if (processor != null) {
            processor.handleMessage(msg);
        }
    }

    /**
     * Because it is held in a static field, this processor is never collected, so a handler built
     * with it always dispatches to it.
     */
    public static final MessageProcessor EMPTY_MESSAGE_PROCESSOR = new MessageProcessor() {
        @Override
        public void handleMessage(Message message) {
          //不处理任何事件
        }
    };

    //回调接口
    public interface MessageProcessor {
        void handleMessage(Message msg);
    }
}
