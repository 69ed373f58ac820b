/*
 * Renders area choices, each with a hot label and, for some rows, a forward arrow drawn to the
 * right of the text. The area id and level passed to the constructor, together with each row's
 * special-province flag, decide which rows get the arrow.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.club.ChooseClubAreaActivity;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;

public class ClubAreaListAdapter extends IMArrayListBaseAdapter<ClubAreaDBHelper.AreaModel>
{

	private int mAreaId = -1;
	private int mLevel = -1;
	private boolean mIsForeignCountry;

	public ClubAreaListAdapter(Context context, int areaId, int level)
	{
		super(context);
		this.mAreaId = areaId;
		this.mLevel = level;
		// True only at level 0 for a chosen area other than China; level 0 with areaId -1, for
		// example, is not treated as foreign.
		this.mIsForeignCountry = mLevel == 0 && mAreaId != -1 && mAreaId != ChooseClubAreaActivity.CHINA_AREA_ID;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		ClubAreaDBHelper.AreaModel model = mList.get(pos);
		if (null == model)
		{
			// A null entry yields no view.
			return null;
		}

		if (view == null)
		{
			view = mInflater.inflate(R.layout.club_area_list_item, null);
		}

		TextView txtArea = (TextView) view.findViewById(R.id.tv_area);
		View viewHot = view.findViewById(R.id.iv_hot_label);
		txtArea.setText(model.name);
		if (model.isHot)
		{
			viewHot.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHot.setVisibility(View.GONE);
		}

		// The arrow is drawn unless the list is foreign, the row is a special province, or the
		// level is 2.
		if (!mIsForeignCountry && !model.isSpecialProvince && mLevel != 2)
		{
			int resId = R.drawable.selector_forward_btn;
			Drawable drawable = mContext.getResources().getDrawable(resId);
			if (drawable != null)
			{
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txtArea.setCompoundDrawables(null, null, drawable, null);
			}
		}
		else
		{
			// Clears any arrow left on a recycled row.
			txtArea.setCompoundDrawables(null, null, null, null);
		}

		return view;
	}

}
