/*
 * Binds the views of a chat input and voice-recording panel to fields of a MessageContentFragment,
 * and sends clicks on five of those views to the fragment's single onClick method, following
 * Butter Knife's Unbinder contract. The constructor looks up each required view in the source
 * tree, casts it where the field needs a concrete type, and keeps its own reference to every
 * clickable view. unbind clears the fragment's fields and then detaches the listeners through
 * those kept references. It may run only once; a second call throws.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsavel.starpoker.ui.widght.CircleView;
import com.yswl.ypk.R;

public class MessageContentFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, which is how a repeated unbind is
     * detected.
     */
    private MessageContentFragment target;

    /**
     * These five fields keep the clickable views apart from the fragment's fields, because unbind
     * nulls the fragment's fields before it removes the listeners.
     */
    private View view7f09023e;
    private View view7f0905a2;
    private View view7f0905aa;
    private View view7f0905a4;
    private View view7f0905a5;

    public MessageContentFragment_ViewBinding(final MessageContentFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception if the id is absent from source; the
        // description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.chat_group_view, "field 'chatGroupView' and method 'onClick'");
        target.chatGroupView = view;
        view7f09023e = view;
        // Butter Knife's debouncing listener ignores further clicks on debounced views until the
        // main thread has re-enabled them, so a quick double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five clickable views share this handler, so onClick has to tell them apart
                // by the view it is passed.
                target.onClick(p0);
            }
        });
        target.mRecordPending = Utils.findRequiredViewAsType(source, R.id.im_group_pending_record_pending, "field 'mRecordPending'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.im_group_pending_emoji, "field 'mEmoji' and method 'onClick'");
        // castView checks that the found view is an ImageView and throws with this description if
        // it is not; the uncast view is still what gets the listener.
        target.mEmoji = Utils.castView(view, R.id.im_group_pending_emoji, "field 'mEmoji'", ImageView.class);
        view7f0905a2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_group_pending_send, "field 'mSend' and method 'onClick'");
        target.mSend = Utils.castView(view, R.id.im_group_pending_send, "field 'mSend'", TextView.class);
        view7f0905aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.group_pending_message, "field 'mEditTextContent'", EditText.class);
        target.mTxtRecord = Utils.findRequiredViewAsType(source, R.id.im_group_pending_record, "field 'mTxtRecord'", TextView.class);
        target.groupPendingBottom = Utils.findRequiredViewAsType(source, R.id.group_pending_bottom, "field 'groupPendingBottom'", RelativeLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.group_pending_listview, "field 'mListView'", ListView.class);
        target.tvTipsCacel = Utils.findRequiredViewAsType(source, R.id.tv_tips_cacel, "field 'tvTipsCacel'", TextView.class);
        target.mCancelPannel = Utils.findRequiredViewAsType(source, R.id.cancel_voice, "field 'mCancelPannel'", LinearLayout.class);
        target.mCircleView = Utils.findRequiredViewAsType(source, R.id.group_anim_voice, "field 'mCircleView'", CircleView.class);
        target.mImageVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'mImageVolume'", ImageView.class);
        target.imPendingRecordTipText = Utils.findRequiredViewAsType(source, R.id.im_pending_record_tip_text, "field 'imPendingRecordTipText'", TextView.class);
        // Both voice progress views are bound as plain View, so no type check is made for them.
        target.mVoiceProgressBg = Utils.findRequiredView(source, R.id.voice_progress_bg, "field 'mVoiceProgressBg'");
        target.mVoiceProgress = Utils.findRequiredView(source, R.id.voice_progress, "field 'mVoiceProgress'");
        target.mVolumePannel = Utils.findRequiredViewAsType(source, R.id.voice_normal, "field 'mVolumePannel'", LinearLayout.class);
        target.mEmojiPager = Utils.findRequiredViewAsType(source, R.id.im_group_pending_emoji_view_pager, "field 'mEmojiPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.im_group_pending_emoji_navigation_0, "field 'mEmojiNavigation0' and method 'onClick'");
        target.mEmojiNavigation0 = Utils.castView(view, R.id.im_group_pending_emoji_navigation_0, "field 'mEmojiNavigation0'", ImageView.class);
        view7f0905a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_group_pending_emoji_navigation_1, "field 'mEmojiNavigation1' and method 'onClick'");
        target.mEmojiNavigation1 = Utils.castView(view, R.id.im_group_pending_emoji_navigation_1, "field 'mEmojiNavigation1'", ImageView.class);
        view7f0905a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmojiContainer = Utils.findRequiredViewAsType(source, R.id.im_group_pending_emoji_container, "field 'mEmojiContainer'", RelativeLayout.class);
        target.mMainLayout = Utils.findRequiredView(source, R.id.group_pending_main_container, "field 'mMainLayout'");
    }

    @Override
    public void unbind() {
        MessageContentFragment target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatGroupView = null;
        target.mRecordPending = null;
        target.mEmoji = null;
        target.mSend = null;
        target.mEditTextContent = null;
        target.mTxtRecord = null;
        target.groupPendingBottom = null;
        target.mListView = null;
        target.tvTipsCacel = null;
        target.mCancelPannel = null;
        target.mCircleView = null;
        target.mImageVolume = null;
        target.imPendingRecordTipText = null;
        target.mVoiceProgressBg = null;
        target.mVoiceProgress = null;
        target.mVolumePannel = null;
        target.mEmojiPager = null;
        target.mEmojiNavigation0 = null;
        target.mEmojiNavigation1 = null;
        target.mEmojiContainer = null;
        target.mMainLayout = null;

        // The listeners are removed through the kept references, since the matching fragment
        // fields were already set to null above.
        this.view7f09023e.setOnClickListener(null);
        this.view7f09023e = null;
        this.view7f0905a2.setOnClickListener(null);
        this.view7f0905a2 = null;
        this.view7f0905aa.setOnClickListener(null);
        this.view7f0905aa = null;
        this.view7f0905a4.setOnClickListener(null);
        this.view7f0905a4 = null;
        this.view7f0905a5.setOnClickListener(null);
        this.view7f0905a5 = null;
    }
}
