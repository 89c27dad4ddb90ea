/*
 * Walks from the main screen to settings and to the store. The settings screen must show the
 * version text. The third poster in the store must open PostersActivity with ind 3 and show the
 * h13.png asset. Its button must start the multi-image picker for a result from MainActivity and
 * finish both the store and the poster screens.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.image.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreActivityTest {
	@Test
	public void posterThreeShowsH13AndItsButtonClosesStoreAndPoster() throws Exception {
		MainActivity main = Host.start();

		ViewGroup top = main.findViewById(R.id.this_bg);
		// The settings entry is the last child of this_bg.
		top.getChildAt(top.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SysSetActivity settings = Host.open(main, SysSetActivity.class);
		assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.sys_set_version)).getText().toString());
		Host.snap(settings, "settings");

		main.findViewById(R.id.this_gift).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		StoreActivity store = Host.open(main, StoreActivity.class);
		Host.snap(store, "store");
		((ViewGroup) store.findViewById(R.id.store_posters)).getChildAt(2).performClick();
		PostersActivity poster = Host.open(store, PostersActivity.class);
		assertEquals(3, Host.lastIntent.getIntExtra("ind", 0));
		Host.snap(poster, "poster");

		View image = poster.findViewById(R.id.postersimg);
		// Draws the poster view into a bitmap of its own size and compares only the centre pixel
		// with the asset's centre. This proves which picture is shown, not how it is scaled.
		Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(shown));
		Bitmap asset = BitmapFactory.decodeStream(poster.getAssets().open("h13.png"));
		assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		poster.findViewById(R.id.postersbtn).performClick();
		// The picker has to be started for a result from MainActivity, so the result goes back to
		// the main screen and not to the finished poster screen.
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(258, picker.requestCode);
		assertTrue(store.isFinishing());
		assertTrue(poster.isFinishing());
	}
}
