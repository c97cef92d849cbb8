/*
 * The home screen opens the app list, settings, the intruder gallery and the system screens for
 * accessibility and overlay permission. It also asks for the camera, whatever the answer. When
 * started with "isStart" true, askLock chooses a lock screen from the stored settings and starts
 * it for a result under LOCK. onActivityResult closes the home screen unless that result is
 * RESULT_OK. Back opens MoreAppActivity instead of leaving.
 */
package com.privozo.patternapplocker.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.ads.MoreAppActivity;
import com.privozo.patternapplocker.permissionhelper.ActivityManagePermission;
import com.privozo.patternapplocker.permissionhelper.PermissionResult;

/**
 * The home screen. Opened with "isStart" it first asks for the app's own lock, or has a pattern
 * set on the first run, and closes unless that returns RESULT_OK.
 */
public class MainActivity extends ActivityManagePermission {
    /**
     * Request code that onActivityResult checks, so that only the lock screen's answer can close
     * this screen.
     */
    int LOCK = 100;
    Help.AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        Help.FS(this);
        preferences = new Help.AppPreferences(this);
        if (getIntent().getBooleanExtra("isStart", false)) {
            askLock();
        }
        findViewById(R.id.btn_apps).setOnClickListener(v -> startActivity(new Intent(this, AppListActivity.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.btn_intruders).setOnClickListener(v -> startActivity(new Intent(this, GalleryActivity.class)));
        findViewById(R.id.btn_accessibility).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
        findViewById(R.id.btn_overlay).setOnClickListener(v -> startActivity(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))));
        // CamActivity needs the camera for the intruder's photo; the app works without it.
        askCompactPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    void askLock() {
        Intent intent;
        // The WF screens, which add the fingerprint, are only chosen on API level 23 (M) and
        // later; older devices get the plain screens.
        boolean fingerprint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // An empty stored pattern is tested first, so a first run always sets a pattern, even when
        // the stored lock type is "Pin". With "check" false, SetPatternActivity has the pattern
        // drawn twice and stored.
        if (preferences.getPatternLock().equals("")) {
            intent = new Intent(this, SetPatternActivity.class);
            intent.putExtra("check", false);
            intent.putExtra("title", "Set Pattern Lock");
        } else if (preferences.getLockType().equals("Pattern")) {
            intent = new Intent(this, fingerprint ? SetPatternActivityWF.class : SetPatternActivity.class);
            intent.putExtra("check", true);
            intent.putExtra("title", "Enter Pattern Lock");
        } else {
            intent = new Intent(this, fingerprint ? PinActivityWF.class : PinActivity.class);
            intent.putExtra("bool", false);
            intent.putExtra("title", "Enter PIN");
        }
        startActivityForResult(intent, LOCK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_OK closes the home screen, including the RESULT_CANCELED a lock
        // screen gives when Back closes it, so home stays out of reach without unlocking.
        if (requestCode == LOCK && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen itself.
        startActivity(new Intent(this, MoreAppActivity.class));
    }
}
