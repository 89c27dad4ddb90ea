/*
 * Picks for the collage through the real picker grid and checks the intent that follows. Three
 * solid pictures get distinct modification times, which fix their order in the grid. Two are
 * tapped, and ProcessActivity must receive their paths in tap order.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.image.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/** The collage's pick: two of three pictures on the device, done, and ProcessActivity starts with them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerFlowTest {
	@Test
	public void layoutPicksTwoPicturesForTheCollage() throws Exception {
		MainActivity main = Host.start();
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			files[i] = Host.picture("DCIM", "p" + i + ".png", 120, 80, colors[i]);
			// Times of 1e9, 2e9 and 3e9 ms make p2 the newest. After the camera tile, the grid
			// holds p2 at 1, p1 at 2 and p0 at 3.
			files[i].setLastModified(1_000_000_000L * (i + 1));
		}
		main.findViewById(R.id.layout).performClick();
		MultiImageSelectorActivity picker = Host.open(main, MultiImageSelectorActivity.class);
		GridView grid = picker.findViewById(R.id.mis_grid);
		// The camera tile, then p2, p1, p0: the newest first.
		for (int position : new int[]{3, 1}) {
			// Idling lets the grid lay out its children. getChildAt(position) matches the adapter
			// position only while the grid is not scrolled.
			shadowOf(Looper.getMainLooper()).idle();
			grid.performItemClick(grid.getChildAt(position), position, position);
		}
		Host.until(() -> ((ImageView) grid.getChildAt(3).findViewById(R.id.mis_image)).getDrawable() != null);
		System.out.println("picker: " + Host.snap(picker, "picker"));
		picker.findViewById(R.id.mis_done).performClick();
		// pick() is not used here because it opens the picker itself. This test already opened it
		// to tap by position.
		Host.answer(main, picker);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList(files[0].getAbsolutePath(), files[2].getAbsolutePath()), next.getStringArrayListExtra("paths"));
	}
}
