/*
 * Sends game actions to the server one at a time on a single shared looper thread. Callers take an
 * ActionTask from getActionTask, fill it in, and pass it to startTask. handleTcpMsg then maps the
 * task's UI action number to a PokerReq call and returns the task to a bounded pool. Fold, raise,
 * call, check and all-in are also remembered in UserActionCache, so resendFailedMessage can send
 * the last one again as a Resend task until sendActionSuccess clears it. After startTask the
 * looper owns the task, and the caller must not modify or reuse it.
 */
package com.zennebex.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evsavel.starpoker.ui.base.Data;

import java.util.Stack;

public class TcpSendThread extends HandlerThread {

	private static final boolean DEBUG = false;
	private static final String TAG = TcpSendThread.class.getSimpleName();

	/**
	 * The only message code handleTcpMsg reacts to; messages with any other what value are
	 * ignored.
	 */
	public static final int MESSAGE_EXECUTE_TASK = 1;

	/**
	 * UI action numbers, not the protocol numbers; handleTcpMsg translates them, for example Raise
	 * (1) is sent as 3.
	 */
	public static final int Fold = 0;
	public static final int Raise = 1;
	public static final int Call = 2;
	public static final int Check = 3;
	public static final int AllIn = 4;
	public static final int TimeOut = 5;
	public static final int Pause = 6;
	public static final int Showdown = 7;
	public static final int Seat = 8;
	public static final int Resend = 9;

	public static final int EnterRoom = 10;
	public static final int StartGame = 11;
	public static final int EnableTakeInControl = 12;
	public static final int ChangeTakeInRange = 13;
	public static final int PermitUserTakeIn = 14;
	public static final int AddChips = 15;
	public static final int AddTime = 16;
	public static final int AddTimeOfInsurance = 17;
	public static final int TakeOut = 18;

	// MTT
	public static final int MttEnterRoom = 101;
	public static final int MttGetAllPeople = 102;
	public static final int MttAddActionTime = 103;

	//大菠萝&奥马哈
	public static final int OmahaEnterRoom = 401;
	public static final int PineappleEnterRoom = 402;

	//SNG
	public static final int SngEnterRoom = 301;
	public static final int SngAddTime = 302;

	public static final int ShowdownForce = 71;

	/**
	 * Cap on pooled tasks; tasks recycled beyond it are dropped for the garbage collector.
	 */
	public static final int TASK_MSG_CACHE_MAX_COUNT = 10;
	/**
	 * Guarded by the class lock through the two synchronized static methods.
	 */
	private static TcpSendThread sInstance = null;

	private Stack<ActionTask> actionTaskCacheStack = new Stack<ActionTask>();
	private UserActionCache userActionCache = new UserActionCache();

	private Handler mPrivateHandler;

	private TcpSendThread() {
		super(TAG);
		start();
	}

	public static synchronized TcpSendThread getInstance() {
		if (sInstance == null) {
			sInstance = new TcpSendThread();
		}

		return sInstance;
	}

	/**
	 * Looper.quit discards pending messages, so tasks still queued are never sent. The next
	 * getInstance builds a new thread with an empty pool and cache.
	 */
	public static synchronized void destroyInstance() {
		if (sInstance != null) {
			sInstance.quit();
			sInstance = null;
		}
	}

	protected void onLooperPrepared() {
	}

	private void handleTcpMsg(Message msg) {
		if (msg.what == MESSAGE_EXECUTE_TASK) {
			// msg.obj must be an ActionTask, as startTask always supplies.
			ActionTask task = (ActionTask) msg.obj;

			int roompath = task.roompath;
			int roomid = task.roomid;
			int taskType = task.action;

			// 界面动作号与协议动作号不同，这里做转换
			switch (taskType) {
				// Each betting case caches the same protocol number and chips it sends, so a
				// resend repeats the request exactly.
				case Fold: {
					userActionCache.cache(roompath, roomid, 6, 0);
					PokerReq.reqSendPlayerAction(6, roompath, roomid, 0);
					break;
				}
				case Raise: {
					int chips = task.wparam;
					userActionCache.cache(roompath, roomid, 3, chips);
					PokerReq.reqSendPlayerAction(3, roompath, roomid, chips);
					break;
				}
				case Call: {
					int chips = task.wparam;
					userActionCache.cache(roompath, roomid, 2, chips);
					PokerReq.reqSendPlayerAction(2, roompath, roomid, chips);
					break;
				}
				case Check: {
					userActionCache.cache(roompath, roomid, 5, 0);
					PokerReq.reqSendPlayerAction(5, roompath, roomid, 0);
					break;
				}
				case AllIn: {
					int chips = task.wparam;
					userActionCache.cache(roompath, roomid, 4, chips);
					PokerReq.reqSendPlayerAction(4, roompath, roomid, chips);
					break;
				}
				// TimeOut is sent as protocol action 7 but is not cached, so it is never resent.
				case TimeOut: {
					PokerReq.reqSendPlayerAction(
							7,
							roompath, roomid, 0);
					break;
				}
				case Pause: {
					PokerReq.pauseGame(roomid, roompath, task.wparam);
					break;
				}
				case Showdown: {
					PokerReq.showDown(roomid, roompath, task.wparam);
					break;
				}
				case ShowdownForce: {
					PokerReq.forceShowDown(roomid, roompath);
					break;
				}
				case Seat: {
					int isClubP = task.lparam;
					int clubManager = 0;
					if (isClubP == 1) {
						if (Data.getMydata().get("isClubManager") != null) {
							clubManager = (Integer) Data.getMydata().get("isClubManager");
						}
					}
					// MTT rooms use their own seat request, which takes no playerId.
					if (roompath == Data.room_path_mtt) {
						PokerReq.reqMttSeatAction(task.lparam, task.wparam, roomid, roompath, task.eparam, task.xparam,false);
					} else {
						PokerReq.reqSeatAction(task.lparam, task.wparam, roomid, roompath, task.eparam, task.xparam,false,task.playerId);
					}
					break;
				}

				// checkResend puts the protocol action number in wparam and the chips in lparam.
				// The task is not cached again, so needResend stays true until sendActionSuccess.
				case Resend: {
					Log.i(TAG, "UserActionCash__checkResend__actionID: " + task.wparam
							+ "__chips:" + task.lparam
							+ "__needResend:" + 1
					);
					PokerReq.reqSendPlayerAction(task.wparam, roompath, roomid, task.lparam);
					break;
				}
				case EnterRoom:
					PokerReq.reqEnterRoom(roomid, roompath, task.wparam, task.lparam);
					break;
				case StartGame:
					PokerReq.roomStartGame(roompath, roomid);
					break;
				case EnableTakeInControl:
					PokerReq.roomEnableTakeInControl(roompath, roomid, task.bparam);
					break;
				case ChangeTakeInRange:
					PokerReq.roomChangeTakeInRange(roomid, roompath, task.wparam, task.lparam);
					break;
				case PermitUserTakeIn:
					PokerReq.roomPermitUserTakeIn(roompath, roomid,task.wparam, task.lparam);
					break;
				case AddChips:
					PokerReq.reqAddChips(roompath, roomid, task.wparam, task.lparam, task.zparam,task.eparam,task.xparam,task.clubId,task.clubCreatorId);
					break;
				case AddTime:
					PokerReq.addTime(roomid, roompath, task.wparam, task.lparam, task.zparam, false);
					break;
				case AddTimeOfInsurance:
					PokerReq.addTime(roomid, roompath, task.wparam, task.lparam, task.zparam, true);
					break;
				case TakeOut :
					PokerReq.reqTakeOut(roompath, roomid,task.wparam, task.lparam);
					break;
				case MttEnterRoom:
					PokerReq.reqMttEnterRoom(roomid, roompath);
					break;
				case MttGetAllPeople:
					PokerReq.getMttAllPeople(roomid, roompath);
					break;
				case MttAddActionTime:
					PokerReq.addMttActionTime(roomid,roompath,task.wparam,task.lparam,task.zparam);
					break;
				case SngEnterRoom:
					PokerReq.reqSngEnterRoom(roomid,roompath);
					break;
				case SngAddTime:
					PokerReq.addSngTime(roomid, roompath, task.wparam, task.lparam, task.zparam);
					break;
				case OmahaEnterRoom:
					PokerReq.reqEnterRoomOmaha(roomid, roompath, 1);
					break;

				case PineappleEnterRoom:
					PokerReq.reqEnterRoomPineapple(roomid, roompath, 1);
					break;
				default: {
					break;
				}
			}

			// The task goes back to the pool here, so its fields may be cleared and handed to
			// another caller at any time after this call.
			recycleActionTask(task);
		}
	}

	public void startTask(ActionTask task) {
		if (!isAlive()) {
			try {
				start();
			} catch (IllegalThreadStateException e) {
				throw e;
			}
		}

		if (mPrivateHandler == null) {
			mPrivateHandler = new TcpSendHandler(getLooper());
		}

		// The task travels as msg.obj and is handled in arrival order on the looper thread.
		Message msg = mPrivateHandler.obtainMessage(MESSAGE_EXECUTE_TASK, task);
		msg.sendToTarget();
	}

	class TcpSendHandler extends Handler {
		TcpSendHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			TcpSendThread.this.handleTcpMsg(msg);
		}
	}

	/**
	 * Synchronized because tasks are taken on caller threads and recycled on the looper thread.
	 */
	public synchronized ActionTask getActionTask() {
		if (actionTaskCacheStack.isEmpty()) {
			return new ActionTask();
		}

		return actionTaskCacheStack.pop();
	}

	/**
	 * recycle leaves playerId, eparam, xparam, clubId and clubCreatorId unchanged, so a pooled
	 * task can still hold values from its last use; callers set every field their action reads.
	 */
	public synchronized void recycleActionTask(ActionTask task) {
		if (actionTaskCacheStack.size() < TASK_MSG_CACHE_MAX_COUNT) {
			task.recycle();
			actionTaskCacheStack.push(task);
		}
	}

	public void resendFailedMessage() {
		userActionCache.checkResend();
	}

	public void sendActionSuccess() {
		userActionCache.sendActionSuccess();
	}

	/**
	 * Holds at most one pending betting action; all three methods lock the cache instance.
	 */
	public static class UserActionCache {
		int actionID = 0;
		int chips = 0, roomPath, roomID;
		boolean needResend = false;

		public synchronized void cache(int roomPath, int roomID, int actionID, int chips) {
			Log.i(TAG, "UserActionCash__actionID: " + actionID
					+ "__chips:" + chips
					+ "__needResend:" + needResend
			);

			// The first action wins until it is acknowledged: if a raise of 100 is cached and a
			// call of 50 follows before sendActionSuccess, the cache still holds action 3 with 100
			// chips.
			if (needResend == false) {
				this.roomPath = roomPath;
				this.roomID = roomID;
				this.actionID = actionID;
				this.chips = chips;
				needResend = true;
			}
		}

		public synchronized void sendActionSuccess() {
			Log.i(TAG, "UserActionCash__sendActionSuccess");
			actionID = 0;
			chips = 0;
			needResend = false;
		}

		/**
		 * The task is queued on the shared singleton, so the resend goes through the same ordered
		 * looper as new actions.
		 */
		public synchronized void checkResend() {
			if (needResend) {
				ActionTask task = TcpSendThread.getInstance().getActionTask();
				task.action = TcpSendThread.Resend;
				task.wparam = actionID;
				task.roomid = roomID;
				task.roompath = roomPath;
				task.lparam = chips;
				TcpSendThread.getInstance().startTask(task);
			}
		}
	}

	/**
	 * Pooled parameter holder; what wparam, lparam and zparam mean depends on action, as each case
	 * in handleTcpMsg shows.
	 */
	public static class ActionTask {
		public int action;
		public int wparam;
		public int lparam;
		public int zparam;
		public int playerId;
		public String eparam;
		public String xparam;
		public int clubId;
		public int clubCreatorId;

		public int roomid;
		public int roompath;

		public boolean bparam;

		public void recycle() {
			action = 0;
			wparam = 0;
			lparam = 0;
			zparam = 0;
			roomid = 0;
			roompath = 0;
			bparam = false;
		}

	}
}
