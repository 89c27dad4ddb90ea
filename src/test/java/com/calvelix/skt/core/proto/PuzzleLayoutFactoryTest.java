/*
 * Checks every collage layout that PuzzleLayoutFactory builds for 2 to 9 pieces. Each count must
 * offer at least three templates. Every template must have exactly one area per piece, and each
 * area must be a non-empty rectangle inside the unit frame that overlaps no other area.
 * createLayout(n, t) must give the same areas as entry t of createLayouts(n), and asking for zero
 * pieces must give an empty layout.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutFactoryTest {
	@Test
	public void everyLayoutHasOneAreaPerPieceInsideTheFrameWithoutOverlap() {
		assertEquals(0, PuzzleLayoutFactory.createLayout(0, 0).d());
		for (int n = 2; n <= 9; n++) {
			List<PuzzleLayout> layouts = PuzzleLayoutFactory.createLayouts(n);
			assertTrue(layouts.size() >= 3);
			for (int t = 0; t < layouts.size(); t++) {
				PuzzleLayout layout = layouts.get(t);
				assertEquals(n, layout.d());
				for (int i = 0; i < n; i++) {
					RectF a = layout.getArea(i);
					// createLayout(n, t) has to agree area by area with the list, so both entry
					// points must share one table of templates.
					assertEquals(a, PuzzleLayoutFactory.createLayout(n, t).getArea(i));
					// Areas are fractions of the frame, so every edge must stay within 0..1, and
					// the width and height must be positive.
					assertTrue(n + "/" + t + ": " + a, a.left >= 0 && a.top >= 0 && a.right <= 1 && a.bottom <= 1 && a.width() > 0 && a.height() > 0);
					for (int j = 0; j < i; j++) {
						// RectF.intersects is false for rectangles that only share an edge, so
						// neighbouring areas may touch but not overlap.
						assertFalse(n + "/" + t + ": " + i + "," + j, RectF.intersects(a, layout.getArea(j)));
					}
				}
			}
		}
	}
}
