package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class StickerView extends View {
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBitmap(Bitmap bitmap) {
	}
}
