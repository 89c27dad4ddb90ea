/*
 * Fragment that shows one folder of sticker images from the app's assets in a three-column grid.
 * The host must call setLayoutId before the view is inflated and setContext before
 * onActivityCreated. stickerIndex chooses the folder from STICKER_PATHS. onActivityCreated lists
 * that folder's files as asset URIs and hands them to a StickerAdapter, which is given a reference
 * back to this fragment.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.adapter.StickerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 贴图选择列表
 * 
 * StirckerListFragment
 */
public class StirckerListFragment extends Fragment {
	public StickerFragment listener;
	private int layoutId;

	// 更换为自己项目中的贴图文件路径
	public static final String[] STICKER_PATHS = new String[] {
			"stickers/1", "stickers/2", "stickers/3", "stickers/4", "stickers/5",
			"stickers/6", "stickers/7", "stickers/8", "stickers/9", "stickers/10",
			"stickers/11", "stickers/12", "stickers/13", "stickers/14", "stickers/15",
			"stickers/16", "stickers/17", "stickers/18", "stickers/19", "stickers/20",
			"stickers/21", "stickers/22", "stickers/23", "stickers/24", "stickers/25"
			};
	public static final int[] stickerIds = new int[]{
		};

	public int stickerIndex = 0;

	public Context context;
	private View rootView;
	private RecyclerView recyclerView;

	com.zengcanxiang.baseAdapter.a.a_2 itemListener = new com.zengcanxiang.baseAdapter.a.a_2() {

		@Override
		public void a(com.zengcanxiang.baseAdapter.b.b myViewHolder, int i, Object model) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}

	public void setListener(StickerFragment listener) {
		this.listener = listener;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 列出贴图列表
	 */
	public ArrayList<String> listStickerFiles(String stickerPath) {
		ArrayList<String> stickerNames = new ArrayList<>();
		try {
			String []stickers = context.getAssets().list(stickerPath);

			for (String sticker : stickers) {
				stickerNames.add("file:///android_asset/" + stickerPath
						+ File.separator + sticker);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return stickerNames;
	}

	/**
	 * Must be called before onCreateView, because the layout resource is inflated from this value.
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView was set in onCreateView, which runs before this callback, so the grid view can
		// be looked up here.
		recyclerView=(RecyclerView)rootView.findViewById(R.id.matchgrid);
		ArrayList<String> stickers = listStickerFiles(STICKER_PATHS[stickerIndex]);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		StickerAdapter adapter = new StickerAdapter(stickers, context, R.layout.sti_list_item);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Set after the adapter is created, so the adapter can reach this fragment's listener and
		// context.
		adapter.fragment = this;

	}
}
