/*
 * bindKeypad is static and is shared with Pin_Service: it wires the digit and delete keys under
 * any root view to a four-digit buffer. onCreate binds it to this window and sends each full PIN
 * to onPin. onPin either checks the entry against the stored PIN, or, in set mode, keeps the first
 * entry in firstPin and stores a PIN only when a second entry equals it. go returns RESULT_OK,
 * which is what MainActivity waits for.
 */
package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;

/**
 * Extra "bool" true: a new 4-digit PIN is entered twice and stored. False: the entered PIN must
 * match the stored one. Both return RESULT_OK when done.
 */
public class PinActivity extends AppCompatActivity {
    /**
     * Entry i is the key for digit i; bindKeypad turns the loop index into the digit, so this
     * order must stay 0 to 9.
     */
    static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
    Help.AppPreferences preferences;
    TextView progress;
    boolean bool;
    String firstPin;

    public interface OnPinEntered {
        void onPin(String pin);
    }

    /**
     * Wires the pin_keypad layout under root: digits fill up to four places, shown as dots, and
     * the fourth hands the PIN on and clears the pad.
     */
    public static void bindKeypad(View root, OnPinEntered onPinEntered) {
        TextView pinText = root.findViewById(R.id.pin_text);
        // Each bindKeypad call makes its own buffer, captured by its listeners, so every bound
        // root view keeps a separate entry.
        StringBuilder pin = new StringBuilder();
        for (int digit = 0; digit < KEYS.length; digit++) {
            final String key = String.valueOf(digit);
            root.findViewById(KEYS[digit]).setOnClickListener(v -> {
                pin.append(key);
                // The dot string is cut to the number of digits typed, e.g. two digits show "••";
                // the buffer never exceeds four because it is emptied at four.
                pinText.setText("••••".substring(0, pin.length()));
                if (pin.length() == 4) {
                    String entered = pin.toString();
                    // The buffer is emptied before the callback runs, so the next entry starts
                    // blank whatever the callback does.
                    pin.setLength(0);
                    pinText.setText("");
                    onPinEntered.onPin(entered);
                }
            });
        }
        root.findViewById(R.id.key_delete).setOnClickListener(v -> {
            // Delete on an empty pad does nothing, which keeps substring from being given a
            // negative length.
            if (pin.length() > 0) {
                pin.setLength(pin.length() - 1);
                pinText.setText("••••".substring(0, pin.length()));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        Help.FS(this);
        preferences = new Help.AppPreferences(this);
        bool = getIntent().getBooleanExtra("bool", false);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        progress = findViewById(R.id.process);
        bindKeypad(getWindow().getDecorView(), this::onPin);
    }

    void onPin(String pin) {
        if (!bool) {
            if (preferences.getPinLock().equals(pin)) {
                go();
            } else {
                progress.setText("Wrong PIN");
            }
        } else if (firstPin == null) {
            firstPin = pin;
            progress.setText("Enter the PIN again");
        } else if (firstPin.equals(pin)) {
            preferences.setPinLock(pin);
            go();
        } else {
            // A mismatch drops both rounds, e.g. 1234 then 1243 clears firstPin, and the next
            // entry counts as a new first PIN.
            firstPin = null;
            progress.setText("PINs did not match, enter a new one");
        }
    }

    public void go() {
        setResult(RESULT_OK);
        finish();
    }
}
