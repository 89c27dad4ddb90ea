/*
 * Each event is reduced to one point (the midpoint when two fingers are down), a span and an
 * angle. The change since the previous event is applied to the view's translation, scale and
 * rotation, and then the new values are stored.
 */
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view it is set on, two fingers scale and rotate it (and drag it by their
 * midpoint). Finger positions are taken in the parent's frame, which the view's own moves leave still.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY, lastSpan, lastAngle;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		float[] p = new float[4];
		int n = 0;
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			// The finger being lifted is left out, so the remaining finger becomes the tracked
			// point.
			if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) continue;
			p[2 * n] = event.getX(i);
			p[2 * n + 1] = event.getY(i);
			n++;
		}
		// The view's matrix turns the view's own coordinates into the parent's.
		v.getMatrix().mapPoints(p);
		float x = n == 2 ? (p[0] + p[2]) / 2 : p[0];
		float y = n == 2 ? (p[1] + p[3]) / 2 : p[1];
		float span = n == 2 ? (float) Math.hypot(p[2] - p[0], p[3] - p[1]) : 0;
		float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
		if (action == MotionEvent.ACTION_MOVE) {
			v.setTranslationX(v.getTranslationX() + x - lastX);
			v.setTranslationY(v.getTranslationY() + y - lastY);
			// Scaling and rotating happen only when two fingers are down now and were down at the
			// last event: a span of 200 after 100 doubles the scale.
			if (span > 0 && lastSpan > 0) {
				v.setScaleX(v.getScaleX() * span / lastSpan);
				v.setScaleY(v.getScaleY() * span / lastSpan);
				v.setRotation(v.getRotation() + angle - lastAngle);
			}
		}
		lastX = x;
		lastY = y;
		lastSpan = span;
		lastAngle = angle;
		return true;
	}
}
