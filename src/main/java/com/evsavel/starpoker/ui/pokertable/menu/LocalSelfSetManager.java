/*
 * Loads and saves raise presets through AppUtils object storage under the key "getLocalSelfSet",
 * and falls back to built-in presets when nothing is stored. One lazily created instance is
 * shared, and init must supply a Context before either method is used.
 */
package com.evsavel.starpoker.ui.pokertable.menu;

import android.content.Context;

import com.evsavel.starpoker.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalSelfSetManager {
    static LocalSelfSetManager instance;
    private Context context;


    public static LocalSelfSetManager getInstance() {
        if (instance == null) {
            instance = new LocalSelfSetManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Copies the stored items into a new list on each call. With nothing stored, it returns 1/2,
     * 2/3, 1x and none, in that order.
     */
    public List<RaiseItemBean> getLocalSelfSet() {
        Object objectData = AppUtils.getObjectData(context, "getLocalSelfSet");
        List<RaiseItemBean> raiseItemBeans = new ArrayList<>();

        if (objectData != null) {
            for (RaiseItemBean raiseItemBean : (Iterable<RaiseItemBean>) objectData) {
                raiseItemBeans.add(raiseItemBean);
            }
        } else {
            raiseItemBeans = new ArrayList<>(Arrays.asList(
                    new RaiseItemBean("1/2", 0.5f),
                    new RaiseItemBean("2/3", 0.66666666f),
                    new RaiseItemBean("1x", 1.0f),
                    new RaiseItemBean("none", 0.0f)
            ));
        }
        return raiseItemBeans;
    }

    public void saveLocalSelfSet(List<RaiseItemBean> list) {
        AppUtils.saveObjectData(context, "getLocalSelfSet", list);
    }
}
