/*
 * askCompactPermissions stores the callback in a field. It reports success at once when every
 * permission is already held, and otherwise requests only the missing ones under KEY_PERMISSION.
 * onRequestPermissionsResult sorts the answers into forever denied, denied or granted and calls
 * one callback method. Both paths then run runAnnotated, which invokes this activity's own methods
 * whose AskPermission permission was granted. Only one request is tracked at a time, so a second
 * call replaces the stored callback.
 */
package com.privozo.patternapplocker.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a PermissionResult. After a grant it
 * also runs this activity's methods marked with AskPermission for a granted permission.
 */
public class ActivityManagePermission extends AppCompatActivity {
    private static final int KEY_PERMISSION = 200;
    private PermissionResult permissionResult;

    /**
     * Example: asking for CAMERA and RECORD_AUDIO while CAMERA is already held requests only
     * RECORD_AUDIO.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here and reports permissionGranted.
        if (missing.isEmpty()) {
            permissionResult.permissionGranted();
            runAnnotated(permissions);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), KEY_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or results with no stored callback, are ignored.
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean denied = false, foreverDenied = false;
        // permissions and grantResults are parallel arrays, so index i of one describes index i of
        // the other.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied = true;
                // No rationale left to show means the user chose not to be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    foreverDenied = true;
                }
            }
        }
        // Forever denied wins over denied, e.g. one permission refused with a rationale still
        // shown and another refused for good report permissionForeverDenied.
        if (foreverDenied) {
            permissionResult.permissionForeverDenied();
        } else if (denied) {
            permissionResult.permissionDenied();
        } else {
            permissionResult.permissionGranted();
        }
        // This still runs after a denial, so methods for the permissions that were granted in the
        // same request run anyway.
        runAnnotated(granted.toArray(new String[0]));
    }

    private void runAnnotated(String[] granted) {
        // getClass is the runtime subclass, and getDeclaredMethods returns only methods declared
        // there, private ones included, which is why setAccessible is needed.
        for (Method method : getClass().getDeclaredMethods()) {
            AskPermission ask = method.getAnnotation(AskPermission.class);
            if (ask == null) {
                continue;
            }
            for (String permission : granted) {
                if (permission.equals(ask.permission())) {
                    try {
                        method.setAccessible(true);
                        // The method is invoked with no arguments, so an annotated method that
                        // takes parameters throws here, and the exception is only logged.
                        method.invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens this app's page in the system settings, where a permission denied forever can still
     * be granted.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets the settings page start even when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
