/*
 * Builds the rows of a club fund history list, caching a ViewHolder in each view. Each
 * ClubFundHistoryModel's type picks the label and the sign of its amount. The operator name goes
 * into a format string, and the timestamp in seconds is shown as month, day, hour and minute. All
 * labels are read from the application context stored at construction.
 */
package com.bd.mobogame.im.ui.club.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMArrayListBaseAdapter;
import com.bd.mobogame.im.ui.club.model.ClubFundHistoryModel;
import com.bd.mobogame.im.utils.BaseFucUtil;

/**
 * 俱乐部转账申请列表适配器
 * <p/>
 */
public class ClubFundListAdapter extends IMArrayListBaseAdapter<ClubFundHistoryModel> {

    /**
     * Named fund record codes available to callers; getView compares model.type against plain
     * numbers, and types 7 to 10 have no name here.
     */
    public static final int REJECT_FUND_APPLY = 0;
    public static final int PENDING_FUND_APPLY = 1;
    public static final int ACCEPT_FUND_APPLY = 2;
    public static final int GIVEN_FUND = 3;
    public static final int CHARGE_HISTORY = 4;
    public static final int PUMPING_FUND = 5;
    public static final int RECYCLE_FUND = 6;
    private Context mContext;

    public ClubFundListAdapter(Context context) {
        super(context);
        // getView reads all of its labels through this application context rather than the context
        // passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ClubFundHistoryModel mClubFundHistoryModel = mList.get(pos);
        // A null entry produces no row view.
        if (null == mClubFundHistoryModel) {
            return null;
        }
        ViewHolder viewHolder = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.club_fund_item, null);
            viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView) v.findViewById(R.id.txt_name);
            viewHolder.txtOpterator = (TextView) v.findViewById(R.id.txt_operator);
            viewHolder.txtOptTime = (TextView) v.findViewById(R.id.txt_opt_time);
            viewHolder.txtAmount = (TextView) v.findViewById(R.id.txt_fund_amount);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }


        // Types 2 and 3 put the name into the agree label and show a minus sign; an amount of 500
        // reads "-500".
        if (mClubFundHistoryModel.type == 2 || mClubFundHistoryModel.type == 3) {
            viewHolder.txtName.setText(mContext.getString(R.string.label_recharge_operator_agree, mClubFundHistoryModel.name));
            viewHolder.txtAmount.setText("-" + mClubFundHistoryModel.amount);
        } else if (mClubFundHistoryModel.type == 4) {
            viewHolder.txtName.setText(mContext.getString(R.string.label_recharge_record));
            viewHolder.txtAmount.setText("+" + mClubFundHistoryModel.amount);
        } else if (mClubFundHistoryModel.type == 5) {
            viewHolder.txtName.setText(mContext.getString(R.string.club_fund_pumping));
            viewHolder.txtAmount.setText("+" + mClubFundHistoryModel.amount);
        } else if (mClubFundHistoryModel.type == 6) {
            viewHolder.txtName.setText(mContext.getString(R.string.label_recharge_operator_recycle, mClubFundHistoryModel.name));
            viewHolder.txtAmount.setText("+" + mClubFundHistoryModel.amount);
        } else if(mClubFundHistoryModel.type == 7){
            viewHolder.txtName.setText(mContext.getString(R.string.club)+mContext.getString(R.string.jackpot_add_money));
            viewHolder.txtAmount.setText("-" + mClubFundHistoryModel.amount);
        }else if(mClubFundHistoryModel.type == 8){
            viewHolder.txtName.setText(mContext.getString(R.string.label_club_tribe)+mContext.getString(R.string.jackpot_add_money));
            viewHolder.txtAmount.setText("-" + mClubFundHistoryModel.amount);
        }else if(mClubFundHistoryModel.type == 9){
            viewHolder.txtName.setText(mContext.getString(R.string.club)+mContext.getString(R.string.fund_withdraw));
            viewHolder.txtAmount.setText("+" + mClubFundHistoryModel.amount);
        }else if(mClubFundHistoryModel.type == 10){
            viewHolder.txtName.setText(mContext.getString(R.string.label_club_tribe)+mContext.getString(R.string.fund_withdraw));
            viewHolder.txtAmount.setText("+" + mClubFundHistoryModel.amount);
        }else {
            viewHolder.txtName.setText(mContext.getString(R.string.jackpot_add_money));
            viewHolder.txtAmount.setText("" + mClubFundHistoryModel.amount);
        }

        //操作时间
        String strOptTime = BaseFucUtil.dateFormat(Long.valueOf(mClubFundHistoryModel.time) * 1000, "MM-dd HH:mm");
        // The operator name is substituted into a format string resource.
        viewHolder.txtOpterator.setText(mContext.getString(R.string.label_recharge_operator, mClubFundHistoryModel.operator));
        // strOptTime comes from the seconds value turned into a long and multiplied by 1000, so 90
        // becomes 90000 ms, then formatted without year or seconds.
        viewHolder.txtOptTime.setText(strOptTime);
        return v;
    }

    /**
     * Caches the four TextViews so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView txtName;
        public TextView txtOpterator;
        public TextView txtOptTime;
        public TextView txtAmount;
    }
}
