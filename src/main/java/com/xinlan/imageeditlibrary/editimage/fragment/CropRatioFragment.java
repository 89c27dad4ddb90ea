/*
 * Lets the user pick one of ten crop aspect ratios and resizes the activity's image frame to
 * match. create sets activity before calling initViews. initViews gives each ratio view a click
 * listener that runs selectRatio, which swaps the old and new icons and rewrites the frame's
 * layout params from the activity's frameWidth and frameHeight. selectedIndex is the only state
 * kept between clicks.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;

public class CropRatioFragment {

	/**
	 * The three arrays are parallel: position i names the ratio view, its normal icon and its
	 * highlighted icon, and the same i picks the branch in selectRatio. Reordering one array means
	 * reordering all three and the branches.
	 */
	private static final int[] scaleIds = new int[] { R.id.scale_1,
			R.id.scale_2, R.id.scale_3, R.id.scale_4, R.id.scale_5,
			R.id.scale_6, R.id.scale_7, R.id.scale_8, R.id.scale_9,
			R.id.scale_10 };

	private static final int[] ratioIcons = new int[] { R.drawable.ratio_1_1,
			R.drawable.ratio_4_5, R.drawable.ratio_5_4, R.drawable.ratio_3_4,
			R.drawable.ratio_4_3, R.drawable.ratio_2_3, R.drawable.ratio_3_2,
			R.drawable.ratio_9_16, R.drawable.ratio_16_9, R.drawable.ratio_1_2 };
	
	private static final int[] ratioIconsSelected = new int[] { R.drawable.ratio_1_1_click,
		R.drawable.ratio_4_5_click, R.drawable.ratio_5_4_click, R.drawable.ratio_3_4_click,
		R.drawable.ratio_4_3_click, R.drawable.ratio_2_3_click, R.drawable.ratio_3_2_click,
		R.drawable.ratio_9_16_click, R.drawable.ratio_16_9_click, R.drawable.ratio_1_2_click };

	private View rootView;

	private ImageView closeButton;
	private ImageView confirmButton;

	public EditImageActivity activity = null;

	public ArrayList<ImageView> scaleViews = new ArrayList<ImageView>();
	
	/**
	 * Starts at 0, so the first click resets the icon at position 0 to its normal image before
	 * highlighting the new one.
	 */
	private int selectedIndex = 0;

	public static CropRatioFragment create(View view, EditImageActivity activity) {
		CropRatioFragment f = new CropRatioFragment();
		f.activity = activity;
		f.initViews(view);
		return f;
	}

	private void selectRatio(int index) {
		// Restores the previous choice first; when index equals selectedIndex, the next line
		// highlights that same view again.
		scaleViews.get(selectedIndex).setImageResource(ratioIcons[selectedIndex]);
		scaleViews.get(index).setImageResource(ratioIconsSelected[index]);
		selectedIndex=index;
		ViewGroup.LayoutParams layoutParams=activity.imageFrame.getLayoutParams();
		// Index 0 is a square with frameWidth as its side. From index 1 on, odd indices keep the
		// full frameHeight and narrow the width, and even indices keep the full frameWidth and
		// shorten the height. With frameHeight 1000, index 3 gives width (int)(1000*0.75)=750, a
		// 3:4 box; 0.67 and 0.56 approximate 2/3 and 9/16, truncated to int.
		if(index==0){
			layoutParams.width=activity.frameWidth;
			layoutParams.height=activity.frameWidth;
		}else if(index==1){
			layoutParams.width=(int)(activity.frameHeight*0.8f);
			layoutParams.height=activity.frameHeight;
		}else if(index==2){
			layoutParams.width=activity.frameWidth;
			layoutParams.height=(int)(activity.frameWidth*0.8f);
		}else if(index==3){
			layoutParams.width=(int)(activity.frameHeight*0.75f);
			layoutParams.height=activity.frameHeight;
		}else if(index==4){
			layoutParams.width=activity.frameWidth;
			layoutParams.height=(int)(activity.frameWidth*0.75f);
		}else if(index==5){
			layoutParams.width=(int)(activity.frameHeight*0.67f);
			layoutParams.height=activity.frameHeight;
		}else if(index==6){
			layoutParams.width=activity.frameWidth;
			layoutParams.height=(int)(activity.frameWidth*0.67f);
		}else if(index==7){
			layoutParams.width=(int)(activity.frameHeight*0.56f);
			layoutParams.height=activity.frameHeight;
		}else if(index==8){
			layoutParams.width=activity.frameWidth;
			layoutParams.height=(int)(activity.frameWidth*0.56f);
		}else if(index==9){
			layoutParams.width=(int)(activity.frameHeight*0.5f);
			layoutParams.height=activity.frameHeight;
		}else{
			return;
		}
		// Reassigning the edited params is what makes the frame lay out again at the new size.
		activity.imageFrame.setLayoutParams(layoutParams);

	}

	public void exitCropMode() {
		// Mode 0 is the value each panel's exit method stores when the main toolbar comes back.
		activity.mode = 0;
		activity.cropPanel.setVisibility(View.GONE);
		activity.mainToolbar.setVisibility(View.VISIBLE);
	}

	public void initViews(View view) {
		this.rootView = view;
		closeButton = (ImageView) rootView.findViewById(R.id.edit_x);
		confirmButton = (ImageView) rootView.findViewById(R.id.edit_g);
		// Close and confirm do the same thing: both hand off to the activity's back handling.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		for (int i = 0; i < CropRatioFragment.scaleIds.length; i++) {
			scaleViews.add(i,
					(ImageView) rootView.findViewById(CropRatioFragment.scaleIds[i]));
			// Copied into a final local so each listener keeps its own position rather than the
			// loop variable.
			final int index = i;
			scaleViews.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectRatio(index);
				}
			});
		}
	}

}
