/*
 * Inflates the area choice layout into this view and listens for clicks on its seven area entries.
 * A tap on the China entry goes to the first callback from setCallback, and a tap on any of the
 * other six goes to the second; a tap is ignored while its callback is null.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bd.mobogame.im.R;

public class FragmentChooseClubArea extends FrameLayout implements View.OnClickListener {
    private View.OnClickListener chinaListener;
    private View.OnClickListener areaListener;


    /**
     * The layout is inflated with this view as its parent, so the views it finds are children of
     * this one.
     */
    public FragmentChooseClubArea(Context context, AttributeSet attr) {
        super(context, attr, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_choose_area, this, true);
        initUI(view);
    }

    private void initUI(View view) {
        int[] ids = new int[]{
                R.id.tv_area_china,
                R.id.tv_area_asia,
                R.id.tv_area_europe,
                R.id.tv_area_north,
                R.id.tv_area_south,
                R.id.tv_area_pacific,
                R.id.tv_area_africa
        };

        for (int id : ids) {
            View clickView = findViewById(id);
            clickView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 中国地区
        if (id == R.id.tv_area_china) {
            if (chinaListener != null) {
                chinaListener.onClick(v);
            }
        // 亚洲、欧洲、北美、南美、大洋洲、非洲
        } else if (id == R.id.tv_area_asia
                || id == R.id.tv_area_europe
                || id == R.id.tv_area_north
                || id == R.id.tv_area_south
                || id == R.id.tv_area_pacific
                || id == R.id.tv_area_africa) {
            if (areaListener != null) {
                areaListener.onClick(v);
            }
        }
    }

    /**
     * Either listener may be null, and a later call replaces both.
     */
    public void setCallback(OnClickListener l1, OnClickListener l2) {
        chinaListener = l1;
        areaListener = l2;
    }
}
