package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.os.CancellationSignal;

import com.privozo.patternapplocker.service.FingerprintHandler;

/**
 * PinActivity that also accepts an enrolled finger in place of the PIN.
 */
public class PinActivityWF extends PinActivity {
    CancellationSignal fingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerprint = FingerprintHandler.listen(this, "PinActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the scan, so a finger after the lock has gone reaches nothing.
        if (fingerprint != null) {
            fingerprint.cancel();
        }
    }
}
