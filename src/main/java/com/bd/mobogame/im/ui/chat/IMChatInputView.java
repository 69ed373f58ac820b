/*
 * A chat input bar that switches between a text editor with an emoji picker and a hold-to-talk
 * voice button. Typed text is trimmed, passed through MaskTextUtils.revertMaskText and sent
 * through the IMChat given to setChat. Emoji cells in the pager grids reach this view through
 * mEmojListener, which inserts image spans or deletes like a backspace. Voice recording follows
 * touches on mTxtRecord: a press starts the recorder and a Handler-driven task that updates a
 * volume icon and a 60-second countdown bar, sliding up marks the recording as cancelled, and
 * release or timeout stops it and sends it unless cancelled. Voice touches do nothing until
 * setVoiceRecordingIndicator gets a view, and no message or voice reaches a chat until setChat is
 * called.
 */
package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiConfiguration;
import com.bd.mobogame.im.ui.chat.emoj.IMEmojiPageAdapter;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.utils.Callback;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.bd.mobogame.im.widget.CircleView;
import com.evsavel.starpoker.util.mask.MaskTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor inflates R.layout.chat_input into this RelativeLayout, so every findViewById
 * here resolves against that layout; clicks on the emoji, send and record buttons and on the edit
 * box all come back to onClick on this instance.
 */
public class IMChatInputView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "IMChatInputView";

    /**
     * Request code passed to ActivityCompat.requestPermissions when audio recording is not
     * enabled.
     */
    private static final int REQUEST_RECORD_PERMISSION = 0x65;

    /**
     * Longest recording in milliseconds; task stops the recording once mTimeCount reaches it.
     */
    private static final int TOTAL_TIME = 60 * 1000;
    /**
     * Delay in milliseconds between runs of task, so 60,000 / 200 = 300 runs fill the time limit.
     */
    private static final int PERIOD = 200;

    private EditText mEtContent;
    private View mBtnSend;
    private ImageView mBtnRecord;
    private View mEmojiPanel;
    private IMChat mChat;
    private ImageView mBtnEmoji;
    private TextView mTxtRecord;
    private View mEtContentBtLine;
    /**
     * Called on every click of the edit box, after any open emoji panel has been closed.
     */
    private Callback mOnEditBoxClickedListener;
    /**
     * Created with the constructing thread's Looper; runs task, and all its callbacks are removed
     * on release and on detach.
     */
    private Handler myHandler;

    /**
     * Overlay given to setVoiceRecordingIndicator; while it is null the voice touch listener
     * ignores every event.
     */
    private View mVoiceRecordingIndicator;

    /**
     * Milliseconds counted by task in PERIOD steps during the current recording; reset to 0 on
     * each start.
     */
    private int mTimeCount = 0;
    private View mVoiceProgress;
    private View mVoiceProgressBg;
    private View mCancelPannel;
    private View mVolumePannel;
    private ImageView mImageVolume;

    /**
     * Stored by setVoiceRecordingIndicator and read only in addEmojiText.
     */
    private boolean mIsGroupChat;
    private int mGroupType;

    /**
     * Path returned by startVoiceRecord for the current recording; set back to null after a stop,
     * so a later stop with no path shows no too-short toast.
     */
    private String mVoicePath;

    private ViewPager mEmojiPager;
    /**
     * Holds one pre-inflated page per emoji page; the pager adapter adds and removes these same
     * view objects instead of creating new ones.
     */
    private List<View> mEmojiPageList;

    /**
     * Page dots; onPageSelected gives exactly one of the three the selected image.
     */
    private ImageView mEmojiNavigation0;
    private ImageView mEmojiNavigation1;
    private ImageView mEmojiNavigation2;

    private CircleView mCircleView;

    /**
     * Links the emoji grid adapters to this view: the remove cell deletes text before the cursor,
     * and an emoji cell inserts its string with an image over it.
     */
    private IMEmojiPageAdapter.EmojiListener mEmojListener = new IMEmojiPageAdapter.EmojiListener() {
        @Override
        public void onEmojiRemoveClicked() {
            removeText();
        }

        @Override
        public void onEmojiChoosed(int ifId, int emoji, int resId, String str) {
            addEmojiText(ifId, emoji, resId, str);
        }
    };

    public IMChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this, true);

        mEmojiPager = findViewById(R.id.chat_input_emoji_view_pager);
        mEmojiPageList = new ArrayList<>();
        // The loop index is the page id handed to each grid adapter; mEmojListener is a field
        // initializer, which Java runs right after super(...), so it is already set here.
        for (int ifId = 0; ifId < IMEmojiConfiguration.ForGroupPendingActivity.getPageCount(); ++ifId) {
            // Inflated with no parent so the pager adapter can attach it to the ViewPager later.
            View emojiPage = LayoutInflater.from(context).inflate(R.layout.im_emoji_page, null);
            mEmojiPageList.add(emojiPage);
            GridView emojiPageGridView = emojiPage.findViewById(R.id.im_emoji_page_grid_view);
            emojiPageGridView.setAdapter(new IMEmojiPageAdapter(context, ifId, mEmojListener));
        }
        mEmojiPager = findViewById(R.id.chat_input_emoji_view_pager);
        // The adapter reads mEmojiPageList by position, so the list has to be filled, as above,
        // before the pager asks for items.
        mEmojiPager.setAdapter(mEmojiPageAdapter);
        mEmojiPager.addOnPageChangeListener(mEmojiPageChangeListener);

        mEmojiNavigation0 = findViewById(R.id.im_group_pending_emoji_navigation_0);
        mEmojiNavigation1 = findViewById(R.id.im_group_pending_emoji_navigation_1);
        mEmojiNavigation2 = findViewById(R.id.im_group_pending_emoji_navigation_2);

        mBtnEmoji = findViewById(R.id.chat_input_btn_emoji);
        mBtnEmoji.setOnClickListener(this);
        mBtnSend = findViewById(R.id.chat_input_btn_send);
        mBtnSend.setOnClickListener(this);
        mBtnRecord = findViewById(R.id.chat_input_btn_record);
        mBtnRecord.setOnClickListener(this);
        mEmojiPanel = findViewById(R.id.chat_input_emoji_container);
        mEtContent = findViewById(R.id.chat_input_txt_msg);
        mEtContent.setOnClickListener(this);
        mTxtRecord = findViewById(R.id.chat_input_txt_record);
        // Recording is driven by touches on this label; the record button only switches between
        // text and voice modes.
        mTxtRecord.setOnTouchListener(mVoiceOnTouchListener);
        mEtContentBtLine = findViewById(R.id.chat_input_bt_line);

        myHandler = new Handler();
    }

    public void setChat(IMChat chat) {
        mChat = chat;
    }

    public void setOnEditBoxClickedListener(Callback callback) {
        mOnEditBoxClickedListener = callback;
    }

    /**
     * A null view returns at once, leaving voice recording disabled. The cancel panel, volume
     * panel, level image, progress bar, progress background and circle view are looked up inside
     * view, and the touch listener and task use them with no null checks. The indicator stays
     * hidden until a press starts recording.
     */
    public void setVoiceRecordingIndicator(View view, boolean isGroupChat ,int groupType) {
        if (view == null) {
            return;
        }

        mIsGroupChat = isGroupChat;
        mGroupType = groupType;

        view.setVisibility(GONE);
        mVoiceRecordingIndicator = view;
        mCancelPannel = mVoiceRecordingIndicator.findViewById(R.id
                .cancel_voice);
        mVolumePannel = mVoiceRecordingIndicator.findViewById(R.id
                .voice_normal);
        mImageVolume = mVoiceRecordingIndicator.findViewById(R.id
                .iv_volume);
        mVoiceProgress = mVoiceRecordingIndicator.findViewById(R.id
                .voice_progress);
        mVoiceProgressBg = mVoiceRecordingIndicator.findViewById(R.id
                .voice_progress_bg);
        mCircleView = (CircleView) mVoiceRecordingIndicator.findViewById(R.id
                .im_activity_anim_voice);
        mCircleView.animateProgress(0, 100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; only the four views given this listener in the constructor arrive
        // here.
        int id = v.getId();

        if (id == R.id.chat_input_btn_emoji) {
            toggleEmojiPanel(true);

        } else if (id == R.id.chat_input_btn_send) {
            handleSendClicked();

        } else if (id == R.id.chat_input_btn_record) {
            handleRecordBtnClicked();

        } else if (id == R.id.chat_input_txt_msg) {
            handleContentEdittextClicked();
        }
    }

    /**
     * Passes false so closing the panel here does not itself ask for the soft keyboard, then
     * notifies the listener set by setOnEditBoxClickedListener.
     */
    private void handleContentEdittextClicked() {
        if(isEmojiPanelShowing()){
            toggleEmojiPanel(false);
        }
        if(mOnEditBoxClickedListener != null){
            mOnEditBoxClickedListener.callback();
        }
    }

    /**
     * Whitespace-only input returns early and stays in the box. Otherwise the box is cleared
     * before sending, so with no chat set the text is dropped and nothing is sent.
     */
    private void handleSendClicked() {
        String msg = mEtContent.getText().toString().trim();
        if(TextUtils.isEmpty(msg)){
            return;
        }

        String text = MaskTextUtils.revertMaskText(getContext(), msg);
        mEtContent.setText("");

        if(mChat != null){
            mChat.sendMessage(text);
        }
    }

    public void hideSoftKeyboard(){
        hideSoftKeyboard(mEtContent);
    }

    /**
     * Uses the view's window token, so the request only has an effect while the view is attached
     * to a window.
     */
    private void hideSoftKeyboard(View view) {
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showSoftKeyboard(View view) {
        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Chooses the mode from mTxtRecord's visibility. Voice mode hides the keyboard, the edit box,
     * send and emoji buttons, the underline and any open emoji panel, and shows the keyboard icon
     * on the record button. Text mode restores those controls and focuses the edit box but does
     * not open the keyboard.
     */
    private void handleRecordBtnClicked() {

        if (mTxtRecord.getVisibility() == View.GONE) {

            hideSoftKeyboard(mEtContent);

            mTxtRecord.setVisibility(View.VISIBLE);
            mEtContent.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.GONE);
            mBtnEmoji.setVisibility(View.GONE);
            if (isEmojiPanelShowing()) {
                toggleEmojiPanel(false);
            }
            mEtContentBtLine.setVisibility(View.GONE);

            mBtnRecord.setImageResource(R.drawable.im_sel_input_btn_keyboard);
        } else {
            mTxtRecord.setVisibility(View.GONE);
            mEtContent.setVisibility(View.VISIBLE);

            mEtContent.requestFocus();

            mBtnEmoji.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
            mEtContentBtLine.setVisibility(View.VISIBLE);

            mBtnRecord.setImageResource(R.drawable.im_selector_btn_record);
        }
    }

    /**
     * Backspace for the emoji remove cell. A reversed selection is ignored and a selected range is
     * deleted. With a bare cursor, a whole emoji token ending at the cursor goes at once, and
     * otherwise one character.
     */
    private void removeText(){
        Editable editable = mEtContent.getText();
        int start = mEtContent.getSelectionStart();
        int end = mEtContent.getSelectionEnd();
        if(start > end){
            return;
        }

        if(start < end){
            editable.delete(start, end);
            return;
        }

        // Example: with "ab[k]" before the cursor, lastIndexOfEnd is 4, which equals length - 1,
        // and lastIndexOfStart is 2, so "[k]" is tested and, if isEmojiText accepts it, delete(2,
        // 5) removes all three characters; if not, only index 4 is removed.
        String text = editable.toString().substring(0, end);
        int lastIndexOfEnd = text.lastIndexOf("]");
        int lastIndexOfStart = text.lastIndexOf("[");

        if(lastIndexOfEnd == (text.length() - 1) && -1 != lastIndexOfStart && lastIndexOfStart < lastIndexOfEnd){
            String str = text.substring(lastIndexOfStart, lastIndexOfEnd + 1);
            if(IMEmojiConfiguration.ForGroupPendingActivity.isEmojiText(str)){
                editable.delete(lastIndexOfStart, lastIndexOfEnd + 1);
                return;
            }
        }

        // With the cursor at 0 the prefix is empty and nothing is deleted.
        if(text.length() > 0){
            editable.delete(text.length() - 1, text.length());
        }
    }

    /**
     * A null or empty str is ignored. Any selected range is replaced by str, with an image span
     * over it, at the cursor.
     */
    public void addEmojiText(int page, int emoji, int resId, String str) {
        if(str == null || str.isEmpty()){
            return;
        }

        if (mIsGroupChat && mGroupType == GroupValue.CLUB_TYPE) {

            for (int i = 0; i < emoji; i++) {
                IMEmojiConfiguration.ForGroupPendingActivity.getCount(i);
            }

        }

        Editable editable = mEtContent.getText();

        int start = mEtContent.getSelectionStart();
        int end = mEtContent.getSelectionEnd();
        if (start < end) {
            editable.delete(start, end);
        }

        // When no drawable comes back, the selected range has already been deleted and nothing is
        // inserted.
        Drawable drawable = getResources().getDrawable(resId);
        if(drawable != null){
            // The image is sized to a square of im_chat_input_emoji_size and aligned to the bottom
            // of the text line.
            int size = (int) getResources().getDimension(R.dimen.im_chat_input_emoji_size);
            drawable.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

            SpannableString spannableString = new SpannableString(str);
            // The span covers every character of str, so the editable still holds str itself;
            // handleSendClicked reads that text and removeText matches it.
            spannableString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The selection end is read again because the delete above can move the cursor to the
            // old start.
            editable.insert(mEtContent.getSelectionEnd(), spannableString);
        }
    }

    /**
     * Opening swaps the emoji button to the keyboard icon and hides the soft keyboard. Closing
     * restores the emoji icon and shows the keyboard only when the argument is true. Callers that
     * close the panel as a side effect pass false.
     */
    public void toggleEmojiPanel(boolean showSoftKeyboardIfNeeded) {
        if (mEmojiPanel.getVisibility() == View.GONE) {
            mBtnEmoji.setImageResource(R.drawable.im_sel_input_btn_keyboard);
            hideSoftKeyboard(mEtContent);
            mEmojiPanel.setVisibility(View.VISIBLE);

        } else {
            mBtnEmoji.setImageResource(R.drawable.im_selector_btn_emoj);
            mEmojiPanel.setVisibility(View.GONE);

            if(showSoftKeyboardIfNeeded){
                showSoftKeyboard(mEtContent);
            }
        }
    }

    public boolean isEmojiPanelShowing() {
        return mEmojiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Positions 0 to 2 select the matching dot; any other position falls back to highlighting the
     * first dot.
     */
    private ViewPager.OnPageChangeListener mEmojiPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                mEmojiNavigation0.setImageResource(R.drawable
                        .im_emoji_navigation_selected);
                mEmojiNavigation1.setImageResource(R.drawable
                        .im_emoji_navigation);
                mEmojiNavigation2.setImageResource(R.drawable
                        .im_emoji_navigation);

            } else if (position == 1) {
                mEmojiNavigation0.setImageResource(R.drawable
                        .im_emoji_navigation);
                mEmojiNavigation1.setImageResource(R.drawable
                        .im_emoji_navigation_selected);
                mEmojiNavigation2.setImageResource(R.drawable
                        .im_emoji_navigation);
            } else if (position == 2) {
                mEmojiNavigation0.setImageResource(R.drawable
                        .im_emoji_navigation);
                mEmojiNavigation1.setImageResource(R.drawable
                        .im_emoji_navigation);
                mEmojiNavigation2.setImageResource(R.drawable
                        .im_emoji_navigation_selected);
            } else {
                mEmojiNavigation0.setImageResource(R.drawable
                        .im_emoji_navigation_selected);
                mEmojiNavigation1.setImageResource(R.drawable
                        .im_emoji_navigation);
                mEmojiNavigation2.setImageResource(R.drawable
                        .im_emoji_navigation);
            }

        }
    };

    /**
     * instantiateItem adds the stored view and returns it as the page key, so isViewFromObject
     * compares by identity and destroyItem removes that same view, which can be added again later.
     * getCount and the constructor loop both use getPageCount, so every position has a view in the
     * list.
     */
    private PagerAdapter mEmojiPageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return IMEmojiConfiguration.ForGroupPendingActivity.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mEmojiPageList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mEmojiPageList.get(position));
            return mEmojiPageList.get(position);
        }
    };

    /**
     * Set when the finger slides up during a press or when the gesture is cancelled; read on
     * release to decide whether the recording is sent.
     */
    private boolean cancelVoice = false;

    /**
     * Raw screen Y of the press or of the last accepted move; the reference for the next move
     * offset.
     */
    private float currentPosY = 0;

    /**
     * Returns false for every event. A press clears the cancel flag, stores the Y position and
     * starts recording. Moves of 30 px or less are ignored and leave the reference unchanged.
     * Larger upward moves show the cancel panel and set cancelVoice, and larger downward moves
     * undo that. Release or cancel restores the label, stops task, hides the overlay and stops the
     * recording.
     */
    private View.OnTouchListener mVoiceOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (mVoiceRecordingIndicator == null) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mTxtRecord.setBackgroundResource(R.drawable.im_bg_record_normal);
                mTxtRecord.setText(R.string.im_poker_group_pending_record);

                // ACTION_CANCEL always counts as cancelled; the second argument to
                // handleStopRecordVoice also tells it to skip the too-short toast.
                cancelVoice = cancelVoice || event.getAction() == MotionEvent.ACTION_CANCEL;
                if(myHandler != null) {
                    // Stops the task loop before the recorder is stopped.
                    myHandler.removeCallbacksAndMessages(null);
                }
                mVoiceRecordingIndicator.setVisibility(GONE);
                handleStopRecordVoice(cancelVoice, event.getAction() == MotionEvent.ACTION_CANCEL);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelVoice = false;

                currentPosY = event.getRawY();
                mCircleView.animateProgress(0, 100);
                mTxtRecord.setBackgroundResource(R.drawable.im_bg_record_pressed);
                handleStartRecordVoice();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: press at raw Y 500 and move to 460 gives offset -40, more than 30
                // upward, so cancel mode starts; a further move to 480 gives +20 and is ignored,
                // so the reference stays at 460.
                int offset = (int)(event.getRawY() - currentPosY);
                int absOffset = Math.abs(offset);
                if (absOffset <= 30) {
                    return false;
                }

                if (offset <= 0) {
                    if (absOffset > 5) {
                        mTxtRecord.setText(R.string.im_game_voice_record_progress_tip2);
                        mCancelPannel.setVisibility(VISIBLE);
                        mVolumePannel.setVisibility(GONE);
                    }
                    cancelVoice = true;
                } else {
                    if (absOffset > 5) {
                        mTxtRecord.setText(R.string.im_voice_record_tip1);
                        mCancelPannel.setVisibility(GONE);
                        mVolumePannel.setVisibility(VISIBLE);
                    }
                    cancelVoice = false;
                }
                currentPosY = event.getRawY();
            }

            return false;
        }
    };

    /**
     * Returns without stopping anything when no chat is set. A positive duration is sent with the
     * stored path unless cancel is true. A duration of zero or less shows the too-short toast only
     * when a path exists and clean is false.
     */
    private void handleStopRecordVoice(boolean cancel, boolean clean) {
        LogUtil.d(TAG, "handleStopRecordVoice cancel:" + cancel);

        if (mChat == null) {
            return;
        }

        long duration = mChat.stopVoiceRecord();
        LogUtil.d(TAG, "VoiceRecord duration = " + duration);
        if (duration > 0) {
            if (cancel == false) {
                LogUtil.d(TAG, "sendVoice");
                // The file name passed is the last segment of mVoicePath.
                mChat.sendVoiceMessage(duration, mVoicePath, new File(mVoicePath).getName(), null);
            }
        } else {
            if (mVoicePath != null && !mVoicePath.isEmpty()) {
                LogUtil.d(TAG, "voice too short");
                if(!clean) {
                    Toast.makeText(getContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
                }
            }
        }
        mVoicePath = null;
    }

    /**
     * If audio recording is not enabled, only RECORD_AUDIO is requested and nothing starts, so the
     * user has to press again. The cast needs the view's context to be an Activity. Otherwise the
     * overlay opens in the volume state, the counter and bar width are reset and task runs at
     * once.
     */
    private void handleStartRecordVoice() {
        LogUtil.d(TAG, "handleStartRecordVoice");
        if (VoiceRecorder.isRecordAudioEnabled(getContext())) {
            mTxtRecord.setText(R.string.im_voice_record_tip1);
            mVoiceRecordingIndicator.setVisibility(VISIBLE);
            mCancelPannel.setVisibility(GONE);
            mVolumePannel.setVisibility(VISIBLE);

            if (mChat != null) {
                mVoicePath = mChat.startVoiceRecord();
                LogUtil.d(TAG,"startRecord path:" + mVoicePath);
            }

            mTimeCount = 0;
            ViewGroup.LayoutParams layoutParams = mVoiceProgress.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.im_voice_record_progress_width);
            mVoiceProgress.setLayoutParams(layoutParams);
            myHandler.post(task);
        } else {
            ActivityCompat.requestPermissions((Activity)getContext(), new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_RECORD_PERMISSION);
        }
    }

    // Updates the volume level and the remaining-time bar every PERIOD ms; stops recording at TOTAL_TIME.
    Runnable task = new Runnable() {
        @Override
        public void run() {
            int status = mChat != null ? mChat.getMicStatus() : 0;

            // Mic status is cut into bands of 30 and capped: 0 to 29 gives level 0, 30 to 59 gives
            // 1, and 60 or more gives 2.
            int level = status / 30;
            if (level > 2) {
                level = 2;
            }

            mImageVolume.setImageLevel(level);

            ViewGroup.LayoutParams layoutParams = mVoiceProgress.getLayoutParams();
            // The width shrinks with the time left, computed before mTimeCount advances. Example:
            // a 300 px background at mTimeCount 15,000 gives 300 × 45,000 / 60,000 = 225 px.
            layoutParams.width = (int) (1.0f * mVoiceProgressBg.getWidth() * (TOTAL_TIME - mTimeCount) / TOTAL_TIME);
            mTimeCount = mTimeCount + PERIOD;

            // At the time limit the bar is emptied, the overlay hidden and the recording stopped
            // as not cancelled, so it is sent; returning without reposting ends the loop.
            if (mTimeCount >= TOTAL_TIME) {
                layoutParams.width = 0;
                mVoiceProgress.setLayoutParams(layoutParams);
                mVoiceRecordingIndicator.setVisibility(GONE);
                handleStopRecordVoice(false,false);
                return;
            } else if (layoutParams.width >= 0) {
                mVoiceProgress.setLayoutParams(layoutParams);
            }

            // Reposts itself, so the loop runs until the callbacks are removed or the time limit
            // is reached.
            myHandler.postDelayed(task, PERIOD);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(myHandler != null){
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
