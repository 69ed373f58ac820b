/*
 * Puts the five views of one ticket list row into a TicketAdapter.ViewHolder and clears them
 * again. The constructor looks up each view by id under the row's source view and stores it on the
 * target holder with its declared type. unbind nulls the same five fields and drops the target.
 */
package com.evsavel.starpoker.ui.mtt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yswl.ypk.R;

public class MttTicketActivity$TicketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MttTicketActivity.TicketAdapter.ViewHolder target;

  public MttTicketActivity$TicketAdapter$ViewHolder_ViewBinding(MttTicketActivity.TicketAdapter.ViewHolder target,
          View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name labels that failure.
    target.itemMttTicketImg = Utils.findRequiredViewAsType(source, R.id.item_mtt_ticket_img, "field 'itemMttTicketImg'", SimpleDraweeView.class);
    target.itemMttTicketTitle = Utils.findRequiredViewAsType(source, R.id.item_mtt_ticket_title, "field 'itemMttTicketTitle'", TextView.class);
    target.itemMttTicketContent = Utils.findRequiredViewAsType(source, R.id.item_mtt_ticket_content, "field 'itemMttTicketContent'", TextView.class);
    target.itemMttTicketTextLayout = Utils.findRequiredViewAsType(source, R.id.item_mtt_ticket_text_layout, "field 'itemMttTicketTextLayout'", LinearLayout.class);
    target.itemMttTicketNum = Utils.findRequiredViewAsType(source, R.id.item_mtt_ticket_num, "field 'itemMttTicketNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MttTicketActivity.TicketAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of quietly
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMttTicketImg = null;
    target.itemMttTicketTitle = null;
    target.itemMttTicketContent = null;
    target.itemMttTicketTextLayout = null;
    target.itemMttTicketNum = null;
  }
}
