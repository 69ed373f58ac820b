/*
 * Turns the text row into a voice row whose bubble width follows the voice duration and whose icon
 * animates while the item's isPlaying flag is set. onBind either restores the static icon and
 * cancels the handler, or starts voiceAnimRunnable. The runnable steps the icon's drawable level
 * every 200 ms and stops once the bound item is no longer playing. The TextView's tag carries the
 * current level between ticks.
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

public class SendVoiceItem extends SendMessageItem {
    private Handler myHandler;
    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = super.onCreateView(context, inflater, parent);
        txtMessage.setCompoundDrawablePadding(10);

        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        txtMessage.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        txtMessage.setGravity(Gravity.CENTER);
        // Created without a Looper argument, so ticks run on the thread that created the view.
        myHandler = new Handler();
        return view;
    }

    @Override
    public void onBind(ChatItemData data) {
        super.onBind(data);
        updateItemLengthByVoiceDuration(data);
        if (!data.isPlaying) {
            // Drops every pending tick, so an earlier animation cannot keep repainting this reused
            // row.
            myHandler.removeCallbacksAndMessages(null);
            Drawable right = mContext.getResources().getDrawable(R.drawable.im_voice_right);
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                txtMessage.setCompoundDrawables(right, null, null, null);
            }
            // -1 makes the next animation begin at level 0.
            txtMessage.setTag(-1);
        }else{
            // Removing before posting keeps a single tick chain per row even when onBind repeats
            // while playing.
            myHandler.removeCallbacks(voiceAnimRunnable);
            myHandler.post(voiceAnimRunnable);
        }
    }

    final Runnable voiceAnimRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable right = mContext.getResources().getDrawable(R.drawable.voice_message_drawable_right);
            if (right != null) {
                // A tag that is not an Integer counts as idle. Levels cycle -1→0→1→2→3→0.
                Object currentTag = txtMessage.getTag();
                int tag = currentTag instanceof Integer ? (Integer) currentTag : -1;
                if (tag > -1 && tag < 3) {
                    ++tag;
                } else {
                    tag = 0;
                }
                Log.d("XXX","level = " + tag);
                right.setLevel(tag);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                txtMessage.setCompoundDrawables(right, null, null, null);
                txtMessage.setTag(tag);
            }
            // Reads mData as bound at tick time, so rebinding the row to an idle item ends the
            // loop on the next tick.
            if (!mData.isPlaying){
                myHandler.removeCallbacksAndMessages(null);
                Log.d("XXX","remove all cb and messages");
            }else{
                myHandler.postDelayed(voiceAnimRunnable,200);
            }
        }
    };
}
