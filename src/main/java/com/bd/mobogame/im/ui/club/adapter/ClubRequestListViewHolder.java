/*
 * Binds one club request notification to the views of a list row. The constructor looks up each
 * child view once from the row's root view. initData then fills them from a ClubRequestModel:
 * time, title, content, an optional remark, the logo, and a button area whose look depends on the
 * model's type. Rows can be bound again, so every branch that shows the accept button resets its
 * text, color, background and clickability. The reject button is hidden before the type switch and
 * shown again only for the three pending types.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ImageLoaderUtil;

/**
 * 俱乐部通知页面adapter的holder
 */
public class ClubRequestListViewHolder {

    // 加人的时间
    public TextView tvClubTime;

    // 加人的通知
    public TextView tvClubTitle;

    // 加人的内容
    public TextView tvClubContent;

    // 验证信息
    public TextView tvClubRemark;

    // 俱乐部logo
    public ImageView ivClubLogo;

    // 通过的按钮
    public TextView btnAccept;

    // 拒绝的按钮
    public TextView btnReject;

    // 按钮布局
    public LinearLayout mButtonLayout;

    /**
     * Set only when the constructor received a non-null root view; initData checks it so it never
     * touches views that were not looked up.
     */
    private boolean hasInited = false;

    public ClubRequestListViewHolder(View rootView) {
        if (rootView != null) {
            tvClubTime = (TextView) rootView.findViewById(R.id.tv_club_time);
            tvClubTitle = (TextView) rootView.findViewById(R.id.tv_club_title);
            tvClubContent = (TextView) rootView.findViewById(R.id.tv_club_content);
            tvClubRemark = (TextView) rootView.findViewById(R.id.tv_club_remark);
            ivClubLogo = (ImageView) rootView.findViewById(R.id.iv_club_logo);
            btnAccept = (TextView) rootView.findViewById(R.id.btn_accept);
            btnReject = (TextView) rootView.findViewById(R.id.btn_reject);
            mButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_button_layout);
            hasInited = true;
        }
    }

    /**
     * Must follow a constructor call that had a real root view; otherwise it returns at once and
     * the row keeps whatever it showed before.
     */
    public void initData(Context mContext, ClubRequestModel model) {
        if (hasInited == false) {
            return;
        }

        // 时间：纯数字时按秒级时间戳格式化
        String timetx = model.time;
        // A value of digits only is read as Unix seconds and scaled to milliseconds, e.g.
        // "1500000000" becomes 1500000000000. Any other text is shown unchanged.
        if (model.time.matches("\\d+")) {
            timetx = BaseFucUtil.dateFormat(Long.valueOf(model.time) * 1000L, "yyyy-MM-dd HH:mm:ss");
        }
        tvClubTime.setText(timetx);

        // 标题
        tvClubTitle.setText(model.title);

        // 内容
        tvClubContent.setText(model.content);

        // 附加信息
        if (!TextUtils.isEmpty(model.remark)) {
            // A non-empty remark is set and made visible again, since a reused row may have hidden
            // it; an empty or null one hides the view with GONE so it takes no space.
            tvClubRemark.setText(model.remark);
            tvClubRemark.setVisibility(View.VISIBLE);
        } else {
            tvClubRemark.setVisibility(View.GONE);
        }
        // Loads model.header as a rounded image, with icon_club as the fallback drawable.
        ImageLoaderUtil.loadRoundedImage(model.header, R.drawable.icon_club, ivClubLogo);
        // Hidden before the switch so that every branch except the pending one ends with the
        // reject button gone.
        btnReject.setVisibility(View.GONE);

        // Example: a PENDING_FUND_REQ row shows a clickable accept button on the login_selector
        // background beside a visible reject button. An ACCEPT_FUND_REQ row shows only a
        // non-clickable agreed label in the light text color with no background.
        switch (model.type) {
        case ClubRequestModel.ACCEPTED:
        case ClubRequestModel.INVITED:
        case ClubRequestModel.ACCEPT_FUND_REQ:
        case ClubRequestModel.REJECT_FUND_REQ:
            // 已处理的消息，只显示处理结果
            mButtonLayout.setVisibility(View.VISIBLE);
            // Within the handled group only the label differs: fund requests show agreed or
            // rejected text, while ACCEPTED and INVITED show the added text.
            if (model.type == ClubRequestModel.ACCEPT_FUND_REQ) {
                btnAccept.setText(R.string.txt_club_fund_apply_agreed);
            } else if (model.type == ClubRequestModel.REJECT_FUND_REQ) {
                btnAccept.setText(R.string.im_rejected);
            } else {
                btnAccept.setText(R.string.im_added);
            }
            mButtonLayout.setVisibility(View.VISIBLE);
            btnAccept.setTextColor(Color.parseColor("#FFEAD8"));
            // Resource id 0 clears the background, so the button reads as a plain status label
            // rather than something to tap.
            btnAccept.setBackgroundResource(0);
            btnAccept.setClickable(false);

            break;
        case ClubRequestModel.UNACCEPT:
        case ClubRequestModel.UNINVITE:
        case ClubRequestModel.PENDING_FUND_REQ:
            // 待处理，显示同意和拒绝按钮
            mButtonLayout.setVisibility(View.VISIBLE);
            btnAccept.setText(R.string.im_accept);
            btnAccept.setBackgroundResource(R.drawable.login_selector);
            btnAccept.setTextColor(Color.parseColor("#0b0b0a"));
            btnAccept.setClickable(true);
            btnReject.setVisibility(View.VISIBLE);
            break;

        // Clear requests have a single handle action and no reject choice.
        case ClubRequestModel.PENDING_CLEAR_REQ:
            // 处理申请消息
            mButtonLayout.setVisibility(View.VISIBLE);
            btnAccept.setText(R.string.im_handle);
            btnAccept.setBackgroundResource(R.drawable.login_selector);
            btnAccept.setTextColor(Color.parseColor("#0b0b0a"));
            btnAccept.setClickable(true);
            btnReject.setVisibility(View.GONE);
            break;

        case ClubRequestModel.PROCESSED_CLEAR_REQ:
            mButtonLayout.setVisibility(View.VISIBLE);
            btnAccept.setText(R.string.club_fund_credit_settled);
            btnAccept.setTextColor(Color.parseColor("#FFEAD8"));
            btnAccept.setBackgroundResource(0);
            btnAccept.setClickable(false);
            break;

        // Nothing in the button area is filled here, because the whole layout is gone.
        case ClubRequestModel.PROCESSED_CLEAR_NOTIFY:
            mButtonLayout.setVisibility(View.GONE);
            break;

        case ClubRequestModel.REJECT_APPLY:
        case ClubRequestModel.REJECT_APPLY_NOTIFY:
        case ClubRequestModel.REJECT_INVITE:
        case ClubRequestModel.REJECT_INVITE_NOTIFY:
            mButtonLayout.setVisibility(View.VISIBLE);
            btnAccept.setText(R.string.im_rejected);
            btnAccept.setTextColor(Color.parseColor("#FFEAD8"));
            btnAccept.setBackgroundResource(0);
            btnAccept.setClickable(false);
            break;
        // Types not listed above hide the button area, so nothing clickable is shown for them.
        default:
            mButtonLayout.setVisibility(View.GONE);
            break;
        }

    }

}
