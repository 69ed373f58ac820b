/*
 * Shows the detailed result of one finished poker room. onCreate copies the room facts from the
 * launching Intent, initUI fills the list header and the summary views with them, and initData
 * sends one record-detail request for the room id. Its reply arrives on the event bus as message
 * 189 and goes to fillDetailList. That method reads a keyed map of per-player arrays to fill the
 * top-player slots, the insurance and jackpot panels and, for managers, the club rows. It then
 * builds DetailItem rows, sums profit and loss, and groups the rows by club through sortListData
 * before handing them to the list adapter. Other bus messages and NetworkErrorInfo events show or
 * hide a reload tip and stop the progress dialog, and clicks open follow-up screens with arrays
 * kept from the last reply.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.data.JackpotRecordBean1;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, so every view registered with setOnClickListener(this)
 * lands in onClick and is told apart there by view id.
 */
public class RecordDataActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG = "RecordDataActivity";

	/**
	 * Room facts are read once from the Intent in onCreate; a string extra that was not supplied
	 * stays null.
	 */
	private String mRoomName;
	private String mRoomId;
	private String mRoomDisplayId;
	private String mRoomDate;
	private String mAvatar;
	private String mOwnerNick;
	private String mPlayTime;
	/**
	 * Room type code, defaulting to 0 when absent; initUI compares it with fixed codes to choose
	 * labels and to show or hide views.
	 */
	private int mRoomType;
	private String mPlayBlind;
	private View mHeaderView;
	private ListView mRecordList;
	private RecordListAdapter mListAdapter;

	private TextView mRicherNameText;
	private CircularImageView mRicherImage;
	private TextView mSharkNameText;
	private CircularImageView mSharkImage;
	private TextView mFishNameText;
	private CircularImageView mFishImage;
	
	private CircularImageView modelWorkerImage;
	private TextView modelWorkerText;
	
	private TextView mHandsCountText;

	private LinearLayout mClubsContiner;
	private ListView mClubs;

	/**
	 * Rows for players whose buy-in is not zero, from the latest successful reply, in DetailItem's
	 * natural order; the list is cleared and rebuilt on each such reply.
	 */
	private List<DetailItem> mDataList = new ArrayList<DetailItem>();

	/**
	 * mProfit sums the positive records and mLoss the negative ones, so mLoss stays zero or below;
	 * both are recomputed only when mDataList has rows.
	 */
	public long mProfit = 0;
	public long mLoss = 0;
	private ShowMyProgressDialog sDialog;
	private AddDialog tipDialog;

	private TextView mTvProfit;
	private TextView mTvLoss;

	private TextView mTvRoomName;
	private View mInsurance;

	private TextView mTvRoomType;

	private TextView mTvRoomId;

	private TextView mTvRoomDate;

	private TextView mTvRoomBild;

	private TextView mTvRoomTimeCount;

	/**
	 * Raw jackpot array from the last reply, passed unchanged to the jackpot income screen.
	 */
	private int[] jackpots;
	private RelativeLayout relativeHttpTip;
	private ReconnectNet rn;

	/**
	 * These arrays are filled only when the reply marks the viewer as manager (mManager == 1); the
	 * insurance and jackpot screens receive them as extras.
	 */
	private String[] mInsuranceHead;
	private String[] mInsuranceNick;
	private String[] mInsuranceClubName;
	private int[] mAllInsurance;
	private TextView data_record_data_statistics;
	private LinearLayout ll_jackpot;
	/**
	 * Set from the reply; 1 enables the club rows, the insurance detail link and the club-grouped
	 * list.
	 */
	public int mManager;
	private TextView data_record_card_spectrum;
	private String mClubName;
	/**
	 * When 1, room types 0 and 1 are labelled as short-card rooms instead of the common label.
	 */
	private int shortCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		Intent intent = getIntent();

		mRoomName = intent.getStringExtra("room_name");
		mRoomId = intent.getStringExtra("room_id");
		mRoomDisplayId = intent.getStringExtra("display_id");
		mAvatar = intent.getStringExtra("avatar_name");
		mOwnerNick = intent.getStringExtra("owner");
		mPlayTime = intent.getStringExtra("play_time");
		mRoomDate = intent.getStringExtra("date");
		mClubName = intent.getStringExtra("club_name");
		mRoomType = intent.getIntExtra("room_type", 0);
		mPlayBlind = intent.getStringExtra("play_blind");
		shortCard = intent.getIntExtra("shortCard", 0);

		// This listener is passed to the request in initData, so it must exist before initData
		// runs.
		httpListener = new HttpRequestStatusListener(this);

		initUI();
		initData();

		// Registration lets the two @Subscribe onMessage methods receive the request reply and the
		// network error events.
		registerEventBusListener();
		rn = new ReconnectNet(this);

	}

	/**
	 * Posts the delayed message that hides the reload tip; initUI builds it from msgProcessor, so
	 * msgProcessor must already be set.
	 */
	private SafeHandler innerHandler;
	private HttpRequestStatusListener httpListener;

	// Hides the reload tip once its display delay has elapsed
	private SafeHandler.MessageProcessor msgProcessor = new SafeHandler.MessageProcessor() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by onMessage 10000 ms after the tip was shown; it hides the tip again unless
			// message 1004 removed it first.
			case 1005:
				sDialog.stopDialog();
				relativeHttpTip.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the room fields set in onCreate, so it must run after them and before the reply fills
	 * the header.
	 */
	private void initUI() {
		innerHandler = new SafeHandler(msgProcessor);
		sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 1);
		tipDialog = new AddDialog();
		mHeaderView = getLayoutInflater().inflate(
				R.layout.record_detail_list_head, null);
		mRecordList = (ListView) findViewById(R.id.record_list);
		// The header is added before setAdapter, which ListView required before API 19; passing
		// false keeps the header from being selectable as a list item.
		mRecordList.addHeaderView(mHeaderView, null, false);

		mListAdapter = new RecordListAdapter(this);
		mListAdapter.setShowListNum(true);
		mRecordList.setAdapter(mListAdapter);

		ll_jackpot = (LinearLayout) mHeaderView.findViewById(R.id.ll_jackpot);
		mRicherNameText = (TextView) mHeaderView
				.findViewById(R.id.richer_user);
		mSharkNameText = (TextView) mHeaderView.findViewById(R.id.shark_user);
		mFishNameText = (TextView) mHeaderView.findViewById(R.id.fish_user);

		mRicherImage = (CircularImageView) mHeaderView
				.findViewById(R.id.richer_head);
		mSharkImage = (CircularImageView) mHeaderView
				.findViewById(R.id.shark_head);
		mFishImage = (CircularImageView) mHeaderView
				.findViewById(R.id.fish_head);

		mHandsCountText = (TextView) mHeaderView.findViewById(R.id.hands_count);

		TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebarView.setText(mRoomName);
		titlebarView.setBackViewListener(this);

		mClubsContiner = (LinearLayout) mHeaderView
				.findViewById(R.id.record_tribe_club_continer);
		data_record_card_spectrum = (TextView) mHeaderView.findViewById(R.id.data_record_card_spectrum);
		data_record_card_spectrum.setOnClickListener(this);

		((TextView) mHeaderView.findViewById(R.id.record_time))
				.setText(mRoomDate);
		((TextView) mHeaderView.findViewById(R.id.record_owner))
				.setText(mOwnerNick);

		// Types 1 and 6 show the club name formatted into data_club_name, and every other type
		// shows the common text.
		if (mRoomType == 1 || mRoomType == 6) {
			String clubText = this.getString(R.string.data_club_name, mClubName);
			((TextView) mHeaderView.findViewById(R.id.record_room_id)).setText(clubText);
		} else {
			((TextView) mHeaderView.findViewById(R.id.record_room_id))
					.setText(R.string.omaha_record_common_text);
		}

		// The game label is shown only for types 5 and 6.
		if (mRoomType == 6
				|| mRoomType == 5) {
			mHeaderView.findViewById(R.id.record_game_label).setVisibility(View.VISIBLE);
		} else {
			mHeaderView.findViewById(R.id.record_game_label).setVisibility(View.GONE);
		}

		((TextView) mHeaderView.findViewById(R.id.game_time))
				.setText(mPlayTime);
		((TextView) mHeaderView.findViewById(R.id.game_blind))
				.setText(mPlayBlind);

		modelWorkerImage = (CircularImageView) mHeaderView
				.findViewById(R.id.game_end_model_worker_head);
		modelWorkerText = (TextView) mHeaderView
				.findViewById(R.id.tv_end_model_worker_name);

		relativeHttpTip = (RelativeLayout) findViewById(R.id.http_tip);
		relativeHttpTip.setOnClickListener(this);
		relativeHttpTip.setVisibility(View.GONE);

		data_record_data_statistics = (TextView) findViewById(R.id.data_record_data_statistics);

		mTvRoomName = (TextView) findViewById(R.id.tv_record_detail_roomname);
		mInsurance = findViewById(R.id.iv_record_detail_insurance);
		mTvRoomType = (TextView) findViewById(R.id.tv_record_detail_roomtype);
		mTvRoomId = (TextView) findViewById(R.id.tv_record_detail_roomid);
		mTvRoomDate = (TextView) findViewById(R.id.tv_record_detail_date);
		mTvRoomBild = (TextView) findViewById(R.id.tv_record_detail_bilnd);
		mTvRoomTimeCount = (TextView) findViewById(R.id.tv_record_detail_timecount);

		mTvProfit = (TextView) findViewById(R.id.all_profit_in);
		mTvLoss = (TextView) findViewById(R.id.all_loss_in);

		mTvRoomName.setText(mRoomName);

		// Types 2, 3 and 4 match no branch and keep the layout's default type text; for types 0
		// and 1 a shortCard of 1 overrides the common label.
		if (mRoomType == 1
				|| mRoomType == 0) {
			mTvRoomType.setText(getResources().getString(
					R.string.group_tab_common_text));
			if(shortCard == 1){
				mTvRoomType.setText(R.string.short_card);
			}
		} else if (mRoomType == 6
				|| mRoomType == 5) {
			mTvRoomType.setText(getResources().getString(
					R.string.omaha_setting_tab_name));
		} else if (mRoomType == 8 || mRoomType == 7) {
			mTvRoomType.setText(R.string.pa_setting_tab_name);
			// Types 7 and 8 hide the card-spectrum entry, so its click case cannot be reached for
			// them.
			data_record_card_spectrum.setVisibility(View.GONE);
		} else if (mRoomType == 9
				|| mRoomType == 10) {
			mTvRoomType.setText(this
					.getString(R.string.aof_common_setting_tab_name));
		}

		// Only types 0, 3, 5, 7 and 9 show the display id. For example, type 0 with display id
		// 123456 shows the record_room text followed by "123456", while type 1 hides the view.
		if (mRoomType == 0
				|| mRoomType == 3
				|| mRoomType == 5
				|| mRoomType == 7
				|| mRoomType == 9) {
			mTvRoomId.setText(getResources().getString(R.string.record_room)
					+ mRoomDisplayId);
		} else {
			mTvRoomId.setVisibility(View.GONE);
		}

		mTvRoomDate.setText(mRoomDate);
		mTvRoomBild.setText(mPlayBlind);
		mTvRoomTimeCount.setText(mPlayTime);
		data_record_data_statistics.setOnClickListener(this);
		data_record_data_statistics.setVisibility(View.GONE);
	}

	private void initData() {
		// Sends one request keyed by the internal room id; the outcome comes back through
		// onMessage as message 189, with arg1 == 0 meaning success.
		PokerReq.requestRecordListDetail(this, httpListener, mRoomId);
	}

	/**
	 * A name of "-1" leaves the view's current text, so an empty slot keeps its layout default.
	 */
	private void setBestUserName(TextView userName, String name) {
		if (!name.equals("-1")) {
			userName.setText(name);
		}
	}

	/**
	 * The codes "0", "1" and "-1" skip the lookup, and any other name is read only from the disk
	 * cache; in every case where no bitmap is found, the default people_head drawable is used.
	 */
	private void setBestUserHead(ImageView head, String headName) {
		Bitmap headPic = null;
		if (!headName.equals("0") && !headName.equals("1")
				&& !headName.equals("-1")) {
			headPic = HeadImgLoader.getHeadFromDiskCache(headName);
		}
		if (headPic != null) {
			head.setBackgroundDrawable(new BitmapDrawable(headPic));
		} else {
			head.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.people_head));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.data_record_data_statistics:
			Intent intent = new Intent(RecordDataActivity.this,
					RecordDataInforActivity.class);
			intent.putExtra("room_name",mRoomName);
			intent.putExtra("room_id", mRoomId);
			startActivity(intent);
			break;
		case R.id.http_tip:
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS));
			break;
		// The listener for this row is attached in fillDetailList only when the viewer is manager,
		// in the same pass that fills the insurance arrays.
		case R.id.insurance_detail:
			Intent detailInsurance = new Intent(this, RecordInsuranceActivity.class);
			detailInsurance.putExtra("date", mRoomDate);
			detailInsurance.putExtra("allhead", mInsuranceHead);
			detailInsurance.putExtra("allnick", mInsuranceNick);
			detailInsurance.putExtra("allclub", mInsuranceClubName);
			detailInsurance.putExtra("allinsurance", mAllInsurance);
			startActivity(detailInsurance);
			break;
		// The listener is attached only when the reply is from the creator and carries a positive
		// jackpot total.
		case R.id.jackpot_total:
			Intent jackpotIntent = new Intent(this, RecordJackpotIncomeActivity.class);
			jackpotIntent.putExtra("date", mRoomDate);
			jackpotIntent.putExtra("allhead", mInsuranceHead);
			jackpotIntent.putExtra("allnick", mInsuranceNick);
			jackpotIntent.putExtra("allclub", mInsuranceClubName);
			jackpotIntent.putExtra("jackpots", jackpots);
			startActivity(jackpotIntent);
			break;
		// Each club row's tag holds its club name, set in fillDetailList; the adapter returns the
		// rows for that club to send to the club screen.
		case R.id.record_club_item_continer:
			Intent itent = new Intent(this, RecordClubDataListActivity.class);
			itent.putExtra("clubname", String.valueOf(view.getTag()));
			itent.putExtra("data", (Serializable)mListAdapter.getClubList(String.valueOf(view.getTag())));
			startActivity(itent);
			break;
		case R.id.data_record_card_spectrum:
			Intent recordSpectrum = new Intent(this, RecordSpectrumActivity.class);
			recordSpectrum.putExtra("room_id", mRoomId);
			recordSpectrum.putExtra("type", 0);
			startActivity(recordSpectrum);
			break;
		}

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		case 189:
			fillDetailList(msg.obj, msg.arg1 == 0);
			break;
		case 1003:
			sDialog.stopDialog();
			// The visibility check keeps repeated failures from queueing more delayed hides while
			// the tip is already on screen.
			if (relativeHttpTip.getVisibility() != View.VISIBLE) {
				relativeHttpTip.setVisibility(View.VISIBLE);
				innerHandler.sendEmptyMessageDelayed(1005, 10000);

			}
			break;
		case 1004:
			sDialog.stopDialog();
			// Removing the pending hide message stops a stale 1005 from running after the tip was
			// hidden here.
			innerHandler.removeMessages(1005);
			relativeHttpTip.setVisibility(View.GONE);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommonClasses.NetworkErrorInfo info) {
		if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
			sDialog.stopDialog();
			// The OK dialog is shown only when getParent is not null, that is, when this activity
			// is embedded in a parent activity.
			if (getParent() == null) {
				return;
			}
			tipDialog.startDialogOk(this, R.string.connect_error,
					R.string.yes);
		} else if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
			sDialog.stopDialog();
		} else if (info.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			sDialog.stopDialog();
			rn.login();
		}
	}

	/**
	 * Picks the player with the most hands as the model worker and shows that player's nickname
	 * and head. Because the test is strictly greater, a tie keeps the earlier index: total_hand
	 * [12, 30, 30] selects index 1. total_hand must be non-empty, and all_nick and all_head_pic
	 * are indexed by the same position.
	 */
	private void localModelWork(HashMap<String, Object> data) {
		Integer[] handsAll = (Integer[]) data.get("total_hand");
		int modelWorkId = handsAll[0];
		int modelWorkIdIndex = 0;
		for(int i = 0;i < handsAll.length;i++){
			if(handsAll[i] > modelWorkId){
				modelWorkId = handsAll[i];
				modelWorkIdIndex = i;
			}
		}
		String[] alNicks = (String[])data.get("all_nick");
		modelWorkerText.setText(alNicks[modelWorkIdIndex]);
		String allHeads[] = (String[])data.get("all_head_pic"); 
		setBestUserHead(modelWorkerImage,allHeads[modelWorkIdIndex]);
	}
	
	private int isCreator;

	@SuppressWarnings("unchecked")
	private void fillDetailList(Object obj, boolean isSuccess) {
		if (obj == null || !isSuccess) {
			Log.d(TAG, "fillDetailList error, success = " + isSuccess);
			return;
		}
		HashMap<String, Object> data = (HashMap<String, Object>) obj;
		if(data.isEmpty()) {
			Log.d(TAG, "fillDetailList error, data invalidate");
			return;
		}
		String[] topNicks = (String[]) data.get("top_nick");
		// At least three top nicknames are needed to fill the slots. A fourth entry names the
		// model worker directly; with exactly three, the model worker is computed from the player
		// arrays instead.
		if (topNicks.length > 2) {
			setBestUserName(mRicherNameText, topNicks[0]);
			setBestUserName(mSharkNameText, topNicks[1]);
			setBestUserName(mFishNameText, topNicks[2]);
			if(topNicks.length>3){
				setBestUserName(modelWorkerText, topNicks[3]);
			}else{
				localModelWork(data);//牌手内本地算数
			}
		}
		String[] topHeads = (String[]) data.get("top_head_pic");
		// With exactly three top nicknames, localModelWork has already set the model worker image,
		// so the fourth head is used only when the reply supplies it.
		if (topHeads.length > 2) {
			setBestUserHead(mRicherImage, topHeads[0]);
			setBestUserHead(mSharkImage, topHeads[1]);
			setBestUserHead(mFishImage, topHeads[2]);
			if(topHeads.length>3){
				setBestUserHead(modelWorkerImage, topHeads[3]);
			}
		}
		int insuranceMode = (Integer) data.get("insurance_mode");
		int insurancePool = (Integer) data.get("insurance_pool");
		jackpots = (int[]) data.get("jackpots");
		View jackpotTotalView = mHeaderView.findViewById(R.id.jackpot_total);
		TextView jackpotPoolView = (TextView) mHeaderView.findViewById(R.id.jackpot_pool_income);
		// A mode other than 1 hides both insurance views. Otherwise the pool total is shown in red
		// when it is above zero and in green when it is zero or below; a pool of 150 shows as red
		// "150".
		if (insuranceMode != 1) {
			mHeaderView.findViewById(R.id.insurance_detail).setVisibility(View.GONE);
			mInsurance.setVisibility(View.GONE);
		} else {
			TextView pool = (TextView) mHeaderView.findViewById(R.id.insurance_pool_income);
			pool.setText(String.valueOf(insurancePool));
			if (insurancePool > 0) {
				pool.setTextColor(Color.RED);
			} else {
				pool.setTextColor(Color.GREEN);
			}
		}
		mManager = (Integer)data.get("manager");
		isCreator = (Integer)data.get("isCreator");
		// The jackpot total starts hidden and is shown only when the key exists, the viewer is the
		// creator and the total is positive.
		jackpotTotalView.setVisibility(View.GONE);
		if (data.get("jackpot_total") != null) {
			if(isCreator == 1) {
				int jackpotTotal = (Integer)data.get("jackpot_total");
				if(jackpotTotal > 0) {
					jackpotTotalView.setVisibility(View.VISIBLE);
					jackpotPoolView.setText("" + jackpotTotal);
					jackpotTotalView.setOnClickListener(this);
				}
			}
		}
		((TextView) findViewById(R.id.all_buy_in)).setText(data.get("total_count").toString());

		// 详细战绩
		Integer[] userIdAll = (Integer[]) data.get("user_id");
		Integer[] playerTotalProfitAll = (Integer[]) data.get("total_record");
		Integer[] playerTotalHandsAll = (Integer[]) data.get("total_hand");
		Integer[] playerTotalBuyInAll = (Integer[]) data.get("total_bring");
		String[] nickAll = (String[]) data.get("all_nick");
		String[] headPicAll = (String[]) data.get("all_head_pic");
		String[] userClubNames = (String[])data.get("userclubname");
		String[] clubNames = (String[])data.get("clubnames");
		Integer[] clubpl = (Integer[])data.get("clubpl");
		Integer[] allInsurances = (Integer[])data.get("allinsurance");
		String jackpotList = (String)data.get("jackpotList");
		// Entries are separated by "@%" and fields by ",", and each entry needs at least three
		// fields. For example, "A,1,500@%B,3,200" yields a title row built from string resources
		// plus two data rows.
		if (!TextUtils.isEmpty(jackpotList)) {
			ll_jackpot.setVisibility(View.VISIBLE);
			RecyclerView rcJackpot = (RecyclerView) mHeaderView.findViewById(R.id.rc_jackpot);
			final List<JackpotRecordBean1> mList = new ArrayList<>();
			String[] text = jackpotList.split("@%");
			JackpotRecordBean1 bean;
			bean = new JackpotRecordBean1(mContext.getString(R.string.mtt_player), mContext.getString(R.string.jackpot_record_list_title_text2), mContext.getString(R.string.jackpot_record_list_title_text3));
			mList.add(bean);
			for (int i = 0; i < text.length; i++) {
				String[] texts = text[i].split(",");
				bean = new JackpotRecordBean1(texts[0], texts[1], texts[2]);
				mList.add(bean);
			}
			final BaseRecyclerAdapter<JackpotRecordBean1> adapter = new BaseRecyclerAdapter<JackpotRecordBean1>(mContext, mList, R.layout.item_record_jackpot) {
				@Override
				public void convert(MyRecyclerViewHolder holder, int position, JackpotRecordBean1 jackpotRecordBean) {
					TextView tvName = holder.getTextView(R.id.tv_name);
					tvName.setText(jackpotRecordBean.getName());
					TextView tvCard = holder.getTextView(R.id.tv_card);
					TextView tvMoney = holder.getTextView(R.id.tv_money);
					tvName.setTextColor(mContext.getResources().getColor(R.color.invite_text));
					tvCard.setTextColor(mContext.getResources().getColor(R.color.invite_text));
					tvMoney.setTextColor(mContext.getResources().getColor(R.color.invite_text));
					tvMoney.setText(jackpotRecordBean.getMoney());
					// Row 0 is the title row, so its type text is shown as is; in later rows the
					// codes "1" to "3" map to win-type strings, and any other code sets no text.
					if (position == 0) {
						tvCard.setText(jackpotRecordBean.getType());
					} else {
						switch (jackpotRecordBean.getType()) {
							case "1":
								tvCard.setText(mContext.getString(R.string.win_type_1));
								break;
							case "2":
								tvCard.setText(mContext.getString(R.string.win_type_2));
								break;
							case "3":
								tvCard.setText(mContext.getString(R.string.win_type_3));
								break;
						}
					}
				}
			};
			rcJackpot.setLayoutManager(new LinearLayoutManager(mContext));
			rcJackpot.setAdapter(adapter);
		}
		if(mManager == 1){
			mHeaderView.findViewById(R.id.insurance_right_arrow).setVisibility(View.VISIBLE);
			mHeaderView.findViewById(R.id.insurance_detail).setOnClickListener(this);

			// initClubFlag makes the club rows get inflated only once per activity, so later
			// replies neither duplicate them nor change the amounts first drawn.
			if(!initClubFlag){
				for(int i = 0; i < clubNames.length; i++){
					View clubItem = getLayoutInflater().inflate(R.layout.record_club_item, mClubsContiner, false);
					clubItem.setOnClickListener(this);
					((TextView) clubItem.findViewById(R.id.tv_record_clubname)).setText(clubNames[i]);
					TextView moneyText = (TextView) clubItem.findViewById(R.id.tv_record_money);
					moneyText.setText(String.valueOf(clubpl[i]));
					// A positive club amount uses the win color and a negative one the lose color;
					// zero keeps the layout's color.
					if (clubpl[i] > 0) {
						moneyText.setTextColor(getResources().getColor(R.color.record_tribe_club_pl_win));
					} else if(clubpl[i] < 0) {
						moneyText.setTextColor(getResources().getColor(R.color.record_tribe_club_pl_lose));
					}
					clubItem.setTag(clubNames[i]);
					mClubsContiner.addView(clubItem);
				}
				initClubFlag = true;
			}

			mListAdapter.setIsManager(true);

			mInsuranceClubName = userClubNames;
			mInsuranceHead = headPicAll;
			mInsuranceNick = nickAll;
			// Unboxes the insurance values into an int[] so they can be sent as a plain int array
			// extra.
			mAllInsurance = new int[nickAll.length];
			for(int i = 0; i < allInsurances.length; i++){
				mAllInsurance[i] = allInsurances[i];
			}
		}
		// The six per-player arrays must be non-empty and all the same length. If the check fails,
		// the method returns with the header already updated and the previous rows still shown.
		if (userIdAll.length == 0
				|| userIdAll.length != playerTotalProfitAll.length
				|| playerTotalProfitAll.length != playerTotalHandsAll.length
				|| playerTotalHandsAll.length != playerTotalBuyInAll.length
				|| playerTotalBuyInAll.length != nickAll.length
				|| nickAll.length != headPicAll.length) {
			Log.d(TAG, "fillDetailList error, check data failed");
			return;
		}
		int myUserId = Data.getUserId();
		if (mDataList.size() != 0) {
			mDataList.clear();
		}

		// Own hand count, used when the server reports no total
		String handString = "0";

		for (int i = 0; i < userIdAll.length; i++) {
			// Players with a zero buy-in are left out of the rows, the totals and the club
			// grouping.
			if (playerTotalBuyInAll[i] == 0) {
				continue;
			}
			DetailItem detailItem = null;
			// Only manager rows carry a club name and an insurance value, which sortListData needs
			// for grouping.
			if(mManager == 1){
				detailItem = new DetailItem(nickAll[i], playerTotalBuyInAll[i]
						.toString(), playerTotalProfitAll[i].toString(),
						headPicAll[i],userClubNames[i]);
				detailItem.hands = "" + playerTotalHandsAll[i];
				detailItem.insurance = "" + allInsurances[i];
			}else{
				detailItem = new DetailItem(nickAll[i], playerTotalBuyInAll[i]
						.toString(), playerTotalProfitAll[i].toString(),
						headPicAll[i]);
				detailItem.hands = "" + playerTotalHandsAll[i];
			}
			
			// The Integer is unboxed for the comparison; a match records the viewer's own hand
			// count.
			if (myUserId == userIdAll[i]) {
				handString = String.valueOf(playerTotalHandsAll[i]);
			}
			mDataList.add(detailItem);
		}

		// The order comes from DetailItem's compareTo; sortListData keeps this order within each
		// club.
		Collections.sort(mDataList);

		String totalHands = data.get("hand").toString();

		// A reported total of "0" shows the viewer's own hands instead. For example, with hand "0"
		// and own count 42 the view shows "42"; a viewer not among the players sees "0".
		if (totalHands.equals("0")) {
			mHandsCountText.setText(handString);
		} else {
			mHandsCountText.setText(totalHands);
		}

		// Records of zero count toward neither total. For example, records 300, -120, 0 and -80
		// give profit 300 and loss -200.
		if (mDataList != null && mDataList.size() > 0) {
			mProfit = 0;
			mLoss = 0;
			for (DetailItem item : mDataList) {
				if (Integer.valueOf(item.record) > 0) {
					mProfit += Integer.parseInt(item.record);
				} else if (Integer.valueOf(item.record) < 0) {
					mLoss += Integer.parseInt(item.record);
				}
			}

			mTvProfit.setText(String.valueOf(mProfit));
			mTvLoss.setText(String.valueOf(mLoss));
		}
		// When no row has a club name, as for non-managers, mDataList1 is empty and the flat
		// sorted list is shown. Otherwise each club's profit or loss is copied onto its grouped
		// rows by matching clubNames with clubpl by index.
		sortListData();//用于排序
		if (mDataList1.size() == 0) {
			mListAdapter.setData(mDataList);
		} else {
			for (int i = 0; i < clubNames.length; i++) {
				String name = clubNames[i];
				for (int j = 0; j < mDataList1.size(); j++) {
					if (mDataList1.get(j).clubName.equals(name)) {
						mDataList1.get(j).clubPl = "" + clubpl[i];
					}
				}
			}
			mListAdapter.setData(mDataList1);
		}

		// Starts downloads of every shown player's avatar without a callback.
		if (!mDataList.isEmpty()) {
			for (int i = 0; i < mDataList.size(); i++) {
				HeadImgLoader.downloadImage(mDataList.get(i).avatar, null);
			}
		}
	}

	/**
	 * Working state for sortListData, cleared at the start of each call; mDataList1 holds the same
	 * DetailItem objects as mDataList, only reordered.
	 */
	private boolean initClubFlag = false;
	List<String> clubNameList = new ArrayList<String>();
	Map<String, String> clubTotalTakeMap = new HashMap<String, String>();
	Map<String, String> clubTotalInsuranceMap = new HashMap<String, String>();
	List<DetailItem> mDataList1 = new ArrayList<DetailItem>(); 
	/**
	 * Collects the distinct club names in order of first appearance, skipping empty names and the
	 * literal "null". It then appends each club's rows to mDataList1 and totals their bring and
	 * insurance values. For example, rows A(X, 200, 10), B(Y, 100, 0) and C(X, 300, -5) give
	 * mDataList1 A, C, B, with club X totals of 500 taken and 5 insurance.
	 */
	private void sortListData() {
		clubNameList.clear();
		clubTotalTakeMap.clear();
		clubTotalInsuranceMap.clear();
		for (int i = 0; i < mDataList.size(); i++) {
			String clubName = mDataList.get(i).clubName;
			if (!TextUtils.isEmpty(clubName) && !clubName.equals("null")) {
				if (!clubNameList.contains(clubName)) {
					clubNameList.add(clubName);
				}
			}
		}
		mDataList1.clear();
		for (int i = 0; i < clubNameList.size(); i++) {
			int clubTotalTake = 0;
			int clubTotalInsurance = 0;
			for (int j = 0; j < mDataList.size(); j++) {
				if (mDataList.get(j).clubName.equals(clubNameList.get(i))) {
					clubTotalTake += Integer.parseInt(mDataList.get(j).bring);
					clubTotalInsurance += Integer.parseInt(mDataList.get(j).insurance);
					mDataList1.add(mDataList.get(j));
				}
			}
			clubTotalTakeMap.put(clubNameList.get(i), "" + clubTotalTake);
			clubTotalInsuranceMap.put(clubNameList.get(i), "" + clubTotalInsurance);
		}
		// Writes each club's totals onto every row of that club; because the rows are shared, the
		// same items in mDataList change too.
		for (int i = 0; i < mDataList1.size(); i++) {
			mDataList1.get(i).clubTotalTake = clubTotalTakeMap.get(mDataList1
					.get(i).clubName);
			mDataList1.get(i).clubTotalInsurance = clubTotalInsuranceMap.get(mDataList1.get(i).clubName);
		}
	}
}
