/*
 * Wires the editor's main toolbar. Each tool button and the background view go through one
 * onClick, which maps the pressed view to a fixed mode number passed to the activity's changeMode.
 * initViews must run after activity is set, as create does. It also schedules a short scroll
 * animation of the menu strip. When the activity's static openStickersFlag is nonzero, it also
 * schedules a delayed simulated press of the sticker button.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

public class EditMenuFragment implements android.view.View.OnClickListener {
	private View rootView;
	public static final String TAG = "com.xinlan.imageeditlibrary.editimage.fragment.EditMenuFragment";

	private View btn_crop;
	private View btn_fliter;
	private View btn_adjust;
	private View btn_stickers;
	private View btn_text;
	private View btn_frame;
	private View btn_paint;
	private View btn_photo;

	public ImageView kuangView;
	public HorizontalScrollView menuScroll;
	private View kuangBgView;
	public EditImageActivity activity = null;

	/**
	 * Each open method forwards a fixed number that only changeMode interprets, so these values
	 * must stay in step with it.
	 */
	private void openStickers() {
		activity.changeMode(5);
	}

	private void openFilter() {
		activity.changeMode(3);
	}

	private void openAdjust() {
		activity.changeMode(4);
	}

	private void openCrop() {
		activity.changeMode(2);
	}

	private void openText() {
		activity.changeMode(6);
	}

	private void openPaint() {
		activity.changeMode(8);
	}

	private void openFrame() {
		activity.changeMode(7);
	}

	private void openPhoto() {
		activity.changeMode(9);
	}

	private void openBackground(){
		activity.changeMode(1);
	}

	public static EditMenuFragment create(View view, EditImageActivity activity) {
		EditMenuFragment f = new EditMenuFragment();
		f.activity = activity;
		f.initViews(view);
		return f;
	}

	public void initViews(View view) {
		this.rootView = view;
		menuScroll = (HorizontalScrollView) this.rootView
				.findViewById(R.id.menusrcll);
		kuangView = (ImageView) this.rootView.findViewById(R.id.btn_kuang);
		kuangBgView=this.rootView.findViewById(R.id.btn_kuangbg);
		btn_crop = rootView.findViewById(R.id.btn_crop);
		btn_fliter = rootView.findViewById(R.id.btn_fliter);
		btn_adjust = rootView.findViewById(R.id.btn_adjust);
		btn_stickers = rootView.findViewById(R.id.btn_stickers);
		btn_text = rootView.findViewById(R.id.btn_text);
		btn_frame = rootView.findViewById(R.id.btn_frame);
		btn_paint = rootView.findViewById(R.id.btn_paint);
		btn_photo = rootView.findViewById(R.id.btn_photo);

		// 滚回去
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// After 100 ms the strip scrolls right to x=500. Then 300 ms later a negative-velocity
		// fling sends it back toward the start. Any Throwable is swallowed, so a failure here only
		// skips the animation.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					menuScroll.smoothScrollTo(500, 0);
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								menuScroll.fling(-2000);
							} catch (Throwable e) {

							}
						}
					}, 300);
				} catch (Throwable e) {

				}
			}
		}, 100);
		// Listeners are set after all lookups; an id absent from the layout leaves its field null
		// and the call throws here.
		kuangBgView.setOnClickListener(this);
		btn_crop.setOnClickListener(this);
		btn_fliter.setOnClickListener(this);
		btn_adjust.setOnClickListener(this);
		btn_stickers.setOnClickListener(this);
		btn_text.setOnClickListener(this);
		btn_frame.setOnClickListener(this);
		btn_paint.setOnClickListener(this);
		btn_photo.setOnClickListener(this);

		//直接打开贴纸
		if(EditImageActivity.openStickersFlag!=0){
			Handler stickerHandler = new Handler(Looper.getMainLooper());
			stickerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						onClick(btn_stickers);
					} catch (Throwable e) {

					}
				}
			}, 100);
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference identity; a view not named in this chain is ignored.
		if (v == btn_stickers) {
			openStickers();
		} else if (v == btn_fliter) {
			openFilter();
		} else if (v == btn_adjust) {
			openAdjust();
		} else if (v == btn_crop) {
			openCrop();
		} else if (v == btn_text) {
			openText();
		} else if (v == btn_paint) {
			openPaint();
		} else if (v == btn_frame) {
			openFrame();
		} else if (v == btn_photo) {
			openPhoto();
		}else if(v==kuangBgView){
			openBackground();
		}
	}

}
