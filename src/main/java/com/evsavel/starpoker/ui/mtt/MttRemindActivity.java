/*
 * Shows a reminder before a tournament starts, using the name passed in the intent, and lets the
 * user either join or dismiss it. onCreate creates the HTTP listener before initUi, so it exists
 * when the enter button sends the join request through PokerReq. Both buttons finish the activity
 * right away without waiting for a response.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

/**
 * Des: 比赛开赛前提醒
 */
public class MttRemindActivity extends Activity implements View.OnClickListener {
    private static final int[] btns = {R.id.btn_later, R.id.btn_enter};

    private HttpRequestStatusListener httpListener;
    private String mttName;
    private String mttId;
    private int mttType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtt_remind);
        httpListener = new HttpRequestStatusListener(this);
        initUi();
    }

    private void initUi() {
        mttId = getIntent().getStringExtra("mtt_id");
        mttType = getIntent().getIntExtra("mtt_type", 0);
        mttName = getIntent().getStringExtra("mtt_name");
        ((TextView) findViewById(R.id.tv_message))
                .setText(Html.fromHtml(String.format(getString(R.string.remind_mtt_msg), mttName)));
        for (int btnId : btns) {
            findViewById(btnId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_later:
                finish();
                break;
            case R.id.btn_enter:
                // mtt_id has to be a decimal integer string; Integer.valueOf throws otherwise,
                // including when the extra is absent.
                PokerReq.requestAddMttMatch(this, httpListener, Data.room_path_mtt, Integer.valueOf(mttId));
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not calling super skips Activity's default handling, which can finish a dialog-style
        // activity on a touch outside it.
        return false;
    }
}
