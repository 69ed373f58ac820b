/*
 * Edits a club's description. The current text arrives in the intent and is placed in the field.
 * The save button trims the input, rejects it on invalid characters, closes the screen if nothing
 * changed, rejects masked words, and only then posts it to the club-update endpoint under the key
 * "desc". On a zero response status, the new text is returned to the caller with RESULT_OK.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.util.mask.MaskTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubEditBriefActivity extends IMBaseActivity {
    /**
     * Holds the activity itself; the mask check and its toast use it as their context.
     */
    private Context mContext = this;
    private String mClubId;
    private EditText mEtClubBrief;
    private String mClubDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_club_edit_brief);
        Intent intent = getIntent();
        mClubId = intent.getStringExtra("club_id");
        mClubDesc = intent.getStringExtra("club_desc");

        initUi();
    }

    private void initUi(){
        setTitle(R.string.title_club_edit_brief);
        // The save button is wired to toSave below, after setRightBtn is called.
        setRightBtn(R.string.im_save);

        mEtClubBrief = (EditText) findViewById(R.id.et_club_brief);
        mEtClubBrief.setText(mClubDesc);

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });
    }

    private void toSave(){
        final String clubBrief = mEtClubBrief.getText().toString().trim();
        // Only -2 is rejected here. A -1 result, which the name screen treats as empty, passes
        // through, so an empty description can still be saved.
        int checkRes = BaseFucUtil.isContainInvalidChar(clubBrief);
        // -2: contains invalid characters
        if (checkRes == -2) {
            Toast.makeText(getApplicationContext(), getString(R.string.tips_club_name_illegal), Toast.LENGTH_SHORT).show();
            return;
        }
        // Unchanged text closes the screen with no request and no result set, so the caller gets
        // the default canceled result. equals is called on the trimmed input, so a missing
        // club_desc extra just counts as a change.
        if(clubBrief.equals(mClubDesc)){
            ClubEditBriefActivity.this.finish();
            return;
        }
        // Text containing masked words is refused with a toast before any request is built.
        if (MaskTextUtils.isHaveMaskText(mContext, clubBrief)) {
            ToastUtil.showShortToast(mContext, mContext.getString(R.string.mask_tips));
            return;
        }

        String url = UrlConstant.updateClubInfo();
        JSONObject content = new JSONObject();
        try {
            content.put("user_id", IMPreference.getUserId(getApplicationContext()));
            content.put("club_id", mClubId);
            // The key selects which club field the update endpoint changes; the name screen posts
            // "name" to the same URL.
            content.put("key", "desc");
            content.put("value",clubBrief);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(content);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int taskId, JSONObject rspObj) throws JSONException {
                // optInt yields 0 for a missing status field, which this branch treats as success.
                int status = rspObj.optInt("status");
                if(status != 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_failed),
                            Toast.LENGTH_SHORT).show();
                    dismissLoading();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_successful),
                            Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    // The new description is returned under the same extra key the screen was
                    // launched with, so the caller can read it back directly.
                    intent.putExtra("club_desc", clubBrief);
                    setResult(Activity.RESULT_OK,intent);
                    dismissLoading();
                    ClubEditBriefActivity.this.finish();
                }
            }
            @Override
            public void onFailure(int taskId, Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_failed),
                        Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }
}
