/*
 * Checks the picker's selection rules through its grid. Each test writes two 40 by 40 pictures in
 * different folders with fixed modification times. It opens MultiImageSelectorActivity for a
 * result from a blank activity and taps grid positions. It then reads select_result from the
 * finished picker. The tests cover single mode, the fewest and most limits, and adding a photo
 * from the camera tile.
 */
package com.image.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.calvelix.skt.core.proto.Host;
import com.calvelix.skt.core.proto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The picker's rules; the grid shows the camera tile, then b.png, then a.png (the newer first). */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorTest {
	private File a, b;

	@Before
	public void pictures() throws Exception {
		a = Host.picture("DCIM", "a.png", 40, 40, Color.RED);
		b = Host.picture("Pictures", "b.png", 40, 40, Color.BLUE);
		// Fixed times make the grid order independent of when the files were written.
		a.setLastModified(1_000_000_000L);
		b.setLastModified(2_000_000_000L);
	}

	/**
	 * Starts the selector from a bare activity with request code 7 and returns the picker activity
	 * that was started.
	 */
	private static MultiImageSelectorActivity open(MultiImageSelector selector) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		selector.start(caller, 7);
		return Host.open(caller, MultiImageSelectorActivity.class);
	}

	/**
	 * Idles the main looper before the click so the grid is filled, and after it so the click's
	 * effects show. Returns the tile at that position for checks on its mark.
	 */
	private static View tap(MultiImageSelectorActivity picker, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = picker.findViewById(R.id.mis_grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(position);
	}

	/**
	 * A result is accepted only when the picker is finishing with RESULT_OK. The returned list is
	 * in the order the pictures were selected.
	 */
	private static Object result(Activity picker) {
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
	}

	@Test
	public void singleReturnsOnATap() {
		MultiImageSelectorActivity picker = open(MultiImageSelector.create().showCamera(true).single());
		// With the camera tile at 0 and b at 1, position 2 is a.
		tap(picker, 2);
		assertEquals(Collections.singletonList(a.getAbsolutePath()), result(picker));
	}

	@Test
	public void doneIsRefusedUnderTheFewest() {
		MultiImageSelectorActivity picker = open(MultiImageSelector.create().showCamera(true).multi().fewest(2).most(9));
		// Only b is selected while fewest is 2, so Done must show the mis_fewest toast and leave
		// the picker open.
		tap(picker, 1);
		picker.findViewById(R.id.mis_done).performClick();
		assertEquals(picker.getString(R.string.mis_fewest, 2), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void aTapPastTheMostIsRefused() {
		// Without the camera, position 0 is b and position 1 is a.
		MultiImageSelectorActivity picker = open(MultiImageSelector.create().multi().fewest(1).most(1));
		assertEquals(View.VISIBLE, tap(picker, 0).findViewById(R.id.mis_mark).getVisibility());
		// With most at 1, the tap on a is refused: its mark stays hidden and the mis_most toast
		// appears.
		assertEquals(View.GONE, tap(picker, 1).findViewById(R.id.mis_mark).getVisibility());
		assertEquals(picker.getString(R.string.mis_most, 1), ShadowToast.getTextOfLatestToast());
		picker.findViewById(R.id.mis_done).performClick();
		assertEquals(Collections.singletonList(b.getAbsolutePath()), result(picker));
	}

	@Test
	public void aCameraPhotoIsPicked() throws Exception {
		MultiImageSelectorActivity picker = open(MultiImageSelector.create().showCamera(true).multi().fewest(1).most(9));
		tap(picker, 1);
		// The camera tile starts an ACTION_IMAGE_CAPTURE intent that carries an EXTRA_OUTPUT file
		// URI.
		tap(picker, 0);
		Intent camera = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The result is delivered with no data, so an image is written under the output's file
		// name before the picker looks for the photo.
		Host.picture("Pictures", photo.getName(), 40, 40, Color.GREEN);
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		picker.findViewById(R.id.mis_done).performClick();
		// The photo comes after b because b was selected first.
		assertEquals(Arrays.asList(b.getAbsolutePath(), photo.getAbsolutePath()), result(picker));
	}
}
