/*
 * Checks the splash screen's timing. Its progress bar moves in real time while the main looper is
 * held, and the main menu opens at exactly five seconds of looper time. A test also covers
 * recreation part-way through, after which the switch happens once, five seconds after the new
 * instance was created.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	@Test
	public void splashFillsThenOpensMainMenu() throws Exception {
		Host.sign();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// The looper is not idled during this sleep, so any progress it shows comes from work off
		// the main looper.
		Thread.sleep(700);
		int progress = load.progressBar.getProgress();
		assertTrue("progress " + progress, progress > 3 && progress < 30);
		// At 4.9 s the splash must still be open, and at 5.0 s it must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(load.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(load.isFinishing());
		Host.open(load, MainActivity.class);
	}

	@Test
	public void turnedDuringTheSplashOpensMainMenuOnce() throws Exception {
		Host.sign();
		ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		load.recreate();
		// Two seconds before and four after the recreation make six in total, yet the new instance
		// is not finishing yet. Its own five seconds end one second later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(load.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(load.get().isFinishing());
		Host.open(load.get(), MainActivity.class);
		// A null here means the recreated instance recorded only the one start of MainActivity.
		assertNull(shadowOf(load.get()).getNextStartedActivity());
	}
}
