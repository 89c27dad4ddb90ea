package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

public class EditImageActivity extends BaseActivity {
	public static EditImageActivity instance;
	public static int openStickersFlag = 0;
	public int mode = 0;
	public Bitmap originalBitmap;
	public ImageView imageView;
	public View mainToolbar;
	public View mainContainer;
	public FrameLayout imageFrame;
	public int frameWidth;
	public int frameHeight;
	public View backgroundLayout;
	public View adjustPanel, cropPanel, filterPanel, framePanel, paintPanel, stickerPanel, textPanel, bottomPanel;
	public CustomPaintView paintView;
	public TextStickerView textStickerView;
	public StickerView stickerView;

	public static void start(Activity context, String source, String output, int requestCode) {
	}

	public void changeMode(int mode) {
	}

	public void refreshImage() {
	}
}
