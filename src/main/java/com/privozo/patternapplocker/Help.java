package com.privozo.patternapplocker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

/**
 * Shared helpers: the screen size that the screens store, sizes scaled from a 1080 px wide
 * design, and the app's stored settings.
 */
public class Help {
    public static int width, height;

    public static void FS(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A size given for a 1080 px wide screen, scaled to the stored width.
     */
    public static int w(int size) {
        return width * size / 1080;
    }

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Locked apps ("pkg," each), lock type ("Pattern" or "Pin"), PIN and pattern ("" when none is
     * set) and the security question with its answer.
     */
    public static class AppPreferences {
        private final SharedPreferences preferences;

        public AppPreferences(Context context) {
            preferences = context.getSharedPreferences("AppLockPref", Context.MODE_PRIVATE);
        }

        private void put(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public String getLockApps() {
            return preferences.getString("lock_apps", "");
        }

        public void setLockApps(String lockApps) {
            put("lock_apps", lockApps);
        }

        public String getLockType() {
            return preferences.getString("lock_type", "Pattern");
        }

        public void setLockType(String lockType) {
            put("lock_type", lockType);
        }

        public String getPinLock() {
            return preferences.getString("pin_lock", "");
        }

        public void setPinLock(String pin) {
            put("pin_lock", pin);
        }

        public String getPatternLock() {
            return preferences.getString("pattern_lock", "");
        }

        public void setPatternLock(String pattern) {
            put("pattern_lock", pattern);
        }

        public String getQuestion() {
            return preferences.getString("question", "");
        }

        public void setQuestion(String question) {
            put("question", question);
        }

        public String getAnswer() {
            return preferences.getString("answer", "");
        }

        public void setAnswer(String answer) {
            put("answer", answer);
        }
    }
}
