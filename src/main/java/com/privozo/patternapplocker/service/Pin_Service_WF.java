package com.privozo.patternapplocker.service;

/**
 * Pin_Service that also accepts an enrolled finger in place of the PIN.
 */
public class Pin_Service_WF extends Pin_Service {
    @Override
    public void onCreate() {
        super.onCreate();
        FingerprintHandler.listen(this, "PinService");
    }
}
