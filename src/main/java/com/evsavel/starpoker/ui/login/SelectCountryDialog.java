/*
 * Shows a dialog listing strings with one selected entry, drawn in a highlight colour with a
 * visible check mark. setList chooses the starting selection by exact string match. A row tap
 * moves the selection, redraws the list and passes the tapped string to the registered listener.
 * getCurSelect reads the current choice.
 */
package com.evsavel.starpoker.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yswl.ypk.R;

public class SelectCountryDialog extends Dialog {

    /**
     * Forwarded to the adapter. Every constructor creates the adapter through postConstruct, so
     * this works right after construction.
     */
    public void setOnItemChangedListener(OnItemClicked onItemChangedListener) {
        adapter.setOnItemClicked(onItemChangedListener);
    }
    /**
     * Returns null when nothing is selected or no list was set.
     */
    public String getCurSelect(){
        return adapter.getCurSelString();
    }

    public interface OnItemClicked{
        void onItemClicked(String item);
    }

    /**
     * Holds the string array and the selected index, where -1 means no selection.
     */
    private static class ChoiceAdapter extends BaseAdapter{
        private String[] data;
        private int curSel;
        private OnItemClicked onItemClickedListener;

        void setOnItemClicked(OnItemClicked onItemClicked){
            this.onItemClickedListener = onItemClicked;
        }

        /**
         * The selection is updated and the list redrawn before the listener receives the tapped
         * string.
         */
        private void onItemClick(int pos){
            curSel = pos;
            notifyDataSetChanged();
            if (onItemClickedListener != null){
                onItemClickedListener.onItemClicked(data[pos]);
            }
        }

        public void setList(String[] data, int curSel){
            this.data = data;
            this.curSel = curSel;
            notifyDataSetChanged();
        }
        public String getCurSelString(){
            if (data == null || curSel < 0 || curSel > data.length){
                return null;
            }
            return data[curSel];
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions and a missing array yield null instead of throwing.
            return data == null || data.length <= position ? null : data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        static class ViewHolder{
            TextView textView;
            ImageView checkView;
            ChoiceClickListener clickListener;
        }

        /**
         * Rows are recycled. A reused row's listener gets the new position, so a tap reports the
         * entry now shown rather than the one the row was built for.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.register_country_item, parent, false);
                convertView.setOnClickListener(new ChoiceClickListener(position));
                holder = new ViewHolder();
                holder.checkView = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.textView = (TextView)(convertView.findViewById(R.id.text));
                holder.clickListener = new ChoiceClickListener(position);
                convertView.setOnClickListener(holder.clickListener);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
                holder.clickListener.setPosition(position);
            }

            holder.textView.setText((String)getItem(position));
            holder.textView.setTextColor(parent.getResources().
                    getColor(curSel == position ? R.color.register_country_checked_color :
                            R.color.register_country_unchecked_color));
            holder.checkView.setVisibility(curSel == position ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
        /**
         * The position is mutable so one listener can follow its row through recycling.
         */
        private class ChoiceClickListener implements View.OnClickListener{
            int position;
            ChoiceClickListener(int position){
                setPosition(position);
            }
            void setPosition(int position){
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        }
    }
    private ChoiceAdapter adapter;

    public SelectCountryDialog(Context context) {
        super(context);
        postConstruct();
    }

    public SelectCountryDialog(Context context, int themeResId) {
        super(context, themeResId);
        postConstruct();
    }

    protected SelectCountryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        postConstruct();
    }

    /**
     * The first entry equal to countryCode becomes the selection. With ["86", "1"] and "1", index
     * 1 is checked. A null array or no match gives -1, so nothing is checked.
     */
    public void setList(String[] data, String countryCode){
        if (data != null) {
            for (int i = 0; i < data.length; ++i) {
                if (data[i].equals(countryCode)) {
                    adapter.setList(data, i);
                    return;
                }
            }
        }
        adapter.setList(data, -1);
    }

    private void postConstruct(){
        setContentView(R.layout.register_select_country);
        // 0xffffff has no alpha bits, so the ARGB colour is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
        adapter = new ChoiceAdapter();
        ((ListView)findViewById(R.id.list_view)).setAdapter(adapter);
    }
}
