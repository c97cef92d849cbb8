/*
 * Robolectric tests for ADHelper. A saved response read back through getSavedData fills the static
 * ad ids, and keys it lacks stay "NA". Rejected responses leave every id at "NA". An AdMob banner
 * that gets no ad is removed from its container after the main looper runs.
 */
package com.privozo.patternapplocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void status200FillsTheIdsAndMissingKeysStayNA() {
        // Status 200 with a result array whose first object holds three of the keys;
        // AMInterstitial is left out so its "NA" can be checked.
        ADHelper.saveData(context, "{\"status\":200,\"result\":[{\"admob_banner\":\"banner-1\","
                + "\"fb_banner_native\":\"fb-native-1\",\"al_interstitial\":\"an-inter-1\"}]}");
        ADHelper.getSavedData(context);
        assertEquals("banner-1", ADHelper.AMBanner);
        assertEquals("fb-native-1", ADHelper.FBNative);
        assertEquals("an-inter-1", ADHelper.ANInterstitial);
        assertEquals("NA", ADHelper.AMInterstitial);
    }

    @Test
    public void badResponsesLeaveNA() {
        // Two rejected inputs: text that is not JSON, and valid JSON with status 500 that still
        // holds a banner key, so the status alone has to decide.
        for (String response : new String[]{"not json", "{\"status\":500,\"result\":[{\"admob_banner\":\"b\"}]}"}) {
            ADHelper.getData(context);
            ADHelper.saveData(context, response);
            ADHelper.getSavedData(context);
            // The response is passed as the assertion message, so a failure names which input
            // broke.
            assertEquals(response, "NA", ADHelper.AMBanner);
            assertEquals(response, "NA", ADHelper.FBInterstitial);
        }
    }

    @Test
    public void anAdMobBannerWithNoFillHandsTheContainerOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        ADHelper.showAdMobBanner(activity, container);
        // The AdView is added at once, before any load result comes back.
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Idling the main looper runs the queued ad callbacks, after which no AdView may remain in
        // the container.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < container.getChildCount(); i++) {
            assertFalse(container.getChildAt(i) instanceof AdView);
        }
    }
}
