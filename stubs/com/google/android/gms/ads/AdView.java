// Stand-in for the banner ad view of the ad SDK: a plain empty view, nothing is loaded or sent.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
