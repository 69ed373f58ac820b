/*
 * Shows a received voice message with a speaker icon that animates while the clip plays.
 * onCreateView adds padding and creates the Handler. onBind sizes the bubble by the clip's
 * duration and then either resets the static icon or starts animationRunnable. That runnable moves
 * the icon to its next level every 200 ms and stops itself once mData.isPlaying turns false. The
 * current level is kept in txtMessage's tag, which onBind and the runnable share.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.chat.ChatItemData;

/**
 * 接收语音消息Item
 */
public class ReceiveVoiceItem extends ReceiveMessageItem {
    /**
     * Created in onCreateView and tied to the looper of that thread, so every animation step runs
     * there. It is null before the view is created.
     */
    private Handler myHandler;

    /**
     * Each tick draws the animated icon at its next level. It then schedules itself again after
     * 200 ms, or, once playback has stopped, clears all pending callbacks and shows the static
     * icon. On stop the tag keeps the last level; onBind resets it to -1.
     */
    final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable animDrawable = mContext.getResources().getDrawable(R.drawable.voice_message_drawable_left);
            if (animDrawable != null) {
                // A tag that is not an Integer counts as idle; levels cycle -1, 0, 1, 2, 3, 0.
                Object currentTag = txtMessage.getTag();
                int level = currentTag instanceof Integer ? (Integer) currentTag : -1;
                if (level > -1 && level < 3)
                    level++;
                else
                    level = 0;
                Log.d("XXX", "level = " + level);
                animDrawable.setLevel(level);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // to its intrinsic size first or the icon is drawn with whatever bounds it already
                // had.
                animDrawable.setBounds(0, 0,
                        animDrawable.getIntrinsicWidth(),
                        animDrawable.getIntrinsicHeight());


                txtMessage.setCompoundDrawables(null, null, animDrawable, null);
                txtMessage.setTag(Integer.valueOf(level));
            }
            if (!mData.isPlaying) {
                myHandler.removeCallbacksAndMessages(null);
                Log.d("XXX", "remove all cb and messages");

                Drawable normalDrawable = mContext.getResources().getDrawable(R.drawable.im_voice_left);
                if (normalDrawable != null) {
                    normalDrawable.setBounds(0, 0,
                            normalDrawable.getIntrinsicWidth(),
                            normalDrawable.getIntrinsicHeight());
                    txtMessage.setCompoundDrawables(null, null, normalDrawable, null);
                }
                return;
            }
            myHandler.postDelayed(animationRunnable, 200);
        }
    };

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = super.onCreateView(context, inflater, parent);

        txtMessage.setCompoundDrawablePadding(10);


        // Converts 20 dp to pixels for the screen density, so a density of 2.0 gives 40 px on each
        // side.
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        txtMessage.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        txtMessage.setGravity(Gravity.CENTER);
        myHandler = new Handler();

        return view;
    }

    @Override
    public void onBind(ChatItemData data) {
        super.onBind(data);
        updateItemLengthByVoiceDuration(data);
        // When the clip is not playing, this cancels any running animation, shows the static icon
        // and resets the level. This stops a recycled view from animating for a different message.
        if (!data.isPlaying) {
            myHandler.removeCallbacksAndMessages(null);
            Drawable normalDrawable = mContext.getResources().getDrawable(R.drawable.im_voice_left);
            if (normalDrawable != null) {
                normalDrawable.setBounds(0, 0,
                        normalDrawable.getIntrinsicWidth(),
                        normalDrawable.getIntrinsicHeight());
                txtMessage.setCompoundDrawables(null, null, normalDrawable, null);
            }
            txtMessage.setTag(Integer.valueOf(-1));
        } else {
            // Removing the runnable before posting it keeps a single animation chain per item,
            // even when bind is called again during playback.
            myHandler.removeCallbacks(animationRunnable);
            myHandler.post(animationRunnable);
        }
    }
}
