package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.editimage.fragment.StickerFragment;

import java.util.ArrayList;

public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.Holder> {

	public void setSelectedIndex(int index) {
	}

	public StickerTypeAdapter(StickerFragment fragment) {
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
