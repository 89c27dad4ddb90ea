package com.image.multi_image_selector;

import android.app.Activity;

public class MultiImageSelector {
	public static MultiImageSelector create() {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		return this;
	}

	public MultiImageSelector single() {
		return this;
	}

	public MultiImageSelector multi() {
		return this;
	}

	public MultiImageSelector a(int most) {
		return this;
	}

	public MultiImageSelector b(int fewest) {
		return this;
	}

	public void start(Activity activity, int requestCode) {
	}
}
