/*
 * Footer panel that inflates its layout into itself and shows a card number with a copy button. It
 * also hosts two switches whose listeners and states the owning screen drives. Construction always
 * inflates and then binds through ButterKnife, so the annotated fields are filled before any
 * setter can run. The copy button puts the trimmed card number on the system clipboard and shows a
 * confirmation toast. A boolean from the caller decides whether the switch row is shown.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

public class ClubTribeDetailFooterView extends LinearLayout {

    /**
     * Fields are package-private so the generated binding class in the same package can assign
     * them.
     */
    @BindView(R.id.view_club_tribe_detail_footer_cardnum)
    TextView mFooterCardnum;
    @BindView(R.id.view_club_tribe_detail_footer_copy)
    OutlineTextButton mFooterCopy;
    @BindView(R.id.view_club_tribe_detail_footer_manager_switch)
    SwitchButton mFooterMangerSwitch;
    @BindView(R.id.view_club_tribe_detail_footer_switch)
    SwitchButton mFooterSwitch;
    @BindView(R.id.view_club_tribe_detail_footer_switch_layout)
    LinearLayout mFooterSwitchLayout;
    View mView;

    ClipboardManager myClipboard;
    private Context mContext;

    public ClubTribeDetailFooterView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ClubTribeDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ClubTribeDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public ClubTribeDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout's children to this view and returns
        // this. So mView is the view itself, and binding searches its children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_club_tribe_detail_footer, this);
        ButterKnife.bind(this, mView);

        // Fetched once here and reused by every copy click.
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        mFooterCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip is labelled "text" and holds the card number with surrounding
                // whitespace removed, e.g. " 8823 " is copied as "8823".
                ClipData myClip = ClipData.newPlainText("text", mFooterCardnum.getText().toString().trim());
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(mContext.getString(R.string.copy_success_tips));
            }
        });
    }

    public void  setButtonText(String text){
        mFooterCopy.setText(text);
    }

    public void setVisistCardNum(String cardNum){
        mFooterCardnum.setText(cardNum);
    }

    public void setIsManagerShowSwitch(boolean isManagerGone){
        // true shows the switch row, false removes it with GONE. This needs the binding in place;
        // after unbind the field is null and this throws NullPointerException.
        mFooterSwitchLayout.setVisibility(isManagerGone? VISIBLE:GONE);
    }

    public void setIsManagerCreateShowSwitch(boolean isManager){
        if (mFooterSwitchLayout!=null)
        mFooterSwitchLayout.setVisibility(isManager? VISIBLE:GONE);
    }

    public void setSwitchOpen(boolean isOpen){
        mFooterSwitch.setSwitchData(isOpen);
    }

    public void setSwitchListener(OnClickListener listener){
        mFooterSwitch.setOnClickListener(listener);
    }

    public boolean getSwitchStatus(){
       return mFooterSwitch.isSwitchOpen();
    }

    public void setSwitchMangerListener(OnClickListener listener){
        if (mFooterMangerSwitch!=null)
        mFooterMangerSwitch.setOnClickListener(listener);
    }

    /**
     * Returns false when the manager switch is not bound.
     */
    public boolean getSwitchMangerStatus(){
        if (mFooterMangerSwitch!=null)
        return mFooterMangerSwitch.isSwitchOpen();
        else
            return false;
    }

    public void setSwitchMangerOpen(boolean isOpen){
        if (mFooterMangerSwitch!=null)
        mFooterMangerSwitch.setSwitchData(isOpen);
    }
}
