/*
 * Settings screen of the app locker that lets the user switch between pattern and PIN locks,
 * change the pattern or PIN, and edit security questions. Changing the pattern, PIN or security
 * questions first passes the current lock. Row clicks open PinActivity, SetPatternActivity or
 * SecurityQuestionActivity for a result, and onActivityResult chains the next step off each
 * request code; for example, a verified PIN leads to new-PIN entry. PIN screen launches go through
 * an interstitial ad chosen by a counter kept in PowerPreference, and the screen opens once the ad
 * closes, errors, throws or isn't ready. Lifecycle callbacks toggle canLoadInterstitial so an ad
 * is shown only while this screen is in the foreground.
 */
package com.privozo.patternapplocker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.preference.PowerPreference;
import com.privozo.patternapplocker.ADHelper;
import com.privozo.patternapplocker.Help;
import com.privozo.patternapplocker.R;

public class SettingsActivity extends AppCompatActivity {

    Context mContext;
    TextView txt_locktype, locktype, txt_change_pattern, txt_change_pin,
            txt_change_sqa;
    ImageView iv_lock, iv_pattern, iv_pin, iv_que;
    Help.AppPreferences preferences;
    LinearLayout lay_change_lock_type, lay_change_pattern, lay_change_pin,
            lay_change_sqa;
    /**
     * Request codes that pair each launched screen with its branch in onActivityResult; SET_LOCK
     * and SECURITY are sent, but no branch there reacts to their results.
     */
    int SET_LOCK = 1234, CHECK = 4321, SET_PIN = 123, CHECK_PIN = 456,
            CHECK_FOR_SECURITY = 987, SECURITY = 789;
    /**
     * Set only when a PIN is being created from the lock type dialog because none was saved; on a
     * successful SET_PIN result it makes Pin the active type. A PIN change reached through
     * CHECK_PIN leaves the type as it was.
     */
    boolean click;
    /**
     * Gate for showing interstitials: cleared in onPause, onStop and onDestroy and set again in
     * onStart and onResume. When it is false, the show methods skip the ad and go straight to the
     * next screen.
     */
    private boolean canLoadInterstitial = true;
    /**
     * Loading overlay that each lifecycle callback here and intentAfterInterstitial dismiss,
     * because showProgressDialog makes it non-cancelable.
     */
    private Dialog progressDialog;

    /**
     * One interstitial per network, filled by the load methods only when that network's ID is
     * configured, otherwise left null.
     */
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private Interstitial appNextInterstitial;
    AppLovinInterstitialAdDialog appLovinInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        LinearLayout adView = findViewById(R.id.adView);
        // Reserves two fifths of the screen height for the native ad, with the ad pinned to the
        // bottom center; for example, a 2000 px tall screen gives a minimum of 800 px.
        adView.setMinimumHeight((2 * getResources().getDisplayMetrics().heightPixels) / 5);
        adView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ADHelper.showAdMobNative(this, adView);

        mContext = SettingsActivity.this;

        Help.FS(this);

        // Screen size is written to static fields on Help and overwritten each time this screen is
        // created.
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;

        preferences = new Help.AppPreferences(mContext);
        txt_locktype = (TextView) findViewById(R.id.txt_locktype);
        locktype = (TextView) findViewById(R.id.locktype);

        txt_change_pattern = (TextView) findViewById(R.id.txt_change_pattern);
        txt_change_pin = (TextView) findViewById(R.id.txt_change_pin);
        txt_change_sqa = (TextView) findViewById(R.id.txt_change_sqa);

        iv_lock = (ImageView) findViewById(R.id.iv_lock);
        iv_pattern = (ImageView) findViewById(R.id.iv_pattern);
        iv_pin = (ImageView) findViewById(R.id.iv_pin);
        iv_que = (ImageView) findViewById(R.id.iv_que);


        lay_change_lock_type = (LinearLayout) findViewById(R.id.lay_change_lock_type);
        lay_change_pattern = (LinearLayout) findViewById(R.id.lay_change_pattern);
        lay_change_pin = (LinearLayout) findViewById(R.id.lay_change_pin);
        lay_change_sqa = (LinearLayout) findViewById(R.id.lay_change_sqa);

        lay_change_lock_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lock_dialog();
            }
        });

        lay_change_pin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the PIN starts by verifying the current one, passed with newPin false;
                // a RESULT_OK under CHECK_PIN then opens new-PIN entry.
                NextPin(false, CHECK_PIN, "Enter PIN");
            }
        });

        lay_change_pattern.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changing the pattern takes two steps: verify the current pattern with check true
                // under CHECK, then onActivityResult opens the setter with check false under
                // SET_LOCK.
                NextPattern(true, CHECK, "Enter Pattern Lock");

            }
        });

        lay_change_sqa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Security questions are guarded by whichever lock is active. Both routes report
                // back under CHECK_FOR_SECURITY.
                if (preferences.getLockType().equals("Pattern")) {
                    NextPattern(true, CHECK_FOR_SECURITY, "Enter Pattern Lock");
                } else {
                    NextPin(false, CHECK_FOR_SECURITY, "Enter Current PIN");
                }
            }
        });


        // Starts with no pending lock-type switch, and the label shows the stored type as written
        // by this screen, "Pattern" or "Pin".
        click = false;
        locktype.setText(preferences.getLockType());

        // Each network is preloaded only when its ID is set and isn't "NA". For a network left
        // unloaded, the field stays null, so its show method throws, lands in its catch and opens
        // the next screen without an ad.
        if (ADHelper.AMInterstitial != null && !ADHelper.AMInterstitial.equals("NA")) {
            loadAdMobInterstitial();
        }
        if (ADHelper.FBInterstitial != null && !ADHelper.FBInterstitial.equals("NA")) {
            loadFacebookInterstitial();
        }
        if (ADHelper.ANInterstitial != null && !ADHelper.ANInterstitial.equals("NA")) {
            loadAppNextInterstitial();
        }


    }

    /**
     * Builds the lock type chooser and marks the current type's row with the selected button
     * image. Tapping Pattern switches at once. Tapping Pin switches only if a PIN is already
     * saved; otherwise it first asks for a new PIN.
     */
    void lock_dialog() {
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_locktype_popup);
        LinearLayout mainLay = (LinearLayout) dialog.findViewById(R.id.mainLay);
        LinearLayout layPattern = (LinearLayout) dialog.findViewById(R.id.lay1);
        LinearLayout layPin = (LinearLayout) dialog.findViewById(R.id.lay2);
        mainLay.setLayoutParams(new RelativeLayout.LayoutParams(Help.w(752),
                Help.w(540)));

        ImageView patternIcon = (ImageView) dialog
                .findViewById(R.id.iv_pattern_icon);
        ImageView pinIcon = (ImageView) dialog.findViewById(R.id.iv_pin_icon);
        ImageView patternImg = (ImageView) dialog.findViewById(R.id.pattern_img);
        ImageView pinImg = (ImageView) dialog.findViewById(R.id.pin_img);

        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                Help.w(90), Help.w(90));
        // One params object is shared by both images of each pair, so both images get the same
        // size and are centered in their parents.
        p1.addRule(RelativeLayout.CENTER_IN_PARENT);
        patternImg.setLayoutParams(p1);
        pinImg.setLayoutParams(p1);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                Help.w(174), Help.w(174));
        p2.addRule(RelativeLayout.CENTER_IN_PARENT);
        patternIcon.setLayoutParams(p2);
        pinIcon.setLayoutParams(p2);
        if (preferences.getLockType().equals("Pattern")) {
            patternImg.setImageResource(R.drawable.select_button);
            pinImg.setImageResource(R.drawable.unselect_button);
        } else {
            patternImg.setImageResource(R.drawable.unselect_button);
            pinImg.setImageResource(R.drawable.select_button);
        }

        layPattern.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preferences.setLockType("Pattern");
                locktype.setText(preferences.getLockType());
                dialog.dismiss();

            }
        });
        layPin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty stored PIN means none has been set; click marks that the coming SET_PIN
                // result should also switch the type to Pin.
                if (preferences.getPinLock().equals("")) {
                    click = true;
                    NextPin(true, SET_PIN, "Enter New PIN");
                } else {
                    preferences.setLockType("Pin");
                    locktype.setText(preferences.getLockType());
                    dialog.dismiss();
                }
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Launches PinActivity with newPin in the "bool" extra and the title, routed through one of
     * three interstitials picked by a persisted rotation counter.
     */
    void NextPin(boolean newPin, int requestCode, String title) {
        Intent i = new Intent(getApplicationContext(), PinActivity.class);
        i.putExtra("bool", newPin);
        i.putExtra("title", title);
        int count = PowerPreference.getDefaultFile().getInt(ADHelper.PREF_AD_COUNTER, 0) + 1;
        // Example: stored 0 gives count 1 and AdMob, stored 1 gives 2 and Facebook, and stored 2
        // gives 3 and AppNext with the counter reset to 0, so the cycle repeats. A count under 1
        // matches no branch, and then no screen opens.
        if (count == 1) {
            showAdMobInterstitial(i, requestCode);
        } else if (count == 2) {
            showFacebookInterstitial(i, requestCode);
        } else if (count >= 3) {
            showAppNextInterstitial(i, requestCode);
            count = 0;
        }
        PowerPreference.getDefaultFile().setInt(ADHelper.PREF_AD_COUNTER, count);
    }

    /**
     * Opens the pattern screen directly, with no ad; check is true when verifying the current
     * pattern and false when setting a new one.
     */
    void NextPattern(boolean check, int requestCode, String title) {
        Intent intent = new Intent(mContext, SetPatternActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("check", check);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SET_PIN) {
            // A failed or cancelled PIN entry only shows a toast and leaves the lock type
            // unchanged.
            if (resultCode == RESULT_OK) {
                if (click) {
                    preferences.setLockType("Pin");
                    locktype.setText(preferences.getLockType());
                    click = false;
                }
            } else {
                Help.Toast(mContext, "Pin Not Set");
            }
        }

        if (requestCode == CHECK_PIN) {
            if (resultCode == RESULT_OK) {
                NextPin(true, SET_PIN, "Enter New PIN");
            }
        }

        if (requestCode == CHECK) {
            if (resultCode == RESULT_OK) {

                NextPattern(false, SET_LOCK, "Set Pattern Lock");
            }
        }

        // Once the active lock is verified, opens the security question screen with "bool" false;
        // its result comes back under SECURITY.
        if (requestCode == CHECK_FOR_SECURITY) {
            if (resultCode == RESULT_OK) {

                Intent i = new Intent(getApplicationContext(),
                        SecurityQuestionActivity.class);
                i.putExtra("bool", false);
                startActivityForResult(i, SECURITY);
            }
        }


    }

    public void onDestroy() {
        super.onDestroy();
        // Stops later show calls from displaying an ad and removes any loading overlay still on
        // screen; onPause and onStop do the same.
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onPause() {
        super.onPause();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onStop() {
        super.onStop();
        canLoadInterstitial = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled whenever the screen returns to the foreground; onStart does the same, so ads
        // are allowed again after either callback.
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        canLoadInterstitial = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //progressDialog show carefully use when required
    private void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // Back press can't close it, so only code does, as the lifecycle callbacks and
        // intentAfterInterstitial do.
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }
        progressDialog.show();
    }

    private void loadAdMobInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();

        adMobInterstitial = new InterstitialAd(SettingsActivity.this);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
        });
        adMobInterstitial.setAdUnitId(ADHelper.AMInterstitial);
        // The ID is checked again here, so an "NA" ID never sends an ad request.
        if (!adMobInterstitial.getAdUnitId().equals("NA")) {
            adMobInterstitial.loadAd(adRequest);
        }
    }

    private void showAdMobInterstitial(final Intent intent, final int requestCode) {
        try {
            // Shows the ad only when it is loaded and the screen is in front. The listener set
            // right after replaces the empty one from loading, so closing the ad reloads AdMob and
            // only then opens the next screen.
            if (adMobInterstitial.isLoaded() && canLoadInterstitial) {
                adMobInterstitial.show();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadAdMobInterstitial();
                        intentAfterInterstitial(intent, requestCode);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        intentAfterInterstitial(intent, requestCode);
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
            } else {
                // When the ad isn't ready, a fresh ad is requested for the next turn and the
                // screen opens straight away.
                loadAdMobInterstitial();
                intentAfterInterstitial(intent, requestCode);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent, requestCode);
            e.printStackTrace();
        }
    }

    private void loadFacebookInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(
                SettingsActivity.this, ADHelper.FBInterstitial);

        if (!fbInterstitial.getPlacementId().equals("NA")) {
            fbInterstitial.loadAd();

            fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

        }

    }

    private void showFacebookInterstitial(final Intent intent, final int requestCode) {
        try {
            // Follows the same flow as AdMob: when the ad is loaded and the screen is in front, it
            // is shown and the flow continues in onInterstitialDismissed, which reloads first, or
            // in onError. Otherwise Facebook is reloaded and the screen opens at once.
            if (fbInterstitial.isAdLoaded() && canLoadInterstitial) {
                fbInterstitial.show();

                fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        loadFacebookInterstitial();
                        intentAfterInterstitial(intent, requestCode);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        intentAfterInterstitial(intent, requestCode);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            } else {
                loadFacebookInterstitial();
                intentAfterInterstitial(intent, requestCode);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent, requestCode);
            e.printStackTrace();
        }
    }

    private void loadAppNextInterstitial() {
        appNextInterstitial = new Interstitial(this, ADHelper.ANInterstitial);
        if (!appNextInterstitial.getPlacementID().equals("NA")) {
            appNextInterstitial.loadAd();

            appNextInterstitial.setOnAdLoadedCallback(new com.appnext.core.callbacks.OnAdLoaded() {
                @Override
                public void adLoaded(String placementId, AppnextAdCreativeType adCreativeType) {
                }
            });
        }
    }

    private void showAppNextInterstitial(final Intent intent, final int requestCode) {
        try {
            // Unlike the other two networks, the not-ready branch here doesn't reload AppNext;
            // only closing a shown ad calls loadAppNextInterstitial.
            if (appNextInterstitial.isAdLoaded() && canLoadInterstitial) {
                appNextInterstitial.showAd();

                appNextInterstitial.setOnAdClosedCallback(new com.appnext.core.callbacks.OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        loadAppNextInterstitial();
                        intentAfterInterstitial(intent, requestCode);
                    }
                });

                appNextInterstitial.setOnAdErrorCallback(new com.appnext.core.callbacks.OnAdError() {
                    @Override
                    public void adError(String string) {
                        intentAfterInterstitial(intent, requestCode);
                    }
                });

            } else {
                intentAfterInterstitial(intent, requestCode);
            }
        } catch (Exception e) {
            intentAfterInterstitial(intent, requestCode);
            e.printStackTrace();
        }
    }

    /**
     * Single exit for every ad path: hides any loading overlay, then starts the screen for a
     * result, so onActivityResult receives the request code chosen by the caller.
     */
    private void intentAfterInterstitial(Intent intent, int requestCode) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivityForResult(intent, requestCode);
    }
}
