/*
 * Builds the pack page once from the intent's "path" and "ind" extras. stickers lists the folder,
 * and each entry becomes a 96 dp square in the grid. The Unlock button reads and writes
 * StirckerShopUtil by zero-based pack index. StoreActivity also uses stickers to pick each pack's
 * icon.
 */
package com.calvelix.skt.core.proto;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

import java.util.Arrays;

/**
 * A sticker pack: the stickers of the asset folder "path", and an Unlock button that unlocks pack
 * "ind" - 1 and is hidden once the pack is unlocked.
 */
public class DetailsActivity extends AppCompatActivity {

	/** The pack's sticker assets, as asset paths, in name order; none if the folder cannot be listed. */
	static String[] stickers(Context context, String path) {
		// Any failure while listing or sorting returns an empty array, so the grid stays empty
		// instead of the screen failing.
		try {
			String[] names = context.getAssets().list(path);
			// Sorting by name keeps the first entry the same each time, and StoreActivity shows
			// that entry as the pack icon.
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				names[i] = path + "/" + names[i];
			}
			return names;
		} catch (Exception e) {
			return new String[0];
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// StoreActivity sends 1 for its first pack, so pack is 0 for it; a missing extra gives -1.
		final int pack = getIntent().getIntExtra("ind", 0) - 1;
		GridLayout grid = (GridLayout) findViewById(R.id.details_stickers);
		int size = DensityUtils.dp2px(96);
		for (String sticker : stickers(this, getIntent().getStringExtra("path"))) {
			ImageView view = new ImageView(this);
			view.setImageDrawable(PostersActivity.loadDrawable(this, sticker));
			grid.addView(view, size, size);
		}
		final View unlock = findViewById(R.id.details_unlock);
		unlock.setVisibility(StirckerShopUtil.getInstance().isUnlocked(pack) ? View.GONE : View.VISIBLE);
		unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StirckerShopUtil.getInstance().unlock(pack);
				unlock.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
