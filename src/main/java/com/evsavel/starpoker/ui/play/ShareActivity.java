/*
 * Shows a share panel and turns a tapped button into a WeChat send request or a clipboard copy.
 * Callers start it with an Intent whose extras (TYPE, URL, TITLE, DESCRIPTION, SUPPORT_COPY, the
 * MTT_* values and ROOM_TYPE) are read again on every click into fields. onClick then chooses a
 * text, image or web-page message from the share type and the button. Share images are drawn
 * off-screen in one of two ways. A layout is inflated, filled from Data's create-room map and read
 * back through its drawing cache, or a fixed-size bitmap is painted by hand with a background, a
 * circular avatar and centred text. The image painters read the fields that onClick sets, so they
 * only work after those fields are filled.
 */
package com.evsavel.starpoker.ui.play;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity hosting the share panel; it registers itself as the click listener for every tappable
 * view, so all routing happens in onClick by view id.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Share kinds carried in the "TYPE" extra; when the extra is missing, onClick reads 0, which
	 * matches none of these, so only the copy button and finish still act.
	 */
	public final static int SHARE_TYPE_ROOMCODE = 1;
	public final static int SHARE_TYPE_ROOMCODE_MTT = 2;
	public final static int SHARE_TYPE_CARD_REPLAY = 3;

	/**
	 * Room kinds carried in "ROOM_TYPE"; each value is an index into sharePhotoRes and
	 * roomIconIds, so both arrays need one entry per constant, six in all.
	 */
	public final static int ROOM_POKER = 0;
	public final static int ROOM_MTT = 1;
	public final static int ROOM_SNG = 2;
	public final static int ROOM_OMAHA = 3;
	public final static int ROOM_PINE = 4;
	public final static int ROOM_AOF = 5;

	private int shareType;
	private int mGameType;

	private int shareGameId;
	private int sharePlayerType;
	private int shareGameFee;
	private String shareName;
	private String shareStartTime;
	private String shareUpBlindTime;
	private String shareInitChip;

	/**
	 * Background drawables for getRoomShareImage, in the same order as the ROOM_* constants.
	 */
	private int[] sharePhotoRes = new int[]{
			R.drawable.share_room_poker,
			R.drawable.share_room_mtt,
			R.drawable.share_room_sng,
			R.drawable.share_room_omaha,
			R.drawable.share_room_pine,
			R.drawable.share_room_aof
	};
	/**
	 * View ids of the six digit slots in view_base_share; getShareRoomImage fills slot j from
	 * character j of the room id.
	 */
	private int[] mtt0_5 = new int[]{
		R.id.tv_mtt_share_0,
		R.id.tv_mtt_share_1,
		R.id.tv_mtt_share_2,
		R.id.tv_mtt_share_3,
		R.id.tv_mtt_share_4,
		R.id.tv_mtt_share_5
	};
	/**
	 * Digit images indexed by the digit's value, so numIconIds[7] is the picture for 7.
	 */
	private int[] numIconIds = new int[]{
		R.drawable.mtt_share_0,
		R.drawable.mtt_share_1,
		R.drawable.mtt_share_2,
		R.drawable.mtt_share_3,
		R.drawable.mtt_share_4,
		R.drawable.mtt_share_5,
		R.drawable.mtt_share_6,
		R.drawable.mtt_share_7,
		R.drawable.mtt_share_8,
		R.drawable.mtt_share_9
	};
	/**
	 * Title-text icons per room kind; poker and MTT share the same normal icon.
	 */
	private int[] roomIconIds = new int[]{
			R.drawable.icon_share_text_normal,
			R.drawable.icon_share_text_normal,
			R.drawable.icon_share_text_sng,
			R.drawable.icon_share_text_omaha,
			R.drawable.icon_share_text_pine,
			R.drawable.icon_share_text_ttl
	};



	/**
	 * Builds the launch Intent for sharing a card replay link, with the title and description
	 * taken from string resources.
	 */
	public static Intent createShareIntentForCardReplay(Context context, String url) {
		return createShareIntentForUrl(context,
				SHARE_TYPE_CARD_REPLAY,
				url,
				context.getString(R.string.spectrum_collect_share_title),
				context.getString(R.string.spectrum_collect_share_content));
	}

	/**
	 * Packs the URL share extras and always turns on SUPPORT_COPY, so the copy-link row is
	 * visible. The MTT_* and ROOM_TYPE extras are not set here; they stay at their defaults unless
	 * the caller adds them.
	 */
	public static Intent createShareIntentForUrl(Context context, int shareType,
												 String url, String title, String description) {
		Intent shareIntent = new Intent(context, ShareActivity.class);
		shareIntent.putExtra("TYPE", shareType);
		shareIntent.putExtra("URL", url);
		shareIntent.putExtra("TITLE", title);
		shareIntent.putExtra("DESCRIPTION", description);
		shareIntent.putExtra("SUPPORT_COPY", true);
		return shareIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		// -1 is MATCH_PARENT for both width and height, so the activity window fills the screen.
		getWindow().setLayout(-1, -1);
		// The copy-link row is shown only when the caller asked for it; the default is hidden.
		findViewById(R.id.copy_url_to_clipboard)
				.setVisibility(getIntent().getBooleanExtra("SUPPORT_COPY", false) ? View.VISIBLE : View.GONE);
		// pop_layout has no case in the switch, so tapping it only reaches the finish() at the end
		// of onClick and closes the panel. layout_share_panel is registered so that taps on the
		// panel itself are consumed and the panel stays open.
		findViewById(R.id.pop_layout).setOnClickListener(this);
		findViewById(R.id.layout_share_panel).setOnClickListener(this);

		findViewById(R.id.copy_link_btn).setOnClickListener(this);
		findViewById(R.id.wechat_friends).setOnClickListener(this);
		findViewById(R.id.wechat_moments).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Extras are re-read on every click and stored in fields, because the image painters read
		// those fields rather than the Intent.
		Intent shareIntent = getIntent();
		shareType = shareIntent.getIntExtra("TYPE", 0);

		shareGameId = shareIntent.getIntExtra("MTT_GAME_ID", 0);
		sharePlayerType = shareIntent.getIntExtra("MTT_GAME_TYPE", 0);
		shareGameFee = shareIntent.getIntExtra("MTT_GAME_FEE", 0);
		shareName = shareIntent.getStringExtra("MTT_GAME_NAME");
		shareStartTime = shareIntent.getStringExtra("MTT_GAME_TIME");
		shareUpBlindTime = shareIntent.getStringExtra("MTT_GAME_UP_BLIND");
		shareInitChip = shareIntent.getStringExtra("MTT_GAME_INIT_CHIP");

		// Defaults to 0, which is ROOM_POKER, when the caller sent no room type.
		mGameType = shareIntent.getIntExtra("ROOM_TYPE", 0);

		shareIntent.getStringExtra("DATA");
		String url = shareIntent.getStringExtra("URL");
		String title = shareIntent.getStringExtra("TITLE");
		String description = shareIntent.getStringExtra("DESCRIPTION");


		switch (view.getId()) {

			// The friends button sends to a chat session (isTimeline false): room shares as
			// rendered images, replay shares as a web page.
			case R.id.wechat_friends:
				if (shareType == SHARE_TYPE_ROOMCODE) {
					weChatShareImage(getShareRoomImage(),false);
				}else if (shareType == SHARE_TYPE_ROOMCODE_MTT){
					weChatShareImage(getMttRoomShareImage(),false);
				} else if (shareType == SHARE_TYPE_CARD_REPLAY) {
					weChatShareUrl(url, false, title, description);
				}
				break;
			case R.id.wechat_moments:
				// The moments button sends to the timeline. Room shares go there as text holding
				// the room id, taken from Data for normal rooms or from the MTT game id extra for
				// MTT rooms.
				if (shareType == SHARE_TYPE_ROOMCODE) {
					weChatShareText(getString(R.string.share_roomcode_detail2, Data.getCreateRoomData().get("room_id").toString()), true);
				}else if (shareType == SHARE_TYPE_ROOMCODE_MTT){
					weChatShareText(getString(R.string.share_roomcode_detail2, shareGameId), true);
				} else if (shareType == SHARE_TYPE_CARD_REPLAY) {
					weChatShareUrl(url, true, title, description);
				}
				break;
			// Copies the URL extra as plain text labelled with the app name. With an Intent that
			// carried no URL, the clip holds null.
			case R.id.copy_link_btn:
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), url));
				Toast.makeText(this, R.string.share_to_clipboard_done, Toast.LENGTH_SHORT).show();
				break;
		}
		// Every click except one on the panel body closes the activity. Share methods that already
		// called finish() end up calling it twice, which has no further effect.
		if (view.getId() != R.id.layout_share_panel) {
			finish();
		}
	}


	/**
	 * Sends plain text to WeChat. When the app is not installed it shows a toast and returns
	 * without building a request.
	 */
	private void weChatShareText(String text, boolean isTimeline) {
		if (!MyApplication.wxApi.isWXAppInstalled()) {
			Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "text" plus the current time in milliseconds, so each request
		// gets a distinct id.
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		MyApplication.wxApi.sendReq(req);
		finish();
	}



	/**
	 * Sends a bitmap to WeChat with a scaled thumbnail; unlike the text and URL variants, this
	 * method does not finish the activity itself.
	 */
	private void weChatShareImage(Bitmap bitmap, boolean isTimeline) {
		if (!MyApplication.wxApi.isWXAppInstalled()) {
			Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal);
		// The 90x152 thumbnail is scaled before the source is recycled. The WXImageObject and the
		// thumbnail both read the source pixels, so recycling has to come after both.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 90, 152, true);
		bitmap.recycle();
		bmp.recycle();
		msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);  // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Room shares are tagged "img" and MTT room shares "img-mtt", each followed by the
		// timestamp; other share types leave the transaction unset.
		if (shareType == SHARE_TYPE_ROOMCODE){
			req.transaction = buildTransaction("img");
		}else if (shareType == SHARE_TYPE_ROOMCODE_MTT){
			req.transaction = buildTransaction("img-mtt");
		}
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		MyApplication.wxApi.sendReq(req);
	}


	/**
	 * Sends a link card with a title, a description and the login logo as thumbnail, then closes
	 * the activity.
	 */
	private void weChatShareUrl(String url, boolean isTimeline, String title, String description) {
		if (!MyApplication.wxApi.isWXAppInstalled()) {
			Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
			return;
		}
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.login_logo);
		msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		MyApplication.wxApi.sendReq(req);
		finish();
	}

	/**
	 * Turns one character into its digit value, for example '7' gives 7; any non-digit character
	 * returns -1.
	 */
	private int parseInt(char digit){
		int num = -1;
		try{
			num = Integer.valueOf(Integer.parseInt(String.valueOf(digit)));
		}catch(Exception e){
		}
		return num;
	}

	/**
	 * Appends the current millisecond clock to the type, so "img" at clock 1234 gives "img1234"; a
	 * null type gives only the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}



	/**
	 * Renders the room invite card by filling the view_base_share layout from Data's create-room
	 * map and the current user's profile, then snapshotting it.
	 */
	private Bitmap getShareRoomImage() {


		Bitmap finalBitmap;
		HashMap data = Data.getCreateRoomData();
		View rootView;

		// room_create_time is stored as epoch milliseconds in text form and parsed into a Date.
		Date roomCreateTime = new Date(Long.valueOf(data.get("room_create_time").toString()));
		int smallBlind = Integer.valueOf(data.get("small_blind").toString());
		String roomId = data.get("room_id").toString();
		// The pattern gives month/day/hour:minute, so 5 March at 14:07 prints as "03/05/14:07".
		String time = new SimpleDateFormat("MM/dd/HH:mm").format(roomCreateTime);
		String longTime = data.get("game_time").toString() +
				getString(R.string.group_pending_minutes);
		// The big blind is shown as twice the small blind, so small_blind 5 becomes "5/10".
		String blind = String.format("%d/%d", smallBlind, smallBlind * 2);

		View v = LayoutInflater.from(this).inflate(R.layout.view_base_share, null);

		rootView = v.findViewById(R.id.root_view);
		ImageView textImg = (ImageView) v.findViewById(R.id.view_base_share_text_img);
		SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.view_base_share_img);
		TextView name = (TextView) v.findViewById(R.id.view_base_share_name);
		TextView roomTime = (TextView) v.findViewById(R.id.view_base_share_time);
		TextView roomChips = (TextView) v.findViewById(R.id.view_base_share_chips);
		TextView roomLongTime = (TextView) v.findViewById(R.id.view_base_share_long_time);

		// count moves in step with j, so only the first six characters are used. Room id "123456"
		// puts numIconIds[1] in slot 0 and numIconIds[6] in slot 5, and the id needs at least six
		// characters.
		int count = 0;
		char[] roomNumChar = roomId.toCharArray();
		for(int j = 0 ; j < 6; j++){
			ImageView imageView = (ImageView) v.findViewById(mtt0_5[j]);
			imageView.setImageResource(numIconIds[parseInt(roomNumChar[count++])]);
		}
		// Chooses the title icon from the ROOM_TYPE extra read in onClick.
		textImg.setImageResource(roomIconIds[mGameType]);

		// A bitmap already in the disk cache is drawn at once as a circle; otherwise the drawee
		// view loads the head image from its generated URL.
		if(Data.getMydata().get("head_pic_name") != null &&
				!TextUtils.isEmpty(Data.getMydata().get("head_pic_name").toString())){
			final Uri uri = Uri.parse(HeadImgLoader.generateHeadURL(Data.getMydata().get
					("head_pic_name").toString()));
			Bitmap head = HeadImgLoader.getHeadFromDiskCache(Data.getMydata().get("head_pic_name").toString());
			if (head != null) {
				img.setImageBitmap(createCircleImage(head));
			} else {
				img.setImageURI(uri);
			}
		}

		name.setText(Data.getNickName());
		roomTime.setText(time);
		roomChips.setText(blind);
		roomLongTime.setText(longTime);

		// The bitmap comes from rootView's drawing cache, so it is tied to that inflated view.
		finalBitmap = getViewToBitmap(rootView);
		return finalBitmap;
	}

	/**
	 * Measures with UNSPECIFIED specs so the view sizes itself to its content, lays it out at that
	 * size and returns its drawing cache. The bitmap belongs to the view's cache rather than being
	 * an independent copy.
	 */
	public Bitmap getViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * Paints a 520x880 room card by hand: the background by room kind, an avatar disc, the room
	 * id, then either SNG details or the normal room's time, blind and length.
	 */
	private Bitmap getRoomShareImage() {
		HashMap createRoomData = Data.getCreateRoomData();
		String roomId = createRoomData.get("room_id").toString();

		Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), sharePhotoRes[mGameType]);
		Bitmap retBitmap = Bitmap.createBitmap(520, 880, Bitmap.Config.ARGB_8888);
		Canvas retCanvas = new Canvas(retBitmap);

		Paint retPaint = new Paint();
		retPaint.setDither(true);
		retPaint.setFilterBitmap(true);
		// The background is stretched from its own size onto the whole 520x880 canvas.
		retCanvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
				new Rect(0, 0, 520, 880), retPaint);

		float centerX = 520 / 2.0f;
		float radius = 53f;
		float avatarHeight = 170f;
		float marginTop = 412f;

		// A disc of radius 53 is centred at (260,170). The avatar goes into the 100x100 rect
		// 210..310 by 120..220, centred on the same point, so about 3 px of the disc shows as a
		// ring.
		retCanvas.drawCircle(centerX, avatarHeight, radius, retPaint);
		Bitmap find = getAvatar();
		find = createCircleImage(find);
		Rect avatarSrc = new Rect(0, 0, find.getWidth(), find.getHeight());
		Rect avatarDst = new Rect(210, 120, 310, 220);
		retCanvas.drawBitmap(createCircleImage(find), avatarSrc, avatarDst, retPaint);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		p.setTextSize(70);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor(0xFF28292D);

		float textwidth = p.measureText(roomId);
		// Centres the text: x = (520 - width) / 2, so a 200 px wide id starts at x 160.
		float currentX = ((520.0f - textwidth) / 2);


		retCanvas.drawText(roomId, currentX, marginTop, p);

		// SNG cards show the room name, the starting chips and a blind-up time of 3 minutes when
		// "type" is 0 and 5 minutes otherwise.
		if(mGameType == ROOM_SNG){
			String roomName = createRoomData.get("name").toString();
			p.setTextSize(39);
			p.setTypeface(Typeface.DEFAULT);
			p.setColor(0xFFC7A867);

			textwidth = p.measureText(roomName);
			currentX = ((520.0f - textwidth) / 2);

			retCanvas.drawText(roomName, currentX, 672, p);

			p.setTextSize(30);
			p.setTypeface(Typeface.DEFAULT);
			p.setColor(0xFFFFFFFF);
			retCanvas.drawText(createRoomData.get("in_chip").toString(), 218, 726, p);
			// Chips and minutes are left-aligned at x 218, on baselines 726 and 782.
			retCanvas.drawText((Integer.valueOf(createRoomData.get("type").toString()) == 0?
							"3":"5") + getString(R.string.group_pending_minutes),
							218, 782, p);
		}else{
			// Other room kinds show the name at y 618, the centred creation time at 672, and the
			// blind and game length at 726 and 782.
			Date roomCreateTime = new Date(Long.valueOf(createRoomData.get("room_create_time").toString()));
			int smallBlind = Integer.valueOf(createRoomData.get("small_blind").toString());
			String time = new SimpleDateFormat("MM/dd/HH:mm").format(roomCreateTime);
			String longTime = createRoomData.get("game_time").toString() +
					getString(R.string.group_pending_minutes);
			String blind = String.format("%d/%d", smallBlind, smallBlind * 2);
			String roomName = createRoomData.get("room_name").toString();

			p.setTextSize(39);
			p.setTypeface(Typeface.DEFAULT);
			p.setColor(0xFFC7A867);

			textwidth = p.measureText(roomName);
			currentX = ((520.0f - textwidth) / 2);

			retCanvas.drawText(roomName, currentX, 618, p);

			p.setTextSize(30);
			p.setTypeface(Typeface.DEFAULT);
			p.setColor(0xFFFFFFFF);

			textwidth = p.measureText(time);
			currentX = ((520.0f - textwidth) / 2);

			retCanvas.drawText(time, currentX, 672, p);
			retCanvas.drawText(blind, 218, 726, p);
			retCanvas.drawText(longTime, 218, 782, p);
		}


		retCanvas.save();
		retCanvas.restore();

		return retBitmap;
	}

	/**
	 * Paints the 520x880 MTT invite card from the MTT_* fields that onClick filled. It uses
	 * RGB_565 without alpha, since the background covers the whole canvas.
	 */
	private Bitmap getMttRoomShareImage() {
		Bitmap finalBitmap = Bitmap.createBitmap(520, 880, Bitmap.Config.RGB_565);
		Canvas mCanvasShare = new Canvas(finalBitmap);

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.share_mtt_bg);
		mCanvasShare.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, 520, 880), paint);

		float cx = 520 / 2.0f;
		float cr = 53f;
		float avatarY = 145f;// 头像的y轴
		float gameIdSpace = 412f;// gameId的y轴
		// The name baseline is 412 + 130 = 542; the five detail lines below it sit at 596, 635,
		// 670, 707 and 743.
		float gameNameSpace = gameIdSpace + 130;// 比赛名称的y轴

		// The disc is centred at (260,145) and the 100x100 avatar rect 210..310 by 95..195 shares
		// that centre.
		mCanvasShare.drawCircle(cx, avatarY, cr, paint);
		Bitmap find = getAvatar();
		find = createCircleImage(find);
		Rect avatarSrc = new Rect(0, 0, find.getWidth(), find.getHeight());
		Rect avatarDst = new Rect(210, 95, 310, 195);

		mCanvasShare.drawBitmap(createCircleImage(find), avatarSrc, avatarDst, paint);

		Bitmap share_mtt_title = BitmapFactory.decodeResource(getResources(), R.drawable.share_mtt_title);
		Rect titleSrc = new Rect(0, 0, share_mtt_title.getWidth(), share_mtt_title.getHeight());
		// The title artwork is stretched into a 290x128 box with x from 115 to 405.
		Rect titleDst = new Rect(115, 212, 405, 340);
		mCanvasShare.drawBitmap(share_mtt_title, titleSrc, titleDst, paint);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		p.setTextSize(40);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor(0xFFFFEBD8);


		float textwidth = p.measureText(shareGameId + "");
		float currentX = ((520.0f - textwidth) / 2);
		// The game id is drawn centred in bold at y 412, using the same (520 - width) / 2 rule as
		// the room card.
		mCanvasShare.drawText(shareGameId + "", currentX, gameIdSpace, p);

		p.setTextSize(30);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(0xFFDFD2BA);
		textwidth = p.measureText(shareName);
		currentX = ((520.0f - textwidth) / 2);
		mCanvasShare.drawText(shareName, currentX, gameNameSpace, p);

		p.setTextSize(24);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(0xFFAFA696);
		mCanvasShare.drawText(getResources().getString(R.string.mtt_playing_time)+shareStartTime , 97, gameNameSpace + 54, p);

		// Puts the seats-per-table count into the string resource's format argument.
		String playerType = getString(R.string.mtt_player_type_content, sharePlayerType);

		mCanvasShare.drawText(getResources().getString(R.string.mtt_table_player)+playerType, 97, gameNameSpace + 93, p);

		mCanvasShare.drawText(getResources().getString(R.string.mtt_sign_up_fee)+shareGameFee, 97, gameNameSpace + 128, p);

		mCanvasShare.drawText(getResources().getString(R.string.mtt_initial_coins)+shareInitChip, 97, gameNameSpace + 165, p);

		mCanvasShare.drawText(getResources().getString(R.string.mtt_blind_time) + shareUpBlindTime + getResources().getString(R.string.mtt_time_min), 97, gameNameSpace + 201, p);


		p.setTextSize(18);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(0xFFAFA696);

		// The footer is centred on the width of the whole "POWERED BY " + app name string. The
		// prefix is drawn grey from that start, then the app name is drawn in gold, shifted right
		// by the prefix width. Both sit on baseline 855, 25 px above the bottom.
		String str = "POWERED BY " + getResources().getString(R.string.app_name);
		mCanvasShare.drawText("POWERED BY ", (520.0f - p.measureText(str)) / 2, 880 - 25, p);

		p.setTextSize(18);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(0xFF9C7E43);
		// powered_by 的长度
		float stringLength = p.measureText("POWERED BY ");

		mCanvasShare.drawText(getResources().getString(R.string.app_name), (520.0f - p.measureText(str)) / 2 + stringLength, 880 - 25, p);

		mCanvasShare.save();

		mCanvasShare.restore();

		return finalBitmap;
	}

	/**
	 * Paints a 432x768 MTT result card from Data's final map: the prize pool text, the finishing
	 * rank as digit images and the player's own reward.
	 */
	public Bitmap getMttFinalShare() {

		HashMap finalData = Data.getMttFinalData();

		Bitmap finalBitmap = Bitmap.createBitmap(432, 768, Bitmap.Config.ARGB_8888);
		Canvas mCanvasShare = new Canvas(finalBitmap);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bg_mtt_final_share);
		mCanvasShare.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, 432, 768), paint);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		p.setTextSize(20);
		p.setTypeface(Typeface.DEFAULT_BOLD);
		p.setColor(0xFFEEE39C);
		float textwidth = p.measureText(finalData.get("mtt_reward") + "");
		float currentX = ((432.0f - textwidth) / 2);
		mCanvasShare.drawText(finalData.get("mtt_reward") + "", currentX, 250, p);

		// The rank is rendered as a small view of digit images and turned into a bitmap before it
		// is placed on the card.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.view_mtt_share_middle, null);
		mView.setDrawingCacheEnabled(true);
		Bitmap view_bitmap = convertViewToBitmap(setMiddleData(mView,(String)finalData.get("mtt_num")));
		Rect numberSrc = new Rect(0, 0, view_bitmap.getWidth(), view_bitmap.getHeight());

		Rect numberDst = null;
		// The target width follows the digit count: 1 digit gives 57 px (189..246), 2 give 111 and
		// 3 or more give 165. All three boxes are centred on x 217.5 and span y 320..405.
		if(((String)finalData.get("mtt_num")).length()==1){
			numberDst = new Rect(189 , 320, 246, 405);
		}else if (((String)finalData.get("mtt_num")).length()==2){
			numberDst = new Rect(162 , 320, 273, 405);
		}else{
			numberDst = new Rect(135 , 320, 300, 405);
		}
		mCanvasShare.drawBitmap(view_bitmap, numberSrc, numberDst, paint);

		p.setTextSize(24);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(0xFFDBBD7E);
		textwidth = p.measureText(finalData.get("mtt_my_reward") + "");
		currentX = ((432.0f - textwidth) / 2);

		mCanvasShare.drawText(finalData.get("mtt_my_reward") + "", currentX, 475, p);

		mCanvasShare.save();
		mCanvasShare.restore();

		return finalBitmap;
	}

	/**
	 * Lays the view out at its content size with UNSPECIFIED specs and returns its drawing cache,
	 * which stays owned by the view.
	 */
	public static Bitmap convertViewToBitmap(View view){
		view.measure(view.getMeasuredWidth(), view.getMeasuredHeight());
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

	/**
	 * Snapshots a view at an exact size. Focus, pressed state, alpha and cache settings are
	 * changed for the capture and put back afterwards.
	 */
	public Bitmap getViewBitmap(View view, int width,  
	        int height) {  
	    Bitmap bitmap = null;  
	  
	    if (view != null) {  
	        view.clearFocus();  
	        view.setPressed(false);  
	  
	        // 能够将绘图缓存看作是用以绘图的其它位图。
	        boolean willNotCache = view.willNotCacheDrawing();
	        view.setWillNotCacheDrawing(false);  
	  
	        int color = view.getDrawingCacheBackgroundColor();
	        //设置绘图缓存的背景颜色。 背景颜色将与图像叠加前 绘图缓存。 默认值为透明（0x00000000）
	        view.setDrawingCacheBackgroundColor(0);
	        
	        //透明度
	        float alpha = view.getAlpha();
	        //设置1（不透明的）。
	        view.setAlpha(1.0f);
	  
	        if (color != 0) {
	            //如果绘图缓存存在 ，这将删除它。
	            view.destroyDrawingCache();
	        }  
	        
	        //按给定的宽高精确测量并布局视图
	        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
	                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));  
	        view.layout(0, 0, width, height);  
	          
	        view.buildDrawingCache();  
	        //返回视图及其孩子的缓存位图。 
	        Bitmap cacheBitmap = view.getDrawingCache();  
	  
	        if (cacheBitmap == null) {  
	            return null;  
	        }  
	  
	        // The cache bitmap is copied because destroyDrawingCache below releases it, and the
	        // caller needs a bitmap that outlives the cache.
	        bitmap = Bitmap.createBitmap(cacheBitmap);
	  
	        view.setAlpha(alpha);
	        view.destroyDrawingCache();
	        view.setWillNotCacheDrawing(willNotCache);  
	        view.setDrawingCacheBackgroundColor(color);  
	          
	    }  
	    return bitmap;  
	}
	/**
	 * Splits the rank into hundreds, tens and units and hides leading zeros. Rank 7 gives [0,0,7]
	 * and shows only the third image. Rank 105 gives [1,0,5] and shows all three, with 0 in the
	 * middle. Rank 0 hides all three, and ranks of 1000 or more keep only their last three digits.
	 */
	private View setMiddleData(View v,String ranking){
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
				  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		int rank = Integer.valueOf(ranking);

		int[] rankNum = new int[3];
		Arrays.fill(rankNum,0);

		rankNum[2] = rank%10;
		rankNum[1] = (rank/10) == 0?0:(rank/10)%10;
		rankNum[0] = (rank/100) == 0?0:(rank/100)%10;

		ImageView iv_1 = (ImageView) v.findViewById(R.id.view_mtt_share_middle_img1);
		ImageView iv_2 = (ImageView) v.findViewById(R.id.view_mtt_share_middle_img2);
		ImageView iv_3 = (ImageView) v.findViewById(R.id.view_mtt_share_middle_img3);

		if(rankNum[0] != 0){
			setMiddleImageData(iv_1,rankNum[0]);
			iv_1.setVisibility(View.VISIBLE);
		}else{
			iv_1.setVisibility(View.GONE);
		}

		// The tens image stays visible with a 0 whenever there is a hundreds digit, so 105 does
		// not collapse to "15".
		if (rankNum[1] == 0 && rankNum[0] == 0) {
			iv_2.setVisibility(View.GONE);
		} else {
			setMiddleImageData(iv_2,rankNum[1]);
			iv_2.setVisibility(View.VISIBLE);
		}

		if(rankNum[1] == 0 && rankNum[0] == 0 && rankNum[2] == 0){
			iv_3.setVisibility(View.GONE);
		}else{
			setMiddleImageData(iv_3,rankNum[2]);
			iv_3.setVisibility(View.VISIBLE);
		}

		v.buildDrawingCache();

		return v;

	}


	/**
	 * Maps a digit 0 to 9 to its image; any other value leaves the view's current image unchanged.
	 */
	private void setMiddleImageData(ImageView v, int digit){
		switch(digit){
			case 0:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_0));
				break;
			case 1:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_1));
				break;
			case 2:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_2));
				break;
			case 3:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_3));
				break;
			case 4:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_4));
				break;
			case 5:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_5));
				break;
			case 6:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_6));
				break;
			case 7:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_7));
				break;
			case 8:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_8));
				break;
			case 9:
				v.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_9));
				break;
		}
	}

	/**
	 * Prefers the bitmap cached under "pic". If there is none, head names "0", "1" and "-1" use
	 * the bundled default avatar, and any other name is loaded from the head-image disk cache.
	 * Both fallbacks are cut to a circle.
	 */
	private Bitmap getAvatar(){
		Bitmap avatar = (Bitmap) Data.getMydata().get("pic");

		if(avatar == null){

			String avatarName = Data.getMydata().get("head_pic_name").toString();
			if(avatarName.equals("0") || avatarName.equals("1") || avatarName.equals("-1")){
				avatar = createCircleImage(BitmapFactory.decodeResource(getResources(),R.drawable.avatar));
			}else{
				avatar = createCircleImage(HeadImgLoader.getHeadFromDiskCache(avatarName));
			}
		}

		return avatar;
	}

	/**
	 * Makes a square of side equal to the source width and draws an opaque circle filling it.
	 * SRC_IN then keeps source pixels only where that circle is. A 100x100 source gives a disc of
	 * radius 50 centred at (50,50); a taller source keeps only its top square.
	 */
	private Bitmap createCircleImage(Bitmap source)
	{
		int size = source.getWidth();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(size/2, size/2, size/2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}
}
