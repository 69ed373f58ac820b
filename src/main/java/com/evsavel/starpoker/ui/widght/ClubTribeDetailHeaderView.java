/*
 * Header panel that inflates its layout into itself and binds four child views. Its owner then
 * fills in the tribe name, user name and group count, shows or hides the dismiss button, and
 * attaches that button's click listener. Every setter depends on the bindings made during
 * construction.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yswl.ypk.R;

public class ClubTribeDetailHeaderView extends LinearLayout {

    @BindView(R.id.view_tribe_detail_header_dismiss_btn)
    OutlineTextButton mHeaderDismissBtn;
    @BindView(R.id.view_tribe_detail_header_group_num)
    TextView mHeaderGroupNum;
    @BindView(R.id.view_tribe_detail_header_tribe_name)
    TextView mHeaderTribeName;
    @BindView(R.id.view_tribe_detail_header_username)
    TextView mHeaderUsername;
    View mView;

    private Context mContext;

    public ClubTribeDetailHeaderView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClubTribeDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ClubTribeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public ClubTribeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView(){
        // Attaching to this returns this, so binding searches this view's own children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_tribe_detail_header, this);
        ButterKnife.bind(this, mView);
    }

    public void setButtonText(String text){
        mHeaderDismissBtn.setText(text);
    }

    public void setData(String tribeName, String userName, String groupNum, String groupAllNum){
        mHeaderTribeName.setText(tribeName);
        mHeaderUsername.setText(userName);
        // Joins the two counts with a slash, e.g. "3" and "50" show as "3/50". A null argument
        // appears as the text "null".
        mHeaderGroupNum.setText(groupNum + "/"
                + groupAllNum);
    }

    public void setIsManager(boolean isManager){
        // GONE rather than INVISIBLE, so the layout closes the gap left by the hidden button.
        mHeaderDismissBtn.setVisibility(isManager? VISIBLE :GONE);
    }

    public void setDismissBtnListener(OnClickListener listener){
        mHeaderDismissBtn.setOnClickListener(listener);
    }


}
