/*
 * Holds one chat row: public fields for the IM library's message id, time, send state, voice
 * message and playback flag, plus getter and setter pairs for icon, name, date, text, type and
 * direction.
 */
package com.evsavel.starpoker.ui.play;

import android.graphics.Bitmap;

import io.rong.imlib.model.Message;

/**
 * One row of the room chat: sender, time, text or voice, and its send state.
 */
public class ChatMsgEntity {
	public int messageId;
	public long timeStamp;
	public Message.SentStatus status;
	public Message voice;
	/**
	 * Only stored here; nothing in this class changes it.
	 */
	public boolean isPlaying;

	private Bitmap icon;
	private String name;
	private String date;
	private String message;
	private int type; // 0 = 系统消息, 1 = 文字, 2 = 语音
	/**
	 * False by default, which is the state of a new entity until setReceived is called.
	 */
	private boolean received;

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}
}
