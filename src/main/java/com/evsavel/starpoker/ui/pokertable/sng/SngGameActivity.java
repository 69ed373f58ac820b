/*
 * Hosts the sit-and-go table screen in full-screen immersive mode and hands all game behaviour to
 * a SngGameLogicController. onCreate sets the window flags, inflates the layout and fetches the
 * table, player, control, menu and notification fragments. It then flushes pending fragment
 * transactions and builds the controller from those layers. Every later lifecycle, key, result and
 * permission callback is forwarded to the controller. Hidden system bars are re-requested on
 * resume, on regaining focus and whenever they reappear.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.yswl.ypk.R;

public class SngGameActivity extends BaseActivity{
	private static final String TAG = "SngGameActivity";
    /**
     * Assigned last in onCreate, which is why the lifecycle callbacks check it for null before
     * forwarding.
     */
    public SngGameLogicController sngGameLogicController;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        
        // Keeps the screen on for as long as this window is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent navigation and immersive flags are applied only on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
     	   this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
        }
        requestHideNavigationBar();

        setContentView(R.layout.activity_sng_game);
        StartGameUtil.sendMessageToEndLoading();
        initBackground();
        
        SngTableLayer tableLayer = (SngTableLayer)getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        
        PlayerLayer playerLayer = (PlayerLayer)getFragmentManager().
                findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer)getFragmentManager().
                findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer)getFragmentManager().
                findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notificationLayer = (NotificationLayer)getFragmentManager().
                findFragmentById(R.id.fragment_notify_layer);
        
        
        // Pending fragment transactions are completed before the controller is constructed and its
        // onCreate runs.
        getFragmentManager().executePendingTransactions();
        sngGameLogicController = new SngGameLogicController(this,tableLayer,playerLayer,controlLayer,menuLayer,notificationLayer);
        sngGameLogicController.onCreate();
    }
    
    @Override
    protected void initBackground() {
    	// Sets the inherited backgroundView field before the base implementation runs.
    	backgroundView = findViewById(R.id.sng_game_bg);
        super.initBackground();
    }
    
    private void requestHideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 19) {
     	   
     	   // Sticky immersive mode hides both the navigation bar and the status bar.
     	   getWindow().getDecorView().setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
     	   getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {			
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// When neither the sticky nor the hide-navigation bit remains, the bars are
					// visible, so hiding is requested again after one second. The controller is
					// notified of every change, whether or not hiding is re-requested.
					if ( (visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0 ){
						getWindow().getDecorView().postDelayed(new Runnable() {
							@Override
							public void run() {
								requestHideNavigationBar();
							}
						}, 1*1000);
					}
					sngGameLogicController.onSystemUiVisibilityChanged();
				}
			});
        }
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(sngGameLogicController != null){
			sngGameLogicController.onDestroy();
		}
	}

	@Override
	protected void onResume(){
        super.onResume();
        if(sngGameLogicController != null){
            sngGameLogicController.onResume();
        }
        // Immersive flags are re-applied on every resume.
        requestHideNavigationBar();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if(hasFocus) {
	    	// Posting to the decor view runs the re-hide on a later pass of the message queue
	    	// instead of inside the focus callback.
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
        if(sngGameLogicController != null){
        	sngGameLogicController.onPause();
        }
    }
    
	@Override
    protected void onStop() {
        super.onStop();
        if(sngGameLogicController != null){
            sngGameLogicController.onStop();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is fully delegated: the controller's result is returned and super.onKeyDown
        // is never called.
        return sngGameLogicController.onKeyDown(keyCode, event);
     }
    
    @Override
    public void onStart() {
        super.onStart();
        if(sngGameLogicController != null){
        	sngGameLogicController.onStart();
        }
    }
    
    @Override
    public void finish() {
        // The activity finishes first, and the controller is notified afterwards.
        super.finish();
        if(sngGameLogicController != null){
        	sngGameLogicController.finish();
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sngGameLogicController != null) {
			sngGameLogicController.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (sngGameLogicController != null) {
			sngGameLogicController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
