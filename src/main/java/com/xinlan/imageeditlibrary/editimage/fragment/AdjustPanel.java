/*
 * Builds a panel of twelve image-adjustment tools driven by a single SeekBar, and applies the
 * chosen adjustment to the activity's image while the user drags. The four parallel static arrays
 * and savedProgress all share one index, so tool i uses item view i, button i, icon pair i and
 * slider value i. create() attaches the activity and calls bindView(), which wires the click
 * listeners and selects tool 0. After that, selectAdjust() switches tools and onProgressChanged()
 * converts the slider value into the parameter for that tool's AdjustUtils call.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.AdjustUtils;

import java.util.ArrayList;

/**
 * Listens to the shared slider, which keeps reporting changes for whichever tool is currently
 * selected.
 */
public class AdjustPanel implements SeekBar.OnSeekBarChangeListener{

	private SeekBar seekBar;
	private ImageView confirmButton;
	public EditImageActivity activity = null;

	/**
	 * Filled by bindView() in the same order as adjustButtonIds, so list position equals tool
	 * index.
	 */
	public ArrayList<ImageView> adjustButtons = new ArrayList<>();
	private final static int adjustItemIds[] = new int[] {
		R.id.adjust_1,
		R.id.adjust_2,
		R.id.adjust_3,
		R.id.adjust_4,
		R.id.adjust_5,
		R.id.adjust_6,
		R.id.adjust_7,
		R.id.adjust_8,
		R.id.adjust_9,
		R.id.adjust_10,
		R.id.adjust_11,
		R.id.adjust_12
		};
	private final static int adjustButtonIds[] = new int[] {
		R.id.adjust_btn_1,
		R.id.adjust_btn_2,
		R.id.adjust_btn_3,
		R.id.adjust_btn_4,
		R.id.adjust_btn_5,
		R.id.adjust_btn_6,
		R.id.adjust_btn_7,
		R.id.adjust_btn_8,
		R.id.adjust_btn_9,
		R.id.adjust_btn_10,
		R.id.adjust_btn_11,
		R.id.adjust_btn_12
		};
	private final static int adjustIconRes[] = new int[] {
		R.drawable.adj_1,
		R.drawable.adj_2,
		R.drawable.adj_3,
		R.drawable.adj_4,
		R.drawable.adj_5,
		R.drawable.adj_6,
		R.drawable.adj_7,
		R.drawable.adj_8,
		R.drawable.adj_9,
		R.drawable.adj_10,
		R.drawable.adj_11,
		R.drawable.adj_12,
		};
	private final static int adjustIconSelectedRes[] = new int[] {
		R.drawable.adj_1cl,
		R.drawable.adj_2cl,
		R.drawable.adj_3cl,
		R.drawable.adj_4cl,
		R.drawable.adj_5cl,
		R.drawable.adj_6cl,
		R.drawable.adj_7cl,
		R.drawable.adj_8cl,
		R.drawable.adj_9cl,
		R.drawable.adj_10cl,
		R.drawable.adj_11cl,
		R.drawable.adj_12cl,
		};

	/**
	 * Index of the highlighted tool; it also picks which savedProgress slot and which AdjustUtils
	 * branch the slider drives.
	 */
	private int selectedIndex = 0;
	/**
	 * Last slider value for each tool, restored on each switch; with the mappings below, the
	 * defaults give 0.0 for brightness (50/100 - 0.5) and 1.0 for contrast (30/100 + 0.7).
	 */
	private int[] savedProgress = new int[] {
		50, 30, 50, 50, 0, 50, 50, 30, 0, 0, 0, 0
	};

	private View rootView;

	/*
	 * 创建工具栏
	 * @param rootView
	 * @param activity
	 * @return
	 */
	public static AdjustPanel create(View rootView, EditImageActivity activity) {
		AdjustPanel panel = new AdjustPanel();
		panel.activity = activity;

		//绑定事件
		panel.bindView(rootView);
		return panel;
	}

	/**
	 * Restores the plain icon on the old tool before highlighting the new one, so only one tool
	 * looks selected. setProgress here reports fromUser as false, so switching tools moves the
	 * slider without re-applying an adjustment.
	 */
	private void selectAdjust(int index) {
		ImageView button = adjustButtons.get(this.selectedIndex);
		button.setImageResource(this.adjustIconRes[this.selectedIndex]);

		button = adjustButtons.get(index);
		button.setImageResource(this.adjustIconSelectedRes[index]);

		this.selectedIndex = index;
		seekBar.setProgress(savedProgress[this.selectedIndex]);
	}

	/**
	 * Goes back to the main toolbar by resetting the activity mode to 0 and swapping the
	 * visibility of the two panels.
	 */
	public void closeAdjustPanel() {
		activity.mode = 0;
		activity.adjustPanel.setVisibility(View.GONE);
		activity.mainToolbar.setVisibility(View.VISIBLE);
	}

	/**绑定事件**/
	public void bindView(View rootView) {
		this.rootView = rootView;
		
		/** ********绑定View********************************* */
		seekBar = (SeekBar) this.rootView.findViewById(R.id.timeline);
		seekBar.setOnSeekBarChangeListener(this);

		// The loops relies on adjustItemIds, adjustButtonIds, both icon arrays and savedProgress
		// all holding the same twelve entries.
		for (int i = 0; i < adjustItemIds.length; i++){
			// A per-iteration final copy lets each click listener capture its own tool index.
			final int index = i;
			this.rootView.findViewById(adjustItemIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectAdjust(index);
				}
			});
			adjustButtons.add(i, (ImageView)this.rootView.findViewById(adjustButtonIds[i]));
		}

		//初始化UI
		adjustButtons.get(0).setImageResource(this.adjustIconSelectedRes[0]);
		seekBar.setProgress(savedProgress[this.selectedIndex]);

		confirmButton = (ImageView)this.rootView.findViewById(R.id.edit_g);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Only drags by the user apply an adjustment; values set from code just move the thumb.
		if (fromUser) {
			this.seekBar.setProgress(progress);
			savedProgress[this.selectedIndex] = progress;
			if (this.selectedIndex == 0) {
				// Every branch is given activity.originalBitmap as its source and maps progress p
				// to p/100 plus an offset; for example, p = 70 here gives 0.7 - 0.5 = 0.2.
				AdjustUtils.adjustBrightness(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.0f - 0.5));
			} else if (this.selectedIndex == 1) {
				AdjustUtils.adjustContrast(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f + 0.7));
			} else if (this.selectedIndex == 2) {
				AdjustUtils.adjustExposure(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f - 0.5));
			} else if (this.selectedIndex == 3) {
				AdjustUtils.adjustSaturation(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f + 0.5));
			} else if (this.selectedIndex == 4) {
				AdjustUtils.adjustShadow(activity, activity.originalBitmap, activity.imageView, progress / 100.f);
			} else if (this.selectedIndex == 5) {
				AdjustUtils.adjustWarmth(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f + 0.5));
			} else if (this.selectedIndex == 6) {
				AdjustUtils.adjustHue(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f - 0.5));
			} else if (this.selectedIndex == 7) {
				AdjustUtils.adjustGamma(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f + 0.7));
			} else if (this.selectedIndex == 8) {
				AdjustUtils.adjustVignette(activity, activity.originalBitmap, activity.imageView, progress / 100.f);
			} else if (this.selectedIndex == 9) {
				// Unlike index 7, this gamma branch scales by 0.5 and adds 1.2, so p = 0 gives 1.2
				// and p = 100 gives 1.7.
				AdjustUtils.adjustGamma(activity, activity.originalBitmap, activity.imageView, (float)(progress / 100.f * 0.5 + 1.2));
			} else if (this.selectedIndex == 10) {
				AdjustUtils.adjustSharpness(activity, activity.originalBitmap, activity.imageView, progress / 100.f);
			} else if (this.selectedIndex == 11) {
				AdjustUtils.adjustHighlight(activity, activity.originalBitmap, activity.imageView, progress / 100.f);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {


	}

}
