package com.privozo.patternapplocker.activity;

import android.os.Bundle;

import com.privozo.patternapplocker.service.FingerprintHandler;

/**
 * SetPatternActivity that also accepts an enrolled finger in place of the pattern.
 */
public class SetPatternActivityWF extends SetPatternActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FingerprintHandler.listen(this, "PatternActivity");
    }
}
