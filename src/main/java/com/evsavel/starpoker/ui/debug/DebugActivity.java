/*
 * Runs a debug screen with two buttons. One lists the configured environments and switches to the
 * chosen one; the other opens an MTT window with fixed arguments and toasts a value from
 * AppUtils.checkOp. onCreate wires both buttons and fills the environment label through loadData
 * and loadEnv, and loadEnv runs again after every switch. Other helpers build share content:
 * getShareRoomImage fills an inflated layout from the stored room and user data and renders it to
 * a bitmap through getViewToBitmap, weChatShareImage sends a bitmap with a scaled thumbnail to
 * WeChat, and getAvatar with createCircleImage yields a circular profile picture.
 */
package com.evsavel.starpoker.ui.debug;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToolUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.mtt.MttShareWinFinalDialog;
import com.evsavel.starpoker.ui.play.ShareUtil;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.CustomToastUtils;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the current environment name, or a default prompt when none is set.
     */
    private Button mBtnEnv;
    private MttShareWinFinalDialog shareWinDialog;
    /**
     * Digit images for room numbers, indexed by the digit's value from 0 to 9.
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
     * Room-type label images; only index 0 is used here.
     */
    private int[] roomIconIds = new int[]{
            R.drawable.icon_share_text_normal,
            R.drawable.icon_share_text_sng,
            R.drawable.icon_share_text_omaha,
            R.drawable.icon_share_text_pine,
            R.drawable.icon_share_text_ttl
    };

    private ImageView iv_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_debug);

        mBtnEnv = (Button) findViewById(R.id.btn_env);
        mBtnEnv.setOnClickListener(this);

        iv_test = (ImageView)findViewById(R.id.iv_test);

        findViewById(R.id.btn_test).setOnClickListener(this);

        loadData();

    }

    /**
     * Shows the loading text followed by one, two or three dots according to doc, then calls
     * itself 500 ms later with the next count, so the text cycles 1, 2, 3, 1 as long as the posted
     * callbacks keep running; any other value of doc shows three dots.
     */
    private void showSwitchRoomLoadingToast(final int doc) {
        CustomToastUtils.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.mtt_switch_room_loading_toast) +
                (doc == 1 ? "." : doc == 2 ? ".." : "..."));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // From 3 the next count is 4, which exceeds 3, so the count wraps to 1.
                showSwitchRoomLoadingToast((doc + 1 <= 3) ? doc + 1 : 1);
            }
        }, 500);
    }

    @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_env) {
                onBtnEnvClicked();
            } else if (id == R.id.btn_test){
                // Opens the MTT window with fixed test arguments, then toasts the value
                // AppUtils.checkOp returns for op 24, prefixed by "int:".
                MttManager.getInstance(MyApplication.getInstance()).showWindow(MyApplication.getInstance(),"123",7626,"12368346817621236834681762123683468176212368346817621236834681762");
                ToastUtils.showToast("int:"+AppUtils.checkOp(mContext, 24));
            }

        }

    /**
     * Sends the bitmap to WeChat as an image message: to the timeline when toTimeline is true, and
     * to a chat otherwise. The passed bitmap is recycled here, so the caller must not use it
     * afterwards.
     */
    private void weChatShareImage(Bitmap bitmap, boolean toTimeline) {
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
        } else {
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_normal);
            // The thumbnail is made from the source before the source is recycled on the next
            // line; in the reverse order the thumbnail would read a recycled bitmap.
            Bitmap thumbBmp = createBitmapThumbnail(bitmap, 90, 152);
            bitmap.recycle();
            bmp.recycle();
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The tag is "img-mtt" followed by the current time in milliseconds, so requests sent
            // in different milliseconds get different tags.
            req.transaction = buildTransaction("img-mtt");
            req.message = msg;
            req.scene = toTimeline
                    ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            MyApplication.wxApi.sendReq(req);
        }

    }


    /**
     * Scales each axis separately to exactly new_width by new_height, so the aspect ratio can
     * change; a 180 by 304 source gives factors 0.5 and 0.5 and a 90 by 152 result.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap, int new_width, int new_height) {
        // 获得图片的宽高.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) new_width) / width;
        float scaleHeight = ((float) new_height) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return bitMap;
    }
    /**
     * A null type yields only the millisecond count.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /**
     * Returns the digit value of numChar, or -1 when the character is not a digit.
     */
    private int parseInt(char numChar) {
        try {
            Integer num = Integer.valueOf(Integer.parseInt(String.valueOf(numChar)));
            return num;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Expects the room data map to hold room_create_time in epoch milliseconds, small_blind,
     * room_id and game_time; a missing key returns null and the toString call then throws.
     */
    private Bitmap getShareRoomImage() {
        HashMap room_info = Data.getCreateRoomData();
        Date room_start_time = new Date(Long.valueOf(room_info.get("room_create_time").toString()));
        int small_blind = Integer.valueOf(room_info.get("small_blind").toString());
        String room_id = room_info.get("room_id").toString();
        // The pattern gives month/day/hour:minute on the 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/HH:mm");
        String startTime = sdf.format(room_start_time);
        String longTime = room_info.get("game_time").toString() + getString(R.string.group_pending_minutes);
        // The big blind is twice the small blind, so a small_blind of 5 shows as "5/10".
        String chips = String.format("%d/%d", small_blind, small_blind * 2);

        View view = LayoutInflater.from(this).inflate(R.layout.view_base_share, null);
        View rootView = view.findViewById(R.id.root_view);
        ImageView typeView = (ImageView) view.findViewById(R.id.view_base_share_text_img);
        SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.view_base_share_img);
        TextView nameView = (TextView) view.findViewById(R.id.view_base_share_name);
        TextView timeView = (TextView) view.findViewById(R.id.view_base_share_time);
        TextView chipsView = (TextView) view.findViewById(R.id.view_base_share_chips);
        TextView longTimeView = (TextView) view.findViewById(R.id.view_base_share_long_time);

        int[] typeIconIds = new int[] {
                R.id.tv_mtt_share_0,
                R.id.tv_mtt_share_1,
                R.id.tv_mtt_share_2,
                R.id.tv_mtt_share_3,
                R.id.tv_mtt_share_4,
                R.id.tv_mtt_share_5
        };
        // The first six characters of room_id pick the digit images, so room_id needs at least six
        // characters; "123456" shows the images for 1 through 6.
        char[] chars = room_id.toCharArray();
        for (int i = 0; i < 6; i++) {
            ImageView roomNum = (ImageView)view.findViewById(typeIconIds[i]);
            roomNum.setImageResource(numIconIds[parseInt(chars[i])]);
        }
        typeView.setImageResource(roomIconIds[0]);

        // The avatar URL is set only when head_pic_name exists and is not empty.
        if (Data.getMydata().get("head_pic_name") != null && !TextUtils.isEmpty(Data.getMydata().get("head_pic_name").toString())) {
            avatarView.setImageURI(Uri.parse(HeadImgLoader.generateHeadURL(Data.getMydata().get("head_pic_name").toString())));
        }
        nameView.setText(Data.getNickName());
        timeView.setText(startTime);
        chipsView.setText(chips);
        longTimeView.setText(longTime);

        return getViewToBitmap(rootView);
    }


    /**
     * A view that has not been laid out, such as the one inflated in getShareRoomImage, has zero
     * size, so it is measured with UNSPECIFIED specs to take the size it wants and laid out at the
     * origin before its drawing cache is built and returned.
     */
    public Bitmap getViewToBitmap(View view) {

        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Prefers the cached "pic" bitmap from the user data. Otherwise a head_pic_name of "0", "1" or
     * "-1" selects the bundled default avatar, and any other name is loaded from the disk cache;
     * either image is cut to a circle.
     */
    private Bitmap getAvatar() {
        Bitmap bitmap = (Bitmap) Data.getMydata().get("pic");
        if (null == bitmap) {
            String head_pic_name = Data.getMydata().get("head_pic_name").toString();
            if (head_pic_name.equals("0") || head_pic_name.equals("1") || head_pic_name.equals("-1")) {
                bitmap = createCircleImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar));
            } else {
                // 根据头像地址判断本地是否存在头像缓存图，若有则直接加载~~
                bitmap = createCircleImage(HeadImgLoader.getHeadFromDiskCache(head_pic_name));
            }
        }
        return bitmap;
    }

    /**
     * The output is a square whose side is the source's width; a 100-pixel-wide source gets a
     * circle of radius 50 centered at (50, 50). SRC_IN then keeps source pixels only where the
     * circle was drawn, so a taller source loses the rows below that width.
     */
    private Bitmap createCircleImage(Bitmap source) {
        final int width = source.getWidth();
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    private void loadData() {
        loadEnv();
    }

    /**
     * Called at startup and after each switch so the button shows the active environment.
     */
    private void loadEnv() {
        String curEnvName = Env.getCurEnvName();
        if (TextUtils.isEmpty(curEnvName))
            mBtnEnv.setText("切换环境");
        else
            mBtnEnv.setText(curEnvName);
    }

    /**
     * The set is copied into an array so that the menu index "which" maps back to the same name.
     */
    private void onBtnEnvClicked() {
        final Set<String> envNames = Env.listEnvNames();
        final String[] finalItems = envNames.toArray(new String[envNames.size()]);

        ToolUtil.showContextMenu(this, finalItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Env.switchEnv(DebugActivity.this, finalItems[which], true);
                loadEnv();
            }
        });
    }
}
