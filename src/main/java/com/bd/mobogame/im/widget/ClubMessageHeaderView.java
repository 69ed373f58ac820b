/*
 * Builds a header with three inflated rows, labelled club, tribe and control chips, each with a
 * title, subtitle, time and unread badge. Every constructor calls initView, which inflates
 * view_club_message_header into this LinearLayout and looks up each row's child views once. The
 * setters then write straight into those cached views. Subtitles pass through the emoji formatter
 * before display, and a positive unread count shows a badge while zero or less hides it. The
 * control chips row is filled from a single inbox item or hidden when that item is null, and click
 * listeners attach to each row's container.
 */
package com.bd.mobogame.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.ui.chat.IMChatInboxFragment;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToolUtil;

public class ClubMessageHeaderView extends LinearLayout {

    /**
     * Kept for the inflater, and for the emoji formatter and image loader used in the setters.
     */
    private Context mContext;
    private View mView;
    TextView mClubUnreadCount;
    TextView mClubLayoutTitle;
    TextView mClubLayoutSubtitle;
    TextView mClubLayoutTxtTimeTop;
    RelativeLayout mHeaderClubLayout;
    RelativeLayout mTribeLayout;
    TextView mTribeTxtUnreadCount;
    TextView mTribeTxtTitle;
    TextView mTribeTxtSubtitle;
    TextView mTribeTxtTimeTop;
    RelativeLayout mControlChipsLayout;
    TextView mControlChipsUnreadCount;
    TextView mControlChipsTitle;
    ImageView mControlChipsImgIcon;
    TextView mControlChipsSubtitle;
    TextView mControlChipsTimeTop;

    public ClubMessageHeaderView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ClubMessageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ClubMessageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    @SuppressLint("NewApi")
    public ClubMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view and returns this view
        // itself, so the lookups below search its inflated children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_club_message_header, this);

        // init view
        mClubUnreadCount = (TextView) mView.findViewById(R.id.view_club_message_header_club_layout_unread_count);
        mClubLayoutTitle = (TextView) mView.findViewById(R.id.view_club_message_header_club_layout_title);
        mClubLayoutSubtitle = (TextView) mView.findViewById(R.id.view_club_message_header_club_layout_subtitle);
        mClubLayoutTxtTimeTop = (TextView) mView.findViewById(R.id.view_club_message_header_club_layout_txt_time_top);
        mHeaderClubLayout = (RelativeLayout) mView.findViewById(R.id.view_club_message_header_club_layout);

        mTribeLayout = (RelativeLayout) mView.findViewById(R.id.view_club_message_header_tribe_layout);
        mTribeTxtUnreadCount = (TextView) mView
                .findViewById(R.id.view_club_message_header_tribe_layout_txt_unread_count);
        mTribeTxtTitle = (TextView) mView.findViewById(R.id.txt_title);
        mTribeTxtSubtitle = (TextView) mView.findViewById(R.id.txt_subtitle);
        mTribeTxtTimeTop = (TextView) mView.findViewById(R.id.txt_time_top);

        mControlChipsLayout = (RelativeLayout) mView.findViewById(R.id.view_control_chips_tribe_layout);
        mControlChipsUnreadCount = (TextView) mView.findViewById(R.id.view_control_chips_layout_txt_unread_count);
        mControlChipsTitle = (TextView) mView.findViewById(R.id.txt_control_chips_title);
        mControlChipsImgIcon = (ImageView) mView.findViewById(R.id.view_control_chips_layout_img_icon);
        mControlChipsSubtitle = (TextView) mView.findViewById(R.id.txt_control_chips_subtitle);
        mControlChipsTimeTop = (TextView) mView.findViewById(R.id.txt_control_chips_time_top);

    }

    /**
     * The setters dereference fields filled in by initView, and since every constructor runs
     * initView, they can be called right after construction.
     */
    public void setClubLayoutOnClickListener(OnClickListener listener) {
        this.mHeaderClubLayout.setOnClickListener(listener);
    }

    public void setTribeLayoutOnClickListener(OnClickListener listener) {
        this.mTribeLayout.setOnClickListener(listener);
    }

    public void setClubSubTitle(String subTitle) {
        // The raw text goes through IMChatMessageParser.Emoji.formatMessageWithEmoji with the
        // small emoji size dimension, and the formatted result is what gets displayed.
        this.mClubLayoutSubtitle.setText(IMChatMessageParser.Emoji.formatMessageWithEmoji(mContext, subTitle,
                R.dimen.im_chat_input_emoji_size_small));
    }

    public void setTribeSubTitle(String subTitle) {
        this.mTribeTxtSubtitle.setText(IMChatMessageParser.Emoji.formatMessageWithEmoji(mContext, subTitle,
                R.dimen.im_chat_input_emoji_size_small));
    }

    public void setTribeUnreadCount(int count) {
        // A count of 3 shows "3", while 0 or a negative count hides the badge instead of showing
        // "0".
        if (count > 0) {
            mTribeTxtUnreadCount.setVisibility(View.VISIBLE);
            this.mTribeTxtUnreadCount.setText(count + "");
        } else {
            mTribeTxtUnreadCount.setVisibility(View.GONE);
        }
    }

    public void setClubUnreadCount(int count) {
        if (count > 0) {
            mClubUnreadCount.setVisibility(View.VISIBLE);
            this.mClubUnreadCount.setText(count + "");
        } else {
            mClubUnreadCount.setVisibility(View.GONE);
        }
    }

    public void setClubLayoutVisiable(boolean visiable) {
        // A hidden row uses GONE rather than INVISIBLE, so it takes no space in the header.
        this.mHeaderClubLayout.setVisibility(visiable ? View.VISIBLE : GONE);
    }

    public void setTribeLayoutVisiable(boolean visiable) {
        this.mTribeLayout.setVisibility(visiable ? View.VISIBLE : GONE);
    }

    /**
     * The time string is shown exactly as given, with no formatting.
     */
    public void setClubTime(String time) {
        this.mClubLayoutTxtTimeTop.setText(time);
    }

    public void setTribeTime(String time) {
        this.mTribeTxtTimeTop.setText(time);
    }

    public void setControlChipsMsg(IMChatInboxFragment.ChatInboxItemData data) {
        // A null item hides the whole row, so callers clear it by passing null.
        if (data == null) {
            this.mControlChipsLayout.setVisibility(View.GONE);
        } else {
            this.mControlChipsLayout.setVisibility(View.VISIBLE);
            // R.drawable.ic_avatar_gold is passed along with the icon URL to the image loader,
            // which puts the result into the row's icon view.
            ImageLoaderUtil.loadRoundedImage(data.iconUrl, R.drawable.ic_avatar_gold, this.mControlChipsImgIcon);
            // Unlike the club and tribe badges, this badge is shown even for a count of 0,
            // displaying "0".
            this.mControlChipsUnreadCount.setText(data.unReadCount + "");
            this.mControlChipsUnreadCount.setVisibility(View.VISIBLE);
            this.mControlChipsTitle.setText(data.title);
            this.mControlChipsSubtitle.setText(data.subTitle);
            // The time shown is the device's current clock in 24-hour HH:mm form at the moment the
            // item is set, not a time taken from the item.
            this.mControlChipsTimeTop.setText(ToolUtil.getCurrentTime("HH:mm"));
        }
    }

    public void setControlChipsLayoutOnClickListener(OnClickListener listener) {
        this.mControlChipsLayout.setOnClickListener(listener);
    }
}
