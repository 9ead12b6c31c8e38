/*
 * Base class for a view that draws one Component into a GL bitmap object shared with its
 * container. The container is stored in onCreate. onRendererReady reads the surface and maximum
 * bitmap sizes and asks the container for a bitmap object of the maximum size. onRendererDestroyed
 * releases that object again. Property changes from the component are handed to the renderer's
 * queue, and when they finish the view asks the container to rebuild the combined bitmap. Two
 * flags, guarded by this object's monitor, record whether bitmap work or a queued property update
 * is in progress. Each component property maps to a VariationRenderer that picks its current
 * variation.
 */
package com.lanvavik.watchfaces.facemaker.view;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.wearable.watchface.WatchFaceService;
import android.util.Log;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.util.HashMap;
import java.util.List;

public abstract class ComponentView implements ComponentChangedListener {
    private static final String TAG = ComponentView.class.getSimpleName();
    private Component<?> mComponent;
    protected ComponentViewContainer mComponentViewContainer;
    /**
     * Filled in setComponent with a SelectedVariationRenderer for each property;
     * setVariationRenderer replaces single entries.
     */
    protected HashMap<ComponentProperty, VariationRenderer> mVariationRenderers = new HashMap<>();

    protected WatchFaceTime mCurrentTime = new WatchFaceTime();
    protected boolean mIs24HourFormat;
    protected WatchMode mCurrentWatchMode = WatchMode.INTERACTIVE;

    protected WatchShape mWatchShape = WatchShape.CIRCLE;
    /**
     * Placeholder sizes until onRendererReady reads the real ones from the renderer.
     */
    protected int mScreenWidth = 2;
    protected int mScreenHeight = 2;
    protected int mMaxRenderWidth = 2;
    protected int mMaxRenderHeight = 2;

    /**
     * Center of the maximum render area, kept at half of the placeholder sizes until the renderer
     * is ready.
     */
    protected PointF mRenderCenter = new PointF(1, 1);

    private boolean mIsWorkingWithBitmaps = false;
    private boolean mIsPropertyChangeUpdateWorking = false;

    protected GLBitmapRenderer mGLBitmapRenderer = null;
    protected GLBitmapObject mBitmapObject = null;


    public Component<?> getComponent() {
        return mComponent;
    }

    /**
     * Unregisters from the old component first so it stops notifying this view, then registers
     * with the new one. Clearing the map drops any renderers set through setVariationRenderer; a
     * null component leaves the map empty.
     */
    public void setComponent(Component<?> component) {
        if (mComponent != null) {
            mComponent.removeComponentChangedListener();
        }
        mComponent = component;
        if (mComponent != null) {
            mComponent.setComponentChangedListener(this);
        }

        mVariationRenderers.clear();
        if (component != null) {
            for (ComponentProperty<?> componentProperty : component.getComponentProperties()) {
                mVariationRenderers.put(componentProperty, new SelectedVariationRenderer());
            }
        }
    }

    public synchronized boolean isWorkingWithBitmaps() {
        return mIsWorkingWithBitmaps;
    }

    /**
     * Only the flag write is locked; the container call runs outside the lock. Clearing the flag
     * needs onCreate to have run, since the container is used directly.
     */
    public void setIsWorkingWithBitmaps(boolean isWorkingWithBitmaps) {
        synchronized (this) {
            this.mIsWorkingWithBitmaps = isWorkingWithBitmaps;
        }
        if (!isWorkingWithBitmaps) {
            // if we're done and have a new bitmap waiting to be integrated, go and do it
            mComponentViewContainer.tryRenderingToCombinedBitmap();
        }
    }

    public synchronized boolean isPropertyChangeUpdateWorking() {
        return mIsPropertyChangeUpdateWorking;
    }

    public synchronized void setPropertyChangeUpdateWorking(boolean isPropertyChangeUpdateWorking) {
        this.mIsPropertyChangeUpdateWorking = isPropertyChangeUpdateWorking;
    }

    // -------------------------------------------------------------------------

    @CallSuper
    public void onCreate(ComponentViewContainer componentViewContainer) {
        this.mComponentViewContainer = componentViewContainer;
    }

    @CallSuper
    public void onLayout(WatchShape shape, Rect screenBounds, Rect screenInsets) {
        mWatchShape = shape;
    }

    @CallSuper
    public void onDestroy() {
        if (mComponent != null) {
            mComponent.removeComponentChangedListener();
        }
    }

    // -------------------------------------------------------------------------

    @CallSuper
    public void onRendererReady(GLBitmapRenderer glBitmapRenderer) {
        // The bitmap object is only created when onCreate has already stored a container;
        // otherwise mBitmapObject keeps its old value.
        mGLBitmapRenderer = glBitmapRenderer;
        // get some stuff
        mScreenWidth = mGLBitmapRenderer.getSurfaceWidth();
        mScreenHeight = mGLBitmapRenderer.getSurfaceHeight();
        mMaxRenderWidth = mGLBitmapRenderer.getMaxBitmapWidth();
        mMaxRenderHeight = mGLBitmapRenderer.getMaxBitmapHeight();
        // Integer division before storing as floats, e.g. a 455x455 maximum gives a center of
        // (227, 227).
        mRenderCenter.set(mMaxRenderWidth / 2, mMaxRenderHeight / 2);
        // instantiate bitmap object
        if (mComponentViewContainer != null) {
            Log.v(TAG, "createBitmapObject");
            mBitmapObject = mComponentViewContainer.createBitmapObject(glBitmapRenderer.getMaxBitmapWidth(), glBitmapRenderer.getMaxBitmapHeight(), null);
        }
    }

    @CallSuper
    public void onRendererDestroyed(GLBitmapRenderer glBitmapRenderer) {
        Log.v(TAG, "destroyBitmapObject (" + Thread.currentThread().getName() + ")");
        // Releases the object created in onRendererReady; clearing the renderer makes
        // invalidateBitmap and property-change handling skip their renderer work until it is ready
        // again.
        glBitmapRenderer.destroyBitmapObject(mBitmapObject);
        mGLBitmapRenderer = null;
    }

    // -------------------------------------------------------------------------

    /**
     * Calling this method marks the bitmap as invalid.
     */
    public void invalidateBitmap() {
        // Does nothing while no renderer is attached.
        if (mGLBitmapRenderer != null) {
            mGLBitmapRenderer.invalidateBitmapObject(mBitmapObject);
        }
    }

    // -------------------------------------------------------------------------

    public GLBitmapObject getBitmapObject() {
        return mBitmapObject;
    }

    // -------------------------------------------------------------------------

    /**
     * Does nothing by default. Override this to draw the view.
     *
     * @param bitmapRenderer the renderer to draw with.
     */
    public void onDraw(GLBitmapRenderer bitmapRenderer) {
    }

    // -------------------------------------------------------------------------

    @CallSuper
    public void onWatchModeChanged(WatchMode watchMode) {
        mCurrentWatchMode = watchMode;
        // A new watch mode forces the bitmap to be redrawn through the renderer.
        invalidateBitmap();
    }

    @CallSuper
    public void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean is24HourFormat) {
        mCurrentTime = newTime;
        mIs24HourFormat = is24HourFormat;
    }

    @CallSuper
    public void onTapCommand(@WatchFaceService.TapType int tapType, int x, int y) {
    }

    // -------------------------------------------------------------------------

    public final void setVariationRenderer(ComponentProperty componentProperty, VariationRenderer variationRenderer) {
        mVariationRenderers.put(componentProperty, variationRenderer);
    }

    public Enum getCurrentComponentPropertyVariation(ComponentProperty<?> componentProperty) {
        // Returns null for properties without a renderer; otherwise the renderer picks the
        // variation from the component.
        return mVariationRenderers.containsKey(componentProperty) ? mVariationRenderers.get(componentProperty).getComponentPropertyVariation(mComponent, componentProperty) : null;
    }

    public long getUpdateRate() {
        // Fixed at 1000 unless a subclass overrides it.
        return 1000L;
    }

    /**
     * Runs on the renderer's queue from onComponentPropertiesChanged; the default only logs.
     */
    public void handleComponentPropertyChangedGL(List<ComponentProperty> changedComponentProperties) {
        Log.d("NODRAW", "handleComponentPropertyChangedGL");
    }

    @Override
    public void onComponentPropertiesChanged(final List<ComponentProperty> changedComponentProperties) {
        Log.d("NODRAW", "onComponentPropertiesChanged");
        // The flag is set before queueing, so the update counts as in progress until the queued
        // task clears it.
        setPropertyChangeUpdateWorking(true);
        if (mGLBitmapRenderer != null) {
            mGLBitmapRenderer.queue(new Runnable() {
                @Override
                public void run() {
                    // The order matters: handle the change, clear the flag, then ask the container
                    // to render, so the container sees the finished state.
                    handleComponentPropertyChangedGL(changedComponentProperties);
                    setPropertyChangeUpdateWorking(false);
                    mComponentViewContainer.tryRenderingToCombinedBitmap();
                }
            });
        }

    }

}
