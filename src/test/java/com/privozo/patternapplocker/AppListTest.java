/*
 * Robolectric test for AppListActivity. It installs fake packages in the shadow package manager
 * and stores one locked app. It checks that only launchable apps are listed, with the locked one
 * first. It also checks that tapping a row's lock toggle adds or removes that package in the
 * stored "pkg," list and swaps the icon.
 */
package com.privozo.patternapplocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.patternapplocker.activity.AppListActivity;
import com.privozo.patternapplocker.adapter.AppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * installPackage alone gives a package no launcher entry; launchable adds an activity with a
     * MAIN and LAUNCHER filter so launcher queries find it, and "com.example.hidden" is installed
     * without one so that it stays off the list.
     */
    static void install(String packageName, boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    static RecyclerView list(AppListActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.app_list);
        // The adapter is set some time after start, so this polls up to 100 times with 20 ms
        // sleeps, about 2 s, and idles the main looper so posted work can run.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Flow.layOut(activity);
        return list;
    }

    @Test
    public void listsLaunchableAppsLockedFirstAndTogglesALock() throws Exception {
        install("com.example.alpha", true);
        install("com.example.beta", true);
        install("com.example.gamma", true);
        install("com.example.hidden", false);
        Help.AppPreferences preferences = new Help.AppPreferences(RuntimeEnvironment.getApplication());
        // gamma is stored as locked, in the comma-ended form Help uses.
        preferences.setLockApps("com.example.gamma,");
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        RecyclerView list = list(activity);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        // gamma comes first as the locked app, then alpha and beta; hidden is absent.
        assertEquals(List.of("com.example.gamma", "com.example.alpha", "com.example.beta"), shown);

        // Adapter position 2 is beta, which starts unlocked.
        AppAdapter.MyViewHolder beta = (AppAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(R.drawable.unlock_button, shadowOf(beta.app_check.getDrawable()).getCreatedFromResId());
        beta.app_check.performClick();
        // Locking appends "com.example.beta," after the existing entry rather than replacing it.
        assertEquals("com.example.gamma,com.example.beta,", preferences.getLockApps());
        // Lays the list out again so the holder at position 2 shows the new state.
        list(activity);
        beta = (AppAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(R.drawable.lock_button, shadowOf(beta.app_check.getDrawable()).getCreatedFromResId());
        beta.app_check.performClick();
        // The second tap removes only beta's entry, leaving gamma's as it was.
        assertEquals("com.example.gamma,", preferences.getLockApps());
    }
}
