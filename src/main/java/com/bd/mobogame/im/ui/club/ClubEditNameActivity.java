/*
 * Renames a club. The current name arrives in the intent and is placed in the field. On save, the
 * trimmed name is rejected if it is empty or has invalid characters, and the screen closes if the
 * name is unchanged. Otherwise the name is posted to the club-update endpoint under the key
 * "name". On a zero response status, the new name goes back to the caller with RESULT_OK, and
 * ClubManager is notified before the screen finishes.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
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
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.utils.BaseFucUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubEditNameActivity extends IMBaseActivity {
    private String mClubId;
    private EditText mEtClubName;
    private String mClubName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_edit_name);
        Intent intent = getIntent();
        mClubId = intent.getStringExtra("club_id");
        // The intent must supply club_name, because toSave calls equals on this field.
        mClubName = intent.getStringExtra("club_name");
        initUi();
    }

    private void initUi(){
        setTitle(R.string.title_club_edit_name);
        // The save button is wired to toSave below, after setRightBtn is called.
        setRightBtn(R.string.im_save);

        mEtClubName = (EditText) findViewById(R.id.et_club_name);
        mEtClubName.setText(mClubName);

        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });
    }

    private void toSave(){
        final String name = mEtClubName.getText().toString().trim();
        // The trimmed name is checked, so a name of only spaces reaches the check as empty text.
        int checkRes = BaseFucUtil.isContainInvalidChar(name);
        // -2: contains invalid characters, -1: empty
        if (checkRes == -2) {
            Toast.makeText(getApplicationContext(), getString(R.string.tips_club_name_illegal), Toast.LENGTH_SHORT).show();
            return;
        } else if (checkRes == -1) {
            Toast.makeText(getApplicationContext(), getString(R.string.tips_club_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Unchanged names close the screen without a request or a result, leaving the caller with
        // the default canceled result.
        if(mClubName.equals(name)){
            ClubEditNameActivity.this.finish();
            return;
        }


        String url = UrlConstant.updateClubInfo();
        JSONObject content = new JSONObject();
        try {
            content.put("user_id", IMPreference.getUserId(getApplicationContext()));
            content.put("club_id", mClubId);
            // The same endpoint serves other club fields; this key makes the update apply to the
            // name.
            content.put("key", "name");
            content.put("value",name);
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
                // A response missing the status field reads as 0 through optInt and is handled as
                // success.
                int status = rspObj.optInt("status");
                if(status != 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_failed),
                            Toast.LENGTH_SHORT).show();
                    dismissLoading();
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_successful),
                            Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.putExtra("club_name", name);
                    // The result has to be set before finish below, so the caller receives the new
                    // name under club_name.
                    setResult(Activity.RESULT_OK,intent);
                    // 4: club name changed
                    ClubManager.getInstance(getApplicationContext()).notifyClubChanged(4,mClubId,name);
                    dismissLoading();
                    ClubEditNameActivity.this.finish();
                }
            }
            @Override
            public void onFailure(int taskId, Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.club_modify_failed),
                        Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
        // The post is asynchronous. The screen stays open with the loading indicator until one of
        // the callbacks dismisses it.
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }
}
