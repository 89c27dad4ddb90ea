/*
 * The create methods only pick a file path and make its folder. saveViewToFile then renders a view
 * into a bitmap and writes it to such a file. It calls one SaveCallback method on the caller's
 * thread before it returns.
 */
package com.calvelix.skt.core.proto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where pictures are saved, and saving what a view shows.
 */
public class ImageSaver {

	/** A new image file named by the time, in the public Pictures folder. */
	public static File createOutputFile() {
		return newFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
	}

	/** A new image file named by the time, in the given subfolder of the public Pictures folder. */
	public static File createOutputFile(Context context, String folder) {
		return newFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder));
	}

	/** A new image file in the app's own pictures folder, its name starting with prefix. */
	public static File createImageFile(Context context, String prefix) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}

	private static File newFile(File dir) {
		// Makes the folder and its parents when they are missing; the file itself does not exist
		// until something writes to it.
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/** Draws the view into a bitmap and writes it as JPEG at the given quality. */
	public static void saveViewToFile(View view, File file, int quality, SaveCallback callback) {
		// The view must already be laid out with a nonzero size, which createBitmap needs; the
		// bitmap matches the view's current pixel size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(file);
			// quality runs from 0 to 100; any exception while opening or writing calls
			// onSaveFailed and skips onSaveSuccess.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			callback.onSaveFailed();
			return;
		}
		callback.onSaveSuccess();
	}
}
