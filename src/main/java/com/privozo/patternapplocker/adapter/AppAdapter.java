/*
 * Lists installed apps in a RecyclerView, each row with its icon, its label and a lock toggle. The
 * set of locked packages is kept in Help.AppPreferences as one string in which every package name
 * is followed by a comma. Each bind reads that string, picks the lock or unlock image, and gives
 * that snapshot to the row's click listener. A click rewrites the string and calls
 * notifyDataSetChanged, so every row rebinds with the new value.
 */
package com.privozo.patternapplocker.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MyViewHolder> {

    Context mContext;
    List<ApplicationInfo> appStructureList ;
    Help.AppPreferences preferences;
    PackageManager pm;
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView app_icon,app_check;
        public TextView app_name;

        public MyViewHolder(View view) {
            super(view);
            app_icon = view.findViewById(R.id.app_icon);
            app_name = view.findViewById(R.id.app_name);
            app_check = view.findViewById(R.id.app_check);

        }
    }

    public AppAdapter(Context context,List<ApplicationInfo> appStructureList) {
        this.mContext = context;
        this.appStructureList = appStructureList;
        this.pm=context.getPackageManager();
        this.preferences = new Help.AppPreferences(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_app_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The screen size is written into Help's static fields on every bind, before Help.w(110)
        // sizes the check icon.
        Help.width=mContext.getResources().getDisplayMetrics().widthPixels;
        Help.height=mContext.getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(Help.w(110), Help.w(110));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.app_check.setLayoutParams(params);
        final ApplicationInfo applicationInfo = appStructureList.get(position);
        holder.app_icon.setImageDrawable(applicationInfo.loadIcon(pm));
        holder.app_name.setText(applicationInfo.loadLabel(pm));

        final String package_name = applicationInfo.packageName;
        final String lockedApps = preferences.getLockApps();
        holder.app_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prepending a comma lets the first entry match and keeps names that only share a
                // prefix apart: with "com.ab," stored, ",com.a," is not found. Removal example:
                // "x,y," without y becomes ",x,y," → ",x," → "x,".
                if (("," + lockedApps).contains("," + package_name + ",")) {
                    String removePackage = "," + package_name + ",";
                    String updatedRecord = ("," + lockedApps).replace(removePackage, ",").substring(1);
                    preferences.setLockApps(updatedRecord);
                } else {
                    // Adding appends the name and a comma, so "x," plus y becomes "x,y,".
                    String updatedRecord = lockedApps + package_name + ",";
                    preferences.setLockApps(updatedRecord);
                }
                // Rebinding every row refreshes the lockedApps snapshot that each listener holds;
                // without it, the next click would act on the old string.
                notifyDataSetChanged();
            }
        });

        if (("," + lockedApps).contains("," + package_name + ",")) {
            holder.app_check.setImageResource(R.drawable.lock_button);
        } else {
            holder.app_check.setImageResource(R.drawable.unlock_button);
        }
    }


    @Override
    public int getItemCount() {
        return appStructureList.size();
    }


}
