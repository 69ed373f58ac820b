/*
 * Records microphone audio to a file as AMR narrowband in a 3GP container through one shared
 * instance. start() checks the path and the RECORD_AUDIO grant, then startInternal() creates the
 * parent folder, requests audio focus and configures and starts a MediaRecorder. stop() ends the
 * take, releases the recorder and returns the elapsed milliseconds, or 0 when under one second.
 * getMicStatus() turns the recorder's peak amplitude into a rough decibel level.
 */
package com.bd.mobogame.im.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.bd.mobogame.im.utils.AudioUtil;
import com.bd.mobogame.im.utils.LogUtil;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private static VoiceRecorder sInstance;

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        if (sInstance == null) {
            synchronized (VoiceRecorder.class) {
                if (sInstance == null) {
                    sInstance = new VoiceRecorder();
                }
            }
        }
        return sInstance;
    }

    public static boolean isRecordAudioEnabled(Context context) {
        return isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Checks the grant for this app's own package through PackageManager; it only reports and
     * never asks the user.
     */
    private static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || permission == null || permission.isEmpty()) {
            LogUtil.d(TAG, "PermissionUtil.isPermissionGranted");
            return false;
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private MediaRecorder recorder;
    private String path;
    private boolean startSuccess = false;
    /**
     * Reference amplitude that getMicStatus() divides by; at 1 the level is relative to the
     * smallest nonzero amplitude.
     */
    private int BASE = 1;
    private int SPACE = 100;
    /**
     * Nonzero only after recorder.start() succeeds; stop() skips recorder.stop() while it is 0.
     */
    private long startTimeMillis = 0;
    private boolean waitForRecording = false;


    Context context;

    public boolean start(Context context, String path) {
        LogUtil.d(TAG, "start path:" + path);
        if (path == null || path.isEmpty() || !isRecordAudioEnabled(context)) {
            LogUtil.e(TAG, "path null or no permission");
            return false;
        }
        this.path = path;
        // startInternal() refuses to run unless this flag is set first.
        waitForRecording = true;
        startSuccess = startInternal(context);
        return startSuccess;
    }

    public long stop() {
        waitForRecording = false;
        // Nothing to release when the last start failed and no recorder exists.
        if (!startSuccess && recorder == null) {
            return 0;
        }

        if(recorder == null){
            LogUtil.e(TAG, "stop recorder null");
            return 0;
        }

        // Example: stopping 2500 ms after a successful start returns 2500, while stopping after
        // 800 ms returns 0 as too short.
        long duration = System.currentTimeMillis() - startTimeMillis;
        boolean ok = duration >= 1000;
        LogUtil.d(TAG, "stop duration:" + duration + " ok:" + ok);

        // MediaRecorder.stop() throws a RuntimeException when no valid data was captured; it is
        // logged and ignored so reset and release still run.
        if (startTimeMillis > 0) {
            startTimeMillis = 0;

            try {
                recorder.stop();
            } catch (RuntimeException re) {
                LogUtil.e(TAG, "stop exp:" + re.getMessage());
                re.printStackTrace();
            }
        }

        path = null;
        recorder.reset();
        recorder.release();
        recorder = null;

        if (context != null) {
            AudioUtil.abandonFocus(context);
        }
        return ok ? duration : 0;
    }

    private boolean startInternal(Context context) {
        if (path == null || path.isEmpty() || !waitForRecording || !isRecordAudioEnabled(context)) {
            return false;
        }

        // The file itself need not exist; only a missing parent folder is created, and a failed
        // mkdirs() aborts before any recorder is built.
        File file = new File(path);
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    LogUtil.e(TAG, "startInternal create dir failed:" + path);
                    return false;
                }
            }
        }

        // A recorder left from an earlier session is released first, which also abandons its focus
        // before new focus is requested.
        if (recorder != null) {
            stop();
        }

        this.context = context;
        AudioUtil.requestFocus(context);

        startTimeMillis = 0;
        recorder = new MediaRecorder();
        // Caps a take at 60 000 ms, after which MediaRecorder stops recording by itself.
        recorder.setMaxDuration(60 * 1000);

        try {
            // If the microphone source cannot be set, stop() tears down the half-built recorder
            // and the start is reported as failed.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            LogUtil.d(TAG, "startInternal exp:" + e.getMessage());
            e.printStackTrace();
            stop();
            return false;
        }
        // MediaRecorder needs this order: source, output format, encoder and its parameters,
        // output file, then prepare() and start().
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(MediaRecorder.AudioSource.MIC);  // MONO
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            LogUtil.e(TAG, "startInternal prepare exp:" + e.getMessage());
            e.printStackTrace();
            stop();
            return false;
        }

        try {
            recorder.start();
        } catch (Throwable e) {
            LogUtil.e(TAG, "startInternal start exp:" + e.getMessage());
            e.printStackTrace();
            stop();
            return false;
        }
        // Taken only after start() succeeds, so stop() measures recorded time from here.
        startTimeMillis = System.currentTimeMillis();
        return true;
    }

    public int getMicStatus() {
        if (recorder != null) {

            // Peak amplitude since the previous call becomes 20·log10(amp/BASE), rounded; e.g.
            // 1000 gives 60 dB, and anything at or below BASE gives 0.
            double ratio = (double) recorder.getMaxAmplitude() / BASE;
            int db = 0;
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio) + 0.5);

            return db;
        }
        return 0;
    }
}
