/*
 * Drives the paint panel, where brush-size buttons, an eraser toggle and a color picker all
 * configure the activity's shared CustomPaintView. create sets activity before initViews, because
 * initViews reads activity.paintView and finds a background view through the activity. initViews
 * ends by selecting size 1, so the paint view starts at the smallest width with that icon
 * highlighted. exitPaintMode turns paint mode off and hands the screen back to the main toolbar.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.DensityUtils;
import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorPickerPanel;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

public class PaintFragment implements android.view.View.OnClickListener,
		ColorPickerPanel.OnColorSelectedListener {
	private View rootView;

	private CustomPaintView paintView;
	/**
	 * colorButton1 to colorButton5 select brush sizes 1 to 5 in selectBrushSize; colors are picked
	 * through colorPanel instead.
	 */
	public ImageView paintModeButton;
	public ImageView colorButton1;
	public ImageView colorButton2;
	public ImageView colorButton3;
	public ImageView colorButton4;
	public ImageView colorButton5;

	private ColorPickerPanel colorPanel;

	private ImageView closeButton;
	private ImageView confirmButton;

	/**
	 * Mirrors the paint view's eraser flag; toggleEraser keeps the two in step.
	 */
	public boolean eraserMode = false;

	private View paintModeBg;

	public EditImageActivity activity = null;

	public static PaintFragment create(View view, EditImageActivity activity) {
		PaintFragment f = new PaintFragment();
		f.activity=activity;
		f.initViews(view);
		return f;
	}

	/**
	 * Holds 1 to 5 through the buttons; any other value passed to selectBrushSize is stored but
	 * changes no width.
	 */
	public int brushSize = 1;

	private void selectBrushSize(int size) {
		// All five icons are reset first, so after the branch below exactly one highlighted icon
		// remains.
		colorButton1.setImageResource(R.drawable.ic_icon_1);
		colorButton2.setImageResource(R.drawable.ic_icon_2);
		colorButton3.setImageResource(R.drawable.ic_icon_3);
		colorButton4.setImageResource(R.drawable.ic_icon_4);
		colorButton5.setImageResource(R.drawable.ic_icon_5);
		brushSize = size;
		// Width grows by 8 dp per step: size 3 gives 24 dp, converted to pixels by DensityUtils.
		if (brushSize == 1) {
			colorButton1.setImageResource(R.drawable.ic_icon_1_);
			paintView.setWidth(DensityUtils.dpToPx(8));
		} else if (brushSize == 2) {
			colorButton2.setImageResource(R.drawable.ic_icon_2_);
			paintView.setWidth(DensityUtils.dpToPx(16));
		} else if (brushSize == 3) {
			colorButton3.setImageResource(R.drawable.ic_icon_3_);
			paintView.setWidth(DensityUtils.dpToPx(24));
		} else if (brushSize == 4) {
			colorButton4.setImageResource(R.drawable.ic_icon_4_);
			paintView.setWidth(DensityUtils.dpToPx(32));
		} else if (brushSize == 5) {
			colorButton5.setImageResource(R.drawable.ic_icon_5_);
			paintView.setWidth(DensityUtils.dpToPx(40));
		}
	}

	private void setupColorList() {
		new LinearLayoutManager(activity).setOrientation(LinearLayoutManager.HORIZONTAL);
	}

	private void toggleEraser() {
		// Flips both the paint view's eraser state and the button icon, so the icon reflects the
		// active tool.
		if (eraserMode) {
			eraserMode = false;
			paintView.setEraser(false);
			paintModeButton.setImageResource(R.drawable.edit_pant_2);
		} else {
			eraserMode = true;
			paintView.setEraser(true);
			paintModeButton.setImageResource(R.drawable.edit_er);
		}
	}

	public void exitPaintMode() {
		// Clears paint mode on the shared view, then resets mode to 0 and swaps this panel for the
		// main toolbar.
		paintView.setPainMode(false);
		activity.mode = 0;
		activity.paintPanel.setVisibility(View.GONE);
		activity.mainToolbar.setVisibility(View.VISIBLE);
	}
	
	public void initViews(View view) {
		this.rootView = view;
		this.paintView = activity.paintView;
		// Found through the activity rather than rootView; the two handlers below show either it
		// or the color panel, hiding the other.
		paintModeBg = activity.findViewById(R.id.edit_painmodebg);
		paintModeButton = (ImageView) rootView.findViewById(R.id.paint_mode);
		colorButton1 = (ImageView) rootView.findViewById(R.id.paint_mode_q_1);
		colorButton2 = (ImageView) rootView.findViewById(R.id.paint_mode_q_2);
		colorButton3 = (ImageView) rootView.findViewById(R.id.paint_mode_q_3);
		colorButton4 = (ImageView) rootView.findViewById(R.id.paint_mode_q_4);
		colorButton5 = (ImageView) rootView.findViewById(R.id.paint_mode_q_5);

		// The panel calls back into onColorSelected with a position in ColorPickerPanel.COLORS.
		colorPanel = new ColorPickerPanel(rootView, this);
		// 显示全部
		rootView.findViewById(R.id.edit_quanb).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						colorPanel.rootView.setVisibility(View.GONE);
						paintModeBg.setVisibility(View.VISIBLE);
					}
				});
		// 显示颜色
		rootView.findViewById(R.id.edit_color).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						colorPanel.rootView.setVisibility(View.VISIBLE);
						paintModeBg.setVisibility(View.GONE);
					}
				});

		closeButton = (ImageView) rootView.findViewById(R.id.edit_x);
		confirmButton = (ImageView) rootView.findViewById(R.id.edit_g);
		// Close and confirm both defer to the activity's back handling.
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

		paintModeButton.setOnClickListener(this);
		colorButton1.setOnClickListener(this);
		colorButton2.setOnClickListener(this);
		colorButton3.setOnClickListener(this);
		colorButton4.setOnClickListener(this);
		colorButton5.setOnClickListener(this);

		selectBrushSize(1);

		setupColorList();
	}

	@Override
	public void onColorSelected(int colorPosition) {
		// colorPosition indexes COLORS, whose entry is resolved as a color resource id; a position
		// outside the array throws.
		paintView.setColor(activity.getResources().getColor(
				ColorPickerPanel.COLORS[colorPosition]));
	}

	@Override
	public void onClick(View v) {
		if (v == paintModeButton) {
			// Tapping the mode button both flips eraser state and turns paint mode on, so
			// switching tools also re-enables it.
			toggleEraser();
			paintView.setPainMode(true);
		} else if (v == colorButton1) {
			selectBrushSize(1);
		} else if (v == colorButton2) {
			selectBrushSize(2);
		} else if (v == colorButton3) {
			selectBrushSize(3);
		} else if (v == colorButton4) {
			selectBrushSize(4);
		} else if (v == colorButton5) {
			selectBrushSize(5);
		}
	}

	/**
	 * Lets the activity turn paint mode back on without touching eraser or size settings.
	 */
	public void enablePaintMode(){
		this.paintView.setPainMode(true);
	}
}
