/*
 * Defines the text styling for four digital time readouts, each held as an inner spec that owns
 * three Paints: a shadowed one for normal drawing, and a plain fill and a black outline for
 * low-bit mode. Each inner spec's constructor calls setFontInfo, which builds the Paints and sets
 * their typeface, so the Paints exist before any size call reaches them. The outer object forwards
 * setScreenSize and onScreenSizeChanged to all four specs. On a size change each spec converts its
 * design-size text and the outline width with the inherited getScreenValue.
 */
package com.lanvavik.watchfaces.facemaker.specs.trio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

public class TrioDigitalTimeSpecs extends WatchFaceSpecs {

//region Text Colors

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    /**
     * Alpha 0x90 makes this black shadow partly transparent; it is set only on the normal text
     * paint, not on the low-bit paints.
     */
    private static final int TEXT_SHADOW_COLOR = 0x90000000;

//endregion

    private Context mContext;

    /**
     * The four specs are non-static inner classes, so each can reach mContext of this outer object
     * when loading font assets.
     */
    private DigitalTime1Spec mDigitalTime1Spec;

    private DigitalTime2Spec mDigitalTime2Spec;

    private DigitalTime3Spec mDigitalTime3Spec;

    private DigitalTime4Spec mDigitalTime4Spec;

    public TrioDigitalTimeSpecs(Context context) {

        // This must come before the specs are built, because the asset-font constructors of specs
        // 1, 2 and 4 read mContext.getAssets(); with the order swapped they would see null.
        mContext = context;

        mDigitalTime1Spec = new DigitalTime1Spec();
        mDigitalTime2Spec = new DigitalTime2Spec();
        mDigitalTime3Spec = new DigitalTime3Spec();
        mDigitalTime4Spec = new DigitalTime4Spec();

    }

    @Override
    public void setScreenSize(int screenWidthPx, int screenHeightPx) {
        super.setScreenSize(screenWidthPx, screenHeightPx);

        // Each spec is itself a WatchFaceSpecs and gets the raw pixel size, so its own
        // getScreenValue can scale from it.
        mDigitalTime1Spec.setScreenSize(screenWidthPx, screenHeightPx);
        mDigitalTime2Spec.setScreenSize(screenWidthPx, screenHeightPx);
        mDigitalTime3Spec.setScreenSize(screenWidthPx, screenHeightPx);
        mDigitalTime4Spec.setScreenSize(screenWidthPx, screenHeightPx);

    }

    @Override
    protected void onScreenSizeChanged(float screenSizeRatio) {

        mDigitalTime1Spec.onScreenSizeChanged(screenSizeRatio);
        mDigitalTime2Spec.onScreenSizeChanged(screenSizeRatio);
        mDigitalTime3Spec.onScreenSizeChanged(screenSizeRatio);
        mDigitalTime4Spec.onScreenSizeChanged(screenSizeRatio);

    }

    public DigitalTime1Spec getDigitalTime1Spec() {

        return mDigitalTime1Spec;

    }

    public DigitalTime2Spec getDigitalTime2Spec() {

        return mDigitalTime2Spec;

    }

    public DigitalTime3Spec getDigitalTime3Spec() {

        return mDigitalTime3Spec;

    }

    public DigitalTime4Spec getDigitalTime4Spec() {

        return mDigitalTime4Spec;

    }

    /**
     * The Paint fields stay null until a subclass constructor calls setFontInfo, and
     * onScreenSizeChanged uses all three of them.
     */
    public class DigitalTimeSpec extends WatchFaceSpecs {

//region Outline Text

        private static final float LOW_BIT_TEXT_OUTLINE = 10.0f;

//endregion

        // Paints used for low-bit mode.
        protected Paint mLowBitOutlineTextPaint;
        protected Paint mLowBitTextPaint;
        protected Paint mTextPaint;

        /**
         * Text size in design units, stored by setFontInfo and converted again on every size
         * change, so repeated changes do not compound.
         */
        private float mPreScaledTextSize;

        @Override
        protected void onScreenSizeChanged(float screenSizeRatio) {

            float textSize = getScreenValue(mPreScaledTextSize);

            mTextPaint.setTextSize(textSize);
            mLowBitTextPaint.setTextSize(textSize);

            mLowBitOutlineTextPaint.setTextSize(textSize);
            // The outline paint gets the same text size but stroke style, with a width scaled from
            // LOW_BIT_TEXT_OUTLINE (10).
            mLowBitOutlineTextPaint.setStyle(Paint.Style.STROKE);

            mLowBitOutlineTextPaint.setStrokeWidth(getScreenValue(LOW_BIT_TEXT_OUTLINE));

        }

        /**
         * Takes a system font family name and a style, for example "sans-serif-condensed" with
         * Typeface.BOLD in DigitalTime3Spec.
         */
        protected void setFontInfo(String fontName, int fontWeight, float textSize) {

            mPreScaledTextSize = textSize;

            // Replaces all three Paints with new objects, so a second call drops any size set
            // earlier, and Paints already handed out by the getters are no longer the ones
            // updated.
            createTextPaint();

            Typeface tf = Typeface.create(fontName, fontWeight);

            mTextPaint.setTypeface(tf);
            mLowBitTextPaint.setTypeface(tf);
            mLowBitOutlineTextPaint.setTypeface(tf);

        }

        protected void setFontInfo(String fontAsset, float textSize) {

            mPreScaledTextSize = textSize;

            createTextPaint();

            // Loads the font file from the app's assets, which needs the outer mContext set.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontAsset);

            mTextPaint.setTypeface(tf);
            mLowBitTextPaint.setTypeface(tf);
            mLowBitOutlineTextPaint.setTypeface(tf);

        }

        private void createTextPaint() {

            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
            // Shadow radius 25 and y offset 20 are fixed pixel values that getScreenValue does not
            // scale, unlike the text size.
            mTextPaint.setShadowLayer(25.0f, 0.0f, 20.0f, TEXT_SHADOW_COLOR);

            mLowBitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLowBitTextPaint.setTextAlign(Paint.Align.CENTER);
            mLowBitTextPaint.setColor(TEXT_COLOR);

            mLowBitOutlineTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLowBitOutlineTextPaint.setTextAlign(Paint.Align.CENTER);
            // The outline is black while both fill paints use TEXT_COLOR; all three are centred on
            // the x passed to drawText.
            mLowBitOutlineTextPaint.setColor(Color.BLACK);

        }

        public Paint getTextPaint() {

            return mTextPaint;

        }

        public Paint getLowBitTextPaint() {

            return mLowBitTextPaint;

        }

        public Paint getLowBitOutlineTextPaint() {

            return mLowBitOutlineTextPaint;

        }

    }

    public class DigitalTime1Spec extends DigitalTimeSpec {

        /**
         * Design-unit size; onScreenSizeChanged turns it into pixels through getScreenValue.
         */
        private static final float TEXT_SIZE = 51.0f;

        public DigitalTime1Spec() {

            super();

            setFontInfo("GothamRnd-Bold.otf", TEXT_SIZE);

        }

        @Override
        protected void onScreenSizeChanged(float screenSizeRatio) {

            super.onScreenSizeChanged(screenSizeRatio);

        }

    }

    public class DigitalTime2Spec extends DigitalTimeSpec {

        private static final float TEXT_SIZE = 62.0f;

        public DigitalTime2Spec() {

            super();

            setFontInfo("NeutraText-BoldSC.otf", TEXT_SIZE);

        }

        @Override
        protected void onScreenSizeChanged(float screenSizeRatio) {

            super.onScreenSizeChanged(screenSizeRatio);

        }

    }

    public class DigitalTime3Spec extends DigitalTimeSpec {

        private static final float TEXT_SIZE = 58.0f;

        public DigitalTime3Spec() {

            super();

            setFontInfo("sans-serif-condensed", Typeface.BOLD, TEXT_SIZE);

        }

        @Override
        protected void onScreenSizeChanged(float screenSizeRatio) {

            super.onScreenSizeChanged(screenSizeRatio);

        }

    }

    public class DigitalTime4Spec extends DigitalTimeSpec {

        /**
         * The largest of the four sizes, used with a thin, condensed face.
         */
        private static final float TEXT_SIZE = 140.0f;

        public DigitalTime4Spec() {

            super();

            setFontInfo("UniversLTStd-ThinUltraCn.otf", TEXT_SIZE);

        }

        @Override
        protected void onScreenSizeChanged(float screenSizeRatio) {

            super.onScreenSizeChanged(screenSizeRatio);

        }

    }

}
