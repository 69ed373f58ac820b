/*
 * Shows a chat message in one of two ways. Text up to singleNum characters goes to a plain
 * TextView. Longer text goes to a MarqueeView, which flips through singleNum-sized chunks of it.
 * Hiding clears both views and stops the flipping.
 */
package com.evsavel.starpoker.nanyang;

import android.view.View;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class ShowChatTextHelper implements IShowTextDialog {

    /**
     * 一个控件可以容纳多少字符
     * */
    public static int singleNum = 9;

    MarqueeView msgChat;
    private final TextView singleTv;

    public ShowChatTextHelper(MarqueeView msgChat, TextView singleTv) {
        this.msgChat = msgChat;
        this.singleTv = singleTv;
    }

    @Override
    public void showTextMsgDialog(String content) {
        // Both methods do nothing when no marquee view was supplied.
        if (msgChat == null) return;
        // singleNum is a divisor here, so it must stay above zero. The test below is true exactly
        // when content is longer than singleNum. With 20 characters and singleNum 9, count is 2
        // and mod is 2, giving chunks [0,9), [9,18) and [18,20).
        int count = content.length() / singleNum;
        int mod = content.length() % singleNum;
        if (count > 1 || (count == 1 && mod > 0)) {
            // Stops any earlier flip before the new list starts.
            msgChat.stopFlipping();
            List<CharSequence> androidList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                androidList.add(content.substring(i*singleNum,i*singleNum+singleNum));
            }
            if (mod > 0) {
                androidList.add(content.substring(singleNum*count,content.length()));
            }
            msgChat.setVisibility(View.VISIBLE);
            msgChat.startWithList(androidList, R.anim.anim_bottom_in,R.anim.out_anim_disappear);
        }else {
            // Content of singleNum characters or fewer, including an empty string, is shown whole
            // in the TextView.
            singleTv.setVisibility(View.VISIBLE);
            singleTv.setText(content);
        }
    }

    @Override
    public void hideTextMsgDialog() {
        if (msgChat == null) return;
        msgChat.setVisibility(View.GONE);
        singleTv.setVisibility(View.GONE);
        msgChat.stopFlipping();
    }

}
