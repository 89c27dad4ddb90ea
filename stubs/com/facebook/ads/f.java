// Stand-in for the ad SDK's native ad object: nothing to show, every call is a no-op.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class f {
    /** The ad icon; there is none. */
    public Object d() {
        return null;
    }

    /** Loads an ad image into a view; nothing to load. */
    public void a(Object image, ImageView view) {
    }

    /** The ad text; there is none. */
    public String f() {
        return null;
    }

    /** The call-to-action label; there is none. */
    public String g() {
        return null;
    }

    /** Registers the ad views for clicks; nothing is registered. */
    public void a(View container, List<View> clickableViews) {
    }
}
