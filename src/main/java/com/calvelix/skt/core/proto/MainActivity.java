/*
 * Home screen that sends each of four menu buttons into an image picker with its own selection
 * count and request code, then in onActivityResult passes the picked paths to the matching
 * follow-up activity. It also builds a settings button in code, runs a repeating flip animation on
 * a gift icon that opens the store, and finishes only on two Back presses within two seconds.
 * adCallback handles ad messages by filling or clearing adContainer and toggling adLoading. The
 * static instance, resumeGuard and adsEnabled are shared with other activities, and
 * PostersActivity starts the picker through instance so that its result arrives here.
 */
package com.calvelix.skt.core.proto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.image.pipcustom.libs.SelectedImageActivity;
import com.image.puzzle.PuzzleActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	/**
	 * Set in onCreate and cleared in onDestroy; used as the context for picker launches, toasts
	 * and ad layouts, and by the finish paths.
	 */
	public static MainActivity instance;
	/**
	 * True means the next onResume opens a 10-second window: it sets the flag false and posts a
	 * reset. While the flag is false, onPause leaves adVisible alone and onResume skips its reset.
	 */
	public static boolean resumeGuard = true;
	/**
	 * PostersActivity sets this false before it launches the picker; enableAds sets it true again
	 * after a picker result is handled.
	 */
	public static boolean adsEnabled = true;
	private Button layoutButton;
	private Button splicingButton;
	private Button editButton;
	private Button puzzleButton;
	public RelativeLayout adContainer = null;
	public RelativeLayout adIconContainer = null;
	/**
	 * Set true by a guarded onResume and cleared by onPause only once the guard has reset.
	 */
	public boolean adVisible = false;
	private ImageView giftView = null;
	/**
	 * Opens the named asset and returns null after printing the stack trace on any failure, such
	 * as a missing file.
	 */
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
	 * layoutKind picks the layout. 2 adds the AdView itself. 1 and 3 add an empty full-size
	 * RelativeLayout and do not attach adObj. Every branch makes the container visible.
	 */
	private void addAdView(int layoutKind, Object adObj) {
		if(layoutKind == 1) {
			// A wrong object type throws ClassCastException here, which adCallback's catch logs.
			com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) adObj;
			this.adContainer.setVisibility(View.VISIBLE);
			// Uses the static instance as the context, so this only works while the activity is
			// alive.
			RelativeLayout adLayout = new RelativeLayout(MainActivity.this.instance);
			adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.adContainer.addView(adLayout);
		} else if(layoutKind == 2) {
			this.adContainer.setVisibility(View.VISIBLE);
			AdView ad = (AdView) adObj;
			this.adContainer.addView(ad);
		} else if(layoutKind == 3) {
			this.adContainer.setVisibility(View.VISIBLE);
			RelativeLayout adLayout = new RelativeLayout(MainActivity.this.instance);
			adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.adContainer.addView(adLayout);
		}
	}
	private Handler.Callback adCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// what -1 and 0 mark a load in progress. 1 rebuilds the container, with arg1 as
				// the kind, arg2 as the placement and obj as the ad object. 2 and 3 clear the
				// loading flag. Any other value is ignored.
				switch(msg.what) {
					case -1:
					case 0: {
						if(!MainActivity.this.adLoading) {
							MainActivity.this.adLoading = true;
						}
						break;
					}
					case 1: {
						// Clearing first keeps at most one layout in the container; a kind
						// matching no branch, such as 4, leaves it empty and invisible.
						MainActivity.this.clearAdContainer();

						int adKind = msg.arg1;
						int toplaceId = msg.arg2;

						// This test must come before the adKind == 2 branch: placement 1 with kind 2
						// or 3 takes the empty-layout path instead.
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
						MainActivity.this.resetAdLoading();
						break;
					case 3:
						MainActivity.this.resetAdLoading();
						break;
					default: {
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};
	/**
	 * Time in ms of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPress = 0;

	private boolean adLoading = false;

	private void resetAdLoading() {
		adLoading = false;
	}

	/**
	 * what == 1 finishes the current instance through the static field; other values do nothing.
	 */
	private Callback finishCallback = new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					if (MainActivity.instance != null) {
						MainActivity.instance.finish();
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	/**
	 * INVISIBLE keeps the container's space in the layout; an exception, such as a null container
	 * before initViews, is swallowed.
	 */
	private void clearAdContainer() {
		try {
			adContainer.removeAllViews();
			adContainer.setVisibility(View.INVISIBLE);
		} catch (Throwable e) {}
	}
	/**
	 * For each signing certificate, logs the Base64 form of its SHA digest at error level, then
	 * logs all certificates' char strings concatenated at debug level. A missing package or digest
	 * algorithm is silently ignored.
	 */
	private void printKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.e("KeyHash:", "KeyHash:" + hash);
				Log.e("FaceBook HashKey:", hash + "");
			}
			StringBuilder builder = new StringBuilder();
			for (Signature sig : info.signatures) {
				builder.append(sig.toCharsString());
			}
			Log.d("Sign", "Sign: " + builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}


	/**
	 * Starts the return flip as soon as the first flip ends, but only while the view is visible
	 * and still holds the animation that ended; after stopPulse clears the view's animation, that
	 * check fails and the loop stops.
	 */
	final class PulseListener implements AnimationListener {//动画监听器

		View target;
		Animation nextAnimation;

		PulseListener(View v, Animation anim) {
			this.target = v;
			this.nextAnimation = anim;
		}


		public final void onAnimationEnd(Animation animation) {
			if (target.getVisibility() == View.VISIBLE && target.getAnimation() == animation) {
				nextAnimation.reset();
				target.startAnimation(this.nextAnimation);
			}
		}

		public final void onAnimationRepeat(Animation animation) {

		}

		public final void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * Same chaining, but with a 1000 ms start offset, so a cycle runs 1 s flip, 1 s flip back, 1 s
	 * pause. The offset stays set, so every later cycle has the pause too.
	 */
	final class DelayedPulseListener implements AnimationListener {//动画监听器

		View target;
		Animation nextAnimation;

		DelayedPulseListener(View v, Animation anim) {
			this.target = v;
			this.nextAnimation = anim;
		}


		public final void onAnimationEnd(Animation animation) {
			if (target.getVisibility() == View.VISIBLE && target.getAnimation() == animation) {
				nextAnimation.reset();
				nextAnimation.setStartOffset(1000);
				target.startAnimation(this.nextAnimation);
			}
		}

		public final void onAnimationRepeat(Animation animation) {

		}

		public final void onAnimationStart(Animation animation) {

		}
	}
	/**
	 * For example, a press at t=0 shows the toast and stamps the time, and a press at 1500 ms
	 * finishes. A press at 2500 ms would show the toast again and restamp.
	 */
	private void handleBackPress() {
		try {
			if(System.currentTimeMillis() - lastBackPress > 2000) {
				lastBackPress = System.currentTimeMillis();
				this.showToast(this.getString(R.string.clickbacktxt));
			} else {
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
			}
		} catch (Throwable e) {}
	}

	/**
	 * Each menu button gets its own MenuClickListener, which dispatches on the view id. The ad
	 * container stays hidden until an ad message arrives.
	 */
	private void initViews() {
		layoutButton = (Button) findViewById(R.id.layout);
		splicingButton = (Button) findViewById(R.id.splicing);
		editButton = (Button) findViewById(R.id.edit);
		puzzleButton = (Button) findViewById(R.id.puzzle);
		layoutButton.setOnClickListener(new MenuClickListener());
		splicingButton.setOnClickListener(new MenuClickListener());
		editButton.setOnClickListener(new MenuClickListener());
		puzzleButton.setOnClickListener(new MenuClickListener());
		adContainer = (RelativeLayout) this.findViewById(R.id.adMainView);
		adContainer.setVisibility(View.INVISIBLE);
		adIconContainer = (RelativeLayout) this.findViewById(R.id.adIconMainView);
		final RelativeLayout topLayout = (RelativeLayout) this.findViewById(R.id.this_bg);
		ImageView giftv = (ImageView)this.findViewById(R.id.this_gift);
		giftv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting to the main looper defers the start until the current click dispatch has
				// finished.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent it = new Intent(MainActivity.this, StoreActivity.class);
						// Passes top = 1 to StoreActivity.
						it.putExtra("top", 1);
						MainActivity.this.startActivity(it);
					}
				});
			}
		});
		giftView = giftv;
		ImageView settingsButton = new ImageView(this);
		// The sizes come from DensityUtils.toPixels, which onCreate configures before initViews.
		settingsButton.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.toPixels(72), DensityUtils.toPixels(72)));
		settingsButton.setImageDrawable(loadDrawable(MainActivity.this, "mainsetbtn.png"));
		settingsButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		settingsButton.setX(DensityUtils.toPixels(980));
		settingsButton.setY(DensityUtils.toPixels(30));
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.startActivity(new Intent(MainActivity.this, SysSetActivity.class));
					}
				});
			}
		});

		topLayout.addView(settingsButton);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setContentView and initViews, which both rely on instance being set.
		instance = MainActivity.this;
		setContentView(R.layout.activity_my);
		try {
			// Runs before initViews, which sizes views with it. A scaled density of 3.5 gives a
			// factor of 1.
			DensityUtils.scaleFactor = getResources().getDisplayMetrics().scaledDensity / 3.5f;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		initViews();

		// Runs once per creation and only writes to the log.
		printKeyHash();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Returns true for every key, so the default Back handling never runs; Back only acts through
	 * the double-press check.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Within 10 s of a guarded resume, pausing keeps adVisible true. The pulse is stopped
			// on every pause.
			if(resumeGuard) {
				adVisible = false;
			}
			stopPulse(giftView);
		} catch (Throwable e) {}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// For example, a resume at t=0 sets adVisible and resets adLoading, a resume at 3 s skips
		// both, and after 10 s the posted runnable re-arms the guard. The handler is not cleared
		// on destroy, so the reset still runs.
		if(MainActivity.resumeGuard) {
			MainActivity.resumeGuard = false;
			new Handler().postDelayed(new Runnable() {

				public void run() {
					try {
						MainActivity.resumeGuard = true;
					} catch (Throwable e) {}
				}
			}, 10000);
			MainActivity.this.adVisible = true;
			resetAdLoading();
		}
		try {
			// Builds fresh animations on every resume, after onPause cleared the old ones.
			startPulse(giftView);
		} catch (Throwable e) {}
	}
	private void enableAds() {
		try {
			if(!adsEnabled) {
				adsEnabled = true;
			}
		} catch (Throwable e) {}
	}

	private class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Request codes tie each button to a branch in onActivityResult: 474 picks 2 to 9
			// images, 258 picks 1 to 5, and 987 and 358 pick a single image. Picks start on the
			// static instance, so the result comes back to the live activity.
			switch (v.getId()) {
				case R.id.layout:
					com.image.multi_image_selector.MultiImageSelector.create()
							.showCamera(true).multi()
							.fewest(2)
							.most(9)
							.start(MainActivity.instance, 474);
					break;
				case R.id.splicing:
					com.image.multi_image_selector.MultiImageSelector.create()
							.showCamera(true)
							.multi()
							.fewest(1)
							.most(5)
							.start(MainActivity.instance, 258);
					break;
				case R.id.edit:
					// Resets EditImageActivity's static flag to 0 before the edit flow.
					EditImageActivity.openStickersFlag = 0;
					com.image.multi_image_selector.MultiImageSelector.create()
							.showCamera(true)
							.single()
							.start(MainActivity.instance, 987);

					break;
				case R.id.puzzle:
					com.image.multi_image_selector.MultiImageSelector.create()
							.showCamera(true)
							.single()
							.start(MainActivity.instance, 358);

					break;
			}
		}
	}

	public void startPulse(View view) {
		if (view != null) {
			// Scaling x from 1 to -1 about the centre while y stays 1 mirrors the icon over 1 s.
			// fillAfter holds the mirrored state until the return flip starts.
			Animation zoomIn = new ScaleAnimation(1.0F, -1F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			zoomIn.setDuration(1000L);// 缩放的时间
			zoomIn.setFillAfter(true);
			Animation zoomOut = new ScaleAnimation(-1F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			zoomOut.setDuration(1000L);
			zoomOut.setFillAfter(true);
			// Each listener starts the other animation, which makes the loop endless until
			// stopPulse.
			zoomIn.setAnimationListener(new PulseListener(view, zoomOut));
			zoomOut.setAnimationListener(new DelayedPulseListener(view, zoomIn));
			view.startAnimation(zoomIn);
		}
	}

	public void showToast(String msg) {
		// Uses the static instance as the context, so it needs a live activity.
		Toast.makeText(MainActivity.instance, msg, Toast.LENGTH_SHORT).show();
	}

	public void stopPulse(View view) {
		if (null != view) {
			view.clearAnimation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Every branch requires RESULT_OK. Any exception, including a null data intent, is
			// logged by the catch.
			if (requestCode == 474 && resultCode == RESULT_OK) {
				// The picked paths and their count go to ProcessActivity as paths and piece_size.
				List<String> paths = data.getStringArrayListExtra("select_result");
				Intent intent = new Intent(MainActivity.this, ProcessActivity.class);
				intent.putExtra("paths", (ArrayList<String>) paths);
				intent.putExtra("piece_size", paths.size());
				MainActivity.this.startActivity(intent);
				enableAds();
			}
			if (requestCode == 987 && resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				// The first picked path is the source, and a new file from ImageSaver is the
				// output path for the editor.
				File save = ImageSaver.createOutputFile();
				EditImageActivity.start(this, paths.get(0), save.getAbsolutePath(), 9);
				enableAds();

			}
			if (requestCode == 258 && resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				// Defaults to 1 when the picker sets no number.
				int number = data.getIntExtra("number", 1);
				Intent intent = new Intent(MainActivity.this, PuzzleActivity.class);
				intent.putExtra("paths", (ArrayList<String>) paths);
				intent.putExtra("number", number);
				MainActivity.this.startActivity(intent);
				enableAds();
			}
			if (requestCode == 358 && resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				File source = new File(paths.get(0));
				File cropOutput = ImageSaver.createOutputFile();
				// This branch does not call enableAds. It hands off to UCrop with the source's
				// aspect ratio, and the crop result returns with UCrop.REQUEST_CROP and is handled
				// below.
				com.yalantis.ucrop.UCrop.of(Uri.fromFile(source), Uri.fromFile(cropOutput)).useSourceImageAspectRatio().start(this);
			}
			if (resultCode == RESULT_OK && requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
				final Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(data);
				Intent intent = new Intent(MainActivity.this, SelectedImageActivity.class);
				// Only the path of the cropped file is forwarded, under file_path.
				intent.putExtra("file_path", resultUri.getPath());
				MainActivity.this.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
