/*
 * Binds eleven view fields of MttTicketActivity to views in its layout and clears them again on
 * unbind. The two-argument constructor looks up each id under the given source view and stores the
 * view with its declared type. unbind drops the target before nulling the fields, so a second call
 * throws IllegalStateException.
 */
package com.evsavel.starpoker.ui.mtt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MttTicketActivity_ViewBinding implements Unbinder {
  private MttTicketActivity target;

  public MttTicketActivity_ViewBinding(MttTicketActivity target) {
    // Searching from the window's decor view only finds the views once setContentView has run,
    // which is why onCreate binds after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  public MttTicketActivity_ViewBinding(MttTicketActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is absent or the view has another type; the quoted field name
    // labels that failure.
    target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.activity_mtt_ticket_listview, "field 'mListview'", ListView.class);
    target.viewMttTicketHeaderImg = Utils.findRequiredViewAsType(source, R.id.view_mtt_ticket_header_img, "field 'viewMttTicketHeaderImg'", SimpleDraweeView.class);
    target.viewMttTicketHeaderName = Utils.findRequiredViewAsType(source, R.id.view_mtt_ticket_header_name, "field 'viewMttTicketHeaderName'", TextView.class);
    target.viewMttTicketHeaderMoney = Utils.findRequiredViewAsType(source, R.id.view_mtt_ticket_header_money, "field 'viewMttTicketHeaderMoney'", TextView.class);
    target.viewMttTicketHeaderIdou = Utils.findRequiredViewAsType(source, R.id.view_mtt_ticket_header_idou, "field 'viewMttTicketHeaderIdou'", TextView.class);
    target.mTicketEdit = Utils.findRequiredViewAsType(source, R.id.activity_mtt_ticket_bottom_edit, "field 'mTicketEdit'", EditText.class);
    target.activityMttTicketBtn = Utils.findRequiredViewAsType(source, R.id.activity_mtt_ticket_btn, "field 'activityMttTicketBtn'", TextView.class);
    target.activityMttTicketBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_mtt_ticket_bottom_layout, "field 'activityMttTicketBottomLayout'", RelativeLayout.class);
    target.viewMttTicketHeaderRightLayout = Utils.findRequiredViewAsType(source, R.id.view_mtt_ticket_header_right_layout, "field 'viewMttTicketHeaderRightLayout'", RelativeLayout.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MttTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields a
    // second time.
    this.target = null;

    target.titlebarView = null;
    target.mListview = null;
    target.viewMttTicketHeaderImg = null;
    target.viewMttTicketHeaderName = null;
    target.viewMttTicketHeaderMoney = null;
    target.viewMttTicketHeaderIdou = null;
    target.mTicketEdit = null;
    target.activityMttTicketBtn = null;
    target.activityMttTicketBottomLayout = null;
    target.viewMttTicketHeaderRightLayout = null;
    target.linearLayout4 = null;
  }
}
