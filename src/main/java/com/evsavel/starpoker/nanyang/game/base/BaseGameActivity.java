/*
 * Base screen for a game table. It keeps the window awake and full screen, inflates the subclass
 * layout and looks up six layer fragments. It then wires those layers into an
 * IBaseGameLogicController and hands it to the presenter the subclass creates. A first-visit guide
 * is shown when a stored preference asks for it. The navigation bar is hidden again on resume, on
 * regaining focus and one second after it reappears.
 */
package com.evsavel.starpoker.nanyang.game.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.SkipGuideUtil;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

public abstract class BaseGameActivity<T extends BaseGamePresenter> extends BaseActivity implements IGameView,
        View.OnClickListener {

    private TableLayer tableLayer;
    private PlayerLayer playerLayer;
    private ControlLayer controlLayer;
    private MenuLayer menuLayer;
    private NotificationLayer notifyLayer;
    private InsuranceLayer insuranceLayer;


    private T presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keep this order. Window flags come before setContentView, and the layout must exist
        // before guide views and layer fragments are looked up. The layers must be found before
        // the controller is built.
        initSysScreen();
        setContentView(getContentViewRes());
        initBackground();
        initFirstIn();
        initLayer();
        getFragmentManager().executePendingTransactions();
        // Subclasses must return a non-null presenter, because setController is called on it next.
        // A layer missing from the layout reaches the controller as null.
        presenter = createPresenter();
        IBaseGameLogicController controller = new IBaseGameLogicController(this, tableLayer, playerLayer, controlLayer,
                menuLayer, notifyLayer, insuranceLayer);
        presenter.setController(controller);
    }

    protected abstract T createPresenter();

    protected abstract int getContentViewRes();

    @Override
    public void startActForResult(Intent intent, int requestCode) {
        // Lets the presenter side start an activity for a result through IGameView. The result
        // comes back to this activity.
        startActivityForResult(intent, requestCode);
    }

    protected void initLayer() {
        tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        notifyLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
        insuranceLayer = (InsuranceLayer) getFragmentManager().findFragmentById(R.id.fragment_insurance_layer);

    }

    protected void initFirstIn() {
        // Only when the first-in-table preference is set does this run. It shows the first guide
        // view and the skip button, and sends clicks on the skip button and on every guide view to
        // onClick.
        if (MySharedPreferences.getFirstInTable(getApplicationContext())){
            findViewById(SkipGuideUtil.getViewId(0)).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_table_guide_skip).setOnClickListener(this);
            for (int id :SkipGuideUtil.getAllViewId()) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    private void initSysScreen() {
        // Keeps the screen on while the table is open. On KitKat and later the navigation bar is
        // also made translucent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestHideNavigationBar();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            // Posted to the decor view, so the flags are reapplied on a later turn of the main
            // thread, not inside the focus callback.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    requestHideNavigationBar();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*当前视图已不可见时调用，比如：有新的activity切换到前台*/
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private boolean skipFlag = false;
    @Override
    public void onClick(View v) {
        // Once guideClick has returned true, every later guide click is ignored for the rest of
        // this activity's life.
        if (skipFlag) return;
        skipFlag = SkipGuideUtil.guideClick(getWindow().getDecorView().findViewById(android.R.id.content),
                v,this,v.getId());
    }


    private void requestHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides the navigation and status bars. A swipe shows them only
            // for a short time.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            // Each call replaces the decor view's single visibility listener, so repeated calls do
            // not stack listeners.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // When neither the sticky bit nor the hide-navigation bit is set, the bars
                        // are showing. The flags are then reapplied after 1000 ms.
                        if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestHideNavigationBar();
                                }
                            }, 1000);
                        }
                    }
                });
        }
    }

}
