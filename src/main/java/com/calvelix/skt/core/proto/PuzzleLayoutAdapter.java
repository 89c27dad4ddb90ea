package com.calvelix.skt.core.proto;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.Holder> {
	public interface OnLayoutSelectedListener {
		void onLayoutSelected(PuzzleLayout puzzleLayout, int theme);
	}

	public void setData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
	}

	public void setNeedDrawLine(boolean needDrawLine) {
	}

	public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
	}

	public void setOnLayoutSelectedListener(OnLayoutSelectedListener listener) {
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(new View(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
