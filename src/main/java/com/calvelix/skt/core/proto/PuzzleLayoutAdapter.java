/*
 * setData swaps in a list and redraws every item. Each item is a PuzzleView given only a layout,
 * so it draws area outlines, and it reads the line flags when bound. A tap reports the item's
 * current position as the theme. That matches PuzzleLayoutFactory.createLayouts, where a layout's
 * index is its theme.
 */
package com.calvelix.skt.core.proto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts on offer, each drawn as the outlines of its areas. A tap reports the layout
 * and its position, which is its theme.
 */
public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.Holder> {
	public interface OnLayoutSelectedListener {
		void onLayoutSelected(PuzzleLayout puzzleLayout, int theme);
	}

	/**
	 * Starts empty, so the list shows nothing before setData.
	 */
	private List<PuzzleLayout> layouts = new ArrayList<>();

	/**
	 * The setters only store these, and items read them when next bound, so they should be set
	 * before setData.
	 */
	private boolean needDrawLine, needDrawOuterLine;

	private OnLayoutSelectedListener listener;

	/** The bitmaps are not shown: items draw outlines only. */
	public void setData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
		// The caller's list object is kept as it is and read on every bind and every tap.
		this.layouts = layouts;
		notifyDataSetChanged();
	}

	public void setNeedDrawLine(boolean needDrawLine) {
		this.needDrawLine = needDrawLine;
	}

	public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
		this.needDrawOuterLine = needDrawOuterLine;
	}

	public void setOnLayoutSelectedListener(OnLayoutSelectedListener listener) {
		this.listener = listener;
	}

	/** Each item is a PuzzleView with no pieces, so it shows only its lines. */
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		PuzzleView view = new PuzzleView(parent.getContext());
		// Each item is an 80 dp square with 10 dp on every side.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DensityUtils.dp2px(80), DensityUtils.dp2px(80));
		int margin = DensityUtils.dp2px(10);
		params.setMargins(margin, margin, margin, margin);
		view.setLayoutParams(params);
		view.setLineSize(DensityUtils.dp2px(2));
		view.setLineColor(Color.DKGRAY);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		PuzzleView view = (PuzzleView) holder.itemView;
		view.setNeedDrawLine(needDrawLine);
		view.setNeedDrawOuterLine(needDrawOuterLine);
		view.setPuzzleLayout(layouts.get(position));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at tap time rather than captured at bind, so the theme
				// follows moved items; NO_POSITION during a pending update is ignored.
				int theme = holder.getAdapterPosition();
				if (listener != null && theme != RecyclerView.NO_POSITION) {
					listener.onLayoutSelected(layouts.get(theme), theme);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return layouts.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
