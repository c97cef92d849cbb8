/* Stand-in for the AppNext SDK (com.appnext), which is not served: it never fills an ad. */
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
