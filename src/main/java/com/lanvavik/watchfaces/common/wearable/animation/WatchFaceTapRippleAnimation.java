/*
 * Draws a ripple from a tap point. Each frame it erases a growing disc from the copied bitmap,
 * draws that bitmap over the target canvas, then strokes a translucent ring just ahead of the
 * disc's edge. The reach lets the disc cover the face from the tap point: round faces use the
 * given radius, other faces the half-diagonal.
 */
package com.lanvavik.watchfaces.common.wearable.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

public class WatchFaceTapRippleAnimation extends WatchFaceTapBitmapCopyAnimation {
    private boolean mIsRound = false;
    private Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WatchFaceTapRippleAnimation(final int width, final int height, final boolean isRound) {
        super(width, height);
        mIsRound = isRound;
        // ARGB with alpha 0x33 gives about 20 percent opaque black; setLighten swaps in white at
        // the same alpha.
        mRipplePaint.setColor(0x33000000);
        mRipplePaint.setStyle(Paint.Style.STROKE);
    }

    public boolean isRound() {
        return mIsRound;
    }

    public void setIsRound(boolean isRound) {
        mIsRound = isRound;
    }

    public Paint getRipplePaint() {
        return mRipplePaint;
    }

    public void setLighten(boolean isLighten) {
        int colorToSet = 0x33000000;
        if (isLighten) {
            colorToSet = 0x33ffffff;
        }
        mRipplePaint.setColor(colorToSet);
    }

    public void drawRipple(final Canvas targetCanvas, final float rippleMaxRadius,
                           final float surfaceCenterX, final float surfaceCenterY,
                           final float rippleCenterX, final float rippleCenterY) {
        if (updateAnimation()) {
            final float distanceToCenter = getDistance(surfaceCenterX, surfaceCenterY, rippleCenterX, rippleCenterY);
            final float maxRadius;
            if (mIsRound) {
                maxRadius = rippleMaxRadius + distanceToCenter;
            } else {
                // For a 320 by 320 face centred at (160, 160), this is about 226.3 plus the tap's
                // distance from the centre.
                maxRadius = (float) Math.sqrt(surfaceCenterX * surfaceCenterX + surfaceCenterY * surfaceCenterY)
                        + distanceToCenter;
            }
            final float animationProgress = getAnimationProgress();
            final float bitmapRadius = animationProgress * maxRadius;
            // pow(p, 0.3) ≥ p on 0..1, so the ring leads the disc: at p = 0.5 the ring is at 0.81
            // of maxRadius and the disc at 0.5.
            final float ringRadius = ((float) Math.pow(animationProgress, 0.3f)) * maxRadius;
            float ringThickness = Math.abs(bitmapRadius - ringRadius);
            // At p = 1 both radii meet, so the width is held at one pixel.
            if (ringThickness < 1) {
                ringThickness = 1;
            }

            synchronized (ANIMATION_BITMAP_LOCK) {
                getAnimationBitmapCanvas().drawCircle(rippleCenterX, rippleCenterY, bitmapRadius, getClipPaint());
                targetCanvas.drawBitmap(getAnimationBitmap(), 0, 0, getAnimationBitmapPaint());

                getRipplePaint().setStrokeWidth(ringThickness);
                // A stroke is centred on its path, so shifting it inward by half the width makes
                // the band run from the disc's edge out to ringRadius.
                targetCanvas.drawCircle(rippleCenterX, rippleCenterY, ringRadius - (ringThickness * 0.5f),
                        getRipplePaint());
            }
        }
    }
}
