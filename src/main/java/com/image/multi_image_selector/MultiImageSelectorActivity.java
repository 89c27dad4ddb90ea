/*
 * onCreate reads the four options, scans both folder trees into images, sorts them and shows the
 * grid. Every picture tap goes to pick. In single mode pick finishes at once; in multi mode it
 * toggles the path in picked and redraws the grid so the marks follow. The camera tile is a grid
 * position, not an entry in images, so positions shift by one when it shows. A camera photo goes
 * to the front of images and then through pick like a tap.
 */
package com.image.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvelix.skt.core.proto.ImageSaver;
import com.calvelix.skt.core.proto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The picker screen: a grid of the pictures under the public DCIM and Pictures folders, newest
 * first, after a camera tile when asked. Single mode returns the tapped picture; multi mode marks
 * pictures and returns them, in the order marked, from the done button.
 */
public class MultiImageSelectorActivity extends Activity {
	static final String EXTRA_SHOW_CAMERA = "show_camera";
	static final String EXTRA_MULTI = "multi";
	static final String EXTRA_MOST = "most";
	static final String EXTRA_FEWEST = "fewest";
	private static final int REQUEST_CAMERA = 100;

	private boolean showCamera;
	private boolean multi;
	private int most;
	private int fewest;
	/**
	 * Image files only; the camera tile is never stored here.
	 */
	private final List<File> images = new ArrayList<>();
	/**
	 * Absolute paths in the order marked, which is also the order returned.
	 */
	private final ArrayList<String> picked = new ArrayList<>();
	/**
	 * Remembered from openCamera until onActivityResult, which reads this field rather than the
	 * result intent.
	 */
	private File cameraFile;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_selector);
		Intent intent = getIntent();
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
		multi = intent.getBooleanExtra(EXTRA_MULTI, false);
		most = intent.getIntExtra(EXTRA_MOST, 9);
		fewest = intent.getIntExtra(EXTRA_FEWEST, 1);

		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		// Sorts newest first by modification time; Collections.sort is stable, so files with equal
		// times keep scan order, DCIM before Pictures.
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		GridView grid = (GridView) findViewById(R.id.mis_grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showCamera && position == 0) {
					openCamera();
				} else {
					// getItem maps a grid position past the camera tile to the right file.
					pick(((File) adapter.getItem(position)).getAbsolutePath());
				}
			}
		});
		View done = findViewById(R.id.mis_done);
		done.setVisibility(multi ? View.VISIBLE : View.GONE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping done with too few marked shows a toast and keeps the screen open.
				if (picked.size() < fewest) {
					Toast.makeText(MultiImageSelectorActivity.this, getString(R.string.mis_fewest, fewest), Toast.LENGTH_SHORT).show();
				} else {
					finishWith(picked);
				}
			}
		});
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a folder that is missing or unreadable, so such a folder adds
		// nothing.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Lowercasing lets names such as .JPG and .Png match too.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				scan(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
				images.add(f);
			}
		}
	}

	private void openCamera() {
		cameraFile = ImageSaver.createOutputFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture to this file in the public Pictures folder.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, or one with no remembered file, changes nothing.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			// Adding at the front puts it right after the camera tile, in line with the
			// newest-first order.
			images.add(0, cameraFile);
			adapter.notifyDataSetChanged();
			pick(cameraFile.getAbsolutePath());
		}
	}

	/** A tap on a picture: single mode returns it; multi mode marks or unmarks it, up to the most. */
	private void pick(String path) {
		if (!multi) {
			ArrayList<String> one = new ArrayList<>();
			one.add(path);
			finishWith(one);
		} else if (picked.remove(path)) {
			adapter.notifyDataSetChanged();
		} else if (picked.size() >= most) {
			Toast.makeText(this, getString(R.string.mis_most, most), Toast.LENGTH_SHORT).show();
		} else {
			picked.add(path);
			adapter.notifyDataSetChanged();
		}
	}

	private void finishWith(ArrayList<String> paths) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		finish();
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size() + (showCamera ? 1 : 0);
		}

		/** The picture's file; null for the camera tile. */
		@Override
		public Object getItem(int position) {
			// With the camera tile showing, position 3 is images.get(2).
			return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled views keep their last state, so both branches set the camera and mark
			// visibility again.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.mis_list_item, parent, false);
			}
			boolean camera = showCamera && position == 0;
			view.findViewById(R.id.mis_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
			if (camera) {
				view.findViewById(R.id.mis_mark).setVisibility(View.GONE);
				return view;
			}
			File file = (File) getItem(position);
			ImageView image = (ImageView) view.findViewById(R.id.mis_image);
			Glide.with(MultiImageSelectorActivity.this).load(file).centerCrop().into(image);
			// The mark shows while the file's path is in picked; pick refreshes the grid after
			// each change.
			view.findViewById(R.id.mis_mark).setVisibility(picked.contains(file.getAbsolutePath()) ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
