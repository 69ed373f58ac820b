/*
 * Runs the management screen for a pending MTT room: a player list, three switchable tab frames
 * and a dismiss action. onCreate reads the room id and name from the intent, sends the first
 * player-list request and wires the buttons. Results come back through the @Subscribe methods,
 * which run on the main thread. Dismissing is a chain: confirmDismissDialog shows a non-cancelable
 * prompt, its confirm button calls agreeDismiss, and the RoomStatusInfo handler then closes the
 * game server connection and finishes on success.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestMttManagePlayer;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.NetworkChangeReceiver;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建开赛中心的MTT,锦标赛
 */
public class CreateGroupPendingMttManageActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "GroupPendingMttManage";
	// 锦标赛房ID
	private int mRoomID;
	// IM群ID
	public static final String EXTRA_GROUP_ID = "group_id";
	// 网络变化监听器
	private NetworkChangeReceiver.NetworkChangedListener networkChangedListener;

	// 自动重连资源器
	private AutoReconnectResSvr reconnectResSvr;
	// 进入房等待对话框
	private ShowMyProgressDialog sDialog;
	// 重连游戏服务器对话框
	private ShowMyProgressDialog reconnectDialog;
	// Dialog
	private Dialog dialog_itoc;

	/**
	 * Each tab click sets all three frames, so exactly one of them is left visible.
	 */
	private FrameLayout manageFrame,applicationFrame,raFrame;
	// 公共的HTTP request监听器
	private HttpRequestStatusListener httpListener;
	

	/**
	 * The ids here get this activity as their click listener in onCreate; the dialog buttons are
	 * wired in confirmDismissDialog because they live in the dialog's own layout.
	 */
	private static final int[] clickBtns = new int[] { R.id.mtt_manage_back, R.id.mtt_manage_dismiss,R.id.mtt_manage_refresh,
			R.id.mtt_manage_tab_manage,R.id.mtt_manage_tab_application,R.id.mtt_manage_tab_ra};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "OnCreate() called");
		
		Intent intent = getIntent();	
		// The room id arrives under the group_id extra and is -1 when it is missing; it is passed
		// to every request as is.
		mRoomID = intent.getIntExtra(EXTRA_GROUP_ID, -1);
		Log.d(TAG, "group_Id: " + mRoomID);
		
		String name = intent.getStringExtra("MTT_GAME_NAME");
		
		setContentView(R.layout.poker_group_pending_mtt_manage);
		
		((TextView)findViewById(R.id.mtt_manage_back)).setText(name);
		
		// A user id of 0 ends the screen before the HTTP listener, dialogs and frames are created.
		if (Data.getUserId() == 0) {
			finish();
			return;
		}

		// One listener is built here and reused by the initial request, the refresh button and the
		// manage tab.
		httpListener = new HttpRequestStatusListener(this);
		PokerReq.requestMttManagePlayer(this, httpListener, Data.room_path_mtt, mRoomID);
		// Started in onStart and stopped in onStop, so it only runs while the screen is visible.
		reconnectResSvr = new AutoReconnectResSvr(this);

		reconnectDialog = new ShowMyProgressDialog(this, R.string.reconect_room_wait, 0);
		reconnectDialog.setCanTouchOutside();
		sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);
		
		manageFrame = (FrameLayout)findViewById(R.id.mtt_manage_frame_manage);
		applicationFrame = (FrameLayout)findViewById(R.id.mtt_manage_frame_application);
		raFrame = (FrameLayout)findViewById(R.id.mtt_manage_frame_ra);

		for (int id : clickBtns) {
			findViewById(id).setOnClickListener(this);
		}
		// Only builds the network listener object; onStop is where it is unregistered.
		initChangeNet();

	}

	private void initChangeNet() {
		networkChangedListener = new NetworkChangeReceiver.NetworkChangedListener() {
			// 断网的时候
			@Override
			public void onNetworkDisabled() {

			}

			// 稍后有网的时候
			@Override
			public void onNetworkAvailable() {
				Log.d(TAG, "Network resumed, reconnecting!");
			}

		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerEventBusListener();
		reconnectResSvr.startRun();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked again on every resume, so the screen closes if the user id has become 0 while it
		// was paused.
		if (Data.getUserId() == 0) {
			finish();
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (networkChangedListener != null) {
			NetworkChangeReceiver.getInstance().unregisterObserver(networkChangedListener);
		}

		reconnectResSvr.stopRunning();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back closes the game server connection before finishing, the same as the back button in
		// the title.
		case KeyEvent.KEYCODE_BACK: {
			stopGameServer();
			finish();
			break;
		}
		}

		return false;
	}

	/** 关闭游戏服务器连接 */
	private void stopGameServer() {
		PokerReq.closeGameServer();
	}

	/** 各个按钮点击事件处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mtt_manage_back:
			stopGameServer();
			finish();
			break;
			
		case R.id.mtt_manage_dismiss:
				// Argument 0 selects the first dismiss prompt text.
				confirmDismissDialog(0);
			break;
			
		// 玩家管理刷新
		case R.id.mtt_manage_refresh:		
			// Re-requests the player list; the answer arrives as mttManagePlayerData and replaces
			// the list adapter.
			PokerReq.requestMttManagePlayer(this, httpListener, Data.room_path_mtt, mRoomID);
			ToastUtil.show(this,"click: 刷新", Toast.LENGTH_LONG);
			break;
		case R.id.mtt_manage_tab_application:
			// The application request runs through ThreadUtil.async rather than on the click
			// thread, while the frames switch at once.
			ThreadUtil.async(new Runnable() {		
				@Override
				public void run() {
					PokerReq.requestMttManageApplication(mRoomID, Data.room_path_mtt);
				}
			});
			manageFrame.setVisibility(View.GONE);
			applicationFrame.setVisibility(View.VISIBLE);
			raFrame.setVisibility(View.GONE);
			break;
		case R.id.mtt_manage_tab_manage:
			PokerReq.requestMttManagePlayer(this, httpListener, Data.room_path_mtt, mRoomID);
			manageFrame.setVisibility(View.VISIBLE);
			applicationFrame.setVisibility(View.GONE);
			raFrame.setVisibility(View.GONE);
			break;
		case R.id.mtt_manage_tab_ra:
			manageFrame.setVisibility(View.GONE);
			applicationFrame.setVisibility(View.GONE);
			raFrame.setVisibility(View.VISIBLE);
			break;
			
		// 确认解散弹窗点击确定按钮
		case R.id.poker_dialog_confirm:
			agreeDismiss();
			break;
		// 确认解散弹窗点击取消按钮
		case R.id.poker_dialog_cancel:
			dialog_itoc.cancel();
			break;	
		}
	}
	
	/**
	 * 确认解散MTT弹窗
	 * @param reson 为0时显示第一种提示文本，否则显示第二种
	 */
	private void confirmDismissDialog(int reson) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.poker_group_dialog, null);

		TextView dec = (TextView) view.findViewById(R.id.poker_dec);
		if (reson == 0) {
			dec.setText(R.string.group_pending_dismiss_text);
		} else {
			dec.setText(R.string.group_pending_dismiss_text1);
		}
		Button dialogCancel = (Button) view.findViewById(R.id.poker_dialog_cancel);
		Button dialogConfirm = (Button) view.findViewById(R.id.poker_dialog_confirm);
		dialogConfirm.setOnClickListener(this);
		dialogCancel.setOnClickListener(this);

		// setCancelable(false) means back and outside touches do not close the dialog, so it ends
		// only through the cancel or confirm button.
		dialog_itoc = new Dialog(this, R.style.MYdialog);
		dialog_itoc.setContentView(view);
		dialog_itoc.setCancelable(false);
		dialog_itoc.show();

	}
	
	/**
	 * 同意解散MTT
	 */
	private void agreeDismiss() {
		// Closes the prompt, shows the loading dialog and sends the status request with 0 off the
		// main thread; the reply is handled by onMessage(RoomStatusInfo).
		dialog_itoc.cancel();
		sDialog.startDialog();
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				PokerReq.getGroupRoomStatus(Data.room_path_mtt, mRoomID,0);
			}
		});
	}
	
	/**
	 * 解散请求结果：关闭加载框，成功则关闭游戏服务器连接并退出
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.RoomStatusInfo roomStatus) {
		// The loading dialog is closed on every reply; only success equal to 0 closes the
		// connection and the screen, and any other value shows a failure toast.
		sDialog.stopDialog();
		if (roomStatus.success == 0) {
			stopGameServer();
			finish();
		} else {
			ToastUtil.show(this, R.string.req_fail, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 玩家管理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(HttpRequestMttManagePlayer.mttManagePlayerData event) {
		((TextView) findViewById(R.id.mtt_manage_player_count)).setText(getString(R.string.mtt_manage_sign_up_player,event.participants));
		ListView lv = (ListView) findViewById(R.id.mtt_manage_player_list);
		// A new adapter is built from each event, so a refresh replaces the whole list instead of
		// merging into it.
		lv.setAdapter(new MttManagePlayerAdapter(this, event));
	}
	
	/**
	 * 管理玩家信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.ManagePlayerData event) {
		// Status 0 is the normal reply and 2 means the MTT does not exist; every other value is
		// logged as an error.
		Log.d(TAG, "返回状态："+event.status);
		if (event.status == 0) {
			ListView lv = (ListView) findViewById(R.id.mtt_manage_player_list);
		}else if (event.status == 2) {
			Log.d(TAG, "MTT不存在");
		}else {
			Log.d(TAG, "报名返回异常");
		}
	}
}
