package com.xinlan.imageeditlibrary.editimage.adapter;

import android.view.View;

public class ColorPickerPanel {
	public interface OnColorSelectedListener {
		void onColorSelected(int index);
	}

	public static final int[] COLORS = {};
	public View rootView;

	public ColorPickerPanel(View root, OnColorSelectedListener listener) {
		rootView = root;
	}
}
