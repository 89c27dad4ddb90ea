/*
 * bitmaps and matrices are parallel lists: index i pairs a sticker with the matrix that places it
 * in the view, and later entries draw on top. A touch down stores the matrix of the topmost
 * sticker under the finger in touched. Moves that follow either translate it by the finger's step
 * or, with two fingers, scale it about their midpoint by the change in their distance.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** Stickers over the picture: a drag moves the touched one, two fingers scale it. */
public class StickerView extends View {
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final ArrayList<Matrix> matrices = new ArrayList<Matrix>();
	private Matrix touched;
	private float lastX, lastY, lastSpan;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the sticker centred, a quarter of the view's width wide. */
	public void addBitmap(Bitmap bitmap) {
		// Needs the view to be laid out, since a width of 0 gives a scale of 0. Example: an
		// 800-wide view and a 400-wide bitmap give scale 0.5 and a 200-pixel sticker starting at x
		// 300.
		float scale = getWidth() / 4f / bitmap.getWidth();
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		bitmaps.add(bitmap);
		matrices.add(m);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < bitmaps.size(); i++) {
			canvas.drawBitmap(bitmaps.get(i), matrices.get(i), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touched = null;
				// Walks from the last (topmost) sticker down and stops at the first hit. The touch
				// point is mapped back into the bitmap's pixels before it is tested against the
				// bitmap's size.
				for (int i = bitmaps.size() - 1; i >= 0 && touched == null; i--) {
					Matrix inverse = new Matrix();
					matrices.get(i).invert(inverse);
					float[] p = {e.getX(), e.getY()};
					inverse.mapPoints(p);
					if (p[0] >= 0 && p[1] >= 0 && p[0] < bitmaps.get(i).getWidth() && p[1] < bitmaps.get(i).getHeight()) {
						touched = matrices.get(i);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The scale step divides by this span, so it must be set when the second finger
				// lands.
				lastSpan = span(e);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touched == null) {
					break;
				}
				if (e.getPointerCount() > 1) {
					float s = span(e);
					touched.postScale(s / lastSpan, s / lastSpan, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
					lastSpan = s;
				} else {
					touched.postTranslate(e.getX() - lastX, e.getY() - lastY);
				}
				invalidate();
				break;
		}
		// Updated on every event, so each single-finger move translates by the step since the
		// previous event.
		lastX = e.getX();
		lastY = e.getY();
		// Touches that miss every sticker are not consumed.
		return touched != null;
	}

	private static float span(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
