/*
 * Shows the installed app's version name and two actions: the check button only shows a fixed
 * toast, with no request, and the website label opens Env.getHttpApiServerBase() through an
 * ACTION_VIEW intent. initData runs before the title bar is set up, wiring the website click and
 * filling the version label. The back arrow, the back key and the click handler all end the screen
 * with finish.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.Env;
import com.yswl.ypk.R;

/**
 * 设置 当前版本 页面
 */
public class CurrentVersionActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private TitlebarView titlebarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_version);
        initData();
        titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setTitle(R.string.current_version);
        titlebarView.setBackViewListener(this);
        findViewById(R.id.btn_check_version).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:        //返回
                finish();
                break;
            case R.id.btn_check_version:
                ToastUtil.show(getApplicationContext(), "当前是最新版本", Toast.LENGTH_SHORT);
                break;
            case R.id.tv_website: {
                // Any exception from building or starting the intent, such as no app able to
                // handle it, is printed and the screen stays open.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(Env.getHttpApiServerBase());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen; other keys are not handled and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void initData() {
        findViewById(R.id.tv_website).setOnClickListener(this);
        try {
            String pkName = this.getPackageName();
            // Any failure reading package info is ignored, so the label keeps its layout text.
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            TextView versionNameView = ((TextView) findViewById(R.id.version_name));
            versionNameView.setText(getString(R.string.apkversion) + versionName);
        } catch (Exception e) {
        }
    }

}
