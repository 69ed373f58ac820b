/*
 * Shows a tournament result dialog with rank graphics, a reward picture and reward text, and can
 * share a rendered rank image to WeChat. The dialog must be created (for example by show()) before
 * setData, because setData fills the views that onCreate binds. Types 0 to 3 get the share layout
 * with rank digits and store a result map through Data. Types 4 and 5 show only a badge and close
 * themselves after two seconds through the handler. A share tap dismisses the dialog, renders
 * mtt_share_rank_view off screen to a bitmap and sends it through MyApplication.wxApi.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.play.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.yswl.ypk.R;

import java.util.HashMap;

public class MttShareWinDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Holds the latest dialog built by getInstance; each call dismisses and drops the previous one
	 * first, so that path keeps at most one instance.
	 */
	private static MttShareWinDialog sSingleton;

	/**
	 * Type codes 0 to 3 take the share layout in initView, while 4 and 5 are badges that dismiss
	 * themselves; a type is also used as an index into iconIds.
	 */
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_TOP_THREE = 1;
	public static final int TYPE_REWARD_CIRCLE = 4;
	public static final int TYPE_FINAL_CIRCLE = 5;

	private Context mContext;
	private ImageView mtt_share_win_bg;// 分享背景
	private ImageView mtt_share_rank_icon;// 分享排名背景
	private ImageView mtt_share_win_flash;// 分享闪烁
	private ImageView iv_win_gift_bag;// 分享奖品
	private TextView tv_win_chip;// 分享筹码
	private LinearLayout ll_rank_num;// 排名
	private View ll_share_wechat;// 微信分享
	private ImageButton ib_mtt_share_btn;// 分享按钮
	private ImageButton ib_share_wechat_btn; // 分享微信
	private ImageButton ib_share_wechat_friends_btn; // 分享朋友圈
	// mtt 分享专用
	private String gameName;
	private int rank;
	private String rewardPic;
	private String reward;

	private int type;
	/**
	 * Indexed either by a single rank digit 0 to 3 or by type 4 or 5 through getIconResourceId;
	 * index 0 is the generic badge.
	 */
	private int[] iconIds = {R.drawable.mtt_share_rank_other,
			R.drawable.mtt_share_rank_1, R.drawable.mtt_share_rank_2,
			R.drawable.mtt_share_rank_3, R.drawable.mtt_share_rank_reward,
			R.drawable.mtt_share_rank_final,};
	/**
	 * Digit drawables for the rank shown inside the dialog, indexed by digit value, so index 7
	 * draws a 7.
	 */
	private int[] resIds = { R.drawable.mtt_win_num_0,
			R.drawable.mtt_win_num_1, R.drawable.mtt_win_num_2,
			R.drawable.mtt_win_num_3, R.drawable.mtt_win_num_4,
			R.drawable.mtt_win_num_5, R.drawable.mtt_win_num_6,
			R.drawable.mtt_win_num_7, R.drawable.mtt_win_num_8,
			R.drawable.mtt_win_num_9, };
	private int[] giftIds = { R.drawable.mtt_win_num_0,
			R.drawable.mtt_win_num_1, R.drawable.mtt_win_num_2,
			R.drawable.mtt_win_num_3, R.drawable.mtt_win_num_4,
			R.drawable.mtt_win_num_5, R.drawable.mtt_win_num_6,
			R.drawable.mtt_win_num_7, R.drawable.mtt_win_num_8,
			R.drawable.mtt_win_num_9, };
	/**
	 * Digit drawables for the rank in the shared image, indexed by digit value in getImage.
	 */
	private int[] numIconIds = { R.drawable.mtt_share_0, R.drawable.mtt_share_1,
			R.drawable.mtt_share_2, R.drawable.mtt_share_3,
			R.drawable.mtt_share_4, R.drawable.mtt_share_5,
			R.drawable.mtt_share_6, R.drawable.mtt_share_7,
			R.drawable.mtt_share_8, R.drawable.mtt_share_9, };
	private Handler handler;

	public MttShareWinDialog(Context context) {
		super(context, R.style.mtt_win_dialog);
		mContext = context;
		// The no-argument Handler binds to the constructing thread's looper; its only messages are
		// the delayed ones from setShareWinStatusView.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (isShowing()) {
					// Type is read again at delivery, so if setData switched the dialog to a share
					// type within the two seconds, it stays open.
					if (type > 3) {
						dismiss();
					}
				}
			}
		};
	}

	/** 单例 */
	private synchronized static MttShareWinDialog getInstance(Context context) {
		if (sSingleton != null) {
			// The old dialog is dismissed before it is dropped, so its window and flash animation
			// do not outlive the reference.
			sSingleton.dismiss();
			sSingleton = null;
		}
		sSingleton = new MttShareWinDialog(context);
		return sSingleton;
	}

	/** 设置数据 */
	public void setData(int rank, int type, String gameName, String rewardPic,
			String reward) {
		this.rank = rank;
		this.type = type;
		this.rewardPic = rewardPic;
		this.reward = reward;
		this.gameName = gameName;
		// initView touches views found in onCreate, so calling setData before the dialog is
		// created fails on null views.
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mtt_share_win_view);
		mtt_share_win_bg = (ImageView) findViewById(R.id.mtt_share_win_bg);
		mtt_share_rank_icon = (ImageView) findViewById(R.id.mtt_share_rank_icon);
		mtt_share_win_flash = (ImageView) findViewById(R.id.mtt_share_win_flash);
		iv_win_gift_bag = (ImageView) findViewById(R.id.iv_win_gift_bag);
		tv_win_chip = (TextView) findViewById(R.id.tv_win_chip);
		ll_rank_num = (LinearLayout) findViewById(R.id.ll_rank_num);
		ll_share_wechat = findViewById(R.id.ll_share_wechat);
		ib_mtt_share_btn = (ImageButton) findViewById(R.id.ib_mtt_share_btn);
		ib_share_wechat_btn = (ImageButton) findViewById(R.id.ib_share_wechat_btn);
		ib_share_wechat_friends_btn = (ImageButton) findViewById(R.id.ib_share_wechat_friends_btn);
		ib_mtt_share_btn.setOnClickListener(this);
		ib_share_wechat_btn.setOnClickListener(this);
		ib_share_wechat_friends_btn.setOnClickListener(this);
	}

	private void initView() {
		iv_win_gift_bag.setVisibility(View.VISIBLE);
		// An empty or null picture hides the prize image; a non-empty one is shown and loaded.
		if (TextUtils.isEmpty(rewardPic)) {
			iv_win_gift_bag.setVisibility(View.GONE);
		} else {
			// Strings starting with "http" go straight to the image loader; anything else goes
			// through ImageLoaderUtil with mtt_default as placeholder.
			if (rewardPic.startsWith("http")) {
				ImageLoader.getInstance().displayImage(rewardPic,
						iv_win_gift_bag);
			} else {
				ImageLoaderUtil.load(rewardPic, R.drawable.mtt_default,
						iv_win_gift_bag);
			}
		}
		tv_win_chip.setVisibility(View.VISIBLE);
		// With no reward text, a fixed string resource is shown instead.
		if (TextUtils.isEmpty(reward)) {
			tv_win_chip.setText(R.string.mtt_share_win_reward_text);
		} else {
			tv_win_chip.setText(reward);
		}
		// Only this branch fills the rank digits and saves the game name, rank and reward through
		// Data for later use.
		if (type <= 3) {
			char[] rankIcon = String.valueOf(rank).toCharArray();
			setShareWinView(rankIcon);
			HashMap mttFinalData = new HashMap();
			mttFinalData.put("mtt_reward", gameName);
			mttFinalData.put("mtt_num", "" + rank);
			mttFinalData.put("mtt_my_reward", reward);
			Data.setMttFinalData(mttFinalData);
		} else if (type == TYPE_REWARD_CIRCLE || type == TYPE_FINAL_CIRCLE) {
			setShareWinStatusView();
		}

	}

	private void setShareWinView(char[] rankIcon) {
		ll_share_wechat.setVisibility(View.VISIBLE);
		mtt_share_win_bg.setVisibility(View.VISIBLE);
		ib_mtt_share_btn.setVisibility(View.VISIBLE);
		iv_win_gift_bag.setVisibility(View.VISIBLE);
		if (rankIcon != null) {
			ll_rank_num.removeAllViews();
		}
		// A rank of one digit from 0 to 3 uses its own badge with the flash; for example rank 2
		// selects iconIds[2] and adds no digit views.
		if (rankIcon.length == 1 && parseInt(rankIcon[0]) != -1
				&& parseInt(rankIcon[0]) <= 3 && parseInt(rankIcon[0]) >= 0) {
			mtt_share_win_flash.setVisibility(View.VISIBLE);
			mtt_share_rank_icon.setImageResource(getIconResourceId(parseInt(rankIcon[0])));
		} else {
			// Other ranks show the type's badge plus one digit image per character; rank 12 with
			// type 0 gives the generic badge followed by the 1 and 2 drawables.
			mtt_share_win_flash.setVisibility(View.GONE);
			mtt_share_rank_icon.setImageResource(getIconResourceId(type));
			for (char c : rankIcon) {
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(getNumResourceId(parseInt(c)));
				ll_rank_num.addView(imageView);
			}
		}
	}

	private void setShareWinStatusView() {
		// INVISIBLE rather than GONE keeps the layout size while only the type badge stays
		// visible.
		mtt_share_win_bg.setVisibility(View.INVISIBLE);
		mtt_share_win_flash.setVisibility(View.INVISIBLE);
		ll_share_wechat.setVisibility(View.INVISIBLE);
		ib_mtt_share_btn.setVisibility(View.INVISIBLE);
		iv_win_gift_bag.setVisibility(View.INVISIBLE);
		tv_win_chip.setVisibility(View.INVISIBLE);
		mtt_share_rank_icon.setImageResource(getIconResourceId(type));
		// After 2000 ms the handler dismisses the dialog if it is still showing and the type is
		// above 3.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/** 类型转换 */
	private int parseInt(char digit) {
		Integer integer;
		// Any character that is not a digit, such as the minus sign of a negative rank, yields -1
		// instead of throwing.
		try {
			integer = Integer.valueOf(Integer.parseInt(String.valueOf(digit)));
		} catch (Exception e) {
			return -1;
		}
		return integer;
	}

	/** 数字id */
	private int getNumResourceId(int num) {
		// -1 from parseInt maps to the zero drawable, so rank -1 draws as 0 followed by 1.
		return num == -1 ? R.drawable.mtt_win_num_0 : resIds[num];
	}

	/** 分享数字id */
	private int getShareNumResourceId(int num) {
		return num == -1 ? R.drawable.mtt_share_0 : numIconIds[num];
	}

	/** 分享排名背景id */
	private int getIconResourceId(int type) {
		// The parameter shadows the type field; callers pass either a rank digit or the field.
		return type == -1 ? R.drawable.mtt_share_rank_other : iconIds[type];
	}

	@Override
	public void show() {
		super.show();
		// Only a visible flash with a drawable is started, and that drawable must be an
		// AnimationDrawable for the cast to hold.
		if (mtt_share_win_flash.getDrawable() != null
				&& mtt_share_win_flash.getVisibility() == View.VISIBLE) {
			AnimationDrawable animationDeive = (AnimationDrawable) mtt_share_win_flash
					.getDrawable();
			animationDeive.start();
		}
	}

	@Override
	public void dismiss() {
		// Mirrors show so the frame animation is stopped before the window goes away.
		if (mtt_share_win_flash.getDrawable() != null
				&& mtt_share_win_flash.getVisibility() == View.VISIBLE) {
			AnimationDrawable animationDeive = (AnimationDrawable) mtt_share_win_flash
					.getDrawable();
			animationDeive.stop();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Every tap closes the dialog first; the plain share button has no case, so tapping it
		// only dismisses.
		dismiss();
		switch (v.getId()) {
		case R.id.ib_share_wechat_btn:// 微信 分享图片
			weChatShareImage(
					getImage("" + rank, gameName, reward), true);
			break;
		case R.id.ib_share_wechat_friends_btn:// 微信 朋友圈 分享图片
			weChatShareImage(
					getImage("" + rank, gameName, reward), false);
			break;
		}
	}

	private Bitmap getImage(String rank, String text1, String text2) {
		// Inflated with no parent, so the view is never attached and is sized only by
		// getViewToBitmap.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.mtt_share_rank_view, null);
		View viewS = view.findViewById(R.id.share_view);
		ImageView ranking_num_l = (ImageView) view
				.findViewById(R.id.ranking_num_l);
		ImageView ranking_num_m = (ImageView) view
				.findViewById(R.id.ranking_num_m);
		ImageView ranking_num_r = (ImageView) view
				.findViewById(R.id.ranking_num_r);
		ranking_num_l.setVisibility(View.VISIBLE);
		ranking_num_m.setVisibility(View.VISIBLE);
		ranking_num_r.setVisibility(View.VISIBLE);
		// One to three characters fill the left, middle and right slots in order, hiding unused
		// ones; longer strings leave all three slots as the layout defines them.
		if (!TextUtils.isEmpty(rank)) {
			char[] chars = rank.toCharArray();
			if (chars.length == 1) {
				ranking_num_m.setVisibility(View.GONE);
				ranking_num_r.setVisibility(View.GONE);
				ranking_num_l.setImageResource(getShareNumResourceId(parseInt(chars[0])));
			} else if (chars.length == 2) {
				ranking_num_r.setVisibility(View.GONE);
				ranking_num_l.setImageResource(getShareNumResourceId(parseInt(chars[0])));
				ranking_num_m.setImageResource(getShareNumResourceId(parseInt(chars[1])));
			} else if (chars.length == 3) {
				ranking_num_l.setImageResource(getShareNumResourceId(parseInt(chars[0])));
				ranking_num_m.setImageResource(getShareNumResourceId(parseInt(chars[1])));
				ranking_num_r.setImageResource(getShareNumResourceId(parseInt(chars[2])));
			}
		}
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_text1.setText(text1);
		tv_text2.setText(text2);
		return getViewToBitmap(viewS);
	}

	/** view转bitmap */
	public Bitmap getViewToBitmap(View view) {
		// UNSPECIFIED specs let the view take its natural size, which then becomes the bitmap
		// size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	// 微信分享图片
	private void weChatShareImage(Bitmap bitmap, boolean wchat) {
		// Without the WeChat app a toast is shown and nothing is sent.
		if (!MyApplication.wxApi.isWXAppInstalled()) {
			Toast.makeText(mContext, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = imgObj;
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.mipmap.icon_normal);
		// The thumbnail is scaled to 120 by 213 before the source bitmap is recycled, since a
		// recycled bitmap cannot be scaled.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 213, true);
		bitmap.recycle();
		bmp.recycle();
		byte[] bmpToByteArray = ShareUtil.bmpToByteArray(thumbBmp, true);
		mediaMessage.thumbData = bmpToByteArray;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img-mtt");
		req.message = mediaMessage;
		// true selects the timeline scene and false the single chat scene.
		req.scene = wchat ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		MyApplication.wxApi.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// The tag "img-mtt" is followed by the current millisecond count, so requests made in
		// different milliseconds get different transaction IDs.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
