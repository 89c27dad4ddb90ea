/*
 * saveBitmap does its write on the calling thread, then posts the result to the main thread.
 */
package com.image.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.calvelix.skt.core.proto.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap as JPEG, has the media scanner add it, and reports on the main thread.
 */
public class BitmapSaver {
	public static void saveBitmap(Context context, Bitmap bitmap, File file, int quality, final SaveCallback callback) {
		boolean saved;
		try {
			FileOutputStream out = new FileOutputStream(file);
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			saved = false;
		}
		if (saved) {
			// Only a successful write goes to the media scanner, which makes the file visible to
			// gallery apps.
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
		}
		final boolean ok = saved;
		// The post happens even when already on the main thread, so the callback always runs after
		// saveBitmap has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSaveSuccess();
				} else {
					callback.onSaveFailed();
				}
			}
		});
	}
}
