/*
 * Keeps one process-wide, one-shot refresh flag for each room list kind: common, MTT and SNG. A
 * set method raises a flag, and the matching check method returns it and clears it. After one set,
 * only the first check reports true; later checks report false until the flag is set again.
 */
package com.evsavel.starpoker.ui.play;

public class RoomListManager {
	private static boolean needRefreshCommonRoomList = false;
	private static boolean needRefreshMttRoomList = false;
	private static boolean needRefreshSngRoomList = false;
	public static void setCommonRoomlistRefreshAndReset() {
		needRefreshCommonRoomList = true;
	}
	public static void setMttRoomlistRefreshAndReset() {
		needRefreshMttRoomList = true;
	}
	public static void setSngRoomlistRefreshAndReset() {
		needRefreshSngRoomList = true;
	}

	public static boolean needRefreshCommonRoomListAndReset() {
		boolean b = needRefreshCommonRoomList;
		needRefreshCommonRoomList = false;
		return b;
	}
	public static boolean needRefreshMttRoomListAndReset() {
		boolean b = needRefreshMttRoomList;
		needRefreshMttRoomList = false;
		return b;
	}
	public static boolean needRefreshSngRoomListAndReset() {
		boolean b = needRefreshSngRoomList;
		needRefreshSngRoomList = false;
		return b;
	}
}
