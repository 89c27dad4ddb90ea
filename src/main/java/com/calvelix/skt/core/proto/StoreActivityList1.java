/*
 * Holds the store's one pack list; StoreActivity reads both the pack count and the folders from
 * it.
 */
package com.calvelix.skt.core.proto;

import com.xinlan.imageeditlibrary.editimage.fragment.StirckerListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker packs of the store: each pack's asset folder, in StirckerListFragment.STICKER_PATHS order.
 */
public class StoreActivityList1 {
	/**
	 * The list is copied into an ArrayList, so edits to pathList leave the fragment's array alone.
	 */
	public static List<String> pathList = new ArrayList<>(Arrays.asList(StirckerListFragment.STICKER_PATHS));
}
