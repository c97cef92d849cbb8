package com.privozo.patternapplocker.service;

import android.os.CancellationSignal;

/**
 * Pattern_Service that also accepts an enrolled finger in place of the pattern.
 */
public class Pattern_Service_WF extends Pattern_Service {
    CancellationSignal fingerprint;

    @Override
    public void onCreate() {
        super.onCreate();
        fingerprint = FingerprintHandler.listen(this, "PatternService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the scan, so a finger after the lock has gone reaches nothing.
        if (fingerprint != null) {
            fingerprint.cancel();
        }
    }
}
