/*
 * Runs a play-center screen that shows two featured tournament slots, a list of the user's rooms
 * and related rooms, and buttons to create or join a game. On each resume, and each time the
 * fragment is shown again, it fetches the room list and the tournament list, parses the JSON with
 * Gson, and pushes the results into the room adapter or into the two fixed slots. Tapping a room
 * calls a MainActivity join method chosen by the room type. Tapping a slot button acts on the
 * tournament's status: it applies (after a local chip check and a one-second debounce), enters the
 * match, or shows a toast. The last room code typed in the join dialog is stored in private
 * preferences and prefilled the next time.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.TimeUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.data.MttBannerBean;
import com.evsavel.starpoker.data.MttRoomBean;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.request.UserRequest;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.discover.RoomAdapter;
import com.evsavel.starpoker.ui.mtt.MttTicketActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.MttListGameActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.telnero.testapp.libs.utils.LogUtil;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles the ButterKnife-bound ids and also serves as
 * the room adapter's click callback.
 */
public class PlayFragment extends BaseFragment implements View.OnClickListener{

	public static final String TAG = "PlayFragment";
	//比赛模块
	@BindView(R.id.play_center_all_match_tv)
	TextView playCenterAllMatchTv;
	/**
	 * Views for slot 1, filled from the first tournament in the list; the matching views ending in
	 * 2 form slot 2, filled from the second.
	 */
	@BindView(R.id.play_center_iv1)
	ImageView playCenterIv1;
	@BindView(R.id.play_center_title1_tv)
	TextView playCenterTitle1Tv;
	@BindView(R.id.play_center_time1_tv)
	TextView playCenterTime1Tv;
	@BindView(R.id.play_center_amount1_tv)
	TextView playCenterAmount1Tv;
	@BindView(R.id.play_center_person1_tv)
	TextView playCenterPerson1Tv;
	@BindView(R.id.play_center_sign_up1_btn)
	Button playCenterSignUp1Tv;
	@BindView(R.id.play_center_match1_ll)
	LinearLayout playCenterMatch1Ll;
	@BindView(R.id.play_center_iv2)
	ImageView playCenterIv2;
	@BindView(R.id.play_center_title2_tv)
	TextView playCenterTitle2Tv;
	@BindView(R.id.play_center_time2_tv)
	TextView playCenterTime2Tv;
	@BindView(R.id.play_center_amount2_tv)
	TextView playCenterAmount2Tv;
	@BindView(R.id.play_center_person2_tv)
	TextView playCenterPerson2Tv;
	@BindView(R.id.play_center_sign_up2_btn)
	Button playCenterSignUp2Tv;
	@BindView(R.id.play_center_match2_ll)
	LinearLayout playCenterMatch2Ll;

	@BindView(R.id.play_center_my_game_title_tv)
	TextView playCenterMyGameTitleTv;
	/**
	 * Rows come from mRoomAdapter; requestSuccess hides this list when the adapter has no rows.
	 */
	@BindView(R.id.play_center_my_game_lv)
	ListView mListView;

	@BindView(R.id.tab_play_create_game)
	TextView tabPlayCreateGame;
	@BindView(R.id.tab_play_join_game)
	TextView tabPlayJoinGame;

	/**
	 * Created in initView and set to null in onDestroyView, so room-list code that reads it runs
	 * only while the view exists.
	 */
	private RoomAdapter mRoomAdapter;

	private Unbinder unbinder;

	/**
	 * Replaced on every addMttMatch call; it holds the listener for the latest enter-match
	 * request.
	 */
	private HttpRequestStatusListener httpListener;
	/**
	 * Set only when the host is a MainActivity; the room-code helpers and addGroup call through it
	 * directly, so they expect that host.
	 */
	private MainActivity mMianActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainActivity) {
			mMianActivity = (MainActivity)activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_play_center, container, false);
		// Binding must come before initView and initListener, because both read the bound
		// mListView.
		unbinder = ButterKnife.bind(this, view);
		initView();
		initListener();
		return view;
	}

	private void initData(){
		requestRoomList();
		requestMttList();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The adapter is built here before initListener runs, so the listener can register this
		// fragment as its click callback.
		mRoomAdapter = new RoomAdapter(mContext);
		if (mListView != null && mRoomAdapter != null) {
			mListView.setAdapter(mRoomAdapter);
		}
	}

	/**
	 * 监听
	 */
	private void initListener() {
		if (mListView != null) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows with a null bean or a negative room_type are ignored.
					RoomInfoBean bean = mRoomAdapter.getItem(position);
					if (bean != null && bean.getRoom_type() >= 0) {
						selRoomType(bean.getId(), bean.getRoom_type(), bean.getClub_id());
					}
				}
			});
		}
		if (mRoomAdapter != null) {
			mRoomAdapter.setOnClickCallback(this);
		}
	}

	/**
	 * Maps pairs of room_type values to MainActivity join methods: 0/1 addGroupRoom, 3/4
	 * addSngMatch, 5/6 addOmahaRoom, 7/8 addPineappleRoom, 9/10 addGroupAofRoom. Type 2 and values
	 * above 10 do nothing. For example, type 6 with club 12 calls addOmahaRoom(id, 12).
	 */
	private void selRoomType(String id, int roomType, int clubId){
		Activity mActivity = getActivity();
		// getActivity() is null once the fragment is detached, and the join methods exist only on
		// MainActivity.
		if(mActivity == null || !(mActivity instanceof MainActivity)) {
			return;
		}
		switch (roomType) {
			case 0:
			case 1:
				((MainActivity)mActivity).addGroupRoom(id+"",clubId);
				break;
			case 3:
			case 4:
				//SNG比赛
				((MainActivity)mActivity).addSngMatch(id+"");
				break;
			case 5:
			case 6:
				//奥马哈牌桌
				((MainActivity)mActivity).addOmahaRoom(id+"",clubId);
				break;
			case 7:
			case 8:
				//菠萝
				((MainActivity)mActivity).addPineappleRoom(id+"");
				break;
			case 9:
			case 10:
				((MainActivity)mActivity).addGroupAofRoom(id+"",clubId);
				break;
		}
	}

	/**
	 * 每次恢复时刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Both lists are refetched on every resume, so returning from another screen shows current
		// rooms and tournaments.
		initData();
	}

		/**
		 * Show and hide transactions do not call onResume, so this refreshes the same data when
		 * the fragment becomes visible again.
		 */
		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			if (!hidden) {
				requestRoomList();
				requestMttList();
			}
		}


	//-------------------------
	private long mTimeLastClickBtn = 0;

	//-------------------比赛部分-------------------

	private void requestMttList() {
		// Expects a JSON object with a status field. On status 0, the games and banners arrays are
		// parsed into bean lists. A non-200 code, an empty body or any other status shows a
		// connect-error toast, with the status appended when it is known.
		MttRequest.getMttRoomList(mContext, IMPreference.getUserId(mContext), new BaseRequest.HttpResponse() {
			@Override
			public void success(int code, String result) {
				L.e("success---" + result);
				if (code == 200 && !TextUtils.isEmpty(result)) {
					int status = JSONUtils.getInt(result, "status", -1);
					if (status == 0) {
						String jsonRooms = JSONUtils.getString(result, "games", "");
						Gson gson = new Gson();
						List<MttRoomBean> jsonList = gson.fromJson(jsonRooms, new TypeToken<List<MttRoomBean>>() {
						}.getType());

						String jsonBanner = JSONUtils.getString(result, "banners", "");
						List<MttBannerBean> jsonBannerList = gson.fromJson(jsonBanner, new TypeToken<List<MttBannerBean>>() {
						}.getType());

						updateMttSource(jsonList,jsonBannerList);
					}else {
						ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
						// On error the room list's visibility is recomputed from the adapter's
						// current row count.
						requestSuccess();
					}
				}else {
					ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
					requestSuccess();
				}
				// dismissLoading runs after every success outcome, closing any spinner that
				// requestRoomList opened.
				if (getActivity() != null) {
					((MainActivity)getActivity()).dismissLoading();
				}
			}

			@Override
			public void fail(int code, Exception e, String msg) {
				L.e("error:" + code + ":" + msg);
				ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
				if (getActivity() != null) {
					requestSuccess();
					((MainActivity)getActivity()).dismissLoading();
				}
			}
		});
	}

	/**
	 * Both slots are reset to empty first, so a slot stays hidden when the list is short. With one
	 * game, slot 1 is filled and slot 2 stays blank with no click listener. Returns without change
	 * once the view is no longer attached.
	 */
	public synchronized void updateMttSource(List<MttRoomBean> mttRoomBeanList, List<MttBannerBean> jsonBannerList) {

		if(!isHasAttachedToWindow())
			return;

		updateMttUI(playCenterMatch1Ll, playCenterSignUp1Tv, playCenterIv1, playCenterTitle1Tv, playCenterTime1Tv, playCenterAmount1Tv, playCenterPerson1Tv, null);
		updateMttUI(playCenterMatch2Ll, playCenterSignUp2Tv, playCenterIv2, playCenterTitle2Tv, playCenterTime2Tv, playCenterAmount2Tv, playCenterPerson2Tv, null);

		//只取前两条

		if (mttRoomBeanList != null && mttRoomBeanList.size() > 0) {
			MttRoomBean bean0 = mttRoomBeanList.get(0);
			updateMttUI(playCenterMatch1Ll, playCenterSignUp1Tv, playCenterIv1, playCenterTitle1Tv, playCenterTime1Tv, playCenterAmount1Tv, playCenterPerson1Tv, bean0);
		}

		if (mttRoomBeanList != null && mttRoomBeanList.size() > 1) {
			MttRoomBean bean1 = mttRoomBeanList.get(1);
			updateMttUI(playCenterMatch2Ll, playCenterSignUp2Tv, playCenterIv2, playCenterTitle2Tv, playCenterTime2Tv, playCenterAmount2Tv, playCenterPerson2Tv, bean1);
		}

	}

	//-------------------比赛部分-------------------

	private void updateMttUI(View matchLayout, Button signUpButton, ImageView icon, TextView titleView, TextView timeView, TextView gamblingFeeView, TextView maxPlayersView, final MttRoomBean bean) {

		// A null bean hides the slot's contents with INVISIBLE, which keeps the layout space, and
		// clears the click listener so a blank slot cannot open an old game.
		if (bean == null) {
			titleView.setVisibility(View.INVISIBLE);
			timeView.setVisibility(View.INVISIBLE);
			gamblingFeeView.setVisibility(View.INVISIBLE);
			maxPlayersView.setVisibility(View.INVISIBLE);
			icon.setVisibility(View.INVISIBLE);
			signUpButton.setVisibility(View.INVISIBLE);

			matchLayout.setOnClickListener(null);

			return;
		}

		titleView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.VISIBLE);
		gamblingFeeView.setVisibility(View.VISIBLE);
		maxPlayersView.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		signUpButton.setVisibility(View.VISIBLE);

		titleView.setText(bean.getMttName());

		// startTime is in seconds and is multiplied by 1000 to give milliseconds before formatting
		// as month-day hour:minute. When format returns null, the previous text stays.
		String time = TimeUtil.format(bean.getStartTime() * 1000L, "MM-dd HH:mm");
		if (time != null) {
			timeView.setText(time);
		}

		// Shows registration fee over service fee; fees of 100 and 10 display as "100/10". The
		// next line shows participants over lowerLimit.
		gamblingFeeView.setText("" + bean.getRegistationFee() + "/" + bean.getServiceFee());
		maxPlayersView.setText(bean.getParticipants() + "/" + bean.getLowerLimit());

		ImageLoaderUtil.load(bean.getGameIcon(), R.drawable.loading_progressbar, icon);
		setButtonText(signUpButton, bean);

		// The click listener captures this bean, so a click acts on the bean from the latest
		// update. mainBtnClick may change that bean's status in place.
		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainBtnClick((Button)v, bean);
			}
		});

		// Tapping anywhere in the slot opens the pending-tournament screen, passing the game id as
		// group_id.
		matchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CreateGroupPendingMttActivity.class);
				intent.putExtra("group_id", bean.getGameId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Statuses 3 and 4 share one label. Any status not listed, such as 6 set by joinMttMatch,
	 * leaves the button text unchanged.
	 */
	private void setButtonText(Button button, MttRoomBean bean) {
		switch (bean.getStatus()) {
			case 0:
				button.setText(R.string.mtt_btn_sign_up);
				break;
			case 1:
				button.setText(R.string.sng_discover_apply_text3);
				break;
			case 2:
				button.setText(R.string.delayed);
				break;
			case 3:
				button.setText(R.string.sng_pending_enter_game);
				break;
			case 4:
				button.setText(R.string.sng_pending_enter_game);
				break;
			case 5:
				button.setText(R.string.display);
				break;
		}
	}

	/**
	 * The loading spinner appears only when the adapter is empty, so refreshing a populated list
	 * is silent. The user id is converted to an Integer for the request.
	 */
	public void requestRoomList() {

		if (mRoomAdapter.getCount() == 0) {
			((MainActivity)getActivity()).showLoading();
		}

		UserRequest.getLocalRoomListData(mContext,
				Integer.valueOf(IMPreference.getUserId(mContext)), new BaseRequest.HttpResponse() {
					@Override
					public void success(int code, String result) {
						L.e("success---" + result);
						// Skips all view work when the fragment's view is no longer attached.
						if(!isHasAttachedToWindow())
							return;

						if (code == 200 && !TextUtils.isEmpty(result)) {
							int status = JSONUtils.getInt(result, "status", -1);
							if (status == 0) {
								// myRooms and relatedRooms are separate JSON arrays that are
								// passed to the adapter as two lists.
								String jsonMyRooms = JSONUtils.getString(result, "myRooms", "");
								Gson gson = new Gson();
								List<RoomInfoBean> myRoomSource = gson.fromJson(jsonMyRooms, new TypeToken<List<RoomInfoBean>>() {
								}.getType());
								String jsonSourceRooms = JSONUtils.getString(result, "relatedRooms", "");
								List<RoomInfoBean> roomSource = gson.fromJson(jsonSourceRooms, new TypeToken<List<RoomInfoBean>>() {
								}.getType());
								updateDateSource(myRoomSource, roomSource);
							}else {
								ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
								requestSuccess();
							}
						}else {
							ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
							requestSuccess();
						}
						((MainActivity)getActivity()).dismissLoading();
					}

					@Override
					public void fail(int code, Exception e, String msg) {
						L.e("error:" + code + ":" + msg);
						ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
						requestSuccess();
						if (getActivity() != null) {
							((MainActivity)getActivity()).dismissLoading();
						}
					}
				});
	}

	/**
	 * When both lists are null or empty, both are replaced with empty lists. When only one is
	 * missing, it is passed through as is.
	 */
	public synchronized void updateDateSource(List<RoomInfoBean> myRoomBeanList, List<RoomInfoBean> roomBeanList){

		if((myRoomBeanList == null || myRoomBeanList.isEmpty())
				&& (roomBeanList == null || roomBeanList.isEmpty())){
			roomBeanList = new ArrayList<>();
			myRoomBeanList = new ArrayList<>();
		}

		mRoomAdapter.setDataList(myRoomBeanList,roomBeanList);
	}

	/**
	 * Hides the list when the adapter has no rows and shows it otherwise. After a failed refresh,
	 * earlier rows stay visible.
	 */
	private void requestSuccess(){
		if (mRoomAdapter == null || mListView == null) {
			return;
		}
		if (mRoomAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
		}else{
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({2131299380, 2131299379, 2131298548, 2131298549, 2131298557, 2131298545})
	@Override
	public void onClick(View v) {
		// The all-matches text opens the full tournament list, create opens the group setup
		// screen, and join opens a dialog prefilled with the last saved room code.
		switch (v.getId()){
			case R.id.play_center_all_match_tv:
				startActivity(new Intent(mContext,MttListGameActivity.class));
				break;
			case R.id.tab_play_create_game:
				Intent intent = new Intent(getActivity(), CreateGroupSetActivity.class);
				startActivity(intent);
				break;
			case R.id.tab_play_join_game:
				DialogUtils.showJoinGameDialog(getActivity(), getRoomCode(), new DialogUtils.JoinGameResponse() {
					public void click(String content) {
						addGroup(content);
					}
				});
				break;
		}
	}


	/**
	 * Changing the bean itself means later clicks in mainBtnClick see the new status until the
	 * next refresh replaces the beans.
	 */
	private void setButtonStatus(final MttRoomBean bean, int status, final Button bt) {
		//设置对应的值
		bean.setStatus(status);

		//更新button文字
		setButtonText(bt,bean);

	}

	/**
	 * 报名后点击该按钮,做的事情
	 *
	 * @param bean
	 */
	private void mainBtnClick(final Button bt, final MttRoomBean bean) {
		// Status 0 or 2 applies to the tournament, 1 shows a wait toast, 3 or 4 enters the match,
		// and 5 shows a registration-closed toast. Each bean has one status, so at most one branch
		// runs.
		if (bean.getStatus() == 0 || bean.getStatus() == 2) {
			joinMttMatch(bean,bt);
		}
		if (bean.getStatus() == 1) {
			ToastUtil.show(mContext,"等待开赛",1);
		}
		else if (bean.getStatus() == 3) {
			addMttMatch(bean);
		} else if (bean.getStatus() == 4) {
			addMttMatch(bean);
		}else if(bean.getStatus() == 5){
			ToastUtil.show(mContext,"报名截止",1);
		}
	}
	private void showAddChipsDialog(){
		// The first listener, for the cancel choice, does nothing; the second opens the store and
		// passes the user's nickname.
		DialogUtils.showDarkAlertDialog(mContext,"余额不足","您的余额不足是否去充值？",true,new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(mContext, StoreActivity.class);
					intent.putExtra("nickName",Data.getNickName());
					startActivity(intent);
				}catch(NullPointerException e){

				}
			}
		});
	}
	private void showTicketDialog(){
		// The confirm choice opens the ticket purchase screen; cancel does nothing.
		DialogUtils.showDarkAlertDialog(mContext, "报名券不足", "是否前往购买？", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(mContext,MttTicketActivity.class);
					startActivity(intent);
				}catch(NullPointerException e){
					Log.d(TAG, "onClick: data get nickName == null");
				}
			}
		});
	}

	private void joinMttMatch(MttRoomBean mttRoomInfoData,final Button btn) {
		// Returns silently when no chips value is cached.
		Object o = Data.getMydata().get("chips");
		if (o == null) {
			LogUtil.e(" Data.getMydata()", "get(chips)==null");
			return;
		}
		int chips = Integer.valueOf(o.toString());
		// Chips must cover the registration fee plus the service fee. With 105 chips and fees of
		// 100 and 10, the total is 110, so the top-up dialog shows and no request is sent.
		if (chips < (mttRoomInfoData.getRegistationFee() + mttRoomInfoData.getServiceFee())) {
			showAddChipsDialog();
			return;
		}
		//防抖
		long curMills = System.currentTimeMillis();
		// A second tap within 1000 ms of the last accepted tap is dropped. The timestamp updates
		// only after the chip check passes.
		if (curMills - mTimeLastClickBtn < 1000) {
			return;
		}
		mTimeLastClickBtn = curMills;
		MttRequest.applyMttMatch(mContext, mttRoomInfoData.getGameId(), Data.getUserId(), new BaseRequest.HttpResponse() {
			@Override
			public void success(int arg0, String response) {
				if (response != null && !TextUtils.isEmpty(response)) {
					// A missing status field defaults to 1, so it takes the registration-error
					// branch.
					int status = JSONUtils.getInt(response, "status", 1);
					if (status == 0) {//返回数据正常，检查是否报名成功
						// result 1 opens the ticket dialog and 2 the chips dialog. Results 4 and 5
						// set status 5, 7 sets 1, 8 sets 4 and 9 sets 6; other listed codes show
						// toasts. A missing result defaults to 0 and does nothing.
						int result = JSONUtils.getInt(response, "result", 0);
						Log.d(TAG, "返回状态：" + result);
						if (result == 1) {//报名券不足
							showTicketDialog();
						} else if (result == 2) {
							showAddChipsDialog();
						} else if (result == 3) {
							ToastUtil.show(mContext, "报名被拒绝多次", 1);
						} else if (result == 4) {
							setButtonStatus(mttRoomInfoData, 5, btn);
						} else if (result == 5) {
							setButtonStatus(mttRoomInfoData, 5, btn);

						} else if (result == 6) {
							ToastUtil.show(mContext, "延迟报名已关闭", 1);
						} else if (result == 7) {
							setButtonStatus(mttRoomInfoData, 1, btn);
						} else if (result == 8) {
							setButtonStatus(mttRoomInfoData, 4, btn);
						} else if (result == 9) {
							setButtonStatus(mttRoomInfoData, 6, btn);
						} else if (result == 10) {
							ToastUtil.show(mContext, "该比赛人数不足，不能加入", 1);
						} else if (result == 11) {
							ToastUtil.show(mContext, "其他异常，报名失败", 1);
						} else if (result == 12) {
							ToastUtil.show(mContext, "参与游戏局数不够，报名失败", 1);
						}

					} else if (status == 1) {
						ToastUtil.showShortToast(mContext, "报名异常");
						Log.d(TAG, "success: apply into mtt match error");
					} else if (status == 2) {
						ToastUtil.showShortToast(mContext, "该mtt比赛不存在");
						Log.d(TAG, "success: dont have this mtt match");
					} else if (status == 3) {
						ToastUtil.showShortToast(mContext, "还没到时间");
						Log.d(TAG, "success: apply timeout or dont apply");
					} else if (status == 4) {
						ToastUtil.showShortToast(mContext, "报名人数已到上限，请选择其他赛事");
						Log.d(TAG, "success: The number of applicants is up to the limit. Please select other events");
					} else if (status == 5) {
						ToastUtil.showShortToast(mContext, "延时报名条件不足");
						Log.d(TAG, "success:Insufficient time delay registration");
					}
				}
			}

			@Override
			public void fail(int arg0, Exception arg1, String arg2) {
				ToastUtil.showShortToast(mContext, "报名异常");
			}
		});
	}

	//去加入比赛
	private void addMttMatch(MttRoomBean mttRoomBeanData) {
		// Sets the shared click action to "desk" before the enter request. The game id is
		// converted to an Integer for the room request.
		Data.mttWebviewClickAction = "desk";
		httpListener = new HttpRequestStatusListener(mContext);
		PokerReq.requestAddMttMatch(mContext, httpListener, Data.room_path_mtt, Integer.valueOf(mttRoomBeanData.getGameId()));
	}

	private void addGroup(String code){
		// An empty code is ignored. Otherwise MainActivity resolves the room type, and the code is
		// saved for the next join dialog.
		if(code.isEmpty()){
			return;
		}
		mMianActivity.getRoomType(code);
		// 保存房间号.
		saveRoomCode(code);
	}

	private String getRoomCode() {
		// Returns an empty string when no code has been saved yet.
		SharedPreferences perfer = mMianActivity.getSharedPreferences("roomcode", Context.MODE_PRIVATE);
		if (perfer != null) {
			return perfer.getString("code", "");
		} else {
			return "";
		}
	}

	private void saveRoomCode(String code) {
		SharedPreferences perfer = mMianActivity.getSharedPreferences("roomcode", Context.MODE_PRIVATE);
		if (perfer == null) {
			return;
		}
		SharedPreferences.Editor editor = perfer.edit();
		editor.putString("code", code);
		// commit writes synchronously, so the saved code is on disk before the method returns.
		editor.commit();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding releases the bound view fields. The adapter is dropped with the view, and
		// initView builds a new one on the next onCreateView.
		unbinder.unbind();
		mRoomAdapter = null;
	}
}
