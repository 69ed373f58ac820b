/*
 * Dialog with a remark field and send and cancel buttons, built from one inflated layout. The
 * caller attaches the button listeners through the two setters and reads the remark directly from
 * the public field.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.ToolUtil;

public class ClubRejectReqDialog extends Dialog {
    private View view ;
    /**
     * Public so the caller can read the remark when send is pressed.
     */
    public EditText etRemark ;
    public ClubRejectReqDialog(Context context) {
        super(context, R.style.style_dialog_dim);
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_request_reject, null);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        //dialog加在屏幕上
        setContentView(view);
        ToolUtil.setScreenAdapter(context, this);
    }

    //设置发送按钮的点击事件
    public void setSendBtnListener(View.OnClickListener listener){
        // A null listener is ignored, so the button keeps whatever listener it had before.
        if(view != null && listener != null){
            view.findViewById(R.id.btn_send).setOnClickListener(listener);
        }
    }

    //设置取消按钮的点击事件
    public void setCancelBtnListener(View.OnClickListener listener){
        if(view != null && listener != null){
            view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        }
    }

}
