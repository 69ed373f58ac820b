/*
 * Grid adapter with one cell per emoji from IMGameEmojiConfiguration. Tapping a cell sends that
 * emoji's value through one of two control layers. The constructor used decides which layer is
 * set, and mRoomType must match it: 1 uses the pineapple layer and any other value uses the poker
 * table layer.
 */
package com.evsavel.starpoker.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evsavel.starpoker.ui.pineapple.PineappleControlLayer;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.yswl.ypk.R;

public class IMGameEmojiGridViewAdapter extends BaseAdapter {
	private ControlLayer controlLayer;
    private PineappleControlLayer paControlLayer;
    /**
     * 1 selects paControlLayer; the one-argument constructor leaves it 0, so controlLayer is used.
     */
    private int mRoomType;

    public IMGameEmojiGridViewAdapter(ControlLayer controlLayer, int roomId)
    {
        this.controlLayer = controlLayer;
        this.mRoomType = roomId;
    }

    public IMGameEmojiGridViewAdapter(PineappleControlLayer paControlLayer, int type) {
        this.paControlLayer = paControlLayer;
        this.mRoomType = type;
    }
    public IMGameEmojiGridViewAdapter(ControlLayer controlLayer) {
        this.controlLayer = controlLayer;
    }

    @Override
	public int getCount() {
        return IMGameEmojiConfiguration.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Cells are built straight from the position, so no item object is needed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated from whichever layer the constructor supplied, so that layer
            // must be non-null.
            if (mRoomType == 1) {
                convertView = LayoutInflater.from(paControlLayer.getActivity()).inflate(R.layout.im_emoji_item, null);
            } else {
                convertView = LayoutInflater.from(controlLayer.getActivity()).inflate(R.layout.im_emoji_item, null);
            }
			holder.content = (ImageView) convertView.findViewById(R.id.im_emoji_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is looked up as a value, which works because the values equal their
		// indexes; an unmatched value gives -1.
		holder.content.setImageResource(IMGameEmojiConfiguration.getEmojiResourceId(position));
		// The listener is set again on every bind, so a recycled cell sends the emoji for its
		// current position.
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                if(mRoomType==1){
                    paControlLayer.sendEmojiMessage(IMGameEmojiConfiguration.getEmojiValueByIndex(position));
                }else {
                    controlLayer.sendEmojiMessage(IMGameEmojiConfiguration.getEmojiValueByIndex(position));
                }

            }
		});

        return convertView;
	}

	public final class ViewHolder{
		public ImageView content;
	}
}
