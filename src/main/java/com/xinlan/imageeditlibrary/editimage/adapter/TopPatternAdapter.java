/*
 * Lists the background choices: three fixed entries labelled from WORDS, then one entry per GROUPS
 * row of PatternAdapter, sixteen in all. Binding shows a group's first pattern, or a label when
 * there is no pattern. A tap passes the raw position to PatternPanel.showGroup, so the three fixed
 * entries are still counted in that index.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.fragment.PatternPanel;

/**
 * The background groups: 0 blur, 1 white, 2 colours, then one item per pattern group (its first
 * pattern as the icon); a tap opens the group.
 */
public class TopPatternAdapter extends RecyclerView.Adapter<TopPatternAdapter.Holder> {
	private static final int[] WORDS = { R.string.bg_blur, R.string.bg_white, R.string.edit_colour };
	private final PatternPanel panel;

	public TopPatternAdapter(PatternPanel panel) {
		this.panel = panel;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pattern, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
		TextView text = (TextView) holder.itemView.findViewById(R.id.text);
		// Positions past 2 map to GROUPS[position - 3]; for example, position 4 shows GROUPS[1].
		int[] patterns = position < 3 ? new int[0] : PatternAdapter.GROUPS[position - 3];
		if (patterns.length > 0) {
			icon.setImageResource(patterns[0]);
			// Both the text and the image are set in each branch, because a recycled holder keeps
			// whatever the last binding gave it.
			text.setText("");
		} else {
			icon.setImageDrawable(null);
			// A pattern group with no entries falls back to the edit_none label.
			text.setText(position < 3 ? WORDS[position] : R.string.edit_none);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.showGroup(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return 3 + PatternAdapter.GROUPS.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) {
			super(view);
		}
	}
}
