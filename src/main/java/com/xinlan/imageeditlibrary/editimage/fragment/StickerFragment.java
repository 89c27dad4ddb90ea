/*
 * Runs the sticker panel: a horizontal type list and a ViewPager with one StirckerListFragment per
 * entry in StirckerListFragment.STICKER_PATHS, kept in step so selecting a page highlights the
 * matching type. selectedType, updated on each page change, drives two things. One is the lock
 * overlay, checked through StirckerShopUtil. The other is openSticker, which decodes the chosen
 * asset into the activity's sticker view, or opens DetailsActivity when the type is locked. The
 * list fragments reach back into this object through setListener.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.DetailsActivity;
import com.calvelix.skt.core.proto.R;
import com.calvelix.skt.core.proto.StoreActivityList1;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerTypeAdapter;
import com.xinlan.imageeditlibrary.editimage.utils.StirckerShopUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment {
	public static final String TAG = "com.xinlan.imageeditlibrary.editimage.fragment.StickerFragment";
	private View rootView;
	private RecyclerView typeList;
	private ViewPager pager;

	private StickerTypeAdapter typeAdapter;

	public EditImageActivity activity = null;


	private Button unlockButton=null;

	private ImageView unlockBg=null;

	private ImageView confirmButton;

	/**
	 * Index of the current page and sticker type; 0 until the first onPageSelected, matching the
	 * pager's first page.
	 */
	private int selectedType = 0;

	private FrameLayout pagerBg;

	public static StickerFragment create(View view, EditImageActivity activity) {
		StickerFragment f = new StickerFragment();
		f.activity = activity;
		f.initViews(view);
		return f;
	}

	/**
	 * Returns null when the asset can't be opened; the IOException is only printed.
	 */
	private Bitmap loadAssetBitmap(String path) {
		AssetManager am = activity.getResources().getAssets();

		Bitmap bitmap = null;
		try {
			InputStream is = am.open(path);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Each entry is path plus separator plus file name, ready for loadAssetBitmap. If listing
	 * throws, the list comes back empty rather than the error reaching the caller.
	 */
	public ArrayList<String> listAssetFiles(String path) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			String[] names = activity.getAssets().list(path);
			for (String name : names) {
				list.add(path + File.separator + name);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void exitStickers(){
		// Same exit sequence as the other panels: mode back to 0, this panel hidden, main toolbar
		// shown.
		activity.mode=0;
		activity.stickerPanel.setVisibility(View.GONE);
		activity.mainToolbar.setVisibility(View.VISIBLE);
	}

	public void setCurrentPage(int position) {
		pager.setCurrentItem(position);
	}

	public void initViews(View view) {
		this.rootView = view;
		
		typeList = (RecyclerView) this.rootView.findViewById(R.id.stickers_type_list);
		pager = (ViewPager) this.rootView.findViewById(R.id.flipper);
		typeList.setHasFixedSize(true);

		LinearLayoutManager llmanager = new LinearLayoutManager(activity);
		llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
		typeList.setLayoutManager(llmanager);
		typeAdapter = new StickerTypeAdapter(this);
		typeList.setAdapter(typeAdapter);

		pagerBg=(FrameLayout) this.rootView.findViewById(R.id.flipperbg);
		unlockButton=(Button)this.rootView.findViewById(R.id.relockbtn);
		unlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockSticker();
			}
		});
		unlockBg=(ImageView)this.rootView.findViewById(R.id.relockbg);
		confirmButton=(ImageView)this.rootView.findViewById(R.id.gou_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});


		List<Fragment> fragments = new ArrayList<Fragment>();
		StirckerListFragment f = null;
		// One page per sticker path; stickerIndex ties each page to its position, the same index
		// openSticker uses into STICKER_PATHS.
		for (int i = 0; i < StirckerListFragment.STICKER_PATHS.length; i++) {
			f = new StirckerListFragment();
			f.stickerIndex = i;
			f.setContext(activity);
			f.setListener(this);
			f.setLayoutId(R.layout.fragment_edit_sticker_list);
			fragments.add(f);
		}

		StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(
				activity.getSupportFragmentManager(), fragments);

		pager.setAdapter(stickerPagerAdapter);
		// The listener keeps the type list, selectedType and lock overlay aligned with the visible
		// page.
		pager.setOnPageChangeListener(new PageChangeListener());

		//激活所选
		if(StirckerShopUtil.getInstance().isUnlocked(selectedType)) {
			// Initial lock state for type 0; onPageSelected repeats this check for every later
			// page.
			unlockButton.setVisibility(View.INVISIBLE);
			unlockBg.setVisibility(View.GONE);
		}else{
			unlockButton.setVisibility(View.VISIBLE);
			unlockBg.setVisibility(View.VISIBLE);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Scrolls the type list so the highlighted entry is visible, and records the new type
			// before the lock check reads it.
			typeList.scrollToPosition(position);
			typeAdapter.setSelectedIndex(position);
			selectedType=position;
			// 激活所选
			if(StirckerShopUtil.getInstance().isUnlocked(selectedType)) {
				unlockButton.setVisibility(View.INVISIBLE);
				unlockBg.setVisibility(View.GONE);
			}else{
				unlockButton.setVisibility(View.VISIBLE);
				unlockBg.setVisibility(View.VISIBLE);
			}
			com.a.a.a.c.a(new View[]{pagerBg}).a().g().a(1000L).d();
		}
	}
	public class StickerPagerAdapter extends com.zengcanxiang.baseAdapter.c.a_2 {

		public StickerPagerAdapter(FragmentManager fm,
                                   List<Fragment> datas) {
			super(fm, datas);
		}

	}

	/**
	 * Unlocks the current type; if anything throws, it is swallowed and the button stays as it
	 * was.
	 */
	public void unlockSticker(){
		try{
			StirckerShopUtil.getInstance().unlock(selectedType);
			unlockButton.setVisibility(View.INVISIBLE);
		}catch (Throwable e){

		}
	}
	/**
	 * i is the position of the tapped sticker inside the current type's asset folder, so it
	 * indexes the list built for selectedType.
	 */
	public void openSticker(int i){
		try{
			if(StirckerShopUtil.getInstance().isUnlocked(selectedType)) {
				String sticker_path = StirckerListFragment.STICKER_PATHS[selectedType];
				ArrayList<String> stickerFiles = listAssetFiles(sticker_path);
				// With selectedType 2 and i 0, the first file listed under STICKER_PATHS[2] is
				// decoded and added to the sticker view.
				Bitmap b = loadAssetBitmap(stickerFiles.get(i));
				activity.stickerView.addBitmap(b);
			}else{
				Intent intent=new Intent(activity,DetailsActivity.class);
				// The extra is one-based, so selectedType 0 is sent as 1, while pathList is read
				// at the zero-based index.
				intent.putExtra("ind",selectedType+1);
				intent.putExtra("path",StoreActivityList1.pathList.get(selectedType));
				activity.startActivity(intent);
			}
		}catch (Throwable e){

		}
	}
}
