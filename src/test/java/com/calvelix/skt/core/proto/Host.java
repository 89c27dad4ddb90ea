package com.calvelix.skt.core.proto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, which Robolectric does not do: a signing certificate for the installed package,
 * opening the activity that the app started, handing a result back, and screenshots.
 */
public final class Host {
	/** The intent that the last {@link #open} built its activity from. */
	public static Intent lastIntent;

	public static void sign() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
		info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
		shadowOf(pm).installPackage(info);
	}

	/** Builds the activity that {@code from} started last, which must be of the given type. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		lastIntent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), lastIntent.getComponent().getClassName());
		return Robolectric.buildActivity(type, lastIntent).setup().get();
	}

	/** Hands the finished child's result to {@code from}, which started it for a result. */
	public static void answer(Activity from, Activity child) {
		shadowOf(from).receiveResult(lastIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A picture file on the device's external storage, in one solid colour. */
	public static File picture(String folder, String name, int width, int height, int color) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Writes what the activity shows as target/screens/NAME.png. */
	public static File snap(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
