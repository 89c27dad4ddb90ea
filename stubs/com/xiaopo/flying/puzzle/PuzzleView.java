// Stand-in for the collage library's view: draws one picture centre-cropped into each layout area.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    private PuzzleLayout layout;
    /** Piece i sits in area i. */
    private final List<Drawable> pieces = new ArrayList<>();
    private int selected = -1;
    private boolean touchEnable, needDrawLine, needDrawOuterLine;
    private int lineSize, lineColor, selectedLineColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    /** No handle bars here. */
    public void setHandleBarColor(int handleBarColor) {
    }

    /** No animations here. */
    public void setAnimateDuration(int animateDuration) {
    }

    /** Removes all pieces. */
    public void a() {
        pieces.clear();
        selected = -1;
        invalidate();
    }

    /** Puts the drawable into the next empty area; ignored when every area is filled. */
    public void a(Drawable drawable) {
        if (pieces.size() < areaCount()) {
            pieces.add(drawable);
            invalidate();
        }
    }

    /** Fills the next empty areas in order. */
    public void a(List<Drawable> drawables) {
        for (Drawable d : drawables) {
            a(d);
        }
    }

    /** Replaces the selected piece's picture; the path is not needed here. */
    public void a(Drawable drawable, String path) {
        if (selected >= 0 && selected < pieces.size()) {
            pieces.set(selected, drawable);
            invalidate();
        }
    }

    private int areaCount() {
        return layout == null ? 0 : layout.d();
    }

    /** Area i scaled to the view's size. */
    private RectF area(int i) {
        RectF f = layout.getArea(i);
        int w = getWidth(), h = getHeight();
        return new RectF(f.left * w, f.top * h, f.right * w, f.bottom * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.min(pieces.size(), areaCount());
        for (int i = 0; i < n; i++) {
            RectF r = area(i);
            Drawable d = pieces.get(i);
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            canvas.save();
            canvas.clipRect(r);
            if (dw > 0 && dh > 0) {
                float scale = Math.max(r.width() / dw, r.height() / dh);
                float left = r.centerX() - dw * scale / 2, top = r.centerY() - dh * scale / 2;
                d.setBounds(Math.round(left), Math.round(top), Math.round(left + dw * scale), Math.round(top + dh * scale));
            } else {
                d.setBounds(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
            }
            d.draw(canvas);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineSize);
        paint.setColor(lineColor);
        if (needDrawLine) {
            for (int i = 0; i < areaCount(); i++) {
                canvas.drawRect(area(i), paint);
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (selected >= 0 && selected < n) {
            paint.setColor(selectedLineColor);
            canvas.drawRect(area(selected), paint);
        }
    }

    /** ACTION_DOWN selects the piece under the touch (or none). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only selection on ACTION_DOWN is handled here. The library's view also moves and zooms
        // pieces by touch.
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selected = -1;
            int n = Math.min(pieces.size(), areaCount());
            for (int i = 0; i < n; i++) {
                if (area(i).contains(event.getX(), event.getY())) {
                    selected = i;
                    break;
                }
            }
            invalidate();
        }
        return true;
    }
}
