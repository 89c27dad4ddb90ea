/*
 * Shows the result of a save. onCreate reads the file path from "extra_output", shows a
 * downsampled preview, and sends that path to a share chooser from five buttons or to LookActivity
 * from a tap on the preview. The home button finishes every editing screen whose static instance
 * is non-null, then starts MainActivity and finishes. Like ProcessActivity, it keeps a static
 * instance, resumed and busy flags, and a message callback that fills adContainer. Here the native
 * ad kind builds a full ad layout and registers its clickable views with the ad.
 */
package com.calvelix.skt.core.proto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.image.pipcustom.libs.SelectedImageActivity;
import com.image.puzzle.PuzzleActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {
    /**
     * Looked up after the buttons in onCreate; hidden with INVISIBLE, not GONE, when cleared.
     */
    public RelativeLayout adContainer = null;

    /**
     * Set before super.onCreate and cleared in onDestroy. addAdView and loadAssetDrawable calls
     * use it as their Context, and it must be non-null for them.
     */
    public static SaveActivity instance;

    public boolean resumed = false;

    private Button homeButton = null;

    private ImageView backButton;

    /**
     * Found by the same id as backButton, so both fields point to one view.
     */
    private ImageView closeButton = null;

    private boolean busy = false;
    /**
     * Dispatches the same way as in ProcessActivity: -1 and 0 set busy, 1 rebuilds the ad from
     * arg1, arg2 and obj, and 2 and 3 clear busy. It returns false so the Handler's own handling
     * also runs.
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
                        // arg1 2 or 3 with arg2 1 adds only an empty type 3 box; arg1 1 always
                        // builds the native layout.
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
                        SaveActivity.this.clearBusy();
                        break;

                    case 3:
                        SaveActivity.this.clearBusy();
                        break;

                    default:
                        break;
                }
            }catch (Throwable t ){
                t.printStackTrace();
            }

            return false;
        }
    };

    /**
     * Opens the named asset and decodes it into a Drawable. Any failure, such as a missing file,
     * is printed and gives null, which setImageDrawable then shows as no image.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        Drawable drawable = null;
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
        } catch (Throwable e) {
            if (e != null) e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Clears nothing itself; callers empty adContainer first. Type 1 builds a native ad layout
     * with fixed offsets, type 2 wraps the AdView shifted right, and type 3 adds an empty
     * full-size box. Other types return, leaving the container as it was.
     */
    private void addAdView(int type, Object object){
        ViewGroup viewGroup = null;
        if (type == 1) {
            NativeAd nativeAd = (NativeAd)object;
            adContainer.setVisibility(View.VISIBLE);

            RelativeLayout adInternalContainer = new RelativeLayout(SaveActivity.instance);
            viewGroup = adInternalContainer;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adInternalContainer.setLayoutParams(layoutParams);

            ImageView imageLogo = new ImageView(SaveActivity.instance);
            imageLogo.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.toPixels(100), DensityUtils.toPixels(100)));

            // A null result from loadAssetDrawable just leaves the logo empty.
            imageLogo.setImageDrawable(SaveActivity.loadAssetDrawable(SaveActivity.instance, "adlogo.png"));
            imageLogo.setY(DensityUtils.toPixels(10));
            imageLogo.setX(DensityUtils.toPixels(10));
            adInternalContainer.addView(imageLogo);

            ImageView imageView = new ImageView(SaveActivity.instance);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.toPixels(88), DensityUtils.toPixels(88)));

            try{
                // A failed icon download is ignored and the icon view stays blank but keeps its
                // place and click registration.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imageView);
            }catch (Throwable th){}

            imageView.setX(DensityUtils.toPixels(120));
            imageView.setY(DensityUtils.toPixels(10));
            adInternalContainer.addView(imageView);

            // The one-line description is added only when the ad has a body text.
            if (nativeAd.getAdBody() != null) {
                TextView desc = new TextView(SaveActivity.instance);
                desc.setTextColor(Color.BLACK);
                desc.setTextSize(10);
                desc.setLines(1);
                desc.setText(nativeAd.getAdBody());
                desc.setX(DensityUtils.toPixels(220));
                desc.setY(DensityUtils.toPixels(50));
                adInternalContainer.addView(desc);
            }

            RelativeLayout mediaWrapper = new RelativeLayout(SaveActivity.instance);
            mediaWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MediaView mediaView = new MediaView(SaveActivity.instance);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.toPixels(990), DensityUtils.toPixels(800)));
            mediaView.setNativeAd(nativeAd);
            mediaWrapper.addView(mediaView);

            // Starts invisible and is shown and placed 100 ms later on the main looper. Failures
            // there are ignored.
            final AdChoicesView choicesView = new AdChoicesView(SaveActivity.instance, nativeAd, true);
            choicesView.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        choicesView.setVisibility(View.VISIBLE);
                        choicesView.setX(DensityUtils.toPixels(210));
                        choicesView.setY(DensityUtils.toPixels(10));
                    }catch (Throwable th){}
                }
            }, 100);

            adInternalContainer.addView(choicesView);

            mediaWrapper.setX(DensityUtils.toPixels(50));
            mediaWrapper.setY(DensityUtils.toPixels(150));
            adInternalContainer.addView(mediaWrapper);

            Button button = new Button(SaveActivity.instance);
            button.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.toPixels(250), DensityUtils.toPixels(120)));
            button.setBackgroundColor(Color.parseColor("#4286F4"));
            button.setTextSize(10);
            button.setPadding(0,0,0,0);

            try {
                button.setText(nativeAd.getAdCallToAction());
            } catch (Throwable th) {}

            button.setX(DensityUtils.toPixels(780));
            button.setY(DensityUtils.toPixels(10));
            adInternalContainer.addView(button);

            // Only the call-to-action button, the icon and the media view react to clicks. The
            // outer container is the view registered for the ad's impression tracking.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(button);
            clickableViews.add(imageView);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(viewGroup, clickableViews);
        } else if (type == 2) {
            adContainer.setVisibility(View.VISIBLE);
            LinearLayout adInternalContainer = new LinearLayout(SaveActivity.instance);
            viewGroup = adInternalContainer;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adInternalContainer.setLayoutParams(layoutParams);
            AdView adView = (AdView)object;
            // Shifts the whole banner wrapper right by the converted 80 units.
            adInternalContainer.setX(DensityUtils.toPixels(80));
            adInternalContainer.addView(adView);

        } else if (type == 3) {
            adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adInternalContainer = new RelativeLayout(SaveActivity.instance);
            viewGroup = adInternalContainer;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adInternalContainer.setLayoutParams(layoutParams);
        } else {
            return;
        }

        adContainer.addView(viewGroup);
    }

    private void clearBusy(){
        busy = false;
    }

    private void clearAdContainer(){
        try{
            adContainer.removeAllViews();
            // INVISIBLE keeps the container's layout space, unlike GONE.
            adContainer.setVisibility(View.INVISIBLE);
        }catch (Throwable t){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything created during setup can already use instance as
        // Context.
        SaveActivity.instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);


        this.backButton = (ImageView)findViewById(R.id.save_btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Default back handling finishes this screen.
                SaveActivity.this.onBackPressed();
            }
        });

        // Any failure while finding or wiring these buttons is printed, and setup continues with
        // adContainer.
        try {
            homeButton = (Button)findViewById(R.id.savehomebtn);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // Finishes each earlier screen that still has a live instance. Any error
                        // is swallowed so MainActivity still starts.
                        if (EditImageActivity.instance != null) {
                            EditImageActivity.instance.finish();
                        }
                        if (ProcessActivity.instance != null) {
                            ProcessActivity.instance.finish();
                        }
                        if (PuzzleActivity.instance != null) {
                            PuzzleActivity.instance.finish();
                        }
                        if (SelectedImageActivity.instance != null) {
                            SelectedImageActivity.instance.finish();
                        }
                    }catch (Throwable t ){
                    }


                    Intent intent = new Intent(SaveActivity.this, MainActivity.class);
                    SaveActivity.this.startActivity(intent);
                    SaveActivity.this.finish();

                }
            });

            // Same view as backButton. setOnClickListener replaces the listener set above, so a
            // tap posts closeScreen to the main looper.
            closeButton = (ImageView) findViewById(R.id.save_btn_back);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            closeScreen();
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            });
        }catch (Throwable th){
            th.printStackTrace();
        }

        adContainer = (RelativeLayout)findViewById(R.id.adMainViewrt);
        try {
            // When the extra is missing, outputPath is null and the length check below throws. The
            // catch then skips the preview and all share buttons, after the preview click listener
            // is already set.
            final String outputPath = getIntent().getStringExtra("extra_output");
            ImageView imageView = (ImageView)findViewById(R.id.savePicFind);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SaveActivity.this, LookActivity.class);
                            intent.putExtra("lookPath",outputPath);
                            SaveActivity.this.startActivity(intent);
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            });

            // An empty path skips the preview but still wires the share buttons.
            if (outputPath.length() > 0) {
                ImageView previewView = (ImageView) findViewById(R.id.savePic);

                previewView.setImageBitmap(this.decodeSampledBitmap(outputPath, previewView.getWidth(), previewView.getHeight()));
            }

            // All five share buttons send the same file through the same chooser.
            findViewById(R.id.save_btn_fb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });

            findViewById(R.id.save_btn_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });

            findViewById(R.id.save_btn_sc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });

            findViewById(R.id.save_btn_tw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });

            findViewById(R.id.save_btn_wt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(outputPath);
                }
            });
        }catch (Throwable th){th.printStackTrace();}
    }

    /**
     * Decodes with a fixed inSampleSize of 10. The decoder rounds this down to the power of two 8,
     * so a 4000×3000 file becomes 500×375.
     */
    public Bitmap decodeSampledBitmap(String path,
                                      int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 10;
        return BitmapFactory.decodeFile(path, options);
    }

    public void shareImage(String path) {
        File file = new File(path);
        Intent intent=new Intent(Intent.ACTION_SEND);

        Uri uri =Uri.fromFile(file);
        if (uri!=null) {
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent,getString(R.string.prompt_share)));
        }
    }

    /**
     * Posted from the close tap; it finishes only this screen.
     */
    public void closeScreen(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaveActivity.instance = null;
    }

    /**
     * Any menu item, including the up arrow, cancels with RESULT_CANCELED and finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        setResult(RESULT_CANCELED);
        finish();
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
        // Every resume clears busy, as in ProcessActivity.
        clearBusy();
    }
}
