/*
 * Lets the user type text, see 16 styled previews in a grid, choose a background category and a
 * text size, then save chosen previews into a sticker pack. Text edits go through
 * TextChangeWatcher to regenerateStickers, category taps rewrite every item's category, and the
 * size buttons change the static textSize. Saving is a chain: showPreview styles the single
 * preview view for selectedStickers[currentIndex], and SaveStickerTask writes that view to a file
 * and adds it to the pack. onRenderFinished then either advances to the next item or finishes. Any
 * change to the grid sets needsRefresh to true and previewCounter to 0 before the adapter is
 * notified.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import sticker.maker.jalo.R;
import dalvero.wastickermaker.personalsticker.StickerPack;

public class TextStickerMakerActivity extends android.support.v7.app.AppCompatActivity implements CategoryAdapter.OnCategorySelectedListener {
    /**
     * Set in onCreate. The static loadCategories and getOutputPath read it, so they only work
     * after onCreate has run.
     */
    static Context appContext;
    /**
     * Starts at 10, but onCreate sets it to 70. The size buttons move it in steps of 10 between 10
     * and 80.
     */
    public static int textSize = 10;
    ArrayList<StickerItem> stickers = new ArrayList<>();
    ArrayList<StickerItem> selectedStickers = new ArrayList<>();
    CustomTextViewMaker previewView;
    EditText textInput;
    public String packName;
    /**
     * Looked up by pack name in onCreate. If the lookup throws, the error is ignored and the field
     * keeps its earlier value.
     */
    private static StickerPack stickerPackStore;
    ProgressDialog progressDialog;
    ImageView refreshButton;
    String outputPath;
    RecyclerView stickerGrid;
    AdView adView;
    public static boolean needsRefresh = false;
    public static int previewCounter = 0;
    private static ArrayList<StickerCategory> categories;
    StickerGridAdapter stickerAdapter;
    TextView increaseSizeButton;
    TextView decreaseSizeButton;
    TextView sizeCountView;
    /**
     * While true, the increase button only shows the maximum-size toast. The first decrease clears
     * it.
     */
    public boolean useDefaultSize = true;
    RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    /**
     * Makes the first non-null category callback, which setupCategories triggers, leave the items'
     * categories unchanged.
     */
    private boolean isInitialSelection = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_create_maker);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupAds();
        // Must be set before setupCategories, because loadCategories reads the asset manager
        // through this field.
        appContext = this;
        packName = getIntent().getStringExtra("sticker_pack");
        // The registry is initialized before findPack searches it.
        StickerPackRegistry.initialize(this);
        try {
            stickerPackStore = StickerPackRegistry.findPack(packName);
        } catch (Exception e) {

        }
        refreshButton = findViewById(R.id.iv_refresh);
        textInput = findViewById(R.id.et_name);
        increaseSizeButton = findViewById(R.id.txt_size);
        decreaseSizeButton = findViewById(R.id.txt_size_minus);
        sizeCountView = findViewById(R.id.txt_size_count);
        // Registered before setupStickerGrid puts in the starting text, so that setText builds the
        // first 16 items.
        textInput.addTextChangedListener(new TextChangeWatcher());
        StickerResources.setContext(this);
        previewView = findViewById(R.id.tv_preview1);
        previewView.applyRandomStyle();
        previewView.bigText = false;

        setupStickerGrid();
        setupCategories();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (StickerItem s : stickers) {
                    s.reset();
                }
                needsRefresh = true;
                previewCounter = 0;
                stickerAdapter.notifyDataSetChanged();
            }
        });

        // Overrides the starting size only after the grid and categories are set up.
        textSize = 70;

        increaseSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked trace: textSize is 70 and useDefaultSize is true, so the first press only
                // shows the toast. After one decrease (to 40), presses go 50, 60, 70, 80. At 80
                // the outer check fails and nothing happens. If previewCounter is above 15, the
                // toast also appears.
                if ((textSize < 80)) {
                    if ((previewCounter <= 15) && !useDefaultSize) {
                        textSize = textSize + 10;
                        sizeCountView.setText(textSize + "");
                        needsRefresh = false;
                        previewCounter = 0;
                        stickerAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TextStickerMakerActivity.this,
                                "This Is The Maximum Size",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        decreaseSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((textSize > 10)) {
                    // The first decrease jumps from 70 straight to 40, not to 60. Later presses
                    // step down by 10 until 10, where the minimum toast appears.
                    if (useDefaultSize) {
                        textSize = 40;
                    } else {
                        textSize = textSize - 10;
                    }
                    needsRefresh = false;
                    previewCounter = 0;
                    useDefaultSize = false;
                    stickerAdapter.notifyDataSetChanged();
                    sizeCountView.setText(textSize + "");
                } else {
                    Toast.makeText(TextStickerMakerActivity.this,
                            "This Is The Minimum Size",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupStickerGrid() {
        // Four columns, so the 16 items fill four rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setAutoMeasureEnabled(true);
        stickerGrid = findViewById(R.id.gridView);
        stickerGrid.setLayoutManager(layoutManager);

        stickerAdapter = new StickerGridAdapter(this, stickers);
        stickerGrid.setAdapter(stickerAdapter);
        // Set only after stickerAdapter exists, because the change runs the watcher, then
        // regenerateStickers, and that notifies the adapter.
        textInput.setText("Hello");
    }

    public void regenerateStickers() {
        String newText = textInput.getText().toString();
        // Empty text leaves the current items and grid unchanged.
        if (TextUtils.isEmpty(newText)) {
            return;
        }

        // The first call creates 16 items. Later calls change the text of the same 16 in place,
        // and this method is the only place that adds to the list, so indexes 0 to 15 always
        // exist.
        if (stickers.isEmpty())
            for (int i = 0; i < 16; i++) {
                stickers.add(new StickerItem(newText, false));
            }
        else
            for (int j = 0; j < 16; j++) {
                stickers.get(j).setText(newText);
            }

        needsRefresh = true;
        previewCounter = 0;
        stickerAdapter.notifyDataSetChanged();
    }

    public void setupCategories() {
        categoryList = findViewById(R.id.recyclerViewCategories_1);
        // A single scrolling row of categories.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(this, loadCategories());
        categoryAdapter.setListener(this);
        // Selecting after setListener runs onCategorySelected while isInitialSelection is still
        // true. That call only clears the flag.
        categoryAdapter.selectCategory(loadCategories().get(0));
        categoryList.setAdapter(categoryAdapter);
    }

    public static ArrayList<StickerCategory> loadCategories() {
        // Each call replaces the static list with new objects, so separate calls never share
        // category instances.
        categories = new ArrayList<>();
        try {
            // Category "0" is the default and has no asset images, so its count is 0. Each other
            // category's count is the number of files in the asset folder of the same name. If a
            // listing throws, the remaining categories are skipped and the partial list is
            // returned.
            categories.add(new StickerCategory("0", true, 0));
            categories.add(new StickerCategory("1", false, appContext.getAssets().list("1").length));
            categories.add(new StickerCategory("2", false, appContext.getAssets().list("2").length));
            categories.add(new StickerCategory("3", false, appContext.getAssets().list("3").length));
            categories.add(new StickerCategory("4", false, appContext.getAssets().list("4").length));
            categories.add(new StickerCategory("5", false, appContext.getAssets().list("5").length));
            categories.add(new StickerCategory("6", false, appContext.getAssets().list("6").length));
            categories.add(new StickerCategory("7", false, appContext.getAssets().list("7").length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    @Override
    public void onCategorySelected(StickerCategory category) {
        // A null selection falls back to the first category and selects it again. That call comes
        // back here with a non-null category and the flag already false, so it is applied to every
        // item.
        if (category == null) {
            category = loadCategories().get(0);
            if (categoryAdapter != null) {
                isInitialSelection = false;
                categoryAdapter.selectCategory(category);
            }
        } else {
            if (!isInitialSelection) {
                for (StickerItem sticker : stickers) {
                    sticker.setCategory(category);
                }
                needsRefresh = true;
                previewCounter = 0;
                stickerAdapter.notifyDataSetChanged();
            }
            if (isInitialSelection) isInitialSelection = false;
        }
    }

    class TextChangeWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            regenerateStickers();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_text_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_addtext) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).isSelected()) {
                    selectedStickers.add(stickers.get(i));
                }
            }

            if (selectedStickers.size() > 0) {
                // The returned path is discarded. The call is made so that the .data directory
                // exists before any save.
                getOutputPath();
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Creating Sticker(s), Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Starts the save chain at currentIndex, which is 0 unless an earlier chain left
                // it elsewhere.
                showPreview();

            } else {
                Toast.makeText(this, "Please Click On Any Sticker(s) To Select It.", Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private String getOutputPath() {
        // The file is named obj.webp in the .data folder under a folder named after the app in
        // external storage. Every save in the chain writes to this same path.
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + TextStickerMakerActivity.appContext.getString(R.string.app_name));
        ImageCompressor.ensureDirectory(path.getAbsolutePath() + "/.data");
        File outputFile = new File(path.getAbsolutePath() + "/.data/obj.webp");
        return outputFile.getAbsolutePath();
    }

    int currentIndex = 0;

    @SuppressLint("RestrictedApi")
    public void showPreview() {
        // onRenderFinished advances currentIndex after each save, so each call renders the next
        // selected item.
        final StickerItem item = selectedStickers.get(currentIndex);
        previewView.setFont(item.font);
        previewView.setGradient(item.gradient);
        previewView.setLimitedText(item.text);
        try {
            // Auto-sizes from 1 up to the item's size plus 40, in steps of 1, in sp units.
            previewView.setAutoSizeTextTypeUniformWithConfiguration(1, item.getSize() + 40, 1, TypedValue.COMPLEX_UNIT_SP);
        } catch (Exception e) {

        }
        previewView.bigText = true;

        // The first save starts 200 ms after styling. Then, once the background is set, a further
        // 100 ms passes before the save begins.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Category "0" has no images, so the background is cleared. Otherwise the item's
                // file comes from its category folder; for example, category "2" with fileName "5"
                // loads "2/5.webp".
                if (!item.category.getName().equals("0")) {
                    try {
                        String img = item.category.getName() + "/" + item.fileName + ".webp";
                        Glide.with(appContext)
                                .load(Uri.parse("file:///android_asset/" + img))
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                        // setBackground needs API 16; older versions use the
                                        // deprecated setter.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            previewView.setBackground(resource);
                                        } else {
                                            previewView.setBackgroundDrawable(resource);
                                        }
                                        new android.os.Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new SaveStickerTask().execute(previewView);
                                            }
                                        }, 100);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        previewView.setBackground(null);
                    } else {
                        previewView.setBackgroundDrawable(null);
                    }
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SaveStickerTask().execute(previewView);
                        }
                    }, 100);
                }
            }
        }, 200);
    }

    /**
     * The chain moves on only from onPostExecute, so selected items are saved one after another
     * and never in parallel.
     */
    private class SaveStickerTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object[] objects) {
            return saveSticker(objects);
        }

        @Override
        protected void onPostExecute(Void v) {
            onSaveComplete(v);
        }

        protected Void saveSticker(Object... params) {
            try {
                CustomTextViewMaker view = (CustomTextViewMaker) params[0];
                // The path is worked out on the first save and reused for the rest of the chain.
                if (outputPath == null || outputPath.equals("")) {
                    outputPath = getOutputPath();
                }
                Uri uri = view.saveToFile(outputPath);
                // An empty pack is first set up with this image before the sticker is added to it.
                if (stickerPackStore.getStickers().size() == 0)
                    stickerPackStore.initializePack(TextStickerMakerActivity.this, packName, uri);
                stickerPackStore.addSticker(uri, TextStickerMakerActivity.this);
                StickerPackStorage.saveStickerPacks(StickerPackRegistry.getPacks(), TextStickerMakerActivity.this);
            } catch (Exception e) {
                // After a failure, onPostExecute still runs, so the chain still moves on to the
                // next selected item.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("activity", "exception" + e.toString());
                // Toasts need the main thread; this runs on the background worker
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TextStickerMakerActivity.this, "Something Wrong, Go Back & Try Again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        protected void onSaveComplete(Void v) {
            onRenderFinished();
        }
    }

    private void onRenderFinished() {
        currentIndex++;
        // Stops after the last selected item or when the pack holds 30. For example, with 3
        // selected and 28 already in the pack, and one sticker added per save, the pack reaches 30
        // after the second save and the third is never rendered.
        if (currentIndex == selectedStickers.size() || stickerPackStore.getStickers().size() == 30) {
            // Reset so that a later save chain starts from the first selected item.
            currentIndex = 0;
            setResult(StickerPackDetailsActivityMaker.STICKERS_ADDED);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The limit toast appears once the pack is full.
            if (stickerPackStore.getStickers().size() >= 30) {
                Toast.makeText(this, "Maximum 30 Stickers Allowed, Go Back And Click Create Sticker Pack To Create More", Toast.LENGTH_LONG).show();
            }
            finish();
        } else {
            showPreview();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupAds() {
        // The request is sent first, and the view is hidden until the listener reports that the ad
        // has loaded.
        AdRequest request = new AdRequest.Builder().build();
        adView = findViewById(R.id.admob_adview_home);
        adView.loadAd(request);
        // The ad stays hidden until the listener's onAdLoaded() callback makes it visible.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
