// Stand-in for the ad SDK's native ad object: nothing to show, every call is a no-op.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
    /** An ad image. */
    public static class Image {
    }

    /** The ad icon; there is none. */
    public Image getAdIcon() {
        return null;
    }

    /** Loads an ad image into a view; nothing to load. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** The ad text; there is none. */
    public String getAdBody() {
        return null;
    }

    /** The call-to-action label; there is none. */
    public String getAdCallToAction() {
        return null;
    }

    /** Registers the ad views for clicks; nothing is registered. */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }
}
