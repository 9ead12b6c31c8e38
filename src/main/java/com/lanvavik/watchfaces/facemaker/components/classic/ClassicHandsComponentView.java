/*
 * Draws the hour, minute and second hands of a classic face into three GL bitmap objects, rotates
 * each one to the current time, and cuts hand-shaped holes into the markers, numerals and data
 * bitmaps. onRendererReady creates the hour and minute bitmaps and sets the stacking order.
 * updateHands redraws all three hands for the selected hand style. onTimeChanged rotates the hands
 * and re-masks the other components. onDraw detects a style change and calls invalidateBitmap.
 * onTimeChanged uses the hour and minute bitmaps, so it needs onRendererReady to have run first.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.util.TimeUtil;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.wearable.legacy.UpdateRate;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicHandVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.classic.ClassicHandsSpecs;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ClassicHandsComponentView extends ComponentView implements ComponentChangedListener {
    //region Variables
    private ClassicHandsSpecs mClassicHandSpecs;
    private ClassicHandsComponent mClassicHandsComponent;
    private Paint mMaskPaint;
    private GLBitmapObject mHourBitmapObject, mMinuteBitmapObject;
    ClassicHandVariation mCurrentVariation = null;
    List<Canvas> mMaskCanvases;
    //endregion

    //region Constructor
    public ClassicHandsComponentView() {
        super();
        mClassicHandSpecs = new ClassicHandsSpecs();
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes any shape drawn with this paint erase pixels to transparent instead of
        // painting a colour; maskHand relies on this to cut hand shapes out of other components.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The capacity of three matches the three target canvases that maskHand collects; the list
        // is emptied and refilled on each call.
        mMaskCanvases = new ArrayList<>(3);
    }
    //endregion

    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);
        mClassicHandsComponent = (ClassicHandsComponent) component;
        // The hand bitmap objects exist only once the renderer is ready; before then,
        // onRendererReady draws the hands itself.
        if (mGLBitmapRenderer != null) {
            invalidateBitmap();
        }
    }

    @Override
    public void invalidateBitmap() {
        ClassicHandVariation handStyleVariation =
                (ClassicHandVariation) getCurrentComponentPropertyVariation(mClassicHandsComponent.getHandStyleProperty());
        // With no selected style, nothing is drawn or masked, but the base class is still
        // invalidated.
        if (handStyleVariation != null) {
            updateHands(handStyleVariation);
            updateOtherComponentBitmaps();
        }
        super.invalidateBitmap();
    }

    @Override
    public void onRendererReady(GLBitmapRenderer renderer) {
        super.onRendererReady(renderer);
        mClassicHandSpecs.setScreenSize(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight());

        // Both bitmaps take the renderer's full maximum size, so each one is rotated as a whole
        // about the render centre.
        mHourBitmapObject = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(),
                renderer.getMaxBitmapHeight(), null);
        mMinuteBitmapObject = mComponentViewContainer.createBitmapObject(renderer.getMaxBitmapWidth(),
                renderer.getMaxBitmapHeight(), null);
        // mBitmapObject carries the second hand; invalidateSortOrder must follow the order changes
        // so the renderer re-sorts with the new values.
        mMinuteBitmapObject.setOrder(98);
        mHourBitmapObject.setOrder(99);
        mBitmapObject.setOrder(100);
        renderer.invalidateSortOrder();
        ClassicHandVariation handStyleVariation =
                (ClassicHandVariation) getCurrentComponentPropertyVariation(mClassicHandsComponent.getHandStyleProperty());
        if (handStyleVariation != null) {
            updateHands(handStyleVariation);
        }
    }

    @Override
    public void onRendererDestroyed(GLBitmapRenderer renderer) {
        renderer.destroyBitmapObject(mHourBitmapObject);
        renderer.destroyBitmapObject(mMinuteBitmapObject);
        super.onRendererDestroyed(renderer);
    }

    @Override
    public void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean force24Format) {
        super.onTimeChanged(oldTime, newTime, force24Format);
        // Masking is redone only when the second, minute or hour has changed, not on every
        // sub-second tick.
        if (oldTime.hasSecondChanged(newTime) || oldTime.hasMinuteChanged(newTime) || oldTime.hasHourChanged
                (newTime)) {
            updateOtherComponentBitmaps();
        }
        // Scale 1,1 keeps each hand's size; only the rotation changes, and the pivot is the render
        // centre.
        mHourBitmapObject.transformTo(TimeUtil.getHourDegrees(newTime), 1, 1, mRenderCenter.x, mRenderCenter.y);

        mMinuteBitmapObject.transformTo(TimeUtil.getMinuteDegrees(newTime), 1, 1, mRenderCenter.x, mRenderCenter.y);

        mBitmapObject.transformTo(TimeUtil.getSecondDegrees(newTime), 1, 1,mRenderCenter.x, mRenderCenter.y);
    }

    @Override
    public void onDraw(GLBitmapRenderer renderer) {
        if (mClassicHandsComponent != null) {
            ClassicHandVariation handStyleVariation =
                    (ClassicHandVariation) getCurrentComponentPropertyVariation(mClassicHandsComponent.getHandStyleProperty());
            // The enum constants are compared by reference. Because mCurrentVariation starts as
            // null, the first draw with a selected style always triggers one invalidateBitmap.
            if (handStyleVariation != mCurrentVariation) {
                invalidateBitmap();
                mCurrentVariation = handStyleVariation;
            }
        }
        super.onDraw(renderer);
    }

    private void updateHands(ClassicHandVariation handVariation) {
        // All three bitmaps are cleared first so pixels from the previous style do not remain
        // under the newly drawn hands.
        mHourBitmapObject.clear();
        mMinuteBitmapObject.clear();
        mBitmapObject.clear();
        mClassicHandSpecs.getAssets()
                .drawHands(handVariation, mHourBitmapObject.getCanvas(),
                        mMinuteBitmapObject.getCanvas(), mBitmapObject.getCanvas(), mCurrentWatchMode);

        // For HAND_2 the second hand gets order 97, below the minute hand's 98; every other style
        // keeps it at 100, above the hour hand's 99.
        if (handVariation == ClassicHandVariation.HAND_2) {
            mBitmapObject.setOrder(97);
        } else {
            mBitmapObject.setOrder(100);
        }
        mGLBitmapRenderer.invalidateSortOrder();
        mGLBitmapRenderer.invalidateBitmapObject(mHourBitmapObject);
        mGLBitmapRenderer.invalidateBitmapObject(mMinuteBitmapObject);
        mGLBitmapRenderer.invalidateBitmapObject(mBitmapObject);
    }

    public void updateOtherComponentBitmaps() {

        // The minute hand is masked first and then the hour hand; each call to maskHand rebuilds
        // its canvas list and invalidates the three targets.
        float minuteDeg = TimeUtil.getMinuteDegrees(mCurrentTime);
        maskHand(mClassicHandSpecs.getAssets().getMinutePaths().keySet(), minuteDeg);
        float hourDeg = TimeUtil.getHourDegrees(mCurrentTime);
        maskHand(mClassicHandSpecs.getAssets().getHourPaths().keySet(), hourDeg);
    }

    /**
     * The hand paths are drawn unrotated, so the canvas is rotated by the hand's angle about the
     * render centre to place each hole where the hand points. save and restore keep that rotation
     * from staying on the shared canvases.
     */
    private void maskHand(Set<Path> handPaths, float degrees) {
        mMaskCanvases.clear();
        mMaskCanvases.add(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject().getCanvas());
        mMaskCanvases.add(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.NUMERALS).getBitmapObject().getCanvas());
        mMaskCanvases.add(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.DATA).getBitmapObject().getCanvas());
        for (Canvas canvas : mMaskCanvases) {
            canvas.save();
            canvas.rotate(degrees, mRenderCenter.x, mRenderCenter.y);
            for (Path handPath : handPaths) {
                canvas.drawPath(handPath, mMaskPaint);
            }
            canvas.restore();
        }
        // Invalidating the three bitmaps makes the renderer pick up the pixels that were just
        // erased.
        mGLBitmapRenderer.invalidateBitmapObject(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).getBitmapObject());
        mGLBitmapRenderer.invalidateBitmapObject(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.NUMERALS).getBitmapObject());
        mGLBitmapRenderer.invalidateBitmapObject(mComponentViewContainer
                .getViewForComponent(ClassicComponentType.DATA).getBitmapObject());
    }

    /**
     * HAND_1 and HAND_2 update continuously. HAND_3 and HAND_5 update once a second. HAND_4
     * updates every third of a second, using integer division on the millisecond count.
     */
    @Override
    public long getUpdateRate() {
        if (mClassicHandsComponent != null) {
            ClassicHandVariation handStyleVariation =
                    (ClassicHandVariation) getCurrentComponentPropertyVariation(mClassicHandsComponent.getHandStyleProperty());
            if (handStyleVariation != null) {
                switch (handStyleVariation) {
                    case HAND_1:
                        return UpdateRate.CONTINUOUS.millis;
                    case HAND_2:
                        return UpdateRate.CONTINUOUS.millis;
                    case HAND_3:
                        return UpdateRate.SECOND.millis;
                    case HAND_4:
                        return UpdateRate.SECOND.millis / 3;
                    case HAND_5:
                        return UpdateRate.SECOND.millis;
                }
            }
        }
        // Without a component or a selected style, the base class rate applies.
        return super.getUpdateRate();
    }
    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> properties) {
        super.handleComponentPropertyChangedGL(properties);
        // The three other components are invalidated before this view's own invalidateBitmap,
        // which then runs updateOtherComponentBitmaps, so the hand masks are applied after them.
        mComponentViewContainer
                .getViewForComponent(ClassicComponentType.MARKERS).invalidateBitmap();
        mComponentViewContainer
                .getViewForComponent(ClassicComponentType.NUMERALS).invalidateBitmap();
        mComponentViewContainer
                .getViewForComponent(ClassicComponentType.DATA).invalidateBitmap();
        invalidateBitmap();
    }

}
