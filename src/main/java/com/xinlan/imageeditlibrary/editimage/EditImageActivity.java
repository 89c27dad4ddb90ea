/*
 * onCreate sizes a square room from the screen, decodes the source picture for it and finds every
 * view. It then builds the menu and the eight panel helpers, each given its panel view and this
 * activity. These drive the screen through the public fields and through changeMode, which records
 * mode. onBackPressed passes back to the current mode's helper; the plain activity back runs only
 * in mode 0 or an unknown mode. Mode 9 opens the picker instead, and the picked photo comes back
 * as a sticker. instance points at the newest editor while it lives.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvelix.skt.core.proto.ImageSaver;
import com.calvelix.skt.core.proto.R;
import com.calvelix.skt.core.proto.SaveActivity;
import com.calvelix.skt.core.proto.SaveCallback;
import com.image.multi_image_selector.MultiImageSelector;
import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.editimage.fragment.AdjustPanel;
import com.xinlan.imageeditlibrary.editimage.fragment.CropRatioFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.EditMenuFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.FilterPanel;
import com.xinlan.imageeditlibrary.editimage.fragment.FramePanel;
import com.xinlan.imageeditlibrary.editimage.fragment.PaintFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.PatternPanel;
import com.xinlan.imageeditlibrary.editimage.fragment.StickerFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.TextInputHelper;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo editor: one picture in a frame sized by the crop ratio, with a background behind it and
 * the overlays over it, a menu bar of modes and one panel per mode. Save writes what the frame
 * shows to the output path and opens SaveActivity.
 */
public class EditImageActivity extends BaseActivity {
	/**
	 * Intent keys for the source picture's path and for the output path; save also passes the
	 * output path to SaveActivity.
	 */
	private static final String EXTRA_SOURCE = "file_path";
	private static final String EXTRA_OUTPUT = "extra_output";
	private static final int REQUEST_PHOTO = 990;

	public static EditImageActivity instance;
	public static int openStickersFlag = 0;
	/**
	 * 0 while the menu bar shows; 1 to 8 name the panels in the order of changeMode's panels
	 * array.
	 */
	public int mode = 0;
	public Bitmap originalBitmap;
	public ImageView imageView;
	public View mainToolbar;
	public View mainContainer;
	public FrameLayout imageFrame;
	/**
	 * Room for the picture in pixels, set once in onCreate and also used to size photo stickers.
	 */
	public int frameWidth;
	public int frameHeight;
	public View backgroundLayout;
	public View adjustPanel, cropPanel, filterPanel, framePanel, paintPanel, stickerPanel, textPanel, bottomPanel;
	public CustomPaintView paintView;
	public TextStickerView textStickerView;
	public StickerView stickerView;

	private String outputPath;
	private PatternPanel patternHelper;
	private CropRatioFragment cropHelper;
	private FilterPanel filterHelper;
	private AdjustPanel adjustHelper;
	private StickerFragment stickerHelper;
	private TextInputHelper textHelper;
	private FramePanel frameHelper;
	private PaintFragment paintHelper;

	/**
	 * The caller's onActivityResult receives requestCode; output must be a writable file path, or
	 * save fails.
	 */
	public static void start(Activity context, String source, String output, int requestCode) {
		Intent intent = new Intent(context, EditImageActivity.class);
		intent.putExtra(EXTRA_SOURCE, source);
		intent.putExtra(EXTRA_OUTPUT, output);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_image_edit);
		// The picture's room: a square as wide as the screen, at most 11/20 of its height, so that
		// every crop ratio fits in it.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// On a 1080 × 1920 screen, 1920 × 11 / 20 = 1056 is the smaller value, so the room is 1056
		// px square.
		frameWidth = frameHeight = Math.min(metrics.widthPixels, metrics.heightPixels * 11 / 20);
		outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
		// The room's size is passed as the target size for decoding.
		originalBitmap = BitmapUtils.decodeSampledBitmap(getIntent().getStringExtra(EXTRA_SOURCE), frameWidth, frameHeight);

		mainToolbar = findViewById(R.id.menusrcll);
		mainContainer = findViewById(R.id.main_container);
		imageFrame = (FrameLayout) findViewById(R.id.image_frame);
		backgroundLayout = findViewById(R.id.background_layout);
		imageView = (ImageView) findViewById(R.id.image_view);
		paintView = (CustomPaintView) findViewById(R.id.paint_view);
		textStickerView = (TextStickerView) findViewById(R.id.text_sticker_view);
		stickerView = (StickerView) findViewById(R.id.sticker_view);
		bottomPanel = findViewById(R.id.bottom_panel);
		cropPanel = findViewById(R.id.crop_panel);
		filterPanel = findViewById(R.id.filter_panel);
		adjustPanel = findViewById(R.id.adjust_panel);
		stickerPanel = findViewById(R.id.sticker_panel);
		textPanel = findViewById(R.id.text_input);
		framePanel = findViewById(R.id.frame_panel);
		paintPanel = findViewById(R.id.paint_panel);

		// The container and the frame both get the room's size here, before the first layout.
		mainContainer.getLayoutParams().height = frameHeight;
		imageFrame.getLayoutParams().width = frameWidth;
		imageFrame.getLayoutParams().height = frameHeight;
		imageView.setImageBitmap(originalBitmap);

		// The helpers are built after every view is found, because each takes its panel view.
		EditMenuFragment.create(mainToolbar, this);
		patternHelper = PatternPanel.create(bottomPanel, this);
		cropHelper = CropRatioFragment.create(cropPanel, this);
		filterHelper = FilterPanel.create(filterPanel, this);
		adjustHelper = AdjustPanel.create(adjustPanel, this);
		stickerHelper = StickerFragment.create(stickerPanel, this);
		textHelper = TextInputHelper.create(textPanel, this);
		frameHelper = FramePanel.create(framePanel, this);
		paintHelper = PaintFragment.create(paintPanel, this);

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Hides the menu bar and shows the mode's panel; mode 9 opens the picker for a photo over the picture. */
	public void changeMode(int mode) {
		// Mode 9 is never stored in mode and has no panel.
		if (mode == 9) {
			MultiImageSelector.create().showCamera(true).single().start(this, REQUEST_PHOTO);
			return;
		}
		// Indexed by mode, so the order must match onBackPressed's cases; slot 0 stands for the
		// menu state.
		View[] panels = { null, bottomPanel, cropPanel, filterPanel, adjustPanel, stickerPanel, textPanel, framePanel, paintPanel };
		this.mode = mode;
		mainToolbar.setVisibility(View.GONE);
		panels[mode].setVisibility(View.VISIBLE);
		if (mode == 3) {
			// Filters and paint mode need setup when their panel opens; the other panels need none
			// here.
			filterHelper.populateFilters();
		} else if (mode == 8) {
			paintHelper.enablePaintMode();
		}
	}

	/** Draws the picture's frame again. */
	public void refreshImage() {
		// Invalidating the frame redraws it and its children.
		imageFrame.invalidate();
	}

	@Override
	public void onBackPressed() {
		switch (mode) {
			case 1: patternHelper.handleBack(); break;
			case 2: cropHelper.exitCropMode(); break;
			case 3: filterHelper.reset(); break;
			case 4: adjustHelper.closeAdjustPanel(); break;
			case 5: stickerHelper.exitStickers(); break;
			case 6: textHelper.showMainToolbar(); break;
			case 7: frameHelper.reset(); break;
			case 8: paintHelper.exitPaintMode(); break;
			default: super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			// The picker ran in single mode, so the list holds one path.
			ArrayList<String> paths = data.getStringArrayListExtra("select_result");
			// Decoded with half the room as its target size, then added to stickerView.
			stickerView.addBitmap(BitmapUtils.decodeSampledBitmap(paths.get(0), frameWidth / 2, frameHeight / 2));
		}
	}

	/** Writes what the picture's frame shows (background, picture, frame and overlays) as JPEG, then shows it. */
	private void save() {
		// Saves at quality 95; saveViewToFile runs on this thread and calls back before it
		// returns.
		ImageSaver.saveViewToFile(imageFrame, new File(outputPath), 95, new SaveCallback() {
			@Override
			public void onSaveSuccess() {
				Intent intent = new Intent(EditImageActivity.this, SaveActivity.class);
				intent.putExtra(EXTRA_OUTPUT, outputPath);
				startActivity(intent);
			}

			@Override
			public void onSaveFailed() {
				Toast.makeText(EditImageActivity.this, R.string.prompt_save_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer editor may already have replaced instance before this one is destroyed, and it
		// must not be cleared then.
		if (instance == this) {
			instance = null;
		}
	}
}
