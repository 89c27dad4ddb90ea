/*
 * Keeps every stroke in an offscreen bitmap the size of the view. onSizeChanged creates that
 * bitmap and its canvas, onTouchEvent draws line segments into it while painMode is on, and onDraw
 * copies it to the screen. Colour, width and eraser all live in one Paint, so a change only
 * affects segments drawn afterwards.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Finger strokes over the picture, kept in the view's own bitmap; the eraser clears along its strokes. */
public class CustomPaintView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Canvas canvas;
	private boolean painMode;
	private float lastX, lastY;

	public CustomPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setWidth(float width) {
		paint.setStrokeWidth(width);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setEraser(boolean eraser) {
		// CLEAR makes the pixels under the stroke transparent in the bitmap, whatever the paint's
		// colour.
		paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	public void setPainMode(boolean painMode) {
		this.painMode = painMode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0) {
			// A new size starts with a blank bitmap, so earlier strokes are lost.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		if (bitmap != null) {
			c.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!painMode || canvas == null) {
			// Returning false leaves the gesture to the views beneath, including while the view
			// has no size yet.
			return false;
		}
		// ACTION_DOWN only records the starting point. Every later event draws from the previous
		// point, and the round cap joins the segments.
		if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
			canvas.drawLine(lastX, lastY, e.getX(), e.getY(), paint);
			invalidate();
		}
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}
}
