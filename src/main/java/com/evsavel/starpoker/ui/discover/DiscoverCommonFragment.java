/*
 * Hosts a record list and routes its two callbacks, which are set in onViewCreated, so no events
 * are routed before the view exists. A list item click opens a room through MainActivity, with the
 * method chosen by room type. A settings click opens an OwnerDialog, kept in ownerDialog until it
 * reports closing. Each dialog action sends PokerReq.reqRoomReqControl on a background thread,
 * tagged with one of the SETTING_ACTION codes and a room path derived from the room type.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

public class DiscoverCommonFragment extends Fragment {
	public static final String TAG = "DiscoverCommonFragment";
	/**
	 * These codes are the action argument of reqRoomReqControl: RATE carries a new min/max, CTRL
	 * the control flag, PAUSE the pause state, DISMISS closes the room and DELAY carries a minute
	 * count.
	 */
	public static final int SETTING_ACTION_RATE = 1;
	public static final int SETTING_ACTION_CTRL = 2;
	public static final int SETTING_ACTION_PAUSE = 3;
	public static final int SETTING_ACTION_DISMISS = 4;
	public static final int SETTING_ACTION_DELAY = 5;
	private DiscoverRecordFragment fragmentRecord;
	/**
	 * Replaced by a new dialog on every settings click and set back to null when the dialog calls
	 * OnClose.
	 */
	private OwnerDialog ownerDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discover_common_fragment, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		fragmentRecord = (DiscoverRecordFragment) view.findViewById(R.id.layout_container);
		fragmentRecord.setListItemClickCallback(new DiscoverRecordFragment.OnListItemClickCallback() {
			
			@Override
			public void onItemListClick(String body, int roomType, int roomId) {
				Activity act = getActivity();
				// Clicks are dropped while the fragment is detached or when the host activity is
				// not a MainActivity.
				if ((act != null) && (act instanceof MainActivity)) {
					// Types 0, 1, 9 and 10 open a group room, with 9 and 10 going through
					// addGroupAofRoom. Types 3 and 4 open an SNG match from the body alone,
					// without roomId. Types 5 and 6 open an Omaha room. Any other type, such as 2
					// or 7, does nothing.
					switch (roomType) {
					case 0:
					case 1:
					case 9:
					case 10:
						// The "" + body concatenation turns a null body into the text "null"
						// rather than passing null on.
						if (roomType == 9 || roomType == 10) {
							((MainActivity)act).addGroupAofRoom("" + body, roomId);
						}else {
							((MainActivity)act).addGroupRoom("" + body, roomId);
						} 
						
						break;
					case 3:
					case 4:
						((MainActivity)act).addSngMatch("" + body);
						break;
					case 5:
					case 6:
						((MainActivity)act).addOmahaRoom("" + body, roomId);
						break;
					default:
						break;
					}
					
				}
			}
		});
		
		fragmentRecord.setSettingClickCallback(new DiscoverRecordFragment.OnSettingClickCallback() {
			
			@Override
			public void onSettingClick(int minRate, int maxRate, int control,int pause,String tid,int iDou,int isStart,boolean doubleRateValid,int smallBlind,int roomType) {
				// tid goes through Integer.valueOf, so a non-numeric string throws
				// NumberFormatException inside this callback.
				handleOwnerOption(smallBlind, minRate, maxRate, control, pause, Integer.valueOf(tid), iDou, isStart, doubleRateValid, roomType);
			}
		});
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * Integer flags become booleans: only buyin == 1 means control and only pause == 1 means
	 * paused. Any nonzero isStart and any buyout above 0 count as true. For example, buyin 2
	 * gives control false.
	 */
	private void handleOwnerOption(int smallBlind,final int bodySelf,final int bodyoverall,final int buyin,final int pause,final int roomId,int buyout
			,final int isStart,final boolean mutliRun,final int roomType) {		
			final boolean control = buyin == 1;
			
			final boolean started = isStart != 0;
			final boolean bBank = buyout > 0;
			final boolean mPause = pause == 1;
		
			// The Integer cast on the stored "idou" value throws ClassCastException if that entry
			// holds another type.
			ownerDialog = new OwnerDialog();
			ownerDialog.startOwnerDialog(getActivity(), bodySelf, bodyoverall,
					bBank, control, mPause, false, started, 0,mutliRun,
					(Integer) Data.getMydata().get("idou"), smallBlind);
			
			ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
				
				@Override
				public void OnGamePause(final boolean pause) {
					// The pause and dismiss actions pick from three paths: 3 or 4 gives the SNG
					// path, 5 or 6 the Omaha path, and anything else the common path. Delay, rate
					// and control only test 5 or 6, so an SNG room sends those actions on the
					// common path.
					int path = Data.room_path_common;
					if (roomType == 3 || roomType == 4) {
						path = Data.room_path_sng;
					} else if (roomType == 5 || roomType == 6) {
						path = Data.room_path_omaha;
					}
					// The copy is needed because path is reassigned above, and the anonymous
					// Runnable may only capture effectively final locals.
					final int roomPath = path;
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							// The callback's boolean pause shadows the outer int pause, so this
							// sends the newly chosen state as 1 or 0.
							PokerReq.reqRoomReqControl(bodySelf, bodyoverall, buyin, pause?1:0, roomId, DiscoverCommonFragment.SETTING_ACTION_PAUSE, 0, roomPath);
						}
					});
				}
				
				@Override
				public void OnDismissMessage() {
					final AddDialog dialog = new AddDialog();
					// The confirmation dialog is created first; its two buttons are read right
					// after, so it must have built them before the listener is attached.
					dialog.startLogOutDialogInGame(getActivity(),
							R.string.dismiss_dialog_content, R.string.yes, R.string.cancel);
					View.OnClickListener onEnsureListener = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.exitDialog.cancel();
							// Both buttons share one listener. Either button closes the dialog,
							// but only the left button sends the dismiss request.
							if (v.getId() == dialog.lBtn.getId()) {
								int path = Data.room_path_common;
								if (roomType == 3 || roomType == 4) {
									path = Data.room_path_sng;
								} else if (roomType == 5 || roomType == 6) {
									path = Data.room_path_omaha;
								}
								final int roomPath = path;
								ThreadUtil.async(new Runnable() {
									@Override
									public void run() {
										// Here pause is the outer int received by
										// handleOwnerOption, so the room's existing pause value is
										// sent unchanged.
										PokerReq.reqRoomReqControl(bodySelf, bodyoverall, buyin, pause, roomId, SETTING_ACTION_DISMISS, 0, roomPath);
									}
								});
							}
						}
					};
					dialog.lBtn.setOnClickListener(onEnsureListener);
					dialog.rBtn.setOnClickListener(onEnsureListener);
				}
				
				@Override
				public void onDelayTime(final int mins) {
					int path = Data.room_path_common;
					if (roomType == 5 || roomType == 6) {
						path = Data.room_path_omaha;
					}
					final int roomPath = path;
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							// The minute count travels in the seventh argument; every other action
							// sends 0 there.
							PokerReq.reqRoomReqControl(bodySelf, bodyoverall, buyin, pause, roomId, SETTING_ACTION_DELAY, mins, roomPath);
						}
					});

					// A separate task waits about one second before refreshing the personal data.
					// An interrupt ends the wait early and the refresh still runs.
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							HttpRequestStatusListener listener = new HttpRequestStatusListener(MyApplication.getInstance());
							PokerReq.requestPersonData(MyApplication.getInstance(), listener);
						}
					});
				}

				@Override
				public void OnBuyinMinMaxSet(final int min, final int max) {
					int path = Data.room_path_common;
					if (roomType == 5 || roomType == 6) {
						path = Data.room_path_omaha;
					}
					final int roomPath = path;
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							// The new minimum and maximum take the first two argument slots in
							// place of bodySelf and bodyoverall.
							PokerReq.reqRoomReqControl(min, max, buyin, pause, roomId, SETTING_ACTION_RATE, 0, roomPath);
						}
					});
				}
				
				@Override
				public void OnBuyinControlSet(final boolean controll) {
					int path = Data.room_path_common;
					if (roomType == 5 || roomType == 6) {
						path = Data.room_path_omaha;
					}
					final int roomPath = path;
					ThreadUtil.async(new Runnable() {
						@Override
						public void run() {
							// The new control flag, as 1 or 0, replaces buyin in the third slot.
							PokerReq.reqRoomReqControl(bodySelf, bodyoverall, controll?1:0, pause, roomId, SETTING_ACTION_CTRL, 0, roomPath);
						}
					});
				}

				@Override
				public void onMuckSwitch(int isMucked) {

				}

				@Override
				public void onStraddleSwitch(int isMucked) {

				}

				@Override
				public void OnClose() {
					ownerDialog = null;
				}
			});
	}
}
