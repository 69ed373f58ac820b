/*
 * Builds and shows the app's modal dialogs from inflated layouts. The most recent dialog of each
 * kind is kept in one of four public Dialog fields, so callers can reach it and dissmissAnyDialog
 * can close all of them. Methods that set no button listeners expose their buttons in lBtn and
 * rBtn, and the caller wires them after the start call returns. The chip dialogs turn a SeekBar
 * position into an entry of a rate array times a base level, then show that amount and its fee
 * from Data.getFee. The caller reads the chosen amount and club back through getAddchips and
 * getClubInfo. The offline dialogs close network registrations before they show their notice.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zennebex.net.Registration;
import com.evsavel.starpoker.data.ClubInfoBean;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.ScreenManager;
import com.yswl.ypk.R;

import java.util.List;

public class AddDialog {
    private static final String TAG = "AddDialog";

    /**
     * Set by startExitDialog, startLogOutDialog and startLogOutDialogInGame. Each call replaces
     * the reference without dismissing the dialog it held before.
     */
    public Dialog exitDialog;
    /**
     * Shared by the match, normal, trust, chip and MTT dialogs. Starting any of them overwrites
     * this slot, so dissmissAnyDialog can then close only the newest one.
     */
    public Dialog normalDialog;
    /**
     * Slot for the single-button dialogs with no title, including both offline notices.
     */
    public Dialog okDialog;
    /**
     * Slot for the three titled single-button dialogs.
     */
    public Dialog dialog5;

    /**
     * Published by each method that leaves its buttons unwired, so the caller can attach
     * listeners. Which physical button each field points to depends on the method:
     * startNormalDialog maps lBtn to cancel and rBtn to confirm, and startNormalDialog2 does the
     * reverse.
     */
    public Button lBtn;
    public Button rBtn;

    public TextView addchips;
    public SeekBar addChipSeekBar;
    /**
     * Last amount chosen in either startAddChipsDialog overload, which is rate times base level.
     * mttEndRankingDialog computes its amount locally and leaves this field untouched.
     */
    private int chips;
    /**
     * Set only by the club overload of startAddChipsDialog and never reset. A later dialog that
     * offers no pre-selected club can therefore still report the club from an earlier one until
     * the user picks a new one.
     */
    private ClubInfoBean clubInfo;

    /**
     * The OK listener closes this dialog, even if the dialog5 slot is later replaced or cleared.
     */
    public void startDialogOneBtn(Context con, final int tipString, int btnString) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_onebtn, null);
        dialog5 = new Dialog(con, R.style.MYdialog);
        TextView title = (TextView) ll_msg1.findViewById(R.id.title);
        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);

        Button ok = (Button) ll_msg1.findViewById(R.id.ok);
        title.setText(R.string.tip);
        // The int overload of setText treats tipString as a string resource id, not a number to
        // display.
        tex_content.setText(tipString);
        ok.setText(btnString);

        final Dialog finalDialog5 = dialog5;
        ok.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalDialog5.cancel();
            }
        });

        dialog5.setContentView(ll_msg1);
        dialog5.show();
    }

    /**
     * Same as startDialogOneBtn, but the message is literal text rather than a resource id.
     */
    public void startDialogOneBtn2(Context con, final String tipString, int btnString) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_onebtn, null);
        dialog5 = new Dialog(con, R.style.MYdialog);
        TextView title = (TextView) ll_msg1.findViewById(R.id.title);
        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);

        Button ok = (Button) ll_msg1.findViewById(R.id.ok);
        title.setText(R.string.tip);
        tex_content.setText(tipString);
        ok.setText(btnString);

        final Dialog finalDialog5 = dialog5;
        ok.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalDialog5.cancel();
            }
        });

        dialog5.setContentView(ll_msg1);
        dialog5.show();
    }

    /**
     * A non-null listener replaces the default close-on-OK behaviour, so it must dismiss the
     * dialog itself, for example through dialog5 or dissmissAnyDialog. With null, the OK button
     * gets no listener from this method.
     */
    public void startDialogOneBtn3(Context con, final String tipString, int btnString,
                                   OnClickListener onclickLisener) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_onebtn, null);
        dialog5 = new Dialog(con, R.style.MYdialog);
        TextView title = (TextView) ll_msg1.findViewById(R.id.title);
        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);

        Button ok = (Button) ll_msg1.findViewById(R.id.ok);
        title.setText(R.string.tip);
        tex_content.setText(tipString);
        ok.setText(btnString);

        if (onclickLisener != null) {
            ok.setOnClickListener(onclickLisener);
        }

        dialog5.setContentView(ll_msg1);
        dialog5.show();
    }

    /**
     * Titleless variant; message and button text are both string resource ids.
     */
    public void startDialogOk(Context con, int message, int ok) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notitle_onebtn, null);
        okDialog = new Dialog(con, R.style.MYdialog);

        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        Button ok_bottom = (Button) ll_msg1.findViewById(R.id.ok);

        tex_content.setText(message);
        ok_bottom.setText(ok);
        final Dialog finalOkDialog = okDialog;
        ok_bottom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalOkDialog.cancel();
            }
        });

        okDialog.setContentView(ll_msg1);
        okDialog.show();
    }

    public void startDialogOk(Context con, String tipString, int ok) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notitle_onebtn, null);
        okDialog = new Dialog(con, R.style.MYdialog);

        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        Button ok_bottom = (Button) ll_msg1.findViewById(R.id.ok);

        tex_content.setText(tipString);
        ok_bottom.setText(ok);
        // Like the int overload, this closes a captured reference rather than the okDialog field.
        final Dialog finalOkDialog = okDialog;
        ok_bottom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalOkDialog.cancel();
            }
        });

        okDialog.setContentView(ll_msg1);
        okDialog.show();
    }

    /**
     * Behaves exactly like the String overload of startDialogOk.
     */
    public void startDialogOk2(Context con, String tipString, int ok) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notitle_onebtn, null);
        okDialog = new Dialog(con, R.style.MYdialog);

        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        Button ok_bottom = (Button) ll_msg1.findViewById(R.id.ok);

        tex_content.setText(tipString);
        ok_bottom.setText(ok);
        final Dialog finalOkDialog = okDialog;
        ok_bottom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalOkDialog.cancel();
            }
        });

        okDialog.setContentView(ll_msg1);
        okDialog.show();
    }

    /**
     * 断线时，弹出提示
     *
     * @param con
     * @param message
     */
    public void startDialogOffLineGameServer(final Activity con, int message) {
        // Before showing the notice, the game-server registration is closed and then removed, so a
        // later lookup does not return the closed one.
        Object[] gameserver = Data.getGameServer();
        if (gameserver != null) {
            Registration yetReg = Registration.getYetReg(gameserver);
            if (yetReg != null) {
                yetReg.close();
            }
            // Runs even when getYetReg returned null, as long as a game server is configured.
            Registration.moueOutYetReg(gameserver);
        }
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notitle_onebtn, null);
        okDialog = new Dialog(con, R.style.MYdialog);
        // With cancel disabled the back key does not close the notice, so the user has to press
        // OK, which leaves the room.
        okDialog.setCancelable(false);
        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        Button ok_bottom = (Button) ll_msg1.findViewById(R.id.ok);

        tex_content.setText(message);
        ok_bottom.setText(R.string.outRoom);
        final Dialog finalOkDialog = okDialog;
        ok_bottom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalOkDialog.cancel();
                // Pops the given activity off the ScreenManager stack; the next line sets the
                // in/out animations for that pending transition.
                ScreenManager.popActivity(con);
                con.overridePendingTransition(R.anim.in, R.anim.out);
            }
        });

        okDialog.setContentView(ll_msg1);
        okDialog.show();
    }

    /**
     * 当网络断开时，弹出提示
     *
     * @param con
     * @param message
     */
    public void startDialogOffLine(Context con, int message) {
        Object[] gameserver = Data.getGameServer();
        if (gameserver != null) {
            Registration yetReg = Registration.getYetReg(gameserver);
            if (yetReg != null) {
                yetReg.close();
            }
        }
        if (Data.getResourceServer() != null) {
            Registration yetReg = Registration.getYetReg(Data.getResourceServer());
            if (yetReg != null) {
                yetReg.close();
            }
        }
        Registration.clearLongRegs();
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notitle_onebtn, null);
        okDialog = new Dialog(con, R.style.MYdialog);
        okDialog.setCancelable(false);
        TextView tex_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        Button ok_bottom = (Button) ll_msg1.findViewById(R.id.ok);

        tex_content.setText(message);
        ok_bottom.setText(R.string.yes);
        final Dialog finalOkDialog = okDialog;
        ok_bottom.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                finalOkDialog.cancel();
            }
        });

        okDialog.setContentView(ll_msg1);
        okDialog.show();
    }

    /**
     * The confirm button finishes the activity, pops every screen and then ends the process. The
     * cast to Activity happens at click time, so con must be an Activity or the click throws
     * ClassCastException.
     */
    public void startExitDialog(final Context con) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notile, null);
        exitDialog = new Dialog(con, R.style.MYdialog);

        Button leftBtn = (Button) ll_msg1.findViewById(R.id.yes);
        Button rightBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                ((Activity) con).finish();
                ScreenManager.popAllActivity();
                // The Handler is created in the click callback, so it posts to that thread's
                // looper. The one-second delay lets the finish calls proceed before System.exit
                // ends the process.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e(TAG, "Back Button Exit");
                        System.exit(0);
                    }
                }, 1000);
            }

        });
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }

        });

        exitDialog.setContentView(ll_msg1);
        exitDialog.show();
    }

    /**
     * 登出记录
     *
     * @param con
     * @param message
     * @param left
     * @param right
     */
    public void startLogOutDialog(Context con, int message, int left, int right) {
        View ll_msg1 = LayoutInflater.from(con).inflate(R.layout.dialog_notile, null);
        exitDialog = new Dialog(con, R.style.MYdialog);

        lBtn = (Button) ll_msg1.findViewById(R.id.yes);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        TextView textView = (TextView) ll_msg1.findViewById(R.id.tv_content);
        textView.setText(message);
        lBtn.setText(left);
        rBtn.setText(right);

        exitDialog.setContentView(ll_msg1);
        exitDialog.show();
    }

    /**
     * 游戏中返回大厅记录
     *
     * @param con
     * @param message
     * @param left
     * @param right
     */
    public void startLogOutDialogInGame(Context con, int message, int left, int right) {
        View ll_msg1 = LayoutInflater.from(con)
                .inflate(R.layout.dialog_notitle_in_game, null);
        exitDialog = new Dialog(con, R.style.MYdialog);

        lBtn = (Button) ll_msg1.findViewById(R.id.yes);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        TextView textView = (TextView) ll_msg1.findViewById(R.id.tv_content);
        textView.setText(message);
        lBtn.setText(left);
        rBtn.setText(right);

        exitDialog.setContentView(ll_msg1);
        exitDialog.show();
    }

    /**
     * 比赛中退出记录
     *
     * @param context
     * @param chips
     * @param bonusmin
     * @param bonusmax
     * @param left
     * @param right
     */
    public void startMatchDialog(Context context, int chips, int bonusmin, int bonusmax,
                                 int left, int right) {
        View ll_msg1 = LayoutInflater.from(context).inflate(R.layout.dialog_match, null);
        normalDialog = new Dialog(context, R.style.MYdialog);

        TextView tip = (TextView) ll_msg1.findViewById(R.id.tip1);
        tip.setText(Html.fromHtml(context.getResources().getString(R.string.match_tip10)
                + "<font color=\"yellow\">"
                + chips
                +
                context.getResources().getString(R.string.match_tip11)
                + "</font>"
                + context.getResources().getString(R.string.match_tip12)));
        TextView b1 = (TextView) ll_msg1.findViewById(R.id.b1);
        TextView b2 = (TextView) ll_msg1.findViewById(R.id.b2);
        // String.format uses the default locale to place bonusmin and bonusmax into their resource
        // templates.
        b1.setText(String.format(
                context.getResources().getString(R.string.match_bonuschips1),
                bonusmin));
        b2.setText(String.format(
                context.getResources().getString(R.string.match_bonuschips2),
                bonusmax));
        lBtn = (Button) ll_msg1.findViewById(R.id.yes);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);
        lBtn.setText(left);
        rBtn.setText(right);

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * 自定义dialog
     *
     * @param activity
     * @param title
     * @param content
     * @param leftBtn
     * @param rightBtn
     */
    public void startNormalDialog(Activity activity, String title, String content,
                                  String leftBtn, String rightBtn) {
        View ll_msg1 = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_normal, null);
        normalDialog = new Dialog(activity, R.style.MYdialog);

        TextView tv_title = (TextView) ll_msg1.findViewById(R.id.title);
        TextView tv_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        lBtn = (Button) ll_msg1.findViewById(R.id.cancel);
        rBtn = (Button) ll_msg1.findViewById(R.id.confirm);

        tv_title.setText(title);
        tv_content.setText(Html.fromHtml(content));
        lBtn.setText(leftBtn);
        rBtn.setText(rightBtn);

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * Returns the amount left by the last chip dialog; it is 0 before any chip dialog has run.
     */
    public int getAddchips() {
        return chips;
    }

    /**
     * Returns null until the club overload has selected a club.
     */
    public ClubInfoBean getClubInfo() {
        return clubInfo;
    }

    /**
     * chiplist must have at least one entry, because index 0 is read at once. Example: chiplist
     * {20, 40, 100} with baselevel 50 starts at 1000 and slider position 2 gives 5000.
     */
    public void startAddChipsDialog(Activity activity, final int me, final int baselevel,
                                    final int[] chiplist, String string) {
        chips = chiplist[0] * baselevel;

        View ll_msg1 = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_add_chips_new, null);
        normalDialog = new Dialog(activity, R.style.GameDialog);
        normalDialog.setCancelable(false);
        TextView textViewWealth = (TextView) ll_msg1.findViewById(R.id.textViewWealth);
        final TextView textFeeView = (TextView) ll_msg1.findViewById(R.id.textViewRecord);

        addchips = (TextView) ll_msg1.findViewById(R.id.textViewChips);
        // 移动的滑块
        addChipSeekBar = (SeekBar) ll_msg1.findViewById(R.id.progressChips);

        // Math.max keeps at least two positions. For a one-entry list, max is 1, and position 1
        // falls back to chiplist[0] in the listener.
        addChipSeekBar.setMax(Math.max(chiplist.length - 1, 1));

        lBtn = (Button) ll_msg1.findViewById(R.id.yes);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        textViewWealth.setText(Function.getCarry(me));
        addchips.setText(Function.getCarry(chips));
        TextView warningView = (TextView) ll_msg1.findViewById(R.id.textViewCreditWarning);

        // This overload always hides the credit warning.
        warningView.setVisibility(View.GONE);
        textFeeView.setText("" + Data.getFee(chiplist[0] * baselevel));

        addChipSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                int rate;
                // Handles positions beyond the array, which only occur when the list has a single
                // entry.
                if (progress < chiplist.length) {
                    rate = chiplist[progress];
                } else {
                    rate = chiplist[0];
                }
                // Writes the field rather than a local, so getAddchips reflects the slider once
                // the user confirms.
                chips = rate * baselevel;
                // The amount goes through Function.getCarry both initially and here; the fee is
                // shown unformatted in both places.
                addchips.setText(Function.getCarry(chips));
                textFeeView.setText(String.valueOf(Data.getFee(chips)));
            }
        });

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * When clubs is non-empty, the confirm button stays disabled until a club is chosen. A
     * non-null selectClub is shown as the only, pre-checked choice; otherwise every club gets an
     * unchecked radio button.
     */
    public void startAddChipsDialog(Activity activity, List<ClubInfoBean> clubs, String blind,
                                    int me, final int baselevel, final int[] chiplist, String string, final ClubInfoBean selectClub) {
        chips = chiplist[0] * baselevel;

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.dialog_control_chips, null);
        normalDialog = new Dialog(activity, R.style.GameDialog);
        normalDialog.setCancelable(false);

        final TextView textFeeView = (TextView) view.findViewById(R.id.textViewRecord);
        rBtn = (Button) view.findViewById(R.id.cancel);
        lBtn = (Button) view.findViewById(R.id.yes);
        TextView blindView = (TextView) view.findViewById(R.id.blind);
        blindView.setText(blind);

        addchips = (TextView) view.findViewById(R.id.textViewChips);
        addChipSeekBar = (SeekBar) view.findViewById(R.id.progressChips);

        TextView wealthView = (TextView) view.findViewById(R.id.textViewWealth);
        wealthView.setText(Function.getCarry(me));
        addChipSeekBar.setMax(Math.max(chiplist.length - 1, 1));
        addchips.setText(Function.getCarry(chips));

        View club_view = view.findViewById(R.id.ll_club_list);
        RadioGroup clubList = (RadioGroup) view.findViewById(R.id.club_list);
        // Here the fee is formatted through Function.getCarry, unlike the first overload.
        textFeeView.setText(Function.getCarry(Data.getFee(chiplist[0] * baselevel)));

        club_view.setVisibility(View.GONE);
        // Confirm starts enabled and is turned off only when a club list is shown.
        lBtn.setEnabled(true);
        if (clubs != null && clubs.size() > 0) {
            club_view.setVisibility(View.VISIBLE);
            lBtn.setEnabled(false);
            clubList.removeAllViews();
            if (selectClub != null) {
                RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.club_tribe_item, null);
                rb.setText(selectClub.getName());
                rb.setTag(selectClub);
                // The button is checked before it is added and before the group listener exists,
                // so no callback fires. That is why clubInfo and the confirm state are set
                // directly here.
                rb.setChecked(true);
                clubInfo = selectClub;
                lBtn.setEnabled(true);
                clubList.addView(rb);
            } else {
                for (ClubInfoBean vo : clubs) {
                    RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.club_tribe_item, null);
                    rb.setText(vo.getName());
                    rb.setTag(vo);
                    clubList.addView(rb);
                }
            }
        }
        clubList.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button carries its ClubInfoBean as its tag, so the checked button's
                // tag is the club to report.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                ClubInfoBean bean = (ClubInfoBean) rb.getTag();
                clubInfo = bean;
                lBtn.setEnabled(true);
            }
        });
        // 积分警告部分
        TextView warningView = (TextView) view.findViewById(R.id.textViewCreditWarning);
        // The warning appears only for non-empty text; null or "" hides it.
        if (!TextUtils.isEmpty(string)) {
            warningView.setText(string);
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }
        addChipSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int rate;
                if (progress < chiplist.length) {
                    rate = chiplist[progress];
                } else {
                    rate = chiplist[0];
                }
                chips = rate * baselevel;
                addchips.setText(Function.getCarry(chips));
                textFeeView.setText(Function.getCarry(Data.getFee(chips)));
            }
        });

        normalDialog.setCancelable(false);

        normalDialog.setContentView(view);
        normalDialog.show();
    }

    /**
     * 自定义dialog
     *
     * @param activity
     * @param title
     * @param content
     * @param leftBtn
     * @param rightBtn
     */
    public void startNormalDialog2(Activity activity, int title, int content, int leftBtn,
                                   int rightBtn) {
        View ll_msg1 = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_normal, null);
        normalDialog = new Dialog(activity, R.style.MYdialog);

        TextView tv_title = (TextView) ll_msg1.findViewById(R.id.title);
        TextView tv_content = (TextView) ll_msg1.findViewById(R.id.tv_content);
        lBtn = (Button) ll_msg1.findViewById(R.id.confirm);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        tv_title.setText(title);
        tv_content.setText(content);
        lBtn.setText(leftBtn);
        rBtn.setText(rightBtn);

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * 托管设置弹出框
     *
     * @param activity
     * @param type
     * @param title
     * @param content
     */
    public void startTrustDialog(Activity activity, int type, String title, String content) {
        View ll_msg1 = LayoutInflater.from(activity).inflate(R.layout.dialog_trust_game, null);
        normalDialog = new Dialog(activity, R.style.MYdialog);
        TextView tv_title = (TextView) ll_msg1.findViewById(R.id.trust_title);
        TextView tv_content = (TextView) ll_msg1.findViewById(R.id.trust_content);
        if (type == 0 || type == 2) {
            lBtn = (Button) ll_msg1.findViewById(R.id.trust_ok);
            ll_msg1.findViewById(R.id.trust_btn_layout2).setVisibility(View.GONE);
            ll_msg1.findViewById(R.id.trust_btn_layout1).setVisibility(View.VISIBLE);
        } else {
            lBtn = (Button) ll_msg1.findViewById(R.id.trust_cancel);
            ll_msg1.findViewById(R.id.trust_btn_layout2).setVisibility(View.VISIBLE);
            ll_msg1.findViewById(R.id.trust_btn_layout1).setVisibility(View.GONE);
        }
        rBtn = (Button) ll_msg1.findViewById(R.id.trust_confirm);

        tv_title.setText(title);
        if (type == 0) {
            tv_content.setText(Html.fromHtml(content));
        } else {
            tv_content.setText(content);
        }

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * Non-cancelable, and this method wires no button, so it stays open until code dismisses
     * normalDialog, for example through dissmissAnyDialog.
     */
    public void mttEndRecordDialog(Activity activity, String nickName, String currentGroup, int totalRanking, int winChip) {
        View ll_msg1 = LayoutInflater.from(activity).inflate(R.layout.dialog_mtt_end_record, null);
        normalDialog = new Dialog(activity, R.style.GameDialog);
        normalDialog.setCancelable(false);
        TextView nickNameView = (TextView) ll_msg1.findViewById(R.id.mtt_end_nick_name);
        nickNameView.setText(nickName);
        TextView currentGroupView = (TextView) ll_msg1.findViewById(R.id.mtt_end_group_name);
        currentGroupView.setText(currentGroup);
        TextView rankingView = (TextView) ll_msg1.findViewById(R.id.mtt_end_total_ranking);
        rankingView.setText(String.valueOf(totalRanking));
        TextView winChipView = (TextView) ll_msg1.findViewById(R.id.mtt_end_win_chip);
        winChipView.setText(String.valueOf(winChip));
        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * Uses the same slider mapping as the first chip dialog, but shows plain numbers with no carry
     * formatting.
     */
    public void mttEndRankingDialog(Activity activity, final int me, final int baselevel, final int[] chiplist) {
        View ll_msg1 = LayoutInflater.from(activity).inflate(R.layout.dialog_mtt_end_data, null);
        normalDialog = new Dialog(activity, R.style.GameDialog);
        normalDialog.setCancelable(false);
        TextView textViewWealth = (TextView) ll_msg1.findViewById(R.id.textViewWealth);
        final TextView textFeeView = (TextView) ll_msg1.findViewById(R.id.textViewRecord);

        addchips = (TextView) ll_msg1.findViewById(R.id.textViewChips);
        // 移动的滑块
        addChipSeekBar = (SeekBar) ll_msg1.findViewById(R.id.progressChips);

        addChipSeekBar.setMax(Math.max(chiplist.length - 1, 1));

        lBtn = (Button) ll_msg1.findViewById(R.id.yes);
        rBtn = (Button) ll_msg1.findViewById(R.id.cancel);

        textViewWealth.setText(String.valueOf(me));
        addchips.setText(String.valueOf(chiplist[0] * baselevel));

        textFeeView.setText(String.valueOf(Data.getFee(chiplist[0] * baselevel)));

        addChipSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                int rate;
                if (progress < chiplist.length) {
                    rate = chiplist[progress];
                } else {
                    rate = chiplist[0];
                }
                // This local shadows the field, so moving the slider here never changes
                // getAddchips.
                int chips = rate * baselevel;
                addchips.setText(String.valueOf(chips));
                textFeeView.setText(String.valueOf(Data.getFee(chips)));
            }
        });

        normalDialog.setContentView(ll_msg1);
        normalDialog.show();
    }

    /**
     * 回收弹出的dialog
     */
    public void dissmissAnyDialog() {
        if (normalDialog != null) {
            normalDialog.dismiss();
            normalDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (okDialog != null) {
            okDialog.dismiss();
            okDialog = null;
        }
        if (dialog5 != null) {
            dialog5.dismiss();
            dialog5 = null;
        }
    }

}
