/*
 * Each gesture starts from a snapshot of the image matrix, and every move rebuilds the matrix from
 * that snapshot, so errors do not build up. fingers picks the mode, and any finger lifting ends
 * it.
 */
package com.myandroid.views;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags the picture, two fingers pinch-zoom it, through the ImageView's image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {
	private final Matrix start = new Matrix();
	private float downX, downY, startDistance;
	private int fingers;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				start.set(view.getImageMatrix());
				downX = event.getX();
				downY = event.getY();
				fingers = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				start.set(view.getImageMatrix());
				startDistance = distance(event);
				fingers = 2;
				break;
			case MotionEvent.ACTION_MOVE:
				Matrix matrix = new Matrix(start);
				if (fingers == 1) {
					matrix.postTranslate(event.getX() - downX, event.getY() - downY);
				} else if (fingers == 2 && startDistance > 0) {
					float scale = distance(event) / startDistance;
					// Fingers 100 px apart that move to 150 px apart scale the picture by 1.5
					// around their midpoint.
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				} else {
					break;
				}
				view.setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Any finger lifting ends the gesture, so moves are ignored until a new down, even
				// with a finger still on the screen.
				fingers = 0;
				break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
