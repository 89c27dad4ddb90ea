/*
 * Builds LoadActivity through its full lifecycle after Host.sign, lets time pass in two steps,
 * prints the splash progress and then opens MainActivity from it. The one-second sleep passes in
 * real time, while idleFor runs the main looper's tasks that fall due within the given span of its
 * own clock.
 */
package com.calvelix.skt.core.proto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start: runs the app from LoadActivity under Robolectric, doing only the host's part, and
 * writes a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host.sign();
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("splash progress " + load.progressBar.getProgress() + ": " + Host.snap(load, "1-splash"));
		// Four more looper seconds pass before MainActivity is opened from load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		MainActivity main = Host.open(load, MainActivity.class);
		System.out.println("LoadActivity finishing: " + load.isFinishing() + "; " + Host.snap(main, "2-main"));
	}
}
