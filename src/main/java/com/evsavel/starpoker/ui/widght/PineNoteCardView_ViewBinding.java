/*
 * Binds the @BindView fields of PineNoteCardView to views found in its inflated layout, and clears
 * them again on request. The constructor looks up each field's id under the given source view and
 * assigns the result to the target. unbind nulls the same fields and drops the target, and it may
 * be called only once.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class PineNoteCardView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private PineNoteCardView target;

  public PineNoteCardView_ViewBinding(PineNoteCardView target) {
    // Uses the view itself as the search root, which fits PineNoteCardView because its layout is
    // inflated into itself.
    this(target, target);
  }

  public PineNoteCardView_ViewBinding(PineNoteCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, and the quoted field text names the failing field in that error. A layout
    // change that drops or retypes one of these ids therefore fails at construction rather than at
    // first use.
    target.mNoteCardBack = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_back, "field 'mNoteCardBack'", RelativeLayout.class);
    target.mNoteCardSpadeNum = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_spade_num, "field 'mNoteCardSpadeNum'", TextView.class);
    target.mNoteCardRedNum = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_red_num, "field 'mNoteCardRedNum'", TextView.class);
    target.mNoteCardPlumNum = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_plum_num, "field 'mNoteCardPlumNum'", TextView.class);
    target.mNoteCardBlockNum = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_block_num, "field 'mNoteCardBlockNum'", TextView.class);
    target.mNoteCardLine0 = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_line0, "field 'mNoteCardLine0'", LinearLayout.class);
    target.mNoteCardLine1 = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_line1, "field 'mNoteCardLine1'", LinearLayout.class);
    target.mNoteCardLine2 = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_line2, "field 'mNoteCardLine2'", LinearLayout.class);
    target.mNoteCardLine3 = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_line3, "field 'mNoteCardLine3'", LinearLayout.class);
    target.mNoteCardRightLayout = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_right_layout, "field 'mNoteCardRightLayout'", LinearLayout.class);
    target.mPineNoteCardSpade = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_spade, "field 'mPineNoteCardSpade'", RelativeLayout.class);
    target.mPineNoteCardHeart = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_heart, "field 'mPineNoteCardHeart'", RelativeLayout.class);
    target.mPineNoteCardPlum = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_plum, "field 'mPineNoteCardPlum'", RelativeLayout.class);
    target.mPineNoteCardBlock = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_block, "field 'mPineNoteCardBlock'", RelativeLayout.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.view_pine_note_card_left_layout, "field 'mLeftLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PineNoteCardView target = this.target;
    // Clearing the target before the fields means a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the references to the layout's views; afterwards any
    // PineNoteCardView method that uses them meets a null field, except the two null-checked
    // headers in setPokerFourType.
    target.mNoteCardBack = null;
    target.mNoteCardSpadeNum = null;
    target.mNoteCardRedNum = null;
    target.mNoteCardPlumNum = null;
    target.mNoteCardBlockNum = null;
    target.mNoteCardLine0 = null;
    target.mNoteCardLine1 = null;
    target.mNoteCardLine2 = null;
    target.mNoteCardLine3 = null;
    target.mNoteCardRightLayout = null;
    target.mPineNoteCardSpade = null;
    target.mPineNoteCardHeart = null;
    target.mPineNoteCardPlum = null;
    target.mPineNoteCardBlock = null;
    target.mLeftLayout = null;
  }
}
