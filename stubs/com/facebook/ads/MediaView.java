// Stand-in for the ad SDK's native ad media view: a plain empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    /**
     * Shows nothing, unlike the SDK's view, which displays the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
