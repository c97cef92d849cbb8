/* Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served with this API: it never fills an ad. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
