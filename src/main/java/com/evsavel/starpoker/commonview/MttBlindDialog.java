/*
 * Dialog that shows a tournament blind table, with a radio group to switch between two schedules.
 * Each schedule is a pair of string-array resources, blind levels and antes, read side by side
 * into blindData for the list adapter to display. Each time the selection changes, the list is
 * rebuilt in place and the adapter is notified.
 */
package com.evsavel.starpoker.commonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evsavel.starpoker.ui.play.CreateGroupPendingMttBlindAdapter;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationBlindFragment;
import com.yswl.ypk.R;

import java.util.ArrayList;

public class MttBlindDialog extends Dialog {
	private CreateGroupPendingMttBlindAdapter mttBlindAdapter;

	/**
	 * 1 selects the B arrays; any other value selects the A arrays.
	 */
	private int mBlindType = 0;

	/**
	 * The adapter is given this same list, so it is cleared and refilled rather than replaced.
	 */
	private ArrayList<SituationBlindFragment.BlindModel> blindData = new ArrayList<SituationBlindFragment.BlindModel>();

	private Context mContext;

	private RadioGroup mRadioGroup;
	private ListView mListView;
	private ImageView ivBack;

	public MttBlindDialog(Context context) {
		super(context, R.style.MYdialog);
		this.mContext = context;
	}

	public MttBlindDialog(Context context, int blind) {
		super(context, R.style.MYdialog);
		this.mContext = context;
		this.mBlindType = blind;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mtt_blind_table);

		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mListView = (ListView) findViewById(R.id.lv_blind);
		ivBack = (ImageView) findViewById(R.id.btn_close);
		// The button is checked before the listener is attached, so no callback fires here. The
		// list is filled by the explicit call at the end of onCreate.
		if (mBlindType == 1)
			mRadioGroup.check(R.id.radio_blind_1);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_blind_0:// 官盲
					mBlindType = 0;
					break;
				case R.id.radio_blind_1:// 速盲
					mBlindType = 1;
					break;
				}
				// Reloads even when the id matches neither case, in which case the previous type
				// is kept.
				setMttSituationBlindList();
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mttBlindAdapter = new CreateGroupPendingMttBlindAdapter(mContext,
				blindData);
		mListView.setAdapter(mttBlindAdapter);

		setMttSituationBlindList();
	}

	private void setMttSituationBlindList() {
		int blindStringArrayResId;
		int anteStringArrayResId;
		if (mBlindType == 1) {
			blindStringArrayResId = R.array.blind_b_items;
			anteStringArrayResId = R.array.ante_b_items;
		} else {
			blindStringArrayResId = R.array.blind_a_items;
			anteStringArrayResId = R.array.ante_a_items;
		}
		String[] blindStrings = mContext.getResources().getStringArray(
				blindStringArrayResId);
		String[] anteStrings = mContext.getResources().getStringArray(
				anteStringArrayResId);
		blindData.clear();
		// The ante array is read at the blind array's positions, so it must have at least as many
		// entries. Ids start at 1, so the third level gets id 3.
		for (int i = 0; i < blindStrings.length; i++) {
			SituationBlindFragment.BlindModel model = new SituationBlindFragment.BlindModel();
			model.id = i + 1;
			model.blind = blindStrings[i];
			model.ante = anteStrings[i];
			model.isAppend = false;
			blindData.add(model);
		}
		mttBlindAdapter.notifyDataSetChanged();
	}

}
