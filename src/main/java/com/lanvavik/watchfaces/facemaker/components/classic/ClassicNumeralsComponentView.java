/*
 * Draws the classic face's hour numerals onto this view's own GL bitmap and erases matching areas
 * of the markers component's bitmap so tick marks do not run through the digits.
 * updateStaticBitmap is the single redraw path. It is reached from setComponent (once a renderer
 * exists), layout, property changes and time ticks; it clears the bitmap and dispatches on the
 * numeral-type variation to one of four draw routines. Each routine takes interactive or ambient
 * styling from ClassicNumeralSpecs. It then uses mMaskPaint to cut holes in the markers canvas and
 * invalidates that bitmap so the renderer picks up the erased pixels.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.util.GeometryUtil;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicNumeralVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.classic.ClassicNumeralSpecs;
import com.lanvavik.watchfaces.facemaker.util.SquareFaceUtil;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;

import java.util.List;

public class ClassicNumeralsComponentView extends ComponentView implements ComponentChangedListener {

    /**
     * Set only by setComponent; while null, updateStaticBitmap does nothing.
     */
    private ClassicNumeralsComponent mClassicNumeralsComponent;

    /**
     * Gets its screen size in onRendererReady and supplies the text paint and margin for each
     * numeral variation and watch mode.
     */
    private ClassicNumeralSpecs mClassicNumeralSpecs = new ClassicNumeralSpecs();

    /**
     * Becomes an eraser in onRendererReady; every mask shape in the draw routines is painted with
     * it.
     */
    private Paint mMaskPaint;

    public ClassicNumeralsComponentView() {
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);
        mClassicNumeralsComponent = (ClassicNumeralsComponent) component;
        // updateStaticBitmap ends by calling mGLBitmapRenderer, so the redraw waits until
        // onRendererReady has supplied a renderer.
        if (mGLBitmapRenderer != null) {
            invalidateBitmap();
        }
    }

    @Override
    public void onRendererReady(GLBitmapRenderer glBitmapRenderer) {
        super.onRendererReady(glBitmapRenderer);
        // The specs size their text and margins from the largest bitmap the renderer allows, so
        // they must be set before any numeral is drawn.
        mClassicNumeralSpecs.setScreenSize(glBitmapRenderer.getMaxBitmapWidth(),
                glBitmapRenderer.getMaxBitmapHeight());
        mMaskPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes every pixel this paint covers fully transparent instead of painted,
        // which is how the markers bitmap gets holes.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onLayout(WatchShape watchShape, Rect rect, Rect rect1) {
        super.onLayout(watchShape, rect, rect1);
        // Shape and centre may change on layout, and both the round/square choice and the numeral
        // positions depend on them.
        invalidateBitmap();
    }

    @Override
    public void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean is24HourFormat) {
        super.onTimeChanged(oldTime, newTime, is24HourFormat);
        // Redraws on every change of second, minute or hour, so the numerals and the holes in the
        // markers are rebuilt at least once per second.
        if (oldTime.hasSecondChanged(newTime) || oldTime.hasMinuteChanged(newTime) ||
                oldTime.hasHourChanged(newTime)) {
            updateStaticBitmap();
        }
    }

    @Override
    public void invalidateBitmap() {
        updateStaticBitmap();
        super.invalidateBitmap();
    }

    public void updateStaticBitmap() {
        // Before a component and bitmap exist there is nothing to draw into or to read the
        // variation from.
        if (mClassicNumeralsComponent == null || mBitmapObject == null) {
            return;
        }

        // Clearing first means an unmatched variation or an unsupported mode leaves an empty
        // numeral layer.
        mBitmapObject.clear();
        // In any other mode the bitmap stays cleared and is not handed to the renderer.
        if (mCurrentWatchMode == WatchMode.INTERACTIVE ||
                (mCurrentWatchMode == WatchMode.AMBIENT)) {
            final ClassicNumeralVariation classicNumeralVariation = (ClassicNumeralVariation)
                            getCurrentComponentPropertyVariation(
                            mClassicNumeralsComponent.getNumeralTypeProperty());

            // A null variation or NONE matches no case, so only the cleared bitmap is pushed.
            if (classicNumeralVariation != null) {

                switch (classicNumeralVariation) {
                    case NUMERAL_1:
                        drawNumeral1();
                        break;
                    case NUMERAL_2:
                        drawNumeral2();
                        break;
                    case NUMERAL_3:
                        drawNumeral3();
                        break;
                    case NUMERAL_4:
                        drawNumeral4();
                        break;
                }

            }

            mGLBitmapRenderer.invalidateBitmapObject(mBitmapObject);
        }
    }

    private void drawNumeral1() {
        ClassicNumeralSpecs.Numeral1Spec numeral1Spec;

        // Any mode other than INTERACTIVE uses the ambient spec; updateStaticBitmap only calls
        // this in INTERACTIVE or AMBIENT.
        if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
            numeral1Spec = mClassicNumeralSpecs.getNumeral1Spec();
        } else {
            numeral1Spec = mClassicNumeralSpecs.getNumeral1AmbientSpec();
        }

        float textMarginToCenter = numeral1Spec.getTextMarginToCenter();
        Paint textPaint = numeral1Spec.getTextPaint();

        // The last argument scales the mask radius by text height: 1.25 on round faces, 0.9 on
        // square ones.
        if (mWatchShape == WatchShape.CIRCLE) {
            draw1Through12Round(mBitmapObject.getCanvas(),textMarginToCenter,
                    textPaint, 1.25f);
        } else {
            draw1Through12Square(mBitmapObject.getCanvas(),
                    textMarginToCenter, textPaint, .9f);
        }
    }

    private void drawNumeral2() {
        ClassicNumeralSpecs.Numeral2Spec numeral2Spec;

        if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
            numeral2Spec = mClassicNumeralSpecs.getNumeral2Spec();
        } else {
            numeral2Spec = mClassicNumeralSpecs.getNumeral2AmbientSpec();
        }

        // This routine has no shape branch and always places the four numerals on a circle.
        float radius = mMaxRenderWidth / 2;
        GLBitmapObject markersBitmap = mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject();
        Canvas markersCanvas = markersBitmap.getCanvas();

        float textMarginToCenter = numeral2Spec.getTextMarginToCenter();
        PointF textPlacementPoint = new PointF(0, 0);
        Paint textPaint = numeral2Spec.getTextPaint();
        String timeText;
        Rect textBounds = new Rect();

        // Angles are i/4 of a full turn: i=1 gives 90°, i=2 gives 180°, i=3 gives 270°, i=4 gives
        // 360°.
        for (int i = 1; i <= 4; i++) {
            float anglePercentage = i / 4F;
            float degree = anglePercentage * 360F;
            GeometryUtil.updatePointOnCircle(textPlacementPoint, radius - textMarginToCenter, degree,
                    mRenderCenter);

            // The hour is i*3, so the numerals read 3, 6, 9 and 12, matching the 30° per hour used
            // by the twelve-numeral routines.
            int hour = i * 3;

            // Draw text
            timeText = String.format("%d", hour);
            // Adding half the measured glyph height to the baseline centres the digits vertically
            // on the placement point.
            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            mBitmapObject.getCanvas().drawText(timeText, textPlacementPoint.x,
                            textPlacementPoint.y + textBounds.height() / 2.0f, textPaint);

            // Draw mask on markers component bitmap
            markersCanvas.drawCircle(textPlacementPoint.x,
                    textPlacementPoint.y, textBounds.height() * 1.2f, mMaskPaint);

        }

        // Pushes the erased markers pixels to the GPU; without it the old markers texture would
        // keep showing under the digits.
        mGLBitmapRenderer.invalidateBitmapObject(markersBitmap);
    }


    private void drawNumeral3() {
        ClassicNumeralSpecs.Numeral3Spec numeral3Spec;

        if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
            numeral3Spec = mClassicNumeralSpecs.getNumeral3Spec();
        } else {
            numeral3Spec = mClassicNumeralSpecs.getNumeral3AmbientSpec();
        }

        float radius = mMaxRenderWidth / 2;
        GLBitmapObject markersBitmap = mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject();
        Canvas markersCanvas = markersBitmap.getCanvas();

        float textMarginToCenter = numeral3Spec.getTextMarginToCenter();
        PointF textPlacementPoint = new PointF(0, 0);
        Paint textPaint = numeral3Spec.getTextPaint();
        String timeText;
        Rect textBounds = new Rect();


        // Shifting by 30° places the six odd hours: i=0 gives 30° and hour 1, i=5 gives 330° and
        // hour 11.
        for (int i = 0; i < 6; i++) {
            float anglePercentage = i / 6F;
            float degree = anglePercentage * 360F;
            GeometryUtil.updatePointOnCircle(textPlacementPoint, radius - textMarginToCenter,
                    degree + 30f, mRenderCenter);

            // (i*2)+1 yields 1, 3, 5, 7, 9, 11 in step with the angles above.
            int hour = (i * 2) + 1;

            // Draw text
            timeText = String.format("%d", hour);
            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            mBitmapObject.getCanvas()
                    .drawText(timeText, textPlacementPoint.x,
                            textPlacementPoint.y + textBounds.height() / 2.0f, textPaint);

            // Draw mask on markers component bitmap
            markersCanvas.drawCircle(textPlacementPoint.x,
                    textPlacementPoint.y, textBounds.height() * 1.15f, mMaskPaint);
        }

        mGLBitmapRenderer.invalidateBitmapObject(markersBitmap);
    }

    private void drawNumeral4() {
        ClassicNumeralSpecs.Numeral4Spec numeral4Spec;

        if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
            numeral4Spec = mClassicNumeralSpecs.getNumeral4Spec();
        } else {
            numeral4Spec = mClassicNumeralSpecs.getNumeral4AmbientSpec();
        }

        float textMarginToCenter = numeral4Spec.getTextMarginToCenter();
        Paint textPaint = numeral4Spec.getTextPaint();

        // Same layout as NUMERAL_1 but with a 1.2 mask factor for both shapes.
        if (mWatchShape == WatchShape.CIRCLE) {
            draw1Through12Round(mBitmapObject.getCanvas(),textMarginToCenter,
                    textPaint, 1.2f);
        } else {
            draw1Through12Square(mBitmapObject.getCanvas(), textMarginToCenter,
                    textPaint, 1.2f);
        }
    }

    private void draw1Through12Round(Canvas canvas, float textMarginToCenter, Paint textPaint,
                                     float maskCircleIncrease) {

        // Uses the centre's x as the radius, treating the render area as centred square space.
        float radius = mRenderCenter.x;

        GLBitmapObject markersBitmap = mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject();
        Canvas markersCanvas = markersBitmap.getCanvas();

        PointF textPlacementPoint = new PointF(0,0);
        String timeText;
        Rect textBounds = new Rect();

        // Hour i sits at i*30°, so 12 falls on 360°, the same direction as 0°.
        for (int i = 1; i <= 12; i++) {
            float anglePercentage = i / 12F;
            float degree = anglePercentage * 360F;

            timeText = String.format("%d", i);

            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

            GeometryUtil.updatePointOnCircle(textPlacementPoint, radius - textMarginToCenter,
                    degree, mRenderCenter);

            // Draw text
            canvas.drawText(timeText, textPlacementPoint.x,
                    textPlacementPoint.y + textBounds.height() / 2.0f, textPaint);

            // Draw mask on markers component bitmap
            markersCanvas.save();

            // Rotating about the centre lets the mask always be drawn on the vertical through the
            // centre, then turned to the numeral's angle.
            markersCanvas.rotate(degree, mRenderCenter.x, mRenderCenter.y);

            float maskCircleRadius = textBounds.height() * maskCircleIncrease;

            // With the rotation applied, y=textMarginToCenter lies at centre.y minus the margin,
            // level with the text. For example, a centre of (200,200) and a margin of 30 put the
            // hole 170 from the centre, where the text was placed.
            markersCanvas.drawCircle(mRenderCenter.x, textMarginToCenter,
                    maskCircleRadius, mMaskPaint);

            // Also erases a strip as wide as the hole from the numeral in to the centre, removing
            // any markers along that spoke.
            markersCanvas.drawRect(mRenderCenter.x - maskCircleRadius, textMarginToCenter,
                    mRenderCenter.x + maskCircleRadius, mRenderCenter.y, mMaskPaint);

            markersCanvas.restore();
        }

        mGLBitmapRenderer.invalidateBitmapObject(markersBitmap);
    }

    private void draw1Through12Square(Canvas canvas, float textMarginToCenter, Paint textPaint,
                                      float maskCircleIncrease) {

        float radius = mRenderCenter.x;

        GLBitmapObject markersBitmap = mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject();
        Canvas markersCanvas = markersBitmap.getCanvas();

        String timeText;
        Rect textBounds = new Rect();

        for (int i = 1; i <= 12; i++) {
            float anglePercentage = i / 12F;
            float degree = anglePercentage * 360F;

            timeText = String.format("%d", i);

            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

            // On square faces SquareFaceUtil places and draws the text and returns where it
            // landed, which varies with angle rather than sitting on one circle.
            PointF textPlacementPoint = SquareFaceUtil.drawText(canvas, timeText, degree,
                    mRenderCenter, textMarginToCenter, textPaint);

            // That landing distance is what sets how far from the centre the mask goes for this
            // numeral.
            float textRadiusToCenter = GeometryUtil.getDistanceBetweenPoints(textPlacementPoint,
                    mRenderCenter);

            // Draw mask on markers component bitmap
            markersCanvas.save();

            markersCanvas.rotate(degree, mRenderCenter.x, mRenderCenter.y);

            float maskCircleRadius = textBounds.height() * maskCircleIncrease;

            // In the rotated frame, radius minus the distance puts the hole the same distance from
            // the centre as the text; this holds when radius equals the centre's y.
            markersCanvas.drawCircle(mRenderCenter.x, radius - textRadiusToCenter,
                    maskCircleRadius, mMaskPaint);

            markersCanvas.drawRect(mRenderCenter.x - maskCircleRadius,
                            radius - textRadiusToCenter, mRenderCenter.x + maskCircleRadius,
                    mRenderCenter.y, mMaskPaint);

            markersCanvas.restore();
        }

        mGLBitmapRenderer.invalidateBitmapObject(markersBitmap);
    }

    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> list) {
        super.handleComponentPropertyChangedGL(list);
        // Markers are invalidated before this view so the holes cut by invalidateBitmap are made
        // after the markers' own refresh; hands are invalidated last.
        mComponentViewContainer.getViewForComponent(ClassicComponentType.MARKERS).invalidateBitmap();
        invalidateBitmap();
        mComponentViewContainer.getViewForComponent(ClassicComponentType.HANDS).invalidateBitmap();
    }

}
