/*
 * Shows a numbered table of blind and ante levels in a list. onCreate sets the layout and close
 * button, then getBlindData picks one of two pairs of string arrays by the "isBlindA" intent
 * extra. It pairs the two arrays by index into BlindModel rows and hands them to BlindAdapter,
 * which recycles row views through BlindViewHolder. Any touch that no view consumes closes the
 * screen.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class MttBlindActivity extends Activity {

    /**
     * Adapter over a fixed list that is built once; the row position doubles as the item id.
     */
    class BlindAdapter extends BaseAdapter
    {
        private LayoutInflater mLayoutInflater;

        private List<BlindModel> mList;
        public BlindAdapter(Context context, List<BlindModel> list)
        {
            this.mList = list;
            this.mLayoutInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no key of their own, so the id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BlindViewHolder holder;
            // A view is inflated only when there is none to recycle; the holder kept in the view's
            // tag lets recycled rows skip the findViewById lookups.
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.listview_blind_item, null);
                holder = new BlindViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (BlindViewHolder) convertView.getTag();
            }
            holder.bindData(mList.get(position));

            //隔行换色
            if(position%2 == 0)
            {
                // The colour is set on both branches because a recycled view keeps the background
                // of the row it last showed; position 0 (row number 1) takes the first colour.
                convertView.setBackgroundColor(Color.parseColor("#464649"));
            }else
            {
                convertView.setBackgroundColor(Color.parseColor("#404043"));
            }
            return convertView;
        }
    }

    class BlindViewHolder
    {
        private TextView mTvNumber;
        private TextView mTvBlind;
        private TextView mTvAnte;
        public BlindViewHolder(View view)
        {
            this.mTvNumber = (TextView)view.findViewById(R.id.tv_number);
            this.mTvBlind = (TextView)view.findViewById(R.id.tv_blind);
            this.mTvAnte = (TextView)view.findViewById(R.id.tv_ante);
        }

        public void bindData(BlindModel item)
        {
            // The int is turned into a String because setText(int) would treat the number as a
            // resource id.
            this.mTvNumber.setText(item.id + "");
            this.mTvBlind.setText(item.blind);
            this.mTvAnte.setText(item.ante);
        }
    }

    /**
     * One table row: id is the 1-based row number, and blind and ante are the raw strings from the
     * resource arrays.
     */
    class BlindModel
    {
        public int id;
        public String blind;
        public String ante;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blind_table);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getBlindData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view handled, so a tap outside the list
        // and button closes the screen.
        finish();
        return super.onTouchEvent(event);
    }

    private void getBlindData()
    {
        // A missing extra defaults to false, which selects the B arrays.
        boolean blindA = getIntent().getBooleanExtra("isBlindA", false);
        int blindArrayId = 0;
        int anteArrayId = 0;
        if (blindA)
        {
            blindArrayId = R.array.blind_a_items;
            anteArrayId = R.array.ante_a_items;
        }
        else
        {
            blindArrayId = R.array.blind_b_items;
            anteArrayId = R.array.ante_b_items;
        }

        String[] strBlinds = getResources().getStringArray(blindArrayId);
        String[] strAntes = getResources().getStringArray(anteArrayId);

        List<BlindModel> mList = new ArrayList<>();
        // The row count comes from the blind array alone, so the ante array must be at least as
        // long or strAntes[i] throws ArrayIndexOutOfBoundsException.
        int count = strBlinds.length;
        for (int i = 0 ; i < count ; i ++)
        {
            BlindModel model = new BlindModel();
            // i = 0 gives row number 1.
            model.id = i + 1;
            model.blind = strBlinds[i];
            model.ante = strAntes[i];
            mList.add(model);

        }

        ListView lvBlinds = (ListView) findViewById(R.id.lv_blind);

        BlindAdapter adapter = new BlindAdapter(MttBlindActivity.this, mList);
        lvBlinds.setAdapter(adapter);

    }
}
