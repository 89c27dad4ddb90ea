/*
 * One shared instance holds the preferences that a opens. isUnlocked and unlock read and write one
 * boolean key per pack number, such as unlocked_3 for pack 3.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which sticker packs are unlocked, kept in SharedPreferences. No pack starts unlocked.
 */
public class StirckerShopUtil {
	private static final StirckerShopUtil INSTANCE = new StirckerShopUtil();
	private SharedPreferences preferences;

	public static StirckerShopUtil getInstance() {
		return INSTANCE;
	}

	/** Loads the unlocked packs. */
	public void a(Context context) {
		// Must run before isUnlocked or unlock, because both dereference this field.
		preferences = context.getSharedPreferences("sticker_shop", Context.MODE_PRIVATE);
	}

	public boolean isUnlocked(int pack) {
		return preferences.getBoolean("unlocked_" + pack, false);
	}

	public void unlock(int pack) {
		// apply saves in the background, but the new value is readable through the same
		// preferences at once.
		preferences.edit().putBoolean("unlocked_" + pack, true).apply();
	}
}
