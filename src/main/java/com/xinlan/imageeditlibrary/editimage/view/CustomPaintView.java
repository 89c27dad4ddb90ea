package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomPaintView extends View {
	public CustomPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWidth(float width) {
	}

	public void setColor(int color) {
	}

	public void setEraser(boolean eraser) {
	}

	public void setPainMode(boolean painMode) {
	}
}
