/*
 * createLayout builds area rectangles in unit coordinates, 0 to 1 on both axes, and wraps them in
 * a PuzzleLayout. createLayouts adds one layout per valid theme in theme order. Every theme comes
 * down to cells, which splits a box into rows of cells.
 */
package com.calvelix.skt.core.proto;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts for 2 to 9 pieces. Themes: 0 rows, 1 columns, 2 a large piece on top with
 * the others in a row below, 3 a large piece on the left with the others in a column beside it,
 * and, from 3 pieces, 4 a grid. Any other count has no layouts; an unknown theme gives theme 0.
 */
public class PuzzleLayoutFactory {
	public static PuzzleLayout createLayout(int pieces, int theme) {
		List<RectF> areas = new ArrayList<>();
		if (pieces >= 2 && pieces <= 9) {
			// An out-of-range theme falls back to rows: createLayout(2, 4) gives two stacked rows.
			switch (theme < themes(pieces) ? theme : 0) {
				case 1:
					cells(areas, pieces, pieces, 0, 0, 1, 1);
					break;
				case 2:
					areas.add(new RectF(0, 0, 1, 2f / 3));
					cells(areas, pieces - 1, pieces - 1, 0, 2f / 3, 1, 1);
					break;
				case 3:
					areas.add(new RectF(0, 0, 2f / 3, 1));
					cells(areas, pieces - 1, 1, 2f / 3, 0, 1, 1);
					break;
				case 4:
					// With 5 pieces this gives ceil(sqrt 5) = 3 columns: a row of three cells,
					// then a row of two cells widened to half the width each.
					cells(areas, pieces, (int) Math.ceil(Math.sqrt(pieces)), 0, 0, 1, 1);
					break;
				default:
					cells(areas, pieces, 1, 0, 0, 1, 1);
			}
		}
		return new PuzzleLayout(areas.toArray(new RectF[0]));
	}

	public static List<PuzzleLayout> createLayouts(int pieces) {
		List<PuzzleLayout> layouts = new ArrayList<>();
		for (int theme = 0; pieces >= 2 && pieces <= 9 && theme < themes(pieces); theme++) {
			layouts.add(createLayout(pieces, theme));
		}
		return layouts;
	}

	/** Two pieces have no grid of their own: it would be the columns. */
	private static int themes(int pieces) {
		return pieces > 2 ? 5 : 4;
	}

	/** n cells in rows of cols filling the box; the last row's cells widen to fill it. */
	private static void cells(List<RectF> areas, int n, int cols, float l, float t, float r, float b) {
		int rows = (n + cols - 1) / cols;
		for (int i = 0; i < n; i++) {
			// inRow counts the cells in this row. For n = 5 and cols = 3, cell 3 is row 1, col 0,
			// with inRow 2, so it spans x 0 to 0.5 and y 0.5 to 1.
			int row = i / cols, col = i % cols, inRow = Math.min(cols, n - row * cols);
			areas.add(new RectF(at(l, r, col, inRow), at(t, b, row, rows), at(l, r, col + 1, inRow), at(t, b, row + 1, rows)));
		}
	}

	/** The k-th of n equal steps from a to b, exactly b at the end. */
	private static float at(float a, float b, int k, int n) {
		// Returning b outright at the last step keeps float rounding from leaving a sliver between
		// the last cell and the box edge.
		return k == n ? b : a + (b - a) * k / n;
	}
}
