/*
 * Game table screen for the AOF mode that reuses GameActivity and only swaps in
 * AofGameLogicController through the initGameLogicController hook, so the table's setup comes from
 * the shared activity.
 */
package com.evsavel.starpoker.ui.aof;

import android.view.View;

import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;

public class AofGameActivity extends GameActivity implements View.OnClickListener {
    @Override
    protected void initGameLogicController(TableLayer tableLayer, PlayerLayer playerLayer, ControlLayer controlLayer
            , MenuLayer menuLayer, NotificationLayer notificationLayer, InsuranceLayer insuranceLayer) {
        // The controller is stored in the inherited field, and onCreate is called right away so it
        // is started before the hook returns.
        gameLogicController = new AofGameLogicController(this,tableLayer,playerLayer,controlLayer,menuLayer,notificationLayer,insuranceLayer);
        gameLogicController.onCreate();
    }
}
