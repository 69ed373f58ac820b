/*
 * A dimmed dialog that asks for a remark to send with a friend request. The constructor inflates
 * the layout and exposes its remark field, and callers attach the send and cancel handlers before
 * calling show.
 */
package com.bd.mobogame.im.ui.contacts;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.ToolUtil;

public class IMContactsAddDialog extends Dialog {

    private View view;
    public EditText etRemark;


    public IMContactsAddDialog(Context context) {
        super(context,R.style.style_dialog_dim);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_request_add_friend, null);
        etRemark = (EditText) view.findViewById(R.id.et_remark);
        setContentView(view);
        // Screen sizing is applied after setContentView, once the dialog has its content.
        ToolUtil.setScreenAdapter(context,this);
    }


    public void setSendBtnListener(View.OnClickListener listener){
        if(view!=null){
            if(listener!=null){
                // A null listener is ignored, so any handler already on the button stays in place.
                view.findViewById(R.id.btn_send).setOnClickListener(listener);
            }
        }
    }

    public void setCancelBtnListener(View.OnClickListener listener){
        if(view!=null){
            if(listener!=null){
                view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            }
        }
    }
}
