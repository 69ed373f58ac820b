/*
 * Holds one room's settings and state, together with the integer codes for room type, game status
 * and match type that RoomAdapter compares against. praseModelList turns a JSON array of room
 * objects into these records, one per object, reading each field by its JSON key.
 */
package com.evsavel.starpoker.ui.discover;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomInfoItem {
	public static final int STATUS_PLAYING = 1;
	public static final int STATUS_WAITING = 0;
	/**
	 * The non-negative room codes pair a common and a club variant for each game, the negative
	 * codes mark heading rows, and 100 marks a type that is not set.
	 */
	public static final int TYPE_ROOM_COMMON = 0;
	public static final int TYPE_ROOM_CLUB = 1;
	public static final int TYPE_ROOM_MY_TITLE = -1;
	public static final int TYPE_ROOM_RELATE_TITLE = -2;
	public static final int TYPE_ROOM_UNKNOW = 100;

	/**
	 * SNG房间:
	 */
	public static final int TYPE_SNG_ROOM_COMMON = 3;
	public static final int TYPE_SNG_ROOM_CLUB = 4;

	/**
	 * 奥马哈房间:
	 */
	public static final int TYPE_OMAHA_ROOM_COMMON = 5;
	public static final int TYPE_OMAHA_ROOM_CLUB = 6;

	/**
	 * 菠萝房间:
	 */
	public static final int TYPE_PINEAPPLE_ROOM_COMMON = 7;
	public static final int TYPE_PINEAPPLE_ROOM_CLUB = 8;

	public static final int MATCH_TYPE_RELATE = 0;
	public static final int MATCH_TYPR_MINE = 1;

	public int antes;
	public int bigBlind;
	public int currentPlayerNumber;
	public int gameStatus;
	public int isStart;
	/**
	 * Default 9, but praseModelList always overwrites it, with 0 when player_count is missing.
	 */
	public int maxPlayerNumber = 9;
	public int resideTime;
	public int groupBet = 0;
	/**
	 * Starts as 100, but praseModelList reads room_type with optInt, so a missing key gives 0,
	 * which is TYPE_ROOM_COMMON.
	 */
	public int roomType = TYPE_ROOM_UNKNOW;
	public int idou = 0;
	public int minRate = -1;
	public int maxRate = -1;
	public int gamePause = -1;
	public int gameCtrl = -1;
	public int smallBlind;
	public boolean insuranceMode = false;
	public String roomId;
	public String roomName;
	public String roomMaster;
	public String clubName;

	/**
	 * SNG房间相关：比赛类型、报名状态
	 */
	public int matchType = 0;
	public int applyStatus = 0;

	//是否是官方俱乐部
	public int official_club = 0;

	/**
	 * Returns null rather than an empty list for a null or empty array. Entries that are not JSON
	 * objects are skipped, so the result can be shorter than the array. Missing keys read as 0 or
	 * an empty string, which replaces the -1 defaults of the rate, pause and control fields.
	 */
	public static List<RoomInfoItem> praseModelList(JSONArray roomArr) {

		if (null == roomArr)
			return null;
		if (roomArr.length() == 0)
			return null;
		List<RoomInfoItem> roomList = new ArrayList<RoomInfoItem>(roomArr.length());

		for (int i = 0; i < roomArr.length(); i++) {
			JSONObject roomObj = roomArr.optJSONObject(i);
			if (roomObj == null) {
				continue;
			}
			RoomInfoItem item = new RoomInfoItem();
			item.roomId = roomObj.optString("id");
			item.smallBlind = roomObj.optInt("small_blind");
			item.bigBlind = roomObj.optInt("big_blind");
			item.currentPlayerNumber = roomObj.optInt("room_people");
			item.gameStatus = roomObj.optInt("game_status");
			item.resideTime = roomObj.optInt("reside_time");
			item.antes = roomObj.optInt("bring_chip");
			item.groupBet = roomObj.optInt("qianzhu");
			item.maxRate = roomObj.optInt("max_rate");
			item.minRate = roomObj.optInt("min_rate");
			item.gameCtrl = roomObj.optInt("control");
			item.gamePause = roomObj.optInt("pause");
			item.idou = roomObj.optInt("idou");
			item.isStart = roomObj.optInt("is_start");
			// Insurance is true only for the value 1; a missing key reads as 0 and gives false.
			item.insuranceMode = roomObj.optInt("insurance", 0) == 1;

			item.roomName = roomObj.optString("room_name");
			item.roomMaster = roomObj.optString("room_master");
			item.roomType = roomObj.optInt("room_type");
			item.clubName = roomObj.optString("club_name");
			item.maxPlayerNumber = roomObj.optInt("player_count");

			item.matchType = roomObj.optInt("match_type");
			item.applyStatus = roomObj.optInt("apply_status");
			item.official_club = roomObj.optInt("official_club");
			roomList.add(item);
		}

		return roomList;
	}
}
