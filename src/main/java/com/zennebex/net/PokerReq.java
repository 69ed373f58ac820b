/*
 * Builds the client's requests to the poker backend and sends them over two channels. Socket
 * requests are built from rows of three-element Object arrays. I366PickUtil.packAll packs those
 * rows together with a request number and the user id, and the bytes are handed to a Registration
 * through publishByte. Login and version checks open a short registration to the login server;
 * table and match actions go to a long game-server registration from prepareGameServer; message
 * and record requests go to a cached resource-server registration from prepareResourceServer. HTTP
 * requests are HttpRequest objects tagged with a task id and listener and started on the shared
 * HttpTaskManager. Server keys, the user id and the client ip are read from the static Data
 * holder, so Data must be filled in before these methods are useful.
 */
package com.zennebex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.utils.LogUtil;
import com.zennebex.httpmessage.HttpClubRequestRecordSngData;
import com.zennebex.httpmessage.HttpRequestAddAofRoom;
import com.zennebex.httpmessage.HttpRequestAddMttMatch;
import com.zennebex.httpmessage.HttpRequestAddMttMatchIpAndPort;
import com.zennebex.httpmessage.HttpRequestAddOmaha;
import com.zennebex.httpmessage.HttpRequestAddPineapple;
import com.zennebex.httpmessage.HttpRequestAddRoom;
import com.zennebex.httpmessage.HttpRequestAddSng;
import com.zennebex.httpmessage.HttpRequestClubRecordListData;
import com.zennebex.httpmessage.HttpRequestConvertChips;
import com.zennebex.httpmessage.HttpRequestCreateAofRoom;
import com.zennebex.httpmessage.HttpRequestCreateMtt;
import com.zennebex.httpmessage.HttpRequestCreateOmaha;
import com.zennebex.httpmessage.HttpRequestCreatePineapple;
import com.zennebex.httpmessage.HttpRequestCreateRoom;
import com.zennebex.httpmessage.HttpRequestCreateSng;
import com.zennebex.httpmessage.HttpRequestDeductionChips;
import com.zennebex.httpmessage.HttpRequestGetCollectSpectrum;
import com.zennebex.httpmessage.HttpRequestGetGameSpectrum;
import com.zennebex.httpmessage.HttpRequestGetIMUnreadNum;
import com.zennebex.httpmessage.HttpRequestGetPicName;
import com.zennebex.httpmessage.HttpRequestGetRewards;
import com.zennebex.httpmessage.HttpRequestGetSystemInfo;
import com.zennebex.httpmessage.HttpRequestModifyPersonData;
import com.zennebex.httpmessage.HttpRequestMttBlindInfo;
import com.zennebex.httpmessage.HttpRequestMttManagePlayer;
import com.zennebex.httpmessage.HttpRequestMttPokerList;
import com.zennebex.httpmessage.HttpRequestMttRewardInfo;
import com.zennebex.httpmessage.HttpRequestMttRoomInfo;
import com.zennebex.httpmessage.HttpRequestPersonData;
import com.zennebex.httpmessage.HttpRequestRecordAllindata;
import com.zennebex.httpmessage.HttpRequestRecordBaseData;
import com.zennebex.httpmessage.HttpRequestRecordIncomingdata;
import com.zennebex.httpmessage.HttpRequestRecordListData;
import com.zennebex.httpmessage.HttpRequestRecordListDetail;
import com.zennebex.httpmessage.HttpRequestRecordMatchData;
import com.zennebex.httpmessage.HttpRequestRecordMttListDetail;
import com.zennebex.httpmessage.HttpRequestRecordRoomStatistics;
import com.zennebex.httpmessage.HttpRequestRecordSngData;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestRoomType;
import com.zennebex.httpmessage.HttpRequestSetSpectrumName;
import com.zennebex.httpmessage.HttpRequestSetSpectrumType;
import com.zennebex.httpmessage.HttpRequestSngMatchPeople;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.httpmessage.HttpRequestUploadHead;
import com.zennebex.network.HttpRequestListener;
import com.zennebex.network.HttpTaskManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade with no instance state beyond one handler. Socket methods that find no server or
 * no connected registration return without sending, logging in some cases. reqProcessCtrlMessage
 * is the only method here that reports this through its return value.
 */
public class PokerReq {
	private final static String Tag = "PokerReq";

	/**
	 * Handler on the main looper, created once when the class loads. It is attached to each HTTP
	 * request here except two: requestDeductionChips sets no handler and requestGetRewards uses
	 * the caller's handler.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Login with an explicit user id: it drops the resource registration, opens a short
	 * login-server registration and, only if that connected, sends request 1 with six rows. Unlike
	 * the overload below, it does not read Data.getUserId().
	 */
	public static void login(int userType, int macKind, String remoteMac,
			String uuid, int userId, String pushToken, String roomPath) {
		// The old resource registration is closed and removed before logging in. Until
		// loginResource opens a new one, resource-bound methods (which call
		// prepareResourceServer(false) and only reuse a cached registration) send nothing.
		closeResourceServer();
		Registration reg = new Registration();
		// The short registration lives only in this local variable, so each login or version check
		// makes its own connection attempt.
		reg.getShortReg(Config.Login_LoginServer);
		if (reg.socketIsConnect()) {
			Log.d(Tag, "login socketIsConnect");
			// Each row holds a field id, a value and a per-field code for the packer; the String
			// values here carry code 2 and the two ints code 0.
			Object[][] login = { { 60, userType, 0 },
					{ 61, macKind, 0 },
					{ 130, uuid, 2 },
					{ 131, remoteMac, 2 },
					{ 132, pushToken, 2 },
					{ 133, roomPath, 2 } };

			// packAll gets the rows, request number 1 and the caller's userId; the bytes go only
			// to this connected short registration.
			byte[] packAll = I366PickUtil.packAll(login, 1, userId);
			reg.publishByte(packAll);
		} else {
			Log.e(Tag, "login socket is not Connect");
		}
	}

	/**
	 * Forwards every argument and supplies an empty invite code.
	 */
	public static void login(int userType, String remoteMac, String uuid,
			String deviceName, String pushToken, String roomPath,
			String osVersion, String appVersion) {
		login(userType, remoteMac, uuid, deviceName, pushToken, roomPath,
				osVersion, appVersion, "");
	}

	/**
	 * Login variant with device and version details. It uses request number 1 like the userId
	 * overload, but the field layout differs (uuid is at 132 here and at 130 there), so the two
	 * row sets are not interchangeable.
	 */
	public static void login(int userType, String remoteMac, String uuid,
			String deviceName, String pushToken, String roomPath,
			String osVersion, String appVersion, String inviteCode) {
		// A null invite code becomes an empty string, so field 138 always receives a String.
		if (inviteCode == null) {
			inviteCode = "";
		}
		
		closeResourceServer();
		Registration reg = new Registration();
		reg.getShortReg(Config.Login_LoginServer);
		if (reg.socketIsConnect()) {
			Log.d(Tag, "login socketIsConnect");
			// Nine rows: user type as the only code-0 int, then eight strings in fields 131 to
			// 138.
			Object[][] login = { { 60, userType, 0 },
					{ 131, remoteMac, 2 },
					{ 132, uuid, 2 },
					{ 133, deviceName, 2 },
					{ 134, pushToken, 2 },
					{ 135, roomPath, 2 },
					{ 136, osVersion, 2 },
					{ 137, appVersion, 2 },
					{ 138, inviteCode, 2 } };

			// The user id comes from Data rather than a parameter, so whatever Data holds at this
			// moment is what the server receives.
			byte[] packAll = I366PickUtil.packAll(login, 1, Data.getUserId());
			reg.publishByte(packAll);
		} else {
			Log.e(Tag, "login socket is not Connect");
		}
	}

	/**
	 * Packet with no rows, request number 3 and the current user id. It is public, so the bytes
	 * can be obtained without sending; reqCheckVersion publishes exactly this packet.
	 */
	public static byte[] getCheckVersionReq() {
		return I366PickUtil.packAll(new Object[][] {}, 3, Data.getUserId());
	}

	/**
	 * Opens a short login-server registration and publishes the version request only if it
	 * connected; otherwise it logs, and nothing is sent or retried.
	 */
	public static void reqCheckVersion() {
		Registration reg = new Registration();
		reg.getShortReg(Config.Login_LoginServer);
		if (reg.socketIsConnect()) {
			Log.d(Tag, "check version socketIsConnect");
			byte[] req = getCheckVersionReq();
			reg.publishByte(req);
		} else {
			Log.e(Tag, "check version socket is not Connect");
		}
	}

	/**
	 * Returns null only when Data has no game server. Otherwise it returns a cached connected
	 * registration or a freshly created long one. The new registration is returned without a
	 * connection check, which is why callers test socketIsConnect() before publishing.
	 */
	public static Registration prepareGameServer() {
		// Holding the Registration.class lock keeps closeGameServer, which takes the same lock,
		// from interleaving between the look-up and the replacement.
		synchronized (Registration.class) {
			if (Data.getGameServer() == null) {
				Log.e(Tag, "prepareGameServer: getGame is null");
				return null;
			}
			
			// A cached registration that is still connected is reused as is. A disconnected one is
			// closed first and then removed under the same server key, so the next look-up does
			// not return it.
			Registration reg = Registration.getYetReg(Data.getGameServer());
			if (reg != null){
				if (reg.socketIsConnect()) {
					return reg;
				} else {
					Log.i(Tag, "Game Server Socket closed, Remove!");
					reg.close();
					Registration.moueOutYetReg(Data.getGameServer());
				}
			}
			
			Log.i(Tag, "Create Game Server Socket!");
			// getLongReg receives the server data and the game server type; whether it connected
			// is left for the caller to test.
			Registration newReg = new Registration();
			newReg.getLongReg(Data.getGameServer(), Registration.SERVER_TYPE_GAME);
			
			return newReg;
		}
	}

	/**
	 * Closes and removes the registration cached for the current game-server key; it does nothing
	 * if no server is set or nothing is cached. reqSeatAction and reqMttSeatAction call it when
	 * their wait flag is true.
	 */
	public static void closeGameServer() {
		Log.i(Tag, "Close Game Server.");
		synchronized (Registration.class) {
			if (Data.getGameServer() != null) {
				Registration reg = Registration.getYetReg(Data.getGameServer());
				if (reg != null) {
					Log.i(Tag, "Game Server Closing.");
					reg.close();
					Registration.moueOutYetReg(Data.getGameServer());
				}
			}
		}
	}

	/**
	 * Same close-and-remove sequence as closeGameServer, applied to the resource server; both
	 * login variants call it before connecting.
	 */
	public static void closeResourceServer() {
		Log.i(Tag, "Close Resource Server");
		synchronized (Registration.class) {
			if (Data.getResourceServer() != null) {
				final Registration reg = Registration.getYetReg(Data.getResourceServer());
				if (reg != null) {
					reg.close();
					Registration.moueOutYetReg(Data.getResourceServer());
				}
			}
		}
	}

	/**
	 * Creates a new long resource registration without looking for a cached one, and sends request
	 * 2 with the uuid if it connected. Every prepareResourceServer call in this file passes false,
	 * so this is the only path here that opens a resource connection.
	 */
	public static void loginResource(String uuid) {
		Registration reg = new Registration();
		reg.getLongReg(Data.getResourceServer(), Registration.SERVER_TYPE_RES);
		if (reg.socketIsConnect()) {
			Object[][] login = { { 130, uuid, 2 }, };
			Log.d(Tag, "loginResource socketIsConnect");
			final byte[] packAll = I366PickUtil.packAll(login, 2,
					Data.getUserId());
			reg.publishByte(packAll);
		} else {
			Log.e(Tag, "loginResource socket is not Connect");
		}
	}

	/**
	 * Sends request 99 for the given user on the cached resource registration if one exists.
	 * Registration.clearLongRegs() then runs in every case, including when nothing was sent.
	 */
	public static void reqOffline(int userId) {
		Object[] resourceServer = Data.getResourceServer();
		if (resourceServer != null) {
			Registration reg = Registration.getYetReg(resourceServer);
			if (reg != null) {
				byte[] packAll = I366PickUtil.packAll(new Object[][] {}, 99,
						userId);
				reg.publishByte(packAll);
			}
		}

		// Runs after the publish, so the offline packet is handed over before the long
		// registrations are cleared.
		Registration.clearLongRegs();
	}

	/**
	 * Returns a connected resource registration or null. With create false it only reuses what
	 * getYetReg finds; with create true it builds a long registration when none is cached. A
	 * cached registration that is not connected is removed and closed, and null is returned, so
	 * the next call starts with an empty slot.
	 */
	private static synchronized Registration prepareResourceServer(boolean create) {
		if (Data.getResourceServer() == null) {
			Log.d(Tag, "prepareResourceServer: getResourceServer is null");
			return null;
		}

		Registration reg = Registration.getYetReg(Data.getResourceServer());

		if (create && reg == null) {
			Log.d(Tag, "create && reg == null");
			reg = new Registration();
			reg.getLongReg(Data.getResourceServer(), Registration.SERVER_TYPE_RES);
		}

		if (reg == null) {
			Log.d(Tag, "prepareResourceServer: getYetReg is null");
			return null;
		}

		// Unlike prepareGameServer, a stale registration is not replaced here; the caller gets
		// null and its request is dropped.
		if (!reg.socketIsConnect()) {
			Log.d(Tag, "!reg.socketIsConnect()");
			Registration.moueOutYetReg(Data.getResourceServer());
			reg.close();
			return null;
		}
		return reg;
	}

	/**
	 * Sends request 197 on a cached resource registration, with the action in the code-0 row and
	 * the seven int settings in code-1 rows. If no registration is available it logs and returns.
	 */
	public static void reqRoomReqControl(int minRate, int maxRate, int control,
			int pause, int roomId, int action, int minutes, int roomPath) {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "reqRoomReqControl: prepareResourceServer is null");
			return;
		}

		// roomId goes to 130 and roomPath to 131, ahead of the rate, control, pause and minutes
		// fields.
		Object[][] RoomControlButton = {
				{ 60, action, 0 },
				{ 130, roomId, 1 },
				{ 131, roomPath, 1 },
				{ 132, minRate, 1 },
				{ 133, maxRate, 1 },
				{ 134, control, 1 },
				{ 135, pause, 1 },
				{ 136, minutes, 1 } };

		final byte[] packAll = I366PickUtil.packAll(RoomControlButton,
				197,
				Data.getUserId());
		reg.publishByte(packAll);
	}

	/**
	 * The HTTP methods follow one pattern: build the request, tag it with a task id, attach the
	 * listener and mainHandler, then start it through HttpTaskManager. Both are attached before
	 * startHttpTask, so they are in place when the task begins. This request uses task id 32.
	 */
	public static void requestPersonData(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestPersonData httpRequest = new HttpRequestPersonData(context);
		httpRequest.setTaskId(32);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Shares task id 32 with the other overload and differs only in passing userId (any Object)
	 * and isMydata to the request constructor.
	 */
	public static void requestPersonData(Context context, Object userId,
			boolean isMydata, HttpRequestStatusListener listener) {
		HttpRequestPersonData httpRequest = new HttpRequestPersonData(context, userId, isMydata);
		httpRequest.setTaskId(32);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Picture-name request, task 31.
	 */
	public static void requestPicName(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestGetPicName httpRequest = new HttpRequestGetPicName(context);
		httpRequest.setTaskId(31);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Passes sex, nickName, fileName and sign to the request unchanged; task 190.
	 */
	public static void requestModifyPersonData(Context context,
											   HttpRequestStatusListener listener,int sex,String nickName,String fileName,String sign) {
		HttpRequestModifyPersonData httpRequest = new HttpRequestModifyPersonData(context,sex,nickName,fileName,sign);
		httpRequest.setTaskId(190);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Hands path to the upload request unchanged; task 74.
	 */
	public static void requestUploadHead(Context context,
			HttpRequestStatusListener listener,String path) {
		HttpRequestUploadHead httpRequest = new HttpRequestUploadHead(context,path);
		httpRequest.setTaskId(74);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Forwards every table setting to HttpRequestCreateRoom in declaration order. Most of them are
	 * ints, so a swap in either list would still compile and would send the wrong values.
	 */
	public static void requestCreateRoom(Context context,
			HttpRequestStatusListener listener, String name, int groupbet,
			int sb_chip, int in_chip, int control, int insurance,
			int charge, int max_play_time, int min_rate, int max_rate, int advance_charge,
			String source_id, int source_type, int isIp, int isGps,
			int num, int commision, int straddle, int shortesttime,
			int tribe_id, int muckSwitch, int minPersion, int maxbring,
			int poolrate, int isjackpot, int shortCard, int dealerTwoqz,
			int showCard, int takeOut, String keepChip,
			String bringOut) {

		HttpRequestCreateRoom httpRequest = new HttpRequestCreateRoom(context,
				name, groupbet, sb_chip, in_chip, control, insurance,
				charge, max_play_time, min_rate, max_rate, advance_charge, source_id, source_type,
				isIp, isGps, num, commision, straddle, shortesttime,
				tribe_id, muckSwitch, minPersion, maxbring, poolrate, isjackpot,
				shortCard, dealerTwoqz, showCard, takeOut, keepChip,
				bringOut);
		Map map = new HashMap();
		map.put("SmallBlind", groupbet);
		map.put("Insurance", insurance);
		map.put("Time", max_play_time);
		map.put("groupType", source_type);
		map.put("people", num);
		map.put("straddle", straddle);
		map.put("muck", muckSwitch);
		// Task id 180 is also used by requestCreateAofRoom, so the task id alone does not tell the
		// two results apart.
		httpRequest.setTaskId(180);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Joins a room by path, id and club as task 181, the same id requestAddAofRoom uses.
	 */
	public static void requestAddRoom(Context context,
			HttpRequestStatusListener listener, int room_path,
			int room_id, int clubId) {
		HttpRequestAddRoom httpRequest = new HttpRequestAddRoom(context,
				room_path, room_id, clubId);
		httpRequest.setTaskId(181);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * AOF room creation. The settings stop at poolrate, so the jackpot, card, show and take-out
	 * options of requestCreateRoom are not passed.
	 */
	public static void requestCreateAofRoom(Context context,
			HttpRequestStatusListener listener, String name, int groupbet,
			int sb_chip, int in_chip, int control, int insurance,
			int charge, int max_play_time, int min_rate, int max_rate, int advance_charge,
			String source_id, int source_type, int isIp, int isGps,
			int num, int commision, int straddle, int shortesttime,
			int tribe_id, int muckSwitch, int minPersion, int maxbring,
			int poolrate) {

		HttpRequestCreateAofRoom httpRequest = new HttpRequestCreateAofRoom(
				context, name, groupbet, sb_chip, in_chip, control,
				insurance, charge, max_play_time, min_rate, max_rate, advance_charge, source_id,
				source_type, isIp, isGps, num, commision, straddle,
				shortesttime, tribe_id, muckSwitch, minPersion, maxbring, poolrate);
		Map map = new HashMap();
		map.put("SmallBlind", groupbet);
		map.put("Time", max_play_time);
		map.put("groupType", source_type);
		map.put("people", num);
		httpRequest.setTaskId(180);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Same shape as requestAddRoom apart from the request class; task 181.
	 */
	public static void requestAddAofRoom(Context context,
			HttpRequestStatusListener listener, int room_path,
			int room_id, int clubId) {
		HttpRequestAddAofRoom httpRequest = new HttpRequestAddAofRoom(context,
				room_path, room_id, clubId);
		httpRequest.setTaskId(181);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * IM unread-count request, task 223.
	 */
	public static void requestGetIMUnreadNum(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestGetIMUnreadNum httpRequest = new HttpRequestGetIMUnreadNum(
				context);
		httpRequest.setTaskId(223);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Type of room roomId, task 221.
	 */
	public static void requestRoomType(Context context, HttpRequestStatusListener listener, int roomId){
		HttpRequestRoomType httpRequest = new HttpRequestRoomType(context,roomId);
		httpRequest.setTaskId(221);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Task 622; takes no arguments beyond context and listener.
	 */
	public static void requestIncomingData(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestRecordIncomingdata httpRequest = new HttpRequestRecordIncomingdata(
				context);
		httpRequest.setTaskId(622);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Task 623, same shape as requestIncomingData.
	 */
	public static void requestAllinData(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestRecordAllindata httpRequest = new HttpRequestRecordAllindata(
				context);
		httpRequest.setTaskId(623);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Passes the language code to the MTT list request, task 600.
	 */
	public static void requestMttPokerList(Context context, String lang,
			HttpRequestStatusListener listener) {
		HttpRequestMttPokerList httpRequest = new HttpRequestMttPokerList(context, lang);
		httpRequest.setTaskId(600);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * System info request, task 184.
	 */
	public static void requestSystemInfo(Context context,
			HttpRequestStatusListener listener) {
		HttpRequestGetSystemInfo httpRequest = new HttpRequestGetSystemInfo(
				context);
		httpRequest.setTaskId(184);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Record list paged by time, language and direction; task 188, shared with
	 * requestClubRecordListData.
	 */
	public static void requestRecordListData(Context context,
			HttpRequestStatusListener listener, String time,
			String lang, int direction) {
		HttpRequestRecordListData httpRequest = new HttpRequestRecordListData(
				context, time, lang, direction);
		httpRequest.setTaskId(188);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Club- and tribe-filtered record list, with clubId and tribeId passed as strings; same task
	 * id 188 as requestRecordListData.
	 */
	public static void requestClubRecordListData(Context context,
											 HttpRequestStatusListener listener, String time,
											 String lang, int direction, String clubId, String tribeId) {
		HttpRequestClubRecordListData httpRequest = new HttpRequestClubRecordListData(
				context, time, lang, direction, clubId, tribeId);
		httpRequest.setTaskId(188);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * MTT record list with the same paging arguments as requestRecordListData, but task 113.
	 */
	public static void requestRecordListMttData(Context context,
			HttpRequestStatusListener listener, String time,
			String lang, int direction) {
		HttpRequestRecordMatchData httpRequest = new HttpRequestRecordMatchData(
				context, time, lang, direction);
		httpRequest.setTaskId(113);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Detail for one record by room id string, task 189.
	 */
	public static void requestRecordListDetail(Context context,
			HttpRequestStatusListener listener, String roomId) {
		HttpRequestRecordListDetail httpRequest = new HttpRequestRecordListDetail(
				context, roomId);
		httpRequest.setTaskId(189);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * MTT record detail by id string, task 602.
	 */
	public static void requestRecordMttListDetail(Context context,
			HttpRequestStatusListener listener, String mttId) {
		HttpRequestRecordMttListDetail httpRequest = new HttpRequestRecordMttListDetail(
				context, mttId);
		httpRequest.setTaskId(602);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Chip conversion, task 98; numberType, idou and chip go to the request unchanged.
	 */
	public static void requestConvertChips(Context context,
			HttpRequestStatusListener listener, int numberType,
			int idou, int chip) {
		HttpRequestConvertChips httpRequest = new HttpRequestConvertChips(
				context, numberType, idou, chip);
		httpRequest.setTaskId(98);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Game spectrum pages for a room, task 192; requestCollectSpectrum uses the same id.
	 */
	public static void requestGameSpectrum(Context context,
			HttpRequestStatusListener listener, String roomId, int currentPage) {
		HttpRequestGetGameSpectrum httpRequest = new HttpRequestGetGameSpectrum(
				context, roomId, currentPage);
		httpRequest.setTaskId(192);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Collected spectrum page; shares task 192 with requestGameSpectrum.
	 */
	public static void requestCollectSpectrum(Context context,
			HttpRequestStatusListener listener, int currentPage) {
		HttpRequestGetCollectSpectrum httpRequest = new HttpRequestGetCollectSpectrum(
				context, currentPage);
		httpRequest.setTaskId(192);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Sets a spectrum's type, task 209.
	 */
	public static void requestSetSpectrumType(Context context,
			HttpRequestStatusListener listener, String id, int type) {
		HttpRequestSetSpectrumType httpRequest = new HttpRequestSetSpectrumType(
				context, id, type);
		httpRequest.setTaskId(209);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Renames a spectrum, task 210.
	 */
	public static void requestSetSpectrumName(Context context,
			HttpRequestStatusListener listener, String id, String name) {
		HttpRequestSetSpectrumName httpRequest = new HttpRequestSetSpectrumName(
				context, id, name);
		httpRequest.setTaskId(210);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Statistics for id and room_type, task 193.
	 */
	public static void requestPersonStatistics(Context context,
			HttpRequestStatusListener listener, int id,
			int room_type) {
        HttpRequestRecordStatistics httpRequest = new HttpRequestRecordStatistics(
                context, id, room_type);
        httpRequest.setTaskId(193);
        httpRequest.setListener(listener);
        httpRequest.setHandler(mainHandler);
        HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	
	/**
	 * Base record data for userID, task 624.
	 */
	public static void requestPersonBaseData(Context context,
			HttpRequestStatusListener listener, int userID){
		HttpRequestRecordBaseData httpRequest = new HttpRequestRecordBaseData(
				context, userID);
        httpRequest.setTaskId(624);
        httpRequest.setListener(listener);
        httpRequest.setHandler(mainHandler);
        HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Room statistics for a string id, task 194.
	 */
	public static void requestPersonRoomStatistics(Context context,
			HttpRequestStatusListener listener, String id) {
        HttpRequestRecordRoomStatistics httpRequest = new HttpRequestRecordRoomStatistics(
                context, id);
        httpRequest.setTaskId(194);
        httpRequest.setListener(listener);
        httpRequest.setHandler(mainHandler);
        HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	// 扣除筹码，不设置回调
	public static void requestDeductionChips(Context context,
			int type, int emojiIndex) {
		// Only a task id (195) is set, with no listener or handler, so nothing reports the outcome
		// back to the caller.
		HttpRequestDeductionChips httpRequest = new HttpRequestDeductionChips(
				context, type, emojiIndex);
		httpRequest.setTaskId(195);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	// 获取奖励，回调在传入的handler上执行
	public static void requestGetRewards(Context context, Handler handler,
			HttpRequestListener listener) {
		// Unlike the other HTTP methods, it takes the handler from the caller, and the listener is
		// an HttpRequestListener rather than an HttpRequestStatusListener; task 196.
		HttpRequestGetRewards httpRequestGetRewards = new HttpRequestGetRewards(
				context);
		httpRequestGetRewards.setTaskId(196);
		httpRequestGetRewards.setHandler(handler);
		httpRequestGetRewards.setListener(listener);
		HttpTaskManager.getInstance().startHttpTask(httpRequestGetRewards);
	}

	// 添加MTT
	public static void requestAddMttMatch(Context context,
			HttpRequestListener listener, int room_path, int room_id) {
		if(Data.getMydata().get("isClubManager") != null){
			((Integer) Data.getMydata().get("isClubManager")).intValue();
		}
		// Task 503, also used by requestAddMttMatchIpAndPort. It takes an HttpRequestListener and
		// posts through mainHandler.
		HttpRequestAddMttMatch httpRequestAddMttMatch = new HttpRequestAddMttMatch(
				context,room_path,room_id);
		httpRequestAddMttMatch.setTaskId(503);
		httpRequestAddMttMatch.setHandler(mainHandler);
		httpRequestAddMttMatch.setListener(listener);
		HttpTaskManager.getInstance().startHttpTask(httpRequestAddMttMatch);
	}
	// 添加MTT by ip and port
	public static void requestAddMttMatchIpAndPort(Context context,
			HttpRequestListener listener, int room_path, int room_id) {
		if(Data.getMydata().get("isClubManager") != null){
			((Integer) Data.getMydata().get("isClubManager")).intValue();
		}
		// Differs from requestAddMttMatch only in the request class; the two share task id 503.
		HttpRequestAddMttMatchIpAndPort httpRequestAddMttMatch = new HttpRequestAddMttMatchIpAndPort(
				context,room_path,room_id);
		httpRequestAddMttMatch.setTaskId(503);
		httpRequestAddMttMatch.setHandler(mainHandler);
		httpRequestAddMttMatch.setListener(listener);
		HttpTaskManager.getInstance().startHttpTask(httpRequestAddMttMatch);
	}

	/**
	 * Enters a table by sending request 44 with seat, type, user type, a constant 1 and the client
	 * ip. It sends only if prepareGameServer returns a connected registration.
	 */
	public static void reqEnterRoom(int type, int seat_id, int userType, int market) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "gameserver socketIsConnect");
			// Data.ip may be null, in which case an empty string is packed, so the ip row always
			// has a String. Every method here that sends ip applies the same default.
			String ip = "";
			if (Data.ip != null) {
				ip = Data.ip;
			}
			byte[] out = I366PickUtil
					.packAll(new Object[][] { { 131, seat_id,
							1 }, { 132, type, 1 },
							{ 60, userType, 0 }, { 61, 1, 0},
							{ 180, ip, 2} },
							44,
							Data.getUserId());
			reg.publishByte(out);
		} else {
			Log.d(Tag, "gameserver is not socketIsConnect");
		}
	}

	/**
	 * 发送游戏动作请求
	 * 
	 * @param wait
	 *            为true时发送后关闭游戏服务器连接
	 */
	public static void reqSeatAction(int gameActionCMD, int userType,
			int number, int path_room, String action, String money,
			boolean wait, int seat) {
		// Requires a connected game registration; without one it returns without logging.
		Registration reg = prepareGameServer();
		if (reg == null || !reg.socketIsConnect()) {
			return;
		}
		String ip = "";
		if (Data.ip != null) {
			ip = Data.ip;
		}
		// Request 45: the command and user type go in code-0 rows, action and money as strings,
		// followed by room number, path, seat and ip.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 60, gameActionCMD, 0 },
				{ 61, userType, 0 },
				{ 62, action, 2 },
				{ 63, money, 2 },
				{ 131, number, 1 },
				{ 130, path_room, 1 },
				{ 132, seat, 1 },
				{ 180, ip, 2 } },
				45, Data.getUserId());
		reg.publishByte(register);
		// The close comes after publishByte, so the packet is handed over first. The next
		// game-server call then builds a new registration through prepareGameServer.
		if (wait) {
			closeGameServer();
		}
	}
    /**
     * Uses request 45 like reqSeatAction but packs only five rows: command, user type, path,
     * number and ip. Fields 130 and 131 hold path and number in the same roles as in
     * reqSeatAction.
     */
    public static void reqMttSeatAction(int gameActionCMD, int userType,
                                     int number, int path_room, String action, String money,
                                     boolean wait) {
        Registration reg = prepareGameServer();
        if (reg == null || !reg.socketIsConnect()) {
            return;
        }
        Log.d("test", "reqSeatAction: " + number+"---:path:"+path_room);
        String ip = "";
        if (Data.ip != null) {
            ip = Data.ip;
        }
        byte[] register = I366PickUtil.packAll(new Object[][] {
                { 60, gameActionCMD, 0 },
                { 61, userType, 0 },
                { 130, path_room, 1 },
                { 131, number, 1 },
                { 180, ip, 2 } },
                45, Data.getUserId());
        reg.publishByte(register);
        if (wait) {
            closeGameServer();
        }
    }

	/**
	 * Request 47 with user type, mac, path and seat; without a connected game registration it
	 * returns silently.
	 */
	public static void reqSendPlayerAction(int userType, int path_room,
			int mac, int seat) {
		Registration reg = prepareGameServer();
		if (reg == null || !reg.socketIsConnect()) {
			return;
		}
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 60, userType, 0 },
				{ 132, mac, 1 },
				{ 131, path_room, 1 },
				{ 133, seat, 1 } },
				47, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 发送追码请求
	 */
	public static void reqAddChips(int gameActionCMD, int userType, int number,
			int path_room, int rapeal, String action, String money,
			int clubId, int type) {
		// Request 57. The parameter-to-field mapping differs from reqSeatAction: number goes to
		// field 60 and gameActionCMD to 131, so callers must not assume a shared layout.
		Registration reg = prepareGameServer();
		if (reg == null || !reg.socketIsConnect()) {
			return;
		}
		if (reg != null) {
			String ip = "";
			if (Data.ip != null) {
				ip = Data.ip;
			}
			Object[][] userAddChips = { { 60, number, 0 },
					{ 62, action, 2 },
					{ 63, money, 2 },
					{ 130, path_room, 1 },
					{ 131, gameActionCMD, 1 },
					{ 132, userType, 1 },
					{ 133, rapeal, 1 },
					{ 134, clubId, 1 },// 俱乐部号
					{ 135, type, 1 },
					{ 180, ip, 2 } };
			Log.i("clubId==>", clubId + "");
			byte[] register = I366PickUtil
					.packAll(userAddChips, 57, Data.getUserId());
			reg.publishByte(register);
		}
	}

	/**
	 * Asks the resource server for the add-chips message list (request 713), with a fixed "0" in
	 * field 130; nothing is sent without a cached, connected resource registration.
	 */
	public static void reqAddChipsMsgList() {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			return;
		}
		if (reg != null) {
			String roomMsg = "0";
			byte[] roomMsgLst = I366PickUtil.packAll(new Object[][] { { 130, roomMsg, 2 } },
					713, Data.getUserId());
			reg.publishByte(roomMsgLst);
		}
	}

	/**
	 * 获取房间玩家信息
	 */
	public static void reqPlayerData(int userType, int path_room) {
		// Returns early only when Data has no game server; otherwise it publishes request 62 with
		// user type and path on whatever prepareGameServer returns.
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		byte[] data = I366PickUtil.packAll(new Object[][] {
				{ 60, userType, 0 },
				{ 130, path_room, 1 } },
				62, Data.getUserId());
		reg.publishByte(data);
	}

	/**
	 * 获取房间状态
	 */
	public static void getGroupRoomStatus(int userType, int path_room, int clubInfo) {
		// prepareGameServer returns null only when Data has no game server. Checking that first
		// gives the following socketIsConnect call a registration to test; the same guard opens
		// most game-server methods below.
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getGroupRoomStatus is not socketIsConnect");
			return;
		}
		// Request 182 with user type and club info as code-0 rows, then the room path.
		byte[] data = I366PickUtil
				.packAll(new Object[][] { { 60, userType, 0 }, {61, clubInfo, 0},
						{ 130, path_room, 1 }, },
						182, Data.getUserId());
		reg.publishByte(data);
	}
	/**
	 * 获取房间人员信息
	 */
	public static void getPeopleData(int userType, int path_room) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getPeopleData is not socketIsConnect");
			return;
		}
		// Request 66 for the people in the room at path_room.
		byte[] data = I366PickUtil
				.packAll(new Object[][] { { 60, userType, 0 },
						{ 130, path_room, 1 }, },
						66, Data.getUserId());
		reg.publishByte(data);
	}
	/**
	 * 开始游戏
	 */
	public static void roomStartGame(int number, int path_room) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomStartGame is not socketIsConnect");
			return;
		}
		// Request 67 starts the game for room number at path_room.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 130, number, 1 },
				{ 131, path_room, 1 } },
				67, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * @param onOff
	 *            true发送1，false发送0
	 */
	public static void roomEnableTakeInControl(int number, int path_room,
			boolean onOff) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// onOff becomes 1 or 0 in field 60; request 69.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 60, onOff ? 1 : 0, 0 },
				{ 130, number, 1 },
				{ 131, path_room, 1 } },
				69, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 允许某一个玩家上座
	 */
	public static void roomPermitUserTakeIn(int number, int path_room,
			int seat, int userNo) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// Request 70 names the seat and the user number being allowed to sit.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 130, number, 1 },
				{ 131, path_room, 1 },
				{ 132, seat, 1 },
				{ 133, userNo, 1 } },
				70, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * Request 185 for room number and path, behind the same game-server guard as the methods
	 * above.
	 */
	public static void getSituation(int number, int path_room) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		byte[] register = I366PickUtil.packAll(new Object[][] {
						{ 130, number, 1 },
						{ 131, path_room, 1 } },
				185, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 最后一手牌
	 */
	public static void getLastCard(int number, int path_room, int userNo) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// Request 191 for one user's last hand in the room.
		byte[] register = I366PickUtil.packAll(new Object[][] {
						{ 130, number, 1 },
						{ 131, path_room, 1 },
						{ 132, userNo, 1 }},
				191, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 收藏接口
	 * @param isCollect
	 *            true为收藏 false为未收藏
	 */
	public static void setSpectrumFavorite(int number, int path_room,
								int userNo, boolean isCollect) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// isCollect becomes 1 or 0 in field 61; request 217.
		byte[] register = I366PickUtil.packAll(new Object[][] {
						{ 61, isCollect ? 1 : 0 , 0},
						{ 130, number, 1 },
						{ 131, path_room, 1 },
						{ 132, userNo, 1 }},
				217, Data.getUserId());
		reg.publishByte(register);
	}

    /**
     * Request 71 sends the new minimum and maximum bring-in. The two are not compared here, so a
     * minimum above the maximum is sent as given.
     */
    public static void roomChangeTakeInRange(int number, int path_room,
                                             int minBringIn, int maxBringIn) {

        if (Data.getGameServer() == null)
            return;
        Registration reg = prepareGameServer();
        if (!reg.socketIsConnect()) {
            Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
            return;
        }
        byte[] register = I366PickUtil.packAll(new Object[][] {
                { 130, number, 1 },
                { 131, path_room, 1 },
                { 132, minBringIn, 1 },
                { 133, maxBringIn, 1 } },
                71, Data.getUserId());
        reg.publishByte(register);
    }

	/**
	 * 增加倒数时
	 * 
	 * @param isMatch
	 *            比赛时使用另一种请求类型
	 */
	public static void addTime(int number, int path_room, int seat, int touchTime,
                               int addSeconds, boolean isMatch) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (reg == null)
			return;
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// Field 133 is fixed at 0 and field 134 carries addSeconds. isMatch picks the request
		// number: for example, addTime(n, p, 3, t, 20, false) goes out as request 186 with seat 3
		// and 20 in field 134, while the same call with true uses 403.
		byte[] register = I366PickUtil.packAll(new Object[][] {
						{ 130, number, 1 },
						{ 131, path_room, 1 },
						{ 132, seat, 1 },
						{ 133, 0, 1 },
						{ 134, addSeconds, 1 },
						{ 135, touchTime, 1 } },
                isMatch ? 403
						: 186, Data.getUserId());
		reg.publishByte(register);
	}

    /**
     * Request 187 with the seat in a code-0 row ahead of room number and path.
     */
    public static void pauseGame(int number, int path_room, int seat) {
        if (Data.getGameServer() == null)
            return;
        Registration reg = prepareGameServer();
        if (!reg.socketIsConnect()) {
            Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
            return;
        }
        byte[] register = I366PickUtil.packAll(new Object[][] {
                { 60, seat, 0 },
                { 130, number, 1 },
                { 131, path_room, 1 } },
                187, Data.getUserId());
        reg.publishByte(register);
    }
	/**
	 * Show Down开关
	 */
	public static void showDown(int path_room, int number, int type) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// Request 73; path_room comes first in the parameters and goes to field 131, with number
		// in 132 and type in 133.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 131, path_room, 1 },
				{ 132, number, 1 },
				{ 133, type, 1 } },
				73, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 请求同意带入
	 * 
	 * @param refuse
	 *            -是否拒绝
	 * @param msgId
	 *            -消息ID
	 */
	public static void permitAddInRequest(boolean refuse, String msgId) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "permitAddInRequest is not socketIsConnect");
			return;
		}
		// refuse is inverted: false sends 1 and true sends 0 in field 60; msgId goes as a string
		// under request 204.
		byte[] register = I366PickUtil.packAll(new Object[][] {
				{ 60, !refuse ? 1 : 0, 0 },
				{ 130, msgId, 2 } },
				204, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 牌谱客户端获取录牌和推牌
	 * 
	 * @return 总是返回true
	 */
	public static boolean getClientReqRecord(int messageFlow, int flag) {
		// Uses only a cached, connected resource registration. When there is none, request 231 is
		// not sent, and the return value does not show this.
		Registration reg = prepareResourceServer(false);
		if (reg != null) {
			final byte[] template = I366PickUtil
					.packAll(new Object[][] { { 130,
							messageFlow, 1 }, { 131, flag, 1 }, },
							231,
							Data.getUserId());
			reg.publishByte(template);
		}
		return true;
	}

	/**
	 * Request 233 marks record id as read on the resource server; if no registration is available
	 * it logs and returns.
	 */
	public static void reportReadedRecord(int id) {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "reportReadedRecord: prepareResourceServer is null");
			return;
		}
		final byte[] template = I366PickUtil.packAll(new Object[][] {
				{ 130, id, 1 }, }, 233,
				Data.getUserId());
		reg.publishByte(template);
	}

	/**
	 * @param messageFlow
	 *            牌局流水号
	 * @param table
	 *            为false时发送1，为true时发送0
	 * @return 总是返回true
	 */
	public static boolean getMineReqRecord(int mObjectFormat, int messageFlow,
			boolean table) {

		Registration reg = prepareResourceServer(false);
		if (reg != null) {
			// For example, getMineReqRecord(2, 77, false) packs 2, 1 and 77 into fields 130 to 132
			// under request 236; passing true would put 0 in field 131.
			final byte[] template = I366PickUtil
					.packAll(new Object[][] {
							{ 130, mObjectFormat, 1 },
							{ 131, !table ? 1 : 0, 1 },
							{ 132, messageFlow, 1 }, },
							236, Data.getUserId());
			reg.publishByte(template);
		}
		return true;
	}

	/**
	 * @param msgId
	 *            消息ID
	 * @return 成功发送请求返回true，失败返回false
	 */
	public static boolean reqProcessCtrlMessage(int userType, String msgId) {
		// Returns false only when no connected resource registration is available. True means
		// request 234 was handed to publishByte, not that the server acted on it.
		Registration reg = prepareResourceServer(false);
		if (reg != null) {
			final byte[] template = I366PickUtil
					.packAll(new Object[][] {
							{ 60, userType, 0 },
							{ 130, msgId, 2 } },
					234, Data.getUserId());
			reg.publishByte(template);
		} else {
			Log.d(Tag,
					"reqProcessCtrlMessage: prepareResourceServer is null");
			return false;
		}
		return true;
	}

	/**
	 * 请求未处理完毕的带入请求
	 * 
	 * @param roomPath
	 *            房间编号，为空时发送"0"
	 */
	public static void queryPendingAddInRequest(String roomPath) {
		// A null or empty roomPath becomes "0" before the game-server check, so request 201 always
		// carries a non-empty path string.
		if (TextUtils.isEmpty(roomPath)) {
			roomPath = "0";
		}
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "queryPendingAddInRequest is not socketIsConnect");
			return;
		}
		byte[] register = I366PickUtil.packAll(new Object[][] { { 130, roomPath, 2 } },
				201,
				Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * 设置消息为已读
	 * 
	 * @param msgId
	 *            消息Id
	 */
	public static void setMessageRead(String msgId) {
		// A null or empty msgId is rejected with a log before any connection work; otherwise
		// request 203 is sent.
		if (TextUtils.isEmpty(msgId)) {
			Log.e(Tag, "setMessageRead: empty string!");
			return;
		}

		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "queryPendingAddInRequest is not socketIsConnect");
			return;
		}

		byte[] register = I366PickUtil.packAll(new Object[][] { { 130, msgId, 2 } },
				203, Data.getUserId());
		reg.publishByte(register);

	}

	/**
	 * 购买保险请求
	 * 
	 * @param card
	 *            是保险手数
	 * @param market
	 *            是每手牌的outs
	 */
	public static void buyInsurance(int roomPath, int number, int seat,
			int cmd, byte card[], int money[], int market[][]) {
		// Validation applies only when cmd is non-zero: card must be non-null and have as many
		// entries as money (two insured hands need two money values). A cmd of 0 skips the check
		// because its packet carries no arrays.
		if (cmd != 0) {
			if (card == null || card.length != money.length) {
				Log.e(Tag, "buyInsurance: invalid parameter");
				return;
			}
		}

		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "buyInsurance: buyInsurance is not socketIsConnect");
			return;
		}

		byte[] register;
		// With cmd 0, request 401 carries only number, path, seat and cmd.
		if (cmd == 0) {
			register = I366PickUtil
					.packAll(new Object[][] {
							{ 130, number, 1 },
							{ 131, roomPath, 1 },
							{ 132, seat, 1 },
							{ 133, cmd, 1 }, },
							401, Data.getUserId());
		} else {
			// The market rows are combined into one int array by Function.mergeIntArray, with -1
			// as its second argument. That array is sent with card (code 6) and money (code 5)
			// under the same request 401.
			int[] allout = Function.mergeIntArray(market, -1);
			register = I366PickUtil.packAll(new Object[][] {
					{ 130, number, 1 },
					{ 131, roomPath, 1 },
					{ 132, seat, 1 },
					{ 133, cmd, 1 },
					{ 134, card, 6 },
					{ 135, money, 5 },
					{ 136, allout, 5 }, },
					401, Data.getUserId());
		}

		reg.publishByte(register);
	}

	/**
	 * Request 222; the seat goes in a code-0 row while path and number use code 1.
	 */
	public static void reqWaitOrPost(int path, int number, int seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqWaitOrPost is not socketIsConnect");
			return;
		}
		
		byte[] register;
		register = I366PickUtil.packAll(new Object[][] {
					{ 130, path, 1 },
					{ 131, number, 1 },
					{ 132, seat, 0 }, },
				222, Data.getUserId());

		reg.publishByte(register);
	}

	/**
	 * Same three rows as reqWaitOrPost, but request 157.
	 */
	public static void reqStraddleOption(int path, int number, int seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqStraddleOption is not socketIsConnect");
			return;
		}
		
		byte[] register;
		register = I366PickUtil.packAll(new Object[][] {
					{ 130, path, 1 },
					{ 131, number, 1 },
					{ 132, seat, 0 }, },
				157, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * Request 414 with path in 131, number in 132 and the flag in 133; the field ids start one
	 * higher than in reqStraddleOption.
	 */
	public static void reqStraddleSwitch(int path, int number, int flag) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqStraddleOption is not socketIsConnect");
			return;
		}
		byte[] register;
		register = I366PickUtil.packAll(new Object[][] {
					{ 131, path, 1 },
					{ 132, number, 1 },
					{ 133, flag, 1 }, },
				414, Data.getUserId());
		Log.d("test", "reqStraddleSwitch: "+flag);
		reg.publishByte(register);
	}

	/**
	 * 盖牌开关
	 */
	public static void reqMuckSwitch(int path, int number, int flag) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqStraddleOption is not socketIsConnect");
			return;
		}
		byte[] register;
		// Same layout as reqStraddleSwitch, request 415.
		register = I366PickUtil.packAll(new Object[][] {
						{ 131, path, 1 },
						{ 132, number, 1 },
						{ 133, flag, 1 }, },
				415, Data.getUserId());
		Log.d("test", "reqMuckSwitch: "+flag);
		reg.publishByte(register);
	}
	/**
	 * 申请托管
	 */
	public static void reqTrustOption(int path, int number, int seat ,int trust) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqTrustOption is not socketIsConnect");
			return;
		}
		
		byte[] register;
		// Request 158; seat and trust are both code-0 rows after path and number.
		register = I366PickUtil.packAll(new Object[][] {
					{ 130, path, 1 },
					{ 131, number, 1 },
					{ 132, seat, 0 },
					{ 133, trust, 0 }
					},
				158, Data.getUserId());
		
		reg.publishByte(register);
	}

	/**
	 * Request 159 with path, number and a code-0 seat.
	 */
	public static void reqDismissMessage(int path, int number, int seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqDismissMessage is not socketIsConnect");
			return;
		}

		byte[] register;
		register = I366PickUtil.packAll(new Object[][] {
						{ 130, path, 1 },
						{ 131, number, 1 },
						{ 132, seat, 0 }
				},
				159, Data.getUserId());

		reg.publishByte(register);
	}
	/**
	 * 请求发公共牌
	 */
	public static void reqNextPublicCard(int path, int number, byte seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqDismissMessage is not socketIsConnect");
			return;
		}

		byte[] register;
		// The seat is a byte here and goes in field 60. number and path follow in 131 and 132, the
		// reverse of the order reqWaitOrPost uses; request 410.
		register = I366PickUtil.packAll(new Object[][] {
						{ 60, seat, 0 },
						{ 131, number, 1 },
						{ 132, path, 1 }
				},
				410, Data.getUserId());

		reg.publishByte(register);
	}
	/**
	 * 保持座位
	 */
	public static void reqKeepSeat(int path, int number, byte seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqDismissMessage is not socketIsConnect");
			return;
		}

		byte[] register;
		// Same layout as reqNextPublicCard, request 412.
		register = I366PickUtil.packAll(new Object[][] {
						{ 60, seat, 0 },
						{ 131, number, 1 },
						{ 132, path, 1 }
				},
				412, Data.getUserId());

		reg.publishByte(register);
	}
	/**
	 * 延时
	 */
	public static void reqDelayRoomTime(int path, int number, int time) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqDismissMessage is not socketIsConnect");
			return;
		}
		
		byte[] register;
		// Request 413 with the added time in field 133.
		register = I366PickUtil.packAll(new Object[][] {
						{ 131, path, 1 },
						{ 132, number, 1 },
						{ 133, time, 1}
				},
				413, Data.getUserId());
		
		reg.publishByte(register);
	}
	/**
	 * 创建MTT
	 */
	public static void requestCreateMtt(Context context,
			HttpRequestStatusListener listener, String name, int startTime,
			int upperLimit, int type, int control, int initialChip,
			int updateCycle, int blindType, int bonusType, int allowRebuy,
			int maxLevel, int rebuyTimes, int allowAppend) {
		// Forwards the MTT settings unchanged as task 501.
		HttpRequestCreateMtt httpRequest = new HttpRequestCreateMtt(context,
				name, startTime, upperLimit, type, control, initialChip,
				updateCycle, blindType, bonusType, allowRebuy, maxLevel, rebuyTimes,
				allowAppend);
		httpRequest.setTaskId(501);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * 进入MTT房间
	 */
	public static void reqMttEnterRoom(int path, int mtt_num) {
		// Request 544 with mtt_num in 131 and path in 132, sent only on a connected game
		// registration; unlike reqSngEnterRoom, no ip is sent.
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "reqMttEnterRoom socketIsConnect");
			final byte[] template = I366PickUtil.packAll(new Object[][] {
					{ 131, mtt_num, 1 },
					{ 132, path, 1 } },
					544, Data.getUserId());
			reg.publishByte(template);
		} else {
			Log.d(Tag, "reqMttEnterRoom is not socketIsConnect");
		}
	}

	/**
	 * MTT房间信息
	 */
	public static void requestMttRoomInfo(Context context,
			HttpRequestStatusListener listener, int gamePath, int gameID) {
		// Room info for gameID at gamePath, task 588.
		HttpRequestMttRoomInfo httpRequest = new HttpRequestMttRoomInfo(
				context, gamePath, gameID);
		httpRequest.setTaskId(588);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * 盲注
	 */
	public static void requestMttBlindInfo(Context context,
			HttpRequestStatusListener listener, int gamePath, int gameId) {
		// Blind info with the same arguments, task 589.
		HttpRequestMttBlindInfo httpRequest = new HttpRequestMttBlindInfo(
				context, gamePath, gameId);
		httpRequest.setTaskId(589);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * 奖励
	 */
	public static void requestMttRewardInfo(Context context,
			HttpRequestStatusListener listener, int gamePath, int gameID) {
		// Reward info with the same arguments, task 590.
		HttpRequestMttRewardInfo httpRequest = new HttpRequestMttRewardInfo(
				context, gamePath, gameID);
		httpRequest.setTaskId(590);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * MTT申请列表
	 * @param page
	 */
	public static void requestMttApplyJoin(int number, int page){
		// Request 521 with number and page on the resource server. prepareResourceServer already
		// returns null for a disconnected registration, so the log branch runs when nothing is
		// cached or the cached registration was just removed.
		if (Data.getResourceServer() != null) {
			final Registration reg = prepareResourceServer(false);
			if(reg != null && reg.socketIsConnect()){
				final byte[] template = I366PickUtil.packAll(new Object[][] {
						{ 130, number, 1 },
						{ 131, page, 1 } },
						521, Data.getUserId());
				reg.publishByte(template);
			}else{
				Log.e(Tag, "requestMttApplyJoin is not socketIsConnect");
			}
		}
	}
	/**
	 * MTT管理侧边栏
	 */
	public static void requestMttManagePlayer(Context context,
			HttpRequestStatusListener listener, int gamePath, int mttId) {
		// HTTP task 522; the same number 522 is the socket request in requestMttManageApplication.
		HttpRequestMttManagePlayer httpRequest = new HttpRequestMttManagePlayer(
				context, gamePath, mttId);
		httpRequest.setTaskId(522);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * 管理侧边栏
	 */
	public static void requestMttManageApplication(int number, int page) {
		// Same shape as requestMttApplyJoin, request 522.
		if (Data.getResourceServer() != null) {
			final Registration reg = prepareResourceServer(false);

			if (reg != null && reg.socketIsConnect()) {
				final byte[] template = I366PickUtil.packAll(new Object[][] {
						{ 130, number, 1 },
						{ 131, page, 1 } },
						522, Data.getUserId());
				reg.publishByte(template);

			} else {
				Log.e(Tag, "requestMttManagePlayer is not socketIsConnect");
			}

		}
	}
	/**
	 * 获取全员数据
	 */
	public static void getMttAllPeople(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getMttAllPeople is not socketIsConnect");
			return;
		}
		// Request 509. The seat in 130 and number in 131 form the pair that the MTT situation
		// requests below reuse with request numbers 506, 507 and 508.
		byte[] register = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						509, Data.getUserId());
		reg.publishByte(register);
	}
	/**
	 * 获取排名数据
	 */
	public static void getMttRankingSituation(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getMttRankingSituation is not socketIsConnect");
			return;
		}
		// Ranking, request 506.
		byte[] register = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						506, Data.getUserId());
		reg.publishByte(register);
	}
	/**
	 * 获取盲注设置
	 */
	public static void getMttBlindSituation(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getMttBlindSituation is not socketIsConnect");
			return;
		}
		// Blind settings, request 507.
		byte[] register = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						507, Data.getUserId());
		reg.publishByte(register);
	}
	/**
	 * 获取奖励信息
	 */
	public static void getMttRewardSituation(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getMttRewardSituation is not socketIsConnect");
			return;
		}
		// Reward info, request 508.
		byte[] register = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						508,
						Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * Request 205 with no rows asks the resource server for the message count; without a
	 * registration there is only a log line.
	 */
	public static void getMessageCount() {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "reqRoomReqControl: prepareResourceServer is null");
			return;
		} else {
			byte[] messageCount = I366PickUtil.packAll(new Object[][] {},
					205, Data.getUserId());
			reg.publishByte(messageCount);
			LogUtil.d(Tag, "获取消息数量");
		}
	}

	/**
	 * Request 206, same shape as getMessageCount.
	 */
	public static void getMessageList() {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "reqRoomReqControl: prepareResourceServer is null");
			return;
		} else {
			byte[] messageList = I366PickUtil.packAll(new Object[][] {},
					206, Data.getUserId());
			reg.publishByte(messageList);
			LogUtil.d(Tag, "获取消息列表");
		}
	}

	/**
	 * Acknowledges message id as read with request 207; the id is sent as a string and logged.
	 */
	public static void respMessageRead(String id) {
		Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "reqRoomReqControl: prepareResourceServer is null");
			return;
		} else {
			byte[] messageRead = I366PickUtil.packAll(
					new Object[][] { { 130, id, 2 } },
					207, Data.getUserId());
			reg.publishByte(messageRead);
			LogUtil.d(Tag, "已读消息响应,id=" + id);
		}
	}

	// userNo为0时使用默认请求类型，否则直接作为请求类型发送
	public static void requestMttRebuyScore(int seat, int number, int userNo) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "requestMttRebuyCoin is not socketIsConnect");
			return;
		}
		// For example, userNo 0 sends request 511, while userNo 530 sends request 530 with the
		// same seat and number rows.
		byte[] rebuyScore = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						userNo == 0 ? 511
								: userNo, Data.getUserId());
		reg.publishByte(rebuyScore);
	}

	/**
	 * Request 538 with the same seat and number rows as requestMttRebuyScore.
	 */
	public static void requestMttAutoRebuyScore(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "requestMttRebuyCoin is not socketIsConnect");
			return;
		}
		byte[] rebuyScore = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						538, Data.getUserId());
		reg.publishByte(rebuyScore);
	}

	/**
	 * Request 512 with seat and number.
	 */
	public static void requestMttJewelConvertScore(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "requestMttJewelConvertScore is not socketIsConnect");
			return;
		}
		byte[] jewelConvertScore = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						512,
						Data.getUserId());
		reg.publishByte(jewelConvertScore);
	}
	/**
	 * Request 513 with the same rows.
	 */
	public static void requestMttAppendScore(int seat, int number) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "requestMttAppendScore is not socketIsConnect");
			return;
		}
		byte[] jewelConvertScore = I366PickUtil
				.packAll(new Object[][] { { 130, seat, 1 },
								{ 131, number, 1 }, },
						513,
						Data.getUserId());
		reg.publishByte(jewelConvertScore);
	}
	
	/**
	 * 创建SNG
	 */
	public static void requestCreateSng(Context context,
			HttpRequestStatusListener listener, String name, int players,
			int charge, int control, int ip, int gps, int type,
			int blindType, int chatFreq, String sourceId, int sourceType, int muckSwitch) {
		if(Data.getMydata().get("isClubManager") != null){
			((Integer) Data.getMydata().get("isClubManager")).intValue();
		}
		// Forwards the SNG settings to the request unchanged as task 701.
		HttpRequestCreateSng httpRequest = new HttpRequestCreateSng(context,
				name, players, charge, control, ip, gps, type, blindType,
				chatFreq, sourceId, sourceType, muckSwitch);
		Map map = new HashMap();
		map.put("Time", blindType);
		map.put("groupType", sourceType);
		map.put("people", players);
		map.put("muck", muckSwitch);
		httpRequest.setTaskId(701);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

    /**
     * Joins an SNG room by path and id as task 702.
     */
    public static void requestAddSngRoom(Context context,
                                       HttpRequestStatusListener listener, int room_path,
                                         int room_id) {
		if(Data.getMydata().get("isClubManager") != null){
			((Integer) Data.getMydata().get("isClubManager")).intValue();
		}
        HttpRequestAddSng httpRequest = new HttpRequestAddSng(context,
                room_path, room_id);
        httpRequest.setTaskId(702);
        httpRequest.setListener(listener);
        httpRequest.setHandler(mainHandler);
        HttpTaskManager.getInstance().startHttpTask(httpRequest);
    }


	/**
	 * SNG申请列表
	 * 
	 * @param page
	 *            -当前页
	 */
	public static void requestSngMatchHead(Context context,
			HttpRequestStatusListener listener, int roomPath, int roomId) {
		// SNG entrants for roomId at roomPath, task 703; the request takes no page argument.
		HttpRequestSngMatchPeople httpRequest = new HttpRequestSngMatchPeople(
				context, roomPath, roomId);
		httpRequest.setTaskId(703);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	
	/**
	 * Request 704 goes to the resource server, not the game server, with order id, code, number,
	 * seat and ip; nothing is sent without a connected resource registration.
	 */
	public static void requestSngApply(int seat, int number, String order_id, String code) {
		final Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "requestSngApply: prepareResourceServer is null");
			return;
		}
		String ip = "";
		if (Data.ip != null) {
			ip = Data.ip;
		}
		byte[] template = I366PickUtil.packAll(new Object[][]{ { 62, order_id, 2 }, {63, code, 2}, { 130, number, 1 }, { 131, seat, 1 }, {180, ip, 2}}, 704, Data.getUserId());
		reg.publishByte(template);
	}

	/**
	 * Club-filtered SNG records, task 710, the same id as requestRecordListSngData.
	 */
	public static void requestClubRecordListSngData(Context context,
												HttpRequestStatusListener listener, String time,
												String lang, int direction, String clubId, String tribeId) {
		HttpClubRequestRecordSngData httpRequest = new HttpClubRequestRecordSngData(
				context, time, lang, direction, clubId, tribeId);
		httpRequest.setTaskId(710);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * SNG record list paged by time, language and direction, task 710.
	 */
	public static void requestRecordListSngData(Context context,
            HttpRequestStatusListener listener, String time,
            String lang, int direction) {
		HttpRequestRecordSngData httpRequest = new HttpRequestRecordSngData(
                context, time, lang, direction);
        httpRequest.setTaskId(710);
        httpRequest.setListener(listener);
        httpRequest.setHandler(mainHandler);
        HttpTaskManager.getInstance().startHttpTask(httpRequest);
    }
	
	/**
	 * Only the seat is a parameter; the room path is read from Data.room_path_sng, so that must be
	 * set before calling. Sends request 705.
	 */
	public static void getSngRankingSituation(final int seat) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "getSngRankingSituation is not socketIsConnect");
			return;
		}
		byte[] register = I366PickUtil.packAll(new Object[][] { { 130, seat, 1 }, { 131, Data.room_path_sng, 1 }, },
				705, Data.getUserId());
		reg.publishByte(register);
	}


	/**
	 * 进入SNG房间
	 */
	public static void reqSngEnterRoom(int path, int mtt_num){
		
		// Request 744 with number, path and ip; the SNG counterpart of reqMttEnterRoom, which uses
		// 544.
		Registration reg = prepareGameServer();
		if(reg != null && reg.socketIsConnect()){
			Log.d(Tag, "reqSngEnterRoom socketIsConnect");
			String ip = "";
			if (Data.ip != null) {
				ip = Data.ip;
			}
			final byte[] template = I366PickUtil.packAll(new Object[][]{{131, mtt_num, 1}, {132, path, 1}, {180, ip, 2}}, 744, Data.getUserId());
		    reg.publishByte(template);
		}else{
			Log.d(Tag, "reqSngEnterRoom is not socketIsConnect");
		}
	}

	/**
	 * Request 558, with the same rows as reqTrustOption (158) and reqSngTrustOption (758).
	 */
	public static void reqMttTrustOption(int path, int number, int seat ,int trust) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqSngTrustOption is not socketIsConnect");
			return;
		}
		
		byte[] register;
		register = I366PickUtil.packAll(new Object[][] {
						{ 130, path, 1 },
						{ 131, number, 1 },
						{ 132, seat, 0 }, 
                        { 133, trust, 0 }
				},
				558, Data.getUserId());
		
		reg.publishByte(register);
	}
    /**
     * Request 586 mirrors addTime's layout: field 133 is fixed at 0 and deadline sits where
     * addSeconds goes there.
     */
    public static void addMttActionTime(int serialNum, int path_room, int seat, int touchTime,
                                     int deadline) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (reg == null)
			return;
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "addMttActionTime is not socketIsConnect");
			return;
		}

		byte[] data = I366PickUtil
				.packAll(new Object[][] { { 130, serialNum, 1 },
							{ 131, path_room, 1 },
							{ 132, seat, 1 },
							{ 133, 0, 1 },
							{ 134, deadline, 1 },
							{ 135, touchTime, 1 },
						},
						586,
						Data.getUserId());
		reg.publishByte(data);
	}
	/**
	 * SNG托管
	 */
	public static void reqSngTrustOption(int path, int number, int seat ,int trust) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "reqSngTrustOption is not socketIsConnect");
			return;
		}
		
		byte[] register;
		// Request 758 with path, number and code-0 seat and trust.
		register = I366PickUtil.packAll(new Object[][] {
						{ 130, path, 1 },
						{ 131, number, 1 },
						{ 132, seat, 0 }, 
						{ 133, trust, 0 }
				},
				758, Data.getUserId());
		
		reg.publishByte(register);
	}
	
	/**
	 * Request 786 with the same layout as addMttActionTime.
	 */
	public static void addSngTime(int serialNum, int path_room, int seat, int touchTime,
							int deadline) {
		if (Data.getGameServer() == null)
			return;
		final Registration reg = prepareGameServer();
		if (reg == null)
			return;
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "addSngTime is not socketIsConnect");
			return;
		}

		byte[] data = I366PickUtil
				.packAll(new Object[][] { { 130, serialNum, 1 },
							{ 131, path_room, 1 },
							{ 132, seat, 1 },
							{ 133, 0, 1 },
							{ 134, deadline, 1 },
							{ 135, touchTime, 1 },
						},
						786,
						Data.getUserId());
		reg.publishByte(data);
	}
	/**
	 * 创建Omaha
	 * 
	 */
	public static void requestCreateOmaha(Context context,
										HttpRequestStatusListener listener, String name, int groupbet,
										int sb_chip, int in_chip, int control, int insurance,
										int charge, int max_play_time, int min_rate, int max_rate, int advance_charge,
										String source_id, int source_type, int isIp, int isGps,
										int num, int commision, int straddle, int shortesttime,
										int tribe_id, int muckSwitch, int minPersion, int maxbring,
										int poolrate) {
		// Forwards the Omaha settings as task 801; the list matches requestCreateAofRoom's.
		HttpRequestCreateOmaha httpRequest = new HttpRequestCreateOmaha(context, name, groupbet,
				sb_chip, in_chip, control, insurance,
				charge, max_play_time, min_rate, max_rate, advance_charge,
				source_id, source_type, isIp, isGps,
				num, commision, straddle, shortesttime,
				tribe_id, muckSwitch, minPersion, maxbring, poolrate);
		Map map = new HashMap();
		map.put("SmallBlind", groupbet);
		map.put("Insurance", insurance);
		map.put("Time", max_play_time);
		map.put("groupType", source_type);
		map.put("people", num);
		map.put("straddle", straddle);
		map.put("muck", muckSwitch);
		httpRequest.setTaskId(801);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Joins an Omaha room by path, id and club as task 802.
	 */
	public static void requestAddOmahaRoom(Context context,
										HttpRequestStatusListener listener, int room_path,
										int room_id, int clubId) {
		HttpRequestAddOmaha httpRequest = new HttpRequestAddOmaha(context,
				room_path, room_id, clubId);
		httpRequest.setTaskId(802);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Request 844. The parameter order (type, market, userType) differs from reqEnterRoom, with
	 * market going to 131 and type to 132.
	 */
	public static void reqEnterRoomOmaha(int type, int market, int userType) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "reqEnterRoomOmaha socketIsConnect");
			String ip = "";
			if (Data.ip != null) {
				ip = Data.ip;
			}
			byte[] out = I366PickUtil.packAll(
					new Object[][] {
							{ 131, market, 1 },
							{ 132, type, 1 },
							{ 60, userType, 0 },
							{ 61, 1, 0},
							{ 180, ip, 2} },
					844,
					Data.getUserId());
			reg.publishByte(out);
		} else {
			Log.d(Tag, "reqEnterRoomOmaha is not socketIsConnect");
		}
	}

	/**
	 * 显示手牌
	 *
	 * @param cardOut
	 * 			牌
	 */
	public static void showDownOmaha(int type, int market, byte [] cardOut) {
		if (Data.getGameServer() == null)
			return;
		Registration reg = prepareGameServer();
		if (!reg.socketIsConnect()) {
			Log.e(Tag, "roomEnableTakeInControl is not socketIsConnect");
			return;
		}
		// Request 873 with type, market and the cards as a byte array (code 6).
		byte[] register = I366PickUtil.packAll(new Object[][] {
						{ 131, type, 1 },
						{ 132, market, 1 },
						{ 133, cardOut, 6 } },
				873, Data.getUserId());
		reg.publishByte(register);
	}

	/**
	 * Request 715 on the resource server with user type, the room path as a string, and the seat.
	 */
	public static void reqDeal(int userType, String roomPath, int seat) {
		final Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "requestSngApply: prepareResourceServer is null");
			return;
		}
		byte[] data = I366PickUtil.packAll(new Object[][]{{60, userType, 0},{130, roomPath, 2},{131, seat, 1}}, 715, Data.getUserId());
		reg.publishByte(data);
	}

	/**
	 * Request 714 with only the room path string.
	 */
	public static void reqDelExpireintMsg(String roomPath) {
		final Registration reg = prepareResourceServer(false);
		if (reg == null) {
			Log.d(Tag, "requestSngApply: prepareResourceServer is null");
			return;
		}
		byte[] data = I366PickUtil.packAll(new Object[][]{{130, roomPath, 2}}, 714, Data.getUserId());
		reg.publishByte(data);
	}

	/**
	 * 创建Pineapple
	 *
	 */
	public static void requestCreatePineapple(Context context,
											  HttpRequestStatusListener listener, String name, int blind,
											  int inchip, int control, int charge, int max_play_time,
											  int min_rate, int mode, int max_rate, int advance_charge,
											  String source_id, int source_type, int isIp, int isGps, int num,
											  int shortesttime, int ischange) {
		// Forwards the Pineapple settings as task 901.
		HttpRequestCreatePineapple httpRequest = new HttpRequestCreatePineapple(context, name, blind,
				inchip, control, charge, max_play_time,
				min_rate, mode, max_rate, advance_charge,
				source_id, source_type, isIp, isGps, num,
				shortesttime, ischange);
		Map map = new HashMap();
		map.put("SmallBlind", blind);
		map.put("Time", max_play_time);
		map.put("groupType", source_type);
		map.put("people", num);
		httpRequest.setTaskId(901);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}

	/**
	 * Task 902 with room path and id only.
	 */
	public static void requestAddPineappleRoom(Context context,
											   HttpRequestStatusListener listener, int room_path, int room_id) {
		HttpRequestAddPineapple httpRequest = new HttpRequestAddPineapple(context,
				room_path, room_id);
		httpRequest.setTaskId(902);
		httpRequest.setListener(listener);
		httpRequest.setHandler(mainHandler);
		HttpTaskManager.getInstance().startHttpTask(httpRequest);
	}
	/**
	 * Request 944, with the same rows as reqEnterRoomOmaha.
	 */
	public static void reqEnterRoomPineapple(int type, int market, int userType) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "reqEnterRoomPineapple socketIsConnect");
			String ip = "";
			if (Data.ip != null) {
				ip = Data.ip;
			}
			byte[] out = I366PickUtil.packAll(
					new Object[][] {
							{ 131, market, 1 },
							{ 132, type, 1 },
							{ 60, userType, 0 },
							{ 61, 1, 0},
							{ 180, ip, 2} },
					944,
					Data.getUserId());
			reg.publishByte(out);
		} else {
			Log.d(Tag, "reqEnterRoomOmaha is not socketIsConnect");
		}
	}
	/**
	 * Request 958 with the placed and hole cards as int arrays (code 5); the arrays go to the
	 * packer as given.
	 */
	public static void reqConfirmFinishPineapple(int type, int market, int userType, int[] shootCard, int[] holeCard) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "reqConfirmFinishPineapple socketIsConnect");
			byte[] out = I366PickUtil.packAll(
					new Object[][] {
							{ 60, userType, 0 },
							{ 131, market, 1 },
							{ 132, type, 1 },
							{ 133, shootCard, 5},
							{ 134, holeCard, 5},			
						},
					958,
					Data.getUserId());
			reg.publishByte(out);
		} else {
			Log.d(Tag, "reqConfirmFinishPineapple is not socketIsConnect");
		}
	}
	/**
	 * Request 962; market goes to 130 and type to 131 here, one field lower than in
	 * reqEnterRoomPineapple.
	 */
	public static void reqStartNextHandPineapple(int type, int market, int userType) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			Log.d(Tag, "reqStartNextHandPineapple socketIsConnect");
			byte[] out = I366PickUtil.packAll(
					new Object[][] {
							{ 60, userType, 0 },
							{ 130, market, 1 },
							{ 131, type, 1 },
						},
					962,
					Data.getUserId());
			reg.publishByte(out);
		} else {
			Log.d(Tag, "reqStartNextHandPineapple is not socketIsConnect");
		}
	}

	/**
	 * 强制亮牌
	 */
	public static void forceShowDown(int path_room, int number) {
		// Request 421 with path and number; logs when there is no connected game registration.
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			byte[]  showDown = I366PickUtil.packAll(
					new Object[][] {
							{ 130, path_room, 1 },
							{ 131, number, 1 }, },
					421, Data.getUserId());
			reg.publishByte(showDown);
		} else {
			Log.d(Tag, "reqStartNextHandPineapple is not socketIsConnect");
		}
	}

	/**
	 * Request 422; seat, game, number and path go to 130 through 133 in that order, not in
	 * parameter order.
	 */
	public static void reqTakeOut(int game, int seat, int path_room, int number) {
		Registration reg = prepareGameServer();
		if (reg != null && reg.socketIsConnect()) {
			byte[]  takeOut = I366PickUtil.packAll(
					new Object[][] {
							{ 130, seat, 1 },
							{ 131, game, 1 }, 
							{ 132, number, 1},
							{ 133, path_room, 1},},
					422, Data.getUserId());
			reg.publishByte(takeOut);
		} else {
			Log.d(Tag, "reqStartNextHandPineapple is not socketIsConnect");
		}
	}
}
