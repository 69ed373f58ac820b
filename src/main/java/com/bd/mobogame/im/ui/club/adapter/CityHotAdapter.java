/*
 * Adapter for the hot city list: setData swaps in a new list and refreshes the view, and getView
 * shows each city's Chinese name when the default locale language is zh, otherwise its English
 * name.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.club.HotBean;

import java.util.List;
import java.util.Locale;

public class CityHotAdapter extends BaseAdapter {
    private List<HotBean> mData = null;
    /**
     * Read once when the adapter is created, so a later locale change does not reach existing
     * adapters.
     */
    String language = Locale.getDefault().getLanguage();
    public void setData(List<HotBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.city_hot_item, parent, false);
        }
        String strNmae;
        if(language.equalsIgnoreCase("zh")){
            strNmae = mData.get(pos).getCityName();
        }else {
            strNmae = mData.get(pos).getCityNameEn();
        }
        TextView txtName = (TextView)view.findViewById(R.id.tv_hot_club_name);
        txtName.setText(strNmae);
        return view;
    }
}
