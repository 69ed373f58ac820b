/*
 * Reports battery charge as a percentage, and whether power is plugged in, to a single listener.
 * registerSelf registers for the sticky ACTION_BATTERY_CHANGED broadcast and replays the returned
 * intent at once, so the listener gets current values without waiting for the next change.
 * unregisterSelf undoes this, and the registered flag makes repeated calls to either method do
 * nothing.
 */
package com.evsavel.starpoker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电量与充电状态监听，牌桌上显示电池
 */
public class BatteryStatusReceiver extends BroadcastReceiver {

    public interface OnBatteryStatusChangedListener {
        void onPercentChanged(int percent);

        void onPowerConnected(boolean isConnected);
    }

    private final Context context;
    private OnBatteryStatusChangedListener listener;
    private boolean registered;

    public BatteryStatusReceiver(Context context) {
        this.context = context;
    }

    /**
     * Set this before registerSelf, because the immediate replay there is skipped while no
     * listener is set.
     */
    public void setListener(OnBatteryStatusChangedListener listener) {
        this.listener = listener;
    }

    public void registerSelf() {
        if (!registered) {
            registered = true;
            // For a sticky broadcast, registerReceiver returns the last intent sent, or null if
            // there is none.
            Intent sticky = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onReceive(context, sticky);
            }
        }
    }

    public void unregisterSelf() {
        if (registered) {
            registered = false;
            // Unregisters through the same context used for registration.
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is dropped, not queued.
        if (listener == null) return;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to 0–100; for example, level 45 of scale 50 gives 90. A
        // non-positive scale falls back to the raw level, avoiding division by zero.
        listener.onPercentChanged(scale > 0 ? level * 100 / scale : level);
        // EXTRA_PLUGGED is 0 on battery and a nonzero source code when plugged in.
        listener.onPowerConnected(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }
}
