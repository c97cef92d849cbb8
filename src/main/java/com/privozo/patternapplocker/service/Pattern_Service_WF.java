package com.privozo.patternapplocker.service;

/**
 * Pattern_Service that also accepts an enrolled finger in place of the pattern.
 */
public class Pattern_Service_WF extends Pattern_Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FingerprintHandler.listen(this, "PatternService");
    }
}
