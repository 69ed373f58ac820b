/*
 * Grid adapter for one emoji page: it shows each emoji of its page from IMEmojiConfiguration,
 * followed by one trailing remove cell, and forwards taps to an EmojiListener. Each cell's click
 * listener is rebuilt on every getView call, so a recycled view reports the position it currently
 * shows.
 */
package com.bd.mobogame.im.ui.chat.emoj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bd.mobogame.im.R;

public class IMEmojiPageAdapter extends BaseAdapter {
	
	/**
	 * Callbacks fired from cell taps; the adapter skips them when no listener was supplied.
	 */
	public interface EmojiListener{
		/**
		 * 表情选择事件
		 * @param index 表情index
		 * @param page 表情page
		 * @param resourceId 表情资源ID
		 * @param text 表情文本
		 */
		void onEmojiChoosed(int index, int page, int resourceId, String text);
		void onEmojiRemoveClicked();
	}

	/**
	 * The page this adapter shows, passed to every IMEmojiConfiguration lookup.
	 */
	private int pageIndex = 0;
	private Context context;
	private EmojiListener mEmojiListener;

	public IMEmojiPageAdapter(Context context, int pageIndex,
							  EmojiListener emojiListener) {
		this.context = context;
		this.pageIndex = pageIndex;
		mEmojiListener = emojiListener;
	}

	@Override
	public int getCount() {
		int count = IMEmojiConfiguration.ForGroupPendingActivity.getCount(pageIndex);
		// Adds one slot for the remove button, so an invalid page (count 0) shows only that
		// button.
		return count+1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates once and caches the ImageView in the view's tag, so recycled views reuse the
		// holder instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.im_emoji_item, parent, false);
			holder.content = (ImageView) convertView
					.findViewById(R.id.im_emoji_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// the last cell is the remove button
		if (position == getCount() - 1) {
			holder.content.setImageResource(R.drawable.im_emoji_remove);
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mEmojiListener != null) {
						mEmojiListener.onEmojiRemoveClicked();
					}
				}
			});
		}else {
			// The position here is below the page's emoji count, so the lookup returns a drawable
			// from the table.
			holder.content.setImageResource(IMEmojiConfiguration.ForGroupPendingActivity.getResourceId(pageIndex, position));
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mEmojiListener != null) {
						mEmojiListener.onEmojiChoosed(
								position,
								pageIndex,
								IMEmojiConfiguration.ForGroupPendingActivity.getResourceId(pageIndex, position),
								IMEmojiConfiguration.ForGroupPendingActivity.getText(pageIndex, position)
								);
					}
				}
			});
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView content;
	}

}
