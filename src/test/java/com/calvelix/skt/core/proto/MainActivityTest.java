/*
 * Checks the main menu in two ways: the settings icon's position and size scale with the display's
 * scaledDensity, and the back key needs a second press to exit. back() calls onKeyDown directly,
 * so no input pipeline or time passes between the two presses.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static void back(MainActivity main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void settingsIconIsPlacedWithTheScreensFactor() throws Exception {
		Host.sign();
		// The static factor is set before the activity is built, so the layout reads it.
		DensityUtils.scaleFactor = 1f;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup top = main.findViewById(R.id.this_bg);
		View icon = top.getChildAt(top.getChildCount() - 1);
		// Worked through, a scaledDensity of 2.0 gives a factor of 2 / 3.5 ≈ 0.571. The icon's x
		// is then (int) 560.0 = 560 and its width (int) 41.14 = 41.
		float factor = main.getResources().getDisplayMetrics().scaledDensity / 3.5f;
		assertEquals((int) (980 * factor), icon.getX(), 0.5f);
		assertEquals((int) (72 * factor), icon.getLayoutParams().width);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = Host.start();
		back(main);
		assertEquals(main.getString(R.string.clickbacktxt), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// No looper time passes between the presses, so the second one falls inside the window.
		back(main);
		assertTrue(main.isFinishing());
	}
}
