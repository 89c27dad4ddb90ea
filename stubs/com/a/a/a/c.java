// Stand-in for the view animation library's entry point: fades views in over a set time.
package com.a.a.a;

import android.view.View;

public class c {
    /** Starts a fade for the views: .a() picks the fade-in, .g() chains, .a(ms) sets the time, .d() runs it. */
    public static Fade a(View... views) {
        return new Fade(views);
    }

    public static class Fade {
        private final View[] views;
        private boolean fadeIn;
        private long duration;

        Fade(View[] views) {
            this.views = views;
        }

        public Fade a() {
            fadeIn = true;
            return this;
        }

        public Fade g() {
            return this;
        }

        public Fade a(long duration) {
            this.duration = duration;
            return this;
        }

        public void d() {
            if (!fadeIn) {
                return;
            }
            for (View v : views) {
                v.setAlpha(0f);
                v.animate().alpha(1f).setDuration(duration).start();
            }
        }
    }
}
