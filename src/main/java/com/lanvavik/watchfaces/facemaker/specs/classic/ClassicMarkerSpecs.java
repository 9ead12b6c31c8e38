/*
 * Holds the paints and screen-scaled dimensions for four classic dial-marker styles. Each style
 * has an interactive and an ambient variant, and the third style also has square-screen variants.
 * ClassicMarkerSpecs owns one instance of every nested spec and forwards both setScreenSize and
 * onScreenSizeChanged to all ten. A caller therefore sets the screen size once on the outer object
 * and then reads paints and lengths through the getters. Each nested spec turns its SIZE_
 * constants into screen values in onScreenSizeChanged, and its float dimension fields read 0 until
 * that has run.
 */
package com.lanvavik.watchfaces.facemaker.specs.classic;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanvavik.watchfaces.common.wearable.paint.WatchFaceTextPaint;
import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

/**
 * Every nested spec is a non-static inner class, so it can only be created through an instance of
 * this class; the field initializers below do that for all ten.
 */
public class ClassicMarkerSpecs extends WatchFaceSpecs {

    /**
     * Shared colour for every interactive marker paint in this file.
     */
    private static final int TICK_DOT_TEXT_COLOR = Color.WHITE;
    /**
     * ARGB colour int with the same white channels as TICK_DOT_TEXT_COLOR but alpha 0x80 (128 of
     * 255). Each ambient subclass applies it after the parent constructor has painted everything
     * white.
     */
    private static final int TICK_DOT_TEXT_COLOR_AMBIENT = 0x80FFFFFF;

    /**
     * One instance per style and mode, created together with the outer object. The getters hand
     * out these same instances, so what a caller reads is whatever the last screen-size update
     * produced.
     */
    private Marker1Spec mMarker1Spec = new Marker1Spec();
    private Marker2Spec mMarker2Spec = new Marker2Spec();
    private Marker3Spec mMarker3Spec = new Marker3Spec();
    private Marker3SquareSpec mMarker3SquareSpec = new Marker3SquareSpec();
    private Marker4Spec mMarker4Spec = new Marker4Spec();
    private Marker1AmbientSpec mMarker1AmbientSpec = new Marker1AmbientSpec();
    private Marker2AmbientSpec mMarker2AmbientSpec = new Marker2AmbientSpec();
    private Marker3AmbientSpec mMarker3AmbientSpec = new Marker3AmbientSpec();
    private Marker3AmbientSquareSpec mMarker3AmbientSquareSpec = new Marker3AmbientSquareSpec();
    private Marker4AmbientSpec mMarker4AmbientSpec = new Marker4AmbientSpec();

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        // The outer spec's own screen state is updated first, then the same width and height go to
        // each nested spec. Each nested spec calls its own inherited getScreenValue, so none of
        // them picks up the outer object's size on its own.
        super.setScreenSize(screenWidth, screenHeight);
        mMarker1Spec.setScreenSize(screenWidth, screenHeight);
        mMarker2Spec.setScreenSize(screenWidth, screenHeight);
        mMarker3Spec.setScreenSize(screenWidth, screenHeight);
        mMarker3SquareSpec.setScreenSize(screenWidth, screenHeight);
        mMarker4Spec.setScreenSize(screenWidth, screenHeight);
        mMarker1AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mMarker2AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mMarker3AmbientSpec.setScreenSize(screenWidth, screenHeight);
        mMarker3AmbientSquareSpec.setScreenSize(screenWidth, screenHeight);
        mMarker4AmbientSpec.setScreenSize(screenWidth, screenHeight);
    }

    @Override
    protected void onScreenSizeChanged(float screenFactor) {
        // Forwards the factor so every nested spec recomputes its cached sizes and stroke widths.
        // A spec added to the fields above must also be added here and in setScreenSize, or its
        // dimensions stay at 0.
        mMarker1Spec.onScreenSizeChanged(screenFactor);
        mMarker2Spec.onScreenSizeChanged(screenFactor);
        mMarker3Spec.onScreenSizeChanged(screenFactor);
        mMarker3SquareSpec.onScreenSizeChanged(screenFactor);
        mMarker4Spec.onScreenSizeChanged(screenFactor);
        mMarker1AmbientSpec.onScreenSizeChanged(screenFactor);
        mMarker2AmbientSpec.onScreenSizeChanged(screenFactor);
        mMarker3AmbientSpec.onScreenSizeChanged(screenFactor);
        mMarker3AmbientSquareSpec.onScreenSizeChanged(screenFactor);
        mMarker4AmbientSpec.onScreenSizeChanged(screenFactor);
    }

    /**
     * Returns the live instance, not a copy, so changing a paint taken from it changes what every
     * later use of that spec sees; the same holds for every getter below.
     */
    public Marker1Spec getMarker1Spec() {
        return mMarker1Spec;
    }

    public Marker2Spec getMarker2Spec() {
        return mMarker2Spec;
    }

    public Marker3Spec getMarker3Spec() {
        return mMarker3Spec;
    }

    public Marker3SquareSpec getMarker3SquareSpec() {
        return mMarker3SquareSpec;
    }

    public Marker4Spec getMarker4Spec() {
        return mMarker4Spec;
    }

    public Marker1AmbientSpec getMarker1AmbientSpec() {
        return mMarker1AmbientSpec;
    }

    public Marker2AmbientSpec getMarker2AmbientSpec() {
        return mMarker2AmbientSpec;
    }

    public Marker3AmbientSpec getMarker3AmbientSpec() {
        return mMarker3AmbientSpec;
    }

    public Marker3AmbientSquareSpec getMarker3AmbientSquareSpec() {
        return mMarker3AmbientSquareSpec;
    }

    public Marker4AmbientSpec getMarker4AmbientSpec() {
        return mMarker4AmbientSpec;
    }

    /**
     * First marker style: a filled top tick described by width, height and margin, plus stroked
     * ticks described by a margin, a length and a stroke width.
     */
    public class Marker1Spec extends WatchFaceSpecs {

        /**
         * Base sizes, read only in onScreenSizeChanged, where each is converted through
         * getScreenValue into the matching field below.
         */
        private static final float SIZE_TOP_TICK_WIDTH = 10f;
        private static final float SIZE_TOP_TICK_HEIGHT = 12f;
        private static final float SIZE_TOP_TICK_MARGIN = 14f;
        private static final float SIZE_TICK_MARGIN = 6f;
        private static final float SIZE_TICK_LENGTH = 30f;
        private static final float SIZE_TICK_STROKE_WIDTH = 3f;

        /**
         * Protected so Marker1AmbientSpec can recolor it. The field initializer creates the Paint
         * before the constructor body styles it.
         */
        protected Paint mTopTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected Paint mTickPaint;

        private float mTopTickWidth;
        private float mTopTickHeight;
        private float mTopTickMargin;
        private float mTickMargin;
        private float mTickLength;

        public Marker1Spec() {
            // This stroke width is fixed at 0 here and, unlike the stroke widths of the other
            // paints, is never rescaled in onScreenSizeChanged.
            mTopTickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mTopTickPaint.setStrokeWidth(0f);
            mTopTickPaint.setColor(TICK_DOT_TEXT_COLOR);

            // Built in the constructor, which still finishes before any subclass constructor body
            // runs; Marker1AmbientSpec relies on that when it recolors this paint.
            mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTickPaint.setStyle(Paint.Style.STROKE);
            mTickPaint.setColor(TICK_DOT_TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            // Stroke width is the only paint property that depends on screen size here; colour and
            // style keep their constructor values.
            mTickPaint.setStrokeWidth(getScreenValue(SIZE_TICK_STROKE_WIDTH));
            mTickMargin = getScreenValue(SIZE_TICK_MARGIN);
            mTickLength = getScreenValue(SIZE_TICK_LENGTH);
            mTopTickMargin = getScreenValue(SIZE_TOP_TICK_MARGIN);
            mTopTickHeight = getScreenValue(SIZE_TOP_TICK_HEIGHT);
            mTopTickWidth = getScreenValue(SIZE_TOP_TICK_WIDTH);
        }

        public Paint getTopTickPaint() {
            return mTopTickPaint;
        }

        public Paint getTickPaint() {
            return mTickPaint;
        }

        public float getTickMargin() {
            return mTickMargin;
        }

        public float getTickLength() {
            return mTickLength;
        }

        public float getTopTickMargin() {
            return mTopTickMargin;
        }

        public float getTopTickHeight() {
            return mTopTickHeight;
        }

        public float getTopTickWidth() {
            return mTopTickWidth;
        }
    }

    /**
     * Ambient version of Marker1Spec. The implicit super() call first builds and styles both
     * paints in white, then only their colour is replaced, so sizes and styles match the
     * interactive spec exactly.
     */
    public class Marker1AmbientSpec extends Marker1Spec {
        public Marker1AmbientSpec() {
            mTopTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Second marker style: hour ticks split into outer and inner segments, minute ticks, and hour
     * dots with a double-dot offset. Hour and minute ticks get separate stroke widths from bases 3
     * and 2.
     */
    public class Marker2Spec extends WatchFaceSpecs {

        private static final float SIZE_OUTER_HOUR_TICK_LENGTH = 10f;
        private static final float SIZE_MINUTE_TICK_MARGIN = 10f;
        private static final float SIZE_MINUTE_TICK_LENGTH = 14f;
        private static final float SIZE_INNER_HOUR_TICK_MARGIN = 24f;
        private static final float SIZE_INNER_HOUR_TICK_LENGTH = 21f;
        private static final float SIZE_HOUR_DOT_RADIUS = 2f;
        private static final float SIZE_HOUR_DOT_MARGIN = 17f;
        private static final float SIZE_HOUR_DOUBLE_DOT_OFFSET = 4f;
        private static final float SIZE_HOUR_TICK_STROKE_WIDTH = 3f;
        private static final float SIZE_MINUTE_TICK_STROKE_WIDTH = 2f;

        /**
         * Three paints, all protected so the ambient subclass can recolor each one.
         */
        protected Paint mHourTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected Paint mMinuteTickPaint;
        protected Paint mDotPaint;

        private float mOuterHourTickLength;
        private float mInnerHourTickMargin;
        private float mInnerHourTickLength;
        private float mHourDotRadius;
        private float mHourDotMargin;
        private float mHourDoubleDotOffset;
        private float mMinuteTickMargin;
        private float mMinuteTickLength;

        public Marker2Spec() {
            mHourTickPaint.setStyle(Paint.Style.STROKE);
            mHourTickPaint.setColor(TICK_DOT_TEXT_COLOR);

            mMinuteTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteTickPaint.setStyle(Paint.Style.STROKE);
            mMinuteTickPaint.setColor(TICK_DOT_TEXT_COLOR);

            mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The stroke width of this paint is never set anywhere in the class, so dots use the
            // Paint default stroke width together with the fill.
            mDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mDotPaint.setColor(TICK_DOT_TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            // All ten screen-dependent values are recomputed in one call, so readers see a set
            // taken from a single screen size once the call returns.
            mHourTickPaint.setStrokeWidth(getScreenValue(SIZE_HOUR_TICK_STROKE_WIDTH));
            mMinuteTickPaint.setStrokeWidth(getScreenValue(SIZE_MINUTE_TICK_STROKE_WIDTH));
            mOuterHourTickLength = getScreenValue(SIZE_OUTER_HOUR_TICK_LENGTH);
            mInnerHourTickMargin = getScreenValue(SIZE_INNER_HOUR_TICK_MARGIN);
            mInnerHourTickLength = getScreenValue(SIZE_INNER_HOUR_TICK_LENGTH);
            mHourDotRadius = getScreenValue(SIZE_HOUR_DOT_RADIUS);
            mHourDotMargin = getScreenValue(SIZE_HOUR_DOT_MARGIN);
            mHourDoubleDotOffset = getScreenValue(SIZE_HOUR_DOUBLE_DOT_OFFSET);
            mMinuteTickMargin = getScreenValue(SIZE_MINUTE_TICK_MARGIN);
            mMinuteTickLength = getScreenValue(SIZE_MINUTE_TICK_LENGTH);
        }


        public Paint getHourTickPaint() {
            return mHourTickPaint;
        }

        public Paint getMinuteTickPaint() {
            return mMinuteTickPaint;
        }

        public Paint getDotPaint() {
            return mDotPaint;
        }

        public float getOuterHourTickLength() {
            return mOuterHourTickLength;
        }

        public float getInnerHourTickMargin() {
            return mInnerHourTickMargin;
        }

        public float getInnerHourTickLength() {
            return mInnerHourTickLength;
        }

        public float getHourDotRadius() {
            return mHourDotRadius;
        }

        public float getHourDotMargin() {
            return mHourDotMargin;
        }

        public float getHourDoubleDotOffset() {
            return mHourDoubleDotOffset;
        }

        public float getMinuteTickMargin() {
            return mMinuteTickMargin;
        }

        public float getMinuteTickLength() {
            return mMinuteTickLength;
        }
    }

    /**
     * Recolors all three paints. A paint added to Marker2Spec needs a matching line here, or it
     * stays white in ambient mode.
     */
    public class Marker2AmbientSpec extends Marker2Spec {
        public Marker2AmbientSpec() {
            mHourTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mMinuteTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mDotPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Third marker style: hour and minute dots, plus text drawn with a centred condensed-light
     * text paint and placed by a text margin and a distance to the bottom.
     */
    public class Marker3Spec extends WatchFaceSpecs {

        private static final float SIZE_HOUR_DOT_MARGIN = 20f;
        private static final float SIZE_HOUR_DOT_RADIUS = 2.5f;
        private static final float SIZE_MINUTE_DOT_RADIUS = 1.5f;
        private static final float SIZE_MINUTE_DOT_MARGIN = 6f;
        private static final float SIZE_TEXT = 12f;
        private static final float SIZE_TEXT_MARGIN = 2f;
        private static final float SIZE_TEXT_MARGIN_TO_BOTTOM = 14f;

        protected Paint mHourDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected Paint mMinuteDotPaint;
        protected Paint mTextPaint;

        private float mHourDotRadius;
        private float mHourDotMargin;
        private float mMinuteDotRadius;
        private float mMinuteDotMargin;
        /**
         * Protected, unlike its neighbours, so the square-screen subclasses can overwrite it after
         * this class has computed it.
         */
        protected float mTextMargin;
        private float mTextMarginToBottom;

        public Marker3Spec() {
            mHourDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mHourDotPaint.setColor(TICK_DOT_TEXT_COLOR);

            mMinuteDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mMinuteDotPaint.setColor(TICK_DOT_TEXT_COLOR);

            // Center alignment makes the x coordinate passed to drawText the horizontal middle of
            // the text. The text size is only set in onScreenSizeChanged.
            mTextPaint = new WatchFaceTextPaint("sans-serif-condensed-light", 0, Paint.Align.CENTER);
            mTextPaint.setColor(TICK_DOT_TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            mHourDotMargin = getScreenValue(SIZE_HOUR_DOT_MARGIN);
            mHourDotRadius = getScreenValue(SIZE_HOUR_DOT_RADIUS);
            mMinuteDotMargin = getScreenValue(SIZE_MINUTE_DOT_MARGIN);
            mMinuteDotRadius = getScreenValue(SIZE_MINUTE_DOT_RADIUS);
            mTextPaint.setTextSize(getScreenValue(SIZE_TEXT));
            // Computed from base 2 here; both square subclasses replace it with a value from base
            // 8.
            mTextMargin = getScreenValue(SIZE_TEXT_MARGIN);
            mTextMarginToBottom = getScreenValue(SIZE_TEXT_MARGIN_TO_BOTTOM);
        }


        public Paint getHourDotPaint() {
            return mHourDotPaint;
        }

        public Paint getMinuteDotPaint() {
            return mMinuteDotPaint;
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getHourDotRadius() {
            return mHourDotRadius;
        }

        public float getHourDotMargin() {
            return mHourDotMargin;
        }

        public float getMinuteDotRadius() {
            return mMinuteDotRadius;
        }

        public float getMinuteDotMargin() {
            return mMinuteDotMargin;
        }

        public float getTextMargin() {
            return mTextMargin;
        }

        public float getTextMarginToBottom() {
            return mTextMarginToBottom;
        }
    }

    /**
     * Replaces the colour of all three paints, including the text paint, once Marker3Spec's
     * constructor has set them to white.
     */
    public class Marker3AmbientSpec extends Marker3Spec {
        public Marker3AmbientSpec() {
            mHourDotPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mMinuteDotPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mTextPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
        }
    }

    /**
     * Same as Marker3Spec except that the text margin is computed from base 8 instead of 2.
     */
    public class Marker3SquareSpec extends Marker3Spec {

        private static final float SIZE_TEXT_MARGIN = 8f;

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            // super must run first: it sets mTextMargin from base 2, and the next line replaces
            // it. In the reverse order the base-2 margin would win.
            super.onScreenSizeChanged(screenFactor);
            mTextMargin = getScreenValue(SIZE_TEXT_MARGIN);
        }
    }

    /**
     * Extends the ambient variant rather than Marker3SquareSpec, so it gets ambient colours from
     * Marker3AmbientSpec's constructor and repeats the square margin override itself. The two
     * square classes must be kept in step by hand.
     */
    public class Marker3AmbientSquareSpec extends Marker3AmbientSpec {

        /**
         * Separate copy of Marker3SquareSpec's constant; changing one does not change the other.
         */
        private static final float SIZE_TEXT_MARGIN = 8f;

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            super.onScreenSizeChanged(screenFactor);
            mTextMargin = getScreenValue(SIZE_TEXT_MARGIN);
        }
    }

    /**
     * Fourth marker style: long hour ticks (base length 48, stroke 5) and short minute ticks (base
     * length 6, stroke 3), each placed by its own margin.
     */
    public class Marker4Spec extends WatchFaceSpecs {

        private static final float SIZE_HOUR_TICK_MARGIN = 11f;
        private static final float SIZE_HOUR_TICK_LENGTH = 48f;
        private static final float SIZE_MINUTE_TICK_MARGIN = 3f;
        private static final float SIZE_MINUTE_TICK_LENGTH = 6f;
        private static final float SIZE_HOUR_TICK_STROKE_WIDTH = 5f;
        private static final float SIZE_MINUTE_TICK_STROKE_WIDTH = 3f;

        protected Paint mHourTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        protected Paint mMinuteTickPaint;

        private float mHourTickMargin;
        private float mHourTickLength;
        private float mMinuteTickMargin;
        private float mMinuteTickLength;

        public Marker4Spec() {
            mHourTickPaint.setStyle(Paint.Style.STROKE);
            mHourTickPaint.setColor(TICK_DOT_TEXT_COLOR);

            mMinuteTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteTickPaint.setStyle(Paint.Style.STROKE);
            mMinuteTickPaint.setColor(TICK_DOT_TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenFactor) {
            // Both stroke widths are rescaled here because the constructor sets only style and
            // colour.
            mHourTickPaint.setStrokeWidth(getScreenValue(SIZE_HOUR_TICK_STROKE_WIDTH));
            mMinuteTickPaint.setStrokeWidth(getScreenValue(SIZE_MINUTE_TICK_STROKE_WIDTH));
            mHourTickMargin = getScreenValue(SIZE_HOUR_TICK_MARGIN);
            mHourTickLength = getScreenValue(SIZE_HOUR_TICK_LENGTH);
            mMinuteTickMargin = getScreenValue(SIZE_MINUTE_TICK_MARGIN);
            mMinuteTickLength = getScreenValue(SIZE_MINUTE_TICK_LENGTH);
        }

        public Paint getHourTickPaint() {
            return mHourTickPaint;
        }

        public Paint getMinuteTickPaint() {
            return mMinuteTickPaint;
        }

        public float getHourTickMargin() {
            return mHourTickMargin;
        }

        public float getHourTickLength() {
            return mHourTickLength;
        }

        public float getMinuteTickMargin() {
            return mMinuteTickMargin;
        }

        public float getMinuteTickLength() {
            return mMinuteTickLength;
        }
    }

    /**
     * Recolors both tick paints after Marker4Spec's constructor has set them to white. Sizes come
     * from the inherited onScreenSizeChanged unchanged.
     */
    public class Marker4AmbientSpec extends Marker4Spec {
        public Marker4AmbientSpec() {
            mHourTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
            mMinuteTickPaint.setColor(TICK_DOT_TEXT_COLOR_AMBIENT);
        }
    }
}
