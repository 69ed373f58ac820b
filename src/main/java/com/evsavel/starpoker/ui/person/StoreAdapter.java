/*
 * Binds the store rows: each map in the list passed by StoreActivity supplies price, name and
 * description, and each row also gets a background colour picked by position and an icon from the
 * passed image array. Views are reused through a ViewHolder kept in the row's tag, so findViewById
 * runs only when a row is first inflated. The list is held by reference, never copied.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> groupData;
    private StoreActivity activity;
    private int[] mAlcohols;
    private Context mContext;

    public StoreAdapter(StoreActivity activity, ArrayList<HashMap<String, Object>> groupData, int[] alcohols,
            Context context) {
        this.groupData = groupData;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.mAlcohols = alcohols;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return groupData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the description text, not the row map.
        return groupData.get(position).get("desc").toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its holder in the tag; only new rows are inflated and looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.store_list, null);
            holder.jewelText = (TextView) convertView.findViewById(R.id.jewel_text);
            holder.chipText1 = (TextView) convertView.findViewById(R.id.text_dec1);
            holder.chipText2 = (TextView) convertView.findViewById(R.id.text_dec2);
            holder.chipIv = (ImageView) convertView.findViewById(R.id.icon);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.bg);
            convertView.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }

        // Rows 0 to 3 each get their own colour and every later row shares green_black; each
        // branch sets a colour, so a recycled row never keeps another row's colour.
        switch (position) {
            case 0 :
                holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.store_perfume_bg));
                break;
            case 1 :
                holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.store_cigar_bg));
                break;
            case 2 :
                holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.store_bubbly_bg));
                break;
            case 3 :
                holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.trans_black_44));
                break;
            default :

                holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.green_black));
                break;
        }

        // Every row map must contain price, name and desc, since toString is called on each value.
        holder.jewelText.setText(groupData.get(position).get("price").toString());
        holder.chipText1.setText(groupData.get(position).get("name").toString());
        holder.chipText2.setText(groupData.get(position).get("desc").toString());

        // The modulo wraps the icons: with six images, row 7 uses index 1.
        holder.chipIv.setImageResource(mAlcohols[position % mAlcohols.length]);

        return convertView;
    }

    public final class ViewHolder {
        public TextView jewelText;
        public TextView chipText1;
        public TextView chipText2;
        public ImageView chipIv;
        public LinearLayout llBg;
    }

}
