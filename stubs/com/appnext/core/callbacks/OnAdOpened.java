// Stand-in for the Appnext ad SDK's callback (ad services are not rebuilt here); no ad ever calls it.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
