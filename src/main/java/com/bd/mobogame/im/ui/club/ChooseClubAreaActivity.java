/*
 * Lets the user pick a club area in one or more steps and returns the chosen id and name to the
 * caller. Each area button launches ChooseClubCityActivity with an ID and a LEVEL. China goes in
 * with level 1 and the fixed id 999, and the other regions go in with level 0 and the id from the
 * tapped view's tag. onActivityResult decides whether the child's answer is final and, if it is,
 * passes ID and NAME back with RESULT_OK and finishes.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class ChooseClubAreaActivity extends IMBaseActivity implements View.OnClickListener {

    public static final int CHINA_AREA_ID = 999;

    private FragmentChooseClubArea mFragmentChooseArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        initUI();
    }

    private void initUI() {
        mFragmentChooseArea = (FragmentChooseClubArea)findViewById(R.id.fl_club_area);
        mFragmentChooseArea.setCallback(this, this);
        setTitle(R.string.label_choose_area);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_backup){
            finish();
        }else if (id == R.id.tv_area_china){
            Intent intent = new Intent(this, ChooseClubCityActivity.class);
            intent.putExtra("ID", CHINA_AREA_ID);
            intent.putExtra("LEVEL", 1);
            startActivityForResult(intent, 0);
        }else if (id == R.id.tv_area_asia || id == R.id.tv_area_europe || id == R.id.tv_area_north
                || id == R.id.tv_area_south || id == R.id.tv_area_pacific || id == R.id.tv_area_africa){
            // Each of these region views must carry a numeric tag, or Integer.valueOf throws.
            int areaId = Integer.valueOf(v.getTag().toString());
            Intent intent = new Intent(this, ChooseClubCityActivity.class);
            intent.putExtra("ID", areaId);
            intent.putExtra("LEVEL", 0);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null){
            int areaId = data.getIntExtra("ID", -1);
            int level = data.getIntExtra("LEVEL", -1);
            boolean isSckp = data.getBooleanExtra("IS_SPC_PROVINCE", false);
            String name = data.getStringExtra("NAME");
            boolean hasNext = false;
            // The choice ends for a level-0 answer with a real id other than China's, for a set
            // IS_SPC_PROVINCE flag, or for level 2. For example, ID 5 at level 0 is returned,
            // while a level-1 answer without the flag leaves this screen open.
            if(level == 0 && areaId != -1 && areaId != CHINA_AREA_ID){
                hasNext = true;
            }
            if(hasNext || isSckp || level == 2){
                Intent intent = new Intent();
                intent.putExtra("ID", areaId);
                intent.putExtra("NAME", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
