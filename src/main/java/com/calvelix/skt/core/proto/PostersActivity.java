/*
 * Shows one poster picked by the ind extra, plus a button that clears MainActivity.adsEnabled and
 * opens the picker (1 to 5 images, code 258) on MainActivity's instance, so that MainActivity
 * handles the result. The button then finishes StoreActivity if it can and closes this screen. Ad
 * handling follows the same message codes as MainActivity's: adCallback rebuilds adContainer by
 * kind and placement, and adLoading is set on codes -1 and 0 and cleared on 2, 3 and every resume.
 * Any options item returns RESULT_CANCELED and finishes. The static instance is set in onCreate
 * and cleared in onDestroy.
 */
package com.calvelix.skt.core.proto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;

public class PostersActivity extends AppCompatActivity {
	/**
	 * Ends onCreate pointing at posteradMainView, which is hidden, and the ad methods work on that
	 * view.
	 */
	public RelativeLayout adContainer = null;
	/**
	 * True only between onResume and onPause.
	 */
	public boolean resumed = false;
	private Button postersButton = null;
	private ImageView backButton;
	public static PostersActivity instance;
	public static Drawable loadDrawable(Context context, String filename) {
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			Drawable drawable = Drawable.createFromStream(is, null);
			is.close();
			return drawable;
		} catch (Throwable e) {
			if(e != null) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Kind 1 adds a tinted layout 220 units tall, kind 2 wraps the AdView in a tinted layout, and
	 * kind 3 adds an empty wrap-content layout; every branch shows the container.
	 */
	private void addAdView(int layoutKind, Object adObj) {
		if(layoutKind == 1) {
			com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) adObj;
			this.adContainer.setVisibility(View.VISIBLE);
			RelativeLayout adLayout = new RelativeLayout(PostersActivity.instance);
			adLayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
			// The height is scaled by DensityUtils.toPixels, which MainActivity.onCreate
			// configures.
			adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.toPixels(220)));

			this.adContainer.addView(adLayout);
		} else if(layoutKind == 2) {
			this.adContainer.setVisibility(View.VISIBLE);
			RelativeLayout adLayout = new RelativeLayout(PostersActivity.instance);
			adLayout.setBackgroundColor(Color.parseColor("#e3e8f6"));
			adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			AdView ad = (AdView) adObj;

			// The AdView sits inside the tinted wrapper rather than directly in the container.
			adLayout.addView(ad);

			this.adContainer.addView(adLayout);
		} else if(layoutKind == 3) {
			this.adContainer.setVisibility(View.VISIBLE);
			RelativeLayout adLayout = new RelativeLayout(PostersActivity.instance);
			adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			this.adContainer.addView(adLayout);
		}
	}
	private Handler.Callback adCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// Same codes as MainActivity: -1 and 0 mark a load, 1 rebuilds the container, 2
				// and 3 clear the flag.
				switch(msg.what) {
					case -1:
					case 0: {
						if(!PostersActivity.this.adLoading) {
							PostersActivity.this.adLoading = true;
						}
						break;
					}
					case 1: {
						PostersActivity.this.clearAdContainer();

						int adKind = msg.arg1;
						int toplaceId = msg.arg2;

						// Placement 1 with kind 2 or 3 must be checked first, so it gets the empty
						// layout.
						if ((adKind == 3 || adKind == 2) && toplaceId == 1) {
							addAdView(3, msg.obj);
						} else if (adKind == 1) {
							addAdView(1, msg.obj);
						} else if (adKind == 2) {
							addAdView(2, msg.obj);
						}

						break;
					}
					case 2:
						PostersActivity.this.resetAdLoading();
						break;
					case 3:
						PostersActivity.this.resetAdLoading();
						break;
					default: {
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	private boolean adLoading = false;

	private void resetAdLoading() {
		adLoading = false;
	}

	private void clearAdContainer() {
		try {
			adContainer.removeAllViews();
			// GONE, unlike MainActivity's INVISIBLE, removes the container's space from the
			// layout.
			adContainer.setVisibility(View.GONE);
		} catch (Throwable e) {}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so addAdView's static context is ready early.
		this.instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posters);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PostersActivity.this.onBackPressed();
			}
		});
		// A failure anywhere in this block skips the rest of it, but the container lookup after
		// the catch still runs.
		try {
			adContainer = (RelativeLayout)findViewById(R.id.adMainViewrt);
			postersButton = (Button)findViewById(R.id.postersbtn);
			postersButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// MainActivity's enableAds sets this back to true once it handles the 258
					// result.
					MainActivity.adsEnabled = false;
					com.image.multi_image_selector.MultiImageSelector.create()
							.showCamera(true)
							.multi()
							.fewest(1)
							.most(5)
							.start(MainActivity.instance, 258);
					try {
						// Any exception here, such as a null StoreActivity.instance, is ignored,
						// so this screen still finishes.
						StoreActivity.instance.finish();
					} catch (Throwable e) {}
					PostersActivity.this.finish();

				}
			});
			// A missing ind means 1, which loads h11.png. Values 1 to 16 each name one asset, for
			// example 5 gives h21.png. loadDrawable can return null, which leaves the view with no
			// background.
			int ind = getIntent().getIntExtra("ind", 1);
			ImageView posterview = (ImageView)findViewById(R.id.postersimg);
			// an unknown index leaves the poster image without a background
			setPoster: {
				Drawable bg;
				if(ind == 1) {
					bg = loadDrawable(PostersActivity.this, "h11.png");
				} else if(ind == 2) {
					bg = loadDrawable(PostersActivity.this, "h12.png");
				}else if(ind == 3) {
					bg = loadDrawable(PostersActivity.this, "h13.png");
				}else if(ind == 4) {
					bg = loadDrawable(PostersActivity.this, "h14.png");
				}else if(ind == 5) {
					bg = loadDrawable(PostersActivity.this, "h21.png");
				}else if(ind == 6) {
					bg = loadDrawable(PostersActivity.this, "h22.png");
				}else if(ind == 7) {
					bg = loadDrawable(PostersActivity.this, "h23.png");
				}else if(ind == 8) {
					bg = loadDrawable(PostersActivity.this, "h24.png");
				}else if(ind == 9) {
					bg = loadDrawable(PostersActivity.this, "h31.png");
				}else if(ind == 10) {
					bg = loadDrawable(PostersActivity.this, "h32.png");
				}else if(ind == 11) {
					bg = loadDrawable(PostersActivity.this, "h33.png");
				}else if(ind == 12) {
					bg = loadDrawable(PostersActivity.this, "h41.png");
				}else if(ind == 13) {
					bg = loadDrawable(PostersActivity.this, "h42.png");
				}else if(ind == 14) {
					bg = loadDrawable(PostersActivity.this, "h43.png");
				}else if(ind == 15) {
					bg = loadDrawable(PostersActivity.this, "h51.png");
				}else if(ind == 16) {
					bg = loadDrawable(PostersActivity.this, "h52.png");
				} else {
					break setPoster;
				}
				posterview.setBackground(bg);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This runs after the try even if it failed, and replaces the adMainViewrt lookup, so the
		// ad methods always use this hidden container.
		this.adContainer = (RelativeLayout) this.findViewById(R.id.posteradMainView);
		this.adContainer.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.instance = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, the toolbar's home item included, cancels and closes.
		PostersActivity.this.setResult(Activity.RESULT_CANCELED);
		PostersActivity.this.finish();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PostersActivity.this.resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PostersActivity.this.resumed = true;
		// Clears adLoading on every resume, with no 10-second guard as in MainActivity.
		resetAdLoading();
	}
}
