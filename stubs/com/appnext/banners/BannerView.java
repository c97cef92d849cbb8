/* Stand-in for the AppNext SDK (com.appnext), which is not served: it never fills an ad. */
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void loadAd(BannerAdRequest request) {
    }
}
