/*
 * Lets the user cut the background out of one image and save the result as a sticker in a named
 * pack. onCreate decodes the image from the intent's URI into the shared BitmapHolder.bitmap.
 * After layout, onResume builds two MaskView layers from that bitmap. The tool buttons then switch
 * the mask's mode and editability, and the seek bars feed it offset, radius and threshold values.
 * BitmapHolder.bitmap is the hand-off point: it is written before AddTextActivityMaker starts and
 * on every pause, and read back on every resume. Save writes a PNG, adds it to the pack, stores
 * all packs, sets the result and finishes.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import sticker.maker.jalo.R;
import dalvero.wastickermaker.personalsticker.StickerPack;
import dalvero.wastickermaker.personalsticker.editor.BitmapHolder;
import dalvero.wastickermaker.personalsticker.editor.ImageUtils;
import dalvero.wastickermaker.personalsticker.editor.MaskView;
import dalvero.wastickermaker.personalsticker.editor.PanTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each tool button, undo, redo, back and save routes through onClick. All editing state lives in
 * maskView, which setupEditor replaces on every resume.
 */
public class EraseActivityMaker extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the "sticker_pack" extra. It is used to look up the pack and, on a first save, to
     * initialise it.
     */
    public String packName;
    /**
     * Set by createOutlinedBitmap as the bounds the outline bitmap is scaled into.
     */
    public int screenWidth;
    /**
     * Screen height minus reservedHeight converted from dp to pixels.
     */
    public int usableHeight;
    /**
     * Points at the activity set in onCreate and is used as the Context when saving stickers and
     * packs.
     */
    private static Context appContext;
    private RelativeLayout mainLayout;
    private LinearLayout offsetSeekLayout, thresholdSeekLayout;
    private SeekBar offsetSeekBar, radiusSeekBar, thresholdSeekBar, offsetSeekBar2;
    AdView adView;
    private MaskView maskView, outlineView;
    private Uri imageUri;
    private static StickerPack stickerPack;
    private ImageView redoButton, undoButton, saveButton, backButton;
    public LinearLayout autoButton, zoomButton, manualButton, addTextButton;
    private ImageView restoreIcon,manualIcon, zoomIcon, autoIcon;
    private TextView restoreLabel, zoomLabel, autoLabel,manualLabel;
    private FrameLayout bottomLayer;
    ProgressDialog progressDialog;
    /**
     * In dp; createOutlinedBitmap subtracts it from the screen height to get usableHeight.
     */
    public final int reservedHeight = 120;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erasepic);
        getSupportActionBar().hide();
        // Must follow setContentView, because loadAd looks up the AdView in the inflated layout.
        loadAd();
        appContext = EraseActivityMaker.this;
        packName = getIntent().getStringExtra("sticker_pack");
        imageUri = Uri.parse(getIntent().getStringExtra("uri_img"));

        // Cleared before decoding, so a bitmap left from an earlier editor can't pass the null
        // check when this image fails to decode.
        BitmapHolder.bitmap = null;
        try (InputStream stream = getContentResolver().openInputStream(imageUri)) {
            BitmapHolder.bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An image that can't be opened or decoded leaves nothing to edit.
        if (BitmapHolder.bitmap == null) {
            Toast.makeText(this, "Something Wrong, Go Back & Try Again.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The registry is initialised before the lookup. stickerPack is static, so it holds the
        // pack of the most recently created instance.
        StickerPackRegistry.initialize(this);
        stickerPack = StickerPackRegistry.findPack(packName);
        // Binds mainLayout, which onResume needs for its post.
        initViews();
    }

    protected void onResume() {
        super.onResume();
        // Posted so it runs after mainLayout has been laid out; setupEditor sizes the image from
        // mainLayout's width and height. This runs on every resume and rebuilds the editor from
        // the bitmap in BitmapHolder: AddTextActivityMaker's result, or the edited image that
        // onPause kept there.
        mainLayout.post(new Runnable() {
            public void run() {
                try {
                    // Dropping each bar to 0 makes the later setProgress calls in setupEditor real
                    // changes. SeekBar fires onProgressChanged only when the value changes, so
                    // without this reset a bar already at 225 or 18 would never push its value to
                    // the new maskView.
                    EraseActivityMaker.this.offsetSeekBar.setProgress(0);
                    EraseActivityMaker.this.radiusSeekBar.setProgress(0);
                    EraseActivityMaker.this.thresholdSeekBar.setProgress(0);
                } catch (Exception e) {
                }
                EraseActivityMaker.this.setupEditor(BitmapHolder.bitmap);
            }
        });
    }

    protected void onPause() {
        super.onPause();
        if (maskView != null) {
            // Saves the current edited image, so the rebuild in onResume starts from it rather
            // than from the original.
            BitmapHolder.bitmap = maskView.getFinalBitmap();
        }
    }

    /**
     * Looks up every control and wires its listener, then clears the tool highlights. It runs once
     * from onCreate.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomButton.setOnClickListener(this);
        this.addTextButton = (LinearLayout) findViewById(R.id.iv_addtext);
        this.addTextButton.setOnClickListener(this);
        this.autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoButton.setOnClickListener(this);
        this.manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.offsetSeekBar2 = (SeekBar) findViewById(R.id.offset_seekbar1);
        // Shared by both offset seek bars; progress is centred on 150
        OnSeekBarChangeListener offsetChangeListener = new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (EraseActivityMaker.this.maskView != null) {
                    // Progress 225 gives offset 75, and progress 0 gives -150.
                    EraseActivityMaker.this.maskView.setOffset(progress - 150);
                    EraseActivityMaker.this.maskView.invalidate();
                }
            }
        };
        this.offsetSeekBar2.setOnSeekBarChangeListener(offsetChangeListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetChangeListener);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        this.radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (EraseActivityMaker.this.maskView != null) {
                    // The +2 keeps the radius at least 2. Progress 18, as setupEditor sets it,
                    // gives radius 20.
                    EraseActivityMaker.this.maskView.setRadius(progress + 2);
                    EraseActivityMaker.this.maskView.invalidate();
                }
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Applied only when the finger lifts, never on programmatic setProgress. Progress 20
            // gives threshold 30, and applyThreshold then runs once per drag rather than on every
            // step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (EraseActivityMaker.this.maskView != null) {
                    EraseActivityMaker.this.maskView.setThreshold(seekBar.getProgress() + 10);
                    EraseActivityMaker.this.maskView.applyThreshold();
                }
            }
        });
        this.restoreIcon = (ImageView) findViewById(R.id.image_restore);
        this.restoreLabel = (TextView) findViewById(R.id.ttrestore);
        this.zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        this.zoomLabel = (TextView) findViewById(R.id.ttzoom);
        this.autoIcon = (ImageView) findViewById(R.id.image_auto);
        this.autoLabel = (TextView) findViewById(R.id.ttauto);
        this.manualIcon = (ImageView) findViewById(R.id.image_manual);
        this.manualLabel = (TextView) findViewById(R.id.tt_manual);
        this.bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);
        this.resetIconColors();
    }

    /**
     * Builds a fresh pair of MaskViews for the bitmap and replaces whatever mainLayout held
     * before. It is called only from onResume's post, because the scale target is mainLayout's
     * measured width and height, which are zero before layout.
     */
    private void setupEditor(Bitmap bitmap) {
        maskView = new MaskView(this);
        outlineView = new MaskView(this);
        // maskView and the outline source share this scaled copy, so both layers match in size.
        Bitmap scaled = ImageUtils.scaleBitmap(bitmap, mainLayout.getWidth(), mainLayout.getHeight());
        maskView.setImageBitmap(scaled);
        outlineView.setImageBitmap(createOutlinedBitmap(scaled));
        maskView.setEditable(false);
        // Starts in mode 0 and non-editable, the same state the Zoom tool sets, but with no pan
        // listener attached.
        maskView.setMODE(0);
        maskView.invalidate();
        // These run after maskView is assigned, so the listeners configure the new view. The
        // result is offset 75 and radius 20. Threshold stays at the bar only, because its listener
        // reacts only to touch release.
        offsetSeekBar.setProgress(225);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Pins main_rel_parent to its current measured size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Drops the views from the previous setupEditor, and resets any scale left on mainLayout
        // so the new image starts unzoomed.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        mainLayout.addView(outlineView);
        // Added after outlineView, so maskView draws on top.
        mainLayout.addView(maskView);
        relativeLayout.setLayoutParams(layoutParams);
        outlineView.setMODE(5);
        outlineView.setEditable(false);
        maskView.invalidate();
        outlineView.setVisibility(View.GONE);
    }

    // Pads the bitmap and tints the original area with translucent green, scaled to the screen.
    public Bitmap createOutlinedBitmap(Bitmap bitmap) {
        DisplayMetrics displayMetrics = ImageUtils.getDisplayMetrics(this);
        int heightPixels = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.usableHeight = heightPixels - ImageUtils.dpToPx(this, reservedHeight);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(80);
        int padding = ImageUtils.dpToPx(this, 42);
        Bitmap padded = Bitmap.createBitmap(bitmap.getWidth() + padding + padding, bitmap.getHeight() + padding + padding, bitmap.getConfig());
        Canvas canvas = new Canvas(padded);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bitmap, padding, padding, null);
        canvas.drawRect(padding, padding, bitmap.getWidth() + padding, bitmap.getHeight() + padding, paint);
        return ImageUtils.scaleBitmap(padded, this.screenWidth, this.usableHeight);
    }

    /**
     * The animation slides the bottom layer up from 200 px below. Only Auto and Manual start it,
     * over 500 ms, kept at its end position by setFillAfter. Each tool case clears all highlights
     * and seek panels first, then marks its own.
     */
    public void onClick(View view) {
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (view.getId()) {
            case R.id.iv_Back:
                resetIconColors();
                hideSeekLayouts();
                outlineView.setVisibility(View.GONE);
                // finish() also runs after onBackPressed, so the screen closes either way.
                onBackPressed();
                finish();
                return;
            case R.id.iv_Auto:
                this.resetIconColors();
                this.hideSeekLayouts();
                this.autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.autoLabel.setTextColor(this.getResources().getColor(R.color.custom_main));
                this.outlineView.setVisibility(View.GONE);
                // Syncs this bar to the mask's current offset, e.g. offset 75 shows as 225.
                // Because the bar shares offsetChangeListener, the call writes the same offset
                // back.
                this.offsetSeekBar2.setProgress(this.maskView.getOffset() + 150);
                this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                this.bottomLayer.startAnimation(animation);
                this.maskView.setEditable(true);
                // Removes the pan listener that Zoom may have set on mainLayout, then puts the
                // mask into editable mode 2.
                this.mainLayout.setOnTouchListener(null);
                this.maskView.setMODE(2);
                this.maskView.invalidate();
                return;
            case R.id.iv_Manual:
                resetIconColors();
                hideSeekLayouts();
                this.manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.manualLabel.setTextColor(this.getResources().getColor(R.color.custom_main));
                this.outlineView.setVisibility(View.GONE);
                // Same sync as Auto, but for the Manual panel's bar, followed by editable mode 1.
                this.offsetSeekBar.setProgress(this.maskView.getOffset() + 150);
                this.maskView.setEditable(true);
                this.mainLayout.setOnTouchListener(null);
                this.maskView.setMODE(1);
                this.maskView.invalidate();
                this.offsetSeekLayout.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                bottomLayer.startAnimation(animation);
                return;
            case R.id.iv_Redo:
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", this.getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                // The redo itself runs on the UI thread via runOnUiThread. The worker thread only
                // waits 500 ms before dismissing, so the dialog stays up about that long. An
                // interrupted sleep is printed, and the dialog is still dismissed.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivityMaker.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EraseActivityMaker.this.maskView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Undo:
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", this.getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                // Mirrors the redo path, calling maskView.undo() on the UI thread and keeping the
                // dialog up for about 500 ms.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EraseActivityMaker.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EraseActivityMaker.this.maskView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom:
                this.resetIconColors();
                this.hideSeekLayouts();
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.zoomLabel.setTextColor(this.getResources().getColor(R.color.custom_main));
                this.outlineView.setVisibility(View.GONE);
                // Makes the mask non-editable in mode 0, so touches go to the PanTouchListener on
                // mainLayout instead.
                this.maskView.setEditable(false);
                this.mainLayout.setOnTouchListener(new PanTouchListener());
                this.maskView.setMODE(0);
                this.maskView.invalidate();
                return;
            case R.id.iv_addtext:
                this.resetIconColors();
                this.hideSeekLayouts();
                this.restoreIcon.setColorFilter(this.getResources().getColor(R.color.custom_main));
                this.restoreLabel.setTextColor(this.getResources().getColor(R.color.custom_main));
                // Stored before launching, so AddTextActivityMaker works on the current edit. When
                // this screen resumes, setupEditor rebuilds from whatever BitmapHolder then holds.
                BitmapHolder.bitmap = this.maskView.getFinalBitmap();
                startActivity(new Intent(this, AddTextActivityMaker.class));
                return;
            case R.id.iv_save:
                progressDialog = ProgressDialog.show(this, "", "Creating Sticker, Please Wait...", false);
                progressDialog.setCancelable(false);
                // The work runs on the main thread. Delaying it 100 ms gives the progress dialog a
                // chance to appear first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EraseActivityMaker.this.resetIconColors();
                        EraseActivityMaker.this.hideSeekLayouts();
                        BitmapHolder.bitmap = EraseActivityMaker.this.maskView.getFinalBitmap();
                        EraseActivityMaker.this.outlineView.setVisibility(View.GONE);
                        try {
                            Uri stickerUri = EraseActivityMaker.this.saveBitmapToFile(BitmapHolder.bitmap);
                            // initializePack is called only when the pack has no stickers yet.
                            // addSticker is called on every save.
                            if (EraseActivityMaker.stickerPack.getStickers().size() == 0) {
                                EraseActivityMaker.stickerPack.initializePack(EraseActivityMaker.this, EraseActivityMaker.this.packName, stickerUri);
                            }
                            EraseActivityMaker.stickerPack.addSticker(stickerUri, EraseActivityMaker.appContext);

                            StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), appContext);
                            // Reached only when the write and both pack calls succeed. On any
                            // exception the toast shows instead, no result is set, and the screen
                            // still dismisses the dialog and finishes.
                            setResult(StickerPackDetailsActivityMaker.STICKERS_ADDED);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(EraseActivityMaker.this, "Something Wrong, Go Back & Try Again.", Toast.LENGTH_SHORT).show();
                        }
                        if (EraseActivityMaker.this.progressDialog != null) {
                            EraseActivityMaker.this.progressDialog.dismiss();
                        }
                        EraseActivityMaker.this.finish();
                    }
                }, 100);
                return;
            default:
                return;
        }
    }

    private Uri saveBitmapToFile(Bitmap bitmap) throws IOException {
        // Every save writes to the same .data/obj.png under the app-named folder, replacing the
        // previous file. A failed write throws to the caller.
        File appDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        ensureDirectory(appDir.getAbsolutePath() + "/.data");
        String fileName = appDir.getAbsolutePath() + "/.data/obj.png";
        try (FileOutputStream fOut = new FileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        }
        return Uri.fromFile(new File(fileName));
    }

    /**
     * Creates the folder and any missing parents. If creation fails, the FileOutputStream opened
     * in saveBitmapToFile throws, and save reports the failure.
     */
    private static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Hides both seek panels. Auto or Manual then reopens the one panel it uses.
     */
    private void hideSeekLayouts() {
        this.offsetSeekLayout.setVisibility(View.GONE);
        this.thresholdSeekLayout.setVisibility(View.GONE);
    }

    /**
     * Sets all four tool icons and labels back to white. Callers then tint the chosen tool with
     * custom_main, so only one shows as selected.
     */
    private void resetIconColors() {
        this.manualIcon.setColorFilter(this.getResources().getColor(R.color.white));
        this.manualLabel.setTextColor(this.getResources().getColor(R.color.white));
        this.autoIcon.setColorFilter(this.getResources().getColor(R.color.white));
        this.autoLabel.setTextColor(this.getResources().getColor(R.color.white));
        this.restoreIcon.setColorFilter(this.getResources().getColor(R.color.white));
        this.restoreLabel.setTextColor(this.getResources().getColor(R.color.white));
        this.zoomIcon.setColorFilter(this.getResources().getColor(R.color.white));
        this.zoomLabel.setTextColor(this.getResources().getColor(R.color.white));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The banner stays GONE, taking no space, until onAdLoaded makes it visible. If the ad never
     * loads, the banner stays hidden.
     */
    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();
        adView = (AdView) findViewById(R.id.admob_adview_home);
        adView.loadAd(request);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

}
