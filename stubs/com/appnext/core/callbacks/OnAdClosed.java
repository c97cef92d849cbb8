/* Stand-in for the AppNext SDK (com.appnext), which is not served: it never fills an ad. */
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
