/*
 * Feeds a RecyclerView with the patterns of one group. The group index given to the constructor
 * picks a row of GROUPS, and each item shows that row's drawable at its position. A tap sends the
 * same group and position back to PatternPanel.setBackgroundPattern, so the panel reads the
 * pattern from the same table.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.fragment.PatternPanel;

/**
 * The patterns of one group, in setBackgroundPattern's order; a tap sets that pattern as the
 * background.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> {
	/** The pattern groups, indexed as PatternPanel.setBackgroundPattern reads them. */
	static final int[][] GROUPS = { PatternPanel.noPatternIds, PatternPanel.patternIdsE2,
			PatternPanel.patternIdsE3, PatternPanel.patternIdsE4, PatternPanel.noPatternIds2,
			PatternPanel.patternIdsE6, PatternPanel.patternIdsE7, PatternPanel.patternIdsE8,
			PatternPanel.patternIdsE9, PatternPanel.patternIdsE10, PatternPanel.patternIdsE11,
			PatternPanel.patternIdsE12, PatternPanel.patternIdsE13 };

	private final PatternPanel panel;
	/**
	 * Index into GROUPS, 0 to 12. A value outside that range throws as soon as the adapter counts
	 * or binds.
	 */
	private final int group;

	public PatternAdapter(PatternPanel panel, int group) {
		this.panel = panel;
		this.group = group;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pattern, parent, false));
	}

	/**
	 * Binds the drawable at GROUPS[group][position]. The click listener captures position as it
	 * was at bind time and is replaced on every rebind, so a recycled row never keeps the listener
	 * of its earlier pattern.
	 */
	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		((ImageView) holder.itemView.findViewById(R.id.icon)).setImageResource(GROUPS[group][position]);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setBackgroundPattern(group, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// An empty group gives zero items.
		return GROUPS[group].length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
