/*
 * Builds a picture-in-picture edit screen. The photo at the intent's "file_path" is decoded on a
 * background task and shown in a touch-movable view. Behind it goes a blurred copy with a
 * frame-shaped hole cut out, under a frame overlay. Tapping a thumbnail in a horizontal strip
 * picks frame i and its mask i. The save button snapshots the R.id.rl layout to a file and opens
 * SaveActivity. A blurred background can only be built once sourceBitmap exists, so the first one
 * is built when the decode finishes, and every build rescales sourceBitmap again.
 */
package com.image.pipcustom.libs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.calvelix.skt.core.proto.ImageSaver;
import com.calvelix.skt.core.proto.MainActivity;
import com.calvelix.skt.core.proto.R;
import com.calvelix.skt.core.proto.SaveActivity;
import com.calvelix.skt.core.proto.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class SelectedImageActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy; showAd uses it as the Context for new ad areas, so
     * ads can only be shown while an instance is live.
     */
    public static SelectedImageActivity instance = null;
    private ImageView backButton;
    ImageView mainImageView;
    private View saveButton;
    /**
     * sourceBitmap is replaced on every applyBlurBackground call; maskBitmap and blurredBitmap
     * live only during that call, while maskedBitmap stays on screen until the next call recycles
     * it.
     */
    Bitmap sourceBitmap, blurredBitmap, maskedBitmap, maskBitmap;
    ThumbnailAdapter thumbnailAdapter;
    ImageView movView;
    ImageView frameView;
    private int thumbWidth;
    private int thumbHeight;
    private LoadImageTask loadTask;
    /**
     * Thumbnail i selects frameResIds[i] and frameMaskResIds[i], so all three arrays are read at
     * the same index; each holds 26 entries.
     */
    Integer[] imageResIds = {R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5,
            R.drawable.i6, R.drawable.i7, R.drawable.i8, R.drawable.i10, R.drawable.i11, R.drawable.i12,
            R.drawable.i13, R.drawable.i14, R.drawable.i15, R.drawable.i16, R.drawable.i17, R.drawable.i18,
            R.drawable.i19, R.drawable.i20, R.drawable.i21, R.drawable.i22, R.drawable.i23, R.drawable.i24,
            R.drawable.i25, R.drawable.i26, R.drawable.i27,};
    Integer[] frameResIds = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6,
            R.drawable.f7, R.drawable.f8, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19,
            R.drawable.f20, R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24,
            R.drawable.f25, R.drawable.f26, R.drawable.f27,};
    Integer[] frameMaskResIds = {R.drawable.f1m, R.drawable.f2m, R.drawable.f3m, R.drawable.f4m, R.drawable.f5m, R.drawable.f6m,
            R.drawable.f7m, R.drawable.f8m, R.drawable.f10m, R.drawable.f11m, R.drawable.f12m,
            R.drawable.f13m, R.drawable.f14m, R.drawable.f15m, R.drawable.f16m, R.drawable.f17m, R.drawable.f18m, R.drawable.f19m,
            R.drawable.f20m, R.drawable.f21m, R.drawable.f22m, R.drawable.f23m, R.drawable.f24m,
            R.drawable.f25m, R.drawable.f25m, R.drawable.f25m,};
    int count = 0;
    /**
     * Radius handed to NativeStackBlur.process for the background blur.
     */
    int blurRadius = 25;
    /**
     * Blocks a second save while one is pending; set after BitmapSaver.saveBitmap is started and
     * cleared only in onSaveFailed.
     */
    private boolean saving = false;
    private RelativeLayout adContainer = null;
    public boolean resumed = false;
    private LinearLayout thumbnailGroup = null;
    ArrayList<ImageView> thumbnailViews = new ArrayList<ImageView>();
    /**
     * Starts at 0 to match the highlight set at the end of onCreate and frame 0 applied after the
     * first decode.
     */
    private int selectedPosition = 0;


    /**
     * Unlike the back button, system back only closes this screen and does not reopen the picker.
     */
    public void onBackPressed() {
        finish();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.puzzlemain_back);
        saveButton = findViewById(R.id.puzzlemain_save);

        // Closes this screen and, if MainActivity is still alive, starts a single-image picker
        // with camera from it using request code 358, so the pick result returns to MainActivity;
        // any failure is swallowed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (MainActivity.instance != null) {
                    try {
                        com.image.multi_image_selector.MultiImageSelector.create().showCamera(true).single()
                                .start(MainActivity.instance, 358);
                    } catch (Throwable e) {
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEditedPuzzle();
            }
        });

    }

    private boolean adLoading = false;

    /**
     * message.what 0 or -1 marks an ad load in progress, 1 replaces any shown ad, and 2 or 3 clear
     * the flag. For 1, arg1 is the ad type and arg2 the state: arg1=2 with arg2=1 gives showAd(3)
     * and an empty area, while arg1=2 with arg2=0 gives showAd(2) with the AdView. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        public boolean handleMessage(Message message) {
            try{
                switch (message.what) {
                    case 0:
                    case -1:
                        if (!adLoading) adLoading = true;
                        break;
                    case 1:
                        clearAdContainer();
                        int adType = message.arg1;
                        int adState = message.arg2;
                        if (((adType == 3) || (adType == 2)) && adState == 1) {
                            showAd(3, message.obj);
                        } else if (adType == 1) {
                            showAd(1, message.obj);
                        } else if (adType == 2) {
                            showAd(2, message.obj);
                        }
                        break;
                    case 2:
                        resetAdLoading();
                        break;
                    case 3:
                        resetAdLoading();
                        break;
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Each known type shows the container and appends one new RelativeLayout to it; any other type
     * returns without touching the container. Type 1 gets a fixed 220dp tinted area, type 2 wraps
     * the given AdView, and type 3 adds an empty wrap-content area.
     */
    private void showAd(int adType, Object ad) {
        RelativeLayout adArea = null;
        ViewGroup.LayoutParams layoutParams = null;
        if (adType == 1) { // facebook
            com.facebook.ads.NativeAd adImage = (com.facebook.ads.NativeAd) ad;
            adContainer.setVisibility(View.VISIBLE);
            adArea = new RelativeLayout(instance);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    com.calvelix.skt.core.proto.DensityUtils.dp2px(220));
            adArea.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adArea.setLayoutParams(layoutParams);
        } else if (adType == 2) { // admob
            adContainer.setVisibility(View.VISIBLE);
            adArea = new RelativeLayout(instance);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adArea.setBackgroundColor(Color.parseColor("#e3e8f6"));
            adArea.setLayoutParams(layoutParams);
            AdView adView = (AdView) ad;
            // addView throws if the AdView already has a parent; the exception reaches the catch
            // in handlerCallback.
            adArea.addView(adView);
        } else if (adType == 3) {
            adContainer.setVisibility(View.VISIBLE);
            adArea = new RelativeLayout(instance);
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adArea.setLayoutParams(layoutParams);
        } else {
            return;
        }
        adContainer.addView(adArea);
    }

    /**
     * The output file comes from ImageSaver under "Puzzles", and the snapshot is written at
     * quality 100. On success the caller receives RESULT_OK, this screen closes and SaveActivity
     * opens on the saved path. A throw before saveBitmap returns shows the failure toast and
     * leaves saving unchanged.
     */
    private void saveEditedPuzzle() {
        try {
            if (saving) return;
            final File outputFile = ImageSaver.createOutputFile(this, "Puzzles");
            Calendar c = Calendar.getInstance();
            final RelativeLayout bitmapView = (RelativeLayout) findViewById(R.id.rl);
            // Snapshots the layout at its current size. Before layout the width is 0, createBitmap
            // throws, and the catch reports the save as failed.
            Bitmap snapshot = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(snapshot);
            bitmapView.draw(canvas);
            com.image.puzzle.BitmapSaver.saveBitmap(SelectedImageActivity.this, snapshot, outputFile, 100, new SaveCallback() {
                @Override
                public void onSaveSuccess() {
                    Toast.makeText(SelectedImageActivity.this, "Save Success", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();

                    // startActivity still runs after finish, because finish only schedules the
                    // close and does not end this method.
                    Intent resultIntent = new Intent(SelectedImageActivity.this, SaveActivity.class);
                    resultIntent.putExtra("extra_output", outputFile.getAbsolutePath());
                    startActivity(resultIntent);
                }

                @Override
                public void onSaveFailed() {
                    Toast.makeText(SelectedImageActivity.this, "Save Failed", Toast.LENGTH_SHORT).show();
                    // Cleared only on failure, so the user can try again; on success the screen
                    // closes instead.
                    saving = false;
                }
            });
            saving = true;
        } catch (Throwable e) {
            Toast.makeText(SelectedImageActivity.this, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the R.id.rl snapshot as PNG to PIPIMAGE under external storage and returns outFile
     * from both the success and the exception path. mkdirs ignores an existing directory.
     */
    private File saveToGallery() {
        Calendar calendar = Calendar.getInstance();
        File savedFile = null;
        RelativeLayout bitmapView = (RelativeLayout) findViewById(R.id.rl);
        Bitmap snapshot = Bitmap.createBitmap(bitmapView.getWidth(), bitmapView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        bitmapView.draw(canvas);
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/PIPIMAGE/");
        dir.mkdirs();
        // The name uses the current epoch milliseconds, e.g. 1000 gives image1000.png.
        String fileName = "image" + calendar.getTimeInMillis() + ".png";
        File outFile = new File(dir, fileName);
        Toast.makeText(SelectedImageActivity.this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(outFile);
            // The inner finally closes the stream even if compress or flush throws; that exception
            // then falls to the outer catch.
            try {
                snapshot.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
            // Scanned once written, so the gallery indexes the whole picture.
            MediaScannerConnection.scanFile(this, new String[]{outFile.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            savedFile = outFile;
        } catch (Exception e) {
            e.printStackTrace();
            savedFile = outFile;
        }
        return savedFile;
    }

    private void resetAdLoading() {
        adLoading = false;
    }

    /**
     * Removes every ad area and hides the container; a throw, e.g. before onCreate has set
     * adContainer, is swallowed.
     */
    private void clearAdContainer() {
        try {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_image);

        // Set before bindViews and any ad display, which rely on it.
        instance = this;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The decode bounds derive from the screen: a 1080x1920 screen gives thumbWidth 308 and
        // thumbHeight 548, so LoadImageTask asks for about 616x1096.
        thumbWidth = (int) (displayMetrics.widthPixels / 3.5f);
        thumbHeight = (int) (displayMetrics.heightPixels / 3.5f);

        bindViews();

        adContainer = (RelativeLayout) findViewById(R.id.pipadMainView);
        // Hidden until showAd adds an ad.
        adContainer.setVisibility(View.GONE);

        thumbnailAdapter = new ThumbnailAdapter(this);
        mainImageView = (ImageView) findViewById(R.id.imageview_id);
        movView = (ImageView) findViewById(R.id.iv_mov);

        frameView = (ImageView) findViewById(R.id.mFrameIv);
        Intent intent = getIntent();
        // Decoding is asynchronous; the first frame is applied only when LoadImageTask finishes,
        // not here.
        loadImage(intent.getStringExtra("file_path"));

        thumbnailGroup = (LinearLayout) findViewById(R.id.pazz_group);
        // Each pass adds a 20x10dp spacer TextView and then a 155x232dp thumbnail. add(i, …) on a
        // list of size i appends, so thumbnailViews index i matches image index i.
        for (int i = 0; i < imageResIds.length; i++) {
            TextView textView = new TextView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(com.calvelix.skt.core.proto.DensityUtils.dp2px(20),
                    com.calvelix.skt.core.proto.DensityUtils.dp2px(10));
            thumbnailGroup.addView(textView, params);

            ImageView thumbnail = new ImageView(this);
            ViewGroup.LayoutParams thumbnail_params = new ViewGroup.LayoutParams(com.calvelix.skt.core.proto.DensityUtils.dp2px(155),
                    com.calvelix.skt.core.proto.DensityUtils.dp2px(232));
            thumbnail.setImageResource(imageResIds[i]);
            thumbnailGroup.addView(thumbnail, thumbnail_params);
            thumbnailViews.add(i, thumbnail);
            final int index = i;
            thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Clears the border on the previously chosen thumbnail; any throw is
                        // swallowed so the new selection still proceeds.
                        if ((selectedPosition >= 0) && (thumbnailViews.get(selectedPosition) != null)) {
                            thumbnailViews.get(selectedPosition).setBackground(null);
                        }
                    } catch (Throwable e) {
                    }
                    view.setBackgroundResource(R.drawable.bg_bord);
                    selectedPosition = index;
                    // index is captured per thumbnail, so each listener rebuilds the background
                    // with its own frame and mask.
                    applyBlurBackground(mainImageView, frameMaskResIds[index], frameResIds[index]);

                }
            });
        }
        // Lets the user move the photo in movView by touch.
        movView.setOnTouchListener(new com.myandroid.views.MultiTouchListener());
        // Highlights thumbnail 0 to match selectedPosition; needs imageResIds to be non-empty.
        thumbnailViews.get(0).setBackgroundResource(R.drawable.bg_bord);
    }

    /**
     * Scales the current sourceBitmap and stores the result back into it, so each call starts from
     * the previous call's output. A portrait source has its width scaled to targetHeight, otherwise
     * its height is scaled to targetHeight. For example, a 600x900 source with arguments 400x700
     * gets scale 700/600 ≈ 1.17 and becomes 700x1050.
     */
    public Bitmap scaleSourceToFit(int targetWidth, int targetHeight) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        float scale;
        if (sourceWidth < sourceHeight) {
            scale = targetHeight / (float) sourceWidth;
        } else {
            scale = targetHeight / (float) sourceHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), matrix, false);
        return sourceBitmap;
    }

    /**
     * The frame goes on frameView's background. The mask is decoded, the photo is rescaled to the
     * mask's size and blurred, and the blurred picture is drawn first with the mask punched out of
     * it. The result always goes to mainImageView; target only gets its scale type. Any throw is
     * printed and leaves the previous picture on screen.
     */
    public void applyBlurBackground(ImageView target, int maskRes, int frameRes) {
        frameView.setBackgroundResource(frameRes);
        try {
            try {
                // On the first call maskedBitmap is null, so recycle throws, the exception is
                // printed, and the step is skipped.
                maskedBitmap.recycle();
                maskedBitmap = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                maskBitmap.recycle();
                maskBitmap = null;
            } catch (Exception ex) {
            }
            maskBitmap = BitmapFactory.decodeResource(getResources(), maskRes);
            maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Rescales sourceBitmap in place: a 300x400 source with an 800-tall mask gets scale
            // 800/300 ≈ 2.67 and becomes 800x1067. The blur is drawn at 0,0 onto a mask-sized
            // canvas, so anything past the mask's edges is cropped.
            Bitmap blurredInput = scaleSourceToFit(maskBitmap.getWidth(), maskBitmap.getHeight());
            blurredBitmap = com.commit451.nativestackblur.NativeStackBlur.process(blurredInput, blurRadius);
            Canvas canvas = new Canvas(maskedBitmap);
            // the mask punches its opaque area out of the blurred photo
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(blurredBitmap, 0, 0, null);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            // maskedBitmap is not recycled here because the ImageView keeps drawing it.
            mainImageView.setImageBitmap(maskedBitmap);
            target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            try {
                maskBitmap.recycle();
                maskBitmap = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                blurredBitmap.recycle();
                blurredBitmap = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Cancelling the previous task means AsyncTask skips its onPostExecute, so only the latest
     * requested path is shown.
     */
    public void loadImage(final String imagePath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadImageTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath);
    }

    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        protected Bitmap decodeBitmap(final String... params) {
            // Bounds are twice the thumb size computed in onCreate; decodeSampledBitmap receives
            // the path as params[0].
            return com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils.decodeSampledBitmap(params[0],
                    thumbWidth * 2,
                    thumbHeight * 2);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        /**
         * Recycles the previous photo before taking the new one. movView gets the decoded bitmap
         * before any scaling, and frame 0 is applied to it.
         */
        protected void showBitmap(Bitmap result) {
            super.onPostExecute(result);
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
                sourceBitmap = null;
                System.gc();
            }
            sourceBitmap = result;
            movView.setImageBitmap(sourceBitmap);
            applyBlurBackground(mainImageView, frameMaskResIds[0], frameResIds[0]);
        }

    }

    /**
     * Serves imageResIds as 200x200 gallery cells. getItem returns null and getItemId 0 for every
     * position, so only getView carries data.
     */
    public class ThumbnailAdapter extends BaseAdapter {
        private Activity context;
        private ImageView thumbView;
        int backgroundRes;

        public ThumbnailAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ThumbnailHolder holder;
            // A new cell stores its holder in its own tag; a recycled convertView gives the holder
            // back through getTag.
            if (convertView == null) {
                holder = new ThumbnailHolder();
                thumbView = new ImageView(context);
                thumbView.setPadding(3, 3, 3, 3);
                holder.image = thumbView;
                thumbView.setTag(holder);
            } else {
                holder = (ThumbnailHolder) convertView.getTag();
            }
            // Glide loads each resource id into the cell, replacing what a recycled cell showed
            // before.
            Glide.with(context).load(imageResIds[position]).into(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setLayoutParams(new Gallery.LayoutParams(200, 200));
            // backgroundRes starts at 0, and setBackgroundResource(0) removes any background.
            holder.image.setBackgroundResource(backgroundRes);
            return holder.image;
        }

        private class ThumbnailHolder {
            ImageView image;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing instance lets other code see that this screen is gone.
        instance = null;
        // A decode still running would otherwise reach the arrays nulled below.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Releases the bitmaps the views hold before the resource arrays are dropped.
        mainImageView.setImageBitmap(null);
        frameView.setImageBitmap(null);
        movView.setImageBitmap(null);
        imageResIds = null;
        frameResIds = null;
        frameMaskResIds = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen also clears the ad-loading flag so a new ad load can be marked.
        resumed = true;
        resetAdLoading();
    }

    /**
     * Takes a View to match the signature android:onClick requires; the saved file is not used.
     */
    public void save(View view) {
        saveToGallery();
    }
}
