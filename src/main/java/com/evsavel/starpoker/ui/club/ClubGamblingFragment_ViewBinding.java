/*
 * Links ClubGamblingFragment's annotated fields to views inside a given root and clears them again
 * later. ButterKnife.bind creates it with the fragment and its inflated layout, and unbind undoes
 * the links.
 */
package com.evsavel.starpoker.ui.club;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class ClubGamblingFragment_ViewBinding implements Unbinder {
  private ClubGamblingFragment target;

  public ClubGamblingFragment_ViewBinding(ClubGamblingFragment target, View source) {
    this.target = target;

    // Each lookup is by id and expected class; the quoted field name is used in the exception
    // thrown when a view is missing or has the wrong type.
    target.groupSetTabCommon = Utils.findRequiredViewAsType(source, R.id.group_set_tab_common, "field 'groupSetTabCommon'", RadioButton.class);
    target.groupSetTabSng = Utils.findRequiredViewAsType(source, R.id.group_set_tab_sng, "field 'groupSetTabSng'", RadioButton.class);
    target.groupSetTabOmaha = Utils.findRequiredViewAsType(source, R.id.group_set_tab_omaha, "field 'groupSetTabOmaha'", RadioButton.class);
    target.groupSetTabPineapple = Utils.findRequiredViewAsType(source, R.id.group_set_tab_pineapple, "field 'groupSetTabPineapple'", RadioButton.class);
    target.groupSetTabAfCommmon = Utils.findRequiredViewAsType(source, R.id.group_set_tab_aof, "field 'groupSetTabAfCommmon'", RadioButton.class);
    target.groupSetTabMtt = Utils.findRequiredViewAsType(source, R.id.group_set_tab_mtt, "field 'groupSetTabMtt'", RadioButton.class);
    target.groupSetLayout = Utils.findRequiredViewAsType(source, R.id.group_set_layout, "field 'groupSetLayout'", RadioGroup.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_gambling_list, "field 'mListView'", ListView.class);
    // The empty-record view needs no particular class, so it is looked up untyped.
    target.mEmptyRecord = Utils.findRequiredView(source, R.id.empty_record, "field 'mEmptyRecord'");
  }

  @Override
  public void unbind() {
    ClubGamblingFragment target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link to the fragment is dropped before its fields are cleared, so this binder no longer
    // holds the fragment.
    this.target = null;

    target.groupSetTabCommon = null;
    target.groupSetTabSng = null;
    target.groupSetTabOmaha = null;
    target.groupSetTabPineapple = null;
    target.groupSetTabAfCommmon = null;
    target.groupSetTabMtt = null;
    target.groupSetLayout = null;
    target.mListView = null;
    target.mEmptyRecord = null;
  }
}
