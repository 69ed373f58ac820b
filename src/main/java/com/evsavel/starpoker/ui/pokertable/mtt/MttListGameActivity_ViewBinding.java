/*
 * Connects the two view fields of MttListGameActivity to views in the window.
 * findRequiredViewAsType fails if a view is missing or of the wrong type. unbind clears both
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MttListGameActivity_ViewBinding implements Unbinder {
    private MttListGameActivity target;

    public MttListGameActivity_ViewBinding(MttListGameActivity target) {
        // The one-argument form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MttListGameActivity_ViewBinding(MttListGameActivity target, View source) {
        this.target = target;

        target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
        target.rvMttList = Utils.findRequiredViewAsType(source, R.id.rv_mtt_list, "field 'rvMttList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MttListGameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebarView = null;
        target.rvMttList = null;
    }
}
