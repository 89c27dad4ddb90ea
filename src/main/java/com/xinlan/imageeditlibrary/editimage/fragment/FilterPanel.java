/*
 * Shows a horizontal strip of filter previews built from the activity's original bitmap, and
 * applies the chosen one to the main image view. populateFilters must run after create, because it
 * relies on the activity and the filterGroup that create and bindViews set. Each item is tagged
 * with its index, and FilterClickListener reads that tag to either restore the original (index 0)
 * or start a FilterTask. The task copies the original in the background, then on the UI thread
 * renders filterTypes[index] through the style builder and keeps the shown bitmap in lastBitmap.
 * confirm compares lastBitmap with the original to decide whether to commit it as the new
 * originalBitmap or just reset.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.t;

/* 이미지 필터 패널*/
public class FilterPanel {
    public static final String TAG = "com.xinlan.imageeditlibrary.editimage.fragment.FilterPanel";

    /**
     * Container that populateFilters clears and refills with one inflated item per entry in
     * filterTypes.
     */
    private LinearLayout filterGroup;

    public EditImageActivity activity = null;
    private View rootView;
    /**
     * Item whose iconfg marker is currently visible; the click listener hides the marker on this
     * item before showing it on the newly clicked one, so the marker moves from item to item.
     */
    private View selectedView = null;
    public it.chengdazhi.styleimageview.b styleImage = null;
    private int selectedIndex = 0;
    private ImageView closeButton;
    private ImageView confirmButton;
    /**
     * Bitmap delivered by the last completed FilterTask; the previous one is recycled before it is
     * replaced, while reset only drops the reference.
     */
    private Bitmap filteredBitmap;
    /**
     * Bitmap currently shown in the image view, either the original object itself or a styled
     * result; confirm uses identity with activity.originalBitmap to tell whether any filter was
     * chosen.
     */
    private Bitmap lastBitmap;

    /**
     * GPUImage filter instances indexed by position; slot 0 is null, and the static block below
     * configures the instance in slot 2.
     */
    private static final GPUImageFilter[] filters = new GPUImageFilter[] {
            null,
            new s(),
                new t(),
            new m(6),
                new f()
    };
    /**
     * Maps each item index to the style type passed to the style builder; items 0 and 1 both map
     * to 0, so there are 11 items but only types 0 to 9. Its length sets how many items
     * populateFilters builds.
     */
    public static final int[] filterTypes = new int[] {
            0, // 원본
            0, // 채도
            1, // 그레이스케일
            2, // 반전
            3, // RGB
            4, // 세피아
            5, // 흑백
            6, // 밝게
            7, // 빈티지
            8, // 코닥
            9 // 테크니컬러
    };

    /**
     * Label for each item, parallel to filterTypes by index; entry 0 is never read because
     * populateFilters labels the first item "none" itself.
     */
    public static final String[] filterNames = new String[] {
            "", // 원본
            "SATURATION", // 채도
            "GREY", // 그레이스케일
            "INVERT", // 반전
            "RGB", // RGB
            "SEPIA", // 세피아
            "BLACKWHITE", // 흑백
            "BRIGHT", // 밝게
            "VINTAGE", // 빈티지
            "KODACHROME", // 코닥
            "TECHNICOLOR" // 테크니컬러
    };

    static {
        ((t) filters[2]).a(0.02f);
        ((t) filters[2]).c(90.0f);
        ((t) filters[2]).b(0.9f);
    }

    /**
     * Wires a new panel to the activity and its views; no filter item appears until
     * populateFilters is called.
     */
    public static FilterPanel create(View rootView,
                                    EditImageActivity activity) {
        FilterPanel panel = new FilterPanel();
        panel.activity = activity;
        panel.bindViews(rootView);
        return panel;
    }

    /**
     * 필터 적용 비동기
     */
    private final class FilterTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Overwritten by doInBackground with the clicked index; onPostExecute reads it afterwards,
         * which AsyncTask ordering guarantees.
         */
        private int filterIndex = 1;//index 0 = no filter
        private Bitmap resultBitmap;
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work, and dismissed in onPostExecute
            // and in both onCancelled variants, so every exit path closes it.
            progressDialog = BaseActivity.createProgressDialog(activity, R.string.saving_image, false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            try {
                int index = params[0];
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }
                // Works on a mutable RGB_565 copy of the original, so the original bitmap is not
                // altered here; the copy becomes filteredBitmap once it is delivered.
                resultBitmap = Bitmap.createBitmap(activity.originalBitmap.copy(
                        Bitmap.Config.RGB_565, true));

                filterIndex = index;

                return resultBitmap;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Variant for Honeycomb and later that receives the result on cancellation; it only
         * dismisses the dialog, and the copied bitmap is not stored.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null result from a failed copy leaves the current image and lastBitmap unchanged.
            if (result == null)
                return;

            if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                filteredBitmap.recycle();
            }
            filteredBitmap = result;
            // The displayed image is rebuilt from activity.originalBitmap with the style type for
            // filterIndex (for example item 2 uses type 1), not from the copy in result, which is
            // only kept as filteredBitmap.
            it.chengdazhi.styleimageview.b style = new it.chengdazhi.styleimageview.b.b_2(
                    new BitmapDrawable(activity.getResources(),
                            activity.originalBitmap), filterTypes[filterIndex])
                    .a();
            style.a();
            // The bitmap from h() both goes to the image view and becomes lastBitmap, which
            // confirm later commits.
            activity.imageView.setImageBitmap(style.h());
            lastBitmap = style.h();
        }
    }
    /* 이미지 필터 클릭 마다 마다 유발되는 핸들링 (터치 리스너 처럼) */
    private final class FilterClickListener implements View.OnClickListener {
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onClick(View v) {
            try {
                // The tag is the item index that populateFilters set; a view without an Integer
                // tag throws here, and the catch below swallows the error.
                int index = (Integer) v.getTag();
                selectedIndex = index;
                if (selectedView != null) {
                    selectedView.findViewById(R.id.iconfg).setVisibility(
                            View.INVISIBLE);
                }
                v.findViewById(R.id.iconfg).setVisibility(View.VISIBLE);
                selectedView = v;

                // Index 0 needs no background work: the original is shown directly, and lastBitmap
                // is set to that same object, so confirm treats the panel as unchanged.
                if (index == 0) { /* 원본으로 복원 */
                    activity.imageView.setImageBitmap(activity.originalBitmap);
                    lastBitmap = activity.originalBitmap;
                } else
                    new FilterTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, index);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops any filtered result, shows the original again, and returns the activity to mode 0 with
     * the main toolbar visible; filteredBitmap is cleared without being recycled.
     */
    public void reset() {
        lastBitmap = activity.originalBitmap;
        filteredBitmap = null;
        activity.imageView.setImageBitmap(activity.originalBitmap);
        activity.mode = 0;
        activity.filterPanel.setVisibility(View.GONE);
        activity.mainToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Close goes through the activity's back handling, while the confirm button commits through
     * confirm(); both buttons are looked up by id under rootView.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;
        filterGroup = (LinearLayout) this.rootView
                .findViewById(R.id.fliter_group);

        closeButton = ((ImageView) this.rootView
                .findViewById(R.id.edit_x));
        confirmButton = ((ImageView) this.rootView
                .findViewById(R.id.edit_g));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void confirm() {
        // Identity check: if no filter was applied, or item 0 was chosen last, lastBitmap is the
        // original object itself and the panel just resets.
        if (lastBitmap == activity.originalBitmap) {
            reset();
            return;
        }
        activity.mainContainer.setVisibility(View.VISIBLE);
        activity.refreshImage();
        // From here the styled bitmap is the activity's originalBitmap, so a later populateFilters
        // call and later FilterTasks start from it.
        activity.originalBitmap = lastBitmap;
        activity.mode = 0;
        activity.filterPanel.setVisibility(View.GONE);
        activity.mainToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * 필터 아이템 생성
     */
    public void populateFilters() {
        // Clearing first lets this method run again, for example after confirm replaces the
        // original, without duplicating items.
        filterGroup.removeAllViews();


        // "원본" item added manually, the rest of filters
        // will be generated from template.
        View filterItem = LayoutInflater.from(activity).inflate(
                R.layout.view_fliter_item, null);
        // The first item shows the unmodified original and is tagged 0, which the click listener
        // treats as a restore.
        ImageView image = (ImageView) filterItem.findViewById(R.id.icon);
        image.setImageBitmap(activity.originalBitmap);
        ((TextView) filterItem.findViewById(R.id.text)).setText("none");
        filterGroup.addView(filterItem);
        filterItem.setTag(0);
        filterItem.setOnClickListener(new FilterClickListener());
        // the rest of the filters from template
        for (int i = 1; i < filterTypes.length; i++) {
            filterItem = LayoutInflater.from(activity).inflate(
                    R.layout.view_fliter_item, null);
            // Each preview runs the full original bitmap through the style builder on the UI
            // thread, so this loop performs ten styling passes (items 1 to 10) before returning.
            it.chengdazhi.styleimageview.b style = new it.chengdazhi.styleimageview.b.b_2(
                    new BitmapDrawable(activity.getResources(),
                            activity.originalBitmap), filterTypes[i])
                    .a();
            style.a();
            image = (ImageView) filterItem.findViewById(R.id.icon);
            image.setImageBitmap(style.h());
            ((TextView) filterItem.findViewById(R.id.text)).setText(filterNames[i]);

            // setTextAlignment exists only from API 17, so older devices keep the layout's default
            // alignment.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((TextView) filterItem.findViewById(R.id.text)).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            filterGroup.addView(filterItem);
            // The tag must be the loop index, because the click listener, filterTypes and
            // filterNames are all indexed by it.
            filterItem.setTag(i);
            filterItem.setOnClickListener(new FilterClickListener());
        }

    }
}
