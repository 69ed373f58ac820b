package com.evsavel.starpoker.ui.record;

import android.os.Bundle;

import com.evsavel.starpoker.ui.person.CommonHtmlTextActivity;
import com.yswl.ypk.R;

/**
 * Explains the terms of the room data page (VPIP, PFR and the like).
 */
public class DataRecordHelpActivity extends CommonHtmlTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", R.string.data_record_help_title);
        getIntent().putExtra("content", R.string.data_record_help_content);
        super.onCreate(savedInstanceState);
    }
}
