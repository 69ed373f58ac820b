/*
 * Debug screen with three buttons that call MessageManager. The list button fetches the message
 * list, the read button sends a read response with the argument "1", and the count button does
 * nothing. onCreate makes this activity the click handler for each id in btns.
 */
package com.bd.mobogame.im.ui.message;

import android.os.Bundle;
import android.view.View;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class TestActivity extends IMBaseActivity implements View.OnClickListener{


    private static final int[] btns = {R.id.btn_count, R.id.btn_list, R.id.btn_read};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        for (int id : btns) {
            findViewById(id).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_count) {
        } else if (v.getId() == R.id.btn_list){
            MessageManager.getInstance(this).getMessageList();
        } else if (v.getId() == R.id.btn_read) {
            MessageManager.getInstance(this).messageReadResponse("1");
        }
    }

}
