/*
 * Lets the user configure and create a game room, with one settings fragment per game kind held in
 * a tab list whose order fixes the tab indexes. Intent extras (group id, group type, admin flag)
 * are pushed into every fragment when it is built. When the start button or a fragment's own
 * listener fires, the fragment on the current tab runs getUserSetData, and a true result starts
 * the progress dialog. Replies then arrive on the main thread as EventBus messages keyed by what.
 * They stop the dialog and either open the game or pending screen and finish, or show an error or
 * a top-up dialog, whose OK button reads mChargeType.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.ReconnectNet;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupSetActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CreateGroupSetActivity";
	public static final String EXTRA_GROUP_ID = "group_id";
	public static final String EXTRA_GROUP_TYPE = "group_type";
	public static final String EXTRA_IS_ADMIN = "is_admin";

	/**
	 * An empty or null id makes every create reply take the non-club path, opening the pending
	 * screen instead of the game, because TextUtils.isEmpty is true for both.
	 */
	private String mGroupId = "";
	private int mGroupType;
	/**
	 * True only for group type 1 with the admin extra set. For example, type 1 with admin true
	 * gives true, while type 2 with admin true gives false.
	 */
	private boolean allowUnlimitedTime;
	int clubJackpot;

	GroupSetCommonFragment commonFragment;
	GroupSetSngFragment sngFragment;
	GroupSetOmahaFragment omahaFragment;
	GroupSetPineappleFragment pineappleFragment;
	GroupSetAOFCommonFragment afCommonFragment;
	GroupSetShortFragment shortFragment;

	/**
	 * The value is the index into fragments, so it must match that list's order: 5 is the short
	 * page, added last.
	 */
	public int currentTab = 0;   // 默认 德州, 0 =德州, 1 = SNG, 2 = 奥马哈,  3 = 菠萝赛.   4-aof
	private List<Fragment> fragments = new ArrayList<>();

	private TextView mTvStart;
	private ReconnectNet rn;
	/**
	 * Started whenever a fragment reports its settings ready, and stopped by each reply handler in
	 * onMessage and by the network error handlers.
	 */
	private ShowMyProgressDialog sDialog;
	private AddDialog tipDialog;
	private RelativeLayout relativeHttpTip;

	private HttpRequestStatusListener httpListener;
	private SafeHandler innerHandler;

	private Dialog dialogNotChip;
	/**
	 * Written right after each not-enough dialog is shown and read only in runStore when that
	 * dialog's OK button is tapped, so the latest shortage decides which store opens.
	 */
	private int mChargeType; // 0 = 筹码购买， 1 = 钻石购买.


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poker_group_set);
		ButterKnife.bind(this);

		// ========重建资源
		if(savedInstanceState != null) {    // not null, -> rebuild from crash..
			FragmentManager fragmentManager = getFragmentManager();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if(commonFragment != null) transaction.hide(commonFragment);
			if(sngFragment != null) transaction.hide(sngFragment);
			if(omahaFragment != null) transaction.hide(omahaFragment);
			if(pineappleFragment != null) transaction.hide(pineappleFragment);
			if(afCommonFragment != null) transaction.hide(afCommonFragment);
			if(shortFragment != null) transaction.hide(shortFragment);
			transaction.commit();
		}

		// msgProcessor is an instance field initializer, so it is already set when this handler is
		// built.
		innerHandler = new SafeHandler(msgProcessor);
		rn = new ReconnectNet(this);
		sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);
		tipDialog = new AddDialog();
		InitUI();
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// Each check only fills a field that is still null, so the first attached instance of each
		// fragment type is kept and later ones are ignored.
		if(commonFragment==null && fragment instanceof GroupSetCommonFragment){
			this.commonFragment =(GroupSetCommonFragment) fragment;
		}

		if(sngFragment==null && fragment instanceof GroupSetSngFragment){
			this.sngFragment =(GroupSetSngFragment) fragment;
		}

		if(omahaFragment==null && fragment instanceof GroupSetOmahaFragment){
			this.omahaFragment =(GroupSetOmahaFragment) fragment;
		}
		if(pineappleFragment==null && fragment instanceof GroupSetPineappleFragment){
			this.pineappleFragment =(GroupSetPineappleFragment) fragment;
		}
		if(afCommonFragment==null && fragment instanceof GroupSetAOFCommonFragment){
			this.afCommonFragment =(GroupSetAOFCommonFragment) fragment;
		}
		if(shortFragment==null && fragment instanceof GroupSetShortFragment){
			this.shortFragment =(GroupSetShortFragment) fragment;
		}

	}

	/**
	 * Reads the intent, builds or reuses the six fragments, and puts them into fragments in tab
	 * order. It shows tab 0 and wires the tab and start clicks, so it must run after
	 * ButterKnife.bind and the dialog set-up in onCreate.
	 */
	private void InitUI() {
		mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
		mGroupType = getIntent().getIntExtra(EXTRA_GROUP_TYPE, 0);
		clubJackpot = getIntent().getIntExtra("clubJackpot", 0);

		// group type 1 = club
		allowUnlimitedTime = (mGroupType == 1) && getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false);
		LogUtils.d(TAG, "groupID:" + mGroupId
				+ ", groupType:" + mGroupType
				+ "allowUnlimitedTime:" + allowUnlimitedTime);

		httpListener = new HttpRequestStatusListener(this);

		relativeHttpTip = (RelativeLayout) findViewById(R.id.http_tip);
		relativeHttpTip.setOnClickListener(this);
		relativeHttpTip.setVisibility(View.GONE);

		TitlebarView aroundMeView = (TitlebarView) findViewById(R.id.titlebar_view);
		aroundMeView.setTitle(R.string.group_set_title);
		aroundMeView.setBackViewListener(this);

		Log.d(TAG, "InitUI: "+mGroupType);

		// Built only when none was restored. A restored fragment keeps whatever listener and group
		// data it had, and only the pumping and unlimited-time flags below are set again on each
		// call.
		if(commonFragment == null) {
			commonFragment = new GroupSetCommonFragment();  // default is common fragment.
			commonFragment.setHttpRequestStatusListener(httpListener);
			commonFragment.setGroupID(mGroupId);
			commonFragment.setGroupType(mGroupType);
			commonFragment.setUserIsAdmin(getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false));
			// Each page's listener mirrors the start button. A ready result starts the progress
			// dialog, and each shortage callback shows the matching dialog and records whether
			// chips (0) or diamonds (1) are missing.
			commonFragment.setmListener(new GroupSetFragment.GroupSetListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = commonFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}

				@Override
				public void onChipNoEnough() {
					notEnoughChipDialog(R.string.group_create_error2);
					mChargeType = 0;
				}

				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
			});
		}
		Log.d(TAG, "mGroupType == GroupValue.CLUB_TYPE:---" + (mGroupType == 1)+"    allowUnlimitedTime:"+allowUnlimitedTime);
		// Since allowUnlimitedTime already requires group type 1, this flag equals
		// allowUnlimitedTime.
		commonFragment.showPumpingOption(mGroupType == 1 && allowUnlimitedTime);
		commonFragment.setAllowUnlimitedTime(allowUnlimitedTime);

		// This must run before the list is filled, or index 5 of fragments would hold null.
		initShortType();

		if(sngFragment == null) {
			sngFragment = new GroupSetSngFragment();
			sngFragment.setHttpRequestStatusListener(httpListener);
			sngFragment.setGroupID(mGroupId);
			sngFragment.setGroupType(mGroupType);
			sngFragment.setmListener(new GroupSetSngFragment.GroupSngListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = sngFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}
				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}

				@Override
				public void onChipNoEnough() {

				}
			});
		}



		if(omahaFragment == null) {
			omahaFragment = new GroupSetOmahaFragment();
			omahaFragment.setHttpRequestStatusListener(httpListener);
			omahaFragment.setGroupID(mGroupId);
			omahaFragment.setGroupType(mGroupType);
			omahaFragment.setUserIsAdmin(getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false));
			omahaFragment.setmListener(new GroupSetFragment.GroupSetListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = omahaFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}

				@Override
				public void onChipNoEnough() {
					notEnoughChipDialog(R.string.group_create_error2);
					mChargeType = 0;
				}

				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
			});
		}
		omahaFragment.showPumpingOption(mGroupType == 1 && allowUnlimitedTime);
		omahaFragment.setAllowUnlimitedTime(allowUnlimitedTime);

		if(pineappleFragment == null) {
			pineappleFragment = new GroupSetPineappleFragment();
			pineappleFragment.setHttpRequestStatusListener(httpListener);
			pineappleFragment.setGroupID(mGroupId);
			pineappleFragment.setGroupType(mGroupType);
			pineappleFragment.setmListener(new GroupSetPineappleFragment.GroupPineappleListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = pineappleFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}

				@Override
				public void onChipNoEnough() {
					notEnoughChipDialog(R.string.group_create_error2);
					mChargeType = 0;
				}
				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
			});
		}
		// The pineapple page is always denied unlimited time, whatever the group type or admin
		// flag.
		pineappleFragment.setAllowUnlimitedTime(false);

		if(afCommonFragment == null) {
			afCommonFragment = new GroupSetAOFCommonFragment();
			afCommonFragment.setHttpRequestStatusListener(httpListener);
			afCommonFragment.setGroupID(mGroupId);
			afCommonFragment.setGroupType(mGroupType);
			afCommonFragment.setUserIsAdmin(getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false));
			afCommonFragment.setmListener(new GroupSetFragment.GroupSetListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = afCommonFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}

				@Override
				public void onChipNoEnough() {
					notEnoughChipDialog(R.string.group_create_error2);
					mChargeType = 0;
				}

				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
			});
		}
		afCommonFragment.showPumpingOption(mGroupType == 1 && allowUnlimitedTime);
		afCommonFragment.setAllowUnlimitedTime(allowUnlimitedTime);

		// ========一次全部添加.
		fragments.clear();
		fragments.add(commonFragment);
		fragments.add(sngFragment);
		fragments.add(omahaFragment);
		fragments.add(pineappleFragment);
		fragments.add(afCommonFragment);
		fragments.add(shortFragment);
		currentTab = 0;

		// init manage.
		if(!fragments.get(0).isAdded()) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.group_set_frame, fragments.get(0));
			transaction.commit();
		}else {
			managerPageVisible(0);
		}

		mTvStart = (TextView) findViewById(R.id.group_set_start);
		mTvStart.setOnClickListener(this);

		findViewById(R.id.group_set_tab_common).setOnClickListener(this);
		findViewById(R.id.group_set_tab_sng).setOnClickListener(this);
		findViewById(R.id.group_set_tab_omaha).setOnClickListener(this);
		findViewById(R.id.group_set_tab_pineapple).setOnClickListener(this);
		findViewById(R.id.group_set_tab_aof).setOnClickListener(this);
		findViewById(R.id.group_set_tab_short).setOnClickListener(this);

		// 试图读取玩家个人数据
		PokerReq.requestPersonData(this, httpListener);
	}

	/**
	 * Builds the short page the same way as the others, sharing the listener, group data and
	 * flags, and keeps an instance that onAttachFragment restored.
	 */
	private void initShortType() {
		if(shortFragment == null){
			shortFragment = new GroupSetShortFragment();
			shortFragment.setHttpRequestStatusListener(httpListener);
			shortFragment.setGroupID(mGroupId);
			shortFragment.setGroupType(mGroupType);
			shortFragment.setUserIsAdmin(getIntent().getBooleanExtra(EXTRA_IS_ADMIN, false));
			shortFragment.setmListener(new GroupSetFragment.GroupSetListener() {
				@Override
				public void onClicked(View v) {
					boolean isReady = shortFragment.getUserSetData();
					if(isReady){
						sDialog.startDialog();
					}
				}

				@Override
				public void onChipNoEnough() {
					notEnoughChipDialog(R.string.group_create_error2);
					mChargeType = 0;
				}

				@Override
				public void onJewelNoEnough() {
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
			});
		}

		Log.d(TAG, "mGroupType == GroupValue.CLUB_TYPE:---" + (mGroupType == 1)+"    allowUnlimitedTime:"+allowUnlimitedTime);
		shortFragment.showPumpingOption(mGroupType == 1 && allowUnlimitedTime);
		shortFragment.setAllowUnlimitedTime(allowUnlimitedTime);
	}

	/**
	 * Only the pass where i equals tab does any work, so a tab outside 0..5 changes nothing. In
	 * one transaction it hides the current page and either shows the target, if it was added
	 * before, or adds it. Clicking the tab already on screen hides and shows the same page,
	 * leaving it visible. commitAllowingStateLoss lets the switch go through even after state has
	 * been saved.
	 */
	private void managerPageVisible(int tab) {
		for(int i = 0; i < fragments.size(); ++i) {
			if(i == tab) {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();

				Fragment lastSee = fragments.get(currentTab);
				// onPause and onResume are called directly on the fragments alongside the hide and
				// show, since hiding alone does not run those callbacks.
				lastSee.onPause();
				transaction.hide(lastSee); // hide last page

				Fragment nowSee = fragments.get(i);
				if (nowSee.isAdded()) {
					nowSee.onResume();
					transaction.show(nowSee);
				} else {
					transaction.add(R.id.group_set_frame, nowSee);
				}

				transaction.commitAllowingStateLoss();

				// Updated last so the next switch hides this page, and so the start button targets
				// it.
				currentTab = i;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The @Subscribe handlers below receive nothing until this registration is made.
		registerEventBusListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Its only message, 1005, is posted with a delay by the 1003 case and removed by the 1004
	 * case, so the network tip hides itself after a while unless a later reply hides it first.
	 */
	private SafeHandler.MessageProcessor msgProcessor = new SafeHandler.MessageProcessor() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1005:    // http tip timeout
					relativeHttpTip.setVisibility(View.GONE);
					break;
			}
		}
	};

	// 一些消息的返回.
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message msg) {
		super.onMessage(msg);
		// For the create replies, arg1 0 is success and any other value is an error code turned
		// into a dialog. Success always ends this screen with finish.
		switch (msg.what) {
			case 180:        // 创建房间返回.
				sDialog.stopDialog();
				if(msg.arg1 == 0) {
					// For a club (non-empty group id), the stored create-room data is sent as a
					// club message, with a game code of 5 for AOF rooms and 0 otherwise, and the
					// matching game screen opens. Without a group id, the pending screen opens
					// instead.
					if (!TextUtils.isEmpty(mGroupId)) {
						HashMap<String, Object> data = Data.getCreateRoomData();
						StartGameUtil.startClubGameSendMsg(mGroupId,
								(String) data.get("room_name"),
								(Integer) data.get("room_id"),
								(Integer) data.get("small_blind"),
								(Integer) data.get("game_time"),
								(Integer) data.get("group_bet"),
								(Integer) data.get("insurance_mode"),
								Data.isAofRoom? 5 : 0);
						if(Data.isAofRoom){
							StartGameUtil.startGame(CreateGroupSetActivity.this, AofGameActivity.class);
						}else{
							StartGameUtil.startGame(CreateGroupSetActivity.this, GameActivity.class);
						}
					}
					else {
						Intent intent = new Intent(CreateGroupSetActivity.this,
								CreateGroupPendingActivity.class);
						intent.putExtra("group_bet",msg.arg2); // the created room's ante, whichever page (Hold'em, short deck, AOF) made it

						if (Data.isAofRoom) {
							intent.putExtra("game_type", 5);
						} else {
							intent.putExtra("game_type", 0);
						}

						startActivity(intent);
					}
					finish();
				}else if(msg.arg1 == 1){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.req_fail, R.string.yes);
				}else if(msg.arg1 == 2){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error4, R.string.yes);
				} else if(msg.arg1 == 6){
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}else if (msg.arg1 == 8){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error9, R.string.yes);
				}else{
					// Codes 3, 4, 5, 7, 12 and anything above 17 keep the generic failure text.
					// For example, arg1 13 picks club_jackpot_unopened, while arg1 4 shows
					// req_fail.
					int strId = R.string.req_fail;
					if (msg.arg1 == 9){
						strId = R.string.club_unlimited_game_exceed;
					}else if (msg.arg1 == 10){
						strId = R.string.club_unlimited_game_exists;
					}else if (msg.arg1 == 11){
						strId = R.string.club_unlimited_game_permission_deny;
					}else if (msg.arg1 == 12){
						strId = R.string.req_fail;
					}else if (msg.arg1 == 13){
						strId = R.string.club_jackpot_unopened;
					}else if (msg.arg1 == 14){
						strId = R.string.club_jackpot_nonactivated;
					}else if (msg.arg1 == 15){
						strId = R.string.tribe_jackpot_unopened;
					}else if (msg.arg1 == 16){
						strId = R.string.tribe_jackpot_nonactivated;
					}else if (msg.arg1 == 17){
						strId = R.string.group_create_error12;
					}
					tipDialog.startDialogOk(CreateGroupSetActivity.this, strId, R.string.yes);
				}
				break;

			case 801: //创建奥马哈房间返回.
				sDialog.stopDialog();
				if(msg.arg1 == 0) {
					// The intent is built up front but is only used when there is no group id. The
					// club path sends game code 2 and opens the Omaha screen instead.
					Intent intent = new Intent(CreateGroupSetActivity.this,
							CreateGroupPendingActivity.class);

					if (!TextUtils.isEmpty(mGroupId)) {
						HashMap<String, Object> data = Data.getCreateRoomData();
						StartGameUtil.startClubGameSendMsg(mGroupId,
								(String) data.get("room_name"),
								(Integer) data.get("room_id"),
								(Integer) data.get("small_blind"),
								(Integer) data.get("game_time"),
								(Integer) data.get("group_bet"),
								(Integer) data.get("insurance_mode"),
								2);
						StartGameUtil.startGame(CreateGroupSetActivity.this, OmahaGameActivity.class);
					}
					else {
						// Unlike case 180, which uses arg2, the ante here is read from the Omaha
						// page itself.
						intent.putExtra("group_bet",omahaFragment.getBet());
						intent.putExtra("game_type", 1);
						startActivity(intent);
					}

					finish();
				}else if(msg.arg1 == 1){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.req_fail, R.string.yes);
				}else if(msg.arg1 == 2) {
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error4, R.string.yes);
				} else if(msg.arg1 == 6){
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}else if (msg.arg1 == 8){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error9, R.string.yes);
				}else{
					int strId = R.string.req_fail;
					if (msg.arg1 == 9){
						strId = R.string.club_unlimited_game_exceed;
					}else if (msg.arg1 == 10){
						strId = R.string.club_unlimited_game_exists;
					}else if (msg.arg1 == 11){
						strId = R.string.club_unlimited_game_permission_deny;
					}
					tipDialog.startDialogOk(CreateGroupSetActivity.this, strId, R.string.yes);
				}
				break;
			case 901: // pineapple room created
				sDialog.stopDialog();
				if(msg.arg1 == 0) {
					if (!TextUtils.isEmpty(mGroupId)) {
						HashMap<String, Object> data = Data.getCreateRoomData();
						// Unlike the other create replies, a missing group_bet or insurance_mode
						// becomes 0 here instead of being cast from null.
						StartGameUtil.startClubGameSendMsg(mGroupId,
								(String) data.get("room_name"),
								(Integer) data.get("room_id"),
								(Integer) data.get("small_blind"),
								(Integer) data.get("game_time"),
								data.get("group_bet") != null ? (Integer) data.get("group_bet") : 0,
								data.get("insurance_mode") != null ? (Integer) data.get("insurance_mode") : 0,
								4);
						StartGameUtil.startPineappleGame(CreateGroupSetActivity.this,PineappleGameActivity.class);
					}
					else {
						Intent intent = new Intent(CreateGroupSetActivity.this,
								CreateGroupPendingActivity.class);
						intent.putExtra("game_type", 2);
						startActivity(intent);
					}
					finish();
				}else if(msg.arg1 == 1){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.req_fail, R.string.yes);
				}else if(msg.arg1 == 2){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error4, R.string.yes);
				}else if(msg.arg1 == 5){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.take_in_not_enough_title, R.string.yes);
				} else if(msg.arg1 == 6){
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}else if (msg.arg1 == 8){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error9, R.string.yes);
				}
				break;
			case 701:     //sng创建房间返回.
				sDialog.stopDialog();
				if (msg.arg1 == 0) {
					// arg2 carries the new room id, which the SNG page uses together with the
					// group id before this screen finishes.
					sngFragment.startSngApply(msg.arg2, mGroupId);
					finish();

				}
				else if(msg.arg1 == 1){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.sng_fail_error_1, R.string.yes);
				}else if (msg.arg1 == 8){
					tipDialog.startDialogOk(CreateGroupSetActivity.this, R.string.group_create_error9, R.string.yes);
				}else if(msg.arg1 == 6){
					notEnoughChipDialog(R.string.group_create_error8);
					mChargeType = 1;
				}
				break;
			case 1004:         // http request back, hide the network tip
				sDialog.stopDialog();

				// The pending timed hide is removed so an old 1005 cannot act after this reply.
				innerHandler.removeMessages(1005);
				relativeHttpTip.setVisibility(View.GONE);
				break;
			case 1003:         // http retry, show the network tip for a while
				sDialog.stopDialog();

				// Only the first retry shows the tip and schedules 1005 for 10 × 1000 = 10000 ms.
				// Further retries while it is visible do not reschedule, so it hides 10 s after it
				// first appeared.
				if(relativeHttpTip.getVisibility() != View.VISIBLE) {
					relativeHttpTip.setVisibility(View.VISIBLE);

					innerHandler.sendEmptyMessageDelayed(1005, 10 * 1000);
				}
				break;
			case 32:           // chip data changed
				// Only the Hold'em page is asked to refresh its chip data; the other pages are not
				// told.
				commonFragment.refreshChipData();
				break;
			case 501:          // mtt created
				sDialog.stopDialog();
				if(msg.arg1 == 0) {
					// arg2 is passed on as the room id for the MTT pending screen, which also ends
					// this screen.
					startMttApply( msg.arg2);
				} else {
					ToastUtil.show(this, "创建MMT失败!", 1);
				}
			default:
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.RoomStatusInfo info) {
		sDialog.stopDialog();
		if (info.success == 0) {
			finish();
		} else {
			tipDialog.startDialogOk(CreateGroupSetActivity.this,
					R.string.req_fail, R.string.yes);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommonClasses.NetworkErrorInfo info) {
		if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
			sDialog.stopDialog();
		} else if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			sDialog.stopDialog();
			rn.login();
		}
	}

	public void showDialog(){
		if (sDialog!=null) {
			sDialog.startDialog();
		}
	}

	@Override
	public void onClick(View v) {
		// The start button, the back view, the six tabs, the network tip and the OK button of the
		// not-enough dialog all route here, because each one was given this activity as its
		// listener.
		switch (v.getId()) {
			case R.id.group_set_start:
				// Each branch calls getUserSetData on the page for the current tab and starts the
				// progress dialog only when it returns true. The branch order must follow the
				// order of the fragments list.
				if (currentTab == 0) {   // common Race.

					boolean isReady = commonFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				else if (currentTab == 1) {  // sng Race.
					boolean isReady = sngFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				else if (currentTab == 2) {  // omaha Race.
					boolean isReady = omahaFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				else if (currentTab == 3) {  // pineapple Race.
					boolean isReady = pineappleFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				else if(currentTab == 4){//AOF common Race
					boolean isReady = afCommonFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				else if(currentTab == 5){//short common Race
					boolean isReady = shortFragment.getUserSetData();
					if (isReady) {
						sDialog.startDialog();
					}
				}
				break;

			case R.id.back:
				finish();
				break;

			case R.id.group_set_tab_common:    // 操作tab. 切换fragment.
				managerPageVisible(0);
				break;
			case R.id.group_set_tab_sng:
				managerPageVisible(1);
				break;
			case R.id.group_set_tab_omaha:
				managerPageVisible(2);
				break;
			case R.id.group_set_tab_pineapple:
				managerPageVisible(3);
				break;
			case R.id.group_set_tab_aof:
				managerPageVisible(4);
				break;
			case R.id.group_set_tab_short:
				managerPageVisible(5);
				break;

			case R.id.http_tip:
				// Tapping the network tip opens the system Wi-Fi settings screen.
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;

			case R.id.ok:
				// Only the not-enough dialog's button has this id among the views wired here, so
				// runStore always finds dialogNotChip set.
				runStore();
				break;
		}
	}
	private void startMttApply(int roomId) {
		Intent intent = new Intent(CreateGroupSetActivity.this, CreateGroupPendingMttActivity.class);
		// The room id is sent under the group_id key, which is the key the MTT pending screen
		// reads.
		intent.putExtra("group_id", roomId);   // roomId.
		startActivity(intent);

		finish();
	}

	/**
	 *  not enough chip,
	 *  then will let user to buy chip by recharge or buy chip from store.
	 * @param msgRes
	 */
	private void notEnoughChipDialog(int msgRes) {
		// A new dialog is built on each call and replaces dialogNotChip, so runStore cancels only
		// the latest one. Its OK button is wired to onClick through this activity.
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
		dialogNotChip = new Dialog(this, R.style.MYdialog);

		TextView msg = (TextView) layout.findViewById(R.id.tv_content);
		Button okBut = (Button) layout.findViewById(R.id.ok);

		msg.setText(msgRes);
		okBut.setText(R.string.yes);
		okBut.setOnClickListener(this);

		dialogNotChip.setContentView(layout);
		dialogNotChip.show();
	}
	/**
	 * A diamond shortage (mChargeType 1) opens the recharge store. When the user data map is not
	 * empty, its idou value is passed as an int through its string form, and a chip shortage opens
	 * the item store.
	 */
	private void runStore() {
		dialogNotChip.cancel();
		if (mChargeType == 1) {
			Intent intent = new Intent(this, StoreRechargeActivity.class);
			if (Data.getMydata().size()!=0) {
				intent.putExtra("no_idou", Integer.valueOf(Data.getMydata().get("idou").toString()).intValue());
			}
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, StoreActivity.class);
			startActivity(intent);
		}
	}

	@OnClick(R.id.group_set_mtt_desc)
	public void onViewClicked() {
		ToastUtils.showToast("mtt说明");
	}


	/**
	 * 在mtt页面需要隐藏部分功能.
	 */
	public void setIsMttPage(boolean isMtt){
		// Both views must exist, mTvStart set by InitUI and mIvMttDesc bound by ButterKnife, so
		// calls made before onCreate finishes do nothing. The start button and the MTT description
		// icon are always shown in opposite states.
		if(mTvStart != null && mIvMttDesc != null){
			if(isMtt){
				mTvStart.setVisibility(View.GONE);
				mIvMttDesc.setVisibility(View.VISIBLE);
			}else{
				mTvStart.setVisibility(View.VISIBLE);
				mIvMttDesc.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Filled by ButterKnife.bind in onCreate. It stays null before that call.
	 */
	@BindView(R.id.group_set_mtt_desc) ImageView mIvMttDesc;
}
