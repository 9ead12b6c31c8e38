/*
 * Holds the component views of one face and the bitmap objects they draw into, and passes
 * lifecycle, renderer, watch mode, time and tap events to each component view.
 * updateComponentViews matches model components to views by type, creates the missing views, and
 * takes the smallest update rate among them. In OPENGL mode, transforms, alpha and visibility go
 * to every registered bitmap object. In COMBINE mode they go to one combined object instead: a
 * background thread draws all registered objects into it, sorted by the renderer's comparator, and
 * then queues a texture refresh on the renderer. Two pieces of state are shared across threads:
 * the bitmap object list, guarded by locking on the list itself, and the combining flag, guarded
 * by this view's monitor.
 */
package com.lanvavik.watchfaces.facemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.wearable.watchface.WatchFaceService;
import android.util.Log;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.common.GL.TransformState;
import com.lanvavik.watchfaces.facemaker.Face;
import com.lanvavik.watchfaces.facemaker.WatchFaceEventListener;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply the factory that turns each model component into its component view.
 */
public abstract class FaceView implements ComponentViewContainer, WatchFaceEventListener {

    /* Tag used for logging */
    private final static String TAG = FaceView.class.getSimpleName();

    /* The face this view is used to draw components for */
    protected Face mFace;
    
    /**
     * The last transform given to postTransformTo, or null before the first call. It is also
     * applied to bitmap objects created later, so they match the existing ones.
     */
    private TransformState mPostTransformState;
    
    /**
     * Chooses where transforms, alpha and visibility go: each bitmap object in OPENGL, only the
     * combined object in COMBINE. NONE makes updateComponentViews return at once.
     */
    private RenderMode mRenderMode = RenderMode.OPENGL;
    
    /**
     * A model component gets a new view only when no view of the same component type is already
     * listed here.
     */
    private List<ComponentView> mComponentViews = new ArrayList<>();
    
    /**
     * Set by onLayout and handed to each component view created afterwards.
     */
    protected WatchShape mWatchShape;
    
    protected Rect mScreenBounds;

    protected Rect mScreenInsets;
    
    /* The renderer the views end up using */
    protected GLBitmapRenderer mGLBitmapRenderer = null;
    
    /* The output bitmap where all bitmap objects will end up, unless we're using OpenGL real-time rendering mode */
    private GLBitmapObject mCombinedBitmapObject = null;
    
    /**
     * Visibility given to bitmap objects created later. setVisible stores into it only when there
     * is nothing yet to apply the value to.
     */
    private boolean mInitialBitmapVisibility = true;
    
    /* The paint used when drawing the bitmaps into the output bitmap */
    private Paint mCombinedBitmapPaint = null;

    /**
     * Reused for every bitmap drawn during a combine and reset before each use.
     */
    private Matrix mCombinedMatrix = new Matrix();
    
    /* All bitmap objects registered to this view */
    private final List<GLBitmapObject> mBitmapObjects = new ArrayList<>(5);
    
    /**
     * The smallest update rate among the component views, never above 1000. It is recomputed on
     * each updateComponentViews call.
     */
    private long mUpdateRate = 1000;

    /**
     * True from the start of a combine until the renderer runs the queued invalidation. It is only
     * read and written through the synchronized accessors, because the combining thread's queued
     * task clears it.
     */
    private boolean mIsCombiningBitmapObjects = false;

    /*

    Component sub views

     */

    /* Returns the factory used to instantiate face components for the face view type */
    public abstract ComponentViewFactory getComponentViewFactory();

    /**
     * Stores the transform so that bitmap objects created later receive it, then applies it right
     * away to every registered object in OPENGL mode, or to the combined object in COMBINE mode.
     * If the combined object does not exist yet, createCombinedBitmapObject applies the stored
     * transform when it builds it.
     */
    public void postTransformTo(float angleDegrees, float scaleX, float scaleY, float centerPositionX, float centerPositionY) {
        
        if(mPostTransformState == null) {
            mPostTransformState = new TransformState();
        }
        
        mPostTransformState.set(angleDegrees, centerPositionX, centerPositionY, scaleX, scaleY);
        
        if(mRenderMode == RenderMode.OPENGL) {            
            synchronized(mBitmapObjects) {
                for(GLBitmapObject bitmapObject : mBitmapObjects) {
                    bitmapObject.postTransformTo(
                            mPostTransformState.getAngleDegrees(), mPostTransformState.getScaleX(), mPostTransformState.getScaleY(),
                            mPostTransformState.getTranslationX(), mPostTransformState.getTranslationY());
                }
            }
        } else if(mRenderMode == RenderMode.COMBINE){
            if(mCombinedBitmapObject != null) {
                 mCombinedBitmapObject.postTransformTo(
                            mPostTransformState.getAngleDegrees(), mPostTransformState.getScaleX(), mPostTransformState.getScaleY(),
                            mPostTransformState.getTranslationX(), mPostTransformState.getTranslationY());
            }
        }
    }
    
    public void setFace(Face face) {
        this.mFace = face;
    }
    
    public RenderMode getRenderMode() {
        return mRenderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.mRenderMode = renderMode;
    }

    /* Called to let component views draw to the view */
    public void onDraw(GLBitmapRenderer bitmapRenderer) {
        // Views draw in list order, which is the order updateComponentViews added them.
        for(ComponentView cv : mComponentViews) {
            cv.onDraw(bitmapRenderer);
        }
    }

    /* Render again on top of/below what was rendered last frame */
    public void setRenderAgainOffset(float renderAgainTranslationX, float renderAgainTranslationY) {

        // Enables a second draw of the same content, shifted by the offset with no rotation and
        // unit scale. The target follows the render mode, and nothing happens in NONE mode.
        if(mRenderMode == RenderMode.COMBINE){
            if(mCombinedBitmapObject != null) {
                mCombinedBitmapObject.setRenderAgain(true);
                mCombinedBitmapObject.renderAgainTransformTo(0.0f, 1.0f, 1.0f, renderAgainTranslationX, renderAgainTranslationY);
            }
        } else if(mRenderMode == RenderMode.OPENGL){
            synchronized(mBitmapObjects) {
                for(GLBitmapObject bo : mBitmapObjects) {
                    bo.setRenderAgain(true);
                    bo.renderAgainTransformTo(0.0f, 1.0f, 1.0f, renderAgainTranslationX, renderAgainTranslationY);
                }
            }
        }
    }

    /**
     * Turns render-again off for the same targets as setRenderAgainOffset, without changing the
     * render-again transform already set.
     */
    public void stopRenderAgain() {
        if(mRenderMode == RenderMode.COMBINE){
            if(mCombinedBitmapObject != null) {
                mCombinedBitmapObject.setRenderAgain(false);
            }
        } else if(mRenderMode == RenderMode.OPENGL){
            synchronized(mBitmapObjects) {
                for(GLBitmapObject bo : mBitmapObjects) {
                    bo.setRenderAgain(false);
                }
            }
        }
    }

    public long getUpdateRate() {
        return mUpdateRate;
    }

    public void updateComponentViews(FaceModel model) {
        Log.v(TAG, "updateComponentViews (" + Thread.currentThread().getName() + ")");

        // skip this when there is no view
        if(mRenderMode == RenderMode.NONE) {
            return;
        }

        // Resolved once per update. It is only used when a component has no view of its type yet.
        ComponentViewFactory componentViewFactory = getComponentViewFactory();
        for(Component component : model.getComponents()) {
            boolean isComponentViewPresent = false;
            for(ComponentView componentView : mComponentViews) {
                // Every listed view with the same type receives the new component. If the model
                // holds two components of one type, the view ends up with the later one.
                if(componentView.getComponent().getType() == component.getType()) {
                    componentView.setComponent(component);
                    isComponentViewPresent = true;
                }
            }

            if(!isComponentViewPresent) {
                // A new view goes through onCreate, onRendererReady and onLayout, in that order,
                // before it is listed, so it starts with the current renderer and layout. Any of
                // these not yet received is passed as null.
                ComponentView componentView = componentViewFactory.getFaceComponentView(component);
                componentView.setComponent(component);
                componentView.onCreate(this);
                componentView.onRendererReady(mGLBitmapRenderer);
                componentView.onLayout(mWatchShape, mScreenBounds, mScreenInsets);
                mComponentViews.add(componentView);
            }
        }

        // Example: views reporting 1000, 60000 and 50 give 50. A view reporting above 1000 cannot
        // raise the result, and with no views it stays 1000.
        mUpdateRate = 1000;
        for(ComponentView componentView : mComponentViews) {
            long updateRate = componentView.getUpdateRate();
            if(updateRate < mUpdateRate) {
                mUpdateRate = updateRate;
            }
        }
    }

    /**
     * Only logs. Overrides must still call through to it.
     */
    @Override
    @CallSuper
    public void onCreate() {
        Log.v(TAG, "onCreate (" + Thread.currentThread().getName() + ")");

    }

    @Override
    @CallSuper
    public void onLayout(WatchShape shape, Rect screenBounds, Rect screenInsets) {
        Log.v(TAG, "onLayout (" + Thread.currentThread().getName() + ")");

        // Kept so that views created later get this layout. Views already listed are not laid out
        // again here.
        mWatchShape = shape;
        mScreenBounds = screenBounds;
        mScreenInsets = screenInsets;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy (" + Thread.currentThread().getName() + ")");

        // After this the list is empty, so later forwarded events reach no view.
        for(ComponentView cv : mComponentViews) {
            cv.onDestroy();
        }
        mComponentViews.clear();

        // The combined object is taken off a renderer that lives on; then the renderer is dropped
        // so createBitmapObject returns null after destruction.
        if(mGLBitmapRenderer != null) {
            mGLBitmapRenderer.destroyBitmapObject(mCombinedBitmapObject);
        }
        mGLBitmapRenderer = null;

    }

    // Renderer

    @Override
    public void onRendererReady(GLBitmapRenderer bitmapRenderer) {
        Log.v(TAG, "onRendererReady (" + Thread.currentThread().getName() + ")");

        this.mGLBitmapRenderer = bitmapRenderer;

    }

    @Override
    public void onRendererDestroyed(GLBitmapRenderer bitmapRenderer) {
        Log.v(TAG, "onRendererDestroyed (" + Thread.currentThread().getName() + ")");

        for(ComponentView cv : mComponentViews) {
            cv.onRendererDestroyed(bitmapRenderer);
        }

        // These objects belonged to the lost renderer, so they are dropped along with the combined
        // object. The next combine with a new renderer builds a fresh combined object.
        synchronized(mBitmapObjects) {
            mBitmapObjects.clear();
        }

        mGLBitmapRenderer = null;
        mCombinedBitmapObject = null;
    }

    /* Global watch mode, and time change callbacks - call through and propagate to face components */
    
    @Override
    public void onWatchModeChanged(WatchMode watchMode) {
        Log.v(TAG, "onWatchModeChanged (" + Thread.currentThread().getName() + ")");

        for(ComponentView cv : mComponentViews) {
            cv.onWatchModeChanged(watchMode);
        }
    }

    @Override
    public void onTimeChanged(WatchFaceTime previousWatchFaceTime, WatchFaceTime watchFaceTime, boolean is24HourFormat) {
        for(ComponentView cv : mComponentViews) {
            cv.onTimeChanged(previousWatchFaceTime, watchFaceTime, is24HourFormat);
        }
    }

    /**
     * Every view receives the same tap type and coordinates. No hit testing happens here.
     */
    @Override
    public void onTapCommand(@WatchFaceService.TapType int tapType, int x, int y) {
        for(ComponentView cv : mComponentViews) {
            cv.onTapCommand(tapType, x, y);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes affect which views
     * receive events.
     */
    @Override
    public List<ComponentView> getComponentViews() {
        return mComponentViews;
    }
    
    /**
     * Returns the first view whose component type is the same enum constant, compared by identity,
     * or null when none matches.
     */
    @Override
    public ComponentView getViewForComponent(Enum componentType) {
        
        ComponentView result = null;
        for(ComponentView cv : mComponentViews) {
            if(cv.getComponent().getType() == componentType) {
                result = cv;
                break;
            }
        }
        
        return result;
    }

    
    // Context
    
    @Override
    public Context getContext() {
        // Null while no face has been set.
        return mFace != null ? mFace.getContext() : null;
    }

    /* GLBitmapRenderer related stuff - create and manage GLBitmapObjects, draw things to them etc */
    
    /* Called by a face view component or another view to queue a bitmap object up for rendering, null is returned if the renderer is unavailable
     * (or view was detached) */
    @Override
    public GLBitmapObject createBitmapObject(int initialWidth, int initialHeight, Integer layer) {
        
        GLBitmapObject bitmapObject = null;
        
        // With no renderer (before onRendererReady, or after onRendererDestroyed or onDestroy)
        // nothing is created and null is returned.
        if(mGLBitmapRenderer != null) {
            bitmapObject = mGLBitmapRenderer.createBitmapObject(initialWidth, initialHeight, layer, mRenderMode);
            
            // Gives the new object the current post-transform so it lines up with objects created
            // earlier.
            if(mPostTransformState != null) {
                bitmapObject.postTransformTo(mPostTransformState.getAngleDegrees(), mPostTransformState.getScaleX(), mPostTransformState.getScaleY(),
                            mPostTransformState.getTranslationX(), mPostTransformState.getTranslationY());
            }
            
            bitmapObject.setVisible(mInitialBitmapVisibility);
            
            // Once registered, the object receives later transform, alpha, visibility and
            // render-again calls and is drawn by each combine.
            synchronized(mBitmapObjects) {
                mBitmapObjects.add(bitmapObject);
            }
        }

        return bitmapObject;
    }

    /**
     * Synchronized on this view, the same monitor as the private setter used by the renderer's
     * queued task.
     */
    public synchronized boolean isCombiningBitmapObjects() {
        return mIsCombiningBitmapObjects;
    }

    private synchronized void setCombiningBitmapObjects(boolean isCombiningBitmapObjects) {
        mIsCombiningBitmapObjects = isCombiningBitmapObjects;
    }
    
    private void createCombinedBitmapObject() {
        Log.d("NODRAW", "createCombinedBitmapObject");

        if(mGLBitmapRenderer == null) {
            Log.w(TAG, "createCombinedBitmapObject: Attempted to combine bitmap objects when renderer isn't set");
            return;
        }
        
        // A combine runs only if at least one registered object is dirty. Otherwise the previous
        // combined bitmap is left as it is.
        boolean dirty = false;
        
        synchronized(mBitmapObjects) {
            if(mBitmapObjects.size() == 0) {
                Log.w(TAG, "createCombinedBitmapObject: Attempted to combine bitmap objects, but have no objects to combine");
                return;
            }

            for (GLBitmapObject bitmapObject : mBitmapObjects) {
                if (bitmapObject.isDirty()) {
                    dirty = true;
                    break;
                }
            }
        }

        if(dirty == false) {
            Log.d(TAG, "createCombinedBitmapObject: Skipping generating bitmap because no bitmaps are dirty");
            return;
        }

        // Set before the thread starts, and cleared only by the task queued on the renderer after
        // the texture is invalidated.
        setCombiningBitmapObjects(true);
        
        if(mCombinedBitmapObject == null) {
            // Built once, at the renderer's maximum bitmap size, and centred on the surface. For
            // example, a 400 by 400 surface puts its centre at 200, 200.
            mCombinedBitmapObject = mGLBitmapRenderer.createBitmapObject(mGLBitmapRenderer.getMaxBitmapWidth(), mGLBitmapRenderer.getMaxBitmapHeight());
            mCombinedBitmapObject.transformTo(0.0f, 1.0f, 1.0f, mGLBitmapRenderer.getSurfaceWidth()/2, mGLBitmapRenderer.getSurfaceHeight()/2);

            if(mPostTransformState != null) {
                mCombinedBitmapObject.postTransformTo(
                        mPostTransformState.getAngleDegrees(), mPostTransformState.getScaleX(), mPostTransformState.getScaleY(),
                        mPostTransformState.getTranslationX(), mPostTransformState.getTranslationY());
            }

            mCombinedBitmapObject.setVisible(mInitialBitmapVisibility);
            // The filter flag smooths bitmaps that are scaled or rotated while they are drawn into
            // the combined one.
            mCombinedBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }
        
        // The thread keeps its own references, as onRendererDestroyed and onDestroy may clear the
        // fields while it runs.
        final GLBitmapRenderer renderer = mGLBitmapRenderer;
        final GLBitmapObject combinedBitmapObject = mCombinedBitmapObject;

        // Start thread to do the combining off the GL thread
        Thread combiningThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                // Holding the list lock for the whole draw keeps this class from adding,
                // transforming or clearing objects mid-combine. Sorting in place also changes the
                // order later loops over the list see.
                synchronized(mBitmapObjects) {
                    // Clear combined bitmap

                    combinedBitmapObject.getBitmap().eraseColor(Color.BLACK);
                    
                    // Sort bitmaps first
                    Collections.sort(mBitmapObjects, renderer.getBitmapObjectComparator());
                    
                    // Render bitmap objects onto this one
                    Canvas combinedCanvas = combinedBitmapObject.getCanvas();
                    
                    for(GLBitmapObject bo : mBitmapObjects) {

                        TransformState bts = bo.getTransformState();

                        if(bts != null) {
                            // The post calls apply in sequence: centre to origin, scale, rotate,
                            // then move to the translation. Example: a 100 by 50 bitmap translated
                            // to 200, 200 with no scale or rotation is shifted by -50, -25 and
                            // then by 200, 200, so its top-left lands at 150, 175.
                            mCombinedMatrix.reset();
                            //Load the bitmap, and its center's co-ordinates
                            mCombinedMatrix.postTranslate(-bo.getBitmapWidth() / 2, -bo.getBitmapHeight() / 2);

                            //Scale it - values are initialized to defaults
                            if(bts.getScaleX() != 1.0f || bts.getScaleY() != 1.0f)
                                mCombinedMatrix.postScale(bts.getScaleX() , bts.getScaleY());

                            //Rotate it by the specified degrees
                            if(bts.getAngleDegrees() != 0.0f)
                                mCombinedMatrix.postRotate(bts.getAngleDegrees());

                            //Translate it by the specified x/y values
                            mCombinedMatrix.postTranslate(bts.getTranslationX(), bts.getTranslationY());

                            combinedCanvas.drawBitmap(bo.getBitmap(), mCombinedMatrix, mCombinedBitmapPaint);

                        } else {
                            // With no transform state, the bitmap is drawn unscaled at the
                            // top-left corner.
                            combinedCanvas.drawBitmap(bo.getBitmap(), 0, 0, mCombinedBitmapPaint);
                        }
                    }

                    // If the screen shape is round, apply a circular mask
                    if(mWatchShape == WatchShape.CIRCLE) {
                        applyRoundMask(combinedBitmapObject);
                    }
                }
                
                // Once that's done, request the GL thread to update the actual texture
                if(mGLBitmapRenderer != null) {
                    // The texture update runs on the renderer's own queue, so combining stays
                    // flagged until that queued task has run.
                    renderer.queue(new Runnable() {

                        @Override
                        public void run() {
                            renderer.invalidateBitmapObject(combinedBitmapObject);
                            setCombiningBitmapObjects(false);
                        }
                        
                    });
                }
            }
        });
        // Returns at once; the combined bitmap changes later, on the new thread.
        combiningThread.start();
    }

    private Paint mRoundMaskPaint;

    private Path mRoundMaskPath;

    /**
     * The paint and path are built once, from the size of the first combined bitmap, and reused
     * afterwards. Inverse winding fill with CLEAR mode erases every pixel outside a circle centred
     * in the bitmap with radius half its width. For example, a 400 by 400 bitmap keeps a circle of
     * radius 200 around 200, 200.
     */
    private void applyRoundMask(GLBitmapObject combinedBitmapObject) {
        if(mRoundMaskPaint == null) {
            mRoundMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mRoundMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mRoundMaskPath = new Path();
            mRoundMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
            mRoundMaskPath.addCircle(combinedBitmapObject.getBitmapWidth() / 2, combinedBitmapObject.getBitmapHeight() / 2,
                    combinedBitmapObject.getBitmapWidth() / 2, Path.Direction.CW);
        }
        combinedBitmapObject.getCanvas().drawPath(mRoundMaskPath, mRoundMaskPaint);
    }

    /* Called to regenerate the combined bitmap object stored in the view - unless the component views are currently working with bitmaps,
     * in which case we skip the combination until it's called again
     */
    @Override
    public void tryRenderingToCombinedBitmap() {
        Log.d("NODRAW","tryRenderingToCombinedBitmap");

        // OPENGL mode draws each object itself and never uses the combined bitmap.
        if(mRenderMode == RenderMode.OPENGL)
            return;

        boolean allFree = true;
        
        // Check all the component views of this view
        for(ComponentView cv : mComponentViews) {
            // A view counts as busy while its property change update runs or while it works with
            // bitmaps. The first busy view ends the scan.
            if(cv.isPropertyChangeUpdateWorking() || cv.isWorkingWithBitmaps()) {

                Log.d("NODRAW", "not creating combined object because" + cv.getClass().getSimpleName() + " is working");
                allFree = false;
                break;
            }
        }
        
        // If nothing's working, generate new combined bitmap object
        if(allFree) {
            createCombinedBitmapObject();
        }
    }
    
    /**
     * Alpha goes to the same targets as transforms. When there is no target, the value is not kept
     * for objects created later.
     */
    public void setAlpha(float alpha) {
        if(mRenderMode == RenderMode.COMBINE){
            if(mCombinedBitmapObject != null) {
                mCombinedBitmapObject.setAlpha(alpha);
            }
        } else if(mRenderMode == RenderMode.OPENGL){
            synchronized(mBitmapObjects) {
                for(GLBitmapObject bo : mBitmapObjects) {
                    bo.setAlpha(alpha);
                }
            }
        }
    }
    
    /**
     * With no object to apply it to, the value is stored for objects created later. Once objects
     * exist, the stored value is left unchanged.
     */
    public void setVisible(boolean visible) {
        
        if(mRenderMode == RenderMode.COMBINE){
            if(mCombinedBitmapObject != null) {
                mCombinedBitmapObject.setVisible(visible);
            } else {
                mInitialBitmapVisibility = visible;
            }
        } else if(mRenderMode == RenderMode.OPENGL){
            synchronized(mBitmapObjects) {
                if(mBitmapObjects.size() > 0) {
                    for(GLBitmapObject bo : mBitmapObjects) {
                        bo.setVisible(visible);
                    }
                } else {
                    mInitialBitmapVisibility = visible;
                }
            }
        }
    }
    
    /**
     * Null until the first combine builds it, and null again after onRendererDestroyed.
     */
    public GLBitmapObject getCombinedBitmapObject() {
        return mCombinedBitmapObject;
    }

}
