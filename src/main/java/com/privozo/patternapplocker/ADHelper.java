/*
 * Loads ad-unit ids and app settings into static fields, then shows ads from several ad libraries
 * in a LinearLayout that the caller supplies. When a load fails, the same layout is handed to the
 * next library. getSavedData parses a JSON response that saveData stored in private preferences,
 * while getData assigns fixed literal ids instead. The banner chain runs a Google Mobile Ads
 * banner, then a Facebook native banner, a Facebook banner and an Appnext banner. The native chain
 * runs Google native, Facebook native and Appnext native, then enters the banner chain. The
 * AppLovin and StartApp banner methods stand alone with no fallback.
 */
package com.privozo.patternapplocker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.sdk.ads.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADHelper {

    /**
     * Ad ids and settings are shared mutable state. "NA" marks an unset value. The show methods
     * read these fields when they run, so they use whatever getData or getSavedData last wrote.
     */
    public static String PrivacyPolicy = "about:blank";
    /**
     * Set from the "app_id" key of the stored response; "NA" when the key is absent or the
     * response is unusable.
     */
    public static String AppId = "NA";
    /**
     * getSavedData resets this to "NA" on every path and never reads it from the response, so
     * nothing in this class gives it another value.
     */
    public static String startAppId = "NA";
    public static String ANInterstitial = "NA";
    public static String ANNative = "NA";
    public static String ANBanner = "NA";
    public static String FBVideo = "NA";
    public static String FBNative = "NA";
    public static String FBInterstitial = "NA";
    public static String FBBanner = "NA";
    public static String AMVideo = "NA";
    public static String AMNative = "NA";
    public static String AMInterstitial = "NA";
    public static String AMBanner = "NA";
    /**
     * Kept as a string. Only a 200 response to getSavedData changes it; every other path leaves the
     * previous value.
     */
    public static String isPremium ="0";

    /**
     * Read from the "licence_key" key of the stored response, alongside productId from
     * "product_id".
     */
    public static String licKey = "NA";
    public static String productId = "NA";
    /**
     * Read from the "terms" key; like the other settings it falls back to "NA" when missing.
     */
    public static String terms = "NA";
    /**
     * Name of the private preferences file that both saveData and getSavedData use, so the two
     * must keep the same name for a saved response to be found again.
     */
    private static String AUTHENTICATION_PREF = "AuthPref";
    public static String PREF_AD_PREF= "unique_id";
    public static String PREF_AD_COUNTER = "ad_counter";
    public static String PREF_UNIQUE_ID = "unique_id";

    /**
     * getActiveNetworkInfo returns null when there is no default network, which gives false here.
     * A true result only means the active network reports a connection; it does not prove the
     * internet can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Ignores the context and overwrites only the Google, Facebook and Appnext id fields with
     * fixed literals. AMVideo, AppId, startAppId, licKey, productId, terms, PrivacyPolicy and
     * isPremium keep whatever value they already had. All three Appnext fields get the same
     * literal. Calling getSavedData afterwards replaces these values.
     */
    public static void getData(Context context){

        AMBanner = "ADMOB_BANNER_AD_UNIT_ID";
        AMInterstitial = "ADMOB_INTERSTITIAL_AD_UNIT_ID";
        AMNative = "ADMOB_NATIVE_AD_UNIT_ID";


        FBBanner = "FB_BANNER_PLACEMENT_ID";
        FBInterstitial = "FB_INTERSTITIAL_PLACEMENT_ID";
        FBNative = "FB_NATIVE_PLACEMENT_ID";
        FBVideo = "FB_VIDEO_PLACEMENT_ID";

        ANBanner = "APPNEXT_PLACEMENT_ID";
        ANInterstitial = "APPNEXT_PLACEMENT_ID";
        ANNative = "APPNEXT_PLACEMENT_ID";
    }

    /**
     * First resets every id and setting except isPremium to "NA", so a failure at any later step
     * leaves "NA" rather than stale ids. It then parses the string that saveData stored. For
     * example, {"status":200,"result":[{"admob_banner":"x"}]} gives AMBanner "x", every other id
     * "NA" and isPremium "0". A missing "status" key, an empty "result" array or a non-JSON string
     * throws JSONException and lands in the inner catch.
     */
    public static void getSavedData(Context context){


        try {
            licKey = "NA";
            productId = "NA";
            PrivacyPolicy = "NA";
            terms = "NA";

            AppId = "NA";
            startAppId = "NA";

            ANInterstitial = "NA";
            ANNative = "NA";
            ANBanner = "NA";

            FBVideo = "NA";
            FBNative = "NA";
            FBInterstitial = "NA";
            FBBanner = "NA";

            AMVideo = "NA";
            AMNative = "NA";
            AMInterstitial = "NA";
            AMBanner = "NA";

            // Defaults to an empty string when nothing has been saved. new JSONObject("") throws
            // JSONException, so a first run with no saved response ends with all ids at "NA".
            String responseStr = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("responseString","");
            try {
                JSONObject jsonResponse = new JSONObject(responseStr);
                // getInt accepts a numeric status or a string that parses as a number. Any value
                // other than 200 takes the else branch, which leaves isPremium untouched.
                if (200 == jsonResponse.getInt("status")) {
                    JSONArray result_array = jsonResponse.getJSONArray( "result" );
                    // Only the first element of "result" is read; any further elements are
                    // ignored.
                    JSONObject result = result_array.getJSONObject(0);

                    AMBanner = result.has("admob_banner") ? result.getString("admob_banner") : "NA";
                    AMInterstitial = result.has("admob_interstitial") ? result.getString("admob_interstitial") : "NA";
                    AMNative = result.has("admob_native") ? result.getString("admob_native") : "NA";
                    AMVideo = result.has("admob_video") ? result.getString("admob_video") : "NA";

                    FBBanner = result.has("fb_banner") ? result.getString("fb_banner") : "NA";
                    FBInterstitial = result.has("fb_interstitial") ? result.getString("fb_interstitial") : "NA";
                    // The Facebook native-banner id comes from the "fb_banner_native" key. The
                    // Appnext fields below come from the "al_" keys.
                    FBNative = result.has("fb_banner_native") ? result.getString("fb_banner_native") : "NA";
                    FBVideo = result.has("fb_video") ? result.getString("fb_video") : "NA";

                    ANBanner = result.has("al_banner") ? result.getString("al_banner") : "NA";
                    ANInterstitial = result.has("al_interstitial") ? result.getString("al_interstitial") : "NA";
                    ANNative = result.has("al_native") ? result.getString("al_native") : "NA";

                    AppId = result.has("app_id") ? result.getString("app_id") : "NA";
                    terms = result.has("terms") ? result.getString("terms") : "NA";

                    productId = result.has("product_id") ? result.getString("product_id") : "NA";
                    licKey = result.has("licence_key") ? result.getString("licence_key") : "NA";
                    // Android's JSONObject.getString coerces non-string values, so a numeric 1 in
                    // the response is stored as the string "1".
                    isPremium = result.has("isPremium") ? result.getString("isPremium") : "0";

                    PrivacyPolicy = result.has("privacy_policy") ? result.getString("privacy_policy") : "NA";
                    // Logs at error level with the "TAG" tag, printing the native id and the
                    // Appnext interstitial id, on each successful parse.
                    Log.e("TAG", "INIT APP DATA DONE  if "+ ADHelper.AMNative+" APP NEXT "+ANInterstitial );
                }else {
                    licKey = "NA";
                    productId = "NA";
                    PrivacyPolicy = "NA";
                    terms = "NA";

                    AppId = "NA";
                    startAppId = "NA";

                    ANInterstitial = "NA";
                    ANNative = "NA";
                    ANBanner = "NA";
                    FBVideo = "NA";
                    FBNative = "NA";
                    FBInterstitial = "NA";
                    FBBanner = "NA";

                    AMVideo = "NA";
                    AMNative = "NA";
                    AMInterstitial = "NA";
                    AMBanner = "NA";
                }
            }catch (JSONException e){
                licKey = "NA";
                productId = "NA";
                terms = "NA";

                AppId = "NA";
                startAppId = "NA";

                ANInterstitial = "NA";
                ANBanner = "NA";
                FBVideo = "NA";
                FBNative = "NA";
                FBInterstitial = "NA";
                FBBanner = "NA";

                AMVideo = "NA";
                AMNative = "NA";
                AMInterstitial = "NA";
                AMBanner = "NA";
            }
        }catch (Exception e){
            licKey = "NA";
            productId = "NA";
            terms = "NA";

            AppId = "NA";
            startAppId = "NA";

            ANInterstitial = "NA";
            ANBanner = "NA";
            FBVideo = "NA";
            FBNative = "NA";
            FBInterstitial = "NA";
            FBBanner = "NA";

            AMVideo = "NA";
            AMNative = "NA";
            AMInterstitial = "NA";
            AMBanner = "NA";
        }
    }
    /**
     * apply() writes in the background. A getSavedData call right after this normally still sees the
     * new value through the in-memory preferences.
     */
    public static void saveData(Context context, String responseStr){
        // Replaces any previously stored response under the single "responseString" key. The next
        // getSavedData call parses this string.
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("responseString",responseStr).apply();
    }
    /**
     * Formats the current time in the device's default time zone as two-digit day, two-digit month
     * and four-digit year, joined by dashes. The ENGLISH locale keeps the digits Western
     * regardless of the device language.
     */
    public static String getTodayDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return dateFormat.format(date);
    }


    /**
     * Converts the screen width from pixels to density-independent units, truncating. For example,
     * 1080 px at density 2.75 gives 392.7, cast to 392. It then asks for an anchored adaptive
     * banner of that width in the current orientation.
     */
    public static AdSize getAdSize(Activity activity) {
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    /**
     * Replaces the layout's children with a 50-dp-high Facebook banner using FBBanner. The
     * listener's onError clears the layout and moves on to the Appnext banner, which is the last
     * step of the banner chain.
     */
    private static void showFaceBookBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            AdView adView = new AdView(activity, ADHelper.FBBanner,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // Clearing first drops whatever an earlier step of the chain left in the layout, so
            // only this banner remains.
            adViewLayout.removeAllViews();
            adViewLayout.addView(adView);
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Made visible before the Appnext banner is added, so the fallback banner can
                    // be seen even if the layout started hidden.
                    adViewLayout.setVisibility(View.VISIBLE);
                    adViewLayout.removeAllViews();
                    showAppNextBanner(activity, adViewLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adViewLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.buildLoadAdConfig().withAdListener(listener);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the FBNative id. Nothing is added to the layout until onAdLoaded fires. Its onError
     * clears the layout and falls back to showFaceBookBanner.
     */
    private static void showFaceBookNativeBanner(Activity activity, LinearLayout adViewLayout) {
        try {

            NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, ADHelper.FBNative);
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    adViewLayout.removeAllViews();
                    showFaceBookBanner(activity, adViewLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The identity check ignores callbacks for any ad object other than the one
                    // created here, so only this request fills the layout.
                    if (nativeBannerAd != ad) {
                        return;
                    }
                    inflateFacebookNativeBanner(activity, nativeBannerAd, adViewLayout);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            };

            nativeBannerAd.buildLoadAdConfig().withAdListener(listener);
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the native banner view and appends it to adView without clearing it first. Callers in
     * this class clear the layout before the load that leads here. Exceptions are printed and
     * leave whatever was added so far in place.
     */
    private static void inflateFacebookNativeBanner(Activity activity, NativeBannerAd nativeBannerAd, LinearLayout adView) {
        try {
            // Detaches the ad from any view it was registered with earlier, before the new
            // container is registered below.
            nativeBannerAd.unregisterView();

            // Inflated with attachToRoot false so the root is typed as a LinearLayout and then
            // added explicitly.
            LinearLayout adViewContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_banner_ad, adView, false);
            adView.addView(adViewContainer);

            // Used only as the layout argument of the AdOptionsView; it is not added to any view
            // here.
            NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

            RelativeLayout adChoicesContainer = adViewContainer.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, nativeAdLayout);
            adChoicesContainer.addView(adOptionsView, 0);

            TextView nativeAdTitle = adViewContainer.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adViewContainer.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adViewContainer.findViewById(R.id.native_ad_sponsored_label);
            com.facebook.ads.MediaView nativeAdIconView = adViewContainer.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adViewContainer.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the banner's layout does not
            // shift when there is no call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // Clickable areas of the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Only the title and the call-to-action button are passed as clickable. The icon view
            // is passed separately as the ad icon.
            nativeBannerAd.registerViewForInteraction(adViewContainer, nativeAdIconView, clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a Facebook native ad with the id held in FBVideo. The ad is drawn in
     * onMediaDownloaded, after onAdLoaded has asked for its media. onError clears the layout and
     * falls back to showAppNextNative.
     */
    public static void showFaceBookNative(Activity activity, LinearLayout adViewLayout) {
        try {
            NativeAd nativeAd = new NativeAd(activity, ADHelper.FBVideo);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // The same identity check as in onAdLoaded, so media callbacks from other ad
                    // objects are ignored.
                    if (nativeAd != ad) {
                        return;
                    }
                    inflateFacebookNative(nativeAd, activity, adViewLayout);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    adViewLayout.removeAllViews();
                    showAppNextNative(activity, adViewLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeAd != ad) {
                        return;
                    }
                    // The ad is shown once its media has been downloaded.
                    nativeAd.downloadMedia();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener);

            // Request an ad
            nativeAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the inflated native layout in a NativeAdLayout and replaces adView's children with it.
     * It then fills the text fields and registers the media view, the icon and the clickable views
     * with the ad.
     */
    public static void inflateFacebookNative(NativeAd nativeAd, Activity activity, LinearLayout adView) {
        try {
            nativeAd.unregisterView();

            NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

            LinearLayout adViewContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_ad_layout, nativeAdLayout, false);
            nativeAdLayout.addView(adViewContainer);

            adView.removeAllViews();
            adView.addView(nativeAdLayout);

            // Looks the container up in the whole activity window rather than in adViewContainer.
            // If more than one view has this id, findViewById returns the first one it finds.
            LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            // Clearing first keeps a single AdOptionsView in the container when this method runs
            // more than once.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adViewContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adViewContainer.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adViewContainer.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adViewContainer.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adViewContainer.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adViewContainer.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adViewContainer.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Clickable areas of the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Registers the media view and the icon view as separate assets. Only the title and
            // the button are passed as clickable views.
            nativeAd.registerViewForInteraction(adViewContainer, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a Google Mobile Ads banner, sized by getAdSize, to the layout without removing existing
     * children. When the load fails, the listener clears the layout and moves to
     * showFaceBookNativeBanner, which is the start of the Facebook part of the banner chain.
     */
    public static void showAdMobBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    adViewLayout.removeAllViews();
                    showFaceBookNativeBanner(activity, adViewLayout);
                    super.onAdFailedToLoad(loadAdError);
                }
            };
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            adView.setAdUnitId(ADHelper.AMBanner);
            adViewLayout.addView(adView);
            // Skips the request only for an empty unit id. "NA" is not empty, so an unset id is
            // still requested.
            if (!adView.getAdUnitId().equals(""))
                adView.loadAd(adRequest);
            adView.setAdListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds an AdLoader for the AMNative unit. A loaded ad is inflated from ad_unified, filled by
     * inflateAdMobNative, and replaces the layout's children. On failure the layout is cleared and
     * showFaceBookNative is tried next.
     */
    public static void showAdMobNative(Activity activity, LinearLayout adViewLayout) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(activity, AMNative);
            builder.forUnifiedNativeAd(unifiedNativeAd -> {
                // Inflated with a null parent, so the root's layout parameters from the XML are
                // not applied until it is added to adViewLayout.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
                inflateAdMobNative(unifiedNativeAd, adView);
                adViewLayout.removeAllViews();
                adViewLayout.addView(adView);
            });

            // Video assets in the native ad start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    adViewLayout.removeAllViews();
                    showFaceBookNative(activity, adViewLayout);
                    super.onAdFailedToLoad(loadAdError);
                }
            };
            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds each asset view to its slot in the UnifiedNativeAdView, then fills it. Each optional
     * asset that the ad returns as null is hidden with GONE, so its space collapses. Exceptions
     * are printed and can leave the view partly filled.
     */
    private static void inflateAdMobNative(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Optional assets are hidden when the ad does not provide them.
            if (nativeAd.getBody() == null)
                adView.getBodyView().setVisibility(View.GONE);
            else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null)
                adView.getCallToActionView().setVisibility(View.GONE);
            else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null)
                adView.getIconView().setVisibility(View.GONE);
            else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null)
                adView.getPriceView().setVisibility(View.GONE);
            else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null)
                adView.getStoreView().setVisibility(View.GONE);
            else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null)
                adView.getStarRatingView().setVisibility(View.GONE);
            else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null)
                adView.getAdvertiserView().setVisibility(View.GONE);
            else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);

            // The video controller is read after setNativeAd. The lifecycle callback registered
            // below only calls through to super on video end.
            VideoController vc = nativeAd.getVideoController();

            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests an Appnext native ad for ANNative. A loaded ad is drawn by inflateAppNextNative. On
     * error the layout is cleared and showAdMobBanner runs, so a failed native chain continues
     * down the whole banner chain.
     */
    public static void showAppNextNative(Activity activity, LinearLayout adViewLayout) {
        try {
            com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(activity, ADHelper.ANNative);
            nativeAd.setPrivacyPolicyColor(0);
            com.appnext.nativeads.NativeAdListener adListener = new com.appnext.nativeads.NativeAdListener() {
                @Override
                public void onAdLoaded(com.appnext.nativeads.NativeAd nativeAd, AppnextAdCreativeType appnextAdCreativeType) {
                    inflateAppNextNative(activity, adViewLayout, nativeAd);
                    super.onAdLoaded(nativeAd, appnextAdCreativeType);
                }

                @Override
                public void onError(com.appnext.nativeads.NativeAd nativeAd, AppnextError error) {
                    adViewLayout.removeAllViews();
                    showAdMobBanner(activity, adViewLayout);
                    super.onError(nativeAd, error);
                }
            };
            nativeAd.setAdListener(adListener);

            // Asks for static-only caching, any creative type, and short, low-quality video.
            NativeAdRequest adRequest = new NativeAdRequest()
                    .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                    .setCreativeType(NativeAdRequest.CreativeType.ALL)
                    .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                    .setVideoQuality(NativeAdRequest.VideoQuality.LOW);
            nativeAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two phases. The first inflates ad_unified_appnext, appends it to adViewLayout
     * without clearing, and looks up the views. If that fails, it returns before any ad data is
     * used. The locals are declared outside both try blocks so the second phase can fill them.
     */
    private static void inflateAppNextNative(Activity activity, LinearLayout adViewLayout, com.appnext.nativeads.NativeAd nativeAd) {
        NativeAdView nativeAdView;
        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        com.appnext.nativeads.MediaView mvMain;
        TextView rating;
        TextView description;
        ArrayList<View> clickables;
        try {
            RelativeLayout adRootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad_unified_appnext, adViewLayout, false);
            adViewLayout.addView(adRootView);

            nativeAdView = adRootView.findViewById(R.id.na_view);
            nativeAdIcon = adRootView.findViewById(R.id.na_icon);
            nativeAdTitle = adRootView.findViewById(R.id.na_title);
            mvMain = adRootView.findViewById(R.id.na_media);

            Button btn = adRootView.findViewById(R.id.install);

            rating = adRootView.findViewById(R.id.rating);
            description = adRootView.findViewById(R.id.description);

            clickables = new ArrayList<>();
            // The install button and the main media view are the views registered as clickable.
            clickables.add(btn);
            clickables.add(mvMain);
        } catch (
                Exception e) {
            e.printStackTrace();
            return;
        }
        // Failures while filling in the ad are ignored.
        try {
            nativeAd.downloadAndDisplayImage(nativeAdIcon, nativeAd.getIconURL());
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAd.setMediaView(mvMain);
            rating.setText(nativeAd.getStoreRating());
            description.setText(nativeAd.getAdDescription());
            nativeAd.registerClickableViews(clickables);
            nativeAd.setNativeAdView(nativeAdView);
        } catch (Exception e) {
        }
    }

    /**
     * Appends an Appnext banner with the ANBanner id to the layout and requests an ad. On error
     * the listener clears the layout. This is the last fallback in both chains, so the layout is
     * left empty.
     */
    private static void showAppNextBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            BannerView banner = new BannerView(activity);
            banner.setPlacementId(ANBanner);
            banner.setBannerSize(BannerSize.BANNER);
            adViewLayout.addView(banner);
            BannerAdRequest req = new BannerAdRequest();
            banner.loadAd(req);
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    adViewLayout.removeAllViews();
                }

                @Override
                public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                    super.onAdLoaded(s, appnextAdCreativeType);
                }

                @Override
                public void adImpression() {
                    super.adImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends an AppLovin banner and asks it to load the next ad. Both load callbacks are empty,
     * so a failed load leaves the view in the layout with no fallback.
     */
    public static void showAppLovinBanner(Activity activity, LinearLayout adViewLayout) {
        try {
            AppLovinAdView appLovinAdView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
            appLovinAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {

                }

                @Override
                public void failedToReceiveAd(int errorCode) {

                }
            });
            adViewLayout.addView(appLovinAdView);
            appLovinAdView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a StartApp banner and appends it to the layout. All four listener callbacks are
     * empty, so neither a load nor a failure changes the layout.
     */
    public static void showSABanner(Activity activity, LinearLayout adViewLayout) {
        try {
            Banner startAppBanner = new Banner(activity, new com.startapp.sdk.ads.banner.BannerListener() {
                @Override
                public void onReceiveAd(View view) {

                }

                @Override
                public void onFailedToReceiveAd(View view) {

                }

                @Override
                public void onImpression(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            adViewLayout.addView(startAppBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
