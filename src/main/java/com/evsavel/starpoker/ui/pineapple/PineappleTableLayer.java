/*
 * Fragment for the pineapple table's status layer. It shows the room title line, blinds and mode,
 * an IP/GPS restriction note, owner and guest start markers, a waiting tip, and a status bar with
 * clock, signal strength and battery. onCreateView finds the views; onStart creates the signal,
 * battery and minute-tick receivers the first time and registers them, and onStop unregisters
 * them, so the status bar only updates between start and stop. Clicks on the owner start view go
 * to the TableActionListener the host sets.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.inter.GameBgStyle;
import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.NetworkSignalStrengthReceiver;
import com.evsavel.starpoker.util.DialogUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;

public class PineappleTableLayer extends Fragment implements View.OnClickListener{

    private final static String TAG = "PineappleTableLayer";
    private TableActionListener listener;
    private TextView ownerStartView = null;
    private TextView alwaysTipsTextview = null;
    private TextView guestStartView = null;
    private ImageView signalView = null;
    private TextView sysTimeView = null;
    private ProgressBar batteryPercentProgressBar = null;
    private TextView batteryPercentTextView = null;
    private View batteryChargingLogoView = null;


    /**
     * Title views set in initCommonTable; setTitleColorType and setTableInfo read them, so they
     * are null until onCreateView has run.
     */
    TextView tvRoomIdTextView;
    TextView restrictTextView;
    TextView roomNameTextView;

    /**
     * Looks up one text color resource for the given background style through GameBgStyle and
     * applies it to all three title views.
     */
    public void setTitleColorType(DialogUtils.BG_STYLE styleBgStyle){
        int textColorId = new GameBgStyle().getResForTextColorStyle(styleBgStyle);
        tvRoomIdTextView.setTextColor(getResources().getColor(textColorId));
        restrictTextView.setTextColor(getResources().getColor(textColorId));
        roomNameTextView.setTextColor(getResources().getColor(textColorId));
    }

    public void setListener(TableActionListener listener) {
        this.listener = listener;
    }

    /**
     * Created on the first onStart and reused on later starts; it only refreshes the clock text.
     */
    private BroadcastReceiver timeTickReceiver;

    public PineappleTableLayer() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pa_fragment_table, container, false);
        initCommonTable(v);
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registrations made in onStart; the receivers themselves are kept for the next
        // onStart.
        if (networkSignalStrengthReceiver != null) {
            networkSignalStrengthReceiver.stopListen();
        }
        if (batteryStatusReceiver != null) {
            batteryStatusReceiver.unregisterSelf();
        }
        if (timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    public interface TableActionListener {
        void onPressRoomStart();
        void setTrustOption(int trustOption);
    }

    /**
     * Listener that holds the fragment weakly, so the signal receiver does not keep a stopped
     * fragment reachable; it skips the update when the fragment or its signal view is gone.
     */
    private static class NetworkStrengthChangedListener implements NetworkSignalStrengthReceiver.OnNetworkStrengthChangedListener {
        WeakReference<PineappleTableLayer> tableLayerWeakReference;
        NetworkStrengthChangedListener(PineappleTableLayer fragment) {
            tableLayerWeakReference = new WeakReference<PineappleTableLayer>(fragment);
        }

        @Override
        public void onChanged(int strength) {
            PineappleTableLayer tableLayer = null == tableLayerWeakReference ? null : tableLayerWeakReference.get();
            if (tableLayer != null && tableLayer.signalView != null) {
                // Strength is shifted up by one before it is used as the image level; for example,
                // strength 2 sets level 3.
                tableLayer.signalView.setImageLevel(strength + 1);
            }
        }
    }
    private NetworkSignalStrengthReceiver networkSignalStrengthReceiver = null;
    private BatteryStatusReceiver batteryStatusReceiver = null;


    /**
     * Start markers begin INVISIBLE, keeping their layout space, while the tip begins GONE with
     * the default waiting text until setAlwaysInDialog changes it.
     */
    private void initCommonTable(View v) {
        ownerStartView = (TextView) v.findViewById(R.id.pa_imageViewStart);
        ownerStartView.setOnClickListener(this);
        ownerStartView.setVisibility(View.INVISIBLE);

        guestStartView = (TextView) v.findViewById(R.id.pa_textViewGuestStart);
        guestStartView.setVisibility(View.INVISIBLE);

        alwaysTipsTextview = (TextView) v.findViewById(R.id.pa_always_in_tips);
        alwaysTipsTextview.setVisibility(View.GONE);
        alwaysTipsTextview.setText(R.string.room_waiting_for_start);

        sysTimeView = (TextView)v.findViewById(R.id.textViewTime);
        signalView = (ImageView)v.findViewById(R.id.imageViewSignal);
        batteryChargingLogoView = v.findViewById(R.id.imageViewBatteryCharging);
        batteryPercentProgressBar = (ProgressBar)v.findViewById(R.id.progressBarBattery);
        batteryPercentTextView = (TextView)v.findViewById(R.id.textViewBatteryPercent);

        tvRoomIdTextView = (TextView)v.findViewById(R.id.pa_textViewRoom);
        restrictTextView = (TextView)v.findViewById(R.id.pa_textViewRestriction);
        roomNameTextView = (TextView)v.findViewById(R.id.pa_textViewRoomName);
    }

    /**
     * Does nothing before the views exist; visibility takes a View constant such as VISIBLE or
     * GONE.
     */
    public void setAlwaysInDialog(String text, int visibility) {
        if (alwaysTipsTextview != null) {
            alwaysTipsTextview.setText(text);
            alwaysTipsTextview.setVisibility(visibility);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (networkSignalStrengthReceiver == null) {
            networkSignalStrengthReceiver = new NetworkSignalStrengthReceiver(getActivity(), 3);
            networkSignalStrengthReceiver.setListener(new NetworkStrengthChangedListener(this));
        }
        // Listening restarts on each onStart and is matched by stopListen in onStop.
        networkSignalStrengthReceiver.startListen();
        if (batteryStatusReceiver == null) {
            batteryStatusReceiver = new BatteryStatusReceiver(getActivity());
            batteryStatusReceiver.setListener(new BatteryStatusReceiver.OnBatteryStatusChangedListener() {
                @Override
                public void onPercentChanged(int percent) {
                    batteryPercentProgressBar.setProgress(percent);
                    // Locale.US keeps ASCII digits regardless of device language; for example, 57
                    // becomes "57%".
                    batteryPercentTextView.setText(String.format(Locale.US, "%d%%", percent));
                }

                @Override
                public void onPowerConnected(boolean connected) {
                    batteryChargingLogoView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        batteryStatusReceiver.registerSelf();
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateTime();
                }
            };
        }
        // ACTION_TIME_TICK arrives once a minute, so the clock is also set right away instead of
        // waiting up to a minute for the first tick.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    private void updateTime() {
        // DateFormat.getTimeFormat follows the device's 12 or 24 hour setting.
        sysTimeView.setText(DateFormat.getTimeFormat(getActivity()).format( new Date()));
    }

    public void showOwnerStartGame(boolean show) {
        if (ownerStartView != null) {
            ownerStartView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * True only when both start markers exist and neither is VISIBLE; before onCreateView it
     * returns false.
     */
    public boolean isRoomStarted() {
        if (ownerStartView != null && ownerStartView.getVisibility() != View.VISIBLE) {
            if (guestStartView != null && guestStartView.getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void showGuestStartGame(boolean show) {
        if (guestStartView != null) {
            guestStartView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns early when there is no view yet. gameMode 2 and 3 pick their own mode strings, and
     * any other value gives the normal mode. blindsType 8 or 1 leaves the room id out of the title
     * line. For example, tableId 1234, ante 10, gameMode 2 and blindsType 0 give room-id text,
     * blinds text and the bloody mode text joined by spaces.
     */
    public void setTableInfo(String name, int tableId, int ante, int gameMode, int blindsType, boolean ipRestrict, boolean gpsRestrict) {
        View v = getView();
        if (v == null) {
            return;
        }
        roomNameTextView.setText(name);
        String gameModeString = getString(R.string.pa_mode_normal);
        if (gameMode == 2) {
            gameModeString = getString(R.string.pa_mode_bloody);
        } else if (gameMode == 3) {
            gameModeString = getString(R.string.pa_mode_bloody_refantancy);
        }
        String tableIdString;
        if (blindsType == 8 || blindsType ==1) {
            tableIdString = String.format("%s %s",
                    getString(R.string.pa_table_blinds, ante),
                    gameModeString);
        } else {
            tableIdString = String.format("%s %s %s",
                getString(R.string.table_room_id, tableId),
                getString(R.string.pa_table_blinds, ante),
                gameModeString);
        }
        tvRoomIdTextView.setText(tableIdString);
        // Both restrictions share one combined message; one restriction shows its own message;
        // with neither, the note is removed from layout.
        if (ipRestrict  && gpsRestrict) {
            restrictTextView.setVisibility(View.VISIBLE);
            restrictTextView.setText(R.string.table_ip_gps_restrict);
        } else if (ipRestrict) {
            restrictTextView.setVisibility(View.VISIBLE);
            restrictTextView.setText(R.string.table_ip_restrict);
        } else if (gpsRestrict) {
            restrictTextView.setVisibility(View.VISIBLE);
            restrictTextView.setText(R.string.table_gps_restrict);
        } else {
            restrictTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the owner start view is registered for clicks here; a click with no listener set is
        // ignored.
        if (v.getId() == R.id.pa_imageViewStart) {
            if (listener != null) {
                listener.onPressRoomStart();
            }
        }
    }
}
