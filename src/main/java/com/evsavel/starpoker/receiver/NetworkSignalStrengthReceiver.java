/*
 * Turns the device's current connection into one signal level for a listener, or -1 when there is
 * no usable network or the mobile strength is unknown. The inner BroadcastReceiver follows Wi-Fi
 * RSSI and connectivity broadcasts, and its nested PhoneStateListener follows mobile signal
 * strength. The shared bWifiMode flag decides which of the two sources may report, so only the
 * active network's changes reach the listener. startListen registers both sources and pushes a
 * Wi-Fi reading at once, and stopListen undoes both registrations.
 */
package com.evsavel.starpoker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class NetworkSignalStrengthReceiver {

    /**
     * Receives a level scaled against levelNumber, or -1 when the network is disconnected or the
     * mobile strength is unknown.
     */
    public interface OnNetworkStrengthChangedListener {
        void onChanged(int newStrength);
    }

    private Context appContext;
    private NetworkStrengthReceiver receiver = new NetworkStrengthReceiver();
    /**
     * Number of steps that raw readings are scaled into; every conversion path below maps or
     * scales by it.
     */
    private int levelNumber;
    private OnNetworkStrengthChangedListener listener;

    public NetworkSignalStrengthReceiver(Context context, int levelNumber) {
        // The application context is kept so that the receiver and telephony registrations hold it
        // rather than the caller's context.
        appContext = context.getApplicationContext();
        this.levelNumber = levelNumber;
    }

    public void setListener(OnNetworkStrengthChangedListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        receiver.registerReceiver();
    }

    public void stopListen() {
        receiver.unregisterReceiver();
    }

    private class NetworkStrengthReceiver extends BroadcastReceiver {
        /**
         * Starts true, so the first reading after registration comes from Wi-Fi. It turns false
         * only when a connectivity broadcast reports a mobile network, and back to true on a Wi-Fi
         * one.
         */
        private boolean bWifiMode = true;
        private InnerPhoneStateListener phoneStateListener = new InnerPhoneStateListener();

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                onWifiStrengthChanged();
            } else if (s.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onConnectivityChanged();
            }
        }

        public void updateStrengthNow() {
            if (bWifiMode) {
                onWifiStrengthChanged();
            }
        }

        /**
         * In Wi-Fi mode, calculateSignalLevel maps RSSI into 0..levelNumber-1; for example, with
         * levelNumber 5 a strong link gives 4. The check is skipped while on mobile, so an RSSI
         * broadcast then does not replace the mobile reading.
         */
        private void onWifiStrengthChanged() {
            if (bWifiMode) {
                WifiManager vWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                int newStrength = vWifiManager.calculateSignalLevel(vWifiManager.getConnectionInfo().getRssi(), levelNumber);

                if (listener != null) {
                    listener.onChanged(newStrength);
                }
            }
        }

        private void onConnectivityChanged() {
            NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null NetworkInfo (no active network) and an unavailable one both count as
            // disconnected. Other network types leave the mode and the listener untouched.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                onNetworkDisconnected();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                onGSMConnected();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                onWifiConnected();
            }
        }

        private void onNetworkDisconnected() {
            if (listener != null) {
                listener.onChanged(-1);  //for disconnected
            }
        }

        private void onWifiConnected() {
            bWifiMode = true;
            onWifiStrengthChanged();
        }

        private void onGSMConnected() {
            // Only flips the mode and pushes no level; the first mobile value arrives with the
            // next onSignalStrengthsChanged callback.
            bWifiMode = false;
        }

        private void registerReceiver() {
            // Both filters are registered on the same receiver object, so the single
            // unregisterReceiver call below removes both.
            appContext.registerReceiver(this, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
            appContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            phoneStateListener.registerSelf();
            // Pushes an immediate reading so the listener does not wait for the first RSSI change;
            // it does nothing while the mode is mobile.
            updateStrengthNow();
        }

        private void unregisterReceiver() {
            try {
                // Throws IllegalArgumentException when the receiver is not registered, for example
                // after stopListen without startListen. The exception is swallowed so that
                // telephony unregistration below still runs.
                appContext.unregisterReceiver(this);
            } catch (Exception e) {
                //Ignore
            }
            phoneStateListener.unregisterSelf();
        }


        private class InnerPhoneStateListener extends PhoneStateListener {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Mobile readings are dropped while in Wi-Fi mode. SignalStrength.getLevel exists
                // from SDK 23; older releases use the raw GSM value instead.
                if (listener != null && !bWifiMode) {
                    if(Build.VERSION.SDK_INT >= 23) {
                        notifyStrengthLevel(signalStrength);
                    } else {
                        notifyGSMStrength(signalStrength);
                    }
                }
            }

            private void notifyGSMStrength(SignalStrength signalStrength)
            {
                int gsmLevel = signalStrength.getGsmSignalStrength();      //0~31; for gsm signal strength,over this range is unknown;
                if (gsmLevel == 99) {
                    listener.onChanged(-1);                                         //for unknown signal strength
                } else {
                    // With levelNumber 5, gsmLevel 20 gives 20*5/31 = 100/31 = 3 after integer
                    // division, and 31 gives exactly levelNumber.
                    int newStrength = gsmLevel * levelNumber / 31;
                    listener.onChanged(newStrength);
                }
            }

            private void notifyStrengthLevel(SignalStrength signalStrength) {
                // With levelNumber 5, level 3 gives 15/4 = 3 and level 4 gives levelNumber itself.
                // The caller has already checked that listener is not null.
                int newStrength = signalStrength.getLevel() * levelNumber / 4;               //level value from 0~4
                listener.onChanged(newStrength);
            }

            /**
             * Both subscribing and unsubscribing go through TelephonyManager.listen. Failures are
             * only printed, so the listener then gets no mobile updates.
             */
            private void registerSelf(int flag) {
                try {
                    ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void registerSelf() {
                registerSelf(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }

            public void unregisterSelf() {
                // LISTEN_NONE stops all callbacks for this listener.
                registerSelf(PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
