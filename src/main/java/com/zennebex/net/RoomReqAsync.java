/*
 * Sends room-level player requests for the single room whose id and path are given to the
 * constructor. Most methods take an ActionTask from the TcpSendThread singleton, set its action
 * code, parameters and room fields, and pass it to startTask. The straddle, muck, next-card,
 * keep-seat and delay-time requests instead call PokerReq on a background thread through
 * ThreadUtil.async. What wparam, lparam and zparam mean depends on the action, so each method's
 * mapping below must match what the sender expects for that code.
 */
package com.zennebex.net;

import android.util.Log;

import com.bd.mobogame.im.utils.LogUtil;
import com.zennebex.net.TcpSendThread.ActionTask;
import com.evsavel.starpoker.util.ThreadUtil;

public class RoomReqAsync {

	/**
	 * Seat action codes that seatAction sends in lparam; no value 4 is defined here.
	 */
	public static final int ACTION_SIT_DOWN = 1; // 坐下
	public static final int ACTION_STAND_UP = 2; // 站起
	public static final int ACTION_LEAVE = 3; // 离开
	public static final int ACTION_FORCE_STAND_UP = 5; // 强迫站起
	public static final int ACTION_KICKED_OUT = 6; // 踢出
	public static final int ACTION_BEFORE = 7; // 选择位置之前

	/**
	 * Fixed for the object's life; every request copies both values into the task or into the
	 * PokerReq call.
	 */
	private int roomID = 0;
	private int roomPath = 0;

	public RoomReqAsync(int id, int path) {
		this.roomID = id;
		this.roomPath = path;
	}

	// 进入房间
	public void enterRoom(int exp, int seat) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.EnterRoom;
		// The seat goes in wparam and exp in lparam, the reverse of the argument order.
		at.wparam = seat;
		at.lparam = exp;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	// 开始游戏
	public void startGame() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.StartGame;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	// 暂停游戏
	public void pauseGame(boolean bPause) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.Pause;
		// Encoded as 1 to pause and 0 to resume.
		at.wparam = bPause ? 1 : 0;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 增加操作时间
	 */
	public void addTime(int time, int users, int flag, boolean clickConstantly) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		// clickConstantly only selects the action code; the parameter layout is the same for both
		// codes.
		at.action = clickConstantly ? TcpSendThread.AddTimeOfInsurance :
				TcpSendThread.AddTime;
		at.wparam = time; // 增加时间
		at.lparam = users; // 增加加时的玩家ID
		// The flag goes in zparam without any change.
		at.zparam = flag;

		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);

		LogUtil.d("addTimeConstantlyClickCount", "addTime,time:"+time +",idous:"+ users);
	}

	/**
	 * 前台送出操作控制指令
	 *
	 * @param action
	 * @param outs
	 */
	public void sendUserAction(int action, int outs) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		// The caller's action code is sent as given, with outs in wparam and no other parameters.
		at.action = action;
		at.roomid = roomID;
		at.roompath = roomPath;
		at.wparam = outs;
		TcpSendThread.getInstance().startTask(at);
	}

	// 亮牌 需要明确牌
	public void showDown(int sum) {
		Log.d("ShowPoker", "pokernum:" + sum);
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.roomid = roomID;
		at.roompath = roomPath;
		// The shown card count goes in wparam.
		at.wparam = sum;
		at.action = TcpSendThread.Showdown;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 最终摊牌
	 */
	public void playerForceShowCard() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.roomid = roomID;
		at.roompath = roomPath;
		// Only the room fields are set; this action carries no parameters.
		at.action = TcpSendThread.ShowdownForce;
		TcpSendThread.getInstance().startTask(at);
	}


	// 允许购买再进
	public void permitUserTakeIn(int flag, int tableID) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.PermitUserTakeIn;
		at.wparam = flag;
		at.lparam = tableID;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	// 允许/禁止 再买
	public void enableTakeIn(boolean enable) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.EnableTakeInControl;
		// Unlike the other toggles this one uses the boolean bparam rather than an int.
		at.bparam = enable;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	// 改变再买比率
	public void changeTakeInRate(int coin, int bb) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.ChangeTakeInRange;
		// coin goes in wparam and bb in lparam.
		at.wparam = coin;
		at.lparam = bb;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	//拉回
	public void takeOutChips(int coin, int tableID) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.TakeOut;
		at.wparam = coin;
		at.lparam = tableID;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	public void addChips(int coin, int bb, boolean isautoadd, String remark, String nickname) {
		// bb lands in the tableID position of the full overload, so it is sent in lparam, and both
		// club fields are sent as 0.
		addChips( coin, bb,  isautoadd,  remark,  nickname, 0, 0);
	}

	// 增打筹码
	public void addChips(int coin, int tableID, boolean isautoadd, String remark, String nickname, int clubId ,int clubUserId) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.AddChips;
		at.wparam = coin; // 增加筹码数
		at.lparam = tableID;
		// isautoadd becomes 1 or 0; remark and nickname go in the string fields eparam and xparam.
		at.zparam = isautoadd ? 1 : 0;
		at.eparam = remark;
		at.xparam = nickname;
		at.roomid = roomID;
		at.roompath = roomPath;
		at.clubId = clubId;
		at.clubCreatorId = clubUserId;
		TcpSendThread.getInstance().startTask(at);
	}

	public void seatAction(int sitid, int act, String remark, String nickname) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.Seat;
		at.wparam = sitid;
		at.lparam = act;
		at.eparam = remark;
		at.xparam = nickname;
		at.roomid = roomID;
		at.roompath = roomPath;
		// Set to 0 here so this overload never carries a player id; the next overload takes it
		// from its argument.
		at.playerId = 0;
		TcpSendThread.getInstance().startTask(at);
	}

	public void seatAction(int sitid, int act, String remark, String nickname, int playerId) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.Seat;
		at.wparam = sitid;
		at.lparam = act;
		at.eparam = remark;
		at.xparam = nickname;
		at.roomid = roomID;
		at.roompath = roomPath;
		at.playerId = playerId;
		TcpSendThread.getInstance().startTask(at);
	}

	public void sitDown(int sitid, String remark, String nickname) {
		seatAction(sitid, ACTION_SIT_DOWN, remark, nickname);
	}

	public void sitDownBefore(int sitId, String remark, String nickname) {
		seatAction(sitId, ACTION_BEFORE, remark, nickname);
	}

	public void standUp(int sitid) {
		// Standing up and leaving send "0" for both remark and nickname.
		seatAction(sitid, ACTION_STAND_UP, "0", "0");
	}

	public void leaveRoom(int sitid) {
		seatAction(sitid, ACTION_LEAVE, "0", "0");
	}

	/**
	 * 切换straddle状态
	 */
	public void straddleSwitch(final int state) {
		// Returns before the request runs; state is captured as final, and no result is reported
		// back here.
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				PokerReq.reqStraddleSwitch(roomID, roomPath, state);
			}
		});
	}

	/**
	 * 切换盖牌状态
	 */
	public void muckSwitch(final int state) {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				PokerReq.reqMuckSwitch(roomID, roomPath, state);
			}
		});
	}

	/**
	 * 进入房间
	 */
	public void mttEnterRoom() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.MttEnterRoom;
		at.roomid=roomID;
		at.roompath=roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 获取所有玩家
	 */
	public void mttGetAllPeople() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.MttGetAllPeople;
		at.roomid=roomID;
		at.roompath=roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 加时
	 */
	public void mttAddActionTime(int time, int params, int userID) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.MttAddActionTime;
		at.wparam = time;
		at.lparam = params;
		// The layout (time, params, userID in wparam, lparam, zparam) is the same as sngAddTime,
		// with only the action code different.
		at.zparam = userID;
		at.roomid=roomID;
		at.roompath=roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 请求下一张公共牌
	 */
	public void requestNextCard(final byte publicCardsCount) {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				// The count is passed as a byte unchanged.
				PokerReq.reqNextPublicCard(roomID, roomPath,
						publicCardsCount);
			}
		});
	}

	/**
	 * 进入房间
	 */
	public void sngEnterRoom() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.SngEnterRoom;
		at.roomid=roomID;
		at.roompath=roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 加时
	 */
	public void sngAddTime(int time, int params, int userID) {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.SngAddTime;
		at.wparam = time;
		at.lparam = params;
		at.zparam = userID;
		at.roomid=roomID;
		at.roompath=roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 请求保留位置
	 */
	public void requestKeepSeat() {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				// The same request does two things depending on the mode byte: 1 asks to keep the
				// seat, 2 queries the keep-seat status of other rooms.
				PokerReq.reqKeepSeat(roomID, roomPath, (byte) 1);
			}
		});
	}

	/**
	 * 查询其它房间的保留位置状态
	 */
	public void requestOtherRoomKeepSeatStatus() {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				PokerReq.reqKeepSeat(roomID, roomPath, (byte) 2);
			}
		});
	}

	/**
	 * 延长房间时间
	 *
	 * @param minutes
	 *            要延长的时间(分钟)
	 */
	public void requestDelayRoomTime(final int minutes) {
		ThreadUtil.async(new Runnable() {
			@Override
			public void run() {
				// The minutes are passed on unchanged, with no range check here.
				PokerReq.reqDelayRoomTime(roomID, roomPath, minutes);
			}
		});
	}

	/**
	 * 进入房间
	 */
	public void omahaEnterRoom() {
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.OmahaEnterRoom;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}

	/**
	 * 进入房间
	 */
	public void pineappleEnterRoom() {
		// Logged under the controller's tag so the entry request shows up in that component's log.
		Log.i("PaLogicController", "pineappleEnterRoom");
		ActionTask at = TcpSendThread.getInstance().getActionTask();
		at.action = TcpSendThread.PineappleEnterRoom;
		at.roomid = roomID;
		at.roompath = roomPath;
		TcpSendThread.getInstance().startTask(at);
	}
}
