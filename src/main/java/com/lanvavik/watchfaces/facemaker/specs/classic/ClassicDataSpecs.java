/*
 * Holds the paints and offsets for the classic face's three data areas. Each area is its own
 * WatchFaceSpecs with its own scale size. Resizing the outer spec passes the size to every area,
 * and each area then rescales its 320-unit spec constants through getScreenValue. For example, on
 * a 400 by 400 screen the scale is 400, so a value of 26 becomes 26 / 320 * 400 = 32.5 pixels.
 * Data3Spec reuses everything from Data2Spec except its box left offset.
 */
package com.lanvavik.watchfaces.facemaker.specs.classic;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanvavik.watchfaces.common.wearable.paint.WatchFaceTextPaint;
import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

/**
 * Classic watch face data component specifications. Defines how data text and boxes should be
 * positioned and colored.
 */
public class ClassicDataSpecs extends WatchFaceSpecs {
    /**
     * White is shared by the text paints of all three areas; Data3Spec gets it through Data2Spec.
     */
    private static final int TEXT_COLOR = Color.WHITE;

    /**
     * Each area spec is created once here, and the getters hand out these same objects, so callers
     * see new values after a resize.
     */
    private Data1Spec mData1Spec = new Data1Spec();
    private Data2Spec mData2Spec = new Data2Spec();
    private Data3Spec mData3Spec = new Data3Spec();

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        super.setScreenSize(screenWidth, screenHeight);

        // Each area keeps its own scale size, which its getScreenValue reads. It must therefore
        // get the real size here, or it would keep scaling with its default of 2.
        mData1Spec.setScreenSize(screenWidth, screenHeight);
        mData2Spec.setScreenSize(screenWidth, screenHeight);
        mData3Spec.setScreenSize(screenWidth, screenHeight);
    }

    /**
     * Runs from inside super.setScreenSize before the areas have their own sizes, so these calls
     * scale with each area's previous size. The setScreenSize calls that follow then redo the work
     * with the new size.
     */
    @Override
    protected void onScreenSizeChanged(float screenScaleSize) {
        // nothing to do at the top-level here
        mData1Spec.onScreenSizeChanged(screenScaleSize);
        mData2Spec.onScreenSizeChanged(screenScaleSize);
        mData3Spec.onScreenSizeChanged(screenScaleSize);
    }

    public Data1Spec getData1Spec() {
        return mData1Spec;
    }

    public Data2Spec getData2Spec() {
        return mData2Spec;
    }

    public Data3Spec getData3Spec() {
        return mData3Spec;
    }

    public class Data1Spec extends WatchFaceSpecs {
        private static final float TEXT_SIZE = 26f;
        // how far from the center should the text be drawn
        private static final float TEXT_OFFSET_FROM_CENTER_TO_BOTTOM = 46f;

        private Paint mTextPaint;

        private float mTextOffsetFromCenterToBottom;

        public Data1Spec() {
            // The paint is built once, and resizing only changes its text size, so its font,
            // alignment and color carry over.
            mTextPaint = new WatchFaceTextPaint("sans-serif-light", Typeface.NORMAL, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mTextPaint.setTextSize(getScreenValue(TEXT_SIZE));

            // On a 400-pixel screen, the offset of 46 becomes 57.5 pixels.
            mTextOffsetFromCenterToBottom = getScreenValue(TEXT_OFFSET_FROM_CENTER_TO_BOTTOM);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public float getTextOffsetFromCenterToBottom() {
            return mTextOffsetFromCenterToBottom;
        }
    }

    public class Data2Spec extends WatchFaceSpecs {
        private static final float TEXT_SIZE = 16f;
        /**
         * This is an ARGB value: white at alpha 0x80, about half opacity.
         */
        private static final int BOX_COLOR = 0x80FFFFFF;
        private static final float BOX_STROKE_WIDTH = 2f;
        // how far from the center should the left border of the bounding box be drawn
        private static final float BOX_LEFT_OFFSET_FROM_CENTER = 20f;
        // how far from the center should the middle border of the bounding box be drawn
        private static final float BOX_LEFT_MIDDLE_OFFSET_FROM_CENTER = 5f;
        private static final float BOX_LEFT_RIGHT_PADDING = 4f;
        private static final float BOX_TOP_BOTTOM_PADDING = 6f;

        private Paint mTextPaint;
        private Paint mBoxPaint;

        /**
         * This field is protected so that Data3Spec can overwrite it after the Data2Spec values
         * are computed.
         */
        protected float mBoxLeftOffsetFromCenter;
        private float mBoxLeftRightPadding;
        private float mBoxTopBottomPadding;
        private float mBoxLeftMiddleOffsetFromCenter;

        public Data2Spec() {
            mTextPaint = new WatchFaceTextPaint("sans-serif", Typeface.NORMAL, Paint.Align.CENTER);
            mTextPaint.setColor(TEXT_COLOR);
            // A stroke-only style, so the box is drawn as an outline with the scaled stroke width.
            // A width of 2 becomes 2.5 pixels at 400.
            mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBoxPaint.setStyle(Paint.Style.STROKE);
            mBoxPaint.setColor(BOX_COLOR);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mTextPaint.setTextSize(getScreenValue(TEXT_SIZE));
            mBoxPaint.setStrokeWidth(getScreenValue(BOX_STROKE_WIDTH));
            mBoxLeftOffsetFromCenter = getScreenValue(BOX_LEFT_OFFSET_FROM_CENTER);

            mBoxLeftMiddleOffsetFromCenter = getScreenValue(BOX_LEFT_MIDDLE_OFFSET_FROM_CENTER);
            mBoxLeftRightPadding = getScreenValue(BOX_LEFT_RIGHT_PADDING);
            mBoxTopBottomPadding = getScreenValue(BOX_TOP_BOTTOM_PADDING);
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }

        public Paint getBoxPaint() {
            return mBoxPaint;
        }

        public float getBoxLeftOffsetFromCenter() {
            return mBoxLeftOffsetFromCenter;
        }

        public float getBoxLeftMiddleOffsetFromCenter() {
            return mBoxLeftMiddleOffsetFromCenter;
        }

        public float getBoxLeftRightPadding() {
            return mBoxLeftRightPadding;
        }

        public float getBoxTopBottomPadding() {
            return mBoxTopBottomPadding;
        }
    }

    public class Data3Spec extends Data2Spec {
        // how far from the center should the left border of the bounding box be drawn
        private static final float BOX_LEFT_OFFSET_FROM_CENTER = 42f;

        /**
         * The super call must come first, because it sets the left offset to Data2's value of 20.
         * Overwriting it afterwards gives 42, which is 52.5 pixels at 400 rather than 25.
         */
        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            super.onScreenSizeChanged(screenScaleSize);

            mBoxLeftOffsetFromCenter = getScreenValue(BOX_LEFT_OFFSET_FROM_CENTER);
        }
    }
}
