/*
 * Renders one row per player of a game record, showing buy-in, result, hands, remaining chips and
 * avatar. The first row of each run of rows sharing a club also gets a club summary block. getView
 * reads rows from the base class's mListData, which must keep a club's rows next to each other for
 * the club to get a single summary. getClubList regroups the same rows into per-club lists of
 * copies held in mMapData and returns the list for one club.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordListAdapter extends AbstractListAdapter<DetailItem> {

    /**
     * Maps a club name to copies of that club's rows; sortList fills it.
     */
    private Map<String,List<DetailItem>> mMapData=new HashMap<>();
    public RecordListAdapter(Context context) {
        super(context);
    }
    private boolean isManager=false;
    private boolean showListNum=false;
    public void setIsManager(boolean isManager){
    	this.isManager=isManager;
    }
    public void setShowListNum(boolean showListNum){
    	this.showListNum=showListNum;
    }
    /**
     * Returns null when no row carries the given club name.
     */
    public List<DetailItem> getClubList(String clubName){
    	sortList(clubName,mListData);
		return mMapData.get(clubName);
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailItem item = mListData.get(position);
        if (item == null) return null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.record_detail_list_item2, parent, false);
        }
        TextView tv_hands = (TextView) convertView.findViewById(R.id.tv_total_hand);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(item.name);
        TextView bring = (TextView) convertView.findViewById(R.id.bring);
        bring.setText(mContext.getString(R.string.room_detail_bring)+" "+item.bring);
        String win_lose=mContext.getString(R.string.win_lose);
        TextView gameScore = (TextView) convertView.findViewById(R.id.game_score);
        gameScore.setText(win_lose + ":" + item.record);
        tv_hands.setText(mContext.getString(R.string.txt_hand_num)+" "+item.hands);
        if(isManager && !TextUtils.isEmpty(item.clubName) && !item.clubName.equals("null")){
		}

        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_club);
        TextView clubName = (TextView) convertView.findViewById(R.id.tv_club_name);
        TextView clubPl = (TextView) convertView.findViewById(R.id.tv_club_win_lose);
        TextView clubInsurance = (TextView) convertView.findViewById(R.id.tv_club_insurance);
        TextView clubTotalTake = (TextView) convertView.findViewById(R.id.tv_club_total_bring);
        TextView tv_last = (TextView) convertView.findViewById(R.id.tv_last_win_lose);
        TextView tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);
        // Every branch below sets the club block's visibility, so a recycled row never keeps
        // another row's block.
        String club=item.clubName;
        // Rows with no club, or the text "null", show neither the summary block nor the insurance
        // line.
        if(TextUtils.isEmpty(club) || club.equals("null")){
            ll.setVisibility(View.GONE);
            tv_insurance.setVisibility(View.GONE);
        }else{
            tv_insurance.setVisibility(View.VISIBLE);
            tv_insurance.setText(mContext.getString(R.string.insurance)+" "+item.insurance);
            // The block shows only where a club's run begins, at position 0 or where the previous
            // row's club differs; for clubs A, A, B it appears on rows 0 and 2.
            if(position==0){
                ll.setVisibility(View.VISIBLE);
                clubName.setText(item.clubName);
                // A club total starting with a minus sign gets the loss colour and anything else
                // the win colour; clubPl and clubTotalInsurance must be non-null on club rows.
                if(item.clubPl.startsWith("-")) {
                    clubPl.setTextColor(mContext.getResources().getColor(R.color.data_record_score_lose_color));
                }else {
                    clubPl.setTextColor(mContext.getResources().getColor(R.color.data_record_score_win_color));
                }
                clubPl.setText(item.clubPl);
                clubInsurance.setText(item.clubTotalInsurance);
                if(item.clubTotalInsurance.startsWith("-")) {
                    clubInsurance.setTextColor(mContext.getResources().getColor(R.color.data_record_score_lose_color));
                }else {
                    clubInsurance.setTextColor(mContext.getResources().getColor(R.color.data_record_score_win_color));
                }
                clubTotalTake.setText(mContext.getString(R.string.total_bring)+" "+item.clubTotalTake);
            }else if(position>0){
                if(!club.equals(mListData.get(position-1).clubName)){
                    ll.setVisibility(View.VISIBLE);
                    clubName.setText(item.clubName);
                    clubPl.setText(item.clubPl);
                    if(item.clubPl.startsWith("-")) {
                        clubPl.setTextColor(mContext.getResources().getColor(R.color.data_record_score_lose_color));
                    }else {
                        clubPl.setTextColor(mContext.getResources().getColor(R.color.data_record_score_win_color));
                    }
                    clubInsurance.setText(item.clubTotalInsurance);
                    clubInsurance.setText(item.clubTotalInsurance);
                    if(item.clubTotalInsurance.startsWith("-")){
                         clubInsurance.setTextColor(mContext.getResources().getColor(R.color.data_record_score_lose_color));
                    }else {
                        clubInsurance.setTextColor(mContext.getResources().getColor(R.color.data_record_score_win_color));
                    }
                    clubTotalTake.setText(mContext.getString(R.string.total_bring)+" "+item.clubTotalTake);
                }else{
                    ll.setVisibility(View.GONE);
                }
            }
        }

        // Remaining chips are bring plus record, both parsed as integers, so non-numeric text
        // throws NumberFormatException; bring 200 and record -50 show remain:150.
        tv_last.setText(mContext.getString(R.string.remain)+":"+(Integer.parseInt(item.bring)+Integer.parseInt(item.record)));
        int score=Integer.parseInt(item.record);
        // Zero, positive and negative results each get their own colour.
        if(score==0){
            gameScore.setTextColor(mContext.getResources().getColor(R.color.data_record_score_color2));
        }else if(score > 0){
            gameScore.setTextColor(mContext.getResources().getColor(R.color.data_record_score_win_color));
        }else{
            gameScore.setTextColor(mContext.getResources().getColor(R.color.data_record_score_lose_color));
        }
        CircularImageView avatar = (CircularImageView) convertView.findViewById(R.id.avatar);
        String head=item.avatar;
        // Empty heads and the values -1, 1 and 0 use the default avatar. Other heads are read from
        // the disk cache, with the default avatar as fallback when nothing is cached.
        if(TextUtils.isEmpty(head) || head.equals("-1") || head.equals("1") || head.equals("0")){
            avatar.setImageResource(R.drawable.avatar);
        }else{
            Bitmap headBM = HeadImgLoader.getHeadFromDiskCache(head);
            if(headBM != null){
                avatar.setImageBitmap(headBM);
            }else{
                avatar.setImageResource(R.drawable.avatar);
            }
        }
        return convertView;
    }
    /**
     * Clears the requested club's entry, then walks every row that has a club and appends a copy
     * to that club's list, creating the list on first use. Copies are built from name, bring,
     * record and avatar, with hands set afterwards. Rows A:x, B:y, A:z give A the list x, z and B
     * the list y.
     */
    private void sortList(String clubName,List<DetailItem> tracedClubList) {
		if(mMapData.get(clubName) != null){
			mMapData.put(clubName, null);
		}
    	Iterator<DetailItem> it = tracedClubList.iterator();
		while (it.hasNext()) {
			DetailItem detailIte = it.next();
			String tribe = detailIte.clubName;
			if (TextUtils.isEmpty(tribe) || tribe.equals("null")) {
				continue;
			}
			if(mMapData.get(tribe) != null){
				List<DetailItem> tribeList = mMapData.get(tribe);
				DetailItem  detailItem = new DetailItem(detailIte.name,detailIte.bring,detailIte.record,detailIte.avatar);
				detailItem.hands = detailIte.hands;
				tribeList.add(detailItem);
				mMapData.put(tribe, tribeList);
			}else{
				List<DetailItem> tribeList = new ArrayList<DetailItem>();
				DetailItem  detailItem = new DetailItem(detailIte.name,detailIte.bring,detailIte.record,detailIte.avatar);
				detailItem.hands = detailIte.hands;
				tribeList.add(detailItem);
				mMapData.put(tribe, tribeList);
			}
		}
    }
}
