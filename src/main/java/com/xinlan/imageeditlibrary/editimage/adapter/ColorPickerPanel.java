/*
 * Builds the palette once, in the constructor: it finds color_panel under root, adds one
 * horizontal row to it and fills the row with a square swatch per COLORS entry, in order. A tap on
 * a swatch passes that swatch's position to OnColorSelectedListener, so the listener turns the
 * index into a colour through COLORS itself.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvelix.skt.core.proto.DensityUtils;
import com.calvelix.skt.core.proto.R;

/**
 * The editor's palette: one swatch per COLORS entry in the row color_panel inside root; a tap
 * passes the swatch's index to the listener.
 */
public class ColorPickerPanel {
	public interface OnColorSelectedListener {
		void onColorSelected(int index);
	}

	public static final int[] COLORS = { R.color.palette_1, R.color.palette_2, R.color.palette_3,
			R.color.palette_4, R.color.palette_5, R.color.palette_6, R.color.palette_7,
			R.color.palette_8, R.color.palette_9, R.color.palette_10, R.color.palette_11,
			R.color.palette_12 };
	public View rootView;

	public ColorPickerPanel(View root, final OnColorSelectedListener listener) {
		// color_panel must be a ViewGroup, because the next line casts it to add the row.
		rootView = root.findViewById(R.id.color_panel);
		LinearLayout row = new LinearLayout(root.getContext());
		((ViewGroup) rootView).addView(row);
		// Forty dp per side, with an eighth of that as the margin on every edge.
		int size = DensityUtils.dp2px(40);
		for (int i = 0; i < COLORS.length; i++) {
			// Copied on each pass so that every click listener keeps its own swatch's index.
			final int index = i;
			View swatch = new View(root.getContext());
			swatch.setBackgroundResource(COLORS[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			row.addView(swatch, params);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(index);
				}
			});
		}
	}
}
