/*
 * Holds the data for one watcher in the grid. Only the head picture can change after construction;
 * SituationFragment.updateWatcherHeadPic replaces it when a picture arrives for that player id.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Bitmap;

public class WatcherItem {
	private int playerId;
	private String nickName;
	private Bitmap headPic;
	/**
	 * Passed to the record dialog's setSex when the watcher is tapped.
	 */
	private byte sex;
	
	public WatcherItem(int playerId,String nickName,Bitmap headPic, byte sex){
		this.playerId = playerId;
		this.nickName = nickName;
		this.headPic = headPic;
		this.sex=sex;
	}

	public String getNickName() {
		return nickName;
	}
	
	public int getPlayerId() {
		return playerId;
	}
	
	public Bitmap getHeadPic() {
		return headPic;
	}
	public void setHeadPic(Bitmap headPic){
		this.headPic = headPic;
	}
	public byte getSex(){
		return sex;
	}
	
}
