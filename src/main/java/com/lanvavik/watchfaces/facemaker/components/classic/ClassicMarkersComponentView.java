/*
 * Draws this component's dial markings (ticks, dots and hour numerals) into a shared, reusable
 * bitmap and redraws it when the component, layout, time or properties change. Each of those
 * triggers ends in updateStaticBitmap, which clears the bitmap and picks one of four marker
 * drawers from the selected variation. Each drawer then picks a round or a square layout from
 * mWatchShape. All sizes and paints come from ClassicMarkerSpecs, whose screen size is set in
 * onRendererReady, and each drawer uses the ambient spec instead of the interactive one when the
 * mode is AMBIENT.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.util.GeometryUtil;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicMarkerVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.classic.ClassicMarkerSpecs;
import com.lanvavik.watchfaces.facemaker.util.SquareFaceUtil;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;

import java.util.List;

public class ClassicMarkersComponentView extends ComponentView implements ComponentChangedListener {
    /**
     * Typed reference to the component given to setComponent; it stays null until then, and
     * updateStaticBitmap draws nothing while it is null.
     */
    private ClassicMarkersComponent mClassicMarkersComponent;

    /**
     * Holds the sizes and paints for each marker variation and mode; onRendererReady gives it the
     * renderer's maximum bitmap size.
     */
    private ClassicMarkerSpecs mClassicMarkerSpecs = new ClassicMarkerSpecs();

    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);

        // The cast throws ClassCastException if any component other than a ClassicMarkersComponent
        // is passed in.
        mClassicMarkersComponent = (ClassicMarkersComponent) component;

        // Without a renderer there is nothing to draw into yet, so the redraw is skipped and left
        // to a later invalidateBitmap call, such as the one in onLayout.
        if (mGLBitmapRenderer != null)
            invalidateBitmap();
    }

    @Override
    public void onRendererReady(GLBitmapRenderer bitmapRenderer) {
        super.onRendererReady(bitmapRenderer);

        // The specs scale to the renderer's maximum bitmap size, not to the screen bounds that
        // arrive later in onLayout.
        mClassicMarkerSpecs.setScreenSize(bitmapRenderer.getMaxBitmapWidth(), bitmapRenderer.getMaxBitmapHeight());
    }

    @Override
    public void onLayout(WatchShape shape, Rect screenBounds, Rect screenInsets) {
        super.onLayout(shape, screenBounds, screenInsets);

        // Runs after the superclass has handled the new layout, so the drawers see the current
        // shape and render sizes; a shape change switches between the round and square drawers.
        invalidateBitmap();
    }

    @Override
    public void onTimeChanged(WatchFaceTime previousWatchFaceTime, WatchFaceTime nextWatchFaceTime, boolean use24HourFormat) {
        super.onTimeChanged(previousWatchFaceTime, nextWatchFaceTime, use24HourFormat);

        // Only the bitmap's pixels are redrawn here; unlike invalidateBitmap, this path does not
        // call super.invalidateBitmap.
        if (previousWatchFaceTime.hasSecondChanged(nextWatchFaceTime)
                || previousWatchFaceTime.hasMinuteChanged(nextWatchFaceTime)
                || previousWatchFaceTime.hasHourChanged(nextWatchFaceTime))
            updateStaticBitmap();
    }

    @Override
    public void invalidateBitmap() {
        // The bitmap is redrawn before the superclass call, so anything the superclass does with
        // the bitmap afterwards works on the new contents.
        updateStaticBitmap();

        super.invalidateBitmap();
    }

    /**
     * Does nothing until both the component and the bitmap object exist. Otherwise it clears the
     * bitmap and draws the selected variation. In any mode other than INTERACTIVE or AMBIENT, when
     * no variation is selected, or for a variation with no case below, the bitmap is left fully
     * transparent.
     */
    public void updateStaticBitmap() {
        if (mClassicMarkersComponent == null || mBitmapObject == null)
            return;

        Canvas canvas = mBitmapObject.getCanvas();
        Bitmap bitmap = mBitmapObject.getBitmap();
        // Clearing first keeps marks from a previous variation, mode or shape from showing through
        // under the new drawing.
        bitmap.eraseColor(Color.TRANSPARENT);

        if (mCurrentWatchMode == WatchMode.INTERACTIVE
                || mCurrentWatchMode == WatchMode.AMBIENT) {
            ClassicMarkerVariation markerType = (ClassicMarkerVariation) getCurrentComponentPropertyVariation(mClassicMarkersComponent.getMarkerTypeProperty());
            // With no variation selected, the cleared bitmap is left empty.
            if (markerType == null) return;

            switch (markerType) {
                case MARKER_1:
                    drawMarker1(canvas);
                    break;

                case MARKER_2:
                    drawMarker2(canvas);
                    break;

                case MARKER_3:
                    drawMarker3(canvas);
                    break;

                case MARKER_4:
                    drawMarker4(canvas);
                    break;
            }
        }
    }

    private void drawMarker1(Canvas canvas) {
        // Marker 1 is a pair of triangles at the top of the dial plus eleven line ticks.
        ClassicMarkerSpecs.Marker1Spec marker1Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker1Spec() : mClassicMarkerSpecs.getMarker1AmbientSpec();

        // Draw top ticks
        float topTickMarginY = marker1Spec.getTopTickMargin();
        float topTickHeight = marker1Spec.getTopTickHeight();
        float topTickWidth = marker1Spec.getTopTickWidth();

        // Each triangle has its vertical edge 2 px from the centre line, which leaves a 4 px gap
        // between the two. Example: with centre x 200, margin 5, height 20 and width 10, the left
        // triangle is (198,5), (198,25), (188,5) and the right one is (202,5), (202,25), (212,5).
        Path trianglePath = new Path();
        trianglePath.moveTo(mRenderCenter.x - 2, topTickMarginY);
        trianglePath.lineTo(mRenderCenter.x - 2, topTickMarginY + topTickHeight);
        trianglePath.lineTo(mRenderCenter.x - 2 - topTickWidth, topTickMarginY);
        trianglePath.close();

        canvas.drawPath(trianglePath, marker1Spec.getTopTickPaint());

        // reset clears the first triangle's contours so the same Path can hold the mirrored one.
        trianglePath.reset();
        trianglePath.moveTo(mRenderCenter.x + 2, topTickMarginY);
        trianglePath.lineTo(mRenderCenter.x + 2, topTickMarginY + topTickHeight);
        trianglePath.lineTo(mRenderCenter.x + 2 + topTickWidth, topTickMarginY);
        trianglePath.close();

        canvas.drawPath(trianglePath, marker1Spec.getTopTickPaint());

        // Draw all other ticks normally
        if (mWatchShape == WatchShape.CIRCLE) {
            drawMarker1Round(canvas);
        } else {
            drawMarker1Square(canvas);
        }
    }

    private void drawMarker1Round(Canvas canvas) {
        // Draws eleven ticks at 30° to 330° in 30° steps. Each tick runs inward from radius minus
        // margin by tickLength. Example: a render width of 400 gives radius 200; with margin 10
        // and length 20 a tick spans 190 to 170 from the centre.
        ClassicMarkerSpecs.Marker1Spec marker1Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker1Spec() : mClassicMarkerSpecs.getMarker1AmbientSpec();

        float tickMargin = marker1Spec.getTickMargin();
        float tickLength = marker1Spec.getTickLength();

        Paint tickPaint = marker1Spec.getTickPaint();

        // The radius is half the render width, so the circle fills the render area's width.
        float radius = mMaxRenderWidth / 2.0f;

        // Preallocate calculated points to update each on their loop.
        PointF pointTickStart = new PointF(0, 0);
        PointF pointTickEnd = new PointF(0, 0);

        // Draw ticks
        for (int t = 1; t < 12; t++) {
            // Set the tick start position on the circle.
            float tickDegrees = (t / 12.0f) * 360.0f;

            GeometryUtil.updatePointOnCircle(pointTickStart, radius - tickMargin, tickDegrees, mRenderCenter);
            GeometryUtil.updatePointOnCircle(pointTickEnd, radius - tickMargin - tickLength, tickDegrees, mRenderCenter);

            canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, tickPaint);
        }
    }

    private void drawMarker1Square(Canvas canvas) {
        // Uses the same eleven angles as the round variant, but SquareFaceUtil places each tick
        // within the full render width and height instead of on a circle.
        ClassicMarkerSpecs.Marker1Spec marker1Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker1Spec() : mClassicMarkerSpecs.getMarker1AmbientSpec();

        float tickMargin = marker1Spec.getTickMargin();
        float tickLength = marker1Spec.getTickLength();

        Paint tickPaint = marker1Spec.getTickPaint();

        // Draw ticks
        for (int t = 1; t < 12; t++) {
            // Set the tick start position on the circle.
            float tickDegrees = (t / 12.0f) * 360.0f;

            // Called once for each of the eleven angles, with the same margin, length and paint.
            SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, tickMargin, tickLength, tickPaint);
        }
    }

    private void drawMarker2(Canvas canvas) {
        if (mWatchShape == WatchShape.CIRCLE) {
            drawMarker2Round(canvas);
        } else {
            drawMarker2Square(canvas);
        }
    }

    private void drawMarker2Round(Canvas canvas) {
        // Draws 60 positions 6° apart. Every fifth position (12 in all) gets an outer hour tick,
        // one or two dots and an inner hour tick; the other 48 get a minute tick.
        ClassicMarkerSpecs.Marker2Spec marker2Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker2Spec() : mClassicMarkerSpecs.getMarker2AmbientSpec();

        float radius = mMaxRenderWidth / 2;

        // Preallocate calculated points to update each on their loop.
        PointF pointTickStart = new PointF(0, 0);
        PointF pointTickEnd = new PointF(0, 0);
        PointF pointDot = new PointF(0, 0);

        // Draw ticks
        for (int t = 0; t < 60; t++) {
            // Set the tick start position on the circle.
            float tickDegrees = (t / 60.0f) * 360.0f;

            // The first branch handles t = 0, 5, 10 … 55, one per hour.
            if (t % 5 == 0) {
                // Draw hour tick
                float tickOuterLength = marker2Spec.getOuterHourTickLength();

                // The outer hour tick starts on the radius itself, with no margin, and runs inward
                // by the outer length.
                GeometryUtil.updatePointOnCircle(pointTickStart, radius, tickDegrees, mRenderCenter);
                GeometryUtil.updatePointOnCircle(pointTickEnd, radius - tickOuterLength, tickDegrees, mRenderCenter);

                canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, marker2Spec.getHourTickPaint());

                float hourDotMargin = marker2Spec.getHourDotMargin();
                float hourDotRadius = marker2Spec.getHourDotRadius();

                // The dot centre lies hourDotMargin in from the radius on the same angle; the
                // double dots below are offset from this point.
                GeometryUtil.updatePointOnCircle(pointDot, radius - hourDotMargin, tickDegrees, mRenderCenter);

                // Positions 0, 15, 30 and 45 get two dots. At 0 and 30 (0° and 180°) the pair sits
                // side by side, offset along x; at 15 and 45 (90° and 270°) it is stacked, offset
                // along y.
                if (t % 15 == 0) {
                    float hourDotOffset = marker2Spec.getHourDoubleDotOffset();
                    // Double dots
                    if (t % 30 == 0) {
                        canvas.drawCircle(pointDot.x - hourDotOffset, pointDot.y, hourDotRadius, marker2Spec.getDotPaint());
                        canvas.drawCircle(pointDot.x + hourDotOffset, pointDot.y, hourDotRadius, marker2Spec.getDotPaint());
                    } else {
                        canvas.drawCircle(pointDot.x, pointDot.y - hourDotOffset, hourDotRadius, marker2Spec.getDotPaint());
                        canvas.drawCircle(pointDot.x, pointDot.y + hourDotOffset, hourDotRadius, marker2Spec.getDotPaint());
                    }
                } else {
                    // Single dots
                    canvas.drawCircle(pointDot.x, pointDot.y, hourDotRadius, marker2Spec.getDotPaint());
                }

                float innerHourTickMargin = marker2Spec.getInnerHourTickMargin();
                float innerHourTickLength = marker2Spec.getInnerHourTickLength();

                // The inner hour tick reuses the tick points, now starting innerHourTickMargin in
                // from the radius.
                GeometryUtil.updatePointOnCircle(pointTickStart, radius - innerHourTickMargin, tickDegrees, mRenderCenter);
                GeometryUtil.updatePointOnCircle(pointTickEnd, radius - innerHourTickMargin - innerHourTickLength, tickDegrees, mRenderCenter);

                canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, marker2Spec.getHourTickPaint());
            } else {
                // Draw minute tick
                float tickMargin = marker2Spec.getMinuteTickMargin();
                float tickLength = marker2Spec.getMinuteTickLength();

                GeometryUtil.updatePointOnCircle(pointTickStart, radius - tickMargin, tickDegrees, mRenderCenter);
                GeometryUtil.updatePointOnCircle(pointTickEnd, radius - tickMargin - tickLength, tickDegrees, mRenderCenter);

                canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, marker2Spec.getMinuteTickPaint());
            }
        }
    }

    private void drawMarker2Square(Canvas canvas) {
        // Same 60-position layout as the round variant, with ticks and single dots placed by
        // SquareFaceUtil within the render width and height.
        ClassicMarkerSpecs.Marker2Spec marker2Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker2Spec() : mClassicMarkerSpecs.getMarker2AmbientSpec();

        // This radius is used only for the quarter-hour double dots below.
        float radius = mMaxRenderWidth / 2;

        // Preallocate calculated points to update each on their loop.
        PointF pointDot = new PointF(0, 0);

        // Draw ticks
        for (int t = 0; t < 60; t++) {
            // Set the tick start position on the circle.
            float tickDegrees = (t / 60.0f) * 360.0f;

            if (t % 5 == 0) {
                // Draw hour tick
                float tickOuterLength = marker2Spec.getOuterHourTickLength();
                Paint tickPaint = marker2Spec.getHourTickPaint();

                // Margin 0 makes the outer hour tick start at the very edge, as the round variant
                // starts on the radius.
                SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, 0, tickOuterLength, tickPaint);

                float hourDotMargin = marker2Spec.getHourDotMargin();
                float hourDotRadius = marker2Spec.getHourDotRadius();
                Paint dotPaint = marker2Spec.getDotPaint();

                // Draw dot. Every 15 minutes we should draw two dots.
                if (t % 15 == 0) {
                    // The double dots are still placed on a circle of half the render width, while
                    // single dots follow the square layout through drawCircleTick.
                    GeometryUtil.updatePointOnCircle(pointDot, radius - hourDotMargin, tickDegrees, mRenderCenter);

                    float hourDotOffset = marker2Spec.getHourDoubleDotOffset();
                    // Double dots
                    if (t % 30 == 0) {
                        canvas.drawCircle(pointDot.x - hourDotOffset, pointDot.y, hourDotRadius, marker2Spec.getDotPaint());
                        canvas.drawCircle(pointDot.x + hourDotOffset, pointDot.y, hourDotRadius, marker2Spec.getDotPaint());
                    } else {
                        canvas.drawCircle(pointDot.x, pointDot.y - hourDotOffset, hourDotRadius, marker2Spec.getDotPaint());
                        canvas.drawCircle(pointDot.x, pointDot.y + hourDotOffset, hourDotRadius, marker2Spec.getDotPaint());
                    }
                } else {
                    // Single dots
                    SquareFaceUtil.drawCircleTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, hourDotMargin, hourDotRadius, dotPaint);
                }

                // Inner tick
                float innerHourTickMargin = marker2Spec.getInnerHourTickMargin();
                float innerHourTickLength = marker2Spec.getInnerHourTickLength();
                tickPaint = marker2Spec.getHourTickPaint();

                // The inner tick is drawn after the dots, on the same hour angle.
                SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, innerHourTickMargin, innerHourTickLength, tickPaint);
            } else {
                // Draw minute tick
                float tickMargin = marker2Spec.getMinuteTickMargin();
                float tickLength = marker2Spec.getMinuteTickLength();

                Paint tickPaint = marker2Spec.getMinuteTickPaint();

                SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, tickMargin, tickLength, tickPaint);
            }
        }
    }

    private void drawMarker3(Canvas canvas) {
        if (mWatchShape == WatchShape.CIRCLE) {
            drawMarker3Round(canvas);
        } else {
            drawMarker3Square(canvas);
        }
    }

    private void drawMarker3Round(Canvas canvas) {
        // Draws 60 positions from t = 1 to 60, so the last one, 360°, carries the numeral 12.
        // Every fifth position gets a large dot and a two-digit hour numeral; the others get a
        // small dot.
        ClassicMarkerSpecs.Marker3Spec marker3Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker3Spec() : mClassicMarkerSpecs.getMarker3AmbientSpec();

        float radius = mMaxRenderWidth / 2;

        float hourDotMargin = marker3Spec.getHourDotMargin();
        float hourDotRadius = marker3Spec.getHourDotRadius();

        float minuteDotMargin = marker3Spec.getMinuteDotMargin();
        float minuteDotRadius = marker3Spec.getMinuteDotRadius();

        PointF pointDot = new PointF(0, 0);

        float textMargin = marker3Spec.getTextMargin();
        float textMarginToBottom = marker3Spec.getTextMarginToBottom();

        PointF pointNumber = new PointF(0, 0);
        // Positions are measured from (radius, radius) rather than mRenderCenter, so this assumes
        // the dial centre sits at half the width on both axes.
        PointF pointOrigin = new PointF(radius, radius);

        for (int t = 1; t <= 60; t++) {
            float tickDegrees = (t / 60.0f) * 360.0f;

            if (t % 5 == 0) {
                // Draw big tick
                GeometryUtil.updatePointOnCircle(pointDot, radius - hourDotMargin, tickDegrees, pointOrigin);

                canvas.drawCircle(pointDot.x, pointDot.y, hourDotRadius, marker3Spec.getHourDotPaint());

                // Draw hour number
                String minuteNumberString = String.format("%02d", t / 5);

                GeometryUtil.updatePointOnCircle(pointNumber, radius - textMargin, tickDegrees, pointOrigin);

                // The outer save/restore undoes this numeral's rotation, so rotations never build
                // up from one numeral to the next.
                canvas.save();

                // Rotate it to match the position.
                canvas.rotate(tickDegrees, radius, radius);

                // Positions strictly between 90° and 270° (t = 16 to 44, which covers numerals 04
                // to 08) get an extra 180° turn so they read upright. Example: t = 30 is 180°, and
                // "06" is flipped.
                if ((tickDegrees > 90.0f) && (tickDegrees < 270.0f)) {
                    // Numbers on the bottom half should be rotated 180 on it's axis (makes them not appear upside down).
                    canvas.save();
                    // Flipping about y = textMargin moves the baseline drawn at y = 0 to y = 2 ×
                    // textMargin, and the glyphs then extend from there toward the centre.
                    canvas.rotate(180.0f, radius, textMargin);

                    canvas.drawText(minuteNumberString, radius, 0, marker3Spec.getTextPaint());
                    canvas.restore();
                } else {
                    canvas.drawText(minuteNumberString, radius, textMarginToBottom, marker3Spec.getTextPaint());
                }
                canvas.restore();
            } else {
                // Draw small dot
                GeometryUtil.updatePointOnCircle(pointDot, radius - minuteDotMargin, tickDegrees, pointOrigin);

                canvas.drawCircle(pointDot.x, pointDot.y, minuteDotRadius, marker3Spec.getMinuteDotPaint());
            }
        }
    }

    private void drawMarker3Square(Canvas canvas) {
        // The square variant uses its own square specs rather than the round ones, but follows the
        // same 1 to 60 layout.
        ClassicMarkerSpecs.Marker3Spec marker3Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker3SquareSpec() : mClassicMarkerSpecs.getMarker3AmbientSquareSpec();

        float hourDotMargin = marker3Spec.getHourDotMargin();
        float hourDotRadius = marker3Spec.getHourDotRadius();

        Paint hourDotPaint = marker3Spec.getHourDotPaint();

        float minuteDotMargin = marker3Spec.getMinuteDotMargin();
        float minuteDotRadius = marker3Spec.getMinuteDotRadius();

        Paint minuteDotPaint = marker3Spec.getMinuteDotPaint();

        float textMargin = marker3Spec.getTextMargin();
        Paint textPaint = marker3Spec.getTextPaint();

        for (int t = 1; t <= 60; t++) {
            float tickDegrees = (t / 60.0f) * 360.0f;

            if (t % 5 == 0) {
                // Draw big tick
                SquareFaceUtil.drawCircleTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, hourDotMargin, hourDotRadius, hourDotPaint);

                // Draw hour number
                String minuteNumberString = String.format("%02d", t / 5);

                // Numeral placement is left to SquareFaceUtil.drawText, which takes the render
                // centre and the text margin instead of rotating the canvas here.
                SquareFaceUtil.drawText(canvas, minuteNumberString, tickDegrees, mRenderCenter, textMargin, textPaint);
            } else {
                // Draw small dot
                SquareFaceUtil.drawCircleTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, minuteDotMargin, minuteDotRadius, minuteDotPaint);
            }
        }
    }

    private void drawMarker4(Canvas canvas) {
        if (mWatchShape == WatchShape.CIRCLE) {
            drawMarker4Round(canvas);
        } else {
            drawMarker4Square(canvas);
        }
    }

    private void drawMarker4Round(Canvas canvas) {
        // Draws 120 minute ticks 3° apart, with an hour tick over every tenth one, which is every
        // 30° and 12 in all. Example: t = 10 is 30°.
        ClassicMarkerSpecs.Marker4Spec marker4Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker4Spec() : mClassicMarkerSpecs.getMarker4AmbientSpec();

        float radius = mMaxRenderWidth / 2;

        float hourTickMargin = marker4Spec.getHourTickMargin();
        float hourTickLength = marker4Spec.getHourTickLength();

        float minuteTickMargin = marker4Spec.getMinuteTickMargin();
        float minuteTickLength = marker4Spec.getMinuteTickLength();

        // Preallocate calculated points to update each on their loop.
        PointF pointTickStart = new PointF(0, 0);
        PointF pointTickEnd = new PointF(0, 0);
        PointF pointOrigin = new PointF(radius, radius);

        for (int t = 0; t < 120; t++) {
            float tickDegrees = (t / 120.0f) * 360.0f;

            // Each minute tick is drawn at every position, including the hour positions, and the
            // hour tick drawn after it lands on top.
            GeometryUtil.updatePointOnCircle(pointTickStart, radius - minuteTickMargin, tickDegrees, pointOrigin);
            GeometryUtil.updatePointOnCircle(pointTickEnd, radius - minuteTickMargin - minuteTickLength, tickDegrees, pointOrigin);

            canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, marker4Spec.getMinuteTickPaint());

            // Draw big tick
            if (t % 10 == 0) {
                GeometryUtil.updatePointOnCircle(pointTickStart, radius - hourTickMargin, tickDegrees, pointOrigin);
                GeometryUtil.updatePointOnCircle(pointTickEnd, radius - hourTickMargin - hourTickLength, tickDegrees, pointOrigin);

                canvas.drawLine(pointTickStart.x, pointTickStart.y, pointTickEnd.x, pointTickEnd.y, marker4Spec.getHourTickPaint());
            }
        }
    }

    private void drawMarker4Square(Canvas canvas) {
        // The square variant uses only 60 positions 6° apart, half as many as the round one, with
        // an hour tick at every fifth.
        ClassicMarkerSpecs.Marker4Spec marker4Spec = mCurrentWatchMode == WatchMode.INTERACTIVE ? mClassicMarkerSpecs.getMarker4Spec() : mClassicMarkerSpecs.getMarker4AmbientSpec();

        float minuteTickMargin = marker4Spec.getMinuteTickMargin();
        float minuteTickLength = marker4Spec.getMinuteTickLength();

        Paint minuteTickPaint = marker4Spec.getMinuteTickPaint();

        float hourTickMargin = marker4Spec.getHourTickMargin();
        float hourTickLength = marker4Spec.getHourTickLength();

        Paint hourTickPaint = marker4Spec.getHourTickPaint();

        for (int t = 0; t < 60; t++) {
            float tickDegrees = (t / 60.0f) * 360.0f;

            SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, minuteTickMargin, minuteTickLength, minuteTickPaint);

            // Draw big tick
            if (t % 5 == 0) {
                SquareFaceUtil.drawLineTick(canvas, tickDegrees, mMaxRenderWidth, mMaxRenderHeight, hourTickMargin, hourTickLength, hourTickPaint);
            }
        }
    }

    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> componentPropertyList) {
        // The superclass handles the change first; the markers and then the numerals and hands
        // views are invalidated after it.
        super.handleComponentPropertyChangedGL(componentPropertyList);

        // Invalidate the markers component instance, numerals component and hands component.
        invalidateBitmap();

        // Sibling views come from the shared container by type, and each result is used without a
        // null check.
        ComponentView viewForComponent = mComponentViewContainer.getViewForComponent(ClassicComponentType.NUMERALS);
        viewForComponent.invalidateBitmap();

        viewForComponent = mComponentViewContainer.getViewForComponent(ClassicComponentType.HANDS);
        viewForComponent.invalidateBitmap();
    }
}
