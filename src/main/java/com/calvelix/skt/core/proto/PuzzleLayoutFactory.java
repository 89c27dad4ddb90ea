package com.calvelix.skt.core.proto;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutFactory {
	public static PuzzleLayout createLayout(int pieces, int theme) {
		return new PuzzleLayout();
	}

	public static List<PuzzleLayout> createLayouts(int pieces) {
		return new ArrayList<>();
	}
}
