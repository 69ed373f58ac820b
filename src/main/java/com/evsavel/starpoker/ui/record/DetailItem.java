/*
 * Serializable row model for record lists, holding display strings for the name, chips brought in,
 * record value and avatar, plus optional per-club totals. Its natural order puts entries with a
 * zero bring last and otherwise sorts by record, highest first.
 */
package com.evsavel.starpoker.ui.record;

import java.io.Serializable;

public class DetailItem implements Serializable, Comparable<DetailItem> {

	String name; //资料名称，比如 战绩详情中的游戏名
	String bring; // 带入筹码量（softChip） 总带入有
	String record; // 记录值，软筹码或者次数或者盈利 总带入无
	String avatar; // 游戏的头像
	
	String insurance;//保险额（单局）
	String hands;//手数
	
	String clubName; //俱乐部名
	String clubPl;//俱乐部总盈利
	String clubTotalTake;//俱乐部 总带入
	String clubTotalInsurance;//俱乐部总保险额（返还）
	
	
	DetailItem(String name, String bring, String record, String avatar, String clubName) {
		this.name = name;
		this.bring = bring;
		this.record = record;
		this.avatar = avatar;
		this.clubName = clubName;
	}
	
	DetailItem(String name, String bring, String record, String avatar) {
		this.name = name;
		this.bring = bring;
		this.record = record;
		this.avatar = avatar;
	}

	/**
	 * Both bring values, and the record values when used, must be integer strings, or parseInt
	 * throws. For example, bring "0" against "500" returns 500, so the zero entry sorts after the
	 * other. Records "30" against "80" return 50, placing the 80 entry first.
	 */
	@Override
	public int compareTo(DetailItem another) {
		int bringMe = Integer.parseInt(this.bring);
		int bringAnother = Integer.parseInt(another.bring);
		if(bringMe * bringAnother == 0)//有一方带入为0
			return bringAnother - bringMe;
		return Integer.parseInt(another.record) - Integer.parseInt(this.record);
	}

}
