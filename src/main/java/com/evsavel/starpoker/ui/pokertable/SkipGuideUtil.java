/*
 * Runs the table tutorial: five guide views are shown one at a time, and clicking the current one
 * hides it and shows the next. The skip button hides all of them. guideClick returns true once the
 * tutorial is over, either skipped or finished at the fifth step.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.view.View;

import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

public class SkipGuideUtil {
    /**
     * The array order is the step order; getViewId takes an index from 0 to 4.
     */
    private static int guideIds[] = {R.id.table_guide_one,R.id.table_guide_two,
    R.id.table_guide_three,R.id.table_guide_four,R.id.table_guide_five};
    public static int getViewId(int index){
        return guideIds[index];
    }

    public static int[] getAllViewId(){
        return guideIds;
    }
    /**
     * view is the root that holds the guide views, tv is the clicked guide view that gets hidden,
     * and id is the clicked view's id. Ids that are not listed return false and change nothing.
     */
    public static boolean guideClick(View view,View tv,Context context,int id){
        switch (id){
            case R.id.iv_table_guide_skip:
                // Both skipping and the first step record the flag through
                // MySharedPreferences.setFirstInTable.
                MySharedPreferences.setFirstInTable(context);
                view.findViewById(R.id.iv_table_guide_skip).setVisibility(View.GONE);
                int[] ids=SkipGuideUtil.getAllViewId();
                for(int id2:ids){
                    view.findViewById(id2).setVisibility(View.GONE);
                }
                return true;
            case R.id.table_guide_one:
                MySharedPreferences.setFirstInTable(context);
                tv.setVisibility(View.GONE);
                // Index 1 is the second guide view, so each step shows the one after itself.
                view.findViewById(SkipGuideUtil.getViewId(1)).setVisibility(View.VISIBLE);
                return false;
            case R.id.table_guide_two:
                tv.setVisibility(View.GONE);
                view.findViewById(SkipGuideUtil.getViewId(2)).setVisibility(View.VISIBLE);
                return false;
            case R.id.table_guide_three:
                tv.setVisibility(View.GONE);
                view.findViewById(SkipGuideUtil.getViewId(3)).setVisibility(View.VISIBLE);
                return false;
            case R.id.table_guide_four:
                tv.setVisibility(View.GONE);
                view.findViewById(SkipGuideUtil.getViewId(4)).setVisibility(View.VISIBLE);
                return false;
            case R.id.table_guide_five:
                tv.setVisibility(View.GONE);
                // The last step has no next view; it only hides the skip button.
                view.findViewById(R.id.iv_table_guide_skip).setVisibility(View.GONE);
                return true;
        }

        return false;
    }
}
