/*
 * Puts a full-screen pattern lock over the app named in
 * Lock_Accessibility_Service.current_package, as an overlay window added in onCreate and removed
 * in onDestroy. Lock9View reports each finished gesture; its nodes are joined into a digit string
 * and compared with the stored pattern. A match calls go, which sets the static pass_done and
 * stops the service, and the accessibility service then leaves the app alone. A mismatch goes to
 * wrongEntry. The static counter outlives each instance, so a lockout reached in one instance is
 * applied again by the next onCreate.
 */
package com.privozo.patternapplocker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.activity.CamActivity;
import com.privozo.patternapplocker.view.Lock9View;

public class Pattern_Service extends Service implements Preference.OnPreferenceChangeListener {
    /**
     * Static, so wrong entries are counted across instances of this service. go and the end of a
     * lockout set it back to 0, and onCreate does the same when no lockout is pending.
     */
    public static int counter = 0;
    View view;
    int width, height;
    Lock9View lock9View;
    /**
     * attached is true from onCreate until onDestroy removes the view. pass_done is cleared by
     * each onCreate and set only by go.
     */
    public static boolean attached = false, pass_done = false;
    ImageView app_icon;
    TextView app_name;
    ImageView bg;
    ImageView round;
    Help.AppPreferences preferences;
    RelativeLayout nonTouchLay,main;
    TextView progress;
    /** The prompt shown again when a lockout carried over from an earlier instance ends. */
    String prompt = "Enter Pattern";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        attached = true;
        // Cleared at creation so that an unlock from an earlier instance does not count for this
        // lock.
        pass_done = false;
        preferences = new Help.AppPreferences(this);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.service_pattern_lock, null);
        int layoutParamsType;
        // From API 26 an app's overlay window must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is
        // only used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Not focusable, so key events go to the window underneath. Not touch modal, so touches
        // outside this window's bounds reach other windows.
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        int statusBarHeight = getStatusSize(getApplicationContext());
        int navigationBarHeight = getNavigationSize(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Enlarge the overlay to cover the system bars on screens whose height does not end in 0
        if (!(height + "").endsWith("0")) {
            Configuration configuration = getResources().getConfiguration();
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Example: in portrait, a navigation bar of 126 px and a height of 2028 px give a
                // window height of 126 * 2 + 2028 = 2280 px.
                mParams.height = navigationBarHeight * 2 + height;
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                margin.setMargins(0, navigationBarHeight, 0, 0);
            } else {
                // In landscape the width also adds twice the status bar height. If that height
                // could not be found, getStatusSize returns -1, which takes 2 px off the width.
                mParams.width = statusBarHeight * 2 + width + navigationBarHeight*2;
                mParams.height = navigationBarHeight*2 + height;
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                margin.setMargins(0, navigationBarHeight, 0, 0);
            }
        }
        lock9View = (Lock9View) view.findViewById(R.id.lock_9_view);
        app_icon = (ImageView) view.findViewById(R.id.app_icon);
        app_name = (TextView) view.findViewById(R.id.app_name);
        bg = (ImageView) view.findViewById(R.id.bg);
        round = (ImageView) view.findViewById(R.id.round);
        preferences = new Help.AppPreferences(this);
        lock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(int[] patterns) {

            }

            @Override
            public void onGestureFinished(int[] patterns) {
                // Node values are appended with no separator, so the nodes 1, 5, 9 become "159".
                // The stored pattern has to use the same encoding for equals to match.
                StringBuilder patternString = new StringBuilder();
                for (int pattern : patterns) {
                    patternString.append(pattern);
                }
                if (preferences.getPatternLock().equals(patternString.toString())) {
                    go();
                } else {
                    wrongEntry("Wrong Pattern", "Enter Pattern");
                }
            }
        });
        progress = view.findViewById(R.id.process);
        mWindowManager.addView(view, mParams);
        try{
            // current_package is set by the accessibility service just before it starts this
            // service. If no installed package has that name, the layout's default icon and label
            // stay.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(Lock_Accessibility_Service.current_package, 0);
            app_icon.setImageDrawable(ai.loadIcon(getPackageManager()));
            app_name.setText(ai.loadLabel(getPackageManager()));
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        nonTouchLay = view.findViewById(R.id.nonTouchLay);
        main = view.findViewById(R.id.main);
        // These empty listeners make both layouts clickable, so they consume taps. While
        // nonTouchLay is visible, this stops touches from reaching the lock view under it.
        nonTouchLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // A lockout carried over from an earlier instance blocks input again at once, for 30 s.
        if(counter>4){
            progress.setText("Try after 30 seconds");
            nonTouchLay.setVisibility(View.VISIBLE);
            // The Handler is tied to the thread running onCreate, the main thread, so the runnable
            // can change views after 30000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setText(prompt);
                    counter = 0;
                    nonTouchLay.setVisibility(View.GONE);
                }
            }, 30000);
        }else{
            // A count below five from an earlier instance is dropped, so each new lock starts from
            // zero.
            counter = 0;
            nonTouchLay.setVisibility(View.GONE);
        }
        setLayout();
    }

    /**
     * A right entry: the lock stays away until another app comes up.
     */
    public void go() {
        // pass_done is set before stopSelf. The accessibility service then stops restarting this
        // service for the same app until another package comes to the front.
        pass_done = true;
        counter = 0;
        stopSelf();
    }

    /**
     * A wrong entry shows the given text, and counts towards the camera and the lockout; retry is
     * shown when the lockout ends.
     */
    void wrongEntry(String wrong, final String retry) {
        progress.setText(wrong);
        // Example: wrong entries 1 and 2 only change the text, entry 3 opens CamActivity, and
        // entry 5 starts the lockout. counter stays at 5 until the delayed reset runs.
        counter++;
        // CamActivity opens once, on the third wrong entry in a row.
        if(counter==3){
            Intent camIntent = new Intent(getApplicationContext(), CamActivity.class);
            camIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(camIntent);
        }
        // From the fifth wrong entry on, nonTouchLay blocks input for 30 s. After
        // that, counter restarts at zero.
        if(counter>4){
            progress.setText("Try after 30 seconds");
            nonTouchLay.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setText(retry);
                    counter = 0;
                    nonTouchLay.setVisibility(View.GONE);
                }
            }, 30000);
        }
    }

    void setLayout(){
        // The background is sized to the display's pixel size, read in onCreate. The round image
        // is a centred square, Help.w(272) on each side.
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(width,height);
        bg.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams roundParam = new RelativeLayout.LayoutParams(Help.w(272),Help.w(272));
        roundParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        round.setLayoutParams( roundParam);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // view is null only if onCreate did not get as far as inflating, so removeView is skipped
        // in that case.
        if (view != null) {
            attached = false;
            WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.removeView(view);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY stops the system from recreating the service after it is killed. A new
        // lock appears only when the accessibility service starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false rejects any preference change reported to this listener.
        return false;
    }

    public static int getStatusSize(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the framework has no dimen with this name, and then the
        // method returns -1 instead of a size.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = -1;
        }
        return result;
    }

    public static int getNavigationSize(Context context) {
        Resources resources = context.getResources();
        // Reads the framework's navigation_bar_height dimen, converted to whole pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
