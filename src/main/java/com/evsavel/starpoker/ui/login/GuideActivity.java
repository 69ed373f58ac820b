/*
 * Steps through the guide pages held in a ViewFlipper with one button; each press advances a page
 * until the last, where it saves the first-start flag and closes the screen.
 */
package com.evsavel.starpoker.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

/**
 * 首次启动的引导页：翻到最后一页后清除首次启动标记，回到启动页继续（登录或主界面）
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewFlipper mPages;
    private Button mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mPages = (ViewFlipper) findViewById(R.id.guide_pages);
        mNext = (Button) findViewById(R.id.guide_next);
        mNext.setOnClickListener(this);
        updateButton();
    }

    @Override
    public void onClick(View v) {
        // The last page has index getChildCount() - 1: with three pages, presses on pages 0 and 1
        // flip forward and the press on page 2 takes the else branch.
        if (mPages.getDisplayedChild() < mPages.getChildCount() - 1) {
            mPages.showNext();
            updateButton();
        } else {
            MySharedPreferences.setFirstStartApp(getApplicationContext());
            finish();
        }
    }

    private void updateButton() {
        mNext.setText(mPages.getDisplayedChild() < mPages.getChildCount() - 1 ? R.string.guide_next : R.string.guide_start);
    }
}
