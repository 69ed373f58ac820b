/*
 * Fills each row of a list with one player's result from the last hand: avatar, name, hand type,
 * income, insurance income, hole cards, up to five board cards and the actions from four betting
 * rounds. setData hands an array of LastCardInfoItem to the adapter, and getView binds one item
 * onto a row view that is reused through ItemViewHolder. The game type is fixed in the constructor
 * and picks both the row layout and how the best-hand indexes map onto card views. Cards that are
 * part of the best hand are drawn normally; every other card is tinted gray.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LastCardAdapter extends BaseAdapter{

	private static final String TAG = "LastCardAdapter";
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; null until setData is called, so getCount reports 0 before
	 * then.
	 */
	private LastCardInfoItem [] lastCardData;
	/**
	 * These codes are compared with the low 7 bits of an operation byte in getString; bit 7 marks
	 * a later fold.
	 */
	private static final int FOLD = 0;
	private static final int CHECK = 1;
	private static final int FOLLOW = 2;
	private static final int RAISE = 3;
	private static final int ALLIN = 4;
	/**
	 * A value of 1 chooses the Omaha layout with four hole cards and the 9-slot index mapping; any
	 * other value uses the 2-hole-card layout and the 7-slot mapping.
	 */
	private int mGameType;
	
	public LastCardAdapter(LayoutInflater inflater, int gameType){
		this.mInflater = inflater;
		this.mGameType = gameType;
	}
	
	/**
	 * notifyDataSetChanged makes the list ask getCount and getView again, so new data shows up
	 * without building a new adapter.
	 */
	public void setData(LastCardInfoItem [] data){
		lastCardData = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(lastCardData != null){
			return lastCardData.length;
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null for out-of-range positions instead of throwing, unlike getView, which
		// indexes the array directly.
		if(lastCardData != null && position >= 0 && position < lastCardData.length){
			return lastCardData[position];
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LastCardInfoItem item = lastCardData[position];
		if (item == null) {
			return null;
		}
		
		ItemViewHolder vh = null;
		
		// Only one layout is used per adapter because mGameType cannot change, so any recycled
		// view already has the right set of child views.
		if(convertView == null){
			// 1 = Omaha
			if (mGameType == 1) {
				convertView = mInflater.inflate(R.layout.omaha_last_card_item, parent, false);
			}else {
				convertView = mInflater.inflate(R.layout.last_card_item, parent, false);
			}
			vh = new ItemViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ItemViewHolder)convertView.getTag();
		}
		
		String url = item.getHeadPic();
		// Empty, null and these few fixed strings are all treated as "no picture", and the row
		// shows the bundled avatar instead of starting a load.
		if (url == null
			|| url.isEmpty()
			|| url.equals("-1")
			|| url.equals("0")
			|| url.equals("1")) {
			//默认头像
			HeadImgLoader.clearImageViewDownloadAssociate(vh.playerImgSrc);
			vh.playerImgSrc.setImageResource(R.drawable.avatar);
		}else{
			Drawable defaultPic = vh.playerImgSrc.getContext().getResources().getDrawable(R.drawable.avatar);
			HeadImgLoader.setHeadImage(defaultPic, url, vh.playerImgSrc, true);
		}
		
		vh.lastCardType.setText(item.getCardType());
		vh.playerName.setText(item.getPlayerName());
		
		// Only positive values get a "+" added; zero and negative values go through getCarry as
		// they are.
		String incom = item.getPlayerIncome() > 0 ? "+" + Function.getCarry(item.getPlayerIncome()): Function.getCarry(item.getPlayerIncome());
		vh.playerIncome.setText(incom);
		//保险
		if(item.getInsuranceIncome() == 0){
			// INVISIBLE rather than GONE keeps the space, so rows stay aligned whether or not
			// there was insurance.
			vh.insuranceLayout.setVisibility(View.INVISIBLE);
		}else{
			vh.insuranceLayout.setVisibility(View.VISIBLE);
			
			// %+d always prints a sign, so 50 becomes "+50" and -30 becomes "-30".
			vh.insuranceIncome.setText(String.format(Locale.US, "%+d", item.getInsuranceIncome()));
		}
			
		// The arrow marks the row of the signed-in user, found by comparing ids with
		// Data.getUserId().
		if(item.getUserId() == Data.getUserId()){
			vh.arrowWhite.setVisibility(View.VISIBLE);
		}else{
			vh.arrowWhite.setVisibility(View.INVISIBLE);
		}
		
		// A card value of -1 shows the card back; any other value is an index into Data.cards and
		// must be in range for it.
		vh.handCard1.setImageResource(item.getHandCard1() == -1? R.drawable.pokerback: Data.cards[item.getHandCard1()]);
		vh.handCard2.setImageResource(item.getHandCard2() == -1? R.drawable.pokerback: Data.cards[item.getHandCard2()]);
		// handCard3 and handCard4 are null when the inflated layout has no views with those ids,
		// so only the Omaha row fills them.
		if (vh.handCard3 != null) {
			vh.handCard3.setImageResource(item.getHandCard3() == -1? R.drawable.pokerback: Data.cards[item.getHandCard3()]);
		}
		if(vh.handCard4 != null){
			vh.handCard4.setImageResource(item.getHandCard4() == -1? R.drawable.pokerback : Data.cards[item.getHandCard4()]);
		}
		
		byte[] deskCards = item.getDeskCardList();
		
		//桌面卡片—公共卡片
		
		Log.d(TAG, "=======================/(ㄒoㄒ)/~~=====================");
		Log.d(TAG, "deskCardList.length: " + deskCards.length);
		
		// deskCards may hold at most five entries, one per imgCards slot; -1 hides a slot that was
		// not dealt.
		for (int i = 0; i < deskCards.length; i++) {
			Log.d(TAG, "i: " + i);
			Log.d(TAG, "deskCardList[i]: " + deskCards[i]);
			ImageView v = vh.imgCards[i];
			if (deskCards[i] == -1) {
				v.setVisibility(View.INVISIBLE);
			}else{
				v.setImageResource(Data.cards[deskCards[i]]);
				v.setVisibility(View.VISIBLE);
			}
		}
		
		//获取最大牌型卡片索引，执行灰色或者正常。
		//对于普通游戏直接把手牌1和手牌2当公共卡片1和公共卡片2对待
		if (mGameType == 1) {
			
			dealOmahaMaxCard(item.getMaxCardIndexList(), vh);
			
		}else{
			
			dealCommonMaxCard(item.getMaxCardIndexList(), vh);
		}
		
		//用户类型
		byte userType = item.getUserType();
		// Codes 2 and 3 both show the small-blind icon; values outside 0–4 leave whatever image
		// the recycled view already had.
		switch (userType) {
		case 0:
			vh.playerTypeImg.setImageBitmap(null);
			break;
		case 1:
			vh.playerTypeImg.setImageResource(R.drawable.banker);
			break;
		case 2:
		case 3:
			vh.playerTypeImg.setImageResource(R.drawable.icon_small_blind);
			break;
		case 4:
			vh.playerTypeImg.setImageResource(R.drawable.icon_big_blind);
			break;
		default:
			break;
		}
		
		//用户操作类型
		byte[] ops = item.getOperations();
		int[] chips = item.getOpChips();
		
		//设置四轮下注操作
		Resources res = vh.userOperations[0].getResources();
		// ops may hold at most four entries, one per round view, and chips must be at least as
		// long as ops.
		for (int i = 0; i < ops.length; i++) {
			vh.userOperations[i].setText(getString(res, ops[i], chips[i]));
		}
		
		// Even positions use the popup background and odd ones the alternate colour, giving
		// striped rows.
		convertView.setBackgroundResource((position & 1) == 0? R.color.table_popup_bg_color: R.color.last_card_item_even_color);
		
		return convertView;
	}

	/**
	 * Index mapping for the 2-hole-card game: 0 and 1 are the hole cards and 2–6 are board cards
	 * 0–4. Every slot is set either clear or gray, because recycled views still carry the filter
	 * from the row they showed before.
	 */
	private void dealCommonMaxCard(Integer[] maxCardIndexList, ItemViewHolder vh) {
		
		Log.d(TAG, "maxCardIndexList toString: " + maxCardIndexList.toString());
		
		Integer[] allCardIndex = {0,1,2,3,4,5,6};
		
		
		// A mutable copy is needed because Arrays.asList has a fixed size and does not support
		// remove.
		List<Integer> allCardToArrList = new ArrayList<Integer>(Arrays.asList(allCardIndex));
		
		int i, j = 0, k;
		
		//按照索引设置颜色
		for (i = 0; i < maxCardIndexList.length; i++) {
			
			Log.d(TAG, "maxCardIndexList[i]: " + maxCardIndexList[i]);
			
			// A -1 entry means no best hand is marked: all seven cards are cleared, the list is
			// emptied so nothing is grayed, and the loop stops.
			if (maxCardIndexList[i] == -1) {
				
				vh.handCard1.clearColorFilter();
				vh.handCard2.clearColorFilter();
				for (j= 0; j< 5; j++) {
					vh.imgCards[j].clearColorFilter();
				}
				
				//这里要把全部从all里面删除
				for (j = 0; j < 5 + 2; j++) {
					// allCardIndex[j] is an Integer, so remove(Object) runs and takes out the
					// value, not the element at position j.
					allCardToArrList.remove(allCardIndex[j]);
				}
				break;
			}else{
				
				// Also remove(Object): for input {0,2,3,4,5} the list is left as [1,6], so hand
				// card 2 and board card 5 are later grayed.
				allCardToArrList.remove(maxCardIndexList[i]);
			}
			
			// Each index in the best hand has any gray tint removed; indexes outside 0–6 match no
			// case and change nothing.
			switch (maxCardIndexList[i]) {
			
			case 0:
				//手牌1没有默认处理
				vh.handCard1.clearColorFilter();
				break;
				
			case 1:
				//手牌2没有默认处理
				vh.handCard2.clearColorFilter();
				break;
				
			case 2:
				vh.imgCards[0].clearColorFilter();
				break;
				
			case 3:
				vh.imgCards[1].clearColorFilter();
				break;
				
			case 4:
				vh.imgCards[2].clearColorFilter();
				break;	
				
			case 5:
				vh.imgCards[3].clearColorFilter();
				break;
				
			case 6:
				vh.imgCards[4].clearColorFilter();
				break;
				
			default:
				break;
			}
		}
		
		Log.d(TAG, "maxCardToArrList after remove toString: " + allCardToArrList.toString());
		
		//把剩余的全部当作灰色
		Integer[] unMaxCardArr = allCardToArrList.toArray(new Integer[allCardToArrList.size()]);
		
		// Whatever is still in the list is not part of the best hand and gets a gray multiply
		// tint.
		for (k = 0; k < unMaxCardArr.length; k++) {
			
			Log.d(TAG, "unMaxCardToArr[k]: " + unMaxCardArr[k]);
			
			switch (unMaxCardArr[k]) {
			
			case 0:
				vh.handCard1.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 1:
				vh.handCard2.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 2:
				vh.imgCards[0].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 3:
				vh.imgCards[1].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 4:
				vh.imgCards[2].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;	
				
			case 5:
				vh.imgCards[3].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 6:
				vh.imgCards[4].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			default:
				break;
			}
		}
	
	}
	
	
	/**
	 * Same two-pass method as dealCommonMaxCard, but over nine slots: 0–3 are hole cards and 4–8
	 * are board cards 0–4. The hole-card views 3 and 4 are checked for null because the layout may
	 * not contain them.
	 */
	private void dealOmahaMaxCard(Integer[] maxCardIndexList, ItemViewHolder vh) {
		
		Log.d(TAG, "maxCardIndexList toString: " + maxCardIndexList.toString());
		
		// For input {0,1,4,5,6} the leftover list is [2,3,7,8], so hole cards 3 and 4 and board
		// cards 3 and 4 are grayed.
		Integer[] allCardIndex = {0,1,2,3,4,5,6,7,8};
		
		List<Integer> allCardToArrList = new ArrayList<Integer>(Arrays.asList(allCardIndex));
		
		int i, j = 0, k;
		
		//按照索引设置颜色
		for (i = 0; i < maxCardIndexList.length; i++) {
			
			Log.d(TAG, "maxCardIndexList[i]: " + maxCardIndexList[i]);
			
			// As in the 2-card version, -1 clears every card view that exists, including the
			// optional hole cards, and grays none.
			if (maxCardIndexList[i] == -1) {
				
				vh.handCard1.clearColorFilter();
				vh.handCard2.clearColorFilter();
				if(vh.handCard3 != null){
					vh.handCard3.clearColorFilter();
				}
				if(vh.handCard4 != null){
					vh.handCard4.clearColorFilter();
				}
				
				for (j= 0; j< 5; j++) {
					vh.imgCards[j].clearColorFilter();
				}
				
				//这里要把全部从all里面删除
				for (j = 0; j < 5 + 4; j++) {
					allCardToArrList.remove(allCardIndex[j]);
				}
				break;
			}else{
				
				allCardToArrList.remove(maxCardIndexList[i]);
			}
			
			// Hole-card indexes 2 and 3 do nothing when their views are missing, but they are
			// still taken out of the gray list above.
			switch (maxCardIndexList[i]) {
			
			case 0:
				//手牌1没有默认处理
				vh.handCard1.clearColorFilter();
				break;
				
			case 1:
				//手牌2没有默认处理
				vh.handCard2.clearColorFilter();
				break;
				
			case 2:
				if (vh.handCard3 != null) {
					vh.handCard3.clearColorFilter();
				}
				break;
				
			case 3:
				if (vh.handCard4 != null) {
					vh.handCard4.clearColorFilter();
				}
				break;
				
			case 4:
				vh.imgCards[0].clearColorFilter();
				break;
				
			case 5:
				vh.imgCards[1].clearColorFilter();
				break;
				
			case 6:
				vh.imgCards[2].clearColorFilter();
				break;	
				
			case 7:
				vh.imgCards[3].clearColorFilter();
				break;
				
			case 8:
				vh.imgCards[4].clearColorFilter();
				break;
				
			default:
				break;
			}
		}
		
		Log.d(TAG, "maxCardToArrList after remove toString: " + allCardToArrList.toString());
		
		//把剩余的全部当作灰色
		Integer[] unMaxCardArr = allCardToArrList.toArray(new Integer[allCardToArrList.size()]);
		
		for (k = 0; k < unMaxCardArr.length; k++) {
			
			Log.d(TAG, "unMaxCardToArr[k]: " + unMaxCardArr[k]);
			
			switch (unMaxCardArr[k]) {
			
			case 0:
				vh.handCard1.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 1:
				vh.handCard2.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 2:
				if (vh.handCard3 != null) {
					vh.handCard3.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				}
				break;
				
			case 3:
				if (vh.handCard4 != null) {
					vh.handCard4.setColorFilter(Color.GRAY, Mode.MULTIPLY);
				}
				break;
				
			case 4:
				vh.imgCards[0].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 5:
				vh.imgCards[1].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 6:
				vh.imgCards[2].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;	
				
			case 7:
				vh.imgCards[3].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			case 8:
				vh.imgCards[4].setColorFilter(Color.GRAY, Mode.MULTIPLY);
				break;
				
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Caches the child view lookups for one row; it is stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	public static class ItemViewHolder{
		
		/**玩家头像, 名字，牌型， 收益，箭头，以及手牌*/
		ImageView playerImgSrc;
		TextView lastCardType;
		TextView playerName;
		TextView playerIncome;
		ImageView arrowWhite;
		ImageView handCard1, handCard2, handCard3, handCard4, playerTypeImg;
		
		/**保险收益*/
		View insuranceLayout;
		TextView insuranceIncome;
		
		/**5张桌面卡片*/
		ImageView[] imgCards;
		/**四轮下注操作*/
		TextView[] userOperations;
		
		public ItemViewHolder(View convertView){
			playerImgSrc = (ImageView)convertView.findViewById(R.id.last_card_player_img);
			lastCardType = (TextView)convertView.findViewById(R.id.last_card_type);
			playerName = (TextView)convertView.findViewById(R.id.last_card_player_name);
			playerIncome = (TextView)convertView.findViewById(R.id.last_card_income);
			arrowWhite = (ImageView)convertView.findViewById(R.id.last_card_arrow);
			handCard1 = (ImageView)convertView.findViewById(R.id.last_card_hand_1);
			handCard2 = (ImageView)convertView.findViewById(R.id.last_card_hand_2);
			handCard3 = (ImageView)convertView.findViewById(R.id.last_card_hand_3);
			handCard4 = (ImageView)convertView.findViewById(R.id.last_card_hand_4);
			insuranceLayout = convertView.findViewById(R.id.insurance_layout);
			insuranceIncome = (TextView)convertView.findViewById(R.id.insurance_income);
			playerTypeImg = (ImageView)convertView.findViewById(R.id.last_card_user_type);
			
			int[] cardsId = new int[] {
				R.id.last_card_table_1,
				R.id.last_card_table_2,
				R.id.last_card_table_3,
				R.id.last_card_table_4,
				R.id.last_card_table_5
			};
			
			// Slots 0–4 follow the order of the board-card ids, and that order is what deskCards
			// indexes and the max-card mappings refer to.
			imgCards = new ImageView[5];
			for (int i = 0; i < cardsId.length; i++) {
				imgCards[i] = (ImageView)convertView.findViewById(cardsId[i]);
			}
			
			int [] ids = new int[] {
					R.id.first_round_op,
					R.id.second_round_op,
					R.id.third_round_op,
					R.id.forth_round_op
			};
			
			// Round views are in order from first to fourth and are indexed the same way as the
			// operations array.
			userOperations = new TextView[4];
			for (int i = 0; i < ids.length; i++) {
				userOperations[i] = (TextView)convertView.findViewById(ids[i]);
			}
		}
		
	}
	
	/**
	 * Turns one action byte and its chip amount into formatted text. It returns null when the byte
	 * is -1 or its low bits match no known code.
	 */
	private Spanned getString(Resources res, byte operation, int chips){
		String s = null;
		Spanned sp = null;
		
		if (operation != -1) {
			// The byte is sign-extended, but bit 7 stays set, so for example 0x83 (stored as -125)
			// gives isFolded true with action code 3, RAISE.
			boolean isFolded = (operation & 0x80) != 0;//最高位是弃牌位
			// Masking with 0x7F removes the fold flag, so 0x03 and 0x83 both reach RAISE and
			// differ only in which string they pick.
			switch (operation & 0x7F) {
			case FOLD:
				s = res.getString(R.string.last_card_fold);
				break;
			case CHECK:
				s = res.getString(isFolded? R.string.last_card_check_fold: R.string.last_card_check);
				break;
			case FOLLOW:
				s = res.getString(isFolded? R.string.last_card_follow_then_fold: R.string.last_card_follow, chips);
				break;
			case RAISE:
				s = res.getString(isFolded? R.string.last_card_raise_with_chips_then_fold: R.string.last_card_raise_with_chips, chips);
				break;
			case ALLIN:
				s = res.getString(R.string.last_card_all_in, chips);
				break;
			}
		}
		
		// The resource strings are parsed as HTML, so markup in them is rendered rather than shown
		// as text.
		if (s != null) {
			sp = Html.fromHtml(s);
		}
		
		// A null result sets the round's TextView to empty, which clears old text from a recycled
		// row.
		return sp;
	}
}
