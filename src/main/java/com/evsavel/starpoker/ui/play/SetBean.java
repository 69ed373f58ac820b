/*
 * Serializable holder of game setting values, saved and restored as a whole under a key by
 * SaveSetData.
 */
package com.evsavel.starpoker.ui.play;

import java.io.Serializable;

public class SetBean implements Serializable{
	public int mShortestProgress;
	/**
	 * Under the no-argument constructor these fields keep Java's default of zero, except muck,
	 * which starts at 1.
	 */
	int maxPerson, minPerson, blind, gameLength,
			bringSingleMin, bringSingleMax, bringTotal, ante, vpip,
			bringRequest, insurance, straddle, muck = 1 , ip,gps, jackpot;
    private int shortCard;
	private int mAnte2xSwitch;

	/**
	 * Copies each parameter into the field of the same name. shortCard and mAnte2xSwitch have no
	 * matching parameter and stay zero.
	 */
	public SetBean(int mShortestProgress, int maxPerson, int minPerson,
			int blind, int gameLength, int bringSingleMin, int bringSingleMax,
			int bringTotal, int ante, int vpip, int bringRequest,
			int insurance, int straddle, int muck, int ip,int gps, int jackpot) {
		super();
		this.mShortestProgress = mShortestProgress;
		this.maxPerson = maxPerson;
		this.minPerson = minPerson;
		this.blind = blind;
		this.gameLength = gameLength;
		this.bringSingleMin = bringSingleMin;
		this.bringSingleMax = bringSingleMax;
		this.bringTotal = bringTotal;
		this.ante = ante;
		this.vpip = vpip;
		this.bringRequest = bringRequest;
		this.insurance = insurance;
		this.straddle = straddle;
		this.muck = muck;
		this.ip=ip;
		this.gps=gps;
		this.jackpot = jackpot;
		this.shortCard = shortCard;
		this.mAnte2xSwitch = mAnte2xSwitch;
	}

	/**
	 * Gives muck 1 and every other field zero; SaveSetData returns this when no settings are
	 * stored.
	 */
	public SetBean() {
	}
}
