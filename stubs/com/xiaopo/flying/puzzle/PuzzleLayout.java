// Stand-in for the collage library's layout: a list of areas, each in fractions (0..1) of the frame.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

public class PuzzleLayout {
    private final RectF[] areas;

    public PuzzleLayout(RectF... areas) {
        this.areas = areas;
    }

    /** How many areas the layout has. */
    public int d() {
        return areas.length;
    }

    public RectF getArea(int i) {
        return areas[i];
    }
}
