package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.os.CancellationSignal;

import com.privozo.patternapplocker.service.FingerprintHandler;

/**
 * SetPatternActivity that also accepts an enrolled finger in place of the pattern.
 */
public class SetPatternActivityWF extends SetPatternActivity {
    CancellationSignal fingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerprint = FingerprintHandler.listen(this, "PatternActivity");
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
