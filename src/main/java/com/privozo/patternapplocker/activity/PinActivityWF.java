package com.privozo.patternapplocker.activity;

import android.os.Bundle;

import com.privozo.patternapplocker.service.FingerprintHandler;

/**
 * PinActivity that also accepts an enrolled finger in place of the PIN.
 */
public class PinActivityWF extends PinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FingerprintHandler.listen(this, "DEV_PinActivity");
    }
}
