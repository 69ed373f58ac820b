/*
 * Shows a tournament result screen with the finishing rank drawn as up to three digit images plus
 * a title and a reward line, and lets the player share that result through the application's
 * WeChat API. onCreate reads the rank, title, reward and reward type from the launching Intent,
 * formats the reward text, then stores everything through setData, which fills the views. The
 * rank, gameName and rewardTemp fields set there are read again on each share click. A share click
 * inflates a separate layout, renders it to a bitmap, and sends it as an image message, to the
 * timeline or to a chat.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.utils.L;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.play.ShareUtil;
import com.evsavel.starpoker.util.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.yswl.ypk.R;

import java.util.Arrays;

public class MttShareWinFinalDialog extends Activity implements View.OnClickListener{
    /**
     * Intent extra keys read in onCreate; the reward type is read as a byte, where 1 and 2 pick a
     * format string and 0 or an empty reward gives fixed text.
     */
    public static final String MTT_RANK = "PARAM_MTT_RANK",
            MTT_REWARD = "PARAM_MTT_REWARD",
            MTT_REWARD_TYPE = "PARAM_MTT_REWARD_TYPE",
            MTT_REWARD_TITLE = "PARAM_MTT_REWARD_TITLE";

    private Context mContext;
    ImageView mttShareWinFinalClose, mttShareWinFinalShareWechat,
            viewMttShareMiddleImg1,viewMttShareMiddleImg2, viewMttShareMiddleImg3, mttShareWinFinalShareFriend;
    LinearLayout viewMttShareMiddleLayout;
    TextView rewardText, rewardTitleText;

    /**
     * Digit drawables indexed by digit value 0 to 9, so numIconIds[d] is the image for digit d in
     * the shared bitmap.
     */
    private int[] numIconIds = new int[] {R.drawable.mtt_share_0, R.drawable.mtt_share_1,
            R.drawable.mtt_share_2, R.drawable.mtt_share_3, R.drawable.mtt_share_4, R.drawable.mtt_share_5,
            R.drawable.mtt_share_6, R.drawable.mtt_share_7, R.drawable.mtt_share_8, R.drawable.mtt_share_9};

    private int rank, rewardType;
    private String reward, rewardTemp, gameName;
    /**
     * Calls initView, which writes to views found in onCreate, so this only works after those
     * findViewById calls have run.
     */
    public void setData(int rank, String gameName, String reward, int type){
        this.rank = rank;
        this.reward = reward;
        this.gameName = gameName;
        this.rewardType = type;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mtt_share_win_final);
        mContext = this;

        mttShareWinFinalClose = (ImageView)findViewById(R.id.mtt_share_win_final_close);
        viewMttShareMiddleImg1 = (ImageView)findViewById(R.id.view_mtt_share_middle_img1);
        viewMttShareMiddleImg2 = (ImageView)findViewById(R.id.view_mtt_share_middle_img2);
        viewMttShareMiddleImg3 = (ImageView)findViewById(R.id.view_mtt_share_middle_img3);
        viewMttShareMiddleLayout = (LinearLayout)findViewById(R.id.view_mtt_share_middle_layout);
        mttShareWinFinalShareWechat = (ImageView)findViewById(R.id.mtt_share_win_final_share_wechat);
        mttShareWinFinalShareFriend = (ImageView)findViewById(R.id.mtt_share_win_final_share_friend);
        rewardText = (TextView)findViewById(R.id.mtt_share_win_final_reward_text);
        rewardTitleText = (TextView)findViewById(R.id.mtt_share_win_final_reward);

        mttShareWinFinalClose.setOnClickListener(this);
        mttShareWinFinalShareWechat.setOnClickListener(this);
        mttShareWinFinalShareFriend.setOnClickListener(this);

        //middle
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewMttShareMiddleLayout.getLayoutParams();
        // Top margins are fractions of screen height, truncated by the int cast: on a 2000 px
        // screen the digits sit at 800 px, the title at 580 px and the reward text at 1160 px. The
        // casts assume each view's parent is a RelativeLayout.
        param.setMargins(0,(int)(0.4d * Utils.getScreenHeight(mContext)), 0, 0);
        viewMttShareMiddleLayout.setLayoutParams(param);

        //rewardTitleText
        param = (RelativeLayout.LayoutParams)rewardTitleText.getLayoutParams();
        param.setMargins(0,(int)(0.29d * Utils.getScreenHeight(mContext)), 0, 0);
        rewardTitleText.setLayoutParams(param);

        //mtt_share_win_final_reward_text
        param = (RelativeLayout.LayoutParams)rewardText.getLayoutParams();
        param.setMargins(0,(int)(0.58d * Utils.getScreenHeight(mContext)), 0, 0);
        rewardText.setLayoutParams(param);

        // A missing rank extra defaults to 1; this local shadows the field, which setData assigns.
        int rank = getIntent().getIntExtra(MTT_RANK, 1);
        String name = getIntent().getStringExtra(MTT_REWARD_TITLE);
        rewardTemp = getIntent().getStringExtra(MTT_REWARD);
        // A missing type extra defaults to 0, which takes the fixed-text branch below.
        Byte type = getIntent().getByteExtra(MTT_REWARD_TYPE, (byte) 0);
        String reward = rewardTemp;
        // A type other than 0, 1 or 2 with a non-empty reward keeps the raw reward string
        // unchanged.
        if(type != 0 && !TextUtils.isEmpty(rewardTemp)){
            if(type == 1){
                // Type 1 uses text2 and type 2 uses text1; for example, type 1 with reward "500"
                // inserts "500" into the text2 pattern.
                reward = String.format(mContext.getResources().getString(R.string.mtt_share_win_reward_text2), rewardTemp);
            }else if(type == 2){
                reward = String.format(mContext.getResources().getString(R.string.mtt_share_win_reward_text1), rewardTemp);
            }
        }else{
            reward = mContext.getResources().getString(R.string.mtt_share_win_reward_text);
            rewardType = 0;
        }

        setData(rank, name, reward, type);
    }

    private void initView()
    {
        rewardText.setText(reward);
        rewardTitleText.setText(gameName);
        setMiddleData(rank);
    }

    private void setMiddleData(int rank)
    {
        // Splits the rank into hundreds, tens and units. For example, 57 gives [0,5,7] and 105
        // gives [1,0,5]. A rank of 1234 gives [2,3,4], so only the last three digits are shown.
        int iRank = Integer.valueOf(rank);
        int[] numArray = new int[3];
        Arrays.fill(numArray, 0);

        numArray[2] = iRank % 10;
        numArray[1] = iRank / 10 == 0 ? 0 : (iRank / 10) % 10;
        numArray[0] = iRank / 100 == 0 ? 0 : (iRank / 100) % 10;

        // Leading zeros are hidden: the first image shows only for a non-zero hundreds digit.
        if(numArray[0] != 0)
        {
            setMiddleImageData(viewMttShareMiddleImg1, numArray[0]);
            viewMttShareMiddleImg1.setVisibility(View.VISIBLE);
        }else
        {
            viewMttShareMiddleImg1.setVisibility(View.GONE);
        }

        // The tens image stays visible when the hundreds digit is set, so 105 still shows its
        // middle 0.
        if(numArray[1] == 0 && numArray[0] == 0)
        {
            viewMttShareMiddleImg2.setVisibility(View.GONE);
        }else
        {
            setMiddleImageData(viewMttShareMiddleImg2, numArray[1]);
            viewMttShareMiddleImg2.setVisibility(View.VISIBLE);
        }

        // The units image hides only when all three digits are zero, as for rank 0.
        if(numArray[1] == 0 && numArray[0] == 0 && numArray[2] == 0)
        {
            viewMttShareMiddleImg3.setVisibility(View.GONE);
        }else
        {
            setMiddleImageData(viewMttShareMiddleImg3, numArray[2]);
            viewMttShareMiddleImg3.setVisibility(View.VISIBLE);
        }
    }

    private void setMiddleImageData(ImageView imague, int position){
        // Maps each digit to the same drawable as numIconIds; a value outside 0 to 9 matches no
        // case and leaves the image as it was.
        switch (position){
            case 0:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_0));
                break;
            case 1:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_1));
                break;
            case 2:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_2));
                break;
            case 3:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_3));
                break;
            case 4:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_4));
                break;
            case 5:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_5));
                break;
            case 6:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_6));
                break;
            case 7:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_7));
                break;
            case 8:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_8));
                break;
            case 9:
                imague.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mtt_share_9));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mtt_share_win_final_close:
                this.finish();
                break;
            case R.id.mtt_share_win_final_share_friend:
                // The friend button posts to the timeline (true) and the WeChat button sends to a
                // chat (false). Both use the unformatted reward text.
                weChatShareImage(getImage(rank + "", gameName, getRewardText()), true);
                break;
            case R.id.mtt_share_win_final_share_wechat:
                weChatShareImage(getImage(rank + "", gameName, getRewardText()), false);
                break;
            default:

                break;
        }
    }

    /**
     * Returns the raw reward extra, not the formatted text shown on screen, and falls back to the
     * fixed reward string when it is empty.
     */
    private String getRewardText(){
        if(TextUtils.isEmpty(rewardTemp))
            return mContext.getResources().getString(R.string.mtt_share_win_reward_text);
        else
            return rewardTemp;
    }

    private Bitmap getImage(String rank, String name, String reward){
        // Inflated with no parent, so it is never attached; getViewToBitmap measures and lays it
        // out by hand.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mtt_share_rank_view, null);

        View share_view = view.findViewById(R.id.share_view);
        ImageView ranking_num_l = (ImageView) view.findViewById(R.id.ranking_num_l);
        ImageView ranking_num_m = (ImageView) view.findViewById(R.id.ranking_num_m);
        ImageView ranking_num_r = (ImageView) view.findViewById(R.id.ranking_num_r);

        // All three digit views are made visible, then the unused ones are hidden by string
        // length. "7" keeps only the left view, "57" keeps left and middle, and "105" keeps all
        // three. A longer string leaves all three with the layout's own images.
        ranking_num_l.setVisibility(View.VISIBLE);
        ranking_num_m.setVisibility(View.VISIBLE);
        ranking_num_r.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(rank)){
            char[] cs = rank.toCharArray();
            if(cs.length == 1){
                ranking_num_m.setVisibility(View.GONE);
                ranking_num_r.setVisibility(View.GONE);

                ranking_num_l.setImageResource(numIconIds[parseInt(cs[0])]);

            }else if(cs.length == 2){
                ranking_num_r.setVisibility(View.GONE);

                ranking_num_l.setImageResource(numIconIds[parseInt(cs[0])]);
                ranking_num_m.setImageResource(numIconIds[parseInt(cs[1])]);

            }else if(cs.length == 3){
                ranking_num_l.setImageResource(numIconIds[parseInt(cs[0])]);
                ranking_num_m.setImageResource(numIconIds[parseInt(cs[1])]);
                ranking_num_r.setImageResource(numIconIds[parseInt(cs[2])]);
            }
        }
        TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        tv_text1.setText(name);
        tv_text2.setText(reward);

        return getViewToBitmap(share_view);
    }

    /**
     * Returns -1 for any character that is not a decimal digit.
     */
    private int parseInt(char digit)
    {
        try{
            return Integer.valueOf(Integer.parseInt(String.valueOf(digit)));
        }catch (Exception e)
        {

        }
        return -1;
    }

    public Bitmap getViewToBitmap(View view)
    {
        // UNSPECIFIED specs let the view take its own preferred size; it must be measured and laid
        // out before the drawing cache can hold anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // The returned bitmap is the view's drawing cache, not a separate copy made here.
        Bitmap b = view.getDrawingCache();

        L.e("getViewToBitmap----" + b.getWidth() + ":" + b.getHeight());

        return b;

    }

    private void weChatShareImage(Bitmap bitmap, boolean isTimeline){
        // Without WeChat installed, a toast is shown and nothing is sent.
        if(!MyApplication.wxApi.isWXAppInstalled()){
            Toast.makeText(mContext, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_normal);
        // The 120x213 thumbnail is scaled from the shared bitmap before that bitmap is recycled,
        // so this order must be kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 213, true);
        bitmap.recycle();
        b.recycle();
        msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id: "img-mtt" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("img-mtt");
        req.message = msg;
        // WXSceneTimeline posts publicly to the timeline; WXSceneSession sends to a chosen
        // conversation.
        req.scene = isTimeline ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields the millisecond timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
