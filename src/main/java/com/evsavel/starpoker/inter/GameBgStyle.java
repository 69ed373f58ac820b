/*
 * Supplies game-screen resource ids to the dialog style interface. Purple and green get their own
 * backgrounds and any other style falls back to blue; text is white for every style, and the
 * checkbox icon follows the checked flag.
 */
package com.evsavel.starpoker.inter;

import com.evsavel.starpoker.util.DialogUtils;
import com.yswl.ypk.R;

public class GameBgStyle implements IBgStyle {

	int triangleRes = R.mipmap.the_game_blue_site;

	@Override
	public int getResForBgStyle(DialogUtils.BG_STYLE style) {

		int bgColor = 0;
		switch (style) {
			case purple:
				bgColor = R.drawable.bg_game_purple;
				break;
			case green:
				bgColor = R.drawable.bg_game_green;
				break;
			default:
				bgColor = R.drawable.bg_game_blue;
				break;
		}
		return bgColor;
	}

	@Override
	public int getResForTextColorStyle(DialogUtils.BG_STYLE style) {

		return R.color.white;
	}

	@Override
	public int getResForCheckedStyle(boolean checked) {

		return checked ? R.drawable.icon_the_game_check_box_current : R.drawable.icon_the_game_check_box_normal;
	}
}
