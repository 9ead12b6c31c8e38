/*
 * Draws the hour, minute and second hands of a watch face into three separate canvases, in five
 * styles: shadowed ring bands (styles 1 and 5), chains of small circles (2), concentric rings (3)
 * and fans of radial lines (4). TrioHandsSpecs owns one spec per style, holding that style's
 * Paints and scaled widths, plus fixed color sets; giving a style a color set through
 * setCurrentHandColorSpec rebuilds its color-dependent paints at once. A screen size has to reach
 * this object and its style specs through setScreenSize before drawing, because widths, shader
 * centers and hand radii all derive from it. Assets then picks a drawing routine by mode and
 * style, full color for interactive and ambient, white dashed outlines otherwise, reusing one
 * scratch path, point and set of rects and caching dash effects by length.
 */
package com.lanvavik.watchfaces.facemaker.specs.trio;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.util.GeometryUtil;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandColorVariation;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandStyleVariation;
import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

import java.util.HashMap;

/**
 * Assets and the spec classes are inner classes: Assets calls getScreenWidth and getScreenCenter
 * on this enclosing object, while each style spec reads its own inherited screen values, so both
 * this object and its style specs need the size that setScreenSize passes on.
 */
public class TrioHandsSpecs extends WatchFaceSpecs {

    /**
     * Single drawing helper, created once and returned by getAssets.
     */
    private Assets mAssets;

    /**
     * One spec per hand style, kept for the object's lifetime; Assets reaches them through the
     * getters below, so a caller that retunes a returned Paint changes what Assets draws next.
     */
    private HandStyle1Spec mHandStyle1Spec;
    private HandStyle2Spec mHandStyle2Spec;
    private HandStyle3Spec mHandStyle3Spec;
    private HandStyle4Spec mHandStyle4Spec;
    private HandStyle5Spec mHandStyle5Spec;

    /**
     * Color sets handed out by reference through getColorSpecForColorVariation. A style copies
     * values out of its color spec inside updateColors, so a change made through a set's setters
     * reaches a style's paints when updateColors next runs for it.
     */
    private HandColor1Spec mHandColor1Spec;
    private HandColor2Spec mHandColor2Spec;
    private HandColor3Spec mHandColor3Spec;
    private HandColor4Spec mHandColor4Spec;
    private HandColor5Spec mHandColor5Spec;
    private HandColorGrayscaleSpec mHandColorGrayscaleSpec;

    /**
     * Builds every spec eagerly. Widths read from the style specs keep the float default 0 until
     * setScreenSize runs, so that call belongs before the first draw.
     */
    public TrioHandsSpecs() {
        mAssets = new Assets();

        mHandStyle1Spec = new HandStyle1Spec();
        mHandStyle2Spec = new HandStyle2Spec();
        mHandStyle3Spec = new HandStyle3Spec();
        mHandStyle4Spec = new HandStyle4Spec();
        mHandStyle5Spec = new HandStyle5Spec();

        mHandColor1Spec = new HandColor1Spec();
        mHandColor2Spec = new HandColor2Spec();
        mHandColor3Spec = new HandColor3Spec();
        mHandColor4Spec = new HandColor4Spec();
        mHandColor5Spec = new HandColor5Spec();
        mHandColorGrayscaleSpec = new HandColorGrayscaleSpec();
    }

    /**
     * Variations 1 to 4 map to their own sets and any other constant falls to the default branch
     * and gets the fifth set; the grayscale set cannot come out of this method. The returned
     * object is the shared instance, not a copy, and a null argument throws NullPointerException
     * when the switch reads it.
     */
    public HandColorSpec getColorSpecForColorVariation(TrioHandColorVariation colorVariation) {
        HandColorSpec handColorSpec;
        switch (colorVariation) {
            case HAND_COLOR_1:
                handColorSpec = getHandColor1Spec();
                break;
            case HAND_COLOR_2:
                handColorSpec = getHandColor2Spec();
                break;
            case HAND_COLOR_3:
                handColorSpec = getHandColor3Spec();
                break;
            case HAND_COLOR_4:
                handColorSpec = getHandColor4Spec();
                break;
            default:
                handColorSpec = getHandColor5Spec();
                break;
        }
        return handColorSpec;
    }

    @Override
    public void setScreenSize(int width, int height) {
        super.setScreenSize(width, height);

        mHandStyle1Spec.setScreenSize(width, height);
        mHandStyle2Spec.setScreenSize(width, height);
        mHandStyle3Spec.setScreenSize(width, height);
        mHandStyle4Spec.setScreenSize(width, height);
        mHandStyle5Spec.setScreenSize(width, height);
    }

    @Override
    protected void onScreenSizeChanged(float screenScaleSize) {
        mHandStyle1Spec.onScreenSizeChanged(screenScaleSize);
        mHandStyle2Spec.onScreenSizeChanged(screenScaleSize);
        mHandStyle3Spec.onScreenSizeChanged(screenScaleSize);
        mHandStyle4Spec.onScreenSizeChanged(screenScaleSize);
        mHandStyle5Spec.onScreenSizeChanged(screenScaleSize);
    }

    public HandStyle1Spec getHandStyle1Spec() {
        return mHandStyle1Spec;
    }

    public HandStyle2Spec getHandStyle2Spec() {
        return mHandStyle2Spec;
    }

    public HandStyle3Spec getHandStyle3Spec() {
        return mHandStyle3Spec;
    }

    public HandStyle4Spec getHandStyle4Spec() {
        return mHandStyle4Spec;
    }

    public HandStyle5Spec getHandStyle5Spec() {
        return mHandStyle5Spec;
    }

    public HandColor1Spec getHandColor1Spec() {
        return mHandColor1Spec;
    }

    public HandColor2Spec getHandColor2Spec() {
        return mHandColor2Spec;
    }

    public HandColor3Spec getHandColor3Spec() {
        return mHandColor3Spec;
    }

    public HandColor4Spec getHandColor4Spec() {
        return mHandColor4Spec;
    }

    public HandColor5Spec getHandColor5Spec() {
        return mHandColor5Spec;
    }

    public HandColorGrayscaleSpec getHandColorGrayscaleSpec() {
        return mHandColorGrayscaleSpec;
    }

    /**
     * Returns the single Assets instance through which the hand bitmaps are drawn.
     */
    public Assets getAssets() {
        return mAssets;
    }

    /**
     * Turns the style specs into pixels. Its methods write into caller-owned canvases and several
     * share the scratch point, rects and path below, so no two drawing calls may run at once on
     * one instance. Paints come from the style specs and some are changed here (path effects,
     * alpha), so their state after a call reflects the last draw.
     */
    public class Assets {

        /**
         * Filled in place by GeometryUtil.updatePointOnCircle and read only by the style 5 outline
         * code.
         */
        private PointF mTempPoint1 = new PointF();

        /**
         * Arc bounds set immediately before the arcTo calls that read them; their contents carry
         * no meaning from one shape to the next.
         */
        private RectF mTempRect1 = new RectF();
        private RectF mTempRect2 = new RectF();
        private RectF mTempRect3 = new RectF();
        /**
         * Cleared with reset before each shape is traced.
         */
        private Path mTempPath = new Path();

        /**
         * Dash effects cached by computed dash length, one map for the radial-line outlines and
         * one for the ring-chain outline. The key is a boxed Float, so only bit-identical lengths
         * hit; nothing removes entries, and a new screen size adds fresh lengths beside the old
         * ones.
         */
        private HashMap<Float, DashPathEffect> mHand14DashPathEffects = new HashMap<>();
        private HashMap<Float, DashPathEffect> mHand2DashPathEffects = new HashMap<>();

        /**
         * Entry point for redrawing hands. Interactive and ambient modes get full-color hands, any
         * other mode gets white dashed outlines with an empty second canvas. With
         * forceColorVariation the canvases are tinted in place instead of redrawn, which assumes
         * they already hold this style's hands.
         */
        public void createHandsAssets(WatchMode watchMode, TrioHandStyleVariation handStyle,
                                                Canvas canvasHour, Canvas canvasMinute, Canvas canvasSecond,
                                                boolean forceColorVariation) {
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                // Ambient forces the fifth color set onto all five styles before either branch
                // runs; setCurrentHandColorSpec rebuilds their paints immediately, and the
                // assignment stays on the style specs after this call returns.
                if (watchMode == WatchMode.AMBIENT) {
                    getHandStyle1Spec().setCurrentHandColorSpec(getHandColor5Spec());
                    getHandStyle2Spec().setCurrentHandColorSpec(getHandColor5Spec());
                    getHandStyle3Spec().setCurrentHandColorSpec(getHandColor5Spec());
                    getHandStyle4Spec().setCurrentHandColorSpec(getHandColor5Spec());
                    getHandStyle5Spec().setCurrentHandColorSpec(getHandColor5Spec());
                }

                if (forceColorVariation) {
                    // Just modify the hand colors rather than recreate the full shader
                    HandColorSpec colorSpec;
                    // Reads the color set currently held by the chosen style; in ambient mode that
                    // is the fifth set assigned just above. Styles other than 1 to 4 use style 5.
                    switch (handStyle) {
                        case HAND_STYLE_1:
                            colorSpec = getHandStyle1Spec().getCurrentHandColorSpec();
                            break;
                        case HAND_STYLE_2:
                            colorSpec = getHandStyle2Spec().getCurrentHandColorSpec();
                            break;
                        case HAND_STYLE_3:
                            colorSpec = getHandStyle3Spec().getCurrentHandColorSpec();
                            break;
                        case HAND_STYLE_4:
                            colorSpec = getHandStyle4Spec().getCurrentHandColorSpec();
                            break;
                        default:
                            colorSpec = getHandStyle5Spec().getCurrentHandColorSpec();
                            break;
                    }

                    // MULTIPLY scales each existing pixel's channels and alpha by the color's,
                    // e.g. an opaque white pixel turns into exactly the hand color while a
                    // transparent one stays transparent, so only drawn areas take the tint.
                    // Tinting twice compounds the colors rather than replacing them.
                    canvasHour.drawColor(colorSpec.getHourHandColor(), PorterDuff.Mode.MULTIPLY);
                    canvasMinute.drawColor(colorSpec.getMinuteHandColor(), PorterDuff.Mode.MULTIPLY);
                    canvasSecond.drawColor(colorSpec.getSecondHandColor(), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Generate full colored hand set
                    switch (handStyle) {
                        case HAND_STYLE_1:
                            generateHand1Bitmaps(watchMode, canvasHour, canvasMinute, canvasSecond);
                            break;
                        case HAND_STYLE_2:
                            generateHand2Bitmaps(watchMode, canvasHour, canvasMinute, canvasSecond);
                            break;
                        case HAND_STYLE_3:
                            generateHand3Bitmaps(watchMode, canvasHour, canvasMinute, canvasSecond);
                            break;
                        case HAND_STYLE_4:
                            generateHand4Bitmaps(watchMode, canvasHour, canvasMinute, canvasSecond);
                            break;
                        default:
                            generateHand5Bitmaps(watchMode, canvasHour, canvasMinute, canvasSecond);
                            break;
                    }
                }
            } else {
                // Create low-bit watch face hands
                switch (handStyle) {
                    // Styles 1 and 4 share one outline routine; style 3 reuses that routine's
                    // dashed lines inside its own, and styles other than 1 to 4 fall to style 5.
                    case HAND_STYLE_1:
                    case HAND_STYLE_4:
                        generateHand14LowBitBitmaps(canvasHour, canvasMinute, canvasSecond);
                        break;
                    case HAND_STYLE_2:
                        generateHand2LowBitBitmaps(canvasHour, canvasMinute, canvasSecond);
                        break;
                    case HAND_STYLE_3:
                        generateHand3LowBitBitmaps(canvasHour, canvasMinute, canvasSecond);
                        break;
                    default:
                        generateHand5LowBitBitmaps(canvasHour, canvasMinute, canvasSecond);
                        break;
                }
            }
        }

        /**
         * Draws each hand as a thick ring band centered on the screen: hour, minute and second sit
         * at two, three and four fifths of the screen radius, e.g. a 400 px wide screen gives r =
         * 200 and band centers at 80, 120 and 160. Every band gets a blurred shadow shape, the
         * colored shape on top, and then an erasing sweep that fades it toward its end. The second
         * hand is drawn only in interactive mode.
         */
        private void generateHand1Bitmaps(WatchMode watchMode,
                                                 Canvas canvasHour,
                                                 Canvas canvasMinute,
                                                 Canvas canvasSecond) {
            // Half the width serves as both the x and y coordinate of the center in every path
            // below, so the hand shapes assume the canvas is as tall as it is wide.
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourRadius = screenRadius - (screenRadius * 3f / 5f);
            float handMinuteRadius = screenRadius - (screenRadius * 2f / 5f);
            float handSecondRadius = screenRadius - (screenRadius * 1f / 5f);
            // Half the scaled hand width; each band spans its center radius plus and minus this,
            // e.g. 80 ± 32 for a width of 64.
            float handStrokeRadius = getHandStyle1Spec().getHandWidth() / 2f;
            // Unscaled 2 px inset: the shadow band's outer edge sits 2 px inside and its inner
            // edge 2 px outside the colored band's edges, so the shadow shape is 4 px thinner.
            float handOverlap = 2f;

            // CLEAR wipes the whole canvas, so nothing from an earlier style or size survives
            // under the new hand.
            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Outer edge of the shadow band: with R = 80, s = 32 and the 2 px inset the radius is
            // 110.
            mTempRect1.set(screenRadius - handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius - handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius + handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius + handHourRadius + handStrokeRadius - handOverlap);

            // Inner edge of the shadow band, radius 80 - 32 + 2 = 50 in the same example.
            mTempRect2.set(screenRadius - handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius - handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius + handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius + handHourRadius - handStrokeRadius + handOverlap);

            // Traces a 270 degree band. arcTo angles start at 3 o'clock and grow clockwise, so 270
            // is the top and a negative sweep runs counterclockwise: the outer arc goes from the
            // top round the left and bottom to 3 o'clock, a line crosses to the inner edge, and
            // the inner arc returns clockwise to the top.
            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handHourRadius + handStrokeRadius);
            mTempPath.lineTo(screenRadius, screenRadius - handHourRadius - handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 270, -270);
            mTempPath.lineTo(screenRadius + handHourRadius - handStrokeRadius + handOverlap, screenRadius);
            mTempPath.arcTo(mTempRect2, 0, 270);
            mTempPath.close();

            // The shadow goes down first so the colored band drawn next covers all but its blur.
            canvasHour.drawPath(mTempPath, getHandStyle1Spec().getHourHandShadowPaint());

            // Full-size band edges for the colored shape, radii R + s and R - s, e.g. 112 and 48.
            mTempRect1.set(screenRadius - handHourRadius - handStrokeRadius,
                    screenRadius - handHourRadius - handStrokeRadius,
                    screenRadius + handHourRadius + handStrokeRadius,
                    screenRadius + handHourRadius + handStrokeRadius);

            mTempRect2.set(screenRadius - handHourRadius + handStrokeRadius,
                    screenRadius - handHourRadius + handStrokeRadius,
                    screenRadius + handHourRadius - handStrokeRadius,
                    screenRadius + handHourRadius - handStrokeRadius);

            // Colored band of 315 degrees: the outer arc sweeps -315 from the top and stops at arc
            // angle 315, up and right of center, leaving a 45 degree gap between the band's two
            // ends.
            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handHourRadius + handStrokeRadius - handOverlap);
            mTempPath.lineTo(screenRadius, screenRadius - handHourRadius - handStrokeRadius + handOverlap);
            mTempPath.arcTo(mTempRect1, 270, -315);
            // Inner end of the band. The code pairs GeometryUtil angle 45 with arc angle 315, so
            // GeometryUtil angles here equal arc angles plus 90; the line to this point closes the
            // band's end before the inner arc runs clockwise back to the top.
            PointF hourHandPoint = GeometryUtil.getPointOnCircle(handHourRadius - handStrokeRadius, 45,
                    getScreenCenter());
            mTempPath.lineTo(hourHandPoint.x, hourHandPoint.y);
            mTempPath.arcTo(mTempRect2, 315, 315);
            mTempPath.close();

            canvasHour.drawPath(mTempPath, getHandStyle1Spec().getHourHandPaint());

            // Erase pass. The sweep shader starts at 3 o'clock; rotating by -45 moves that start
            // to arc angle 315, the band's end. DST_OUT removes destination alpha in proportion to
            // the shader's alpha, so the band is wiped fully at 315, less and less clockwise, and
            // untouched from 0.75 of a turn on, i.e. from arc angle 225 to the band's start at the
            // top.
            canvasHour.save();
            canvasHour.rotate(-45f, getScreenCenter().x, getScreenCenter().y);
            canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y, handHourRadius,
                    getHandStyle1Spec().getHourHandGradientPaint());
            canvasHour.restore();


            // Minute hand: same three passes at three fifths of the radius. Its erase shader fades
            // out at 0.7 of a turn, so after the same -45 rotation the wipe reaches zero 252
            // degrees past the band end, at arc angle 207.
            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            mTempRect1.set(screenRadius - handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius - handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius + handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius + handMinuteRadius + handStrokeRadius - handOverlap);

            mTempRect2.set(screenRadius - handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius - handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius + handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius + handMinuteRadius - handStrokeRadius + handOverlap);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handMinuteRadius + handStrokeRadius);
            mTempPath.lineTo(screenRadius, screenRadius - handMinuteRadius - handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 270, -270);
            mTempPath.lineTo(screenRadius + handMinuteRadius - handStrokeRadius, screenRadius);
            mTempPath.arcTo(mTempRect2, 0, 270);
            mTempPath.close();

            canvasMinute.drawPath(mTempPath, getHandStyle1Spec().getMinuteHandShadowPaint());

            mTempRect1.set(screenRadius - handMinuteRadius - handStrokeRadius,
                    screenRadius - handMinuteRadius - handStrokeRadius,
                    screenRadius + handMinuteRadius + handStrokeRadius,
                    screenRadius + handMinuteRadius + handStrokeRadius);

            mTempRect2.set(screenRadius - handMinuteRadius + handStrokeRadius,
                    screenRadius - handMinuteRadius + handStrokeRadius,
                    screenRadius + handMinuteRadius - handStrokeRadius,
                    screenRadius + handMinuteRadius - handStrokeRadius);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handMinuteRadius + handStrokeRadius);
            mTempPath.lineTo(screenRadius, screenRadius - handMinuteRadius - handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 270, -315);
            PointF minuteHandPoint = GeometryUtil.getPointOnCircle(handMinuteRadius - handStrokeRadius, 45,
                    getScreenCenter());
            mTempPath.lineTo(minuteHandPoint.x, minuteHandPoint.y);
            mTempPath.arcTo(mTempRect2, 315, 315);
            mTempPath.close();

            canvasMinute.drawPath(mTempPath, getHandStyle1Spec().getMinuteHandPaint());

            canvasMinute.save();
            canvasMinute.rotate(-45f, getScreenCenter().x, getScreenCenter().y);
            canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y, handMinuteRadius,
                    getHandStyle1Spec().getMinuteHandGradientPaint());
            canvasMinute.restore();


            // The second band exists only in interactive mode; in ambient its canvas is just
            // cleared.
            if (watchMode == WatchMode.INTERACTIVE) {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                mTempRect1.set(screenRadius - handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius - handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius + handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius + handSecondRadius + handStrokeRadius - handOverlap);

                mTempRect2.set(screenRadius - handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius - handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius + handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius + handSecondRadius - handStrokeRadius + handOverlap);

                mTempPath.reset();
                mTempPath.moveTo(screenRadius, screenRadius - handSecondRadius + handStrokeRadius);
                mTempPath.lineTo(screenRadius, screenRadius - handSecondRadius - handStrokeRadius);
                mTempPath.arcTo(mTempRect1, 270, -270);
                mTempPath.lineTo(screenRadius + handSecondRadius - handStrokeRadius, screenRadius);
                mTempPath.arcTo(mTempRect2, 0, 270);
                mTempPath.close();

                canvasSecond.drawPath(mTempPath, getHandStyle1Spec().getSecondHandShadowPaint());

                mTempRect1.set(screenRadius - handSecondRadius - handStrokeRadius,
                        screenRadius - handSecondRadius - handStrokeRadius,
                        screenRadius + handSecondRadius + handStrokeRadius,
                        screenRadius + handSecondRadius + handStrokeRadius);

                mTempRect2.set(screenRadius - handSecondRadius + handStrokeRadius,
                        screenRadius - handSecondRadius + handStrokeRadius,
                        screenRadius + handSecondRadius - handStrokeRadius,
                        screenRadius + handSecondRadius - handStrokeRadius);

                // Second band of 330 degrees: the outer arc stops at arc angle 300 and the inner
                // end point is GeometryUtil angle 30, matching by the same plus-90 pairing,
                // leaving a 30 degree gap.
                mTempPath.reset();
                mTempPath.moveTo(screenRadius, screenRadius - handSecondRadius + handStrokeRadius);
                mTempPath.moveTo(screenRadius, screenRadius - handSecondRadius - handStrokeRadius);
                mTempPath.arcTo(mTempRect1, 270, -330);
                PointF secondHandPoint = GeometryUtil.getPointOnCircle(handSecondRadius - handStrokeRadius, 30,
                        getScreenCenter());
                mTempPath.lineTo(secondHandPoint.x, secondHandPoint.y);
                mTempPath.arcTo(mTempRect2, 300, 330);
                mTempPath.close();

                canvasSecond.drawPath(mTempPath, getHandStyle1Spec().getSecondHandPaint());

                // Rotating by -75 puts the sweep start at arc angle 285. The shader comes from
                // updateColors: with a gradient stop of 0.5 its positions are 0, 0.5 and 1, so the
                // wipe stays full for half a turn from 285 to 105 and then fades to nothing by 285
                // again; with a stop of 1 the positions are 0, 0 and 1 and the fade spans the
                // whole turn.
                canvasSecond.save();
                canvasSecond.rotate(-75f, getScreenCenter().x, getScreenCenter().y);
                canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y, handSecondRadius,
                        getHandStyle1Spec().getSecondHandGradientPaint());
                canvasSecond.restore();
            } else {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Draws each hand as a chain of small stroked circles centered on the hand's radius (two,
         * three and four fifths of the screen radius), then erases it with a rotated sweep. The
         * circles step by fixed angles: 61 for the hour from 0 to -270 degrees in 4.5 degree
         * steps, 101 for the minute to -300 in 3 degree steps, 210 for the second from -1.5 to
         * -315.
         */
        private void generateHand2Bitmaps(WatchMode watchMode,
                                                 Canvas canvasHour,
                                                 Canvas canvasMinute,
                                                 Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourRadius = screenRadius - (screenRadius * 3f / 5f);
            float handMinuteRadius = screenRadius - (screenRadius * 2f / 5f);
            float handSecondRadius = screenRadius - (screenRadius * 1f / 5f);

            // Hour/Minute/Second rings are drawn by hand
            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Counting down draws the circle at angle 0 last, so where neighbours overlap the
            // first circle of the chain lies on top.
            for (int i = 60; i >= 0; i--) {
                float ringRotation = -(i * 4.5f);
                PointF ringDrawPoint = GeometryUtil.getPointOnCircle(handHourRadius, ringRotation, getScreenCenter());
                // Each circle's radius is half the hand width less 2 px, e.g. 30 for a scaled
                // width of 64, and the ring paint adds a small black shadow around it.
                canvasHour.drawCircle(ringDrawPoint.x, ringDrawPoint.y, getHandStyle2Spec().getHandWidth() / 2f - 2f,
                        getHandStyle2Spec().getHourHandRingPaint());
            }

            // Erase pass with a two-color sweep that goes from full wipe to none over one turn;
            // rotating by -60 moves its fully wiping start to arc angle 300.
            canvasHour.save();
            canvasHour.rotate(-60f, getScreenCenter().x, getScreenCenter().y);
            canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y, handHourRadius,
                    getHandStyle2Spec().getHourHandGradientPaint());
            canvasHour.restore();


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Minute chain: 101 circles, i from 100 down to 0, at 3 degree steps.
            for (int i = 100; i >= 0; i--) {
                float ringRotation = -(i * 3f);
                PointF ringDrawPoint = GeometryUtil.getPointOnCircle(handMinuteRadius, ringRotation, getScreenCenter());
                canvasMinute.drawCircle(ringDrawPoint.x, ringDrawPoint.y, getHandStyle2Spec().getHandWidth() / 2f - 2f,
                        getHandStyle2Spec().getMinuteHandRingPaint());
            }

            canvasMinute.save();
            // The minute and second erase passes start at arc angle 290 after a -70 rotation.
            canvasMinute.rotate(-70f, getScreenCenter().x, getScreenCenter().y);
            canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y, handMinuteRadius,
                    getHandStyle2Spec().getMinuteHandGradientPaint());
            canvasMinute.restore();


            if (watchMode == WatchMode.INTERACTIVE) {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // The second chain stops at i = 1, so unlike the hour and minute chains it has no
                // circle at angle 0; 210 steps of 1.5 degrees reach -315.
                for (int i = 210; i > 0; i--) {
                    float ringRotation = -(i * 1.5f);
                    PointF ringDrawPoint = GeometryUtil.getPointOnCircle(handSecondRadius, ringRotation, getScreenCenter());
                    canvasSecond.drawCircle(ringDrawPoint.x, ringDrawPoint.y, getHandStyle2Spec().getHandWidth() / 2f - 2f,
                            getHandStyle2Spec().getSecondHandRingPaint());
                }

                canvasSecond.save();
                canvasSecond.rotate(-70f, getScreenCenter().x, getScreenCenter().y);
                canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y, handSecondRadius,
                        getHandStyle2Spec().getSecondHandGradientPaint());
                canvasSecond.restore();
            } else {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Draws each hand as four concentric stroked rings, each paired with a thinner shade ring
         * along its inner half. The hour, minute and second groups start near one, two and three
         * fifths of the screen radius and step outward by twice the ring stroke width: with r =
         * 200 and a stroke of 8 the hour rings sit at 52, 68, 84 and 100, the minute ones at 84,
         * 100, 116 and 132, the second ones at 132, 148, 164 and 180.
         */
        private void generateHand3Bitmaps(WatchMode watchMode,
                                                 Canvas canvasHour,
                                                 Canvas canvasMinute,
                                                 Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            // r/5 + 1.5 × stroke, e.g. 40 + 12 = 52. The minute start is 2r/5 + stroke/2 and the
            // second start 3r/5 + 1.5 × stroke.
            float handHourRadius = (screenRadius * 1f / 5f) + (getHandStyle3Spec().getHandRingStrokeWidth() * 2f) -
                    (getHandStyle3Spec().getHandRingStrokeWidth() / 2f);
            float handMinuteRadius = (screenRadius * 2f / 5f) + (getHandStyle3Spec().getHandRingStrokeWidth() / 2f);
            float handSecondRadius = (screenRadius * 3f / 5f) + (getHandStyle3Spec().getHandRingStrokeWidth() * 2f) -
                    (getHandStyle3Spec().getHandRingStrokeWidth() / 2f);

            // Hour/Minute/Second rings are drawn by hand
            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Rotating by -90 moves the start of every sweep shader on these rings from 3 o'clock
            // to the top.
            canvasHour.save();
            canvasHour.rotate(-90f, getScreenCenter().x, getScreenCenter().y);
            
            // Four rings per hand. The shade ring sits half a shade width inside the colored
            // ring's radius, e.g. 52 - 2 = 50 with a shade width of 4, so it covers the inner half
            // of the 8 px ring (48 to 52).
            for (int i = 0; i < 4; i++) {
                canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y, handHourRadius,
                        getHandStyle3Spec().getHourHandPaint());
                float shadeRadius = handHourRadius - getHandStyle3Spec().getHandRingShadeStrokeWidth() / 2f;
                canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y, shadeRadius,
                        getHandStyle3Spec().getHourHandShadePaint());
                // Centers step by twice the stroke, leaving a gap one stroke wide between
                // neighbouring rings.
                handHourRadius += getHandStyle3Spec().getHandRingStrokeWidth() * 2f;
            }

            canvasHour.restore();


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            canvasMinute.save();
            canvasMinute.rotate(-90f, getScreenCenter().x, getScreenCenter().y);

            for (int i = 0; i < 4; i++) {
                canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y, handMinuteRadius,
                        getHandStyle3Spec().getMinuteHandPaint());
                float shadeRadius = handMinuteRadius - getHandStyle3Spec().getHandRingShadeStrokeWidth() / 2f;
                canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y, shadeRadius,
                        getHandStyle3Spec().getMinuteHandShadePaint());
                handMinuteRadius += getHandStyle3Spec().getHandRingStrokeWidth() * 2f;
            }

            canvasMinute.restore();


            // As in the other styles, the second rings are drawn only when interactive.
            if (watchMode == WatchMode.INTERACTIVE) {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                canvasSecond.save();
                canvasSecond.rotate(-90f, getScreenCenter().x, getScreenCenter().y);

                for (int i = 0; i < 4; i++) {
                    canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y, handSecondRadius,
                            getHandStyle3Spec().getSecondHandPaint());
                    float shadeRadius = handSecondRadius - getHandStyle3Spec().getHandRingShadeStrokeWidth() / 2f;
                    canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y, shadeRadius,
                            getHandStyle3Spec().getSecondHandShadePaint());
                    handSecondRadius += getHandStyle3Spec().getHandRingStrokeWidth() * 2f;
                }

                canvasSecond.restore();
            } else {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Draws each hand as a fan of radial line segments and then erases it with a rotated sweep
         * centered on the fan's middle radius. For r = 200 the hour lines run from 40 to 120, the
         * minute lines from 80 to 160 and the second lines from 120 to the screen edge at 200.
         */
        private void generateHand4Bitmaps(WatchMode watchMode,
                                                 Canvas canvasHour,
                                                 Canvas canvasMinute,
                                                 Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourStartRadius = screenRadius * 1f / 5f;
            float handHourEndRadius = screenRadius * 3f / 5f;
            float handMinuteStartRadius = screenRadius * 2f / 5f;
            float handMinuteEndRadius = screenRadius * 4f / 5f;
            float handSecondStartRadius = screenRadius * 3f / 5f;

            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Hour fan: 26 lines, i from 25 down to 0, 12 degrees apart, from angle 0 to -300.
            for (int i = 25; i >= 0; i--) {
                float ringRotation = -(i * 12f);
                PointF startPoint = GeometryUtil.getPointOnCircle(handHourStartRadius, ringRotation, getScreenCenter());
                PointF endPoint = GeometryUtil.getPointOnCircle(handHourEndRadius, ringRotation, getScreenCenter());
                canvasHour.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        getHandStyle4Spec().getHourHandLinePaint());
            }

            // The erase circle's radius is the fan's midpoint, (120 - 40) / 2 + 40 = 80 here, and
            // the -80 rotation puts the wipe start at arc angle 280.
            canvasHour.save();
            canvasHour.rotate(-80f, getScreenCenter().x, getScreenCenter().y);
            canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y,
                    ((handHourEndRadius - handHourStartRadius) / 2f) + handHourStartRadius,
                    getHandStyle4Spec().getHourHandGradientPaint());
            canvasHour.restore();


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Minute fan: 51 lines at 6 degree steps, 0 to -300.
            for (int i = 50; i >= 0; i--) {
                float ringRotation = -(i * 6f);
                PointF startPoint = GeometryUtil.getPointOnCircle(handMinuteStartRadius, ringRotation, getScreenCenter());
                PointF endPoint = GeometryUtil.getPointOnCircle(handMinuteEndRadius, ringRotation, getScreenCenter());
                canvasMinute.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        getHandStyle4Spec().getMinuteHandLinePaint());
            }

            canvasMinute.save();
            canvasMinute.rotate(-80f, getScreenCenter().x, getScreenCenter().y);
            canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y,
                    ((handMinuteEndRadius - handMinuteStartRadius) / 2f) + handMinuteStartRadius,
                    getHandStyle4Spec().getMinuteHandGradientPaint());
            canvasMinute.restore();


            if (watchMode == WatchMode.INTERACTIVE) {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // The second fan stops at i = 1: 50 lines from -6 to -300 degrees, reaching out to
                // the screen radius itself.
                for (int i = 50; i > 0; i--) {
                    float degreesPerLine = 6f;

                    float ringRotation = -(i * degreesPerLine);
                    PointF startPoint = GeometryUtil.getPointOnCircle(handSecondStartRadius, ringRotation,
                            getScreenCenter());
                    PointF endPoint = GeometryUtil.getPointOnCircle(screenRadius, ringRotation, getScreenCenter());
                    canvasSecond.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                            getHandStyle4Spec().getSecondHandLinePaint());
                }

                canvasSecond.save();
                canvasSecond.rotate(-80f, getScreenCenter().x, getScreenCenter().y);
                // Midpoint of 3r/5 and r, i.e. 4r/5 or 160 for r = 200.
                canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y,
                        ((screenRadius - handSecondStartRadius) / 2f) + handSecondStartRadius,
                        getHandStyle4Spec().getSecondHandGradientPaint());
                canvasSecond.restore();
            } else {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Same band radii, shadows and hour and minute erase passes as style 1, but each band's
         * start at the top gets a rounded cap: rect1 is a circle of the band's half width centered
         * on the band at the top, and arcTo(rect1, 90, -180) runs from its bottom through its 3
         * o'clock side to its top, bulging the cap clockwise past the band's start before the
         * outer arc continues counterclockwise.
         */
        private void generateHand5Bitmaps(WatchMode watchMode,
                                                 Canvas canvasHour,
                                                 Canvas canvasMinute,
                                                 Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourRadius = screenRadius - (screenRadius * 3f / 5f);
            float handMinuteRadius = screenRadius - (screenRadius * 2f / 5f);
            float handSecondRadius = screenRadius - (screenRadius * 1f / 5f);
            float handStrokeRadius = getHandStyle5Spec().getHandWidth() / 2f;
            float handOverlap = 2f;

            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Cap circle for the shadow, inset 2 px like the shadow band's edges.
            mTempRect1.set(screenRadius - handStrokeRadius + handOverlap,
                    screenRadius - handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius + handStrokeRadius - handOverlap,
                    screenRadius - handHourRadius + handStrokeRadius - handOverlap);
            mTempRect2.set(screenRadius - handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius - handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius + handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius + handHourRadius + handStrokeRadius - handOverlap);
            mTempRect3.set(screenRadius - handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius - handHourRadius + handStrokeRadius - handOverlap,
                    screenRadius + handHourRadius - handStrokeRadius + handOverlap,
                    screenRadius + handHourRadius - handStrokeRadius + handOverlap);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handHourRadius + handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 90, -180);
            mTempPath.arcTo(mTempRect2, 270, -270);
            mTempPath.lineTo(screenRadius + handHourRadius - handStrokeRadius + handOverlap, screenRadius);
            mTempPath.arcTo(mTempRect3, 0, 270);
            mTempPath.close();

            canvasHour.drawPath(mTempPath, getHandStyle5Spec().getHourHandShadowPaint());

            // Cap circle for the colored band, centered at (r, r - R) with radius s.
            mTempRect1.set(screenRadius - handStrokeRadius,
                    screenRadius - handHourRadius - handStrokeRadius,
                    screenRadius + handStrokeRadius,
                    screenRadius - handHourRadius + handStrokeRadius);
            mTempRect2.set(screenRadius - handHourRadius - handStrokeRadius,
                    screenRadius - handHourRadius - handStrokeRadius,
                    screenRadius + handHourRadius + handStrokeRadius,
                    screenRadius + handHourRadius + handStrokeRadius);
            mTempRect3.set(screenRadius - handHourRadius + handStrokeRadius,
                    screenRadius - handHourRadius + handStrokeRadius,
                    screenRadius + handHourRadius - handStrokeRadius,
                    screenRadius + handHourRadius - handStrokeRadius);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handHourRadius + handStrokeRadius - handOverlap);
            mTempPath.arcTo(mTempRect1, 90, -180);
            // From the cap's top the outer arc sweeps 315 degrees counterclockwise to arc angle
            // 315, as in style 1.
            mTempPath.arcTo(mTempRect2, 270, -315);
            PointF hourHandPoint = GeometryUtil.getPointOnCircle(handHourRadius - handStrokeRadius, 45,
                    getScreenCenter());
            mTempPath.lineTo(hourHandPoint.x, hourHandPoint.y);
            mTempPath.arcTo(mTempRect3, 315, 315);
            mTempPath.close();

            canvasHour.drawPath(mTempPath, getHandStyle5Spec().getHourHandPaint());

            canvasHour.save();
            canvasHour.rotate(-45f, getScreenCenter().x, getScreenCenter().y);
            canvasHour.drawCircle(getScreenCenter().x, getScreenCenter().y, handHourRadius,
                    getHandStyle5Spec().getHourHandGradientPaint());
            canvasHour.restore();


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            mTempRect1.set(screenRadius - handStrokeRadius + handOverlap,
                    screenRadius - handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius + handStrokeRadius - handOverlap,
                    screenRadius - handMinuteRadius + handStrokeRadius - handOverlap);
            mTempRect2.set(screenRadius - handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius - handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius + handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius + handMinuteRadius + handStrokeRadius - handOverlap);
            mTempRect3.set(screenRadius - handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius - handMinuteRadius + handStrokeRadius - handOverlap,
                    screenRadius + handMinuteRadius - handStrokeRadius + handOverlap,
                    screenRadius + handMinuteRadius - handStrokeRadius + handOverlap);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handMinuteRadius + handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 90, -180);
            mTempPath.arcTo(mTempRect2, 270, -270);
            mTempPath.lineTo(screenRadius + handMinuteRadius - handStrokeRadius, screenRadius);
            mTempPath.arcTo(mTempRect3, 0, 270);
            mTempPath.close();

            canvasMinute.drawPath(mTempPath, getHandStyle5Spec().getMinuteHandShadowPaint());

            mTempRect1.set(screenRadius - handStrokeRadius,
                    screenRadius - handMinuteRadius - handStrokeRadius,
                    screenRadius + handStrokeRadius,
                    screenRadius - handMinuteRadius + handStrokeRadius);
            mTempRect2.set(screenRadius - handMinuteRadius - handStrokeRadius,
                    screenRadius - handMinuteRadius - handStrokeRadius,
                    screenRadius + handMinuteRadius + handStrokeRadius,
                    screenRadius + handMinuteRadius + handStrokeRadius);
            mTempRect3.set(screenRadius - handMinuteRadius + handStrokeRadius,
                    screenRadius - handMinuteRadius + handStrokeRadius,
                    screenRadius + handMinuteRadius - handStrokeRadius,
                    screenRadius + handMinuteRadius - handStrokeRadius);

            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handMinuteRadius + handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 90, -180);
            mTempPath.arcTo(mTempRect2, 270, -315);
            PointF minuteHandPoint = GeometryUtil.getPointOnCircle(handMinuteRadius - handStrokeRadius, 45,
                    getScreenCenter());
            mTempPath.lineTo(minuteHandPoint.x, minuteHandPoint.y);
            mTempPath.arcTo(mTempRect3, 315, 315);
            mTempPath.close();

            canvasMinute.drawPath(mTempPath, getHandStyle5Spec().getMinuteHandPaint());

            canvasMinute.save();
            canvasMinute.rotate(-45f, getScreenCenter().x, getScreenCenter().y);
            canvasMinute.drawCircle(getScreenCenter().x, getScreenCenter().y, handMinuteRadius,
                    getHandStyle5Spec().getMinuteHandGradientPaint());
            canvasMinute.restore();


            if (watchMode == WatchMode.INTERACTIVE) {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                mTempRect1.set(screenRadius - handStrokeRadius + handOverlap,
                        screenRadius - handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius + handStrokeRadius - handOverlap,
                        screenRadius - handSecondRadius + handStrokeRadius - handOverlap);
                mTempRect2.set(screenRadius - handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius - handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius + handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius + handSecondRadius + handStrokeRadius - handOverlap);
                mTempRect3.set(screenRadius - handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius - handSecondRadius + handStrokeRadius - handOverlap,
                        screenRadius + handSecondRadius - handStrokeRadius + handOverlap,
                        screenRadius + handSecondRadius - handStrokeRadius + handOverlap);

                mTempPath.reset();
                mTempPath.moveTo(screenRadius, screenRadius - handSecondRadius + handStrokeRadius);
                mTempPath.arcTo(mTempRect1, 90, -180);
                mTempPath.arcTo(mTempRect2, 270, -270);
                mTempPath.lineTo(screenRadius + handSecondRadius - handStrokeRadius, screenRadius);
                mTempPath.arcTo(mTempRect3, 0, 270);
                mTempPath.close();

                canvasSecond.drawPath(mTempPath, getHandStyle5Spec().getSecondHandShadowPaint());

                mTempRect1.set(screenRadius - handStrokeRadius,
                        screenRadius - handSecondRadius - handStrokeRadius,
                        screenRadius + handStrokeRadius,
                        screenRadius - handSecondRadius + handStrokeRadius);
                mTempRect2.set(screenRadius - handSecondRadius - handStrokeRadius,
                        screenRadius - handSecondRadius - handStrokeRadius,
                        screenRadius + handSecondRadius + handStrokeRadius,
                        screenRadius + handSecondRadius + handStrokeRadius);
                mTempRect3.set(screenRadius - handSecondRadius + handStrokeRadius,
                        screenRadius - handSecondRadius + handStrokeRadius,
                        screenRadius + handSecondRadius - handStrokeRadius,
                        screenRadius + handSecondRadius - handStrokeRadius);

                mTempPath.reset();
                mTempPath.moveTo(screenRadius, screenRadius - handSecondRadius + handStrokeRadius);
                mTempPath.arcTo(mTempRect1, 90, -180);
                mTempPath.arcTo(mTempRect2, 270, -330);
                PointF secondHandPoint = GeometryUtil.getPointOnCircle(handSecondRadius - handStrokeRadius, 30,
                        getScreenCenter());
                mTempPath.lineTo(secondHandPoint.x, secondHandPoint.y);
                mTempPath.arcTo(mTempRect3, 300, 330);
                mTempPath.close();

                canvasSecond.drawPath(mTempPath, getHandStyle5Spec().getSecondHandPaint());

                // The second erase starts at arc angle 295 after a -65 rotation; its shader is the
                // color-dependent one built in updateColors.
                canvasSecond.save();
                canvasSecond.rotate(-65f, getScreenCenter().x, getScreenCenter().y);
                canvasSecond.drawCircle(getScreenCenter().x, getScreenCenter().y, handSecondRadius,
                        getHandStyle5Spec().getSecondHandGradientPaint());
                canvasSecond.restore();
            } else {
                canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Low-bit outline for styles 1 and 4: fans of white dashed radial lines in place of
         * colored bands, hour lines from r/5 to 3r/5 and minute lines from 2r/5 to 4r/5, with more
         * breaks in a line the higher its index. Lines whose breaks would not fit are not drawn,
         * and the second canvas is left empty.
         */
        private void generateHand14LowBitBitmaps(Canvas canvasHour,
                                                        Canvas canvasMinute,
                                                        Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourStartRadius = screenRadius * 1f / 5f;
            float handHourEndRadius = screenRadius * 3f / 5f;
            float handMinuteStartRadius = screenRadius * 2f / 5f;
            float handMinuteEndRadius = screenRadius * 4f / 5f;

            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // The hour fan counts up: line i sits at -12i degrees and is split by 2i - 1 gaps,
            // e.g. i = 3 gives 5 gaps and 6 dashes.
            for (int i = 0; i <= 25; i++) {
                float ringRotation = -(i * 12f);
                PointF ringBeginPoint = GeometryUtil.getPointOnCircle(handHourStartRadius, ringRotation,
                        getScreenCenter());
                PointF ringEndPoint = GeometryUtil.getPointOnCircle(handHourEndRadius, ringRotation,
                        getScreenCenter());

                // Without the override below, i = 0 would give -1 gaps, and the 1 + lineGaps
                // divisor in generateHand14LowBitHandLine would be zero.
                float dashRotation = i * 2f - 1f;
                // The first line is drawn without breaks
                if (i == 0) {
                    dashRotation = i * 1f;
                }

                generateHand14LowBitHandLine(canvasHour, ringBeginPoint, ringEndPoint, dashRotation);
            }


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i <= 50; i++) {
                float ringRotation = -(i * 6f);
                PointF ringBeginPoint = GeometryUtil.getPointOnCircle(handMinuteStartRadius, ringRotation,
                        getScreenCenter());
                PointF ringEndPoint = GeometryUtil.getPointOnCircle(handMinuteEndRadius, ringRotation,
                        getScreenCenter());

                float dashRotation = i;

                generateHand14LowBitHandLine(canvasMinute, ringBeginPoint, ringEndPoint, dashRotation);
            }


            canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        /**
         * Splits segment A to B into lineGaps + 1 equal dashes separated by gaps one low-bit
         * stroke wide, through a DashPathEffect set on the style 1 low-bit paint, which styles 3
         * and 4 also use. E.g. length 80, stroke 2 and 3 gaps: 80 - 6 = 74, divided by 4 gives
         * dashes of 18.5, and 4 × 18.5 + 3 × 2 = 80. When the gaps alone reach the length, e.g. 40
         * gaps of 2 on 80 px, nothing is drawn.
         */
        private void generateHand14LowBitHandLine(Canvas canvas,
                                                         PointF pointA, PointF pointB, float lineGaps) {
            float lineLength = GeometryUtil.getDistanceBetweenPoints(pointA, pointB);

            float dashGapLength = lineGaps * getHandStyle1Spec().getLowBitHandStrokeWidth();
            float dashLineLength = lineLength - dashGapLength;
            if (dashLineLength > 0) {
                // With lineGaps 0 the dash equals the whole length, so the line is solid and the
                // trailing gap falls beyond its end.
                dashLineLength = dashLineLength / (1f + lineGaps);

                DashPathEffect dashPathEffect;

                // Lookup by the exact float; a miss builds and stores a new effect with the
                // pattern dash, gap.
                if (mHand14DashPathEffects.containsKey(dashLineLength)) {
                    dashPathEffect = mHand14DashPathEffects.get(dashLineLength);
                } else {
                    float[] intervals = new float[2];
                    intervals[0] = dashLineLength;
                    intervals[1] = getHandStyle1Spec().getLowBitHandStrokeWidth();
                    dashPathEffect = new DashPathEffect(intervals, 0);

                    mHand14DashPathEffects.put(dashLineLength, dashPathEffect);
                }

                // The effect stays on the shared paint after this call; later draws with this
                // paint keep it unless they set another.
                getHandStyle1Spec().getHandLowBitPaint().setPathEffect(dashPathEffect);

                canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, getHandStyle1Spec().getHandLowBitPaint());
            }
        }

        /**
         * Low-bit outline for style 2: the hour and minute chains are redrawn as dashed white
         * circles, 61 at 4.5 degree steps and 101 at 3 degree steps on the same radii as the color
         * chains; the second canvas is only cleared.
         */
        private void generateHand2LowBitBitmaps(Canvas canvasHour,
                                                       Canvas canvasMinute,
                                                       Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourRadius = screenRadius - (screenRadius * 3f / 5f);
            float handMinuteRadius = screenRadius - (screenRadius * 2f / 5f);

            generateHand2LowBitHand(canvasHour, handHourRadius, 60, 4.5f);
            generateHand2LowBitHand(canvasMinute, handMinuteRadius, 100, 3f);

            canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        /**
         * Clears the canvas itself, then draws segments + 1 circles, i counting up from 0, each
         * split into more dashes as i grows.
         */
        private void generateHand2LowBitHand(Canvas canvas,
                                                    float handRadius, int segments, float segmentDegrees) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i <= segments; i++) {
                float ringRotation = -(i * segmentDegrees);
                // Same circle radius as the colored chain, half the hand width less 2.
                float ringStrokeRadius = getHandStyle2Spec().getHandWidth() / 2f - 2;
                PointF ringDrawPoint = GeometryUtil.getPointOnCircle(handRadius, ringRotation, getScreenCenter());

                mTempRect1.set(ringDrawPoint.x - ringStrokeRadius,
                        ringDrawPoint.y - ringStrokeRadius,
                        ringDrawPoint.x + ringStrokeRadius,
                        ringDrawPoint.y + ringStrokeRadius);

                // Circumference of the small circle, e.g. 2π × 30 ≈ 188.5 for a hand width of 64.
                float ringCircumference = (float) (Math.PI * 2 * ringStrokeRadius);
                // Gap count: 0 for the first circle, then i + 1, so circle 1 gets 2 gaps and
                // circle 2 gets 3. A closed circle has as many gaps as dashes, so (C - gaps × w) /
                // gaps fills it exactly: with C = 188.5, w = 2 and i = 3, (188.5 - 8) / 4 ≈ 45.1.
                float lineGaps = i == 0 ? i : i + 1;
                float dashGapLength = lineGaps * getHandStyle2Spec().getLowBitHandStrokeWidth();
                float dashLineLength = ringCircumference - dashGapLength;
                if (dashLineLength > 0) {
                    // Cached dash path effect
                    DashPathEffect dashPathEffect;

                    // For i = 0 lineGaps is 0, so this float division yields positive infinity
                    // rather than throwing, and infinity becomes both the dash length and the
                    // cache key.
                    dashLineLength = dashLineLength / lineGaps;

                    if (mHand2DashPathEffects.containsKey(dashLineLength)) {
                        dashPathEffect = mHand2DashPathEffects.get(dashLineLength);
                    } else {
                        float[] intervals = new float[2];
                        intervals[0] = dashLineLength;
                        intervals[1] = getHandStyle2Spec().getLowBitHandStrokeWidth();
                        dashPathEffect = new DashPathEffect(intervals, 0);

                        mHand2DashPathEffects.put(dashLineLength, dashPathEffect);
                    }

                    getHandStyle2Spec().getHandLowBitPaint().setPathEffect(dashPathEffect);

                    // Rotating by -90 about the circle's own center shifts where the dash pattern
                    // begins on it by a quarter turn; the restore keeps that rotation from
                    // reaching the next circle.
                    canvas.save();
                    canvas.rotate(-90f, ringDrawPoint.x, ringDrawPoint.y);

                    canvas.drawCircle(ringDrawPoint.x, ringDrawPoint.y, ringStrokeRadius,
                            getHandStyle2Spec().getHandLowBitPaint());

                    canvas.restore();
                }
            }
        }

        /**
         * Low-bit outline for style 3: the same dashed radial fans as styles 1 and 4 are drawn
         * first, then transparent rings are cut through them.
         */
        private void generateHand3LowBitBitmaps(Canvas canvasHour,
                                                       Canvas canvasMinute,
                                                       Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourStartRadius = screenRadius * 1f / 5f;
            float handHourEndRadius = screenRadius * 3f / 5f;
            float handMinuteStartRadius = screenRadius * 2f / 5f;
            float handMinuteEndRadius = screenRadius * 4f / 5f;

            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i <= 25; i++) {
                float ringRotation = -(i * 12f);
                PointF ringBeginPoint = GeometryUtil.getPointOnCircle(handHourStartRadius, ringRotation,
                        getScreenCenter());
                PointF ringEndPoint = GeometryUtil.getPointOnCircle(handHourEndRadius, ringRotation,
                        getScreenCenter());

                // Same gap rule as the style 1 and 4 fan: 2i - 1 gaps, with 0 for the first line
                // so the divisor stays non-zero.
                float dashRotation = i * 2f - 1f;
                if (i == 0) {
                    dashRotation = i * 1f;
                }

                generateHand14LowBitHandLine(canvasHour, ringBeginPoint, ringEndPoint, dashRotation);
            }

            // Has to follow the lines: the clearing rings only erase what is already on the
            // canvas.
            generateHand3LowBitHandLines(canvasHour, handHourStartRadius);


            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i <= 50; i++) {
                float ringRotation = -(i * 6f);
                PointF ringBeginPoint = GeometryUtil.getPointOnCircle(handMinuteStartRadius, ringRotation,
                        getScreenCenter());
                PointF ringEndPoint = GeometryUtil.getPointOnCircle(handMinuteEndRadius, ringRotation,
                        getScreenCenter());

                generateHand14LowBitHandLine(canvasMinute, ringBeginPoint, ringEndPoint, i);
            }

            generateHand3LowBitHandLines(canvasMinute, handMinuteStartRadius);


            canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        /**
         * Strokes four circles with a CLEAR paint, wiping everything under a ring one hand-ring
         * stroke wide. They start one ring step (twice the stroke) beyond the fan's inner radius
         * and step by the same amount, e.g. hour start 40 and stroke 8 give cleared rings at 56,
         * 72, 88 and 104.
         */
        private void generateHand3LowBitHandLines(Canvas canvas, float handStartRadius) {
            canvas.save();
            canvas.rotate(-90f, getScreenCenter().x, getScreenCenter().y);

            // Start from the 2nd hand ring
            float handOutSetRadius = handStartRadius + getHandStyle3Spec().getHandRingStrokeWidth() * 2f;
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(getScreenCenter().x, getScreenCenter().y, handOutSetRadius,
                        getHandStyle3Spec().getHandLowBitRingPaint());
                handOutSetRadius += getHandStyle3Spec().getHandRingStrokeWidth() * 2f;
            }

            canvas.restore();
        }

        /**
         * Low-bit outline for style 5: the hour and minute bands become a black outline edged with
         * white arc segments that shrink toward the band's end; the second canvas is only cleared.
         */
        private void generateHand5LowBitBitmaps(Canvas canvasHour,
                                                       Canvas canvasMinute,
                                                       Canvas canvasSecond) {
            float screenRadius = getScreenWidth() * 0.5f;
            float handHourRadius = screenRadius - (screenRadius * 3f / 5f);
            float handMinuteRadius = screenRadius - (screenRadius * 2f / 5f);

            canvasHour.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            generateHand5LowBitHand(canvasHour, handHourRadius);

            canvasMinute.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            generateHand5LowBitHand(canvasMinute, handMinuteRadius);

            canvasSecond.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        /**
         * Draws one hand: a wide black stroke along the band's inner edge, top cap and outer edge,
         * a white half circle on the cap, then pairs of white arcs on the inner and outer edges in
         * segments that start at 60 degrees and shrink by a factor of 1.4, separated by spacers
         * one low-bit stroke wide.
         */
        private void generateHand5LowBitHand(Canvas canvas, float handRadius) {
            // As in the color styles, half the width stands for both center coordinates.
            float screenRadius = getScreenWidth() * 0.5f;
            float handStrokeRadius = getHandStyle5Spec().getHandWidth() / 2f;
            float outlineStrokeWidth = getHandStyle5Spec().getLowBitHandStrokeWidth();

            mTempRect1.set(screenRadius - handStrokeRadius,
                    screenRadius - handRadius - handStrokeRadius,
                    screenRadius + handStrokeRadius,
                    screenRadius - handRadius + handStrokeRadius);
            mTempRect2.set(screenRadius - handRadius - handStrokeRadius,
                    screenRadius - handRadius - handStrokeRadius,
                    screenRadius + handRadius + handStrokeRadius,
                    screenRadius + handRadius + handStrokeRadius);
            mTempRect3.set(screenRadius - handRadius + handStrokeRadius,
                    screenRadius - handRadius + handStrokeRadius,
                    screenRadius + handRadius - handStrokeRadius,
                    screenRadius + handRadius - handStrokeRadius);

            // Outer-edge circumference, 2π times the outer radius: with handRadius 80 and half
            // width 32, 2π × 112 ≈ 703.7 px.
            float outlineCircumference = (float) (6.283185307179586 * (handRadius + handStrokeRadius));

            float endPathAngle = 270f;
            float currentPathAngle = endPathAngle;

            float degreeIteratorStart = 60f;
            // Angle covered by 1 px of the outer edge, about 0.51 degrees in that example; a
            // segment smaller than this ends the walk.
            float degreeIteratorEnd = 1 / outlineCircumference * 360f;

            float degreeIteratorMultiplier = 1.4f;

            // Spacer width in degrees of the outer edge: 2 / 703.7 × 360 ≈ 1.02.
            float degreesPerMicroSpacer = outlineStrokeWidth / outlineCircumference * 360f;
            // Walk the shrinking segments to find where the outline starts
            for (float decrInc = degreeIteratorStart; decrInc >= degreeIteratorEnd; decrInc /= degreeIteratorMultiplier) {
                // Each step subtracts a segment plus a spacer. In the example the segments run 60,
                // 42.9, 30.6 and so on down to 0.54, fifteen in all summing to about 208.7, plus
                // fifteen spacers of 1.02, so the angle ends near 270 - 224 = 46.
                currentPathAngle -= decrInc + degreesPerMicroSpacer;
            }

            // Start of the outline on the inner edge at the walk's end; GeometryUtil takes the arc
            // angle plus 90, as in the color styles.
            GeometryUtil.updatePointOnCircle(mTempPoint1, handRadius - handStrokeRadius, 90f + currentPathAngle,
                    getScreenCenter());

            // Open outline path: inner arc clockwise from the end angle up to the top, the cap's 3
            // o'clock half from its bottom to its top, then the outer arc counterclockwise back to
            // the end angle. It is not closed, so the band's far end gets no stroke.
            mTempPath.reset();
            mTempPath.moveTo(mTempPoint1.x, mTempPoint1.y);
            mTempPath.arcTo(mTempRect3, currentPathAngle, 270 - currentPathAngle);
            mTempPath.arcTo(mTempRect1, 90, -180);
            mTempPath.arcTo(mTempRect2, 270, -(270 - currentPathAngle));

            // The black outline goes down first; the white strokes drawn after it land on top.
            canvas.drawPath(mTempPath, getHandStyle5Spec().getHandLowBitOutlinePaint());


            GeometryUtil.updatePointOnCircle(mTempPoint1, handRadius - handStrokeRadius, 45,
                    getScreenCenter());

            // White half of the cap circle, from its top clockwise through 3 o'clock to its
            // bottom.
            mTempPath.reset();
            mTempPath.moveTo(screenRadius, screenRadius - handRadius - handStrokeRadius);
            mTempPath.arcTo(mTempRect1, 270, 180);

            canvas.drawPath(mTempPath, getHandStyle5Spec().getHandLowBitPaint());

            // Replays the walk from the top with the same start, ratio and stop, so the white
            // segments end exactly where the outline does; changing one loop without the other
            // would misalign them.
            currentPathAngle = endPathAngle;
            for (float decrInc = degreeIteratorStart; decrInc >= degreeIteratorEnd; decrInc /= degreeIteratorMultiplier) {
                // The moveTo puts the pen at the arc's start so arcTo's automatic joining line has
                // no length.
                GeometryUtil.updatePointOnCircle(mTempPoint1, handRadius - handStrokeRadius, 90 + currentPathAngle,
                        getScreenCenter());

                mTempPath.reset();
                mTempPath.moveTo(mTempPoint1.x, mTempPoint1.y);
                // Negative sweep: the segment runs counterclockwise from the current angle, e.g.
                // the first from 270 to 210.
                mTempPath.arcTo(mTempRect3, currentPathAngle, -decrInc);
                canvas.drawPath(mTempPath, getHandStyle5Spec().getHandLowBitPaint());

                // Same segment on the outer edge, matching the inner one.
                GeometryUtil.updatePointOnCircle(mTempPoint1, handRadius + handStrokeRadius, 90 + currentPathAngle,
                        getScreenCenter());

                mTempPath.reset();
                mTempPath.moveTo(mTempPoint1.x, mTempPoint1.y);
                mTempPath.arcTo(mTempRect2, currentPathAngle, -decrInc);
                canvas.drawPath(mTempPath, getHandStyle5Spec().getHandLowBitPaint());

                currentPathAngle -= decrInc + degreesPerMicroSpacer;
            }
        }

        /**
         * Adds one second-hand ring at currentDegrees to a separate style 2 canvas, at the given
         * alpha; the canvas is not cleared in interactive mode, so repeated calls build up on what
         * is already there. In other modes the canvas is cleared and nothing is drawn.
         */
        public void createSecondHandStyle2Decoration(WatchMode watchMode,
                                                             Canvas canvasSecondHandStyle2,
                                                             float currentDegrees, int ringAlpha) {
            if (watchMode == WatchMode.INTERACTIVE) {
                float screenRadius = getScreenWidth() / 2f;
                // Same radius as the second chain in generateHand2Bitmaps, four fifths of the
                // screen radius.
                float handSecondRadius = screenRadius - (screenRadius * 1f / 5f);

                PointF ringPoint = GeometryUtil.getPointOnCircle(handSecondRadius, currentDegrees, getScreenCenter());

                // Alpha is set on the shared ring paint for this one circle and put back to 255
                // afterwards, because generateHand2Bitmaps draws the full chain with the same
                // paint. A later setColor in updateColors also resets it.
                getHandStyle2Spec().getSecondHandRingPaint().setAlpha(ringAlpha);
                canvasSecondHandStyle2.drawCircle(ringPoint.x, ringPoint.y,
                        getHandStyle2Spec().getHandWidth() / 2f - 2f,
                        getHandStyle2Spec().getSecondHandRingPaint());
                getHandStyle2Spec().getSecondHandRingPaint().setAlpha(255);
            } else {
                canvasSecondHandStyle2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }

        /**
         * Style 4 counterpart: one second-hand line from three fifths of the screen radius to its
         * edge at currentDegrees, drawn at lineAlpha, with the same no-clear and other-mode rules
         * as the style 2 decoration.
         */
        public void createSecondHandStyle4Decoration(WatchMode watchMode,
                                                             Canvas canvasSecondHandStyle4,
                                                             float currentDegrees, int lineAlpha) {
            if (watchMode == WatchMode.INTERACTIVE) {
                float screenRadius = getScreenWidth() / 2f;
                float handSecondStartRadius = screenRadius * 3f / 5f;

                PointF startPoint = GeometryUtil.getPointOnCircle(handSecondStartRadius, currentDegrees,
                        getScreenCenter());
                PointF endPoint = GeometryUtil.getPointOnCircle(screenRadius, currentDegrees,
                        getScreenCenter());

                // Temporary alpha on the shared line paint, restored to 255 after the line so the
                // full fan in generateHand4Bitmaps does not inherit it.
                getHandStyle4Spec().getSecondHandLinePaint().setAlpha(lineAlpha);
                canvasSecondHandStyle4.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        getHandStyle4Spec().getSecondHandLinePaint());
                getHandStyle4Spec().getSecondHandLinePaint().setAlpha(255);
            } else {
                canvasSecondHandStyle4.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }
    }

    /**
     * Base for the five style specs: holds the color set in use and requires each subclass to push
     * its colors into its paints when that set changes.
     */
    public abstract class HandStyleSpec extends WatchFaceSpecs {

        /**
         * Each style starts with its own new first color set, a different object from the one
         * getHandColor1Spec returns. Styles 1, 2, 4 and 5 take its colors into their paints when
         * setCurrentHandColorSpec calls updateColors; style 3 also applies them when its size
         * changes.
         */
        protected HandColorSpec mCurrentHandColorSpec = new HandColor1Spec();

        /**
         * Pushes the current color set into the style's Paint colors and color-dependent shaders.
         */
        protected abstract void updateColors();

        /**
         * updateColors runs at once and dereferences the new set, so a null argument throws there;
         * it also reads the spec's getScreenScaleSize for shader centers, so a size should be
         * applied first.
         */
        public void setCurrentHandColorSpec(HandColorSpec handColorSpec) {
            mCurrentHandColorSpec = handColorSpec;
            updateColors();
        }

        public HandColorSpec getCurrentHandColorSpec() {
            return mCurrentHandColorSpec;
        }
    }

    /**
     * Paints and widths for the shadowed band style; Assets also uses its low-bit paint and stroke
     * width for the dashed outlines of styles 1, 3 and 4.
     */
    public class HandStyle1Spec extends HandStyleSpec {

        /**
         * Unscaled sizes; onScreenSizeChanged converts them with getScreenValue.
         */
        private static final float HAND_WIDTH = 64f;
        private static final float LOW_BIT_HAND_STROKE_WIDTH = 2f;

        private Paint mHourHandPaint;
        /**
         * White stroked paint whose path effect generateHand14LowBitHandLine swaps for each dashed
         * line.
         */
        private Paint mHandLowBitPaint;
        private Paint mHourHandShadowPaint;
        private Paint mHourHandGradientPaint;
        private Paint mMinuteHandPaint;
        private Paint mMinuteHandShadowPaint;
        private Paint mMinuteHandGradientPaint;
        private Paint mSecondHandPaint;
        private Paint mSecondHandShadowPaint;
        private Paint mSecondHandGradientPaint;

        private float mHandWidth;
        private float mLowBitHandStrokeWidth;

        public HandStyle1Spec() {
            mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mHandLowBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHandLowBitPaint.setStyle(Paint.Style.STROKE);
            mHandLowBitPaint.setColor(Color.WHITE);

            // The shadow shape is solid black with a blur of 25 and no offset, so the blur spreads
            // evenly round the band drawn on top.
            mHourHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mHourHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mHourHandShadowPaint.setColor(Color.BLACK);

            mHourHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandGradientPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mMinuteHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mMinuteHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mMinuteHandShadowPaint.setColor(Color.BLACK);

            mMinuteHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandGradientPaint.setStyle(Paint.Style.STROKE);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mSecondHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mSecondHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mSecondHandShadowPaint.setColor(Color.BLACK);

            mSecondHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandGradientPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mHandWidth = getScreenValue(HAND_WIDTH);
            mLowBitHandStrokeWidth = getScreenValue(LOW_BIT_HAND_STROKE_WIDTH);

            mHandLowBitPaint.setStrokeWidth(mLowBitHandStrokeWidth);

            // The erase stroke is the hand width plus an unscaled 30, overhanging the band by 15
            // on each side so its edges are wiped too.
            mHourHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            // Full wipe at the sweep's start fading to none at 0.75 of a turn and none after;
            // centered at half the scale size on both axes.
            mHourHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0x00000000, 0x00000000},
                    new float[]{0, 0.75f, 1.0f}));
            mHourHandGradientPaint.setColor(Color.BLACK);
            mHourHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            // The minute fade ends at 0.7 of a turn, a little sooner than the hour's 0.75.
            mMinuteHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            mMinuteHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0x00000000, 0x00000000},
                    new float[]{0, 0.7f, 1.0f}));
            mMinuteHandGradientPaint.setColor(Color.BLACK);
            mMinuteHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mSecondHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            mSecondHandGradientPaint.setColor(Color.BLACK);
            mSecondHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        @Override
        protected void updateColors() {
            float screenScaleSize = getScreenScaleSize();

            mHourHandPaint.setColor(mCurrentHandColorSpec.getHourHandColor());
            mMinuteHandPaint.setColor(mCurrentHandColorSpec.getMinuteHandColor());

            mSecondHandPaint.setColor(mCurrentHandColorSpec.getSecondHandColor());
            mSecondHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0xFF000000, 0x00000000},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
        }

        public Paint getHourHandPaint() {
            return mHourHandPaint;
        }

        public Paint getHandLowBitPaint() {
            return mHandLowBitPaint;
        }

        public Paint getHourHandShadowPaint() {
            return mHourHandShadowPaint;
        }

        public Paint getHourHandGradientPaint() {
            return mHourHandGradientPaint;
        }

        public Paint getMinuteHandPaint() {
            return mMinuteHandPaint;
        }

        public Paint getMinuteHandShadowPaint() {
            return mMinuteHandShadowPaint;
        }

        public Paint getMinuteHandGradientPaint() {
            return mMinuteHandGradientPaint;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandShadowPaint() {
            return mSecondHandShadowPaint;
        }

        public Paint getSecondHandGradientPaint() {
            return mSecondHandGradientPaint;
        }

        public float getHandWidth() {
            return mHandWidth;
        }

        public float getLowBitHandStrokeWidth() {
            return mLowBitHandStrokeWidth;
        }
    }

    /**
     * Paints for the ring-chain style: stroked ring paints with small shadows, erase paints, and
     * the white low-bit paint used by the dashed circle outline.
     */
    public class HandStyle2Spec extends HandStyleSpec {

        private static final float HAND_WIDTH = 64f;
        /**
         * Stroke width of each small circle, scaled in onScreenSizeChanged.
         */
        private static final float RING_STROKE_WIDTH = 2f;
        private static final float LOW_BIT_HAND_STROKE_WIDTH = 2f;

        private Paint mHandLowBitPaint;
        private Paint mHourHandRingPaint;
        private Paint mHourHandGradientPaint;
        private Paint mMinuteHandRingPaint;
        private Paint mMinuteHandGradientPaint;
        private Paint mSecondHandRingPaint;
        private Paint mSecondHandGradientPaint;

        private float mHandWidth;
        private float mLowBitHandStrokeWidth;

        public HandStyle2Spec() {
            mHandLowBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHandLowBitPaint.setStyle(Paint.Style.STROKE);
            mHandLowBitPaint.setColor(Color.WHITE);

            mHourHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandGradientPaint.setStyle(Paint.Style.STROKE);

            mHourHandRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandRingPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandGradientPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandRingPaint.setStyle(Paint.Style.STROKE);

            mSecondHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandGradientPaint.setStyle(Paint.Style.STROKE);

            mSecondHandRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandRingPaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mHandWidth = getScreenValue(HAND_WIDTH);
            mLowBitHandStrokeWidth = getScreenValue(LOW_BIT_HAND_STROKE_WIDTH);

            mHandLowBitPaint.setStrokeWidth(mLowBitHandStrokeWidth);

            // The erase stroke is the hand width plus an unscaled 10, a margin of 5 beyond the
            // hand's half width on each side of the chain radius.
            mHourHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            // Two-color sweep: full wipe at its start falling to none over one whole turn.
            mHourHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0xFF000000, 0x00000000));
            mHourHandGradientPaint.setColor(Color.BLACK);
            mHourHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mHourHandRingPaint.setStrokeWidth(getScreenValue(RING_STROKE_WIDTH));
            // Blur 3, black, no offset: a thin dark halo round each small circle.
            mHourHandRingPaint.setShadowLayer(3, 0, 0, 0xFF000000);

            mMinuteHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            mMinuteHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0xFF000000, 0x00000000));
            mMinuteHandGradientPaint.setColor(Color.BLACK);
            mMinuteHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mMinuteHandRingPaint.setStrokeWidth(getScreenValue(RING_STROKE_WIDTH));
            mMinuteHandRingPaint.setShadowLayer(3, 0, 0, 0xFF000000);

            mSecondHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            mSecondHandGradientPaint.setColor(Color.BLACK);
            mSecondHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mSecondHandRingPaint.setStrokeWidth(getScreenValue(RING_STROKE_WIDTH));
            mSecondHandRingPaint.setShadowLayer(3, 0, 0, 0xFF000000);
        }

        @Override
        protected void updateColors() {
            float screenScaleSize = getScreenScaleSize();

            mHourHandRingPaint.setColor(mCurrentHandColorSpec.getHourHandColor());
            mMinuteHandRingPaint.setColor(mCurrentHandColorSpec.getMinuteHandColor());

            mSecondHandRingPaint.setColor(mCurrentHandColorSpec.getSecondHandColor());
            mSecondHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0xFF000000, 0x00000000},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
        }

        public float getHandWidth() {
            return mHandWidth;
        }

        public Paint getHourHandGradientPaint() {
            return mHourHandGradientPaint;
        }

        public Paint getHourHandRingPaint() {
            return mHourHandRingPaint;
        }

        public Paint getMinuteHandGradientPaint() {
            return mMinuteHandGradientPaint;
        }

        public Paint getMinuteHandRingPaint() {
            return mMinuteHandRingPaint;
        }

        public Paint getSecondHandGradientPaint() {
            return mSecondHandGradientPaint;
        }

        public Paint getSecondHandRingPaint() {
            return mSecondHandRingPaint;
        }

        public Paint getHandLowBitPaint() {
            return mHandLowBitPaint;
        }

        public float getLowBitHandStrokeWidth() {
            return mLowBitHandStrokeWidth;
        }
    }

    /**
     * Paints for the concentric ring style: colored rings whose color fades in along a sweep,
     * thinner shade rings over their inner halves, and a clearing paint for the low-bit outline.
     */
    public class HandStyle3Spec extends HandStyleSpec {

        /**
         * Shade color reached at the end of every shade sweep; the sweeps start fully transparent.
         */
        private static final int HAND_SHADE_COLOR = 0x1F000000;

        /**
         * Unscaled ring and shade widths; the shade is half the ring, so centered half a shade
         * width inside it covers the ring's inner half.
         */
        private static final float HAND_RING_STROKE_WIDTH = 8f;
        private static final float HAND_RING_SHADE_STROKE_WIDTH = 4f;

        private Paint mHourHandPaint;
        private Paint mHourHandShadePaint;
        private Paint mMinuteHandPaint;
        private Paint mMinuteHandShadePaint;
        private Paint mSecondHandPaint;
        private Paint mSecondHandShadePaint;
        private Paint mHandLowBitRingPaint;

        private float mHandRingStrokeWidth;
        private float mHandRingShadeStrokeWidth;

        public HandStyle3Spec() {
            mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandPaint.setStyle(Paint.Style.STROKE);

            mHourHandShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandShadePaint.setStyle(Paint.Style.STROKE);

            mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandShadePaint.setStyle(Paint.Style.STROKE);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.STROKE);

            mSecondHandShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandShadePaint.setStyle(Paint.Style.STROKE);

            mHandLowBitRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHandLowBitRingPaint.setStyle(Paint.Style.STROKE);
            // CLEAR turns each stroked pixel transparent, so this paint cuts gaps rather than
            // adding color and its color never matters.
            mHandLowBitRingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mHandRingStrokeWidth = getScreenValue(HAND_RING_STROKE_WIDTH);
            mHandRingShadeStrokeWidth = getScreenValue(HAND_RING_SHADE_STROKE_WIDTH);

            mHourHandPaint.setStrokeWidth(mHandRingStrokeWidth);
            mHourHandShadePaint.setStrokeWidth(mHandRingShadeStrokeWidth);
            // Hour and minute shades fade in from transparent to the shade color over one turn,
            // independent of the color set, so they are built here.
            mHourHandShadePaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0x00000000, HAND_SHADE_COLOR));

            mMinuteHandPaint.setStrokeWidth(mHandRingStrokeWidth);
            mMinuteHandShadePaint.setStrokeWidth(mHandRingShadeStrokeWidth);
            mMinuteHandShadePaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0x00000000, HAND_SHADE_COLOR));

            // The second shade paint gets no shader here; updateColors builds it with the gradient
            // stop.
            mSecondHandPaint.setStrokeWidth(mHandRingStrokeWidth);
            mSecondHandShadePaint.setStrokeWidth(mHandRingShadeStrokeWidth);

            mHandLowBitRingPaint.setStrokeWidth(mHandRingStrokeWidth);

            updateColors();
        }

        @Override
        protected void updateColors() {
            float screenScaleSize = getScreenScaleSize();

            mHourHandPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0x00000000, mCurrentHandColorSpec.getHourHandColor()));
            mMinuteHandPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0x00000000, mCurrentHandColorSpec.getMinuteHandColor()));

            mSecondHandPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0x00000000, 0x00000000, mCurrentHandColorSpec.getSecondHandColor()},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
            mSecondHandShadePaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0x00000000, 0x00000000, HAND_SHADE_COLOR},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
        }

        public float getHandRingStrokeWidth() {
            return mHandRingStrokeWidth;
        }

        public float getHandRingShadeStrokeWidth() {
            return mHandRingShadeStrokeWidth;
        }

        public Paint getHourHandPaint() {
            return mHourHandPaint;
        }

        public Paint getHourHandShadePaint() {
            return mHourHandShadePaint;
        }

        public Paint getMinuteHandPaint() {
            return mMinuteHandPaint;
        }

        public Paint getMinuteHandShadePaint() {
            return mMinuteHandShadePaint;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandShadePaint() {
            return mSecondHandShadePaint;
        }

        public Paint getHandLowBitRingPaint() {
            return mHandLowBitRingPaint;
        }
    }

    /**
     * Paints for the radial line style: one stroked line paint per hand with its own width and
     * small shadow, plus erase paints.
     */
    public class HandStyle4Spec extends HandStyleSpec {

        /**
         * Sets the erase stroke width; the lines take their widths from the three constants below.
         */
        private static final float HAND_WIDTH = 64f;

        /**
         * Unscaled line widths, thinner from hour to second.
         */
        private static final float HOUR_LINE_STROKE_WIDTH = 6f;
        private static final float MINUTE_LINE_STROKE_WIDTH = 4f;
        private static final float SECOND_LINE_STROKE_WIDTH = 2f;

        private Paint mHourHandGradientPaint;
        private Paint mHourHandLinePaint;
        private Paint mMinuteHandGradientPaint;
        private Paint mMinuteHandLinePaint;
        private Paint mSecondHandGradientPaint;
        private Paint mSecondHandLinePaint;

        private float mHandWidth;

        public HandStyle4Spec() {
            mHourHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandGradientPaint.setStyle(Paint.Style.STROKE);

            mHourHandLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandLinePaint.setStyle(Paint.Style.STROKE);

            mMinuteHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandGradientPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandLinePaint.setStyle(Paint.Style.STROKE);

            mSecondHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandGradientPaint.setStyle(Paint.Style.STROKE);

            mSecondHandLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandLinePaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            // The erase strokes overhang the hand width by an unscaled 5 on each side.
            mHandWidth = getScreenValue(HAND_WIDTH);

            mHourHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            mHourHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0xFF000000, 0x00000000));
            mHourHandGradientPaint.setColor(Color.BLACK);
            mHourHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mHourHandLinePaint.setStrokeWidth(getScreenValue(HOUR_LINE_STROKE_WIDTH));
            mHourHandLinePaint.setShadowLayer(3, 0, 0, 0xFF000000);

            mMinuteHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            mMinuteHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    0xFF000000, 0x00000000));
            mMinuteHandGradientPaint.setColor(Color.BLACK);
            mMinuteHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mMinuteHandLinePaint.setStrokeWidth(getScreenValue(MINUTE_LINE_STROKE_WIDTH));
            mMinuteHandLinePaint.setShadowLayer(3, 0, 0, 0xFF000000);

            mSecondHandGradientPaint.setStrokeWidth(mHandWidth + 10);
            mSecondHandGradientPaint.setColor(Color.BLACK);
            mSecondHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mSecondHandLinePaint.setStrokeWidth(getScreenValue(SECOND_LINE_STROKE_WIDTH));
            mSecondHandLinePaint.setShadowLayer(3, 0, 0, 0xFF000000);
        }

        @Override
        protected void updateColors() {
            float screenScaleSize = getScreenScaleSize();

            mHourHandLinePaint.setColor(mCurrentHandColorSpec.getHourHandColor());
            mMinuteHandLinePaint.setColor(mCurrentHandColorSpec.getMinuteHandColor());

            mSecondHandLinePaint.setColor(mCurrentHandColorSpec.getSecondHandColor());
            mSecondHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0xFF000000, 0x00000000},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
        }

        public Paint getHourHandGradientPaint() {
            return mHourHandGradientPaint;
        }

        public Paint getHourHandLinePaint() {
            return mHourHandLinePaint;
        }

        public Paint getMinuteHandGradientPaint() {
            return mMinuteHandGradientPaint;
        }

        public Paint getMinuteHandLinePaint() {
            return mMinuteHandLinePaint;
        }

        public Paint getSecondHandGradientPaint() {
            return mSecondHandGradientPaint;
        }

        public Paint getSecondHandLinePaint() {
            return mSecondHandLinePaint;
        }

        public float getHandWidth() {
            return mHandWidth;
        }
    }

    /**
     * Paints for the capped band style, plus two low-bit paints: a thin white stroke for the arc
     * segments and a wide black one for the outline beneath them.
     */
    public class HandStyle5Spec extends HandStyleSpec {

        private static final float HAND_WIDTH = 64f;
        private static final float LOW_BIT_HAND_STROKE_WIDTH = 2f;
        /**
         * Unscaled width of the black outline stroke drawn under the white arcs in low-bit mode.
         */
        private static final float LOW_BIT_HAND_OUTLINE_STROKE_WIDTH = 26f;

        private Paint mHourHandPaint;
        private Paint mHourHandShadowPaint;
        private Paint mHourHandGradientPaint;
        private Paint mMinuteHandPaint;
        private Paint mMinuteHandShadowPaint;
        private Paint mMinuteHandGradientPaint;
        private Paint mSecondHandPaint;
        private Paint mSecondHandShadowPaint;
        private Paint mSecondHandGradientPaint;

        private Paint mHandLowBitPaint;
        private Paint mHandLowBitOutlinePaint;

        private float mHandWidth;
        private float mLowBitHandStrokeWidth;


        public HandStyle5Spec() {
            mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mHourHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mHourHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mHourHandShadowPaint.setColor(Color.BLACK);

            mHourHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandGradientPaint.setStyle(Paint.Style.STROKE);

            mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mMinuteHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mMinuteHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mMinuteHandShadowPaint.setColor(Color.BLACK);

            mMinuteHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandGradientPaint.setStyle(Paint.Style.STROKE);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mSecondHandShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mSecondHandShadowPaint.setShadowLayer(25f, 0f, 0f, 0x80000000);
            mSecondHandShadowPaint.setColor(Color.BLACK);

            mSecondHandGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandGradientPaint.setStyle(Paint.Style.STROKE);

            mHandLowBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHandLowBitPaint.setStyle(Paint.Style.STROKE);
            mHandLowBitPaint.setColor(Color.WHITE);

            mHandLowBitOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHandLowBitOutlinePaint.setStyle(Paint.Style.STROKE);
            mHandLowBitOutlinePaint.setColor(Color.BLACK);
        }

        @Override
        protected void onScreenSizeChanged(float screenScaleSize) {
            mHandWidth = getScreenValue(HAND_WIDTH);
            mLowBitHandStrokeWidth = getScreenValue(LOW_BIT_HAND_STROKE_WIDTH);

            mHandLowBitPaint.setStrokeWidth(mLowBitHandStrokeWidth);
            mHandLowBitOutlinePaint.setStrokeWidth(getScreenValue(LOW_BIT_HAND_OUTLINE_STROKE_WIDTH));

            mHourHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            mHourHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0x00000000, 0x00000000},
                    new float[]{0, 0.75f, 1.0f}));
            mHourHandGradientPaint.setColor(Color.BLACK);
            mHourHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mMinuteHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            mMinuteHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0x00000000, 0x00000000},
                    new float[]{0, 0.7f, 1.0f}));
            mMinuteHandGradientPaint.setColor(Color.BLACK);
            mMinuteHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            mSecondHandGradientPaint.setStrokeWidth(mHandWidth + 30);
            mSecondHandGradientPaint.setColor(Color.BLACK);
            mSecondHandGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        @Override
        protected void updateColors() {
            float screenScaleSize = getScreenScaleSize();

            mHourHandPaint.setColor(mCurrentHandColorSpec.getHourHandColor());
            mMinuteHandPaint.setColor(mCurrentHandColorSpec.getMinuteHandColor());

            mSecondHandPaint.setColor(mCurrentHandColorSpec.getSecondHandColor());
            mSecondHandGradientPaint.setShader(new SweepGradient(screenScaleSize / 2f, screenScaleSize / 2f,
                    new int[]{0xFF000000, 0xFF000000, 0x00000000},
                    new float[]{0, 1.0f - mCurrentHandColorSpec.getSecondHandGradientStop(), 1.0f}));
        }

        public Paint getHourHandPaint() {
            return mHourHandPaint;
        }

        public Paint getHourHandShadowPaint() {
            return mHourHandShadowPaint;
        }

        public Paint getHourHandGradientPaint() {
            return mHourHandGradientPaint;
        }

        public Paint getMinuteHandPaint() {
            return mMinuteHandPaint;
        }

        public Paint getMinuteHandShadowPaint() {
            return mMinuteHandShadowPaint;
        }

        public Paint getMinuteHandGradientPaint() {
            return mMinuteHandGradientPaint;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandShadowPaint() {
            return mSecondHandShadowPaint;
        }

        public Paint getSecondHandGradientPaint() {
            return mSecondHandGradientPaint;
        }

        public float getHandWidth() {
            return mHandWidth;
        }

        public float getLowBitHandStrokeWidth() {
            return mLowBitHandStrokeWidth;
        }

        public Paint getHandLowBitPaint() {
            return mHandLowBitPaint;
        }

        public Paint getHandLowBitOutlinePaint() {
            return mHandLowBitOutlinePaint;
        }
    }

    /**
     * Base for the color sets: three hand colors and a second-hand gradient stop, black and 1
     * until a subclass constructor sets them. Styles copy these values into their paints in
     * updateColors, so setter changes take effect there.
     */
    public abstract class HandColorSpec extends WatchFaceSpecs {

        private int mHourHandColor = Color.BLACK;
        private int mMinuteHandColor = Color.BLACK;
        private int mSecondHandColor = Color.BLACK;
        /**
         * Styles use it as 1 - stop for a sweep position: 0.5 holds the second-hand effect at its
         * start value for half a turn, 1 ramps it across the whole turn.
         */
        private float mSecondHandGradientStop = 1f;

        @Override
        protected void onScreenSizeChanged(float scaleSize) {
            // No screen size dependent values here
        }

        public int getHourHandColor() {
            return mHourHandColor;
        }

        public void setHourHandColor(int hourHandColor) {
            mHourHandColor = hourHandColor;
        }

        public int getMinuteHandColor() {
            return mMinuteHandColor;
        }

        public void setMinuteHandColor(int minuteHandColor) {
            mMinuteHandColor = minuteHandColor;
        }

        public int getSecondHandColor() {
            return mSecondHandColor;
        }

        public void setSecondHandColor(int secondHandColor) {
            mSecondHandColor = secondHandColor;
        }

        public float getSecondHandGradientStop() {
            return mSecondHandGradientStop;
        }

        public void setSecondHandGradientStop(float secondHandGradientStop) {
            mSecondHandGradientStop = secondHandGradientStop;
        }
    }

    /**
     * First color set, whose class also supplies each style's starting set; its gradient stop of
     * 0.5 gives the held-then-fading second-hand sweep.
     */
    public class HandColor1Spec extends HandColorSpec {

        public HandColor1Spec() {
            setHourHandColor(0xFFF7786B);
            setMinuteHandColor(0xFF91A8D0);
            setSecondHandColor(0xFF034F84);
            setSecondHandGradientStop(0.5f);
        }
    }

    /**
     * Second color set, with the same 0.5 gradient stop as the first.
     */
    public class HandColor2Spec extends HandColorSpec {

        public HandColor2Spec() {
            setHourHandColor(0xFFE91E63);
            setMinuteHandColor(0xFF9C27B0);
            setSecondHandColor(0xFF00BCD4);
            setSecondHandGradientStop(0.5f);
        }
    }

    /**
     * Third color set; a gradient stop of 1 makes the second-hand sweep ramp over a full turn.
     */
    public class HandColor3Spec extends HandColorSpec {

        public HandColor3Spec() {
            setHourHandColor(0xFF8EF0D8);
            setMinuteHandColor(0xFFFFFDC8);
            setSecondHandColor(0xFFFF9BA0);
            setSecondHandGradientStop(1f);
        }
    }

    /**
     * Fourth color set, also with a full-turn second-hand ramp.
     */
    public class HandColor4Spec extends HandColorSpec {

        public HandColor4Spec() {
            setHourHandColor(0xFFF44336);
            setMinuteHandColor(0xFF880E4F);
            setSecondHandColor(0xFF1A237E);
            setSecondHandGradientStop(1f);
        }
    }

    /**
     * Fifth color set: returned for any variation beyond the fourth and forced onto every style in
     * ambient mode by createHandsAssets, with a 0.5 stop.
     */
    public class HandColor5Spec extends HandColorSpec {

        public HandColor5Spec() {
            setHourHandColor(0xFFBDBDBD);
            setMinuteHandColor(0xFF757575);
            setSecondHandColor(0xFF424242);
            setSecondHandGradientStop(0.5f);
        }
    }

    /**
     * One color for all three hands and a full-turn ramp; reached through
     * getHandColorGrayscaleSpec.
     */
    public class HandColorGrayscaleSpec extends HandColorSpec {

        public HandColorGrayscaleSpec() {
            setHourHandColor(0xFFFFFFFF);
            setMinuteHandColor(0xFFFFFFFF);
            setSecondHandColor(0xFFFFFFFF);
            setSecondHandGradientStop(1f);
        }
    }
}
