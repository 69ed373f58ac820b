/*
 * Collects a new club's name, description and area, checks them, and posts a create-club request,
 * uploading a chosen avatar first when one is pending. The area comes back from
 * ChooseClubAreaActivity through onActivityResult and is kept in mChooseAreaId for the request
 * body. When the inherited mAvatarChange flag is set, the complete button chains three requests:
 * fetch a picture name for the user, save bmpTempPic under that name and upload it, then create
 * the club with that name. Otherwise it calls createClub directly. Loading is shown before the
 * first request and dismissed by each request chain's final callback, and the server status
 * chooses between finishing, a low-balance dialog and error toasts.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UploadHead;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.ClubBaseActivity;
import com.bd.mobogame.im.ui.chat.IMContainerFragment;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.evsavel.starpoker.util.mask.MaskTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateClubActivity extends ClubBaseActivity implements View.OnClickListener{
    private Context mContext=this;
    private static final String TAG = "CreateClubActivity" ;

    /**
     * "-1" means no uploaded avatar, and createClub leaves out club_head for it. It is replaced by
     * the server's pic_name during upload and set back to "-1" only after a successful creation.
     */
    private String mAvatarName = "-1" ;

    private EditText mEtClubName ;
    private EditText mEtClubDes ;
    private TextView mTvClubArea ;

    private TextView mTvIdouRest ;
    private TextView mTvIdouCoast ;
    private ViewGroup mCreateContiner ;
    /**
     * Read from the launching intent and used only in initUi to decide whether the cost section is
     * shown.
     */
    private boolean mIsFirstCreate ;

    /**
     * Passed to startActivityForResult in chooseClubArea and matched in onActivityResult to pick
     * up the chosen area.
     */
    private static final int REQUEST_CLUB_AREA = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        initUi();
    }

    @Override
    protected void initUi() {
        super.initUi();
        setTitle(R.string.title_create_club);
        findViewById(R.id.bn_complete_create).setOnClickListener(this);
        findViewById(R.id.rl_club_area).setOnClickListener(this);

        mEtClubName = (EditText) findViewById(R.id.et_nick);
        mEtClubDes = (EditText) findViewById(R.id.et_describle);
        mTvClubArea = (TextView) findViewById(R.id.tv_club_area);

        mTvIdouRest = (TextView) findViewById(R.id.tv_club_idou_rest);
        mTvIdouCoast = (TextView) findViewById(R.id.tv_create_coast);
        mCreateContiner = (ViewGroup) findViewById(R.id.create_club_desc_continer);

        Intent intent = getIntent() ;
        if(intent!=null){
            // A missing extra shows a balance of 0, formatted by BaseFucUtil.changeChipToThousand.
            int idouRest = intent.getIntExtra("idou_rest", 0);
            mTvIdouRest.setText(BaseFucUtil.changeChipToThousand(idouRest));

            mIsFirstCreate = intent.getBooleanExtra("is_first_create",false);
            // On a first creation the cost section is hidden. Otherwise the cost label is filled
            // with the fixed text "500".
            if(mIsFirstCreate){
                mCreateContiner.setVisibility(View.GONE);
            }else{
                mTvIdouCoast.setText("500");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case  R.id.bn_complete_create:
                String club_name = mEtClubName.getText().toString().trim();
                // As the toasts show, -2 marks illegal characters and -1 an empty name. Any other
                // result lets the name through.
                int isIlleagal = BaseFucUtil.isContainInvalidChar(club_name) ;
                if(isIlleagal == -2 ){
                    Toast.makeText(getApplicationContext(),getString(R.string.tips_club_name_illegal),Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(isIlleagal == -1){
                    Toast.makeText(getApplicationContext(),getString(R.string.tips_club_name_empty),Toast.LENGTH_SHORT).show();
                    return ;
                }

                String club_describle = mEtClubDes.getText().toString().trim();
                // Only -2 is rejected here, so an empty description is allowed.
                if(BaseFucUtil.isContainInvalidChar(club_describle)==-2){
                    Toast.makeText(getApplicationContext(),getString(R.string.tips_club_desc_illegal),Toast.LENGTH_SHORT).show();
                    return ;
                }


                // The area label keeps its placeholder text until onActivityResult receives a
                // non-empty area name, so matching the placeholder means no area was picked.
                if(mTvClubArea.getText().toString().equals(getString(R.string.tips_club_area))){
                    Toast.makeText(getApplicationContext(),getString(R.string.tips_club_area_empty),Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The mask-text check runs on the club name only, not on the description.
                if(MaskTextUtils.isHaveMaskText(mContext,club_name))
                {
                    ToastUtil.showShortToast(mContext,mContext.getString(R.string.mask_tips));
                    return;
                }

                final String userId = IMPreference.getUserId(getApplicationContext());
                // This returns before showLoading, so no loading indicator is left behind.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // From here on, each path must end in dismissLoading, whether it succeeds or
                // fails.
                showLoading();
                // With no new avatar, the current mAvatarName is sent as is. It is either "-1" or
                // a name from an earlier successful upload.
                if (!mAvatarChange) {
                    createClub(userId, club_name, club_describle, mAvatarName);
                    break;
                }

                // Final copies so the nested anonymous listeners can capture the values.
                final String name = club_name;
                final String desc = club_describle;
                String url = UrlConstant.getClubAvatarName(userId);
                HttpTask task = new HttpTask();
                task.setUrl(url);
                task.setListener(new HttpResponseListener() {
                    @Override
                    public void onSuccess(int requestCode, JSONObject response) throws JSONException {
                        int status = response.optInt("status");
                        if (status == 0) {
                            // Stored in the field rather than a local so createClub, and any later
                            // retry, send the same picture name.
                            mAvatarName = response.optString("pic_name");

                            // The bitmap is written to a file named after pic_name, and that path
                            // feeds UploadHead, which builds the POST body.
                            String path = BaseFucUtil.saveHeadPic(getApplicationContext(), bmpTempPic, mAvatarName);

                            String url = UrlConstant.uploadClubHead();
                            UploadHead uploadHead = new UploadHead(path);

                            byte[] content = uploadHead.buildPostContent();

                            HttpTask uploadtask = new HttpTask();
                            uploadtask.setUrl(url);
                            uploadtask.setContent(content);

                            uploadtask.setListener(new HttpResponseListener() {
                                @Override
                                public void onSuccess(int requestCode, JSONObject response) throws JSONException {
                                    int status = response.optInt("status");
                                    if (status == 0) {
                                        // Clearing the flag here means that if creation then
                                        // fails, the next tap skips the upload. It goes straight
                                        // to createClub with the kept mAvatarName.
                                        mAvatarChange = false;
                                        createClub(userId, name, desc, mAvatarName);
                                    } else {
                                        dismissLoading();
                                        Toast.makeText(getApplicationContext(), getString(R.string.tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(int requestCode, Exception exception) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
                                    dismissLoading();
                                }
                            });
                            DataFetcher fetcher = DataFetcher.getInstance(CreateClubActivity.this);
                            // The avatar body goes through postHeadHttpRequest, while the create
                            // request in createClub uses postHttpRequest with a JSON body.
                            fetcher.postHeadHttpRequest(uploadtask);
                        } else {
                            dismissLoading();
                            Toast.makeText(getApplicationContext(), getString(R.string.tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, Exception exception) {
                        // A failed name lookup only logs and clears loading. No toast is shown,
                        // unlike the upload failure paths.
                        Log.d(TAG, "get club avater name failed");
                        dismissLoading();
                    }
                });
                DataFetcher fetcher = DataFetcher.getInstance(this);
                fetcher.getHttpRequest(task);
                break;

            case  R.id.rl_club_area:
                chooseClubArea();
                break ;
        }
    }

    private void chooseClubArea(){
        Intent intent = new Intent(this,ChooseClubAreaActivity.class) ;
        startActivityForResult(intent,REQUEST_CLUB_AREA);
    }

    /**
     * Default area id sent when no area result has set it.
     */
    private int mChooseAreaId = 99912 ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored, so the earlier area and label
        // stay.
        if(resultCode!= RESULT_OK || data == null){
            return ;
        }
        switch (requestCode){
            case  REQUEST_CLUB_AREA:
                // The id is stored before the empty-name check. A result with an empty NAME still
                // overwrites it, to -1 if ID is missing, while the label keeps the placeholder and
                // blocks submission.
                mChooseAreaId = data.getIntExtra("ID",-1);
                String areaName = data.getStringExtra("NAME");

                if(TextUtils.isEmpty(areaName)){
                    return ;
                }

                mTvClubArea.setText(areaName);
                break ;

            case 1:
                // Remaining idou balance after a payment
                int idouRest = data.getIntExtra("idou",0);
                // Uses the same formatting as initUi, so a missing "idou" extra shows 0.
                mTvIdouRest.setText(BaseFucUtil.changeChipToThousand(idouRest));
                break ;
        }
    }



    /**
     * Builds the JSON body and posts it. If building the body throws, loading is dismissed and no
     * request is sent.
     */
    private void createClub(String userId,String clubName,String describle,String headPicName){
        String url ;
        JSONObject content ;
        try {
            url = UrlConstant.createClub() ;
            content = new JSONObject();
            content.put("user_id",userId);
            content.put("club_name",clubName);
            content.put("desc",describle);
            content.put("area_id", mChooseAreaId);
            // club_head is added only for a real picture name, never for the "-1" sentinel or an
            // empty string.
            if (!TextUtils.isEmpty(headPicName) && !headPicName.equals("-1")) {
                content.put("club_head", headPicName);
            }
        }catch (Exception e){
            e.printStackTrace();
            dismissLoading();
            return ;
        }
        HttpResponseListener resultListener = new HttpResponseListener(){
            @Override
            public void onSuccess(int requestCode, JSONObject response) {
                // Dismissed first so that every status branch below leaves the screen usable.
                dismissLoading();
                int status = response.optInt("status");
                if(status == 0){
                    // Resets the sentinel so the field no longer holds the picture name once the
                    // club exists.
                    mAvatarName = "-1";
                    Toast.makeText(getApplicationContext(), getString(R.string.tips_club_create_success), Toast.LENGTH_SHORT).show();
                    JSONObject jObj = response.optJSONObject("data");
                    // ClubManager is notified with the new clubId only when the response carries a
                    // data object. The activity finishes in either case.
                    if(jObj != null){
                        String clubId = jObj.optString("clubId");
                        ClubManager.getInstance(getApplicationContext()).notifyClubChanged(2,clubId, "");
                        finish();
                    }
                    finish();

                } else if (status == 4) {
                    // Status 4 opens a dialog with the insufficient-chips text. Confirm looks up
                    // the IMContainerFragment by its tag in the activity from
                    // IMContainerFragment.getBaseActivity and hands this activity to
                    // onIdouPoorCallback. Nothing happens if that activity or fragment is missing.
                    ToolUtil.showDialog(CreateClubActivity.this, R.string.dialog_title,
                            R.string.dialog_chip_poor_tips, R.string.dialog_confirm,
                            R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    Activity activity = IMContainerFragment
                                            .getBaseActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    Fragment fragment = activity
                                            .getFragmentManager()
                                            .findFragmentByTag("IMContainerFragment");
                                    if (fragment != null && (fragment instanceof IMContainerFragment)) {
                                        IMContainerFragment containerFragment = (IMContainerFragment) fragment;
                                        containerFragment.onIdouPoorCallback(CreateClubActivity.this);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                } else if (status == 5) {
                    // Status 5 shows the name-not-same tip and keeps the form open for editing.
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.tips_club_name_not_same), Toast.LENGTH_SHORT).show();
                } else {
                    // Status 2 shows the too-many-clubs tip. Any other nonzero status gets the
                    // generic failure text.
                    int strId=(status== 2)?R.string.tips_club_create_too_much:R.string.tips_club_create_failed;
                    Toast.makeText(getApplicationContext(), getString(strId), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(int requestCode, Exception exception) {
                // A transport failure shows the same generic failure tip as an unknown status and
                // clears loading.
                Toast.makeText(getApplicationContext(),getString(R.string.tips_club_create_failed),
                        Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        };

        // The JSON content is posted through the shared DataFetcher, and the response goes to
        // resultListener.
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(content);
        task.setListener(resultListener);

        DataFetcher fetcher = DataFetcher.getInstance(this);
        fetcher.postHttpRequest(task);
    }
}
