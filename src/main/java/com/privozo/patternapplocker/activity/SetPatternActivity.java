/*
 * Lock9View reports each finished gesture as node numbers. These are joined into a digit string,
 * e.g. 1, 5, 9 becomes "159", which is compared with the stored pattern or stored as the new one.
 * The flow follows PinActivity, with firstPattern holding the first drawing until it is confirmed.
 */
package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.view.Lock9View;

/**
 * Extra "check" true: the drawn pattern must match the stored one. False: a new pattern is drawn
 * twice and stored. Both return RESULT_OK when done.
 */
public class SetPatternActivity extends AppCompatActivity {
    Help.AppPreferences preferences;
    TextView progress;
    boolean check;
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        Help.FS(this);
        preferences = new Help.AppPreferences(this);
        check = getIntent().getBooleanExtra("check", false);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        progress = findViewById(R.id.process);
        Lock9View lock9View = findViewById(R.id.lock_9_view);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(int[] numbers) {
            }

            @Override
            public void onGestureFinished(int[] numbers) {
                StringBuilder pattern = new StringBuilder();
                // Nodes are 1 to 9, one digit each, so the joined string can be read back node by
                // node.
                for (int number : numbers) {
                    pattern.append(number);
                }
                onPattern(pattern.toString());
            }
        });
    }

    void onPattern(String pattern) {
        if (check) {
            if (preferences.getPatternLock().equals(pattern)) {
                go();
            } else {
                // A wrong drawing leaves the screen open for another try; there is no attempt
                // limit here.
                progress.setText("Wrong Pattern");
            }
        } else if (firstPattern == null) {
            firstPattern = pattern;
            progress.setText("Draw the pattern again");
        } else if (firstPattern.equals(pattern)) {
            preferences.setPatternLock(pattern);
            go();
        } else {
            // A mismatch restarts set mode, so the next drawing becomes the new first pattern.
            firstPattern = null;
            progress.setText("Patterns did not match, draw a new one");
        }
    }

    public void go() {
        setResult(RESULT_OK);
        finish();
    }
}
