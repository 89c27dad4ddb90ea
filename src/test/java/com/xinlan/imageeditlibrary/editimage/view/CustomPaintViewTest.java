/*
 * Paints strokes into a CustomPaintView and reads them back by drawing the view into a 100 by 100
 * bitmap. While paint mode is off, touches must not be consumed and nothing may be drawn. Once it
 * is on, a stroke paints in the set colour. With the eraser on, a later stroke clears only the
 * pixels along its own path.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomPaintViewTest {
	/**
	 * Sends down, move and up along a horizontal line and reports whether ACTION_DOWN was
	 * consumed.
	 */
	private static boolean stroke(CustomPaintView v, float x0, float x1, float y) {
		boolean used = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y, 0));
		return used;
	}

	/**
	 * The view is drawn onto a transparent bitmap, so an unpainted pixel reads 0.
	 */
	private static int pixel(CustomPaintView v, int x, int y) {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	@Test
	public void theEraserClearsAlongItsStrokeAndTouchesPassWhenPaintModeIsOff() {
		CustomPaintView v = new CustomPaintView(RuntimeEnvironment.getApplication(), null);
		// Gives the view a 100 by 100 size before any drawing.
		v.layout(0, 0, 100, 100);
		v.setWidth(10);
		v.setColor(Color.RED);
		assertFalse(stroke(v, 10, 90, 50));
		assertEquals(0, pixel(v, 50, 50));
		v.setPainMode(true);
		stroke(v, 10, 90, 50);
		assertEquals(Color.RED, pixel(v, 30, 50));
		v.setEraser(true);
		stroke(v, 50, 90, 50);
		assertEquals(Color.RED, pixel(v, 30, 50));
		// The eraser ran from x = 50 to x = 90, so x = 70 is cleared while x = 30 keeps its red.
		assertEquals(0, pixel(v, 70, 50));
	}
}
