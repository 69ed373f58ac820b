/*
 * Shows a help page in a WebView, loaded from app assets in Chinese or English according to the
 * device language. Taps on its back control are forwarded to a listener set by the host.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yswl.ypk.R;

import java.util.Locale;

public class PineAppleWaitGuideFragment extends Fragment implements View.OnClickListener {

    public interface WaitGuideListener {
        void onClicked();
    }

    private WaitGuideListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root also gets this click listener, which makes it consume taps, but onClick acts
        // only on the back control's id.
        View layout = inflater.inflate(R.layout.pa_wait_guide_fragment, container, false);
        layout.setOnClickListener(this);
        layout.findViewById(R.id.wait_guide_back).setOnClickListener(this);
        WebView webView = (WebView) layout.findViewById(R.id.wait_guide_web);
        String fileName = "file:///android_asset/pineapple/";
        // Only the language code is compared, so every Chinese locale, whatever its region, gets
        // the zh page and every other language gets the en page.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            fileName = fileName + "pap_help_zh.html";
        } else {
            fileName = fileName + "pap_help_en.html";
        }
        webView.loadUrl(fileName);
        return layout;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set.
        if (mListener != null && view.getId() == R.id.wait_guide_back) {
            mListener.onClicked();
        }
    }

    public void setListener(WaitGuideListener listener) {
        this.mListener = listener;
    }

}
