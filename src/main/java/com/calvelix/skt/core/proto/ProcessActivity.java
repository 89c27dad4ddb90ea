/*
 * Runs the collage editing screen. onCreate reads the image paths, piece count and theme from the
 * launching Intent and builds the views. It then sets up a PuzzleView layout whose images arrive
 * through Glide after a post to the view. Picking another layout in the horizontal list reruns
 * setupPuzzle with that layout's values. The replace button opens a one-image picker whose result
 * goes into the view. Saving writes the view to a file and opens SaveActivity with its path. A
 * message callback swaps ad views in adContainer and toggles the busy flag, and the static
 * instance lets SaveActivity finish this screen.
 */
package com.calvelix.skt.core.proto;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProcessActivity extends AppCompatActivity{
    /**
     * Null until setupPuzzle runs with a view present; its d() value caps how many images the
     * loaders request.
     */
    private PuzzleLayout puzzleLayout = null;

    private PuzzleView puzzleView = null;

    /**
     * Set from imagePaths.size() in initViews and used only to choose which layouts the adapter
     * offers.
     */
    private int imageCount;

    /**
     * From the "paths" extra; both loaders index it from 0 up to the load count, so it needs at
     * least that many entries.
     */
    private ArrayList<String> imagePaths;

    /**
     * Holds each Glide target from the time its load starts until its onResourceReady removes it.
     */
    private List<Target> pendingTargets = new ArrayList<>();

    private int screenWidth = 0;

    /**
     * From the "photo_path" extra; loadPuzzleImages only tests it for null to choose its branch.
     */
    private List<String> photoPaths;

    /**
     * Looked up in onCreate after initViews and setupPuzzle, so neither of them may touch it.
     */
    private RelativeLayout adContainer = null;

    /**
     * Set at the end of onCreate and cleared in onDestroy; addAdView uses it as its Context, and
     * SaveActivity finishes this screen through it.
     */
    public static ProcessActivity instance;

    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;

    /**
     * Set by messages -1 and 0, and cleared by messages 2 and 3 and on every onResume.
     */
    private boolean busy = false;
    /**
     * Dispatches on msg.what: -1 and 0 set busy, 1 clears the ad area and adds an ad built from
     * msg.obj, and 2 and 3 clear busy. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try{
                switch (msg.what) {
                    case -1:
                    case 0:
                        if (!busy) {
                            busy = true;
                        }
                        break;

                    case 1: {
                        clearAdContainer();
                        int type = msg.arg1;
                        int platform = msg.arg2;
                        // arg1 picks the ad kind and arg2 the platform. For example, arg1 2 with
                        // arg2 1 adds only an empty type 3 box, while arg1 2 with arg2 0 wraps the
                        // AdView. arg1 1 always takes the native branch whatever arg2 is.
                        if ((type == 3 || type == 2) && platform == 1) {
                            addAdView(3, msg.obj);
                        } else if (type == 1) {
                            addAdView(1, msg.obj);
                        } else if (type == 2) {
                            addAdView(2, msg.obj);
                        }
                        break;
                    }

                    case 2:
                        ProcessActivity.this.clearBusy();
                        break;

                    case 3:
                        ProcessActivity.this.clearBusy();
                        break;

                    default:
                        break;
                }
            }catch (Throwable t ){
                // Any failure, such as msg.obj not matching the cast in addAdView, is printed and
                // the message still counts as handled here.
                t.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Does nothing until initViews has found puzzleView. It then builds a fresh layout from the
     * factory, resets the view, applies the same styling as initViews and queues the image load.
     * Queuing on the view runs loadPuzzleImages only after the current pass, such as onCreate, has
     * returned.
     */
    private void setupPuzzle(int pieceCount, int themeId) {
        if (puzzleView != null) {
            puzzleLayout = PuzzleLayoutFactory.createLayout(pieceCount, themeId);
            puzzleView.a();
            puzzleView.setPuzzleLayout(puzzleLayout);
            puzzleView.setTouchEnable(true);
            puzzleView.setNeedDrawLine(false);
            puzzleView.setNeedDrawOuterLine(false);
            puzzleView.setLineSize(10);
            puzzleView.setLineColor(Color.BLACK);
            puzzleView.setSelectedLineColor(Color.parseColor("#99BBFB"));
            puzzleView.setHandleBarColor(Color.parseColor("#99BBFB"));
            puzzleView.setAnimateDuration(300);
            puzzleView.post(new Runnable() {
                @Override
                public void run() {
                    loadPuzzleImages();
                }
            });

            return;
        }
    }

    /**
     * Makes adContainer visible and appends one new RelativeLayout. Type 1 gives a 220-unit-high
     * tinted box, type 2 wraps the AdView from object in a tinted box of content height, and type
     * 3 gives an empty box of content height. Any other type returns before adContainer is
     * touched. ProcessActivity.instance must already be set, since it is the Context for the new
     * views.
     */
    private void addAdView(int type, Object object){
        ViewGroup viewGroup = null;
        if (type == 1) {
            com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd)object;
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adInternalContainer = new RelativeLayout(ProcessActivity.instance);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.toPixels(220));
            adInternalContainer.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adInternalContainer.setLayoutParams(layoutParams);
            viewGroup = adInternalContainer;
        } else if (type == 2) {
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adInternalContainer = new RelativeLayout(ProcessActivity.instance);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adInternalContainer.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adInternalContainer.setLayoutParams(layoutParams);
            AdView adView = (AdView)object;
            // A View can have only one parent, so the AdView must not still sit in another group;
            // case 1 of the callback clears adContainer first.
            adInternalContainer.addView(adView);
            viewGroup = adInternalContainer;
        } else if (type == 3) {
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adInternalContainer = new RelativeLayout(ProcessActivity.instance);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adInternalContainer.setLayoutParams(layoutParams);
            viewGroup = adInternalContainer;
        } else {
            return;
        }
        adContainer.addView(viewGroup);
    }

    /**
     * Starts one Glide load per piece, at most nine, and gathers the drawables in the order they
     * finish, not in path order. Only when the last one arrives does it hand them to the view.
     */
    private void loadPuzzleImages() {
        if (photoPaths == null) {
            loadPathImages();
            return;
        }

        final List<Drawable> drawables = new ArrayList<>();
        // caps the number of pieces filled from the chosen images at nine
        final int[] bitmapIds = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // size is the smaller of 9 and d(): d() 4 gives 4 loads, and d() 12 gives 9.
        final int size = bitmapIds.length > puzzleLayout.d() ? puzzleLayout.d() : bitmapIds.length;
        for (int i = 0; i < size; i++) {

            SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try{
                        drawables.add(resource);

                        if (drawables.size() == size) {
                            // With more pieces than nine, drawables repeat round-robin. For 12
                            // pieces, pieces 9, 10 and 11 get drawables 0, 1 and 2. Otherwise the
                            // whole list goes to the view in one call.
                            if (bitmapIds.length < puzzleLayout.d()) {
                                for (int index = 0; index < puzzleLayout.d(); index++) {
                                    puzzleView.a(drawables.get(index % size));
                                }
                            } else {
                                puzzleView.a(drawables);
                            }
                        }
                        // Drops the target from the list once its image has been delivered.
                        pendingTargets.remove(this);
                    }catch (Throwable t){

                    }
                }
            };

            Glide.with(this)
                    .load("file://" + imagePaths.get(i))
                    .into(target);

            pendingTargets.add(target);
        }
    }

    /**
     * Runs the same capped load-and-fill as loadPuzzleImages, also reading imagePaths, with its
     * own drawable list and counter.
     */
    private void loadPathImages() {
        final List<Drawable> drawables = new ArrayList<>();
        // caps the number of pieces filled from the chosen images at nine
        final int[] bitmapIds = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        final int size = bitmapIds.length > puzzleLayout.d() ? puzzleLayout.d() : bitmapIds.length;
        for (int i = 0; i < size; i++) {

            SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try{
                        drawables.add(resource);

                        if (drawables.size() == size) {
                            if (bitmapIds.length < puzzleLayout.d()) {
                                for (int index = 0; index < puzzleLayout.d(); index++) {
                                    puzzleView.a(drawables.get(index % size));
                                }
                            } else {
                                puzzleView.a(drawables);
                            }
                        }
                        pendingTargets.remove(this);
                    }catch (Throwable t){

                    }
                }
            };

            Glide.with(this)
                    .load("file://" + imagePaths.get(i))
                    .into(target);

            pendingTargets.add(target);
        }
    }

    /**
     * Wires the back, save and replace buttons, styles the PuzzleView and fills the layout list
     * from the image count. It must run before setupPuzzle, which needs puzzleView.
     */
    private void initViews() {

        ImageView back = (ImageView)findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then asks MainActivity to reopen the picker for 2 to 9 images
                // with request 474, so that result goes to MainActivity. Picker errors are
                // ignored.
                finish();
                if (MainActivity.instance != null){
                    try{
                        com.image.multi_image_selector.MultiImageSelector.create().showCamera(true).multi().fewest(2).most(9).start(MainActivity.instance,474);
                    }catch (Throwable th){
                    }
                }

            }

        });

        puzzleView = (PuzzleView) findViewById(R.id.puzzle_view);
        // On the first call from onCreate this is still null, and the layout is applied later by
        // setupPuzzle.
        if (puzzleLayout != null) {
            puzzleView.setPuzzleLayout(puzzleLayout);
        }
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(10);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.parseColor("#99BBFB"));
        puzzleView.setHandleBarColor(Color.parseColor("#99BBFB"));
        puzzleView.setAnimateDuration(300);

        TextView saveButton = (TextView)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
               // The target file is created before saving. On success its absolute path goes to
               // SaveActivity as "extra_output"; on failure a Snackbar is shown on the tapped
               // button.
               final File file = ImageSaver.createImageFile(ProcessActivity.this, "Puzzle");
                ImageSaver.saveViewToFile(puzzleView, file, 100,new SaveCallback() {
                    @Override
                    public void onSaveSuccess() {
                        Intent intent = new Intent(ProcessActivity.this, SaveActivity.class);
                        intent.putExtra("extra_output", file.getAbsolutePath());
                        startActivity(intent);
                    }

                    @Override
                    public void onSaveFailed() {
                        Snackbar.make(v, R.string.prompt_save_failed, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Picks the picture that onActivityResult puts into the selected piece.
        findViewById(R.id.btn_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 758 is the code onActivityResult checks before reading the picked path.
                com.image.multi_image_selector.MultiImageSelector.create().showCamera(true).single().start(ProcessActivity.this, 758);
            }
        });

        imageCount = imagePaths.size();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.propuzzle_list);
        // One span, horizontal, reverse layout true, so items are laid out
        // starting from the end.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, true));
        PuzzleLayoutAdapter adapter = new PuzzleLayoutAdapter();
        adapter.setNeedDrawLine(true);
        adapter.setNeedDrawOuterLine(true);
        recyclerView.setAdapter(adapter);

        // Layout choices depend on how many images were passed in.
        adapter.setData(PuzzleLayoutFactory.createLayouts(imageCount), null);
        adapter.setOnLayoutSelectedListener(new PuzzleLayoutAdapter.OnLayoutSelectedListener() {
            @Override
            public void onLayoutSelected(PuzzleLayout puzzleLayout, int theme) {
                // Choosing a layout rebuilds the puzzle with its d() value as the piece count plus
                // the chosen theme, so every image loads again.
                setupPuzzle(puzzleLayout.d(), theme);
            }
        });
    }

    private void clearBusy(){
        busy = false;
    }

    private void clearAdContainer(){
        try{
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }catch (Throwable t){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful 758 result and uses only the first entry of "select_result".
        if (requestCode == 758 && resultCode == RESULT_OK) {
            final List<String> pathList = data.getStringArrayListExtra("select_result");
            final String path = pathList.get(0);

            final SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    try{
                        puzzleView.a(resource, "file:///" + path);
                    }catch (Throwable tx) {}
                }
            };
            Glide.with(this)
                    .load("file:///" +path)
                    .into(target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        imagePaths = getIntent().getStringArrayListExtra("paths");
        // Both extras default to 0 when missing and go straight to setupPuzzle.
        int pieceCount = getIntent().getIntExtra("piece_size", 0);
        int theme= getIntent().getIntExtra("theme_id", 0);
        photoPaths = getIntent().getStringArrayListExtra("photo_path");

        initViews();
        // setupPuzzle also posts the image load.
        setupPuzzle(pieceCount, theme);

        adContainer = (RelativeLayout)findViewById(R.id.processadMainView);
        adContainer.setVisibility(View.GONE);

        // Set last, so addAdView can only build views once onCreate has finished.
        ProcessActivity.instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessActivity.instance = null;
    }

    /**
     * Back finishes the screen and reopens the picker; other keys keep their usual meaning.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        if (MainActivity.instance != null) {
            try {
                com.image.multi_image_selector.MultiImageSelector.create().showCamera(true).multi().fewest(2).most(9).start(MainActivity.instance, 474);
            } catch (Throwable th) {
            }
        }

        // Returning true consumes the key, so the default back handling does not also run.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Every return to the screen clears busy, whatever messages came before.
        clearBusy();
    }
}
