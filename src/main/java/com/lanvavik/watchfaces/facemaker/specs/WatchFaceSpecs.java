package com.lanvavik.watchfaces.facemaker.specs;

import android.graphics.PointF;

/**
 * Base class for all watch face spec classes that provides support for variations in screen sizes.
 */
@SuppressWarnings("unused")
public abstract class WatchFaceSpecs {
    /**
     * This is the base size used to calculate dimensions.
     */
    private static final float SPEC_SIZE = 320f;
    /**
     * Defaults of 2 and a center of (1, 1) keep values nonzero before setScreenSize is first
     * called.
     */
    private float mScreenScaleSize = 2f;
    private int mScreenWidth = 2;
    private int mScreenHeight = 2;
    private PointF mScreenCenter = new PointF(1f, 1f);

    /**
     * Sub-classes should override this method and call screen value dependent functions from within
     * it.
     * <p>
     * @param screenScaleSize the screen scale size.
     */
    protected abstract void onScreenSizeChanged(float screenScaleSize);

    /**
     * Converts a specification size to a value that is scaled based on the current screen size.
     * <p>
     * @param specValue the value that will be scaled based on screen size.
     * @return the scaled value.
     */
    public float getScreenValue(float specValue) {
        // Scales linearly against a 320 base, e.g. 26 on a 280 screen gives 26 / 320 * 280 =
        // 22.75.
        return (specValue / SPEC_SIZE) * mScreenScaleSize;
    }

    /**
     * Sets the current screen size.
     * <p>
     * @param screenWidth  The width of the screen.
     * @param screenHeight The height of the screen.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        // The shorter side drives scaling so specs fit non-square screens.
        mScreenScaleSize = Math.min(screenWidth, screenHeight);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // Integer division truncates, so an odd width of 281 gives a center x of 140.
        mScreenCenter.set(screenWidth / 2, screenHeight / 2);

        // Runs last so subclasses see the updated size fields.
        onScreenSizeChanged(mScreenScaleSize);
    }

    /**
     * Gets the current screen scaling size.
     * <p>
     * @return the current screen scaling size.
     */
    public float getScreenScaleSize() {
        return mScreenScaleSize;
    }

    /**
     * Gets the current screen center point.
     * @return the current screen center point.
     */
    public PointF getScreenCenter() {
        // Returns the live instance; callers that modify it change the stored center.
        return mScreenCenter;
    }

    /**
     * Gets the current screen width.
     * @return the current screen width.
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Gets the current screen height.
     * @return the current screen height.
     */
    public int getScreenHeight() {
        return  mScreenHeight;
    }
}
