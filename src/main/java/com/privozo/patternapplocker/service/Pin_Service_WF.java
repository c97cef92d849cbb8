package com.privozo.patternapplocker.service;

import android.os.CancellationSignal;

/**
 * Pin_Service that also accepts an enrolled finger in place of the PIN.
 */
public class Pin_Service_WF extends Pin_Service {
    CancellationSignal fingerprint;

    @Override
    public void onCreate() {
        super.onCreate();
        fingerprint = FingerprintHandler.listen(this, "PinService");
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
