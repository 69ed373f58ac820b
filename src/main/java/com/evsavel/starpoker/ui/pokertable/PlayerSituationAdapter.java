/*
 * ListView adapter for the table's situation summary, one row per SituationItem. Rows with a
 * negative status use the insurance layout for two summary rows: status -2 is the insurance pool
 * and -1 is the pumping total. All other rows use the player layout. setData swaps in the list,
 * sums all buy-ins into the BuyInCallBack and refreshes the list. The callback has to be set
 * before setData for that total to be reported.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.WebViewDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

import java.util.Locale;
import java.util.Vector;

public class PlayerSituationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<SituationItem> mData;
	private BuyInCallBack mBuyInCallBack;

	private Activity activity;

	/**
	 * Controls whether player rows show the hands column; it takes effect on the next getView.
	 */
	private boolean isListItemHandsShow;

	public PlayerSituationAdapter(LayoutInflater layoutInflater, Activity activitys) {
		mInflater = layoutInflater;
		activity = activitys;
	}

	public interface BuyInCallBack {
		void updateBuyIn(long buyIn);
	}

	public void setBuyInCallBack(BuyInCallBack buyInCallBack) {
		this.mBuyInCallBack = buyInCallBack;
	}

	public void setListItemHandsShow(boolean isListItemHandsShow) {
		this.isListItemHandsShow = isListItemHandsShow;
	}

	/**
	 * A null argument is ignored, so the previous list stays in place.
	 */
	public void setData(Vector<SituationItem> vData) {
		if (vData != null) {
			mData = vData;
			updateTotalBuyIn();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Reports zero rows until setData has supplied a list.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A negative status marks a summary row, which gets type 1; every non-negative status is a
		// player row of type 0.
		if (mData != null && mData.get(position).getStatus() < 0) {
			return 1;
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions return null here, unlike getView, which indexes the list
		// directly.
		if (mData != null && position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Needs mData to be non-null, which holds only after a non-null setData. An empty list skips
	 * the callback, so the last reported total stays in place. The sum is a long: buy-ins of 200,
	 * 400 and -2 give 598, and the summary rows are included too.
	 */
	public void updateTotalBuyIn() {
		if (mData.size() > 0) {
			long buyIn = 0;
			for (SituationItem item : mData) {
				buyIn += item.getBuyIn();
			}
			if (mBuyInCallBack != null) {
				mBuyInCallBack.updateBuyIn(buyIn);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so a row never
		// carries views or listeners over from another layout type.
		SituationItem item = mData.get(position);
		if (item == null) {
			return null;
		}
		int type = getItemViewType(position);

		if (type == 1) {
			convertView = mInflater.inflate(R.layout.insurance_item, parent, false);
		} else {
			convertView = mInflater.inflate(R.layout.player_item, parent, false);
		}

		TextView playName = (TextView) convertView.findViewById(R.id.player_nike_name);
		TextView playWinLose = (TextView) convertView.findViewById(R.id.player_win_lose);

		// A zero result shows a bare "0". Otherwise the sign is always shown, so 150 becomes
		// "+150" and -80 becomes "-80". Locale.US keeps the digits ASCII.
		playWinLose.setText(item.getWinLose() == 0 ? "0" : String.format(Locale.US, "%+d", item.getWinLose()));

		if (type == 1) {
			// Only the -2 row is clickable, and a click opens the insurance page in a
			// WebViewDialog. The -1 row hides the help icon instead. Any other negative status
			// gets neither label.
			if (item.getStatus() == -2) {
				((View) playWinLose.getParent()).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						new WebViewDialog(activity, Constants.INSURANCE_PAGE, -1).show();

					}
				});

				playName.setText(R.string.insurance_pool);
			} else if (item.getStatus() == -1) {
				convertView.findViewById(R.id.insurance_help).setVisibility(View.GONE);
				playName.setText(R.string.pumping_total);
			}
		} else {
			// The hands column is shown or hidden according to isListItemHandsShow. The setText
			// that follows assumes player_item always contains this view.
			if (convertView.findViewById(R.id.player_hands) != null) {
				if (isListItemHandsShow) {
					convertView.findViewById(R.id.player_hands).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.player_hands).setVisibility(View.GONE);
				}
			}

			TextView playerHands = (TextView) convertView.findViewById(R.id.player_hands);
			playerHands.setText(item.getCurrentHand() + "");

			playName.setText(item.getNickName());
			TextView playBuyIn = (TextView) convertView.findViewById(R.id.player_buy_in);
			playBuyIn.setText(item.getBuyIn() + "");

			View myPlayerArrow = convertView.findViewById(R.id.arrow);
			// The arrow marks the current user's own row by comparing player ids.
			if (item.getPlayerId() == Data.getUserId()) {
				myPlayerArrow.setVisibility(View.VISIBLE);

			} else {
				myPlayerArrow.setVisibility(View.INVISIBLE);
			}
			// Only status 0 uses the normal colours; any other non-negative status draws the name,
			// buy-in and score in the disabled colours.
			if (item.getStatus() == 0) {
				playName.setTextColor(activity.getResources().getColor(R.color.table_situation_color_normal));
				playBuyIn.setTextColor(activity.getResources().getColor(R.color.table_situation_color_normal));
				playWinLose.setTextColor(activity.getResources().getColor(R.color.table_situation_score_color_normal));
			} else {
				playName.setTextColor(activity.getResources().getColor(R.color.table_situation_color_disable));
				playBuyIn.setTextColor(activity.getResources().getColor(R.color.table_situation_color_disable));
				playWinLose.setTextColor(activity.getResources().getColor(R.color.table_situation_score_color_disable));
			}
			playName.setSelected(true);
		}

		return convertView;
	}

}
