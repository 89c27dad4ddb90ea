/*
 * Shows a splash screen whose progress bar fills while the activity is visible, then about five
 * seconds after creation opens MainActivity and finishes itself. onCreate first checks whether the
 * activity was brought to the front or is not the task root, and in either case goes straight to
 * MainActivity without showing the layout. Otherwise it inflates the layout and posts the delayed
 * switch on a Handler that onDestroy clears. onResume starts a 50 ms Timer that advances the bar,
 * and onPause cancels it, so the bar only moves while the screen is shown.
 */
package com.calvelix.skt.core.proto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoadActivity extends AppCompatActivity {
    /**
     * Static handle set in onCreate and cleared in onDestroy; the delayed runnable finishes the
     * activity through it.
     */
    public static LoadActivity instance;
	private TimerTask progressTask;
	private Timer timer;
	/**
	 * Kept in 0..100 and reset to 0 on each onCreate; 100 steps of 50 ms take 5000 ms, the same as
	 * the switch delay.
	 */
	int progress = 0;
	ProgressBar progressBar = null;
	private long startTime = 0;
	private final Handler handler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = 0;
        this.instance = this;
		// Called before the redirect checks below, so it runs even when the splash is skipped.
		StirckerShopUtil.getInstance().a(getApplicationContext());
		try {
			// Both early exits return before setContentView and before the delayed post, so no
			// layout, timer or pending switch is left behind when the splash is skipped.
			if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
				Intent mainIntent = new Intent(LoadActivity.this, MainActivity.class);
				startActivity(mainIntent);
				LoadActivity.this.finish();
				return;
			}
			if(!isTaskRoot()) {
				Intent mainIntent = new Intent(LoadActivity.this, MainActivity.class);
				startActivity(mainIntent);
				LoadActivity.this.finish();
				return;
			}
		} catch (Throwable e) {}
		try {
			setContentView(R.layout.activity_lanch);
		}catch (Throwable e) {
			e.printStackTrace();
		}

		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setProgress(progress);
		//loading, 5 seconds
		handler.postDelayed(new Runnable() {

			public void run() {
				//close this loading page
				try {
					// Runs 5000 ms after onCreate, unless onDestroy has removed it first, so only the
					// current instance opens MainActivity and finishes.
					Intent mainIntent = new Intent(LoadActivity.this, MainActivity.class);
					LoadActivity.this.startActivity(mainIntent);
					LoadActivity.this.instance.finish();
				} catch (Throwable e) {}
			}
		}, 5000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		LoadActivity.this.instance = null;
	}
	
	/**
	 * Consumes every key, Back included, so the splash cannot be dismissed early.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			stopProgress();
		} catch (Throwable e) {}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			startProgress();
		} catch (Throwable e) {}
	}





	/**
	 * The double null check stops repeated onResume calls from starting a second timer. The task
	 * runs on the Timer's own thread, first after 50 ms and then every 50 ms, and clamps at 100;
	 * for example, 2 s on screen gives 40.
	 */
	public void startProgress() {
		try {
			if (timer == null && progressTask == null) {
				timer = new Timer();
				progressTask = new TimerTask() {
					public void run() {
						progress++;
						if (progress >= 100) {
							progress = 100;
						}
						progressBar.setProgress(progress);
					}
				};
				timer.schedule(progressTask, 50, 50);
			}
		} catch(Throwable e) {
		}
	}

	/**
	 * Nulling both lets the next startProgress build fresh objects, because a cancelled Timer
	 * cannot schedule again; if nothing is running, the null dereference is swallowed.
	 */
	public void stopProgress() {
		try {
			timer.cancel();
			progressTask.cancel();
			timer = null;
			progressTask = null;
		} catch(Throwable e) {
		}
	}

}
