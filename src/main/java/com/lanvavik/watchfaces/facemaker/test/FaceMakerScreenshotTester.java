/*
 * Runs an automatic screenshot sweep over every combination of a watch face's property variations.
 * After the Wearable connection is up, it reads the face model JSON from the local config data
 * item. It then rebuilds each component's properties and forms the product of all variation lists.
 * For each combination it selects the variations, writes the model back to the same data item, and
 * raises a volatile flag after 2000 ms. The drawing side must poll needsScreenshot() and then call
 * addScreenshot(), which copies the frame into a 4 x 6 sheet with a white label strip, saves full
 * sheets as PNG and starts the next combination. When the combinations run out, the last partial
 * sheet is saved and the TestCompleteListener is called.
 */
package com.lanvavik.watchfaces.facemaker.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.GL.GLUtil;
import com.lanvavik.watchfaces.facemaker.Constants;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.util.DataApiUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FaceMakerScreenshotTester implements WearableAPIHelper.WearableAPIHelperListener {

    private static final String TAG = FaceMakerScreenshotTester.class.getSimpleName();

    /**
     * %d is the 1-based sheet number, e.g. the second sheet becomes fm-screenshot-2.png;
     * saveBitmap deletes an existing file of that name first.
     */
    private static final String BITMAP_PATH_FORMAT = "/sdcard/fm-screenshot-%d.png";

    private static final float LABEL_TEXT_SIZE = 12.0f;
    /**
     * Each label line takes 16 px, so the strip under a shot is mLabelCount * 16 px tall.
     */
    private static final int PER_LABEL_HEIGHT = 16;

    private static final int SCREENSHOTS_PER_ROW = 4;
    /**
     * 4 columns x 6 rows = 24 shots per saved sheet.
     */
    private static final int ROWS_PER_BITMAP = 6;

    /**
     * Milliseconds between writing the model and raising mNeedsScreenshot.
     */
    private static final int TIME_FOR_MODEL_TO_APPLY = 2000;

    private Context mContext;

    private FaceModel mFaceModel;
    private WearableAPIHelper mWearableAPIHelper;

    private Class<?> mModelType;

    private String mFaceName;

    private Rect mScreenBounds;

    private TestCompleteListener mTestCompleteListener;

    /**
     * Created on the constructing thread, whose Looper runs the delayed flag update; new Handler()
     * throws if that thread has no Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * One inner list per combination, holding one PropertyVariationCombo per property in component
     * order.
     */
    private List<List<PropertyVariationCombo>> mPermutations;

    private Bitmap mBitmap;
    private Canvas mCanvas;

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int mSavedBitmapCount = 0;
    private int mCurrentScreenshotsInBitmap = 0;

    private List<PropertyVariationCombo> mCurrentPermutation = new ArrayList<>();
    /**
     * Starts at -1 so the first setNextPermutation moves to index 0.
     */
    private int mCurrentIndex = -1;

    /**
     * Volatile so that the write made by the Handler's runnable is seen by a caller of
     * needsScreenshot on another thread.
     */
    private volatile boolean mNeedsScreenshot = false;

    private Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLabelBackgroundPaint = new Paint();

    /**
     * Stays 0 until generatePermutations sets it; createBitmapAndCanvas reads it for the row
     * height.
     */
    private int mLabelCount = 0;

    public FaceMakerScreenshotTester(Context context, Rect screenBounds, Class<?> modelType, String faceName,
                                     TestCompleteListener listener) {

        mContext = context;
        mScreenBounds = screenBounds;

        mModelType = modelType;
        mFaceName = faceName;

        mTestCompleteListener = listener;

        // The helper calls back onWearableAPIConnected, and that callback, not this constructor,
        // starts the test.
        mWearableAPIHelper = new WearableAPIHelper(mContext, this);

        mLabelPaint.setColor(Color.BLACK);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(LABEL_TEXT_SIZE);

        mLabelBackgroundPaint.setColor(Color.WHITE);
        mLabelBackgroundPaint.setStyle(Paint.Style.FILL);

    }

    public void onDestroy() {

        // The helper is nulled here, and writeFaceModel dereferences it, so no further permutation
        // may be applied after this call.
        mWearableAPIHelper.onDestroy();
        mWearableAPIHelper = null;

    }

    private void startScreenshotTest() {

        // Order matters: generatePermutations sets mLabelCount, which sizes the sheet, and
        // setNextPermutation needs both mPermutations and the canvas.
        generatePermutations();
        createBitmapAndCanvas();
        setNextPermutation();

    }

    public boolean needsScreenshot() {

        return mNeedsScreenshot;

    }

//region WearableAPIHelper.WearableAPIHelperListener Interface

    @Override
    public void onWearableAPIConnected(GoogleApiClient googleApiClient) {

        // Read existing config data.
        String path = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(), buildWatchFaceConfigDataPath());

        // The path is the config data path prefixed with the local node id; readFaceModel runs in
        // the callback.
        mWearableAPIHelper.getLocalDataItem(path, new WearableAPIHelper.FetchDataMapCallback() {
            @Override
            public void onDataMapFetched(DataMap dataMap) {
                readFaceModel(dataMap);
            }
        });

    }

    @Override
    public void onWearableAPIConnectionSuspended(int i) {

    }

    @Override
    public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {

    }

//endregion

//region Data Layer Methods

    private String buildWatchFaceConfigDataPath() {

        return Constants.DATA_PATH_CONFIG_DATA + mFaceName;

    }

    private void readFaceModel(DataMap configDataMap) {

        // A null or empty map, or a missing or empty JSON string, leaves the test unstarted
        // without any log.
        if (configDataMap != null && !configDataMap.isEmpty()) {
            String modelJson = configDataMap.getString(Constants.DATA_KEY_FACE_MODEL);
            if (modelJson != null && !modelJson.isEmpty()) {
                try {
                    Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create();
                    // Deserialised as mModelType, the concrete FaceModel class passed in, with
                    // ComponentTypeAdapter handling Component.
                    mFaceModel = (FaceModel) gson.fromJson(modelJson, mModelType);

                    for (Component<?> component : mFaceModel.getComponents()) {
                        // Properties loaded from JSON are dropped and rebuilt with their
                        // variations and defaults; generatePermutations and setNextPermutation
                        // then match these rebuilt objects by identity.
                        component.getComponentProperties().clear();
                        component.populateComponentProperties();
                        component.populateComponentPropertyVariations();
                        component.setDefaultPropertyVariations();
                    }

                    // This runs only when a non-empty model is read; a parse failure is logged and
                    // the test does not start.
                    startScreenshotTest();
                } catch (Exception e) {
                    Log.e(TAG, "Unable to start the screenshot test", e);
                }
            }
        }

    }

    private void writeFaceModel() {

        // Uses the same Gson setup as readFaceModel, so the written JSON has the form it reads.
        Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create();
        String dataMapJson = gson.toJson(mFaceModel);
        DataMap configDataMap = new DataMap();
        configDataMap.putString(Constants.DATA_KEY_FACE_MODEL, dataMapJson);

        String path = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(), buildWatchFaceConfigDataPath());

        // Written to the same node path it was read from; with a null callback the write result is
        // not checked, and only the fixed delay waits for it.
        mWearableAPIHelper.putDataMap(path, configDataMap, null);

    }

//endregion

    private void createBitmapAndCanvas() {

        int bitmapWidth = mScreenBounds.width() * SCREENSHOTS_PER_ROW;
        // E.g. a 320 x 320 screen with mLabelCount 3 gives 1280 wide and (320 + 48) * 6 = 2208
        // tall.
        int bitmapHeight = (mScreenBounds.height() + (mLabelCount * PER_LABEL_HEIGHT)) * ROWS_PER_BITMAP;
        mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // Cells not yet filled stay black.
        mCanvas.drawColor(Color.BLACK);

        mCurrentScreenshotsInBitmap = 0;

    }

    private void checkSaveBitmap() {

        // At 24 shots the sheet is saved and a fresh one replaces it, with the counter reset to 0.
        if (mCurrentScreenshotsInBitmap == SCREENSHOTS_PER_ROW * ROWS_PER_BITMAP) {

            saveBitmap();
            createBitmapAndCanvas();

        }

    }

    private void saveBitmap() {

        // save bitmap to sdcard
        String fullPath = String.format(BITMAP_PATH_FORMAT, mSavedBitmapCount + 1);
        File file = new File(fullPath);
        // Deleted before writing so an older sheet with the same number is not kept.
        if (file.exists()) {

            file.delete();

        }
        FileOutputStream out = null;

        try {

            out = new FileOutputStream(fullPath);

        } catch (FileNotFoundException e1) {

            e1.printStackTrace();

        }
        // A stream that could not be opened is skipped; an opened one is closed once written.
        if (out != null) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Counts up even when the file could not be opened, so later sheets keep distinct numbers.
        mSavedBitmapCount++;

    }

    public void addScreenshot() {

        logCurrentPermutation("addScreenshot");

        // Cleared first so the caller does not see the flag again while this shot is being
        // handled.
        mNeedsScreenshot = false;

        try {

            // Cell index 5 gives column 5 % 4 = 1 and row 5 / 4 = 1, i.e. x = width and y = height
            // plus the label strip.
            int x = (mCurrentScreenshotsInBitmap % SCREENSHOTS_PER_ROW) * mScreenBounds.width();
            int y = (mCurrentScreenshotsInBitmap / SCREENSHOTS_PER_ROW) *
                    (mScreenBounds.height() + (mLabelCount * PER_LABEL_HEIGHT));

            Bitmap shot = GLUtil.createBitmapFromGLSurface(mScreenBounds.width(), mScreenBounds.height());

            mCanvas.drawBitmap(shot, x, y, mBitmapPaint);

            addPermutationsLabel(x, y);

            mCurrentScreenshotsInBitmap++;

        } catch (Throwable e) {

            // On any failure, Errors included, the cell is not counted, so the next combination's
            // shot lands in the same cell.
            e.printStackTrace();

        }

        // The full-sheet check runs before advancing, so the next shot goes into the new sheet.
        checkSaveBitmap();
        setNextPermutation();

    }

    private void addPermutationsLabel(int x, int y) {

        // White strip directly below the shot, mLabelCount * 16 px tall.
        mCanvas.drawRect(x, y + mScreenBounds.height(), x + mScreenBounds.width(),
                (y + mScreenBounds.height() + (mLabelCount * PER_LABEL_HEIGHT)), mLabelBackgroundPaint);

        int textX = x + (mScreenBounds.width() / 2);
        int labelIndex = 1;

        for (PropertyVariationCombo pvc : mCurrentPermutation) {

            // Baselines sit 16, 32, ... px below the shot; since mLabelCount is one more than the
            // number of lines, one line of space is left at the bottom.
            int textY = y + mScreenBounds.height() + (labelIndex * PER_LABEL_HEIGHT);
            mCanvas.drawText(pvc.getVariation().name(), textX, textY, mLabelPaint);
            labelIndex++;

        }

    }

//region Permutations

    private void generatePermutations() {

        List<List<PropertyVariationCombo>> allCombos = new ArrayList<>();

        for (Component<?> component : mFaceModel.getComponents()) {

            for (ComponentProperty<Enum> componentProperty : component.getComponentProperties()) {

                List<PropertyVariationCombo> combos = new ArrayList<>();

                for (Enum variation : componentProperty.getPropertyVariations()) {

                    combos.add(new PropertyVariationCombo(componentProperty, variation));

                }

                // One list per property of every component; a property with no variations adds an
                // empty list, which leaves no combinations.
                allCombos.add(combos);

            }

        }

        // The result size is the product of the list sizes, e.g. lists of 2 and 3 variations give
        // 6 combinations.
        mPermutations = permutations(allCombos);

        // With no combinations, get(0) throws; readFaceModel catches and logs that, and the test
        // does not start.
        mLabelCount = mPermutations.get(0).size() + 1;

    }

    private static <T> List<List<T>> permutations(List<List<T>> Lists) {

        List<List<T>> res;

        // Null or no lists gives an empty result rather than one empty combination.
        if (Lists == null || Lists.isEmpty()) {

            res = new ArrayList<List<T>>();

        } else {

            res = new LinkedList<>();

            permutationsImpl(Lists, res, 0, new LinkedList<T>());

        }

        return res;

    }

    /**
     * Depth d picks one element from list d; for [[a,b],[c]] this yields [a,c] then [b,c], so the
     * first list varies slowest.
     */
    private static <T> void permutationsImpl(List<List<T>> ori, List<List<T>> res, int d, List<T> current) {

        // if depth equals number of original Lists
        // add current permutation to the result
        if (d == ori.size()) {

            res.add(current);

            return;

        }

        // iterate the depth'th List from original Lists
        // one by one and add the element to the permutation
        // list and move to the next depth
        List<T> currentList = ori.get(d);
        for (T element : currentList) {

            // Each branch gets its own copy, so sibling branches never share or change one list.
            List<T> copy = new LinkedList<T>(current);
            copy.add(element);
            permutationsImpl(ori, res, d + 1, copy);

        }

    }

//endregion

    private void setNextPermutation() {

        mCurrentIndex++;

        if (mCurrentIndex < mPermutations.size()) {

            mCurrentPermutation = mPermutations.get(mCurrentIndex);
            // Each combo is matched to the model's property by reference and to its variation by
            // enum identity; the break only leaves the innermost loop.
            for (PropertyVariationCombo pvc : mCurrentPermutation) {

                for (Component<?> component : mFaceModel.getComponents()) {

                    for (ComponentProperty<Enum> componentProperty : component.getComponentProperties()) {

                        if (pvc.getProperty() == componentProperty) {

                            for (Enum variation : componentProperty.getPropertyVariations()) {

                                if (pvc.getVariation() == variation) {

                                    componentProperty.setSelectedPropertyVariation(variation);
                                    break;

                                }

                            }

                        }

                    }

                }

            }

            logCurrentPermutation("setNextPermutation");

            // The face reads the model from the data item, so it is written before the wait
            // starts.
            writeFaceModel();

            // give the face time to apply the model before taking the screenshot
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // This is the only place the flag is set; the sweep stalls until addScreenshot
                    // is called after it.
                    mNeedsScreenshot = true;

                }
            }, TIME_FOR_MODEL_TO_APPLY);

        } else {

            // The last, partly filled sheet is saved here; when the count is an exact multiple of
            // 24, checkSaveBitmap has already saved it and the new sheet is blank, so none is.
            if (mCurrentScreenshotsInBitmap > 0) {
                // A partial sheet is saved here; when the total is an exact multiple of 24,
                // checkSaveBitmap has already saved the last sheet and the new one is empty.
                saveBitmap();
            }

            mTestCompleteListener.onTestComplete();

        }

    }

//region Logging

    private void logCurrentPermutation(String logId) {

        Log.v(TAG, String.format("%s: %s", logId, getCurrentPermutationString()));

    }

    private String getCurrentPermutationString() {

        List<String> variationNames = new ArrayList<>();

        for (PropertyVariationCombo pvc : mCurrentPermutation) {

            variationNames.add(pvc.getVariation().name());

        }

        // Variation names joined with commas in property order, for the verbose log.
        return TextUtils.join(",", variationNames);

    }

//endregion

    private class PropertyVariationCombo {

        /**
         * The model's own property object, compared by reference in setNextPermutation.
         */
        private ComponentProperty<Enum> mProperty;
        private Enum mVariation;

        public PropertyVariationCombo(ComponentProperty<Enum> property, Enum variation) {

            mProperty = property;
            mVariation = variation;

        }

        public ComponentProperty<Enum> getProperty() {

            return mProperty;

        }

        public Enum getVariation() {

            return mVariation;

        }

    }

    public interface TestCompleteListener {
        void onTestComplete();
    }

}
