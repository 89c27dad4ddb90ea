/*
 * Lists the sticker packs in StirckerListFragment.STICKER_PATHS as square icons, with each item
 * view built in code. Binding asks StickerFragment for the pack's asset files and loads the first
 * one through Glide from the app's assets. A tap passes the pack's position to setCurrentPage.
 * selectedIndex, shared by setSelectedIndex and binding, decides the one item drawn with a
 * highlight.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvelix.skt.core.proto.DensityUtils;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.StirckerListFragment;

/** One item per sticker pack, its first sticker as the icon; the selected pack is marked. */
public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.Holder> {
	private final StickerFragment fragment;
	/**
	 * Starts at 0, so the first pack is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Rebinds every item, which clears the old highlight and draws the new one.
		notifyDataSetChanged();
	}

	public StickerTypeAdapter(StickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView icon = new ImageView(parent.getContext());
		int size = DensityUtils.dpToPx(48);
		icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		// An eighth of the 48 dp side is left as padding around each icon.
		icon.setPadding(size / 8, size / 8, size / 8, size / 8);
		return new Holder(icon);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		ImageView icon = (ImageView) holder.itemView;
		// Only the selected position gets the opaque background. All other positions are reset to
		// transparent, because holders are recycled.
		icon.setBackgroundColor(position == selectedIndex ? 0xFFFFC107 : Color.TRANSPARENT);
		// A pack with no files makes get(0) throw.
		String first = fragment.listAssetFiles(StirckerListFragment.STICKER_PATHS[position]).get(0);
		Glide.with(fragment.activity).load("file:///android_asset/" + first).into(icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.setCurrentPage(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return StirckerListFragment.STICKER_PATHS.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
