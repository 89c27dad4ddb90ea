/*
 * Each setter stores one option and returns the builder, so calls can be chained. start copies all
 * four options into the intent under MultiImageSelectorActivity's keys. The caller gets the result
 * in its onActivityResult under requestCode.
 */
package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/** Opens the picker screen for a result: the picked paths come back as the "select_result" extra. */
public class MultiImageSelector {
	private boolean showCamera;
	/**
	 * False unless multi() is called, so single mode is the default.
	 */
	private boolean multi;
	/**
	 * These defaults match the ones the activity uses when an extra is absent: at most 9 and at
	 * least 1.
	 */
	private int most = 9;
	private int fewest = 1;

	public static MultiImageSelector create() {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		showCamera = show;
		return this;
	}

	public MultiImageSelector single() {
		multi = false;
		return this;
	}

	public MultiImageSelector multi() {
		multi = true;
		return this;
	}

	/** The most pictures that can be picked. */
	public MultiImageSelector most(int most) {
		this.most = most;
		return this;
	}

	/** The fewest pictures that must be picked. */
	public MultiImageSelector fewest(int fewest) {
		this.fewest = fewest;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, multi);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_MOST, most);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_FEWEST, fewest);
		activity.startActivityForResult(intent, requestCode);
	}
}
