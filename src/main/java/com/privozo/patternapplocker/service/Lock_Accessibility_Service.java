package com.privozo.patternapplocker.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.privozo.patternapplocker.Help;

public class Lock_Accessibility_Service extends AccessibilityService {

    /**
     * Set when a locked app comes to the front. Pattern_Service reads it to show that app's icon
     * and label.
     */
    public static String current_package;
    Help.AppPreferences preferences;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window state changes are handled, since they mark an app coming to the front.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
            return;
        if (event.getPackageName() == null || event.getClassName() == null)
            return;
        String packageName = event.getPackageName().toString();
        Log.e("123456",packageName);
        preferences = new Help.AppPreferences(this);
        String lockApps = preferences.getLockApps();
        Intent serviceIntent;
        // Any lock type other than "Pattern" uses the PIN services. From M on, the WF variants are
        // used.
        if (preferences.getLockType().equals("Pattern")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                serviceIntent = new Intent(Lock_Accessibility_Service.this, Pattern_Service_WF.class);
            } else {
                serviceIntent = new Intent(Lock_Accessibility_Service.this, Pattern_Service.class);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                serviceIntent = new Intent(Lock_Accessibility_Service.this, Pin_Service_WF.class);
            } else {
                serviceIntent = new Intent(Lock_Accessibility_Service.this, Pin_Service.class);
            }
        }

        // Entries in lockApps must end with a comma; a leading comma makes only a whole name match.
        // pass_done keeps the lock away after a correct entry until another app comes up.
        if (("," + lockApps).contains("," + packageName + ",") && !Pattern_Service.pass_done) {
            startService(serviceIntent);
            current_package = packageName;
        }else{
            // The unlocked app, this app's own screens and the listed system packages leave the lock
            // and pass_done alone, so its dialogs and the shade do not re-lock.
            if(!(packageName.equals(current_package) || packageName.equals(getPackageName()) || packageName.equals("com.android.systemui") || packageName.equals("com.coloros.securitypermission"))){
                stopService(serviceIntent);
                Pattern_Service.pass_done = false;
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Help.Toast(this,"Service Connected");
    }
}
