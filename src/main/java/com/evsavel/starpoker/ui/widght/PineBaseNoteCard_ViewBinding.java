/*
 * Binds PineBaseNoteCard's noteCardImg to the ImageView with id view_pine_base_note_card_img in a
 * source view, defaulting to the card itself. Unbind nulls that field and may run only once.
 */
package com.evsavel.starpoker.ui.widght;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yswl.ypk.R;

public class PineBaseNoteCard_ViewBinding implements Unbinder {
  private PineBaseNoteCard target;

  public PineBaseNoteCard_ViewBinding(PineBaseNoteCard target) {
    this(target, target);
  }

  public PineBaseNoteCard_ViewBinding(PineBaseNoteCard target, View source) {
    this.target = target;

    // Throws if the id is absent or the view found is not an ImageView.
    target.noteCardImg = Utils.findRequiredViewAsType(source, R.id.view_pine_base_note_card_img, "field 'noteCardImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    PineBaseNoteCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteCardImg = null;
  }
}
