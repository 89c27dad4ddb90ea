/*
 * onCreate fills two grids once. Posters come from the asset images named in POSTERS. Each pack in
 * StoreActivityList1.pathList gets an inflated item whose icon is the first sticker
 * DetailsActivity.stickers lists. Both kinds open screens with a one-based "ind". onResume
 * rewrites each pack's locked or unlocked word, so unlocks made in DetailsActivity show on return.
 */
package com.calvelix.skt.core.proto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

/**
 * The store: the sixteen posters, each opening PostersActivity, and the sticker packs, each opening
 * DetailsActivity and showing whether it is unlocked. PostersActivity finishes it through instance.
 */
public class StoreActivity extends AppCompatActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no store screen exists.
	 */
	public static StoreActivity instance;
	/** In PostersActivity's "ind" order, 1 to 16. */
	private static final String[] POSTERS = {"h11", "h12", "h13", "h14", "h21", "h22", "h23", "h24",
			"h31", "h32", "h33", "h41", "h42", "h43", "h51", "h52"};
	/**
	 * Index i is pack i, the same zero-based index that StirckerShopUtil.isUnlocked takes.
	 */
	private TextView[] lockWords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_store);
		GridLayout posters = (GridLayout) findViewById(R.id.store_posters);
		int margin = DensityUtils.dp2px(4);
		for (int i = 0; i < POSTERS.length; i++) {
			ImageView poster = new ImageView(this);
			// Poster i loads the asset POSTERS[i] plus ".png" and opens PostersActivity with ind i
			// + 1.
			poster.setImageDrawable(PostersActivity.loadDrawable(this, POSTERS[i] + ".png"));
			poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = DensityUtils.dp2px(68);
			params.height = DensityUtils.dp2px(120);
			params.setMargins(margin, margin, margin, margin);
			poster.setLayoutParams(params);
			poster.setOnClickListener(open(PostersActivity.class, i + 1, null));
			posters.addView(poster);
		}
		GridLayout packs = (GridLayout) findViewById(R.id.store_packs);
		lockWords = new TextView[StoreActivityList1.pathList.size()];
		for (int i = 0; i < lockWords.length; i++) {
			String path = StoreActivityList1.pathList.get(i);
			View pack = getLayoutInflater().inflate(R.layout.store_pack_item, packs, false);
			((ImageView) pack.findViewById(R.id.store_pack_icon))
					.setImageDrawable(PostersActivity.loadDrawable(this, DetailsActivity.stickers(this, path)[0]));
			lockWords[i] = (TextView) pack.findViewById(R.id.store_pack_word);
			// ind is i + 1, and DetailsActivity subtracts 1, so it unlocks the same index i that
			// onResume checks.
			pack.setOnClickListener(open(DetailsActivity.class, i + 1, path));
			packs.addView(pack);
		}
	}

	private View.OnClickListener open(final Class<?> screen, final int ind, final String path) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreActivity.this, screen);
				intent.putExtra("ind", ind);
				// Posters pass a null path, so only pack intents carry "path".
				if (path != null) {
					intent.putExtra("path", path);
				}
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs on first show, after onCreate has filled lockWords.
		for (int i = 0; i < lockWords.length; i++) {
			lockWords[i].setText(StirckerShopUtil.getInstance().isUnlocked(i) ? R.string.store_unlocked : R.string.store_locked);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
