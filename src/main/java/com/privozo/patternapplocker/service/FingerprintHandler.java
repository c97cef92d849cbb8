package com.privozo.patternapplocker.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Vibrator;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.privozo.patternapplocker.activity.PinActivityWF;
import com.privozo.patternapplocker.activity.SetPatternActivityWF;

/**
 * This one has nothing to do with touching the fingerprint scanner. This class only reacts to the results of
 * FingerprintManager.authenticate(): it vibrates on a failed attempt and lets the calling screen or service
 * continue on success.
 */

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    Vibrator vibrator;
    private Context context;
    private String context_name;
    private CancellationSignal cancellationSignal;
    // Constructor
    public FingerprintHandler(Context mContext, String name) {
        context = mContext;
        context_name = name;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Starts a scan for context, under the given name, where the device has fingerprint hardware
     * and an enrolled finger. Returns the scan's signal, which context cancels when it is
     * destroyed, or null when no scan was started.
     */
    public static CancellationSignal listen(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            FingerprintHandler handler = new FingerprintHandler(context, name);
            handler.startAuth(manager, null);
            return handler.cancellationSignal;
        }
        return null;
    }

    /**
     * Returns without starting a scan when USE_FINGERPRINT is not granted, so none of the
     * callbacks below ever fire.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // A fresh signal is made on every call and kept, so listen's caller can cancel this scan.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAuthenticationFailed() {
        // A finger that is not recognised only buzzes for 50 ms. The scan keeps running for
        // another try.
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // context_name picks the cast. It must match the real type of context, or a
        // ClassCastException is thrown. An unknown name makes success do nothing.
        if(context_name.equals("PatternActivity")){
            ((SetPatternActivityWF)context).go();
        }else if(context_name.equals("PinActivity")){
            ((PinActivityWF)context).go();
        }else if(context_name.equals("PinService")){
            ((Pin_Service_WF)context).go();
        }
        else if(context_name.equals("PatternService")){
            ((Pattern_Service_WF)context).go();
        }

    }
}
