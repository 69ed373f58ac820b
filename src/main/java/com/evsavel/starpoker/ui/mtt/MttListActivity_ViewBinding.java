/*
 * ButterKnife binding for MttListActivity: the constructor finds the title bar and WebView in the
 * given root view, the window's decor view by default, and assigns them to the activity's fields.
 * unbind sets those fields back to null.
 */
package com.evsavel.starpoker.ui.mtt;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.yswl.ypk.R;

public class MttListActivity_ViewBinding implements Unbinder {
    private MttListActivity target;

    public MttListActivity_ViewBinding(MttListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MttListActivity_ViewBinding(MttListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type, and the
        // quoted field name goes into that exception's message.
        target.titlebarView = Utils.findRequiredViewAsType(source, R.id.titlebar_view, "field 'titlebarView'", TitlebarView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_mtt_list_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        MttListActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebarView = null;
        target.mWebView = null;
    }
}
