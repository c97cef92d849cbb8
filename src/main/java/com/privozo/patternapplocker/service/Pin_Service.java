package com.privozo.patternapplocker.service;

import android.view.View;

import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.activity.PinActivity;

/**
 * The PIN lock: Pattern_Service's overlay with the keypad in place of the pattern pad, and the
 * same rules for right and wrong entries.
 */
public class Pin_Service extends Pattern_Service {
    @Override
    public void onCreate() {
        super.onCreate();
        prompt = "Enter PIN";
        lock9View.setVisibility(View.GONE);
        view.findViewById(R.id.pin_pad).setVisibility(View.VISIBLE);
        if (counter <= 4) {
            progress.setText("Enter PIN");
        }
        PinActivity.bindKeypad(view, pin -> {
            if (preferences.getPinLock().equals(pin)) {
                go();
            } else {
                wrongEntry("Wrong PIN", "Enter PIN");
            }
        });
    }
}
