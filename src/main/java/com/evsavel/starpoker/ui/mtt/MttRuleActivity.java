/*
 * Shows the MTT rules by writing the title and content string ids into the launching intent before
 * CommonHtmlTextActivity's onCreate runs.
 */
package com.evsavel.starpoker.ui.mtt;

import android.os.Bundle;

import com.evsavel.starpoker.ui.person.CommonHtmlTextActivity;
import com.yswl.ypk.R;

/**
 * MTT rules page, opened from the MTT detail screen.
 */
public class MttRuleActivity extends CommonHtmlTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", R.string.mtt_rule_title);
        getIntent().putExtra("content", R.string.mtt_rule_content);
        super.onCreate(savedInstanceState);
    }
}
