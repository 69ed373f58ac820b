/*
 * Shows one tournament's per-player results for the id passed in the starting intent. onCreate
 * reads the id and name, builds the list and title bar, sends a detail request through PokerReq
 * with its status listener, and registers for event-bus messages. The reply comes back on the main
 * thread as a Message; fillDetailList turns its map of parallel arrays into DetailItem rows, gives
 * them to RecordListAdapter and starts avatar downloads. The adapter draws each row's name, bonus
 * and an avatar taken from the disk cache. Network-error events either show a dialog or start a
 * fresh login through ReconnectNet.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordMatchDataActivity extends BaseActivity implements View.OnClickListener {

    private static  String TAG ="RecordMatchDataActivity";

    /**
     * Read from the "mtt_id" extra and used only as the key of the detail request; mMttName is
     * only the title text.
     */
    private String mMttId;
    private String mMttName;

    private ListView mRecordList;
    private RecordListAdapter mListAdapter;
    /**
     * Rows shown by the list; the same list object is cleared and refilled on each reply and
     * passed to the adapter.
     */
    private List<DetailItem> mDataList = new ArrayList<DetailItem>();;


    private HttpRequestStatusListener httpListener;
    private ReconnectNet reconnectNet;
    private AddDialog tipDialog;

    @Override
    public void onCreate(Bundle arg){
        super.onCreate(arg);
        setContentView(R.layout.activity_record_match_detail);

        Intent intent = getIntent();
        mMttId = intent.getStringExtra("mtt_id");
        mMttName = intent.getStringExtra("mtt_name");

        httpListener = new HttpRequestStatusListener(this);
        // The extras must be read first, because initUI puts mMttName in the title bar and
        // initData sends mMttId in the request.
        initUI();
        initData();
        registerEventBusListener();
        reconnectNet = new ReconnectNet(this);
    }

    private void initUI(){
        tipDialog = new AddDialog();
        mRecordList = (ListView) findViewById(R.id.record_list);
        mListAdapter = new RecordListAdapter(this);
        mRecordList.setAdapter(mListAdapter);

        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setText(mMttName);

        View leftButton = findViewById(R.id.back);
        leftButton.setOnClickListener(this);
    }

    private void initData() {
        PokerReq.requestRecordMttListDetail(this,httpListener,mMttId);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.http_tip:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg){
        // The base activity handles every message before this class picks out the ones it wants by
        // their what value.
        super.onMessage(msg);
        switch (msg.what){
            case 602:{
                // A what value of 602 is handled as the detail reply, and an arg1 of 0 counts as
                // success; this case has no break and runs on into default, which does nothing.
                fillDetailList(msg.obj,msg.arg1 == 0);
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg){
        // NetworkNotAvailable shows the connection dialog only when getParent() is non-null,
        // meaning the activity is embedded in a parent; SendPackageFail logs in again instead, and
        // other error types are ignored.
        if(msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            if (getParent() != null) {
                tipDialog.startDialogOk(this,R.string.connect_error,R.string.yes);
            }
        }else if(msg.errorType== CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail){
            reconnectNet.login();
        }
    }

    /**
     * Expects a map holding "total_count" plus six arrays indexed by player: userHead, userName,
     * bonus, rank, addTimes and rebuyTimes. Index i of every array describes the same player.
     */
    private void fillDetailList(Object obj,boolean success){
        if(obj == null || !success){
            Log.d(TAG,"fillDetailList error, success = " + success);
            return;
        }

        HashMap<String,Object> result = (HashMap<String,Object>) obj;
        if(result.isEmpty()){
            Log.d(TAG,"fillDetailList is empty, data invalidate");
            return;
        }

        TextView tvAllBuyIn = (TextView) this.findViewById(R.id.all_buy_in);
        tvAllBuyIn.setText(result.get("total_count").toString());

        String[] userHeads = (String[])result.get("userHead");
        int[] addTimes = (int[])result.get("addTimes");
        int[] bonuses = (int[])result.get("bonus");
        int[] rebuyTimes = (int[])result.get("rebuyTimes");
        int[] ranks = (int[])result.get("rank");
        String[] userName = (String[])result.get("userName");

        // Clearing first makes a repeated reply replace the rows instead of adding to them.
        if(mDataList.size() != 0){
            mDataList.clear();
        }
        // The loop count comes from userHeads alone, so each of the other five arrays must be at
        // least that long. Three heads, for example, give three DetailItems built from index 0, 1
        // and 2 of every array.
        for (int i=0; i<userHeads.length; i++){
            DetailItem item = new DetailItem(userName[i],bonuses[i],userHeads[i],ranks[i],addTimes[i],rebuyTimes[i]);
            mDataList.add(item);
        }
        mListAdapter.setData(mDataList);

        // Downloads start only after the adapter already holds the rows; a row drawn before its
        // image reaches the disk cache shows the default avatar.
        if (!mDataList.isEmpty()){
            for (int i = 0; i < mDataList.size(); i++) {
                HeadImgLoader.downloadImage(mDataList.get(i).avatar, null);
            }
        }
    }

    class RecordListAdapter extends AbstractListAdapter<DetailItem> {

        public RecordListAdapter(Context c){
            super(c);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent){
            DetailItem item = mListData.get(position);

            if(item == null){
                return null;
            }

            if(view == null){
                view = mInflater.inflate(R.layout.record_detail_list_item4, parent, false);
            }

            TextView tvPlayerName = (TextView) view.findViewById(R.id.tv_nick);
            tvPlayerName.setText(item.name);
            TextView tvBonus = (TextView) view.findViewById(R.id.tv_bonus);
            tvBonus.setText(String.valueOf(item.bonus));

            CircularImageView ivHead = (CircularImageView) view.findViewById(R.id.avatar);
            String imgUrl = item.avatar;
            // An empty URL, or any of the values "-1", "1" and "0", goes straight to the default
            // drawable without a cache lookup.
            if(!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("-1") && !imgUrl.equals("1") && !imgUrl.equals("0")){
                Bitmap bitmap = HeadImgLoader. getHeadFromDiskCache(imgUrl);
                if(bitmap != null){
                    ivHead.setImageBitmap(bitmap);
                }else {
                    ivHead.setImageResource(R.drawable.avatar);
                }
            }else {
                ivHead.setImageResource(R.drawable.avatar);
            }

            return view;
        }
    }

    public class DetailItem{
        String name;
        int bonus;
        String avatar;
        int rebuy;
        int add;
        int rank;

        /**
         * The parameters run name, bonus, avatar, rank, add, rebuy, which is not the order of the
         * fields; the call in fillDetailList follows this parameter order.
         */
        DetailItem(String name,int bonus,String avatar,int rank,int add,int rebuy){
            this.name = name;
            this.bonus = bonus;
            this.avatar = avatar;
            this.rank = rank;
            this.add = add;
            this.rebuy = rebuy;
        }
    }
}
