/*
 * Game controller that changes only how the room owner's options dialog is set up, compared with
 * GameLogicController. handleOwnerOption opens an OwnerDialog filled from inherited room state. It
 * then wires the dialog's callback so each owner choice becomes a request through the inherited
 * request helpers or roomReqAsync.
 */
package com.evsavel.starpoker.ui.aof;

import android.app.Activity;
import android.view.View;

import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.GameLogicController;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OwnerDialog;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.yswl.ypk.R;

public class AofGameLogicController extends GameLogicController {

    public AofGameLogicController(Activity activity, TableLayer tableLayer, PlayerLayer playerLayer, ControlLayer controlLayer
            , MenuLayer menuLayer, NotificationLayer notificationLayer, InsuranceLayer insuranceLayer) {
        super(activity, tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer, insuranceLayer);
    }

    @Override
    protected void handleOwnerOption() {
        // A new dialog is created on every call and replaces the one held in ownerDialog.
        ownerDialog = new OwnerDialog();
        // The arguments come from inherited room state; the "idou" entry of Data.getMydata() is
        // cast to Integer, so a value of another type there throws ClassCastException.
        ownerDialog.startOwnerDialog(activity, nextGameMinTakeInRate, nextGameMaxTakeInRate, bAdvSettingEnabled, isRoomTakeInControlEnabled, false,true,true,0, !mRoomIsNonStop, (Integer) Data.getMydata().get("idou"), smallBlindAnte,mStraddleFlag,mMuckFlag,false,false);
        ownerDialog.setOwnerOptionCallback(new OwnerDialog.OwnerOptionCallback() {
            @Override
            public void OnBuyinMinMaxSet(int min, int max) {
                reqSetMinMaxTakeInRate(min, max);
            }

            @Override
            public void OnBuyinControlSet(boolean bEnable) {
                reqEnableTakeInControl(bEnable);
            }

            @Override
            public void OnGamePause(boolean pause) {
            	roomReqAsync.pauseGame(true);//添加游戏暂停
            }

            @Override
            public void OnDismissMessage() {
                /*弹出对话框*/
                final AddDialog dialog = new AddDialog();
                // A second confirmation before dismissing; the dialog's left button is the confirm
                // choice.
                dialog.startLogOutDialogInGame(activity, R.string.dismiss_dialog_content,
                        R.string.yes, R.string.cancel);
                //设置按钮监听
                View.OnClickListener mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both buttons close the dialog first, and only the left one goes on to
                        // send the dismiss request, so the right button acts as cancel.
                        dialog.exitDialog.cancel();
                        if (v.getId() == dialog.lBtn.getId()) {
                            // 顽主点击“确定”
                            reqDismissMessage();
                        }
                    }
                };
                //设置按钮监听
                dialog.lBtn.setOnClickListener(mOnClickListener);
                dialog.rBtn.setOnClickListener(mOnClickListener);
            }

            @Override
            public void OnClose() {
            }

			@Override
			public void onDelayTime(int hour) {
				
				// The chosen number of hours is forwarded unchanged.
				roomReqAsync.requestDelayRoomTime(hour);
			}
			
			@Override
			public void onStraddleSwitch(int flag) {
				// The straddle and muck flags are forwarded as the int the dialog reports, without
				// conversion.
				roomReqAsync.straddleSwitch(flag);
			}

			@Override
			public void onMuckSwitch(int flag) {
				roomReqAsync.muckSwitch(flag);
			}
        });
    }
}
