/*
 * Shows the end-of-room summary for the current user. It covers their head image, nick, profit and
 * hand count, the four highlighted players, the insurance pool, play time, the per-player score
 * list with profit and loss totals, and jackpot records. All values come from the static Data
 * holder: the user map and the room finish object. InitUI binds views, then InitData fills them
 * and calls InitList to build, sort and filter the player rows. Strings separated by "@%" are
 * matched by position with the int arrays. Closing through the button or back key sets the room
 * finish data to null.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.data.JackpotRecordBean1;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 一局结束后显示的界面
 */
public class GameEndActivity extends BaseActivity implements View.OnClickListener {
	private ImageView richerImage;
	private ImageView sharkImage;
	private ImageView fishImage;
	private ImageView currentHeadImage;
	private TextView totalPotText;
	private TextView totalBuyInText;
	private TextView totalProfitText;
	private TextView totalLossText;
	private TextView richerNameText;
	private TextView sharkNameText;
	private TextView fishNameText;
	private TextView currentUserIDText;
	private View closeBtn;
	private TextView currentUserProfit;
	private TextView currentUserHand;
	private ListView listRecordView;
	private TextView mGameTime;
	/**
	 * Filled by InitList and then replaced by delNoBringData's filtered copy; the adapter receives
	 * the list that exists after that replacement.
	 */
	private ArrayList<UserData> listData = new ArrayList<UserData>();
	private GameEndActivityAdapter adapterGameEnd;
	private View insuranceLayout;
	private TextView insurancePool;
	private ImageView modelWorkerImage;
	private TextView modelWorkerText;

	private View ll_jackpot_end;
	private TextView tv_jackpot_desc;
	/**
	 * Static, so it is shared by all instances. InitList sets it and every adapter getView reads
	 * it, so it must be set before the list is bound.
	 */
	public static boolean hasJp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_end_detail);

		InitUI();
		InitData();
	}

	/**
	 * 初始化界面元素
	 */
	private void InitUI() {
		// Type 1 or 2 shows the label, and type 2 also swaps its text for the AOF tab name; any
		// other value, including the default 0, hides it.
		int gameRoomType = getIntent().getIntExtra("game_type", 0);
		TextView textView = (TextView) findViewById(R.id.game_end_omaha_label);
		textView.setVisibility(gameRoomType == 1 || gameRoomType == 2 ? View.VISIBLE
				: View.GONE);
		if (gameRoomType == 2) {
			textView.setText(getString(R.string.aof_common_setting_tab_name));
		}

		closeBtn = findViewById(R.id.game_end_close);
		closeBtn.setOnClickListener(this);

		mGameTime = (TextView) findViewById(R.id.game_end_time);

		currentHeadImage = (ImageView) findViewById(R.id.game_end_userhead);
		currentUserIDText = (TextView) findViewById(R.id.game_end_user_text);
		currentUserProfit = (TextView) findViewById(R.id.game_end_profit_loss);
		currentUserHand = (TextView) findViewById(R.id.game_end_hands_count);

		richerImage = (ImageView) findViewById(R.id.game_end_richer_head);
		sharkImage = (ImageView) findViewById(R.id.game_end_shark_head);
		fishImage = (ImageView) findViewById(R.id.game_end_fish_head);
		modelWorkerImage = (ImageView) findViewById(R.id.game_end_model_worker_head);
		modelWorkerText = (TextView) findViewById(R.id.tv_end_model_worker_name);

		richerNameText = (TextView) findViewById(R.id.game_end_richer_user);
		sharkNameText = (TextView) findViewById(R.id.game_end_shark_user);
		fishNameText = (TextView) findViewById(R.id.game_end_fish_user);

		listRecordView = (ListView) findViewById(R.id.game_end_list_record);

		totalPotText = (TextView) findViewById(R.id.game_end_total_pot_count);
		totalBuyInText = (TextView) findViewById(R.id.game_end_total_allbuy_count);
		totalProfitText = (TextView) findViewById(R.id.game_end_total_allprofit_count);
		totalLossText = (TextView) findViewById(R.id.game_end_total_allloss_count);

		insuranceLayout = findViewById(R.id.game_end_insurance);
		insurancePool = (TextView) findViewById(R.id.insurance_pool);

		tv_jackpot_desc = (TextView) findViewById(R.id.tv_jackpot_desc);
		ll_jackpot_end = findViewById(R.id.ll_jackpot_end);

	}

	/**
	 * 初始化界面数据
	 */
	private void InitData() {

		// With an empty user map nothing is filled, and every view keeps its layout default.
		if (Data.getMydata().size() == 0) {
			return;
		}

		// "-1" means no private head is set, so the sex value is used as the index instead. For
		// example, sex 1 gives "1", which setUserHead treats as built-in and draws with the
		// default people_head image.
		String headIndex = Data.getMydata().get("head_pic_name").toString();
		// 私有头像没有设置，则显示对应性别默认头像。
		if (headIndex.equals("-1")) {
			headIndex = String.valueOf(((Integer) Data.getMydata().get("sex")).intValue());
		}
		// 显示自己当前头像
		setUserHead(currentHeadImage, headIndex);
		currentUserIDText.setText(Data.getMydata().get("nick").toString());

		// Nothing below runs unless finish data exists, has bigNicks, and success is 0.
		if (Data.getRoomFinishDataMap() == null
				|| Data.getRoomFinishDataMap().bigNicks == null) {
			return;
		} else {
			if (Data.getRoomFinishDataMap().success != 0) {
				return;
			}
			// 设置富翁、鲨鱼、鱼、劳模用户的信息
			String[] bestNicks = Data.getRoomFinishDataMap().bigNicks
					.split("@%");
			if (bestNicks.length > 2) {
				setBestUserName(richerNameText, bestNicks[0]);
				setBestUserName(sharkNameText, bestNicks[1]);
				setBestUserName(fishNameText, bestNicks[2]);
				if (bestNicks.length > 3) {
					setBestUserName(modelWorkerText, bestNicks[3]);
				}
			}
			String[] bestHeads = Data.getRoomFinishDataMap().bigHeads
					.split("@%");
			if (bestHeads.length > 2) {
				setBestUserHead(richerImage, bestHeads[0]);
				setBestUserHead(sharkImage, bestHeads[1]);
				setBestUserHead(fishImage, bestHeads[2]);

				if (bestHeads.length > 3) {
					setBestUserHead(modelWorkerImage, bestHeads[3]);
				}
			}
			// Only insuranceMode 1 shows the pool. A value of 250 shows "+250" in red, -80 shows
			// "-80" in green, and 0 shows "0" in green.
			if (Data.getRoomFinishDataMap().insuranceMode != 1) {
				insuranceLayout.setVisibility(View.GONE);
			} else {
				insuranceLayout.setVisibility(View.VISIBLE);
				int insuranceValue = Data.getRoomFinishDataMap().insurancePool;
				insurancePool.setText(insuranceValue == 0 ? "0"
						: String.format(Locale.US, "%+d", insuranceValue));
				if (insuranceValue > 0) {
					insurancePool.setTextColor(Color.RED);
				} else {
					insurancePool.setTextColor(Color.GREEN);
				}
			}

			// playTime goes through Integer.valueOf and Utils.secToTime, and the result is
			// appended to the game_end_time label.
			mGameTime.setText(getResources().getString(R.string.game_end_time) + Utils.secToTime(Integer.valueOf(Data.getRoomFinishDataMap().playTime)));


			InitList();

			// 房间统计
			String totalPot = Data
					.changeChipToThousand(Data.getRoomFinishDataMap().maxPOT);
			totalPotText.setText(totalPot);
			String totalBuyIn = Data
					.changeChipToThousand(Data.getRoomFinishDataMap().takeInSum);
			totalBuyInText.setText(totalBuyIn);
			// jackpotList holds "@%"-separated entries, each as comma-separated name, type and
			// money. A title row built from string resources is put first.
			String jackpots=Data.getRoomFinishDataMap().jackpotList;
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_jackpot);
            if(!TextUtils.isEmpty(jackpots)) {
				ll.setVisibility(View.VISIBLE);
				List<JackpotRecordBean1> list = new ArrayList<>();
				RecyclerView rcView = (RecyclerView) findViewById(R.id.rc_jackpot);
				String[] lists = jackpots.split("@%");
				list.add(new JackpotRecordBean1(mContext.getString(R.string.mtt_player), mContext.getString(R.string.jackpot_record_list_title_text2), mContext.getString(R.string.jackpot_record_list_title_text3)));
				for (int i = 0; i < lists.length; i++) {
					String[] fields = lists[i].split(",");
					// Each entry must split into at least three fields. For example, "A,2,500"
					// becomes name A, type "2" and money 500.
					list.add(new JackpotRecordBean1(fields[0], fields[1], fields[2]));
				}
				BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<JackpotRecordBean1>(mContext, list, R.layout.item_record_jackpot) {
					@Override
					public void convert(MyRecyclerViewHolder helper, int position, JackpotRecordBean1 item) {
						TextView tvName = helper.getTextView(R.id.tv_name);
						tvName.setText(item.getName());
						TextView tv_card = helper.getTextView(R.id.tv_card);
						TextView tv_money = helper.getTextView(R.id.tv_money);
						tv_money.setText(item.getMoney());
						// Row 0 is the title and shows its type text as is. Other rows map type
						// "1", "2" and "3" to win-type strings, and any other type leaves
						// tv_card's text unchanged.
						if (position == 0) {
							tv_card.setText(item.getType());
						} else {
							switch (item.getType()) {
								case "1":
									tv_card.setText(mContext.getString(R.string.win_type_1));
									break;
								case "2":
									tv_card.setText(mContext.getString(R.string.win_type_2));
									break;
								case "3":
									tv_card.setText(mContext.getString(R.string.win_type_3));
									break;

							}
						}
					}


				};
				rcView.setLayoutManager(new LinearLayoutManager(mContext));
				rcView.setAdapter(adapter);
			}else{
				ll.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * One row of the score list: hands played, nick, take-in (iBring), score (iRecord) and jackpot
	 * amount.
	 */
	public static class UserData {
		public int hands;
		public String strNick;
		public int iBring;
		public int iRecord;
		public int jp;
	}

	/**
	 * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	public static final class ViewHolder {
		public TextView textNick;
		public TextView textBuyIn;
		public TextView textPL;
		public TextView tv_total_hand;
		public TextView text_jp;
	}

	/**
	 * 结算列表适配器，填充数据用
	 */
	public static class GameEndActivityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<UserData> listData;
		private GameEndActivity activity;

		public interface dataCountCallBack {
			void updateProfit(long profit);

			void updateLoss(long loss);
		}

		private dataCountCallBack mDataCountCallBack;

		public void setDataCountCallBack(dataCountCallBack callBack) {
			this.mDataCountCallBack = callBack;
		}

		public GameEndActivityAdapter(GameEndActivity activity,
				ArrayList<UserData> list) {
			this.listData = list;
			this.inflater = LayoutInflater.from(activity);
			this.activity = activity;
		}

		public int getCount() {
			return this.listData.size();
		}

		public Object getItem(int index) {
			return this.listData.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		public View getView(int index, View v, ViewGroup vg) {
			ViewHolder holder;

			// A row layout is inflated only when no view is recycled; recycled views reuse the
			// holder stored in their tag.
			if (v == null) {
				holder = new ViewHolder();
				v = this.inflater
						.inflate(R.layout.game_end_detail_list, null);
				holder.textNick = (TextView) v.findViewById(R.id.text_nick);
				holder.textBuyIn = (TextView) v.findViewById(R.id.text_buy_in);
				holder.textPL = (TextView) v.findViewById(R.id.text_p_l);
				holder.text_jp = (TextView) v.findViewById(R.id.text_jp);
				holder.tv_total_hand = (TextView) v.findViewById(R.id.tv_total_hand);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.textNick.setText(this.listData.get(index).strNick);
			holder.textBuyIn.setText(String.valueOf(this.listData.get(index).iBring));
			holder.tv_total_hand.setText(String.valueOf(this.listData.get(index).hands));
			int iPL = this.listData.get(index).iRecord;
			// Reset to visible on every bind because recycled rows may have been hidden earlier;
			// hidden again when there is no jackpot.
			holder.text_jp.setVisibility(View.VISIBLE);
			if (hasJp) {
				holder.text_jp.setText(this.listData.get(index).jp + "");
			}else{
				holder.text_jp.setVisibility(View.GONE);
			}

			// Totals cover the whole list and are recomputed only when row 0 is bound. Profit sums
			// positive records and loss sums negative ones, so loss is never above 0. For example,
			// records 300, -100 and -200 give profit 300 and loss -300.
			if (mDataCountCallBack != null && index == 0) {
				long totalLoss = 0;
				long totalProfit = 0;

				for (UserData model : listData) {
					if (model.iRecord > 0) {
						totalProfit += model.iRecord;
					} else if (model.iRecord < 0) {
						totalLoss += model.iRecord;
					}
				}

				mDataCountCallBack.updateProfit(totalProfit);
				mDataCountCallBack.updateLoss(totalLoss);
			}

			holder.textPL.setText(String.valueOf(iPL));

			// Score color: 0 is white, positive uses the win color and negative uses the lose
			// color.
			if (iPL == 0) {
				holder.textPL.setTextColor(activity.getResources().getColor(
						R.color.white));
			} else if (iPL > 0) {
				holder.textPL.setTextColor(activity.getResources().getColor(
						R.color.data_record_score_win_color));
			} else {
				holder.textPL.setTextColor(activity.getResources().getColor(
						R.color.data_record_score_lose_color));
			}

			return v;
		}
	}

	/**
	 * 初始化数据中的各个List
	 */
	private void InitList() {

		// With no finish data the activity closes, and no rows are built.
		if (Data.getRoomFinishDataMap() == null) {
			finish();
			return;
		}

		// Parallel arrays indexed by player position; playerNicks, after splitting, must line up
		// with them.
		int[] playerIds = Data.getRoomFinishDataMap().playerIds;
		int[] scores = Data.getRoomFinishDataMap().scores;
		int[] handCounts = Data.getRoomFinishDataMap().handCounts;
		int[] takeInAll = Data.getRoomFinishDataMap().takeIns;
		int[] jpArray = Data.getRoomFinishDataMap().jackpotFundArray;
		// hasJp stays true unless the jackpot array is null or sums to 0; either case also hides
		// the jackpot column header. For example, [0, 0, 0] sums to 0 and hides it.
		hasJp = true;
		if (jpArray == null) {
			ll_jackpot_end.setVisibility(View.GONE);
			hasJp = false;
		} else {
			int allJp = 0;
			for (int i : jpArray) {
				allJp += i;
			}
			if (allJp == 0) {
				ll_jackpot_end.setVisibility(View.GONE);
				hasJp = false;
			}

		}
		if (Data.getRoomFinishDataMap().playerNicks == null) {
			finish();
			return;
		}
		String[] playerNicks = Data.getRoomFinishDataMap().playerNicks
				.split("@%");
		int myId = Data.getUserId();
		int playerSum = playerIds.length;
		String currentUserProfitString = "0";

		String currentUserHandString = "0";

		// For the current user, a score of 1500 shows "+" plus changeChipToThousand(1500), -1500
		// shows "-" plus the same for 1500, and 0 keeps "0". Their hand count is recorded too.
		for (int i = 0; i < playerSum; i++) {
			if (myId == playerIds[i]) {
				if (scores[i] > 0) {
					currentUserProfitString = "+"
							+ Data.changeChipToThousand(scores[i]);
				} else if (scores[i] < 0) {
					currentUserProfitString = "-"
							+ Data.changeChipToThousand(Math.abs(scores[i]));
				}

				currentUserHandString = String.valueOf(handCounts[i]);
			}

			UserData u = new UserData();
			u.strNick = playerNicks[i];
			u.iBring = takeInAll[i];

			u.iRecord = scores[i];

			u.hands = handCounts[i];
			if (hasJp) {
				u.jp = jpArray[i];
			}else{
				u.jp = 0;
			}

			// Players with zero take-in get no row.
			if (takeInAll[i] != 0) {
				this.listData.add(u);
			}
		}

		// 有人未带入时按带入排序，否则按战绩从高到低排序
		Comparator comparator = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				UserData user0 = (UserData) arg0;
				UserData user1 = (UserData) arg1;
				int order = 0;

				if (user0.iBring * user1.iBring == 0) {
					order = user1.iBring - user0.iBring;
				} else {
					order = user1.iRecord - user0.iRecord;
				}
				return order;

			}
		};

		Collections.sort(this.listData, comparator);
		// Must run before the adapter is built, because it replaces listData with a new list
		// holding only rows whose take-in is above 0.
		delNoBringData(this.listData);
		this.adapterGameEnd = new GameEndActivityAdapter(this, this.listData);
		// Profit is shown as a plain number, and loss, which is 0 or less, goes through
		// Function.getCarry.
		adapterGameEnd.setDataCountCallBack(new GameEndActivityAdapter.dataCountCallBack() {
			@Override
			public void updateProfit(long profit) {
				totalProfitText.setText(String.valueOf(profit));
			}

			@Override
			public void updateLoss(long loss) {
				totalLossText.setText(Function.getCarry(loss));
			}
		});
		this.listRecordView.setAdapter(this.adapterGameEnd);

		currentUserProfit.setText(currentUserProfitString);

		currentUserHand.setText(currentUserHandString);
	}

	// 去除没有带入的数据
	private void delNoBringData(ArrayList<UserData> list) {
		ArrayList<UserData> listNoBring = new ArrayList<UserData>();
		if (list != null) {
			for (UserData u : list) {
				if (u.iBring > 0) {
					listNoBring.add(u);
				}
			}
		}
		this.listData = listNoBring;
	}

	/**
	 * 显示昵称
	 */
	private void setBestUserName(TextView view, String nickName) {
		// "-1" marks an empty slot, so the layout's default text stays.
		if (!nickName.equals("-1")) {
			view.setText(nickName);
		}
	}

	/**
	 * 显示头像
	 */
	private void setBestUserHead(ImageView view, String headIndex) {

		Bitmap image = null;
		if (!headIndex.equals("0") && !headIndex.equals("1")
				&& !headIndex.equals("-1")) {
			image = HeadImgLoader.getHeadFromDiskCache(headIndex);
		}

		if (image != null) {
			view.setBackgroundDrawable(new BitmapDrawable(image));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.people_head));
		}

	}

	/**
	 * 显示头像
	 */
	private void setUserHead(ImageView view, String headIndex) {

		Bitmap image = null;
		if (!headIndex.equals("0") && !headIndex.equals("1")
				&& !headIndex.equals("-1")) {
			image = HeadImgLoader.getHeadFromDiskCache(headIndex);
		}

		if (image != null) {
			view.setImageBitmap(image);
		} else {
			view.setImageDrawable(getResources().getDrawable(
					R.drawable.people_head));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A user id of 0 closes the summary on resume.
		if (Data.getUserId() == 0) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clearing the room finish data before closing means later reads of it get null.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.game_end_close) {
			if (Data.getRoomFinishDataMap() != null) {
				Data.setRoomFinishDataMap(null);
			}
			this.finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the close button; any other key returns false and is left unhandled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (Data.getRoomFinishDataMap() != null) {
				Data.setRoomFinishDataMap(null);
			}
			finish();
			return true;
		}
		return false;
	}

}
