/*
 * Checks that unlocking a sticker pack in DetailsActivity outlasts the store screen. The test
 * opens the store from the gift button and sees pack 1 locked. It unlocks the pack from its
 * details page and returns, and the paused store must show the new label when it resumes. The
 * store is then destroyed, StirckerShopUtil is called again and a fresh store is built. That store
 * must still show pack 1 unlocked and pack 0 locked.
 */
package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerUnlockTest {
	/**
	 * Returns the status label of the pack row at the given child index of store_packs.
	 */
	private static String word(StoreActivity store, int pack) {
		ViewGroup packs = store.findViewById(R.id.store_packs);
		return ((TextView) packs.getChildAt(pack).findViewById(R.id.store_pack_word)).getText().toString();
	}

	@Test
	public void unlockedPackStaysUnlockedAfterRestart() throws Exception {
		MainActivity main = Host.start();
		main.findViewById(R.id.this_gift).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		assertEquals("Locked", word(store.get(), 1));

		((ViewGroup) store.get().findViewById(R.id.store_packs)).getChildAt(1).performClick();
		DetailsActivity details = Host.open(store.get(), DetailsActivity.class);
		// The row at child index 1 must open details with ind 2 and the asset folder stickers/2,
		// which holds three stickers.
		assertEquals(2, Host.lastIntent.getIntExtra("ind", 0));
		assertEquals("stickers/2", Host.lastIntent.getStringExtra("path"));
		assertEquals(3, ((ViewGroup) details.findViewById(R.id.details_stickers)).getChildCount());
		Host.snap(details, "details");
		// The store is paused while details are open and resumed afterwards, so its labels must be
		// refreshed on resume, not only on creation.
		store.pause();
		details.findViewById(R.id.details_unlock).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.details_unlock).getVisibility());
		details.findViewById(R.id.details_back).performClick();
		assertTrue(details.isFinishing());
		store.resume();
		assertEquals("Unlocked", word(store.get(), 1));
		View packs = store.get().findViewById(R.id.store_packs);
		((View) packs.getParent().getParent()).scrollTo(0, packs.getTop());
		Host.snap(store.get(), "store_unlocked");
		store.pause().stop().destroy();

		// Called on the application before a new StoreActivity is built without an intent. The new
		// store must still show pack 1 unlocked.
		StirckerShopUtil.getInstance().a(RuntimeEnvironment.getApplication());
		StoreActivity again = Robolectric.buildActivity(StoreActivity.class).setup().get();
		assertEquals("Unlocked", word(again, 1));
		// Pack 0 staying locked shows that unlocking applies to one pack only.
		assertEquals("Locked", word(again, 0));
	}
}
