/*
 * Shows one pack's stickers in a RecyclerView. Each item inflates layoutId, and Glide loads the
 * uri at that item's position into the ImageView with id img. A tap reports the item's current
 * adapter position to fragment.listener.openSticker, so the listener must read the sticker from
 * the same list order.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.fragment.StirckerListFragment;

import java.util.ArrayList;

/** A pack's stickers, each loaded from its file:///android_asset/ uri; a tap opens it. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

	/**
	 * Must be set before any item is tapped, because the click handler reads fragment.listener
	 * without a null check.
	 */
	public StirckerListFragment fragment;
	private final ArrayList<String> assetUris;
	private final Context context;
	private final int layoutId;

	public StickerAdapter(ArrayList<String> assetUris, Context context, int layoutId) {
		this.assetUris = assetUris;
		this.context = context;
		this.layoutId = layoutId;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// layoutId must contain an ImageView with id img, which binding casts and fills.
		return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		Glide.with(context).load(assetUris.get(position)).into((ImageView) holder.itemView.findViewById(R.id.img));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition is read when the tap happens, not when the item was bound, so
				// it gives the item's place at that moment.
				fragment.listener.openSticker(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return assetUris.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
