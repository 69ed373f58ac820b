/*
 * Shows a reminder screen for an SNG event, choosing its message and buttons from intent extras.
 * initUi reads sng_id, sng_type, sng_name and start_type, picks one of five message strings by
 * type, and shows either the later/enter pair or a single confirm button. Depending on start_type,
 * enter either leaves the room id in Data statics and returns RESULT_OK to the caller, or sends a
 * join request directly. Later and confirm just close the screen.
 */
package com.evsavel.starpoker.ui.sng;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

public class SngRemindActivity extends BaseActivity implements View.OnClickListener {

    private int sngType;
    private String sngId;
    private String sngName;
    private int startType;
    private HttpRequestStatusListener httpListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sng_notice_remind);
        initUi();
    }

    private void initUi() {
        httpListener = new HttpRequestStatusListener(this);
        sngId = getIntent().getStringExtra("sng_id");
        sngType = getIntent().getIntExtra("sng_type", 0);
        sngName = getIntent().getStringExtra("sng_name");
        startType = getIntent().getIntExtra("start_type", 0);
        TextView message = (TextView) findViewById(R.id.sng_message);
        String messageText = "";
        // Types 1 and 4 offer later and enter; types 2, 3 and 5 show only confirm. Any other type
        // leaves the message empty and the buttons at their layout visibility.
        if (sngType == 1) {
            messageText = getResources().getString(R.string.sng_notice_message_text3, sngName);
            setButtonVisible(true);
        }
        else if (sngType == 2) {
            messageText = getResources().getString(R.string.sng_notice_message_text5, sngName);
            setButtonVisible(false);
        }
        else if (sngType == 3) {
            messageText = getResources().getString(R.string.sng_notice_message_text4, sngName);
            setButtonVisible(false);
        }
        else if (sngType == 4) {
            messageText = getResources().getString(R.string.sng_notice_message_text2, sngName);
            setButtonVisible(true);
        }
        else if (sngType == 5) {
            messageText = getResources().getString(R.string.sng_notice_message_text1, sngName);
            setButtonVisible(false);
        }
        message.setText(messageText);
        findViewById(R.id.sng_btn_later).setOnClickListener(this);
        findViewById(R.id.sng_btn_enter).setOnClickListener(this);
        findViewById(R.id.sng_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sng_btn_later:
            case R.id.sng_btn_confirm:
                finish();
                break;
            case R.id.sng_btn_enter:
                // With start_type 1 no request is sent here. The id is stored in Data.sngStartRoom
                // and sngStartRoomId, and RESULT_OK is set for the launching screen.
                if (startType == 1) {
                    Data.sngStartRoom = 1;
                    Data.sngStartRoomId = sngId;
                    setResult(RESULT_OK);
                }
                else {
                    // sngId must be a numeric string; Integer.valueOf throws NumberFormatException
                    // otherwise.
                    PokerReq.requestAddSngRoom(this,httpListener, Data.room_path_sng, Integer.valueOf(sngId));
                }
                finish();
                break;
        }
    }
    private void setButtonVisible(boolean visible) {
        // Later and enter share one visibility, and confirm always takes the opposite one, so only
        // one button set is shown.
        findViewById(R.id.sng_btn_later).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.sng_btn_enter).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.sng_btn_confirm).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as unhandled by this activity.
        return false;
    }
}
