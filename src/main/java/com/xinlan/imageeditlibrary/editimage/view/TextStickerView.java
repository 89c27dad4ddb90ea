/*
 * Draws one string at the view's centre plus a drag offset that onDraw and onTouchEvent share.
 * onDraw paints it twice, first as a black stroke an eighth of the text size wide and then as
 * white fill over it, which leaves a black outline. A touch down counts only inside the text's
 * bounds; it focuses the attached EditText, and the moves that follow add to the offset.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvelix.skt.core.proto.DensityUtils;

/** The typed text, drawn centred over the picture; a drag moves it, a touch on it focuses the text field. */
public class TextStickerView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();
	private EditText editText;
	private String text = "";
	private float offsetX, offsetY, lastX, lastY;

	public TextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(DensityUtils.dp2px(32));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f + offsetX, y = getHeight() / 2f + offsetY;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paint.getTextSize() / 8);
		paint.setColor(Color.BLACK);
		canvas.drawText(text, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			// getTextBounds measures from the baseline origin, so the box is moved to where the
			// text is drawn. It is centred across by half its width, and its baseline is put at
			// the centre plus offsetY.
			bounds.offset((int) (getWidth() / 2f + offsetX - bounds.width() / 2f), (int) (getHeight() / 2f + offsetY));
			if (text.isEmpty() || !bounds.contains((int) e.getX(), (int) e.getY())) {
				// Returning false on the down leaves the rest of the gesture to other views, so a
				// drag must start on the text.
				return false;
			}
			// setEditText must have been called before this point.
			editText.requestFocus();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			offsetX += e.getX() - lastX;
			offsetY += e.getY() - lastY;
			invalidate();
		}
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}
}
