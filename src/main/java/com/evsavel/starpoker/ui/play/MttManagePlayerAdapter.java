/*
 * Shows an MTT player list, one row per player, with an avatar and a nickname. The row count comes
 * from the player data's getSize. Each row reads the head id and the nickname at the same position
 * from the data's two parallel lists, so both lists must hold at least getSize entries. Rows are
 * recycled through a view holder stored as each row's tag.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestMttManagePlayer;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

public class MttManagePlayerAdapter extends BaseAdapter {
	private static final String TAG = "MttManagePlayerAdapter";
	private LayoutInflater mInflater;
	private HttpRequestMttManagePlayer.mttManagePlayerData playerData;

	public MttManagePlayerAdapter(Context context,HttpRequestMttManagePlayer.mttManagePlayerData playerData) {
		mInflater = LayoutInflater.from(context);
		this.playerData = playerData;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getCount() {
		return playerData.getSize();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerViewHolder holder;
		// A row is inflated only when no recycled view is offered, and its holder is kept in the
		// tag. Reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mtt_manage_player_list_item, null);
			holder = new PlayerViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlayerViewHolder) convertView.getTag();
		}
		updateItemView(holder, convertView, playerData.headId.get(position), playerData.nickName.get(position));
		return convertView;
	}

	private View updateItemView(PlayerViewHolder holder, View view, String headId, String nickName) {

		// A cached avatar is tried only for a head id that is non-null, non-empty and not "-1",
		// "0" or "1". Those values and any disk-cache miss all show the default avatar. For
		// example, "1" shows the default without touching the cache.
		if(headId != null && !headId.isEmpty() && !headId.equals("-1") && !headId.equals("0") && !headId.equals("1")){
			Bitmap bmp = HeadImgLoader.getHeadFromDiskCache(headId);
			if(bmp != null) {
				holder.headId.setImageBitmap(bmp);
			} else {
				// 缓存中没有头像时显示默认头像
				holder.headId.setImageResource(R.drawable.avatar);
			}
		}else{
			holder.headId.setImageResource(R.drawable.avatar);
		}

		holder.nickName.setText(nickName);

		return view;
	}

	/**
	 * Holds the avatar and nickname views, found once for each inflated row.
	 */
	public static class PlayerViewHolder {
		ImageView headId;
		TextView nickName;

		public PlayerViewHolder(View view) {
			headId = (ImageView) view.findViewById(R.id.mtt_manage_player_head_pic);
			nickName = (TextView) view.findViewById(R.id.mtt_manage_player_nickname);
		}
	}
}
