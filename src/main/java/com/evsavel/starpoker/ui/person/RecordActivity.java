/*
 * Hosts one RecordFragment in fragment_record_container and keeps three intent extras: "club",
 * "clubId" and "tribeId". onCreate looks up a restored fragment by tag before initView runs, so a
 * recreated activity reuses that fragment instead of stacking a second one. The club flag is
 * exposed through isClubRecord to code that sees this activity as an IisClubRecord.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.ui.record.RecordFragment;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity implements IisClubRecord {
	
	FragmentManager fManager;
	public static final String TAG = "RecordActivity";
    public String clubId;
    public  String tribeId;
    public boolean isClubRecord = false;
    private RecordFragment mRecordFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: ");
		setContentView(R.layout.activity_record);
		
		
		if (fManager == null) {
			fManager = getFragmentManager();
		}
		if (savedInstanceState != null) {
			// After recreation the framework has already restored the fragment added under this
			// tag, and finding it here stops initView from adding another copy.
			mRecordFragment = (RecordFragment) fManager.findFragmentByTag("RecordFragment");
		}
		String club = getIntent().getStringExtra("club");
		// Only the exact value "club" sets the flag; a missing, empty or different extra leaves it
		// false.
		if(!TextUtils.isEmpty(club) && club.equals("club")){
			isClubRecord = true;
		}
		clubId = getIntent().getStringExtra("clubId");
		tribeId = getIntent().getStringExtra("tribeId");
		
		
		initView();
	}
	
	

	
	private void initView() {
		
		
		if (mRecordFragment == null) {
			RecordFragment recordFragment = new RecordFragment();
			FragmentTransaction ft = fManager.beginTransaction();
			// This tag must match the one looked up in onCreate for restoration to work.
			ft.add(R.id.fragment_record_container, recordFragment,"RecordFragment");
			ft.commit();
		}
	}
	

	@Override
	public boolean isClubRecord() {
		return isClubRecord;
	}






	}
