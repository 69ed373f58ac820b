/*
 * Saves a SetBean under a key through AppUtils object storage and loads it back.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;

import com.evsavel.starpoker.util.AppUtils;

public class SaveSetData {

	/**
	 *
	 * @param context    上下文
	 * @param mClubId     保存用的键
	 * @param setBean     保存的对象
     */
	public void onSaveSetDate(Context context , String mClubId, SetBean setBean){
		AppUtils.saveObjectData(context,mClubId, setBean);
	}

	public SetBean getSetDate(Context context ,String mClubId){
		SetBean setBean = new SetBean();
		// When nothing is stored for the key, the result is a new SetBean with its default fields.
		// The stored object is read twice, once for the test and once for the cast.
		if(AppUtils.getObjectData(context,mClubId) != null){
			setBean = (SetBean) AppUtils.getObjectData(context,mClubId);
		}
		return setBean;
	}
}
