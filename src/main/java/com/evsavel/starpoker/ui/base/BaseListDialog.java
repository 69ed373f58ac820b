/*
 * Dialog that shows a vertical RecyclerView list whose row layout and binding come from the
 * subclass. The constructor builds the list with an empty adapter; setList later fills it, and
 * setItemClickListener forwards clicks to that adapter. A nested ChoiceAdapter for ListView
 * renders a string array as a single-choice list with a highlighted row and a check mark. It
 * reports the picked string to a SelectCountryDialog.OnItemClicked listener.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.ui.login.SelectCountryDialog;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDialog<T> extends Dialog {

    private Context mContext;
    /**
     * Created in the constructor, so it is non-null for any instance; setList and
     * setItemClickListener rely on that.
     */
    private BaseRecyclerAdapter<T> adapter;

    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public BaseListDialog(Context context) {
        super(context);
        mContext = context;
        // getItemLayoutRes is called from here, inside the superclass constructor and before
        // subclass field initializers run, so it must not depend on subclass instance fields.
        postConstruct();
    }

    public void setList(List<T> list) {
        // Replacing the content is delegated to the adapter's addAllAndClear.
        adapter.addAllAndClear(list);
    }

    private void postConstruct() {
        setContentView(R.layout.dialog_base_list);
        RecyclerView rv_list_content = findViewById(R.id.rv_list_content);
        // Color.TRANSPARENT is 0, so the OR gives 0x00FFFFFF: white with zero alpha, a fully
        // transparent window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT | 0x00FFFFFF));
        rv_list_content.setLayoutManager(new LinearLayoutManager(mContext));
        List<T> list = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<T>(mContext, list, getItemLayoutRes()) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, T item) {
                // Binding is forwarded to the subclass each time a row is bound, with that row's
                // position and item.
                convertItem(holder, position, item);
            }
        };
        rv_list_content.setAdapter(adapter);
    }

    protected abstract int getItemLayoutRes();

    protected abstract void convertItem(MyRecyclerViewHolder holder, int position, T item);

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    private static class ChoiceAdapter extends BaseAdapter {

        /**
         * Receives the string of the chosen row; when it is null, clicks only move the selection.
         */
        private SelectCountryDialog.OnItemClicked onItemClickedListener;

        void setOnItemClicked(SelectCountryDialog.OnItemClicked onItemClicked) {
            this.onItemClickedListener = onItemClicked;
        }


        /**
         * One listener lives in each row's holder, and its position is updated on reuse so a click
         * reports the row currently shown.
         */
        private class ChoiceClickListener implements View.OnClickListener {
            int position;

            ChoiceClickListener(int position) {
                setPosition(position);
            }

            void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                onItemClick(position);
            }
        }

        private void onItemClick(int position) {
            // The selection moves and the list is redrawn before the listener runs, so the new
            // highlight appears even if the listener does nothing.
            curSel = position;
            notifyDataSetChanged();
            if (onItemClickedListener != null) {
                onItemClickedListener.onItemClicked(data[position]);
            }
        }

        private String[] data;
        /**
         * Index into data; any value outside 0..length-1 leaves no row highlighted and makes
         * getCurSelString return null.
         */
        private int curSel;

        static class ViewHolder {
            TextView textView;
            ImageView checkView;
            ChoiceClickListener clickListener;
        }

        public void setList(String[] data, int curSel) {
            this.data = data;
            this.curSel = curSel;
            notifyDataSetChanged();
        }

        public String getCurSelString() {
            // Returns null for a missing array or an out-of-range selection instead of throwing.
            if (data != null && curSel >= 0 && curSel < data.length) {
                return data[curSel];
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public Object getItem(int i) {
            // An index past the end returns null instead of throwing.
            if (data != null && data.length > i) {
                return data[i];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.register_country_item, viewGroup,
                        false);
                view.setOnClickListener(new ChoiceClickListener(i));

                holder = new ViewHolder();
                holder.checkView = view.findViewById(R.id.checkBox);
                holder.textView = view.findViewById(R.id.text);
                holder.clickListener = new ChoiceClickListener(i);

                view.setOnClickListener(holder.clickListener);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                // A recycled row gets the new position, so its click reports the right item.
                holder.clickListener.setPosition(i);
            }

            String item = (String) getItem(i);
            holder.textView.setText(item);
            // The selected row gets the checked text color and all others the unchecked one; for
            // example, with curSel 2 only row 2 is colored as checked.
            holder.textView.setTextColor(viewGroup.getResources().getColor(
                    curSel == i ? R.color.register_country_checked_color
                            : R.color.register_country_unchecked_color));

            // INVISIBLE rather than GONE keeps the check mark's space, so a row's layout is the
            // same whether it is selected or not.
            holder.checkView.setVisibility(curSel == i ? View.VISIBLE : View.INVISIBLE);

            return view;
        }

    }
}
