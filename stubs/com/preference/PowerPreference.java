/*
 * Replacement for PowerPreference (com.preference), which no reachable registry serves: the default
 * preferences file on SharedPreferences, with the members this app calls.
 */
package com.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerPreference {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceFile getDefaultFile() {
        return new PreferenceFile(preferences);
    }

    public static class PreferenceFile {
        private final SharedPreferences preferences;

        PreferenceFile(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void setString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public void setInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
