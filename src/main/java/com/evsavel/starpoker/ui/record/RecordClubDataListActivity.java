/*
 * Lists the members of one club. It takes the club name and a serialized list of DetailItem rows
 * from the launching Intent, then shows them through a RecordListAdapter. ButterKnife binds the
 * title bar and list views first. The title-left and right-button clicks close the screen.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bd.mobogame.im.utils.ViewUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class RecordClubDataListActivity extends Activity{
	private static final String TAG = "RecordClubDataListActivity";
	@BindView(R.id.iv_title_left_btn)
	ImageView mIvBack;
	@BindView(R.id.tv_titlebar_title)
	TextView 			mTvTitle;
	@BindView(R.id.iv_right_btn)
	ImageView ivRightBtn;
	@BindView(R.id.right_btn)
	TextView rightBtn;

	@BindView(R.id.record_club_member_list)
	ListView 			mListView;
	@BindView(R.id.tv_titlebar_left)
	TextView tvTitle;
	private Context 	mContext = this;

	private String 		mTitle = "";
	private List<DetailItem> mData = new ArrayList<DetailItem>();
	private RecordListAdapter mListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_club_list);
		ButterKnife.bind(this);
		// Must run before initUi, because it creates the adapter that initUi hands the data to.
		initData();
		
		initTitleUi();
		initUi();
	}
	
	private void initUi() {
		mListAdapter.setData(mData);
		mListView.setAdapter(mListAdapter);
	}
	
	private void initData()  {
		Intent intent = getIntent();
		// Reads the "clubname" and "data" extras. The list replaces the empty ArrayList set at the
		// field.
		mTitle = intent.getStringExtra("clubname");
		mData =(List<DetailItem> ) intent.getSerializableExtra("data");
		
		mListAdapter = new RecordListAdapter(mContext);
	}

	private void initTitleUi() {
		mTvTitle.setText(mTitle);
		rightBtn.setVisibility(View.GONE);
		ivRightBtn.setVisibility(View.GONE);
		mTvTitle.setVisibility(View.VISIBLE);
		// Enlarges the back icon's touch area by the given pixel amounts so it is easier to hit.
		ViewUtil.expandViewTouchDelegate(mIvBack, 100, 100, 50, 50);
	}
	
	/**
	 * Both bound ids end the activity, while any other id does nothing.
	 */
	@OnClick({R.id.tv_titlebar_left,R.id.iv_right_btn})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_titlebar_left:
		case R.id.iv_right_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
