/*
 * Holds the text paint and the distance to the centre for four classic numeral styles, each in an
 * interactive and an ambient variant. ClassicNumeralSpecs owns one instance of every nested spec,
 * forwards setScreenSize and onScreenSizeChanged to all eight, and exposes them through getters.
 * Each nested spec scales its text size and its centre distance in onScreenSizeChanged, and the
 * distance reads 0 until then. Ambient variants only change the text colour after the parent
 * constructor has built the paint.
 */
package com.lanvavik.watchfaces.facemaker.specs.classic;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanvavik.watchfaces.common.wearable.paint.WatchFaceTextPaint;
import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

/**
 * The nested specs are inner classes, so the field initializers below create them through this
 * outer instance.
 */
public class ClassicNumeralSpecs extends WatchFaceSpecs {

    private Numeral1Spec mNumeral1Spec = new Numeral1Spec();
    private Numeral2Spec mNumeral2Spec = new Numeral2Spec();
    private Numeral3Spec mNumeral3Spec = new Numeral3Spec();
    private Numeral4Spec mNumeral4Spec = new Numeral4Spec();
    /**
     * Ambient fields are typed as their interactive base classes, so callers handle both modes
     * through the same type and only the colour differs.
     */
    private Numeral1Spec mNumeral1AmbientSpec = new Numeral1AmbientSpec();
    private Numeral2Spec mNumeral2AmbientSpec = new Numeral2AmbientSpec();
    private Numeral3Spec mNumeral3AmbientSpec = new Numeral3AmbientSpec();
    private Numeral4Spec mNumeral4AmbientSpec = new Numeral4AmbientSpec();

    /**
     * Static, so these colours are set when the class loads, before the instance field
     * initializers above construct the nested specs that read them. TEXT_COLOR_AMBIENT is white
     * with alpha 0x80.
     */
    private static final int TEXT_COLOR = Color.WHITE;
    private static final int TEXT_COLOR_AMBIENT = 0x80FFFFFF;

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        // Updates the outer spec first, then pushes the same size to each of the eight nested
        // specs.
        super.setScreenSize(screenWidth, screenHeight);
        mNumeral1Spec.setScreenSize(screenWidth, screenHeight);
        mNumeral2Spec.setScreenSize(screenWidth, screenHeight);
        mNumeral3Spec.setScreenSize(screenWidth, screenHeight);
        mNumeral4Spec.setScreenSize(screenWidth, screenHeight);
        mNumeral1AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mNumeral2AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mNumeral3AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mNumeral4AmbientSpec.setScreenSize(screenWidth, screenHeight);
    }

    @Override
    protected void onScreenSizeChanged(float screenFactor) {
        // A numeral spec added above must also be added here and in setScreenSize, or its text
        // size and margin are never computed.
        mNumeral1Spec.onScreenSizeChanged(screenFactor);
        mNumeral2Spec.onScreenSizeChanged(screenFactor);
        mNumeral3Spec.onScreenSizeChanged(screenFactor);
        mNumeral4Spec.onScreenSizeChanged(screenFactor);
        mNumeral1AmbientSpec.onScreenSizeChanged(screenFactor);
        mNumeral2AmbientSpec.onScreenSizeChanged(screenFactor);
        mNumeral3AmbientSpec.onScreenSizeChanged(screenFactor);
        mNumeral4AmbientSpec.onScreenSizeChanged(screenFactor);
    }

    /**
     * Returns the live instance; changing its paint changes it for every caller of this getter.
     */
    public Numeral1Spec getNumeral1Spec() {
        return mNumeral1Spec;
    }

    public Numeral2Spec getNumeral2Spec() {
        return mNumeral2Spec;
    }

    public Numeral3Spec getNumeral3Spec() {
        return mNumeral3Spec;
    }

    public Numeral4Spec getNumeral4Spec() {
        return mNumeral4Spec;
    }
    public Numeral1Spec getNumeral1AmbientSpec() {
        return mNumeral1AmbientSpec;
    }

    public Numeral2Spec getNumeral2AmbientSpec() {
        return mNumeral2AmbientSpec;
    }

    public Numeral3Spec getNumeral3AmbientSpec() {
        return mNumeral3AmbientSpec;
    }

    public Numeral4Spec getNumeral4AmbientSpec() {
        return mNumeral4AmbientSpec;
    }

    /**
     * Light sans-serif numerals with base text size 28, placed at base distance 48 from the
     * centre.
     */
    public class Numeral1Spec extends WatchFaceSpecs {

        private static final float SIZE_TEXT = 28f;
        private static final float SIZE_TEXT_MARGIN_TO_CENTER = 48f;

        /**
         * Protected so Numeral1AmbientSpec can recolor it after this constructor has run.
         */
        protected Paint mTextPaint;

        private float mTextMarginToCenter;

        public Numeral1Spec() {
            mTextPaint = new WatchFaceTextPaint("sans-serif-light", 0, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            // Text size and centre distance are the only screen-dependent values; font, alignment
            // and colour stay as set in the constructor.
            mTextPaint.setTextSize(getScreenValue(SIZE_TEXT));
            mTextMarginToCenter = getScreenValue(SIZE_TEXT_MARGIN_TO_CENTER);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getTextMarginToCenter() {
            return mTextMarginToCenter;
        }
    }

    /**
     * Replaces only the colour of the text paint built by Numeral1Spec's constructor.
     */
    public class Numeral1AmbientSpec extends Numeral1Spec {
        public Numeral1AmbientSpec() {
            mTextPaint.setColor(TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Largest numeral style: base text size 48 at base distance 66 from the centre, with paint
     * argument 1 where Numeral1Spec passes 0.
     */
    public class Numeral2Spec extends WatchFaceSpecs {

        private static final float SIZE_TEXT = 48f;
        private static final float SIZE_TEXT_MARGIN_TO_CENTER = 66f;

        protected Paint mTextPaint;

        private float mTextMarginToCenter;

        public Numeral2Spec() {
            mTextPaint = new WatchFaceTextPaint("sans-serif", 1, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            mTextPaint.setTextSize(getScreenValue(SIZE_TEXT));
            mTextMarginToCenter = getScreenValue(SIZE_TEXT_MARGIN_TO_CENTER);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getTextMarginToCenter() {
            return mTextMarginToCenter;
        }
    }

    /**
     * Replaces only the text colour; size and centre distance come from Numeral2Spec.
     */
    public class Numeral2AmbientSpec extends Numeral2Spec {
        public Numeral2AmbientSpec() {
            mTextPaint.setColor(TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Base text size 36 at base distance 50; the paint is built with the same arguments as in
     * Numeral2Spec.
     */
    public class Numeral3Spec extends WatchFaceSpecs {

        private static final float SIZE_TEXT = 36f;
        private static final float SIZE_TEXT_MARGIN_TO_CENTER = 50f;

        protected Paint mTextPaint;

        private float mTextMarginToCenter;

        public Numeral3Spec() {
            mTextPaint = new WatchFaceTextPaint("sans-serif", 1, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            mTextPaint.setTextSize(getScreenValue(SIZE_TEXT));
            mTextMarginToCenter = getScreenValue(SIZE_TEXT_MARGIN_TO_CENTER);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getTextMarginToCenter() {
            return mTextMarginToCenter;
        }
    }

    /**
     * Replaces only the text colour; size and centre distance come from Numeral3Spec.
     */
    public class Numeral3AmbientSpec extends Numeral3Spec {
        public Numeral3AmbientSpec() {
            mTextPaint.setColor(TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Smallest numeral style: base text size 10 at base distance 42, using sans-serif with paint
     * argument 0.
     */
    public class Numeral4Spec extends WatchFaceSpecs {

        private static final float SIZE_TEXT = 10f;
        private static final float SIZE_TEXT_MARGIN_TO_CENTER = 42f;

        protected Paint mTextPaint;

        private float mTextMarginToCenter;

        public Numeral4Spec() {
            mTextPaint = new WatchFaceTextPaint("sans-serif", 0, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            mTextPaint.setTextSize(getScreenValue(SIZE_TEXT));
            mTextMarginToCenter = getScreenValue(SIZE_TEXT_MARGIN_TO_CENTER);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getTextMarginToCenter() {
            return mTextMarginToCenter;
        }
    }

    /**
     * Replaces only the text colour; size and centre distance come from Numeral4Spec.
     */
    public class Numeral4AmbientSpec extends Numeral4Spec {
        public Numeral4AmbientSpec() {
            mTextPaint.setColor(TEXT_COLOR_AMBIENT);
        }
    }
}
