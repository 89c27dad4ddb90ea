/*
 * Binds a row of frame buttons under rootView and, when one is tapped, shows the matching frame
 * drawable in the activity's frame_view. Each button is tagged with its position, and the click
 * handler uses that tag to index frameArt. frameIds and frameArt must therefore stay the same
 * length and order.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.view.View;
import android.widget.ImageView;

import com.calvelix.skt.core.proto.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;

/**
 * 添加边框提供
 */
public class FramePanel {

    /**
     * Button ids in display order; the button at position i selects frameArt[i].
     */
    public static final int[] frameIds = {R.id.frm0, R.id.frm1, R.id.frm2, R.id.frm3, R.id.frm4,
            R.id.frm5, R.id.frm6, R.id.frm7, R.id.frm8, R.id.frm9, R.id.frm10, R.id.frm11, R.id.frm12, R.id.frm13, R.id.frm14};

    /**
     * Drawable for each button position; position 0 holds 0 instead of a drawable id, so the first
     * button passes 0 to setImageResource.
     */
    private static final int[] frameArt = {0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13,
            R.drawable.frame_14};

    public ArrayList<View> frameViews = new ArrayList<>();
    public EditImageActivity activity = null;
    private View rootView;

    public static FramePanel create(View rootView,
                                     EditImageActivity activity) {
        FramePanel fragment = new FramePanel();
        fragment.activity = activity;
        fragment.bindViews(rootView);
        return fragment;
    }
    /* 프레임 선택시 호출 */
   private void onFrameClicked(int index) {
        ((ImageView) activity.findViewById(R.id.frame_view)).setImageResource(frameArt[index]);
    }
    /**
     * Leaves frame mode without touching frame_view, so a chosen frame stays on screen.
     */
    public void reset() {
        activity.mode = 0;
        activity.framePanel.setVisibility(View.GONE);
        activity.mainToolbar.setVisibility(View.VISIBLE);
    }

    public void bindViews(View rootView) {
        this.rootView = rootView;
        for (int i = 0;i<frameIds.length;i++) {
            // add(i, ...) inserts at position i, which matches the loop index only while the list
            // starts empty.
            frameViews.add(i,this.rootView.findViewById(frameIds[i]));
            frameViews.get(i).setTag(i);
            frameViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    onFrameClicked(index);
                }
            });
        }
    }
}
