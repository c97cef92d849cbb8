/* Stand-in for the StartApp SDK (com.startapp), which is not served: it never fills an ad. */
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
    }
}
