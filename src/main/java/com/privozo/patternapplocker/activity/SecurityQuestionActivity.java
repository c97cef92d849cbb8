/*
 * Fills a Spinner and an EditText from the stored question and answer. Save stores the selected
 * question text and the trimmed answer and returns RESULT_OK, but a blank answer only shows a
 * toast.
 */
package com.privozo.patternapplocker.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;

/**
 * Sets or changes the security question and its answer, starting from what is stored.
 */
public class SecurityQuestionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        Help.FS(this);
        Help.AppPreferences preferences = new Help.AppPreferences(this);
        Spinner question = findViewById(R.id.question);
        EditText answer = findViewById(R.id.answer);
        // A stored question that is not in the list leaves the first one selected.
        @SuppressWarnings("unchecked")
        int stored = ((ArrayAdapter<CharSequence>) question.getAdapter()).getPosition(preferences.getQuestion());
        question.setSelection(Math.max(stored, 0));
        answer.setText(preferences.getAnswer());
        findViewById(R.id.save).setOnClickListener(v -> {
            // Trimming makes an answer of spaces count as empty and keeps edge spaces out of the
            // stored answer.
            String text = answer.getText().toString().trim();
            if (text.isEmpty()) {
                Help.Toast(this, "Please enter an answer");
                return;
            }
            // The question is stored as its displayed text, which is what getPosition looks up on
            // the next visit.
            preferences.setQuestion(question.getSelectedItem().toString());
            preferences.setAnswer(text);
            setResult(RESULT_OK);
            finish();
        });
    }
}
