/*
 * Shows a one-column list of installed apps that have a launcher entry, leaving out this app
 * itself and putting locked apps first. The list is built on a background thread while a dialog
 * that cannot be cancelled blocks the screen. doInBackground fills the installedApps field, and
 * onPostExecute hands it to AppAdapter on the main thread. A banner ad sits at the bottom.
 */
package com.privozo.patternapplocker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privozo.patternapplocker.ADHelper;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.adapter.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends AppCompatActivity {
    RecyclerView app_list;
    Context mContext;
    Help.AppPreferences preferences;
    ProgressDialog progress;
    AppAdapter app_adapter;
    List<ApplicationInfo> installedApps;
    List<ApplicationInfo> listApps;
    PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        LinearLayout adView = findViewById(R.id.adView);
        // The height uses integer division, so a 2200 px screen gives 200 px.
        adView.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 11);
        adView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ADHelper.showAdMobBanner(AppListActivity.this, adView);
        // Help's static width and height are set to the current screen size before Help.FS runs.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        mContext = this;
        Help.FS(AppListActivity.this);
        preferences = new Help.AppPreferences(mContext);
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);
        app_list = (RecyclerView) findViewById(R.id.app_list);
        // A span count of 1 makes the grid act as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppListActivity.this, 1);
        app_list.setLayoutManager(gridLayoutManager);
        new App_List().execute(new String[0]);
    }

    class App_List extends AsyncTask<String, String, String> {
        App_List() {
        }

        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progress.show();
            super.onPreExecute();
        }

        protected void onPostExecute(String s) {
            progress.dismiss();
            // AsyncTask runs onPostExecute only after doInBackground returns, so installedApps is
            // complete by the time it is read here.
            app_adapter = new AppAdapter(mContext, installedApps);
            app_list.setAdapter(app_adapter);
            super.onPostExecute(s);
        }

        protected String doInBackground(String... strings) {
            listApps = new ArrayList<>();
            installedApps = new ArrayList<>();
            listApps.clear();
            installedApps.clear();
            packageManager = getPackageManager();
            // This replaces the empty list created just above.
            listApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            String applicationList = preferences.getLockApps();
            for (ApplicationInfo info : listApps) {
                // Only packages with a launch intent are kept, and this app's own package is
                // skipped.
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null && !info.packageName.equals(getPackageName())) {
                    // Locked apps are listed first
                    if (("," + applicationList).contains("," + info.packageName + ",")) {
                        // The stored list is read as comma-terminated entries: "com.x,com.y,"
                        // becomes ",com.x,com.y,", which contains ",com.y,", while "com.y" inside
                        // "acom.y," does not match. Each insert at index 0 puts later-found locked
                        // apps ahead of earlier ones.
                        installedApps.add(0, info);
                    } else {
                        installedApps.add(info);
                    }
                }
            }
            return null;
        }
    }
}
