/*
 * Controls the background panel: a top list of groups whose entries either change the activity's
 * backgroundLayout directly or open a second level. In showGroup, group 0 blurs the original
 * bitmap with GPUImage, group 1 paints white, group 2 opens the ColorPickerPanel, and any other
 * group opens bottomRecycler with a PatternAdapter for groupIndex - 3. selectedGroup records
 * whether a second level is open. handleBack uses it to close that level first and leave the panel
 * only on the next back. The color picker, the white and blur choices and setBackgroundPattern
 * write into EditImageActivity.instance rather than the activity field.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.adapter.ColorPickerPanel;
import com.xinlan.imageeditlibrary.editimage.adapter.PatternAdapter;
import com.xinlan.imageeditlibrary.editimage.adapter.TopPatternAdapter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * Registered in bindViews as the color picker's listener, so onColorSelected receives indices into
 * ColorPickerPanel.COLORS.
 */
public class PatternPanel implements ColorPickerPanel.OnColorSelectedListener {

    /**
     * Repeating drawables chosen by setBackgroundPattern when groupIndex is 1; the index is a
     * position in this array, 0 to 11.
     */
    public static final int[] patternIdsE2 = {
            R.drawable.pattern_e2_1_repeat,
            R.drawable.pattern_e2_2_repeat,
            R.drawable.pattern_e2_3_repeat,
            R.drawable.pattern_e2_4_repeat,
            R.drawable.pattern_e2_5_repeat,
            R.drawable.pattern_e2_6_repeat,
            R.drawable.pattern_e2_7_repeat,
            R.drawable.pattern_e2_8_repeat,
            R.drawable.pattern_e2_9_repeat,
            R.drawable.pattern_e2_10_repeat,
            R.drawable.pattern_e2_11_repeat,
            R.drawable.pattern_e2_12_repeat
    };

    /**
     * Used by setBackgroundPattern for group 2; 12 entries, indices 0 to 11.
     */
    public static final int[] patternIdsE3 = {
            R.drawable.pattern_e3_1_repeat,
            R.drawable.pattern_e3_2_repeat,
            R.drawable.pattern_e3_3_repeat,
            R.drawable.pattern_e3_4_repeat,
            R.drawable.pattern_e3_5_repeat,
            R.drawable.pattern_e3_6_repeat,
            R.drawable.pattern_e3_7_repeat,
            R.drawable.pattern_e3_8_repeat,
            R.drawable.pattern_e3_9_repeat,
            R.drawable.pattern_e3_10_repeat,
            R.drawable.pattern_e3_11_repeat,
            R.drawable.pattern_e3_12_repeat
    };

    /**
     * Used for group 3; this group has only 11 entries, so index 11 falls outside it and is
     * absorbed by the catch in setBackgroundPattern.
     */
    public static final int[] patternIdsE4 = {
            R.drawable.pattern_e4_1_repeat,
            R.drawable.pattern_e4_2_repeat,
            R.drawable.pattern_e4_3_repeat,
            R.drawable.pattern_e4_4_repeat,
            R.drawable.pattern_e4_5_repeat,
            R.drawable.pattern_e4_6_repeat,
            R.drawable.pattern_e4_7_repeat,
            R.drawable.pattern_e4_8_repeat,
            R.drawable.pattern_e4_9_repeat,
            R.drawable.pattern_e4_10_repeat,
            R.drawable.pattern_e4_11_repeat
    };


    /**
     * Used for group 5; no array carries the E5 suffix, and group 4 uses noPatternIds2 instead.
     */
    public static final int[] patternIdsE6 = {
            R.drawable.pattern_e6_1_repeat,
            R.drawable.pattern_e6_2_repeat,
            R.drawable.pattern_e6_3_repeat,
            R.drawable.pattern_e6_4_repeat,
            R.drawable.pattern_e6_5_repeat,
            R.drawable.pattern_e6_6_repeat,
            R.drawable.pattern_e6_7_repeat,
            R.drawable.pattern_e6_8_repeat,
            R.drawable.pattern_e6_9_repeat,
            R.drawable.pattern_e6_10_repeat,
            R.drawable.pattern_e6_11_repeat,
            R.drawable.pattern_e6_12_repeat
    };


    /**
     * Used for group 6; 12 entries.
     */
    public static final int[] patternIdsE7 = {
            R.drawable.pattern_e7_1_repeat,
            R.drawable.pattern_e7_2_repeat,
            R.drawable.pattern_e7_3_repeat,
            R.drawable.pattern_e7_4_repeat,
            R.drawable.pattern_e7_5_repeat,
            R.drawable.pattern_e7_6_repeat,
            R.drawable.pattern_e7_7_repeat,
            R.drawable.pattern_e7_8_repeat,
            R.drawable.pattern_e7_9_repeat,
            R.drawable.pattern_e7_10_repeat,
            R.drawable.pattern_e7_11_repeat,
            R.drawable.pattern_e7_12_repeat
    };


    /**
     * Used for group 7; 12 entries.
     */
    public static final int[] patternIdsE8 = {
            R.drawable.pattern_e8_1_repeat,
            R.drawable.pattern_e8_2_repeat,
            R.drawable.pattern_e8_3_repeat,
            R.drawable.pattern_e8_4_repeat,
            R.drawable.pattern_e8_5_repeat,
            R.drawable.pattern_e8_6_repeat,
            R.drawable.pattern_e8_7_repeat,
            R.drawable.pattern_e8_8_repeat,
            R.drawable.pattern_e8_9_repeat,
            R.drawable.pattern_e8_10_repeat,
            R.drawable.pattern_e8_11_repeat,
            R.drawable.pattern_e8_12_repeat
    };

    /**
     * Used for group 8; 12 entries.
     */
    public static final int[] patternIdsE9 = {
            R.drawable.pattern_e9_1_repeat,
            R.drawable.pattern_e9_2_repeat,
            R.drawable.pattern_e9_3_repeat,
            R.drawable.pattern_e9_4_repeat,
            R.drawable.pattern_e9_5_repeat,
            R.drawable.pattern_e9_6_repeat,
            R.drawable.pattern_e9_7_repeat,
            R.drawable.pattern_e9_8_repeat,
            R.drawable.pattern_e9_9_repeat,
            R.drawable.pattern_e9_10_repeat,
            R.drawable.pattern_e9_11_repeat,
            R.drawable.pattern_e9_12_repeat
    };


    /**
     * Used for group 9; 12 entries.
     */
    public static final int[] patternIdsE10 = {
            R.drawable.pattern_e10_1_repeat,
            R.drawable.pattern_e10_2_repeat,
            R.drawable.pattern_e10_3_repeat,
            R.drawable.pattern_e10_4_repeat,
            R.drawable.pattern_e10_5_repeat,
            R.drawable.pattern_e10_6_repeat,
            R.drawable.pattern_e10_7_repeat,
            R.drawable.pattern_e10_8_repeat,
            R.drawable.pattern_e10_9_repeat,
            R.drawable.pattern_e10_10_repeat,
            R.drawable.pattern_e10_11_repeat,
            R.drawable.pattern_e10_12_repeat
    };


    /**
     * Used for group 10; 12 entries.
     */
    public static final int[] patternIdsE11 = {
            R.drawable.pattern_e11_1_repeat,
            R.drawable.pattern_e11_2_repeat,
            R.drawable.pattern_e11_3_repeat,
            R.drawable.pattern_e11_4_repeat,
            R.drawable.pattern_e11_5_repeat,
            R.drawable.pattern_e11_6_repeat,
            R.drawable.pattern_e11_7_repeat,
            R.drawable.pattern_e11_8_repeat,
            R.drawable.pattern_e11_9_repeat,
            R.drawable.pattern_e11_10_repeat,
            R.drawable.pattern_e11_11_repeat,
            R.drawable.pattern_e11_12_repeat
    };


    /**
     * Used for group 11; only 8 entries, so valid indices are 0 to 7.
     */
    public static final int[] patternIdsE12 = {
            R.drawable.pattern_e12_1_repeat,
            R.drawable.pattern_e12_2_repeat,
            R.drawable.pattern_e12_3_repeat,
            R.drawable.pattern_e12_4_repeat,
            R.drawable.pattern_e12_5_repeat,
            R.drawable.pattern_e12_6_repeat,
            R.drawable.pattern_e12_7_repeat,
            R.drawable.pattern_e12_8_repeat
    };


    /**
     * Used for group 12; the largest group, with 15 entries, indices 0 to 14.
     */
    public static final int[] patternIdsE13 = {
            R.drawable.pattern_e13_1_repeat,
            R.drawable.pattern_e13_2_repeat,
            R.drawable.pattern_e13_3_repeat,
            R.drawable.pattern_e13_4_repeat,
            R.drawable.pattern_e13_5_repeat,
            R.drawable.pattern_e13_6_repeat,
            R.drawable.pattern_e13_7_repeat,
            R.drawable.pattern_e13_8_repeat,
            R.drawable.pattern_e13_9_repeat,
            R.drawable.pattern_e13_10_repeat,
            R.drawable.pattern_e13_11_repeat,
            R.drawable.pattern_e13_12_repeat,
            R.drawable.pattern_e13_13_repeat,
            R.drawable.pattern_e13_14_repeat,
            R.drawable.pattern_e13_15_repeat
    };


    // 없음
    public static final int[] noPatternIds  = {
    };



    /**
     * Empty like noPatternIds, so groups 0 and 4 of setBackgroundPattern have no valid index; any
     * call for them ends in the catch with the background unchanged.
     */
    public static final int[] noPatternIds2  = {
    };


    public EditImageActivity activity = null;
    private View rootView;
    private TopPatternAdapter topAdapter;
    private RecyclerView topRecycler;
    private RecyclerView bottomRecycler;
    /**
     * -1 while only the top list is showing; otherwise the top-level index of the group whose
     * second level (color picker or pattern list) is open.
     */
    private int selectedGroup = -1;// 当前选中的项目
    /**
     * Color picker built in bindViews with this panel as its listener; showGroup and handleBack
     * toggle its rootView.
     */
    private ColorPickerPanel subPanel;
    private ImageView closeButton;
    private ImageView confirmButton;

    /**
     * Sets activity before bindViews, because bindViews passes activity to the layout managers it
     * creates.
     */
    public static PatternPanel create(View rootView,
                                     EditImageActivity activity) {
        PatternPanel fragment = new PatternPanel();
        fragment.activity = activity;
        fragment.bindViews(rootView);
        return fragment;
    }

    /**
     * Two-step back: with a second level open, it restores the top list and returns 1; otherwise
     * it hides the bottom panel, resets the activity to mode 0 and returns 0, so the caller can
     * tell whether the panel was left.
     */
    public int handleBack() {
        if (selectedGroup >= 0) {
            selectedGroup = -1;
            topRecycler.setVisibility(View.VISIBLE);
            bottomRecycler.removeAllViews();
            subPanel.rootView.setVisibility(View.GONE);
            bottomRecycler.setVisibility(View.GONE);
            return 1;
        }
        activity.mode = 0;
        activity.bottomPanel.setVisibility(View.GONE);
        // The picker is hidden in this branch as well, so it does not stay visible after the panel
        // closes.
        subPanel.rootView.setVisibility(View.GONE);
        activity.mainToolbar.setVisibility(View.VISIBLE);
        return 0;
    }

    /* 선택한 배경 리소스 적용 */
    @Override
    public void onColorSelected(int colorIndex) {
        // colorIndex indexes ColorPickerPanel.COLORS, whose entries are applied as background
        // resource ids.
        EditImageActivity.instance.backgroundLayout.setBackgroundResource(ColorPickerPanel.COLORS[colorIndex]);
    }

    /* 그룹과 번호로 배경 패턴 적용 */
    public void setBackgroundPattern(int groupIndex, int index) {
        // Any failure, including an index past the end of the chosen array, is silently dropped,
        // leaving the background as it was.
        try {

            // Group numbers are offset by one from the array suffixes: group 1 uses patternIdsE2
            // and group 12 uses patternIdsE13, so (3, 5) sets pattern_e4_6_repeat. A group outside
            // 0 to 12 matches no branch and does nothing.
            int displayIndex = index;
            if  (groupIndex == 0)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(noPatternIds[displayIndex]);
            else if  (groupIndex == 1)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE2[displayIndex]);
            else if  (groupIndex == 2)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE3[displayIndex]);
            else if  (groupIndex == 3)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE4[displayIndex]);
            else if  (groupIndex == 4)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(noPatternIds2[displayIndex]);
            else if  (groupIndex == 5)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE6[displayIndex]);
            else if  (groupIndex == 6)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE7[displayIndex]);
            else if  (groupIndex == 7)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE8[displayIndex]);
            else if  (groupIndex == 8)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE9[displayIndex]);
            else if  (groupIndex == 9)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE10[displayIndex]);
            else if  (groupIndex == 10)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE11[displayIndex]);
            else if  (groupIndex == 11)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE12[displayIndex]);
            else if  (groupIndex == 12)
                EditImageActivity.instance.backgroundLayout.setBackgroundResource(patternIdsE13[displayIndex]);



        } catch (Throwable e) {
        }
    }


    /**
     * Both close and confirm call the activity's back handling, so neither undoes a background
     * that has already been applied.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;

        topRecycler = (RecyclerView) this.rootView.findViewById(R.id.bgviewtp_list);
        topRecycler.setHasFixedSize(true);

        closeButton = ((ImageView) this.rootView.findViewById(R.id.edit_x));
        confirmButton = ((ImageView) this.rootView.findViewById(R.id.edit_g));
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Horizontal layout for the top group list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecycler.setLayoutManager(layoutManager);

        topAdapter = new TopPatternAdapter(this);
        topRecycler.setAdapter(topAdapter);
        topRecycler.setVisibility(View.VISIBLE);


        // A fresh manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        bottomRecycler = (RecyclerView) rootView
                .findViewById(R.id.bgview_list);
        bottomRecycler.setLayoutManager(layoutManager);

        // Built last so its rootView exists before showGroup or handleBack toggle it.
        subPanel = new ColorPickerPanel(this.rootView, this);
    }

    public void showGroup(int groupIndex) {
        if (groupIndex == 0) { /* 블러효과 */
            // The blur runs on the UI thread over the full original bitmap with blurLevel 3.0;
            // below API 16 setBackground is unavailable, so the blurred bitmap is computed but not
            // applied.
            GPUImage gpuImage = new GPUImage(activity);
            gpuImage.setImage(activity.originalBitmap);
            final float blurLevel = 3.0f;
            final GPUImageGaussianBlurFilter gaussianBlur = new GPUImageGaussianBlurFilter(blurLevel);
            gpuImage.setFilter(gaussianBlur);
            Bitmap blurredImage = gpuImage.getBitmapWithFilterApplied();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                EditImageActivity.instance.backgroundLayout.setBackground(new BitmapDrawable(activity.getResources(), blurredImage));
            }
        }
        else if (groupIndex == 1) {/* 흰색 영역 선택*/
            EditImageActivity.instance.backgroundLayout.setBackgroundColor(Color.WHITE);
        } else if (groupIndex == 2) { /* 배경 선택 패널 표시 */
            // Group 2 hides both lists and shows the picker; selectedGroup is set so that the next
            // back returns to the top list.
            topRecycler.setVisibility(View.GONE);
            bottomRecycler.setVisibility(View.GONE);
            subPanel.rootView.setVisibility(View.VISIBLE);
            bottomRecycler.removeAllViews();
            selectedGroup = groupIndex;
        } else { /* 패턴 목록 표시 */
                topRecycler.setVisibility(View.GONE);
                subPanel.rootView.setVisibility(View.GONE);
                bottomRecycler.removeAllViews();
                selectedGroup = groupIndex;
                bottomRecycler.setVisibility(View.VISIBLE);
                // The adapter receives groupIndex - 3, so top group 3 becomes adapter group 0 and
                // top group 4 becomes 1.
                bottomRecycler.setAdapter(new PatternAdapter(this, groupIndex - 3));
                bottomRecycler.setVisibility(View.VISIBLE);
        }
    }



}
