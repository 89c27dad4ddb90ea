package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.editimage.fragment.StirckerListFragment;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

	public StirckerListFragment fragment;

	public StickerAdapter(ArrayList<String> assetUris, Context context, int layoutId) {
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
