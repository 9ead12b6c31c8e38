/*
 * Builds and draws five styles of analog watch hands as Android Path objects, placing the hour,
 * minute and second hands on three separate canvases. The outer object owns one spec per style,
 * plus low-bit variants for styles 2, 3 and 5, and forwards every screen-size change to all of
 * them so their paints and lengths are converted through getScreenValue. The inner Assets class
 * reads those specs, rebuilds a few reusable paths into two insertion-ordered maps and paints
 * them; drawHands is the single entry point and picks the style. Each hand is laid out pointing
 * straight up from the screen center, and the watch mode decides both which spec is used and
 * whether a second hand appears. Specs must receive a screen size before anything is drawn,
 * because every cached length and stroke width starts at zero.
 */
package com.lanvavik.watchfaces.facemaker.specs.classic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.util.GeometryUtil;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicHandVariation;
import com.lanvavik.watchfaces.facemaker.specs.WatchFaceSpecs;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClassicHandsSpecs extends WatchFaceSpecs {

    /**
     * Used by the second-hand paints of every style; Hand5Spec pairs it with its own
     * SECOND_HAND_BASE_COLOR for the lower part of its second hand.
     */
    private static final int SECOND_HAND_COLOR = 0xffff5252;
    /**
     * Used by every hour and minute hand paint. The low-bit subclasses also repaint their accent
     * paints with it, so in a low-bit style every hour and minute part ends up in this one color.
     */
    private static final int HOUR_MINUTE_HAND_COLOR = 0xffffffff;

    /**
     * Created once per specs object. Assets is an inner class, so it reaches the hand specs and
     * getScreenCenter through this outer instance rather than holding copies.
     */
    private Assets mAssets = new Assets();

    /**
     * One spec per hand style. Each is itself a WatchFaceSpecs with its own screen state, so each
     * must be kept in step by the two forwarding methods below; a spec left out of them would keep
     * zero lengths.
     */
    private Hand1Spec mHand1Spec = new Hand1Spec();
    private Hand2Spec mHand2Spec = new Hand2Spec();
    private Hand3Spec mHand3Spec = new Hand3Spec();
    private Hand4Spec mHand4Spec = new Hand4Spec();
    private Hand5Spec mHand5Spec = new Hand5Spec();
    /**
     * Low-bit variants. Assets switches to these when the watch mode is neither INTERACTIVE nor
     * AMBIENT. Styles 1 and 4 have no variant and use the same spec in every mode.
     */
    private Hand2LowBitSpec mHand2LowBitSpec = new Hand2LowBitSpec();
    private Hand3LowBitSpec mHand3LowBitSpec = new Hand3LowBitSpec();
    private Hand5LowBitSpec mHand5LowBitSpec = new Hand5LowBitSpec();

    /**
     * Records the size on this object first, then passes the same width and height to every nested
     * spec, so getScreenValue, which each nested spec calls on itself, works from the same screen
     * size as this object.
     */
    @Override
    public void setScreenSize(int width, int height) {
        super.setScreenSize(width, height);

        mHand1Spec.setScreenSize(width, height);
        mHand2Spec.setScreenSize(width, height);
        mHand3Spec.setScreenSize(width, height);
        mHand4Spec.setScreenSize(width, height);
        mHand5Spec.setScreenSize(width, height);

        mHand2LowBitSpec.setScreenSize(width, height);
        mHand3LowBitSpec.setScreenSize(width, height);
        mHand5LowBitSpec.setScreenSize(width, height);
    }

    /**
     * Forwards the new scale to every nested spec. Their overrides convert the raw constants with
     * getScreenValue and cache the results in paint stroke widths and float fields that Assets
     * reads on each draw.
     */
    @Override
    protected void onScreenSizeChanged(float screenScale) {

        mHand1Spec.onScreenSizeChanged(screenScale);
        mHand2Spec.onScreenSizeChanged(screenScale);
        mHand3Spec.onScreenSizeChanged(screenScale);
        mHand4Spec.onScreenSizeChanged(screenScale);
        mHand5Spec.onScreenSizeChanged(screenScale);

        mHand2LowBitSpec.onScreenSizeChanged(screenScale);
        mHand3LowBitSpec.onScreenSizeChanged(screenScale);
        mHand5LowBitSpec.onScreenSizeChanged(screenScale);
    }

    /**
     * These getters return the live spec objects, not copies; changing a paint obtained from one
     * changes what Assets draws on the next call.
     */
    public Hand1Spec getHand1Spec() {
        return mHand1Spec;
    }

    public Hand2Spec getHand2Spec() {
        return mHand2Spec;
    }

    public Hand3Spec getHand3Spec() {
        return mHand3Spec;
    }

    public Hand4Spec getHand4Spec() {
        return mHand4Spec;
    }

    public Hand5Spec getHand5Spec() {
        return mHand5Spec;
    }

    public Hand2LowBitSpec getHand2LowBitSpec() {
        return mHand2LowBitSpec;
    }

    public Hand3LowBitSpec getHand3LowBitSpec() {
        return mHand3LowBitSpec;
    }

    public Hand5LowBitSpec getHand5LowBitSpec() {
        return mHand5LowBitSpec;
    }

    /**
     * Returns the single shared Assets instance, whose paths and maps are rewritten on each
     * drawHands call.
     */
    public Assets getAssets() {
        return mAssets;
    }

    /**
     * Holds scratch Path and PointF objects that are reused across frames. Each generateHandNPaths
     * method refills mHourPaths and mMinutePaths for its style, and the matching drawHandN method
     * paints them and builds the second hand directly. Because the same objects are reused, calls
     * must not overlap, and maps read through the getters only reflect the most recently drawn
     * style.
     */
    public class Assets {

        /**
         * Scratch paths for up to three hour layers and three minute layers. Only style 3 uses the
         * third of each; styles with fewer layers simply leave the extra paths out of the maps, so
         * they are never drawn.
         */
        private Path mTempHourPath1 = new Path();
        private Path mTempHourPath2 = new Path();
        private Path mTempHourPath3 = new Path();
        private Path mTempMinutePath1 = new Path();
        private Path mTempMinutePath2 = new Path();
        private Path mTempMinutePath3 = new Path();

        /**
         * Scratch points used only by style 2: the minute tip, the right shoulder and the left
         * shoulder.
         */
        private PointF mTempPoint1 = new PointF();
        private PointF mTempPoint2 = new PointF();
        private PointF mTempPoint3 = new PointF();

        /**
         * LinkedHashMap keeps insertion order and drawPaths walks the maps in that order, so each
         * later entry is painted over earlier ones. The order of put calls in each generator is
         * therefore the layering order of that hand.
         */
        private Map<Path, Paint> mMinutePaths = new LinkedHashMap<>(3);
        private Map<Path, Paint> mHourPaths = new LinkedHashMap<>(3);

        /**
         * Scratch path for second-hand bases and bodies. Each use draws the path right after
         * building it, which is what lets one method reset and rebuild it twice in a row.
         */
        private Path mTempSecondPath = new Path();

        /**
         * Returns the live map filled by whichever generator ran last; its contents change on the
         * next drawHands call.
         */
        public Map<Path, Paint> getMinutePaths() {
            return mMinutePaths;
        }

        /**
         * Same live-map behaviour as getMinutePaths, for the hour layers.
         */
        public Map<Path, Paint> getHourPaths() {
            return mHourPaths;
        }

        /**
         * Style 1 builds each hand from two vertical strokes in the same color and width: a
         * full-length line with the default butt cap and a half-length line with round caps. The
         * round cap at the top of the short line falls inside the long line and is hidden. Only
         * its cap below the center shows, which rounds off the hand's tail. With a stroke of 8 raw
         * units, that cap reaches 4 below the center.
         */
        private void generateHand1Paths() {

            // Both maps are cleared first so that entries left by a previously drawn style are
            // never painted along with this one.
            mMinutePaths.clear();
            mHourPaths.clear();

            // Style 1 has one spec for every mode, so low-bit modes draw exactly the same strokes.
            Hand1Spec hand1Spec = getHand1Spec();

            // Full-length hand
            mTempMinutePath1.reset();
            // Android's y axis grows downward, so subtracting a length from the center's y points
            // the hand at twelve o'clock. Nothing here applies a rotation.
            mTempMinutePath1.moveTo(getScreenCenter().x, getScreenCenter().y);
            mTempMinutePath1.lineTo(getScreenCenter().x, getScreenCenter().y - hand1Spec.getMinuteHandLength());
            mMinutePaths.put(mTempMinutePath1, hand1Spec.getHourMinuteHandPaint());

            // Half-length hand with rounded caps
            mTempMinutePath2.reset();
            mTempMinutePath2.moveTo(getScreenCenter().x, getScreenCenter().y);
            // Half the minute length, 54 raw units against the full 108.
            mTempMinutePath2.lineTo(getScreenCenter().x, getScreenCenter().y - hand1Spec.getMinuteHandLength() / 2);
            mMinutePaths.put(mTempMinutePath2, hand1Spec.getHourMinuteHandRoundedPaint());

            // Full-length hand
            mTempHourPath1.reset();
            mTempHourPath1.moveTo(getScreenCenter().x, getScreenCenter().y);
            // The hour pair repeats the minute construction with length 62, so its rounded partner
            // stops at 31.
            mTempHourPath1.lineTo(getScreenCenter().x, getScreenCenter().y - hand1Spec.getHourHandLength());
            mHourPaths.put(mTempHourPath1, hand1Spec.getHourMinuteHandPaint());

            // Half-length hand with rounded caps
            mTempHourPath2.reset();
            mTempHourPath2.moveTo(getScreenCenter().x, getScreenCenter().y);
            mTempHourPath2.lineTo(getScreenCenter().x, getScreenCenter().y - hand1Spec.getHourHandLength() / 2);
            mHourPaths.put(mTempHourPath2, hand1Spec.getHourMinuteHandRoundedPaint());
        }

        /**
         * Style 2 draws each hand as a filled kite. The tail point sits below the center, the two
         * shoulders sit half as far below and half the base width to each side, and the tip is
         * above. With the raw constants (base width 10, offset 10), the tail is 10 below the
         * center, the shoulders are at ±5 and 5 below, and the minute tip is 106 above. In
         * INTERACTIVE mode a second minute polygon, put after the first and so drawn on top,
         * repaints the lower part in the overlay color.
         */
        private void generateHand2Paths(WatchMode watchMode) {

            mMinutePaths.clear();
            mHourPaths.clear();

            Hand2Spec hand2Spec;
            // INTERACTIVE and AMBIENT share the full spec; every other mode takes the low-bit
            // spec. drawHand2 repeats this exact test, so the two must stay identical or the kites
            // and the second hand would come from different specs.
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand2Spec = getHand2Spec();
            } else {
                hand2Spec = getHand2LowBitSpec();
            }

            // Point1 is the minute tip, and point2 and point3 are the right and left shoulders.
            // The overlay below reuses both shoulders and the two shoulder-to-tip edges.
            mTempPoint1.set(getScreenCenter().x, getScreenCenter().y - hand2Spec.getMinuteHandLengthFromCenter());
            mTempPoint2.set(getScreenCenter().x + hand2Spec.getHourMinuteHandBaseWidth() / 2,
                    getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip() / 2);
            mTempPoint3.set(getScreenCenter().x - hand2Spec.getHourMinuteHandBaseWidth() / 2,
                    getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip() / 2);

            // Minutes Hand
            {
                // Minutes Hand Main
                mTempMinutePath1.reset();
                mTempMinutePath1.reset();
                // The outline starts and ends at the tail point, so the filled polygon returns to
                // where it began.
                mTempMinutePath1.moveTo(getScreenCenter().x,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                mTempMinutePath1.lineTo(mTempPoint2.x, mTempPoint2.y);
                mTempMinutePath1.lineTo(mTempPoint1.x, mTempPoint1.y);
                mTempMinutePath1.lineTo(mTempPoint3.x, mTempPoint3.y);
                mTempMinutePath1.lineTo(getScreenCenter().x,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                mMinutePaths.put(mTempMinutePath1, hand2Spec.getHourMinuteHandPaint());

                // Minutes Hand Overlay
                if (watchMode == WatchMode.INTERACTIVE) {  // Only in interactive mode

                    PointF tipRightPoint = GeometryUtil.getLineIntersectionWithY(mTempPoint2, mTempPoint1,
                            getScreenCenter().y - hand2Spec.getMinuteHandOverlayLengthFromCenter());
                    PointF tipLeftPoint = GeometryUtil.getLineIntersectionWithY(mTempPoint3, mTempPoint1,
                            getScreenCenter().y - hand2Spec.getMinuteHandOverlayLengthFromCenter());

                    mTempMinutePath2.reset();
                    mTempMinutePath2.reset();
                    mTempMinutePath2.moveTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                    mTempMinutePath2.lineTo(mTempPoint2.x, mTempPoint2.y);
                    mTempMinutePath2.lineTo(tipRightPoint.x, tipRightPoint.y);
                    mTempMinutePath2.lineTo(tipLeftPoint.x, tipLeftPoint.y);
                    mTempMinutePath2.lineTo(mTempPoint3.x, mTempPoint3.y);
                    mTempMinutePath2.lineTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                    mMinutePaths.put(mTempMinutePath2, hand2Spec.getMinuteHandOverlayPaint());
                }
            }

            // Hours Hand
            {
                // The hour kite uses the same tail, shoulders and paint as the minute kite, but
                // its tip is only 66 raw units above the center. Its shoulders are computed inline
                // rather than read from the scratch points, so both sets of formulas must change
                // together.
                mTempHourPath1.reset();
                mTempHourPath1.moveTo(getScreenCenter().x,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                mTempHourPath1.lineTo(getScreenCenter().x + hand2Spec.getHourMinuteHandBaseWidth() / 2,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip() / 2);
                mTempHourPath1.lineTo(getScreenCenter().x, getScreenCenter().y - hand2Spec.getHourHandLengthFromCenter());
                mTempHourPath1.lineTo(getScreenCenter().x - hand2Spec.getHourMinuteHandBaseWidth() / 2,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip() / 2);
                mTempHourPath1.lineTo(getScreenCenter().x,
                        getScreenCenter().y + hand2Spec.getHourMinuteHandBaseOffsetToTip());
                mHourPaths.put(mTempHourPath1, hand2Spec.getHourMinuteHandPaint());
            }
        }

        /**
         * Style 3 layers three shapes per hand, in put order. The first is a stroked rectangle
         * outline from the hub to just past the cutout start, the second a filled arrowhead from
         * the cutout start to the tip, and the third a thick stroked bar from the hub part way up.
         * The bar covers the lower part of the outline, leaving a hollow window between the bar's
         * end and the arrowhead. For the hour hand the window runs from 50 to 66 raw units above
         * the center.
         */
        private void generateHand3Paths(WatchMode watchMode) {

            mMinutePaths.clear();
            mHourPaths.clear();

            Hand3Spec hand3Spec;
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand3Spec = getHand3Spec();
            } else {
                hand3Spec = getHand3LowBitSpec();
            }

            // Hour hand
            {
                // A stroke is centered on its path, so pulling the outline in by half the border
                // width makes the stroke's outer edge land on the hand's full width. Example: an
                // hour width of 14 and a border of 5 put the path 4.5 from the center, and the
                // stroke's outer edge at 7.
                float halfBorder = hand3Spec.getHourHandUnderlayBorderPaint().getStrokeWidth() / 2;
                // Hour Underlay Border
                {
                    mTempHourPath1.reset();
                    mTempHourPath1.moveTo(getScreenCenter().x, getScreenCenter().y);
                    mTempHourPath1.lineTo(getScreenCenter().x + hand3Spec.getHourHandStrokeWidth() / 2 -
                                          halfBorder, getScreenCenter().y); // Need to account for stroke width and move half in
                    // The top edge is raised by halfBorder as well. With a cutout of 66 and a
                    // halfBorder of 2.5, the path runs 68.5 above the center and its stroke spans
                    // 66 to 71, which the arrowhead put next paints over.
                    mTempHourPath1.lineTo(getScreenCenter().x + hand3Spec.getHourHandStrokeWidth() / 2 -
                                          halfBorder, getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter()
                                                      - halfBorder);
                    mTempHourPath1.lineTo(getScreenCenter().x - hand3Spec.getHourHandStrokeWidth() / 2 +
                                          halfBorder, getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter()
                                                      - halfBorder);
                    mTempHourPath1.lineTo(getScreenCenter().x - hand3Spec.getHourHandStrokeWidth() / 2 +
                                          halfBorder, getScreenCenter().y); // Need to account for stroke width and move half in
                    mTempHourPath1.lineTo(getScreenCenter().x, getScreenCenter().y);

                    mHourPaths.put(mTempHourPath1, hand3Spec.getHourHandUnderlayBorderPaint());
                }
                // Hour Underlay Cutout
                {
                    // Arrowhead: straight sides at the full hand width from the cutout length up
                    // to the side length, then converging on the tip. For the hour hand these are
                    // at 66, 77 and 82 raw units above the center.
                    mTempHourPath2.reset();
                    mTempHourPath2.moveTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x + hand3Spec.getHourHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x + hand3Spec.getHourHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getHourHandSideLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getHourHandLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x - hand3Spec.getHourHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getHourHandSideLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x - hand3Spec.getHourHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter());
                    mTempHourPath2.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getHourHandCutoutLengthFromCenter());

                    mHourPaths.put(mTempHourPath2, hand3Spec.getHourMinuteHandUnderlayFillPaint());
                }
                // Hour Hand
                {
                    // Put last so it covers the outline's lower part. Its paint keeps the default
                    // butt cap and its stroke width equals the hand width, so it paints a solid
                    // bar 14 wide that ends square at 50 above the center.
                    mTempHourPath3.reset();
                    mTempHourPath3.moveTo(getScreenCenter().x, getScreenCenter().y);
                    mTempHourPath3.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getHourHandUnderlayLengthFromCenter());
                    mHourPaths.put(mTempHourPath3, hand3Spec.getHourHandPaint());
                }
            }

            // Minute hand
            {
                // Same construction as the hour hand, using the minute constants. The width is 12
                // and the border 4 (halfBorder 2), so the outline path sits at ±4. The cutout
                // starts at 96, the sides reach 117, the tip is at 122, and the solid bar stops at
                // 80, leaving a window from 80 to 96.
                float halfBorder = hand3Spec.getMinuteHandUnderlayBorderPaint().getStrokeWidth() / 2;
                // Minute Underlay Border
                {
                    mTempMinutePath1.reset();
                    mTempMinutePath1.moveTo(getScreenCenter().x, getScreenCenter().y);
                    mTempMinutePath1.lineTo(getScreenCenter().x + hand3Spec.getMinuteHandStrokeWidth() / 2 -
                                            halfBorder, getScreenCenter().y); // Need to account for stroke width and move half in
                    mTempMinutePath1.lineTo(getScreenCenter().x + hand3Spec.getMinuteHandStrokeWidth() / 2 -
                                            halfBorder, getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter() -
                                                        halfBorder);
                    mTempMinutePath1.lineTo(getScreenCenter().x - hand3Spec.getMinuteHandStrokeWidth() / 2 +
                                            halfBorder, getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter() -
                                                        halfBorder);
                    mTempMinutePath1.lineTo(getScreenCenter().x - hand3Spec.getMinuteHandStrokeWidth() / 2 +
                                            halfBorder, getScreenCenter().y); // Need to account for stroke width and move half in
                    mTempMinutePath1.lineTo(getScreenCenter().x, getScreenCenter().y);

                    mMinutePaths.put(mTempMinutePath1, hand3Spec.getMinuteHandUnderlayBorderPaint());
                }
                // Minute Underlay Cutout
                {
                    mTempMinutePath2.reset();
                    mTempMinutePath2.moveTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x + hand3Spec.getMinuteHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x + hand3Spec.getMinuteHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getMinuteHandSideLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getMinuteHandLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x - hand3Spec.getMinuteHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getMinuteHandSideLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x - hand3Spec.getMinuteHandStrokeWidth() / 2,
                            getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter());
                    mTempMinutePath2.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getMinuteHandCutoutLengthFromCenter());

                    mMinutePaths.put(mTempMinutePath2, hand3Spec.getHourMinuteHandUnderlayFillPaint());
                }
                // Minute Hand
                {
                    mTempMinutePath3.reset();
                    mTempMinutePath3.moveTo(getScreenCenter().x, getScreenCenter().y);
                    mTempMinutePath3.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand3Spec.getMinuteHandUnderlayLengthFromCenter());
                    mMinutePaths.put(mTempMinutePath3, hand3Spec.getMinuteHandPaint());
                }
            }
        }

        /**
         * Style 4 draws both hands as the same tapered trapezoid: the base is 20 wide and sits 20
         * below the center, and the top is 16 wide at the hand length. The hour hand is filled and
         * the minute hand is only outlined. There is no low-bit variant, so every mode draws this.
         */
        private void generateHand4Paths() {

            mMinutePaths.clear();
            mHourPaths.clear();

            Hand4Spec hand4Spec = getHand4Spec();

            // The minute outline is inset by half its stroke so that the stroke's outer edge
            // follows the filled hour shape's outline. With a stroke of 7, the base corners move
            // to ±6.5 at 16.5 below the center and the top corners to ±4.5 at 116.5 above. Adding
            // 3.5 of stroke brings the outer edges back to about ±10 and ±8.
            float halfStroke = hand4Spec.getMinuteHandPaint().getStrokeWidth() / 2;

            mTempMinutePath1.reset();
            mTempMinutePath1.moveTo(getScreenCenter().x, getScreenCenter().y +
                    hand4Spec.getHourMinuteHandBaseOffsetFromCenter() - halfStroke);
            mTempMinutePath1.lineTo(getScreenCenter().x + hand4Spec.getHourMinuteHandBaseWidth() / 2 - halfStroke,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter() - halfStroke);
            mTempMinutePath1.lineTo(getScreenCenter().x + hand4Spec.getHourMinuteHandTipWidth() / 2 - halfStroke,
                    getScreenCenter().y - hand4Spec.getMinuteHandLengthFromCenter() + halfStroke);
            mTempMinutePath1.lineTo(getScreenCenter().x - hand4Spec.getHourMinuteHandTipWidth() / 2 + halfStroke,
                    getScreenCenter().y - hand4Spec.getMinuteHandLengthFromCenter() + halfStroke);
            mTempMinutePath1.lineTo(getScreenCenter().x - hand4Spec.getHourMinuteHandBaseWidth() / 2 + halfStroke,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter() - halfStroke);
            mTempMinutePath1.lineTo(getScreenCenter().x,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter() - halfStroke);
            mMinutePaths.put(mTempMinutePath1, hand4Spec.getMinuteHandPaint());

            // The hour trapezoid is at full size with the same base and top widths, its top 70 raw
            // units above the center, and it is drawn with the fill paint.
            mTempHourPath1.reset();
            mTempHourPath1.moveTo(getScreenCenter().x,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter());
            mTempHourPath1.lineTo(getScreenCenter().x + hand4Spec.getHourMinuteHandBaseWidth() / 2,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter());
            mTempHourPath1.lineTo(getScreenCenter().x + hand4Spec.getHourMinuteHandTipWidth() / 2,
                    getScreenCenter().y - hand4Spec.getHourHandLengthFromCenter());
            mTempHourPath1.lineTo(getScreenCenter().x - hand4Spec.getHourMinuteHandTipWidth() / 2,
                    getScreenCenter().y - hand4Spec.getHourHandLengthFromCenter());
            mTempHourPath1.lineTo(getScreenCenter().x - hand4Spec.getHourMinuteHandBaseWidth() / 2,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter());
            mTempHourPath1.lineTo(getScreenCenter().x,
                    getScreenCenter().y + hand4Spec.getHourMinuteHandBaseOffsetFromCenter());
            mHourPaths.put(mTempHourPath1, hand4Spec.getHourHandPaint());
        }

        /**
         * Style 5 builds each hand as a rectangle from the center up to a short distance below the
         * hand length, plus a solid tip block above it. The rectangle's left, right and bottom are
         * shared by both hands; only top changes. In the full spec the rectangle is a translucent
         * fill, and in the low-bit spec it is an outline in HOUR_MINUTE_HAND_COLOR.
         */
        private void generateHand5Paths(WatchMode watchMode) {

            mMinutePaths.clear();
            mHourPaths.clear();

            Hand5Spec hand5Spec;
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand5Spec = getHand5Spec();
            } else {
                hand5Spec = getHand5LowBitSpec();
            }

            float halfHandWidth = hand5Spec.getHourMinuteHandWidth() / 2;
            // Half the overlay paint's stroke width. The full spec never sets one, so it stays at
            // Paint's default of 0 and no inset is applied. The low-bit spec strokes at 2, so the
            // rectangle is pulled in by 1 on its left, right and bottom, and the outline's outer
            // edge lands on the hand width.
            float halfHandsOverlayStrokeWidth = hand5Spec.getHourMinuteHandOverlayPaint().getStrokeWidth() / 2;

            // Example with a width of 13 and the low-bit stroke of 2: left is the center minus
            // 5.5, right is the center plus 5.5, and bottom is 1 above the center. For the hour
            // hand, top is 90 - 6 = 84 above the center.
            float left = getScreenCenter().x - halfHandWidth + halfHandsOverlayStrokeWidth;
            float right = getScreenCenter().x + halfHandWidth - halfHandsOverlayStrokeWidth;
            float bottom = getScreenCenter().y - halfHandsOverlayStrokeWidth;
            float top = (getScreenCenter().y - hand5Spec.getHourHandLengthFromCenter()) +
                        hand5Spec.getHourMinuteHandTipHeight();

            // Hour
            {
                // The rectangle is added whole from the shared bounds, so it is a closed shape
                // whichever way the overlay paint is styled.
                mTempHourPath1.reset();
                mTempHourPath1.addRect(left, top, right, bottom, Path.Direction.CW);
                mHourPaths.put(mTempHourPath1, hand5Spec.getHourMinuteHandOverlayPaint());

                // The tip is a short vertical line from the rectangle's top to the full length.
                // The tip paint's stroke width equals the hand width, so with the default butt cap
                // it paints a solid block 13 wide and 6 tall.
                mTempHourPath2.reset();
                mTempHourPath2.moveTo(getScreenCenter().x, (getScreenCenter().y - hand5Spec.getHourHandLengthFromCenter()) +
                                                           hand5Spec.getHourMinuteHandTipHeight());
                mTempHourPath2.lineTo(getScreenCenter().x, getScreenCenter().y - hand5Spec.getHourHandLengthFromCenter());
                mHourPaths.put(mTempHourPath2, hand5Spec.getHourMinuteHandTipPaint());
            }

            // Minute
            {
                // Only top is recomputed for the minute hand, at 130 - 6 = 124 above the center;
                // left, right and bottom carry over from the hour hand.
                top = (getScreenCenter().y - hand5Spec.getMinuteHandLengthFromCenter()) +
                      hand5Spec.getHourMinuteHandTipHeight();

                mTempMinutePath1.reset();
                mTempMinutePath1.addRect(left, top, right, bottom, Path.Direction.CW);
                mMinutePaths.put(mTempMinutePath1, hand5Spec.getHourMinuteHandOverlayPaint());

                mTempMinutePath2.reset();
                mTempMinutePath2.moveTo(getScreenCenter().x, (getScreenCenter().y - hand5Spec.getMinuteHandLengthFromCenter()) +
                                                             hand5Spec.getHourMinuteHandTipHeight());
                mTempMinutePath2.lineTo(getScreenCenter().x, getScreenCenter().y - hand5Spec.getMinuteHandLengthFromCenter());
                mMinutePaths.put(mTempMinutePath2, hand5Spec.getHourMinuteHandTipPaint());
            }
        }

        /**
         * Paints style 1 in two steps. The generated hour and minute maps go onto their canvases
         * first. Then, only in INTERACTIVE mode, the second hand is drawn: a filled pointed base
         * straddling the center plus a thin stroked line from the center to its length.
         */
        private void drawHand1(Canvas hourHandCanvas, Canvas minuteHandCanvas, Canvas secondHandCanvas,
                               WatchMode watchMode) {

            generateHand1Paths();
            drawPaths(hourHandCanvas, mHourPaths);
            drawPaths(minuteHandCanvas, mMinutePaths);

            Hand1Spec hand1Spec = getHand1Spec();
            if (watchMode == WatchMode.INTERACTIVE) {

                // The base is traced from its bottom center out to the right. Its bottom edge is
                // 19 below the center and 8 wide. The sides rise 22 to end 3 above the center, and
                // the point sits at 19 - 25 = 6 above the center.
                mTempSecondPath.reset();
                mTempSecondPath.moveTo(getScreenCenter().x, getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset());
                mTempSecondPath.lineTo(getScreenCenter().x + hand1Spec.getSecondHandBaseWidth() / 2,
                        getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset());
                mTempSecondPath.lineTo(getScreenCenter().x + hand1Spec.getSecondHandBaseWidth() / 2,
                        getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset() - hand1Spec.getSecondHandBaseSideHeight());
                mTempSecondPath.lineTo(getScreenCenter().x,
                        getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset() - hand1Spec.getSecondHandBaseTipHeight());
                mTempSecondPath.lineTo(getScreenCenter().x - hand1Spec.getSecondHandBaseWidth() / 2,
                        getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset() - hand1Spec.getSecondHandBaseSideHeight());
                mTempSecondPath.lineTo(getScreenCenter().x - hand1Spec.getSecondHandBaseWidth() / 2,
                        getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset());
                mTempSecondPath.lineTo(getScreenCenter().x, getScreenCenter().y + hand1Spec.getSecondHandBaseCenterOffset());
                secondHandCanvas.drawPath(mTempSecondPath, hand1Spec.getSecondHandBasePaint());

                // The line starts at the center, inside the base, and runs 136 raw units up with
                // the 3-unit stroke paint.
                secondHandCanvas.drawLine(getScreenCenter().x, getScreenCenter().y, getScreenCenter().x,
                        getScreenCenter().y - hand1Spec.getSecondHandLength(), hand1Spec.getSecondHandPaint());
            }
        }

        /**
         * Paints style 2. In INTERACTIVE mode the second hand is drawn first, as a small filled
         * diamond below the center and a slim filled spike above it. The hour and minute maps are
         * painted afterwards in every mode, each on its own canvas.
         */
        private void drawHand2(Canvas hourHandCanvas, Canvas minuteHandCanvas, Canvas secondHandCanvas,
                               WatchMode watchMode) {
            generateHand2Paths(watchMode);

            Hand2Spec hand2Spec;
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand2Spec = getHand2Spec();
            } else {
                hand2Spec = getHand2LowBitSpec();
            }

            if (watchMode == WatchMode.INTERACTIVE) {
                // Second Base
                {
                    // A diamond whose height and width both equal the base width. With a width of
                    // 8 and an offset of 30: the bottom point is 30 below the center, the side
                    // points are at ±4 and 26 below, and the top point is 22 below.
                    mTempSecondPath.reset();
                    mTempSecondPath.moveTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip());
                    mTempSecondPath.lineTo(getScreenCenter().x + hand2Spec.getSecondHandBaseWidth() / 2,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);
                    mTempSecondPath.lineTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth());
                    mTempSecondPath.lineTo(getScreenCenter().x - hand2Spec.getSecondHandBaseWidth() / 2,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);
                    mTempSecondPath.lineTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip());

                    secondHandCanvas.drawPath(mTempSecondPath, hand2Spec.getSecondHandPaint());
                }
                // Second Hand Main
                {
                    // The spike starts at the diamond's middle height, 26 below the center, with a
                    // base a quarter of the base width to each side (±2), and narrows to a point
                    // 135 above the center. Reusing mTempSecondPath works because the diamond has
                    // already been drawn before this reset.
                    mTempSecondPath.reset();
                    mTempSecondPath.moveTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);
                    mTempSecondPath.lineTo(getScreenCenter().x + hand2Spec.getSecondHandBaseWidth() / 4,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);
                    mTempSecondPath.lineTo(getScreenCenter().x,
                            getScreenCenter().y - hand2Spec.getSecondHandLengthFromCenter());
                    mTempSecondPath.lineTo(getScreenCenter().x - hand2Spec.getSecondHandBaseWidth() / 4,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);
                    mTempSecondPath.lineTo(getScreenCenter().x,
                            getScreenCenter().y + hand2Spec.getSecondHandBaseOffsetToTip() - hand2Spec.getSecondHandBaseWidth() / 2);

                    secondHandCanvas.drawPath(mTempSecondPath, hand2Spec.getSecondHandPaint());

                }
            }

            drawPaths(hourHandCanvas, mHourPaths);
            drawPaths(minuteHandCanvas, mMinutePaths);
        }

        /**
         * Paints style 3's hour and minute layers, then a filled hub circle on the second-hand
         * canvas. In INTERACTIVE mode it adds a second-hand ring and a two-part needle: a thin
         * stroke from the ring's radius to 48 above the center, then a thicker stroke on to 122.
         */
        private void drawHand3(Canvas hourHandCanvas, Canvas minuteHandCanvas, Canvas secondHandCanvas,
                               WatchMode watchMode) {

            generateHand3Paths(watchMode);

            // Uses the same mode rule as generateHand3Paths, so the hub and second hand read the
            // same spec as the hour and minute layers.
            Hand3Spec hand3Spec;
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand3Spec = getHand3Spec();
            } else {
                hand3Spec = getHand3LowBitSpec();
            }

            // The hub circle drawn next goes onto the second-hand canvas outside the mode check.
            // It is therefore painted in every mode, with radius 12 in HOUR_MINUTE_HAND_COLOR,
            // even when no second hand is shown.
            drawPaths(hourHandCanvas, mHourPaths);
            drawPaths(minuteHandCanvas, mMinutePaths);

            // Center circle AKA Pinhole
            secondHandCanvas.drawCircle(getScreenCenter().x, getScreenCenter().y,
                    hand3Spec.getHourMinuteCenterCircleRadius(), hand3Spec.getHourMinuteCenterCirclePaint());

            // The fat paint is a stroke, so this radius-6 circle is a ring 4 wide, lying over the
            // filled hub, rather than a disc.
            if (watchMode == WatchMode.INTERACTIVE) {
                // Center circle AKA Pinhole
                secondHandCanvas.drawCircle(getScreenCenter().x, getScreenCenter().y,
                        hand3Spec.getSecondHandCenterCircleRadius(), hand3Spec.getSecondHandFatPaint());

                // The thin part of the needle begins at the ring's radius rather than the center
                // and stops at 48. The thick part starts exactly there, so the two strokes meet
                // end to end.
                secondHandCanvas.drawLine(getScreenCenter().x, getScreenCenter().y -
                                                              hand3Spec.getSecondHandCenterCircleRadius(), getScreenCenter().x,
                        getScreenCenter().y - hand3Spec.getSecondHandSkinnyLengthFromCenter(),
                        hand3Spec.getSecondHandSkinnyPaint());
                secondHandCanvas.drawLine(getScreenCenter().x,
                        getScreenCenter().y - hand3Spec.getSecondHandSkinnyLengthFromCenter(),
                        getScreenCenter().x, getScreenCenter().y - hand3Spec.getSecondHandFatLengthFromCenter(),
                        hand3Spec.getSecondHandFatPaint());
            }
        }

        /**
         * Paints style 4's hour and minute layers. In INTERACTIVE mode it then draws the second
         * hand: a filled trapezoid base below the center, a stroked ring at the center, a stroke
         * joining the ring to the base, and a stroke from the ring up to the hand length.
         */
        private void drawHand4(Canvas hourHandCanvas, Canvas minuteHandCanvas, Canvas secondHandCanvas,
                               WatchMode watchMode) {

            generateHand4Paths();

            Hand4Spec hand4Spec = getHand4Spec();

            drawPaths(hourHandCanvas, mHourPaths);
            drawPaths(minuteHandCanvas, mMinutePaths);

            if (watchMode == WatchMode.INTERACTIVE) {
                // Second Base
                {
                    // Base trapezoid: the bottom edge is 38 below the center and 12 wide, and the
                    // top edge is 13 higher (25 below the center) and 8 wide.
                    mTempSecondPath.reset();
                    mTempSecondPath.moveTo(getScreenCenter().x,
                            getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter());
                    mTempSecondPath.lineTo(getScreenCenter().x + hand4Spec.getSecondHandBaseBottomWidth() / 2,
                            getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter());
                    mTempSecondPath.lineTo(getScreenCenter().x + hand4Spec.getSecondHandBaseTopWidth() / 2,
                            getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter() - hand4Spec.getSecondHandBaseHeight());
                    mTempSecondPath.lineTo(getScreenCenter().x - hand4Spec.getSecondHandBaseTopWidth() / 2,
                            getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter() - hand4Spec.getSecondHandBaseHeight());
                    mTempSecondPath.lineTo(getScreenCenter().x - hand4Spec.getSecondHandBaseBottomWidth() / 2,
                            getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter());
                    mTempSecondPath.lineTo(getScreenCenter().x, getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter());

                    secondHandCanvas.drawPath(mTempSecondPath, hand4Spec.getSecondHandBasePaint());
                }

                // The second-hand paint is a 3-unit stroke, so this draws a ring of radius 5
                // rather than a disc.
                secondHandCanvas.drawCircle(getScreenCenter().x, getScreenCenter().y,
                        hand4Spec.getSecondHandCenterCircleRadius(), hand4Spec.getSecondHandPaint());

                // The lower stroke runs from the ring's bottom, 5 below the center, to the base's
                // bottom edge 38 below, passing through the filled base. The upper stroke runs
                // from 5 above the center to 140 above.
                secondHandCanvas.drawLine(getScreenCenter().x,
                        getScreenCenter().y + hand4Spec.getSecondHandCenterCircleRadius(),
                        getScreenCenter().x, getScreenCenter().y + hand4Spec.getSecondHandBaseOffsetFromCenter(),
                        hand4Spec.getSecondHandPaint());
                secondHandCanvas.drawLine(getScreenCenter().x, getScreenCenter().y -
                                                               hand4Spec.getSecondHandCenterCircleRadius(), getScreenCenter().x,
                        getScreenCenter().y - hand4Spec.getSecondHandLengthFromCenter(), hand4Spec.getSecondHandPaint());
            }
        }

        /**
         * Paints style 5's hour and minute layers. In INTERACTIVE mode it adds a two-tone second
         * hand: a SECOND_HAND_BASE_COLOR stroke from the center to 49 above, then a
         * SECOND_HAND_COLOR stroke from there to 135, both 3 wide. A filled square hub is drawn
         * last on the second-hand canvas in every mode, so it lies over the second hand.
         */
        private void drawHand5(Canvas hourHandCanvas, Canvas minuteHandCanvas, Canvas secondHandCanvas,
                               WatchMode watchMode) {
            generateHand5Paths(watchMode);

            Hand5Spec hand5Spec;
            if (watchMode == WatchMode.INTERACTIVE || watchMode == WatchMode.AMBIENT) {
                hand5Spec = getHand5Spec();
            } else {
                hand5Spec = getHand5LowBitSpec();
            }

            drawPaths(hourHandCanvas, mHourPaths);
            drawPaths(minuteHandCanvas, mMinutePaths);

            if (watchMode == WatchMode.INTERACTIVE) {
                secondHandCanvas.drawLine(getScreenCenter().x, getScreenCenter().y, getScreenCenter().x,
                        getScreenCenter().y - hand5Spec.getSecondHandBaseLengthFromCenter(),
                        hand5Spec.getSecondHandBasePaint());
                secondHandCanvas.drawLine(getScreenCenter().x,
                        getScreenCenter().y - hand5Spec.getSecondHandBaseLengthFromCenter(),
                        getScreenCenter().x, getScreenCenter().y - hand5Spec.getSecondHandLengthFromCenter(),
                        hand5Spec.getSecondHandPaint());
            }

            // getCenterSquareRadius is half the square's side, so the raw value 6 gives a 12 by 12
            // square centered on the hub.
            secondHandCanvas.drawRect(getScreenCenter().x - hand5Spec.getCenterSquareRadius(),
                    getScreenCenter().y - hand5Spec.getCenterSquareRadius(),
                    getScreenCenter().x + hand5Spec.getCenterSquareRadius(),
                    getScreenCenter().y + hand5Spec.getCenterSquareRadius(),
                    hand5Spec.getCenterSquarePaint());
        }

        /**
         * Draws each path with its mapped paint in the map's iteration order, which for these
         * LinkedHashMaps is insertion order, so later layers cover earlier ones. An empty map
         * draws nothing.
         */
        private void drawPaths(Canvas canvas, Map<Path, Paint> paths) {
            for (Path path : paths.keySet()) {
                canvas.drawPath(path, paths.get(path));
            }
        }

        /**
         * Dispatches to the drawing method for the chosen style. Each drawHandN regenerates its
         * paths before painting, so the maps always match the style just drawn. A style value with
         * no case draws nothing, and a null style throws NullPointerException from the enum
         * switch.
         */
        public void drawHands(ClassicHandVariation style, Canvas hourHandCanvas, Canvas minuteHandCanvas,
                              Canvas secondHandCanvas, WatchMode watchMode) {

            switch (style) {
                case HAND_1:
                    drawHand1(hourHandCanvas, minuteHandCanvas, secondHandCanvas, watchMode);
                    break;
                case HAND_2:
                    drawHand2(hourHandCanvas, minuteHandCanvas, secondHandCanvas, watchMode);
                    break;
                case HAND_3:
                    drawHand3(hourHandCanvas, minuteHandCanvas, secondHandCanvas, watchMode);
                    break;
                case HAND_4:
                    drawHand4(hourHandCanvas, minuteHandCanvas, secondHandCanvas, watchMode);
                    break;
                case HAND_5:
                    drawHand5(hourHandCanvas, minuteHandCanvas, secondHandCanvas, watchMode);
                    break;
            }
        }
    }

    /**
     * Holds style 1's raw constants. onScreenSizeChanged converts them into the paints' stroke
     * widths and the cached lengths that Assets reads. Two stroke paints serve the hour and minute
     * lines, a stroke paint serves the second-hand line and a fill paint serves its base.
     */
    public class Hand1Spec extends WatchFaceSpecs {

        private static final float HOUR_MINUTE_HAND_STROKE_WIDTH = 8f;
        private static final float SECOND_HAND_STROKE_WIDTH = 3f;
        private static final float HOUR_HAND_LENGTH = 62f;
        private static final float MINUTE_HAND_LENGTH = 108f;
        private static final float SECOND_HAND_LENGTH = 136f;
        /**
         * Second-hand base geometry, measured from the base's bottom edge, which sits
         * SECOND_HAND_BASE_CENTER_OFFSET below the center: the sides rise 22 and the point rises
         * 25.
         */
        private static final float SECOND_HAND_BASE_SIDE_HEIGHT = 22f;
        private static final float SECOND_HAND_BASE_WIDTH = 8f;
        private static final float SECOND_HAND_BASE_CENTER_OFFSET = 19f;
        private static final float SECOND_HAND_BASE_TIP_HEIGHT = 25f;

        /**
         * Stroke paint with the default butt cap for the full-length lines; its rounded twin
         * differs only in having a round cap.
         */
        private Paint mHourMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mHourMinuteHandRoundedPaint;

        /**
         * Cached converted values; they stay 0 until onScreenSizeChanged first runs.
         */
        private float mHourHandLength;
        private float mMinuteHandLength;

        private Paint mSecondHandPaint;
        private float mSecondHandLength;

        private Paint mSecondHandBasePaint;
        private float mSecondHandBaseWidth;
        private float mSecondHandBaseSideHeight;
        private float mSecondHandBaseTipHeight;
        private float mSecondHandBaseCenterOffset;

        /**
         * Sets only style, color and caps; stroke widths are left to onScreenSizeChanged because
         * they come from getScreenValue.
         */
        public Hand1Spec() {

            mHourMinuteHandPaint.setStyle(Paint.Style.STROKE);
            mHourMinuteHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mHourMinuteHandRoundedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourMinuteHandRoundedPaint.setStyle(Paint.Style.STROKE);
            mHourMinuteHandRoundedPaint.setStrokeCap(Paint.Cap.ROUND);
            mHourMinuteHandRoundedPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.STROKE);
            mSecondHandPaint.setColor(SECOND_HAND_COLOR);

            mSecondHandBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandBasePaint.setStyle(Paint.Style.FILL);
            mSecondHandBasePaint.setColor(SECOND_HAND_COLOR);
        }

        /**
         * Both hour-and-minute paints take their width from one constant, which keeps the rounded
         * tail exactly as wide as the square-ended line.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {

            mHourMinuteHandPaint.setStrokeWidth(getScreenValue(HOUR_MINUTE_HAND_STROKE_WIDTH));
            mHourMinuteHandRoundedPaint.setStrokeWidth(getScreenValue(HOUR_MINUTE_HAND_STROKE_WIDTH));
            mSecondHandPaint.setStrokeWidth(getScreenValue(SECOND_HAND_STROKE_WIDTH));
            mHourHandLength = getScreenValue(HOUR_HAND_LENGTH);
            mMinuteHandLength = getScreenValue(MINUTE_HAND_LENGTH);
            mSecondHandLength = getScreenValue(SECOND_HAND_LENGTH);
            mSecondHandBaseWidth = getScreenValue(SECOND_HAND_BASE_WIDTH);
            mSecondHandBaseSideHeight = getScreenValue(SECOND_HAND_BASE_SIDE_HEIGHT);
            mSecondHandBaseTipHeight = getScreenValue(SECOND_HAND_BASE_TIP_HEIGHT);
            mSecondHandBaseCenterOffset = getScreenValue(SECOND_HAND_BASE_CENTER_OFFSET);
        }

        public Paint getHourMinuteHandPaint() {
            return mHourMinuteHandPaint;
        }

        public Paint getHourMinuteHandRoundedPaint() {
            return mHourMinuteHandRoundedPaint;
        }

        public float getHourHandLength() {
            return mHourHandLength;
        }

        public float getMinuteHandLength() {
            return mMinuteHandLength;
        }

        public float getSecondHandLength() {
            return mSecondHandLength;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandBasePaint() {
            return mSecondHandBasePaint;
        }

        public float getSecondHandBaseWidth() {
            return mSecondHandBaseWidth;
        }

        public float getSecondHandBaseSideHeight() {
            return mSecondHandBaseSideHeight;
        }

        public float getSecondHandBaseTipHeight() {
            return mSecondHandBaseTipHeight;
        }

        public float getSecondHandBaseCenterOffset() {
            return mSecondHandBaseCenterOffset;
        }
    }

    /**
     * Holds style 2's raw constants for the kite-shaped hands and the diamond-based second hand.
     * Every paint here is a fill; only the overlay paint is protected, so the low-bit subclass can
     * recolor it.
     */
    public class Hand2Spec extends WatchFaceSpecs {

        private static final float HOUR_MINUTE_HAND_BASE_WIDTH = 10f;
        /**
         * The distance from the center down to the kite's tail; the shoulders sit at half this
         * distance.
         */
        private static final float HOUR_MINUTE_HAND_BASE_OFFSET_TO_TIP = 10f;

        private static final float SECOND_HAND_BASE_WIDTH = 8f;
        /**
         * The distance from the center down to the bottom point of the second-hand diamond; the
         * diamond's height equals SECOND_HAND_BASE_WIDTH.
         */
        private static final float SECOND_HAND_BASE_OFFSET_TO_TIP = 30f;

        private static final float HOUR_HAND_LENGTH_FROM_CENTER = 66f;
        private static final float MINUTE_HAND_LENGTH_FROM_CENTER = 106f;
        private static final float SECOND_HAND_LENGTH_FROM_CENTER = 135f;
        /**
         * The height above the center at which the overlay's edges are cut. It is used only in
         * INTERACTIVE mode.
         */
        private static final float MINUTE_HAND_OVERLAY_LENGTH_FROM_CENTER = 14f;

        /**
         * Fill color of the minute overlay in the full spec.
         */
        private static final int MINUTE_HAND_OVERLAY_COLOR = 0xffb0b0b0;

        private Paint mHourMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private float mHourMinuteHandBaseWidth;
        private float mHourMinuteHandBaseOffsetToTip;

        private float mHourHandLengthFromCenter;

        private float mMinuteHandLengthFromCenter;
        protected Paint mMinuteHandOverlayPaint;
        private float mMinuteHandOverlayLengthFromCenter;

        private Paint mSecondHandPaint;
        private float mSecondHandBaseWidth;
        private float mSecondHandLengthFromCenter;
        private float mSecondHandBaseOffsetToTip;


        public Hand2Spec() {

            mHourMinuteHandPaint.setStyle(Paint.Style.FILL);
            mHourMinuteHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mMinuteHandOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandOverlayPaint.setStyle(Paint.Style.FILL);
            mMinuteHandOverlayPaint.setColor(MINUTE_HAND_OVERLAY_COLOR);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.FILL);
            mSecondHandPaint.setColor(SECOND_HAND_COLOR);
        }

        /**
         * Sets no stroke widths because every paint here is a fill; only the cached lengths and
         * widths change with the screen.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {
            mHourMinuteHandBaseWidth = getScreenValue(HOUR_MINUTE_HAND_BASE_WIDTH);
            mHourHandLengthFromCenter = getScreenValue(HOUR_HAND_LENGTH_FROM_CENTER);
            mMinuteHandLengthFromCenter = getScreenValue(MINUTE_HAND_LENGTH_FROM_CENTER);
            mMinuteHandOverlayLengthFromCenter = getScreenValue(MINUTE_HAND_OVERLAY_LENGTH_FROM_CENTER);
            mHourMinuteHandBaseOffsetToTip = getScreenValue(HOUR_MINUTE_HAND_BASE_OFFSET_TO_TIP);
            mSecondHandBaseWidth = getScreenValue(SECOND_HAND_BASE_WIDTH);
            mSecondHandLengthFromCenter = getScreenValue(SECOND_HAND_LENGTH_FROM_CENTER);
            mSecondHandBaseOffsetToTip = getScreenValue(SECOND_HAND_BASE_OFFSET_TO_TIP);
        }

        public Paint getHourMinuteHandPaint() {
            return mHourMinuteHandPaint;
        }

        public Paint getMinuteHandOverlayPaint() {
            return mMinuteHandOverlayPaint;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public float getHourMinuteHandBaseWidth() {
            return mHourMinuteHandBaseWidth;
        }

        public float getHourHandLengthFromCenter() {
            return mHourHandLengthFromCenter;
        }

        public float getMinuteHandLengthFromCenter() {
            return mMinuteHandLengthFromCenter;
        }

        public float getMinuteHandOverlayLengthFromCenter() {
            return mMinuteHandOverlayLengthFromCenter;
        }

        public float getHourMinuteHandBaseOffsetToTip() {
            return mHourMinuteHandBaseOffsetToTip;
        }

        public float getSecondHandBaseWidth() {
            return mSecondHandBaseWidth;
        }

        public float getSecondHandLengthFromCenter() {
            return mSecondHandLengthFromCenter;
        }

        public float getSecondHandBaseOffsetToTip() {
            return mSecondHandBaseOffsetToTip;
        }
    }

    /**
     * Low-bit variant of style 2, with the same geometry. The minute overlay paint is recolored to
     * HOUR_MINUTE_HAND_COLOR, so it matches the main hand paint. super() has already created the
     * overlay paint, so the recolor affects only this instance's paint and leaves the separate
     * Hand2Spec untouched.
     */
    public class Hand2LowBitSpec extends Hand2Spec {

        public Hand2LowBitSpec() {
            super();

            mMinuteHandOverlayPaint.setColor(HOUR_MINUTE_HAND_COLOR);
        }
    }

    /**
     * Holds style 3's raw constants: a stroked bar, a hollow window outlined by the underlay
     * border, an arrowhead tip, a hub circle and a two-part second hand. The border and fill
     * paints are protected so the low-bit subclass can recolor them.
     */
    public class Hand3Spec extends WatchFaceSpecs {

        /**
         * Each hand width is used twice, as the bar paint's stroke width and as the outline and
         * arrowhead width in generateHand3Paths, so changing it moves both together.
         */
        private static final float HOUR_HAND_STROKE_WIDTH = 14f;
        private static final float MINUTE_HAND_STROKE_WIDTH = 12f;

        private static final float HOUR_MINUTE_CENTER_CIRCLE_RADIUS = 12f;

        private static final int HOUR_MINUTE_HAND_UNDERLAY_COLOR = 0xffbdbdbd;
        /**
         * Border stroke widths. Half of each becomes the inset used when the outline path is
         * built.
         */
        private static final float HOUR_HAND_UNDERLAY_BORDER_STROKE_WIDTH = 5f;
        private static final float MINUTE_HAND_UNDERLAY_BORDER_STROKE_WIDTH = 4f;

        /**
         * Heights above the center, in code order: the tip point, the top of the straight
         * arrowhead sides, the end of the solid bar and the start of the arrowhead. The hollow
         * window appears only while the underlay length stays below the cutout length (50 < 66
         * here).
         */
        private static final float HOUR_HAND_LENGTH_FROM_CENTER = 82f;
        private static final float HOUR_HAND_SIDE_LENGTH_FROM_CENTER = 77f;
        private static final float HOUR_HAND_UNDERLAY_LENGTH_FROM_CENTER = 50f;
        private static final float HOUR_HAND_CUTOUT_LENGTH_FROM_CENTER = 66f;

        private static final float MINUTE_HAND_LENGTH_FROM_CENTER = 122f;
        private static final float MINUTE_HAND_SIDE_LENGTH_FROM_CENTER = 117f;
        private static final float MINUTE_HAND_UNDERLAY_LENGTH_FROM_CENTER = 80f;
        private static final float MINUTE_HAND_CUTOUT_LENGTH_FROM_CENTER = 96f;

        private static final float SECOND_HAND_FAT_STROKE_WIDTH = 4f;
        private static final float SECOND_HAND_SKINNY_STROKE_WIDTH = 2f;

        /**
         * Second-hand needle: thin from the ring's radius (6) to 48 above the center, thick from
         * 48 to 122.
         */
        private static final float SECOND_HAND_FAT_LENGTH_FROM_CENTER = 122f;
        private static final float SECOND_HAND_SKINNY_LENGTH_FROM_CENTER = 48f;
        private static final float SECOND_HAND_CENTER_CIRCLE_RADIUS = 6f;

        /**
         * Stroke paints with default butt caps, so each bar ends square at its length.
         */
        private Paint mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mMinuteHandPaint;

        protected Paint mHourHandUnderlayBorderPaint;
        protected Paint mMinuteHandUnderlayBorderPaint;

        protected Paint mHourMinuteHandUnderlayFillPaint;

        private Paint mHourMinuteCenterCirclePaint;

        private Paint mSecondHandFatPaint;
        private Paint mSecondHandSkinnyPaint;

        private float mHourHandStrokeWidth;
        private float mMinuteHandStrokeWidth;

        private float mHourHandLengthFromCenter;
        private float mHourHandSideLengthFromCenter;
        private float mHourHandUnderlayLengthFromCenter;
        private float mMinuteHandLengthFromCenter;
        private float mMinuteHandSideLengthFromCenter;
        private float mMinuteHandUnderlayLengthFromCenter;

        private float mHourMinuteCenterCircleRadius;

        private float mHourHandCutoutLengthFromCenter;
        private float mMinuteHandCutoutLengthFromCenter;

        private float mSecondHandFatLengthFromCenter;
        private float mSecondHandSkinnyLengthFromCenter;

        private float mSecondHandCenterCircleRadius;


        /**
         * Builds every paint with anti-aliasing. The fat and skinny second-hand paints differ only
         * in the widths set later.
         */
        public Hand3Spec() {

            mHourHandPaint.setStyle(Paint.Style.STROKE);
            mHourHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandPaint.setStyle(Paint.Style.STROKE);
            mMinuteHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mHourHandUnderlayBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourHandUnderlayBorderPaint.setStyle(Paint.Style.STROKE);
            mHourHandUnderlayBorderPaint.setColor(HOUR_MINUTE_HAND_UNDERLAY_COLOR);

            mMinuteHandUnderlayBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandUnderlayBorderPaint.setStyle(Paint.Style.STROKE);
            mMinuteHandUnderlayBorderPaint.setColor(HOUR_MINUTE_HAND_UNDERLAY_COLOR);

            mHourMinuteHandUnderlayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourMinuteHandUnderlayFillPaint.setStyle(Paint.Style.FILL);
            mHourMinuteHandUnderlayFillPaint.setColor(HOUR_MINUTE_HAND_UNDERLAY_COLOR);

            mHourMinuteCenterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourMinuteCenterCirclePaint.setStyle(Paint.Style.FILL);
            mHourMinuteCenterCirclePaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mSecondHandFatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandFatPaint.setStyle(Paint.Style.STROKE);
            mSecondHandFatPaint.setColor(SECOND_HAND_COLOR);

            mSecondHandSkinnyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandSkinnyPaint.setStyle(Paint.Style.STROKE);
            mSecondHandSkinnyPaint.setColor(SECOND_HAND_COLOR);
        }

        /**
         * Converts each constant once per size change. The hand widths are stored both in the
         * paints and in fields; the fields feed the outline and arrowhead geometry.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {

            mHourHandPaint.setStrokeWidth(getScreenValue(HOUR_HAND_STROKE_WIDTH));
            mMinuteHandPaint.setStrokeWidth(getScreenValue(MINUTE_HAND_STROKE_WIDTH));
            mHourHandUnderlayBorderPaint.setStrokeWidth(getScreenValue(HOUR_HAND_UNDERLAY_BORDER_STROKE_WIDTH));
            mMinuteHandUnderlayBorderPaint.setStrokeWidth(getScreenValue(MINUTE_HAND_UNDERLAY_BORDER_STROKE_WIDTH));
            mSecondHandFatPaint.setStrokeWidth(getScreenValue(SECOND_HAND_FAT_STROKE_WIDTH));
            mSecondHandSkinnyPaint.setStrokeWidth(getScreenValue(SECOND_HAND_SKINNY_STROKE_WIDTH));

            mHourHandStrokeWidth  = getScreenValue(HOUR_HAND_STROKE_WIDTH);
            mMinuteHandStrokeWidth = getScreenValue(MINUTE_HAND_STROKE_WIDTH);

            mHourHandLengthFromCenter = getScreenValue(HOUR_HAND_LENGTH_FROM_CENTER);
            mHourHandSideLengthFromCenter = getScreenValue(HOUR_HAND_SIDE_LENGTH_FROM_CENTER);
            mHourHandUnderlayLengthFromCenter = getScreenValue(HOUR_HAND_UNDERLAY_LENGTH_FROM_CENTER);

            mMinuteHandLengthFromCenter = getScreenValue(MINUTE_HAND_LENGTH_FROM_CENTER);
            mMinuteHandSideLengthFromCenter = getScreenValue(MINUTE_HAND_SIDE_LENGTH_FROM_CENTER);
            mMinuteHandUnderlayLengthFromCenter = getScreenValue(MINUTE_HAND_UNDERLAY_LENGTH_FROM_CENTER);

            mHourMinuteCenterCircleRadius = getScreenValue(HOUR_MINUTE_CENTER_CIRCLE_RADIUS);

            mHourHandCutoutLengthFromCenter = getScreenValue(HOUR_HAND_CUTOUT_LENGTH_FROM_CENTER);
            mMinuteHandCutoutLengthFromCenter = getScreenValue(MINUTE_HAND_CUTOUT_LENGTH_FROM_CENTER);

            mSecondHandFatLengthFromCenter = getScreenValue(SECOND_HAND_FAT_LENGTH_FROM_CENTER);
            mSecondHandSkinnyLengthFromCenter = getScreenValue(SECOND_HAND_SKINNY_LENGTH_FROM_CENTER);

            mSecondHandCenterCircleRadius = getScreenValue(SECOND_HAND_CENTER_CIRCLE_RADIUS);
        }

        public Paint getHourHandPaint() {
            return mHourHandPaint;
        }

        public Paint getMinuteHandPaint() {
            return mMinuteHandPaint;
        }

        public Paint getHourHandUnderlayBorderPaint() {
            return mHourHandUnderlayBorderPaint;
        }

        public Paint getMinuteHandUnderlayBorderPaint() {
            return mMinuteHandUnderlayBorderPaint;
        }

        public Paint getHourMinuteHandUnderlayFillPaint() {
            return mHourMinuteHandUnderlayFillPaint;
        }

        public Paint getHourMinuteCenterCirclePaint() {
            return mHourMinuteCenterCirclePaint;
        }

        public float getHourHandStrokeWidth() {
            return mHourHandStrokeWidth;
        }

        public float getMinuteHandStrokeWidth() {
            return mMinuteHandStrokeWidth;
        }

        public float getHourHandLengthFromCenter() {
            return mHourHandLengthFromCenter;
        }

        public float getHourHandSideLengthFromCenter() {
            return mHourHandSideLengthFromCenter;
        }

        public float getHourHandUnderlayLengthFromCenter() {
            return mHourHandUnderlayLengthFromCenter;
        }

        public float getMinuteHandLengthFromCenter() {
            return mMinuteHandLengthFromCenter;
        }

        public float getMinuteHandSideLengthFromCenter() {
            return mMinuteHandSideLengthFromCenter;
        }

        public float getMinuteHandUnderlayLengthFromCenter() {
            return mMinuteHandUnderlayLengthFromCenter;
        }

        public float getHourMinuteCenterCircleRadius() {
            return mHourMinuteCenterCircleRadius;
        }

        public float getHourHandCutoutLengthFromCenter() {
            return mHourHandCutoutLengthFromCenter;
        }

        public float getMinuteHandCutoutLengthFromCenter() {
            return mMinuteHandCutoutLengthFromCenter;
        }

        public Paint getSecondHandFatPaint() {
            return mSecondHandFatPaint;
        }

        public Paint getSecondHandSkinnyPaint() {
            return mSecondHandSkinnyPaint;
        }

        public float getSecondHandFatLengthFromCenter() {
            return mSecondHandFatLengthFromCenter;
        }

        public float getSecondHandSkinnyLengthFromCenter() {
            return mSecondHandSkinnyLengthFromCenter;
        }

        public float getSecondHandCenterCircleRadius() {
            return mSecondHandCenterCircleRadius;
        }
    }

    /**
     * Low-bit variant of style 3, with the same geometry. The border and arrowhead paints are
     * switched to HOUR_MINUTE_HAND_COLOR, so the outline and tip match the bar and the hub circle.
     * The recolor touches only this instance's paints, which its own constructor created through
     * super().
     */
    public class Hand3LowBitSpec extends Hand3Spec {

        public Hand3LowBitSpec() {
            super();

            mHourHandUnderlayBorderPaint.setColor(HOUR_MINUTE_HAND_COLOR);
            mMinuteHandUnderlayBorderPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mHourMinuteHandUnderlayFillPaint.setColor(HOUR_MINUTE_HAND_COLOR);
        }
    }

    /**
     * Holds style 4's raw constants: a filled hour trapezoid, a minute trapezoid drawn as an
     * outline of MINUTE_HAND_STROKE_WIDTH, and a thin second hand with a ring, a stem and a
     * trapezoid base. The same spec serves every watch mode.
     */
    public class Hand4Spec extends WatchFaceSpecs {

        private static final float MINUTE_HAND_STROKE_WIDTH = 7f;
        private static final float SECOND_HAND_STROKE_WIDTH = 3f;

        /**
         * Shared trapezoid shape for both hands: base width, top width, and how far the base sits
         * below the center.
         */
        private static final float HOUR_MINUTE_HAND_BASE_WIDTH = 20f;
        private static final float HOUR_MINUTE_HAND_TIP_WIDTH = 16f;
        private static final float HOUR_MINUTE_HAND_BASE_OFFSET_FROM_CENTER = 20f;

        private static final float HOUR_HAND_LENGTH_FROM_CENTER = 70f;
        private static final float MINUTE_HAND_LENGTH_FROM_CENTER = 120f;
        private static final float SECOND_HAND_LENGTH_FROM_CENTER = 140f;
        private static final float SECOND_HAND_CENTER_CIRCLE_RADIUS = 5f;

        /**
         * Second-hand base trapezoid: top and bottom widths, height, and the bottom edge's
         * distance below the center.
         */
        private static final float SECOND_HAND_BASE_TOP_WIDTH = 8f;
        private static final float SECOND_HAND_BASE_BOTTOM_WIDTH = 12f;

        private static final float SECOND_HAND_BASE_HEIGHT = 13f;
        private static final float SECOND_HAND_BASE_OFFSET_FROM_CENTER = 38f;

        /**
         * Fill paint, which is why onScreenSizeChanged gives it no stroke width.
         */
        private Paint mHourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private float mHourMinuteHandBaseWidth;
        private float mHourMinuteHandTipWidth;

        private float mHourMinuteHandBaseOffsetFromCenter;

        private float mHourHandLengthFromCenter;

        private Paint mMinuteHandPaint;
        private float mMinuteHandLengthFromCenter;

        private Paint mSecondHandPaint;
        private Paint mSecondHandBasePaint;

        private float mSecondHandLengthFromCenter;
        private float mSecondHandCenterCircleRadius;
        private float mSecondHandBaseTopWidth;
        private float mSecondHandBaseBottomWidth;
        private float mSecondHandBaseHeight;
        private float mSecondHandBaseOffsetFromCenter;


        public Hand4Spec() {

            mHourHandPaint.setStyle(Paint.Style.FILL);
            mHourHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mMinuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMinuteHandPaint.setStyle(Paint.Style.STROKE);
            mMinuteHandPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.STROKE);
            mSecondHandPaint.setColor(SECOND_HAND_COLOR);

            mSecondHandBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandBasePaint.setStyle(Paint.Style.FILL);
            mSecondHandBasePaint.setColor(SECOND_HAND_COLOR);
        }

        /**
         * The minute paint's stroke width set here is read back in generateHand4Paths as the
         * inset, so the outline and the inset always agree.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {

            mMinuteHandPaint.setStrokeWidth(getScreenValue(MINUTE_HAND_STROKE_WIDTH));
            mSecondHandPaint.setStrokeWidth(getScreenValue(SECOND_HAND_STROKE_WIDTH));

            mHourMinuteHandBaseWidth = getScreenValue(HOUR_MINUTE_HAND_BASE_WIDTH);
            mHourMinuteHandTipWidth = getScreenValue(HOUR_MINUTE_HAND_TIP_WIDTH);
            mHourMinuteHandBaseOffsetFromCenter = getScreenValue(HOUR_MINUTE_HAND_BASE_OFFSET_FROM_CENTER);

            mHourHandLengthFromCenter = getScreenValue(HOUR_HAND_LENGTH_FROM_CENTER);
            mMinuteHandLengthFromCenter = getScreenValue(MINUTE_HAND_LENGTH_FROM_CENTER);
            mSecondHandBaseBottomWidth = getScreenValue(SECOND_HAND_BASE_BOTTOM_WIDTH);
            mSecondHandBaseTopWidth = getScreenValue(SECOND_HAND_BASE_TOP_WIDTH);
            mSecondHandBaseHeight = getScreenValue(SECOND_HAND_BASE_HEIGHT);
            mSecondHandBaseOffsetFromCenter = getScreenValue(SECOND_HAND_BASE_OFFSET_FROM_CENTER);
            mSecondHandLengthFromCenter = getScreenValue(SECOND_HAND_LENGTH_FROM_CENTER);
            mSecondHandCenterCircleRadius = getScreenValue(SECOND_HAND_CENTER_CIRCLE_RADIUS);
        }

        public Paint getHourHandPaint() {
            return mHourHandPaint;
        }

        public Paint getMinuteHandPaint() {
            return mMinuteHandPaint;
        }

        public float getHourMinuteHandBaseWidth() {
            return mHourMinuteHandBaseWidth;
        }

        public float getHourMinuteHandTipWidth() {
            return mHourMinuteHandTipWidth;
        }

        public float getHourMinuteHandBaseOffsetFromCenter() {
            return mHourMinuteHandBaseOffsetFromCenter;
        }

        public float getHourHandLengthFromCenter() {
            return mHourHandLengthFromCenter;
        }

        public float getMinuteHandLengthFromCenter() {
            return mMinuteHandLengthFromCenter;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandBasePaint() {
            return mSecondHandBasePaint;
        }

        public float getSecondHandBaseBottomWidth() {
            return mSecondHandBaseBottomWidth;
        }

        public float getSecondHandBaseTopWidth() {
            return mSecondHandBaseTopWidth;
        }

        public float getSecondHandBaseHeight() {
            return mSecondHandBaseHeight;
        }

        public float getSecondHandBaseOffsetFromCenter() {
            return mSecondHandBaseOffsetFromCenter;
        }

        public float getSecondHandLengthFromCenter() {
            return mSecondHandLengthFromCenter;
        }

        public float getSecondHandCenterCircleRadius() {
            return mSecondHandCenterCircleRadius;
        }
    }

    /**
     * Holds style 5's raw constants: rectangular hands with a solid tip block, a two-tone second
     * hand and a square hub. The overlay paint is protected so the low-bit subclass can turn it
     * into an outline.
     */
    public class Hand5Spec extends WatchFaceSpecs {

        private static final float HOUR_MINUTE_HAND_WIDTH = 13f;
        private static final float SECOND_HAND_STROKE_WIDTH = 3f;

        /**
         * Height of the solid tip block; each rectangle stops this far below its hand length.
         */
        private static final float HOUR_MINUTE_HAND_TIP_HEIGHT = 6f;
        private static final float HOUR_HAND_LENGTH_FROM_CENTER = 90f;
        private static final float MINUTE_HAND_LENGTH_FROM_CENTER = 130f;
        /**
         * Half the side of the center square.
         */
        private static final float CENTER_SQUARE_RADIUS = 6f;

        private static final float SECOND_HAND_BASE_LENGTH_FROM_CENTER = 49f;
        private static final float SECOND_HAND_LENGTH_FROM_CENTER = 135f;

        /**
         * Both colors carry a 0x66 alpha in Android's ARGB layout, so the rectangle fill and the
         * second-hand base draw semi-transparent.
         */
        private static final int HOUR_MINUTE_HAND_OVERLAY_COLOR = 0x66ffffff;
        private static final int SECOND_HAND_BASE_COLOR = 0x66ff5252;

        private float mHourMinuteHandWidth;
        private Paint mHourMinuteHandTipPaint;
        /**
         * In this class it is a fill with no stroke width set, so its width stays at the default 0
         * and generateHand5Paths applies no inset.
         */
        protected Paint mHourMinuteHandOverlayPaint;
        private Paint mCenterSquarePaint;
        private Paint mSecondHandPaint;
        private Paint mSecondHandBasePaint;
        private float mHourMinuteHandTipHeight;
        private float mHourHandLengthFromCenter;
        private float mMinuteHandLengthFromCenter;
        private float mCenterSquareRadius;
        private float mSecondHandBaseLengthFromCenter;
        private float mSecondHandLengthFromCenter;


        /**
         * The tip paint is a stroke in the hand color; once its width is set to the hand width, a
         * vertical line becomes a solid block.
         */
        public Hand5Spec() {

            mHourMinuteHandTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourMinuteHandTipPaint.setStyle(Paint.Style.STROKE);
            mHourMinuteHandTipPaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mHourMinuteHandOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHourMinuteHandOverlayPaint.setStyle(Paint.Style.FILL);
            mHourMinuteHandOverlayPaint.setColor(HOUR_MINUTE_HAND_OVERLAY_COLOR);

            mCenterSquarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCenterSquarePaint.setStyle(Paint.Style.FILL);
            mCenterSquarePaint.setColor(HOUR_MINUTE_HAND_COLOR);

            mSecondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandPaint.setStyle(Paint.Style.STROKE);
            mSecondHandPaint.setColor(SECOND_HAND_COLOR);

            mSecondHandBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSecondHandBasePaint.setStyle(Paint.Style.STROKE);
            mSecondHandBasePaint.setColor(SECOND_HAND_BASE_COLOR);
        }

        /**
         * The tip paint's stroke width is the converted hand width itself, which is what makes the
         * tip block exactly as wide as the rectangle. Both second-hand paints share one width.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {

            mHourMinuteHandWidth = getScreenValue(HOUR_MINUTE_HAND_WIDTH);

            mHourMinuteHandTipPaint.setStrokeWidth(mHourMinuteHandWidth);
            mSecondHandPaint.setStrokeWidth(getScreenValue(SECOND_HAND_STROKE_WIDTH));
            mSecondHandBasePaint.setStrokeWidth(getScreenValue(SECOND_HAND_STROKE_WIDTH));

            mHourMinuteHandTipHeight = getScreenValue(HOUR_MINUTE_HAND_TIP_HEIGHT);

            mHourHandLengthFromCenter = getScreenValue(HOUR_HAND_LENGTH_FROM_CENTER);
            mMinuteHandLengthFromCenter = getScreenValue(MINUTE_HAND_LENGTH_FROM_CENTER);
            mCenterSquareRadius = getScreenValue(CENTER_SQUARE_RADIUS);

            mSecondHandBaseLengthFromCenter = getScreenValue(SECOND_HAND_BASE_LENGTH_FROM_CENTER);
            mSecondHandLengthFromCenter = getScreenValue(SECOND_HAND_LENGTH_FROM_CENTER);
        }

        public float getHourMinuteHandWidth() {
            return mHourMinuteHandWidth;
        }

        public Paint getHourMinuteHandTipPaint() {
            return mHourMinuteHandTipPaint;
        }

        public Paint getHourMinuteHandOverlayPaint() {
            return mHourMinuteHandOverlayPaint;
        }

        public Paint getCenterSquarePaint() {
            return mCenterSquarePaint;
        }

        public Paint getSecondHandPaint() {
            return mSecondHandPaint;
        }

        public Paint getSecondHandBasePaint() {
            return mSecondHandBasePaint;
        }

        public float getHourMinuteHandTipHeight() {
            return mHourMinuteHandTipHeight;
        }

        public float getHourHandLengthFromCenter() {
            return mHourHandLengthFromCenter;
        }

        public float getMinuteHandLengthFromCenter() {
            return mMinuteHandLengthFromCenter;
        }

        public float getCenterSquareRadius() {
            return mCenterSquareRadius;
        }

        public float getSecondHandBaseLengthFromCenter() {
            return mSecondHandBaseLengthFromCenter;
        }

        public float getSecondHandLengthFromCenter() {
            return mSecondHandLengthFromCenter;
        }
    }

    /**
     * Low-bit variant of style 5. The rectangle becomes an outline in HOUR_MINUTE_HAND_COLOR with
     * a 2-unit stroke, and generateHand5Paths insets the rectangle by half that stroke.
     */
    public class Hand5LowBitSpec extends Hand5Spec {

        /**
         * Raw outline width, converted in onScreenSizeChanged and halved in generateHand5Paths to
         * give the 1-unit inset.
         */
        private static final float HOUR_MINUTE_HAND_STROKE_WIDTH = 2f;

        public Hand5LowBitSpec() {
            super();

            // Switching the style to STROKE turns the overlay from a filled area into an outline;
            // its width comes from onScreenSizeChanged below.
            mHourMinuteHandOverlayPaint.setColor(HOUR_MINUTE_HAND_COLOR);
            mHourMinuteHandOverlayPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Calls super first so all shared values are converted, then gives the overlay its stroke
         * width. The base class never sets one, so without this the outline would keep the default
         * width of 0.
         */
        @Override
        protected void onScreenSizeChanged(float screenScale) {
            super.onScreenSizeChanged(screenScale);

            mHourMinuteHandOverlayPaint.setStrokeWidth(getScreenValue(HOUR_MINUTE_HAND_STROKE_WIDTH));
        }
    }
}
