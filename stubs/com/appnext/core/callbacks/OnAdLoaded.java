/* Stand-in for the AppNext SDK (com.appnext), which is not served: it never fills an ad. */
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {
    void adLoaded(String placementId, AppnextAdCreativeType creativeType);
}
