/*
 * Renders the watch face settings screen on a GL surface: each horizontal page is one component
 * property, the variations of that property are stacked vertically as scaled previews, and a
 * confirmation page follows the last property page. Methods called from the UI side mostly wrap
 * their work in queueEvent, so offsets, page indices and face view lists are changed on the GL
 * thread. On that thread, SettingsRenderer.onDrawFrame calls onDraw every frame. onDraw eases the
 * scroll offsets toward their targets and repositions face view bitmaps, toasts, the overlay and
 * the page indicators. Two item lists are kept, one for the current page's variations and one for
 * a neighbouring page's, and swapPages exchanges them. The surface callback creates the
 * GLBitmapRenderer before onRendererReady and layout run, and createFaceViews builds no face views
 * until that renderer exists.
 */
package com.lanvavik.watchfaces.facemaker.config;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.wearable.watchface.WatchFaceService;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.facemaker.Face;
import com.lanvavik.watchfaces.facemaker.WatchFaceEventListener;
import com.lanvavik.watchfaces.facemaker.common.R;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.model.ModelChangedListener;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.FaceView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;
import com.wnafee.vector.compat.VectorDrawable;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SettingsView extends GLSurfaceView implements WatchFaceEventListener, ModelChangedListener
{
    /**
     * Log tag; every lifecycle log line also appends the calling thread's name.
     */
    private static final String TAG = SettingsView.class.getSimpleName();

    /** Reference screen size that all spec values are given for. */
    private static final float SPEC_SIZE = 320.0f;

    /**
     * Bound to the constructing thread's Looper. It posts clearBackground from the GL thread back
     * to that thread and is handed to ToastManager.
     */
    private Handler mHandler;

    /**
     * onDraw divides this by PREVIEW_BITMAP_SCALE to get the on-screen scale of the previews: 0.75
     * / 0.65 ≈ 1.154 at rest.
     */
    private static final float PREVIEW_SCALE = 0.75f;
    /**
     * Passed to the GLBitmapRenderer constructor, which renders face bitmaps at this reduced
     * scale.
     */
    private static final float PREVIEW_BITMAP_SCALE = 0.65f;

    /**
     * Colours are packed ARGB ints; OVERLAY_COLOR is black at 0x40 alpha.
     */
    private static final int BACKGROUND_COLOR = 0xff79789c;
    private static final int OVERLAY_COLOR = 0x40000000;
    private static final int PAGE_INDICATOR_SHADOW_COLOR = 0x1E000000;
    private static final int PAGE_INDICATOR_COLOR = 0xffffffff;
    private static final int DONE_CIRCLE_COLOR = 0xff50b14c;
    /**
     * Spec-unit distance between adjacent property pages; onLayout scales it into
     * mComponentPropertyPreviewOffset, which is also the target distance of a page animation.
     */
    private static final float COMPONENT_PROPERTY_PREVIEW_PADDING = 300f;
    /**
     * Spec-unit vertical distance between neighbouring variation previews, scaled in onLayout into
     * mVariationPreviewOffset.
     */
    private static final float VARIATION_PREVIEW_OFFSET = 260f;
    /**
     * Width and height of the done tick, in spec units, used for the drawable's bounds.
     */
    private static final float[] DONE_TICK_SIZES = new float[]{96f, 70f};
    private static final float PAGE_INDICATOR_RADIUS = 3f;
    private static final float PAGE_INDICATOR_RADIUS_SELECTED = 5f;
    private static final float PAGE_INDICATOR_SPACING = 12f;
    private static final float PAGE_INDICATOR_TOP_MARGIN = 20f;
    private static final float OVERLAY_ROUND_RADIUS = 124f;
    private static final float OVERLAY_SQUARE_MARGIN = 36f;
    private static final float DONE_CIRCLE_RADIUS = 96f;
    /**
     * A touch down animates the preview scale from MAX to MIN over TOUCH_ANIMATION_DURATION ms,
     * and a touch up animates it back.
     */
    private static final float TOUCH_SCALE_MAX = 1f;
    private static final float TOUCH_SCALE_MIN = 0.85F;
    private static final long TOUCH_ANIMATION_DURATION = 300;
    /**
     * An eased scroll counts as arrived once it is closer than this many pixels to its target.
     */
    private static final int SCROLL_END_THRESHOLD = 3;

    private Paint mPageIndicatorPaint;
    private Paint mPageIndicatorShadowPaint;
    /**
     * X of the first page dot, chosen so that the row of dots is centred on mCenterX.
     */
    private float mPageIndicatorLeftMargin;

    /**
     * Set in onLayout when the face insets are non-empty; only then does
     * updatePageIndicatorBitmapGL draw the column of variation dots.
     */
    private boolean mShowVerticalPageIndicators;

    private Paint mDoneCirclePaint;
    private float mDoneCircleRadius;
    private VectorDrawable mDoneTick;
    private SettingsViewReadyListener mReadyListener;
    private ToastManager mToastManager;
    /**
     * Total number of component properties in the first model. Pages 0 to this value minus one are
     * property pages, and this value is the confirmation page's index. It stays 0 until
     * createFaceViews runs, and onDraw does nothing but clear while it is 0.
     */
    private int mConfirmationPageIndex;
    /**
     * One entry per property page: the number of variations of that property.
     * updatePageIndicatorBitmapGL indexes it by mPageIndex.
     */
    private ArrayList<Integer> mVariationCount;
    /**
     * One settings label per property page, in page order, handed to ToastManager.
     */
    private ArrayList<String> mComponentPropertyLabels;
    private Context mContext;
    /**
     * Scroll animation targets and flags. animateToX and animateToY each clear the other axis, so
     * only one axis eases at a time.
     */
    private int mTargetX = 0;
    private int mTargetY = 0;
    private boolean mAnimatingX = false;
    private boolean mAnimatingY = false;
    private ScrollAnimationListener mAnimationListener;
    /**
     * Pixel distances from onLayout: one page horizontally, one variation row vertically.
     */
    private float mComponentPropertyPreviewOffset;
    private float mVariationPreviewOffset;
    /**
     * mTouchScale is written by the animator's update listener and multiplied into
     * mTotalScaleFactor on every frame.
     */
    private ValueAnimator mTouchAnimator;
    private TouchAnimatorUpdateListener mTouchAnimatorUpdateListener = new TouchAnimatorUpdateListener();
    private float mTouchScale = TOUCH_SCALE_MAX;

    /**
     * Layout values stored by applyLayoutProperties and passed to every face view's onLayout. They
     * stay UNKNOWN and null until that call.
     */
    private WatchShape mWatchShape = WatchShape.UNKNOWN;
    private Rect mFaceRect;
    private Rect mFaceInsets;
    /**
     * The hosting Context is cast to Face in ctor, so the view can only be built inside a Context
     * that implements Face.
     */
    private Face mFace;

    /**
     * Screen centre in pixels. It is computed with integer division in onLayout, so a 321 px width
     * gives 160.
     */
    private float mCenterX;
    private float mCenterY;
    /** Applied offsets caused by scrolling. */
    private float mOffsetX = 0f;
    /**
     * A negative mOffsetX moves the content toward the next page, and a positive value moves it
     * toward the previous page.
     */
    private float mOffsetY = 0f;
    /** Applied scale factor because of touch and animation. */
    private float mTotalScaleFactor;
    /**
     * Selected current item remembered while a horizontal scroll shows the neighbour page. After
     * the scroll its render-again offset is updated or stopped.
     */
    private FaceViewModelItem mOldSelectedItem;
    /**
     * Selected item in the neighbour list. It is kept hidden, so only the other variations of the
     * neighbour page show during a scroll.
     */
    private FaceViewModelItem mSelectedNextFaceViewModelItem;

    /**
     * Pairs a face view with the model it previews. It also holds the item's row (order) among the
     * page's variations and an alpha that eases toward a target on each update call.
     */
    class FaceViewModelItem
    {
        private FaceView mFaceView;
        private FaceModel mModel;
        /**
         * -1 means the item has never been ordered; updateModelsOrder shows such items at full
         * alpha instead of fading them in.
         */
        private int mOrder = -1;

        private float mAlpha = 1f;
        private float mTargetAlpha = 1f;

        public FaceViewModelItem(FaceView faceView, FaceModel model)
        {
            mFaceView = faceView;
            mModel = model;
        }

        public FaceView getFaceView()
        {
            return mFaceView;
        }

        public FaceModel getModel()
        {
            return mModel;
        }

        public int getOrder()
        {
            return mOrder;
        }

        public void setOrder(int order)
        {
            mOrder = order;
        }

        /**
         * Only drops the references. destroyFaceViews calls FaceView.onDestroy before this, and
         * later calls to update on this item would throw.
         */
        public void onDestroy()
        {
            mFaceView = null;
            mModel = null;
        }

        /**
         * Sets the alpha of face view.
         * @param alpha
         */
        public void setAlpha(float alpha)
        {
            // update runs right away, so if a different target is already set the stored alpha
            // moves 5% toward it before being pushed to the view.
            mAlpha = alpha;
            update();
        }

        /**
         * Returns alpha of the face view.
         * @return alpha
         */
        public float getAlpha()
        {
            return mAlpha;
        }

        /**
         * Linear interpolation: lerp(0, 1, 0.05) = 0.05.
         */
        private float lerp(float a, float b, float f)
        {
            return (b - a) * f + a;
        }

        /**
         * Updates the alpha with target alpha.
         */
        public void update()
        {
            // Each frame closes 5% of the remaining gap, so a fade from 0 to 1 goes 0.05, 0.0975,
            // 0.1426, and so on.
            if (mAlpha != mTargetAlpha)
            {
                mAlpha = lerp(mAlpha, mTargetAlpha, 0.05f);
            }
            // The alpha is pushed to the face view on every call, even when nothing changed.
            mFaceView.setAlpha(mAlpha);
        }

        /**
         * Sets target alpha.
         * @param targetAlpha
         */
        public void setTargetAlpha(float targetAlpha)
        {
            mTargetAlpha = targetAlpha;
        }
    }

    /**
     * Variations of the page on screen, and of the neighbouring page shown during horizontal
     * scrolls. swapPages exchanges the contents of the two lists.
     */
    private final List<FaceViewModelItem> mFaceViewModelItems;
    private final List<FaceViewModelItem> mNextFaceViewModelItems;

    /**
     * Becomes true after createFaceViews has built face views; until then onLayout skips laying
     * out face views.
     */
    private boolean mDidOnceCompleteVerticalViewLayout;

    /**
     * Smaller of the view's width and height, the base for getScreenValue; 1 until onLayout runs.
     */
    private float mScreenScaleSize = 1f;
    private float mOverlayRoundRadius;
    private float mOverlaySquareMargin;
    private float mPageIndicatorTopMargin;

    private float mPageIndicatorRadius;
    private float mPageIndicatorRadiusSelected;
    private float mPageIndicatorSpacing;

    /**
     * mPageIndex is the horizontal page and mVariationIndex the highlighted variation dot.
     * mSelectedFaceViewModelItem is the current list's item for the selected model.
     */
    private int mPageIndex;
    private int mVariationIndex;
    private FaceViewModelItem mSelectedFaceViewModelItem;


    /**
     * Set by onFinish; after that onDraw only clears the screen.
     */
    private boolean mFinishing = false;
    private SettingsRenderer mRenderer;

    /**
     * Both constructors set the same start state and then call ctor. The lists and paints must
     * exist before the GL thread can use them.
     */
    public SettingsView(Context context)
    {
        super(context);

        mPageIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPageIndicatorShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPageIndicatorLeftMargin = 0f;

        mDoneCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTouchScale = TOUCH_SCALE_MAX;
        mWatchShape = WatchShape.UNKNOWN;
        mPageIndex = 0;
        mVariationIndex = 0;
        mCenterX = 0f;
        mCenterY = 0f;
        mOffsetX = 0f;
        mOffsetY = 0f;
        mOldSelectedItem = null;
        mSelectedFaceViewModelItem = null;
        mSelectedNextFaceViewModelItem = null;
        mFaceViewModelItems = new ArrayList<>(3);
        mNextFaceViewModelItems = new ArrayList<>(3);
        mDidOnceCompleteVerticalViewLayout = false;
        mScreenScaleSize = 1f;
        mOverlayRoundRadius = 0f;
        mOverlaySquareMargin = 0f;
        mPageIndicatorTopMargin = 0f;
        mPageIndicatorRadius = 0f;
        mPageIndicatorRadiusSelected = 0f;
        mPageIndicatorSpacing = 0f;
        mShowVerticalPageIndicators = false;
        mTargetX = 0;
        mTargetY = 0;
        mAnimatingX = false;
        mAnimatingY = false;
        // A Handler created with no Looper argument binds to the current thread's Looper, so the
        // constructing thread needs one.
        mHandler = new Handler();

        ctor(context);
    }

    public SettingsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mPageIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPageIndicatorShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPageIndicatorLeftMargin = 0f;

        mDoneCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTouchScale = TOUCH_SCALE_MAX;
        mWatchShape = WatchShape.UNKNOWN;
        mPageIndex = 0;
        mVariationIndex = 0;
        mCenterX = 0f;
        mCenterY = 0f;
        mOffsetX = 0f;
        mOffsetY = 0f;
        mOldSelectedItem = null;
        mSelectedFaceViewModelItem = null;
        mSelectedNextFaceViewModelItem = null;
        mFaceViewModelItems = new ArrayList<>(3);
        mNextFaceViewModelItems = new ArrayList<>(3);
        mDidOnceCompleteVerticalViewLayout = false;
        mScreenScaleSize = 1f;
        mOverlayRoundRadius = 0f;
        mOverlaySquareMargin = 0f;
        mPageIndicatorTopMargin = 0f;
        mPageIndicatorRadius = 0f;
        mPageIndicatorRadiusSelected = 0f;
        mPageIndicatorSpacing = 0f;
        mShowVerticalPageIndicators = false;
        mTargetX = 0;
        mTargetY = 0;
        mAnimatingX = false;
        mAnimatingY = false;
        mHandler = new Handler();

        ctor(context);
    }

    /**
     * GLSurfaceView only accepts setEGLContextClientVersion and setEGLConfigChooser before
     * setRenderer. These calls request ES 2.0, an 8-bit RGBA surface with a 16-bit depth buffer
     * and no stencil, and setRenderer then starts the GL thread.
     */
    private void ctor(Context context)
    {
        Log.v(TAG, "ctor (" + Thread.currentThread().getName() + ")");

        setBackgroundColor(BACKGROUND_COLOR);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        mRenderer = new SettingsRenderer();
        setRenderer(mRenderer);

        mContext = context;
        mFace = (Face) context;
    }

    /**
     * Creates face views for their models. These will be drawn as the configuration page.
     * @param models list of container of {@link Component}s and their property variations
     * @param selectedModel selected face model
     */
    public void createFaceViews(final List<FaceModel> models, final FaceModel selectedModel)
    {
        // All work runs on the GL thread. Without a GLBitmapRenderer no face views are built, but
        // the page counts and labels below are still computed.
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                Log.v(TAG, "createFaceViews (" + Thread.currentThread().getName() + ")");

                if (mRenderer.mGLBitmapRenderer != null)
                {
                    // Shares this lock with ConfigActivity, so the item lists are not rebuilt
                    // while code holding the same lock is using them.
                    synchronized (ConfigActivity.GL_THREAD_SYNCHRONIZER)
                    {
                        // Face views of an earlier model are destroyed before they are dropped.
                        destroyFaceViews(mFaceViewModelItems);

                        for (FaceModel model : models)
                        {
                            // Each face view gets the steps in this order: combine mode, face,
                            // onCreate, renderer, layout, and only then its component views from
                            // the model.
                            FaceView fv = mFace.createFaceView();

                            fv.setRenderMode(RenderMode.COMBINE);
                            fv.setFace(mFace);
                            fv.onCreate();
                            fv.onRendererReady(mRenderer.mGLBitmapRenderer);
                            fv.onLayout(mWatchShape, mFaceRect, mFaceInsets);

                            fv.updateComponentViews(model);

                            mFaceViewModelItems.add(new FaceViewModelItem(fv, model));

                            // Every component view gets a single onTimeChanged with a time built
                            // from fixed constants and newTime's own date fields, so all previews
                            // built here share one time.
                            WatchFaceTime oldTime = new WatchFaceTime();
                            WatchFaceTime newTime = new WatchFaceTime();
                            newTime.set(30, 10, 10, newTime.monthDay, newTime.month, newTime.year);
                            for (ComponentView v : fv.getComponentViews())
                            {
                                v.onTimeChanged(oldTime, newTime, DateFormat.is24HourFormat(mContext));
                            }
                            // Component changes are pushed before rendering into the combined
                            // bitmap, so the bitmap reflects the model's current values.
                            model.notifyAllComponentChanges();
                            fv.tryRenderingToCombinedBitmap();
                        }

                        // Orders are assigned only after every item exists, because
                        // updateModelsOrder searches the whole list for each model.
                        updateModelsOrder(models, selectedModel);

                        mDidOnceCompleteVerticalViewLayout = true;
                    }

                    // The face views added new bitmap objects, so the renderer's draw order is
                    // marked for re-sorting.
                    mRenderer.mGLBitmapRenderer.invalidateSortOrder();
                }

                // Page counts come from the first model only; an empty models list makes get(0)
                // throw. For example, components with 2 and 1 properties give pages 0, 1 and 2
                // plus the confirmation page at index 3, with variation counts taken per property.
                mConfirmationPageIndex = 0;
                mVariationCount = new ArrayList<>();
                mComponentPropertyLabels = new ArrayList<>();
                for (Component<?> c : models.get(0).getComponentsSortedForSettings())
                {
                    mConfirmationPageIndex += c.getComponentProperties().size();
                    for (ComponentProperty cp : c.getComponentProperties())
                    {
                        mVariationCount.add(cp.getPropertyVariations().size());
                        mComponentPropertyLabels.add(c.getSettingsLabel(cp));
                    }
                }
                if (mToastManager != null)
                {
                    mToastManager.setComponentPropertyLabels(mComponentPropertyLabels);
                }

                // The page dots are centred on the screen. With mCenterX 160, spacing 12 and
                // confirmation index 3, the margin is 160 - 18 = 142, so the four dots sit at 142,
                // 154, 166 and 178.
                mPageIndicatorLeftMargin = mCenterX - getScreenValue(PAGE_INDICATOR_SPACING) * mConfirmationPageIndex / 2f;
            }
        });
    }

    /**
     * Draws page.
     * @param pageIndex index of page to draw
     * @param toastVisible makes toast visible or invisible
     */
    protected void drawPage(final int pageIndex, final boolean toastVisible)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Resetting both offsets makes the new page start centred. The primary toast is
                // re-rendered only when the caller asks for it.
                mPageIndex = pageIndex;

                mOffsetX = 0f;
                mOffsetY = 0f;

                if (toastVisible && mToastManager != null)
                {
                    mToastManager.setPageIndex(mPageIndex);
                    mToastManager.renderPrimaryToastBitmapGL();
                }
            }
        });
    }

    /**
     * Show primary toast.
     */
    public void showPrimaryToast()
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Renders the toast for whatever page is current on the GL thread when the event
                // runs.
                if (mToastManager != null)
                {
                    mToastManager.setPageIndex(mPageIndex);
                    mToastManager.renderPrimaryToastBitmapGL();
                }
            }
        });
    }

    /**
     * Index of current variation to draw.
     * @param variationIndex
     */
    protected void setVariationIndexToDraw(final int variationIndex)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // The indicator bitmap is redrawn at once so the highlighted variation dot follows
                // the index.
                mVariationIndex = variationIndex;
                updatePageIndicatorBitmapGL();
            }
        });
    }

    /**
     * Clears the background.
     */
    private void clearBackground()
    {
        // Called from onDrawFrame on the GL thread, so the change is posted to the thread that
        // owns mHandler. A background colour of 0 is transparent and lets the GL content show.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setBackgroundColor(0);
            }
        });
    }

    /**
     * Callback for when the user touches in the settings view.
     */
    protected void onTouchDown()
    {
        createTouchAnimator(TOUCH_SCALE_MAX, TOUCH_SCALE_MIN);
    }

    /**
     * Callback for when the user touches up in the settings view.
     */
    protected void onTouchUp()
    {
        // Starts from the current scale rather than TOUCH_SCALE_MIN, so releasing before the press
        // animation ends does not jump.
        createTouchAnimator(mTouchScale, TOUCH_SCALE_MAX);
    }

    /**
     * Sets the listener for when the settings view is ready.
     * @param readyListener callback
     */
    public void setReadyListener(SettingsViewReadyListener readyListener)
    {
        mReadyListener = readyListener;
    }

    /**
     * Performs scrolling in the horizontal direction.
     * @param offset
     */
    protected void setScrollOffsetX(final float offset)
    {
        // check to see if the confirmation page is being scrolled
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // The finger offset is negated. A leftward drag toward the next page is clamped to
                // 0 on the confirmation page, so there is no page past it: an offset of +50 would
                // give -50, which becomes 0.
                mOffsetX = -offset;
                if (mOffsetX < 0f && mPageIndex == mConfirmationPageIndex)
                {
                    mOffsetX = 0f;
                }
                // A horizontal drag resets the vertical offset, and setScrollOffsetY does the
                // reverse, so the two axes never move together.
                mOffsetY = 0f;
            }
        });
    }

    /**
     * Performs scrolling in the vertical direction.
     * @param offset
     */
    protected void setScrollOffsetY(final float offset)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                mOffsetY = -offset;
                mOffsetX = 0f;
            }
        });
    }

    /**
     * Sets callbacks for scrolling animations.
     * @param listener for when scroll animations end
     */
    protected void setScrollAnimationListener(final ScrollAnimationListener listener)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                mAnimationListener = listener;
            }
        });
    }

    /**
     * Animates to next component property.
     */
    protected void animateToNextComponentProperty()
    {
        // On a 320 px screen the next page target is -300 px; updateAnimationOffsetsGL eases
        // mOffsetX there and then calls the scroll listener.
        animateToX((int) -mComponentPropertyPreviewOffset);
    }

    /**
     * Animates to previous component property.
     */
    protected void animateToPreviousComponentProperty()
    {
        animateToX((int) mComponentPropertyPreviewOffset);
    }

    /**
     * Animates to x target value.
     * @param x
     */
    protected void animateToX(final int x)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Only mOffsetY is reset; mOffsetX keeps its value so the animation starts from
                // the current drag position.
                mTargetX = x;
                mTargetY = 0;
                mOffsetY = 0f;
                mAnimatingX = true;
                mAnimatingY = false;
            }
        });
    }

    /**
     * Animates to next variation for component property.
     */
    protected void animateToNextVariation()
    {
        animateToY((int) -mVariationPreviewOffset);
    }

    /**
     * Animates to previous variation for component property.
     */
    protected void animateToPreviousVariation()
    {
        animateToY((int) mVariationPreviewOffset);
    }

    /**
     * Animates to y offset value.
     * @param y
     */
    protected void animateToY(final int y)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                // Mirrors animateToX for the vertical axis, starting from the current mOffsetY.
                mTargetY = y;
                mTargetX = 0;
                mOffsetX = 0f;
                mAnimatingY = true;
                mAnimatingX = false;
            }
        });
    }

    /**
     * @return true if animation is in progress
     */
    public boolean isAnimating()
    {
        // Reads the flags that updateAnimationOffsetsGL clears on the GL thread.
        return mAnimatingX || mAnimatingY;
    }

    /**
     * Builds the neighbour page's previews into mNextFaceViewModelItems with the same setup steps
     * as createFaceViews. It does not recompute page counts, labels or the ready state.
     */
    public void createNextFaceViews(final List<FaceModel> models, final FaceModel selectedModel)
    {
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                if (mRenderer.mGLBitmapRenderer != null)
                {
                    synchronized (ConfigActivity.GL_THREAD_SYNCHRONIZER)
                    {
                        // Destroys any earlier neighbour views first, so their bitmap objects are
                        // released before replacements are made.
                        destroyFaceViews(mNextFaceViewModelItems);

                        for (FaceModel model : models)
                        {
                            FaceView fv = mFace.createFaceView();

                            Log.d("NODRAW", String.format("creating face view %s", fv));

                            fv.setRenderMode(RenderMode.COMBINE);
                            fv.setFace(mFace);
                            fv.onCreate();
                            fv.onRendererReady(mRenderer.mGLBitmapRenderer);
                            fv.onLayout(mWatchShape, mFaceRect, mFaceInsets);

                            fv.updateComponentViews(model);

                            mNextFaceViewModelItems.add(new FaceViewModelItem(fv, model));

                            WatchFaceTime oldTime = new WatchFaceTime();
                            WatchFaceTime newTime = new WatchFaceTime();
                            newTime.set(30, 10, 10, newTime.monthDay, newTime.month, newTime.year);
                            for (ComponentView v : fv.getComponentViews())
                            {
                                v.onTimeChanged(oldTime, newTime, DateFormat.is24HourFormat(mContext));
                            }
                            model.notifyAllComponentChanges();
                            fv.tryRenderingToCombinedBitmap();
                        }

                        updateNextModelsOrder(models, selectedModel);
                    }

                    mRenderer.mGLBitmapRenderer.invalidateSortOrder();
                }
            }
        });
    }

    /**
     * Orders items by each model's index in the list, comparing models by reference. The selected
     * model's item is recorded as mSelectedNextFaceViewModelItem and hidden.
     */
    public void updateNextModelsOrder(List<FaceModel> models, FaceModel selectedModel)
    {
        for (int i = 0; i < models.size(); i++)
        {
            FaceModel model = models.get(i);

            for (FaceViewModelItem faceViewModelItem : mNextFaceViewModelItems)
            {
                if (faceViewModelItem.getModel() == selectedModel)
                {
                    mSelectedNextFaceViewModelItem = faceViewModelItem;
                    faceViewModelItem.getFaceView().setVisible(false);
                }

                if (faceViewModelItem.getModel() == model)
                {
                    Log.d(TAG, String.format("updateNextModelsOrder: order %d %s", i,(model == selectedModel ? "(current)" : "")));

                    faceViewModelItem.setOrder(i);
                    break;
                }
            }
        }
    }

    /**
     * For each model index i, finds the item holding that model by reference, makes it visible and
     * sets its order to i. An item whose row moves by more than one starts at alpha 0 and fades
     * in: 0 to 2 fades, 1 to 2 shows at once. The item holding selectedModel becomes
     * mSelectedFaceViewModelItem.
     */
    public void updateModelsOrder(List<FaceModel> models, FaceModel selectedModel)
    {
        for (int i = 0; i < models.size(); i++)
        {
            FaceModel model = models.get(i);

            for (FaceViewModelItem faceViewModelItem : mFaceViewModelItems)
            {
                if (faceViewModelItem.getModel() == selectedModel)
                {
                    mSelectedFaceViewModelItem = faceViewModelItem;
                }

                faceViewModelItem.getFaceView().setVisible(true);

                if (faceViewModelItem.getModel() == model)
                {
                    Log.d(TAG, String.format("updateModelsOrder: order %d %s", i,(model == selectedModel ? "(current)" : "")));

                    int oldOrder = faceViewModelItem.getOrder();

                    if (oldOrder == -1 || Math.abs(oldOrder - i) <= 1)
                        faceViewModelItem.setAlpha(1f);
                    else
                    {
                        faceViewModelItem.setAlpha(0f);
                        faceViewModelItem.setTargetAlpha(1f);
                    }

                    faceViewModelItem.setOrder(i);
                    break;
                }
            }
        }

        // Clears any vertical offset, so the reordered column is drawn at rest around the new
        // selection.
        mOffsetY = 0f;
    }

    /**
     * Runs once per frame, and X takes priority. Each frame covers 30% of the remaining distance:
     * 0 toward -300 gives -90, -153, -197.1 and so on. Once within SCROLL_END_THRESHOLD px the
     * flag clears and the listener is notified, without snapping the offset to the target.
     */
    private void updateAnimationOffsetsGL()
    {
        if (mAnimatingX)
        {
            if (Math.abs(mOffsetX - mTargetX) < SCROLL_END_THRESHOLD)
            {
                mAnimatingX = false;
                if (mAnimationListener != null)
                {
                    mAnimationListener.onAnimationEnd();
                }
            }
            else if (mOffsetX < mTargetX)
            {
                mOffsetX += (mTargetX - mOffsetX) * 0.3f;
            }
            else if (mOffsetX > mTargetX)
            {
                mOffsetX -= (mOffsetX - mTargetX) * 0.3f;
            }
        }
        else if (mAnimatingY)
        {
            if (Math.abs(mOffsetY - mTargetY) < SCROLL_END_THRESHOLD)
            {
                mAnimatingY = false;
                if (mAnimationListener != null)
                {
                    mAnimationListener.onAnimationEnd();
                }
            }
            else if (mOffsetY < mTargetY)
            {
                mOffsetY += (mTargetY - mOffsetY) * 0.3f;
            }
            else if (mOffsetY > mTargetY)
            {
                mOffsetY -= (mOffsetY - mTargetY) * 0.3f;
            }
        }
    }

    /**
     * Updates offsets for FaceViews when performing scroll or vertical animations.
     */
    private void updateFaceViewTransformsGL()
    {
        // Until the neighbour list is filled, even the current previews keep their last
        // transforms.
        if (mNextFaceViewModelItems.size() == 0)
        {
            return;
        }

        // update face views for scroll or vertical offsets

        boolean scrollingToTheRight = mOffsetX < 0;
        boolean scrollingToTheLeft = mOffsetX > 0;

        // Neighbour previews sit one page to the right while moving toward the next page (negative
        // offset), and one page to the left otherwise.
        float nextFaceViewsOffsetFromCurrent = mOffsetX < 0f ? mComponentPropertyPreviewOffset : -mComponentPropertyPreviewOffset;

        int nextSelectedFaceViewOrder = 0;
        if (mSelectedNextFaceViewModelItem != null)
        {
            nextSelectedFaceViewOrder = mSelectedNextFaceViewModelItem.getOrder();
        }
        // Index of the last property page. A page index beyond it is the confirmation page, where
        // the current column is shifted one page left.
        int lastComponentPageIndex = mConfirmationPageIndex - 1;
        int selectedFaceViewOrder = 0;
        if (mSelectedFaceViewModelItem != null)
        {
            selectedFaceViewOrder = mSelectedFaceViewModelItem.getOrder();
        }
        float currentVariationsOffsetX = 0;
        if (mPageIndex > lastComponentPageIndex) {
            // confirmation page
            currentVariationsOffsetX = -mComponentPropertyPreviewOffset;
        }

        // Each current preview is placed by its row distance from the selected one. With order 3,
        // selection 1 and a 260 px row, it sits 520 px below, plus any scroll offsets.
        for (FaceViewModelItem faceViewModelItem : mFaceViewModelItems)
        {
            faceViewModelItem.update();

            int order = faceViewModelItem.getOrder();
            int orderDelta = order - selectedFaceViewOrder;
            float currentVariationOffsetFromSelectedY = mVariationPreviewOffset * orderDelta;

            faceViewModelItem.getFaceView().postTransformTo(
                    0,
                    mTotalScaleFactor,
                    mTotalScaleFactor,
                    currentVariationsOffsetX + mOffsetX,
                    currentVariationOffsetFromSelectedY + mOffsetY
            );

            faceViewModelItem.getFaceView().setVisible(true);
        }

        // Neighbour previews are shown only while a horizontal drag heads toward a property page
        // that exists: not left of page 0, not right of the last property page, and never on the
        // confirmation page.
        if (mPageIndex != mConfirmationPageIndex &&
                ((scrollingToTheLeft && mPageIndex > 0) || (scrollingToTheRight && mPageIndex < lastComponentPageIndex))) {


            setNextFaceViewsVisibleGL(true);
            // Both calls dereference the selected items, so this branch expects both lists to have
            // matched their selected models. The current selection gets a render-again offset of
            // one page opposite to the scroll.
            mSelectedNextFaceViewModelItem.getFaceView().setVisible(false);
            mSelectedFaceViewModelItem.getFaceView().setRenderAgainOffset(
                    mOffsetX > 0f ? -mComponentPropertyPreviewOffset : mComponentPropertyPreviewOffset,
                    0f);

            // Remembered so that the settled branch below can keep adjusting or stop this view's
            // render-again offset.
            mOldSelectedItem = mSelectedFaceViewModelItem;


            // render at different positions, whilst current view (already rendered to combined bitmap position can animate)
            for (FaceViewModelItem faceViewModelItem : mNextFaceViewModelItems)
            {
                int order = faceViewModelItem.getOrder();
                int orderDelta = order - nextSelectedFaceViewOrder;
                float currentVariationOffsetFromSelectedY = mVariationPreviewOffset * orderDelta;

                faceViewModelItem.getFaceView().postTransformTo(0, mTotalScaleFactor, mTotalScaleFactor, mOffsetX + nextFaceViewsOffsetFromCurrent, mOffsetY + currentVariationOffsetFromSelectedY);
            }
        }
        else
        {
            // No neighbour page is in play, so the neighbour previews are hidden and their
            // render-again is stopped.
            setNextFaceViewsVisibleGL(false);
            if (mSelectedFaceViewModelItem != null)
            {
                // While the selection still combines its bitmap objects it stays hidden. The old
                // selection's render-again offset follows the scroll, relative to its combined
                // bitmap's current x.
                if (mSelectedFaceViewModelItem.getFaceView().isCombiningBitmapObjects())
                {
                    mSelectedFaceViewModelItem.getFaceView().setVisible(false);

                    if (mOldSelectedItem != null) {
                        FaceView oldFaceView = mOldSelectedItem.getFaceView();

                        float oldSelectedPositionX = oldFaceView.getCombinedBitmapObject().getPostTransformState().getTranslationX();
                        oldFaceView.setRenderAgainOffset(mOffsetX - oldSelectedPositionX, 0f);

                    }
                }
                else
                {
                    // Once combining is done the selection is shown again and render-again is
                    // stopped for both the old and the current selection.
                    mSelectedFaceViewModelItem.getFaceView().setVisible(true);
                    if (mOldSelectedItem != null) {
                        FaceView nextFaceView = mOldSelectedItem .getFaceView();
                        nextFaceView.stopRenderAgain();
                    }

                    mSelectedFaceViewModelItem.getFaceView().stopRenderAgain();
                }
            }
        }
    }

    /**
     * Performs animation for when touch down or touch up has been performed.
     */
    private void createTouchAnimator(float startValue, float endValue)
    {
        // Only the old animator's listeners are removed, not the animator itself, so it may keep
        // running but no longer changes mTouchScale.
        if (mTouchAnimator != null)
        {
            mTouchAnimator.removeAllUpdateListeners();
        }

        mTouchAnimator = ValueAnimator.ofFloat(startValue, endValue);
        mTouchAnimator.setDuration(TOUCH_ANIMATION_DURATION);
        mTouchAnimator.addUpdateListener(mTouchAnimatorUpdateListener);
        mTouchAnimator.start();
    }

    @Override
    public void onCreate()
    {
        Log.v(TAG, "onCreate (" + Thread.currentThread().getName() + ")");
    }

    @Override
    public void onDestroy()
    {
        Log.v(TAG, "onDestroy (" + Thread.currentThread().getName() + ")");

        // Teardown runs on the GL thread. The renderer is destroyed first because
        // onRendererDestroyed still needs mFace to release the bitmap cache; only then are the
        // views destroyed and the references dropped.
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                if (mRenderer != null)
                {
                    mRenderer.onDestroy();
                }

                destroyFaceViews(mFaceViewModelItems);
                destroyFaceViews(mNextFaceViewModelItems);

                mDidOnceCompleteVerticalViewLayout = false;

                mContext = null;
                mFace = null;
            }
        });
    }

    @Override
    public void onLayout(WatchShape watchShape, Rect faceRect, Rect faceInsets)
    {
        Log.v(TAG, "onLayout (" + Thread.currentThread().getName() + ")");

        // Layout reads the stored layout fields. All spec sizes are rescaled here, so this must
        // run before anything is drawn with them.
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
        mScreenScaleSize = Math.min(getWidth(), getHeight());

        mOverlayRoundRadius = getScreenValue(OVERLAY_ROUND_RADIUS);
        mOverlaySquareMargin = getScreenValue(OVERLAY_SQUARE_MARGIN);
        mPageIndicatorTopMargin = getScreenValue(PAGE_INDICATOR_TOP_MARGIN);
        mPageIndicatorRadius = getScreenValue(PAGE_INDICATOR_RADIUS);
        mPageIndicatorRadiusSelected = getScreenValue(PAGE_INDICATOR_RADIUS_SELECTED);
        mPageIndicatorSpacing = getScreenValue(PAGE_INDICATOR_SPACING);

        mDoneCirclePaint.setStyle(Paint.Style.FILL);
        mDoneCirclePaint.setColor(DONE_CIRCLE_COLOR);
        mDoneCircleRadius = getScreenValue(DONE_CIRCLE_RADIUS);
        // The done tick is loaded from a vector resource and sized to the scaled tick dimensions;
        // lazyRenderConfirmationPageBitmap centres it using these bounds.
        mDoneTick = VectorDrawable.getDrawable(mContext, R.drawable.settings_done_tick);
        mDoneTick.setBounds(0, 0, (int) getScreenValue(DONE_TICK_SIZES[0]), (int) getScreenValue(DONE_TICK_SIZES[1]));

        mVariationPreviewOffset = getScreenValue(VARIATION_PREVIEW_OFFSET);
        mComponentPropertyPreviewOffset = getScreenValue(COMPONENT_PROPERTY_PREVIEW_PADDING);


        // Non-empty insets turn on the vertical variation dots.
        mShowVerticalPageIndicators = faceInsets.width() > 0 || faceInsets.height() > 0;

        mPageIndicatorPaint.setStyle(Paint.Style.FILL);
        mPageIndicatorPaint.setColor(PAGE_INDICATOR_COLOR);

        mPageIndicatorShadowPaint.setStyle(Paint.Style.FILL);
        mPageIndicatorShadowPaint.setColor(PAGE_INDICATOR_SHADOW_COLOR);

        // Recomputed here because createFaceViews may have run before mCenterX was known.
        mPageIndicatorLeftMargin = mCenterX - getScreenValue(PAGE_INDICATOR_SPACING) * mConfirmationPageIndex / 2f;

        // A new ToastManager is built on every layout, using the current renderer and scale.
        // Labels already computed are handed over because createFaceViews may have run first.
        mToastManager = new ToastManager(mRenderer.mGLBitmapRenderer, mHandler, mScreenScaleSize);
        if (mComponentPropertyLabels != null)
        {
            mToastManager.setComponentPropertyLabels(mComponentPropertyLabels);
        }

        // Face views exist only after createFaceViews, so before that there is nothing to
        // relayout.
        if (mDidOnceCompleteVerticalViewLayout)
        {
            for (FaceViewModelItem faceViewModelItem : mFaceViewModelItems)
            {
                faceViewModelItem.getFaceView().onLayout(mWatchShape, mFaceRect, mFaceInsets);
            }
        }

        // The overlay hole and the indicator dots depend on the scaled sizes computed above, so
        // they are redrawn last.
        setUpOverlay();
        updatePageIndicatorBitmapGL();
    }

    @Override
    public void onRendererReady(GLBitmapRenderer glBitmapRenderer)
    {
        // Called on the GL thread from onSurfaceChanged. The shared bitmap cache is filled up to
        // the renderer's largest bitmap size before any face view is created.
        mFace.populateBitmapCache(ViewBitmapCache.getInstance(),
                mContext,
                glBitmapRenderer.getMaxBitmapWidth(),
                glBitmapRenderer.getMaxBitmapHeight());

        setUpBackgroundBitmap();

        // applyLayoutProperties skips queueing a layout while the renderer is null, so a layout
        // stored earlier is applied here.
        if (mWatchShape != WatchShape.UNKNOWN)
        {
            onLayout(mWatchShape, mFaceRect, mFaceInsets);
        }

        Log.v(TAG, "onRendererReady (" + Thread.currentThread().getName() + ")");
    }

    /**
     * Face views are destroyed before their items drop the references, then the list is emptied.
     */
    private void destroyFaceViews(List<FaceViewModelItem> faceViewModelItems)
    {
        // Each face view is destroyed before its item drops the reference, then the list is
        // emptied so later passes find no stale items.
        for (FaceViewModelItem faceViewModelItem : faceViewModelItems)
        {
            faceViewModelItem.getFaceView().onDestroy();
            faceViewModelItem.onDestroy();
        }
        faceViewModelItems.clear();
    }

    @Override
    public void onRendererDestroyed(GLBitmapRenderer glBitmapRenderer)
    {
        Log.v(TAG, "onRendererDestroyed (" + Thread.currentThread().getName() + ")");

        // Face views in both lists are told that the renderer is gone, and then the shared bitmap
        // cache is released.
        for (FaceViewModelItem faceViewModelItem : mFaceViewModelItems)
        {
            faceViewModelItem.getFaceView().onRendererDestroyed(glBitmapRenderer);
        }

        for (FaceViewModelItem faceViewModelItem : mNextFaceViewModelItems)
        {
            faceViewModelItem.getFaceView().onRendererDestroyed(glBitmapRenderer);
        }

        mFace.releaseBitmapCache(ViewBitmapCache.getInstance());
    }

    @Override
    public void onWatchModeChanged(WatchMode watchMode)
    {

    }

    /**
     * No-op; the preview times are set once when the face views are created.
     */
    @Override
    public void onTimeChanged(
            WatchFaceTime oldTime,
            WatchFaceTime newTime,
            boolean is24Hour)
    {

    }

    @Override
    public void onTapCommand(@WatchFaceService.TapType   int tapType, int x, int y)
    {

    }

    @Override
    public void onModelChanged()
    {

    }

    public void onFinish()
    {
        // onDraw checks this flag each frame and then stops moving previews, toasts, overlays and
        // indicators.
        mFinishing = true;
    }

    /**
     * Stores the layout on the caller's thread. If the renderer already exists, a layout pass is
     * queued on the GL thread; otherwise onRendererReady runs it later.
     */
    public void applyLayoutProperties(WatchShape watchShape, Rect faceRect, Rect faceInsets)
    {
        Log.v(TAG, "applyLayoutProperties (" + Thread.currentThread().getName() + ")");

        mWatchShape = watchShape;
        mFaceRect = faceRect;
        mFaceInsets = faceInsets;

        if (mRenderer.mGLBitmapRenderer != null)
        {
            queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    onLayout(mWatchShape, mFaceRect, mFaceInsets);
                }
            });
        }
    }

    private float getScreenValue(float specValue)
    {
        // Converts from the 320-unit spec to pixels: with mScreenScaleSize 280, 96 becomes 84.
        return specValue / SPEC_SIZE * mScreenScaleSize;
    }

    public void setUpBackgroundBitmap()
    {
        // Refills the background bitmap with the background colour and marks it invalid in the
        // renderer. Nothing happens before the surface callback creates the object.
        if (mRenderer.mBackgroundBitmapObject != null)
        {
            mRenderer.mBackgroundBitmapObject.getBitmap().eraseColor(BACKGROUND_COLOR);
            mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mBackgroundBitmapObject);
        }
    }

    /**
     * Dims the whole overlay with OVERLAY_COLOR, then uses CLEAR to punch a transparent window. On
     * a round watch the window is a circle of the scaled round radius at the centre; on other
     * shapes it is the view bounds inset by the scaled square margin.
     */
    private void setUpOverlay()
    {
        if (mRenderer.mOverlayBitmapObject != null)
        {
            Canvas overlayCanvas = mRenderer.mOverlayBitmapObject.getCanvas();

            overlayCanvas.drawColor(OVERLAY_COLOR);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            if (mWatchShape == WatchShape.CIRCLE)
            {
                overlayCanvas.drawCircle(mCenterX, mCenterY, mOverlayRoundRadius, p);
            }
            else
            {
                RectF r = new RectF(
                        getLeft() + mOverlaySquareMargin,
                        getTop() + mOverlaySquareMargin,
                        getRight() - mOverlaySquareMargin,
                        getBottom() - mOverlaySquareMargin);
                overlayCanvas.drawRect(r, p);
            }

            mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mOverlayBitmapObject);
        }
    }

    /**
     * Callback for when the face models have been swapped out for the next page.
     * @param primaryVariationModels
     * @param primarySelectedModel
     * @param secondaryVariationModels
     * @param secondarySelectedModel
     */
    public void swapPages(final List<FaceModel> primaryVariationModels, final FaceModel primarySelectedModel, final List<FaceModel> secondaryVariationModels, final FaceModel secondarySelectedModel)
    {
        // Items are swapped by index across the length of the current list, so the neighbour list
        // must be at least that long. The lists are reordered under the lock after the swap.
        queueEvent(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < mFaceViewModelItems.size(); i++)
                {
                    FaceViewModelItem temp = mFaceViewModelItems.get(i);
                    mFaceViewModelItems.set(i, mNextFaceViewModelItems.get(i));
                    mNextFaceViewModelItems.set(i, temp);
                }
                synchronized (ConfigActivity.GL_THREAD_SYNCHRONIZER)
                {
                    updateModelsOrder(primaryVariationModels, primarySelectedModel);
                    updateNextModelsOrder(secondaryVariationModels, secondarySelectedModel);
                }
            }
        });
    }

    /**
     * Called once per frame from onDrawFrame on the GL thread, before the renderer draws.
     */
    public void onDraw()
    {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (mConfirmationPageIndex != 0)
        {
            // The preview scale is recomputed each frame with the touch scale: 0.75 / 0.65 × 0.85
            // ≈ 0.981 when pressed.
            mTotalScaleFactor = PREVIEW_SCALE / PREVIEW_BITMAP_SCALE * mTouchScale;

            updateAnimationOffsetsGL();

            if (!mFinishing)
            {
                updateBackgroundGL();
                updateFaceViewTransformsGL();

                if (mToastManager != null)
                {
                    // The primary toast follows the drag. The secondary toast, for the neighbour
                    // page, is shown only when that page exists, one page offset away. A drag of
                    // -100 with a 300 px page puts it at centre + 200.
                    float primaryToastPosition = mCenterX + mOffsetX;
                    float secondaryToastPosition = primaryToastPosition;
                    if (mOffsetX < 0f && mPageIndex < mConfirmationPageIndex - 1)
                    {
                        mToastManager.setSecondaryToastVisible(true);
                        mToastManager.renderSecondaryToastBitmapGL(mPageIndex + 1);
                        secondaryToastPosition += mComponentPropertyPreviewOffset;
                    }
                    else if (mOffsetX > 0f && mPageIndex > 0)
                    {
                        mToastManager.setSecondaryToastVisible(true);
                        mToastManager.renderSecondaryToastBitmapGL(mPageIndex - 1);
                        secondaryToastPosition -= mComponentPropertyPreviewOffset;
                    }
                    else
                    {
                        mToastManager.setSecondaryToastVisible(false);
                    }
                    mToastManager.updateToastBitmapPositions(
                            primaryToastPosition,
                            secondaryToastPosition,
                            mCenterY);
                }

                updateOverlayTransformsAndAlpha();
                updatePageIndicatorBitmapPositionGL();

                // The confirmation bitmaps are created on first approach, then positioned or
                // hidden on every frame.
                lazyRenderConfirmationPageBitmap();
                lazyRenderConfirmationPageOverlayBitmap();

                updateConfirmationPageGL();
                updateConfirmationPageOverlayGL();
            }
        }
    }

    /**
     * Sets next face views to visible or invisible.
     * @param visible sets visibility
     */
    private void setNextFaceViewsVisibleGL(boolean visible)
    {
        for (FaceViewModelItem faceViewModelItem : mNextFaceViewModelItems)
        {
            faceViewModelItem.getFaceView().setVisible(visible);
            if (!visible)
            {
                faceViewModelItem.getFaceView().stopRenderAgain();
            }
        }
    }

    /**
     * Draws full screen done circle with done tick on confirmation page.
     */
    private void lazyRenderConfirmationPageBitmap()
    {
        // Built once, at full surface size, the first time the confirmation page is current or
        // being dragged toward from the last property page.
        if (mRenderer.mConfirmationPageBitmapObject == null && (
                mPageIndex == mConfirmationPageIndex ||
                        mPageIndex == mConfirmationPageIndex - 1 && mOffsetX < 0f))
        {
            mRenderer.mConfirmationPageBitmapObject = mRenderer.mGLBitmapRenderer.createBitmapObject(mRenderer.mGLBitmapRenderer.getSurfaceWidth(), mRenderer.mGLBitmapRenderer.getSurfaceHeight());
            Canvas c = mRenderer.mConfirmationPageBitmapObject.getCanvas();
            c.save();
            c.drawCircle(mCenterX, mCenterY, mDoneCircleRadius, mDoneCirclePaint);
            if (mDoneTick != null)
            {
                // Centres the tick on the circle: with bounds 84 × 61 and centre (160, 160), the
                // top-left corner is at (118, 129.5).
                float left = mCenterX - 0.5f * mDoneTick.getBounds().width();
                float top = mCenterY - 0.5f * mDoneTick.getBounds().height();
                c.save();
                c.translate(left, top);
                mDoneTick.draw(c);
                c.restore();
            }
            c.restore();

            mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mConfirmationPageBitmapObject);
        }
    }

    /**
     * Draws full screen overlay background for confirmation page.
     */
    private void lazyRenderConfirmationPageOverlayBitmap()
    {
        if (mRenderer.mConfirmationPageOverlayBitmapObject == null && (
                mPageIndex == mConfirmationPageIndex ||
                        mPageIndex == mConfirmationPageIndex - 1 && mOffsetX < 0f))
        {
            // Full-surface overlay filled with OVERLAY_COLOR, with no hole. It dims the
            // confirmation page during transitions.
            mRenderer.mConfirmationPageOverlayBitmapObject = mRenderer.mGLBitmapRenderer.createBitmapObject(mRenderer.mGLBitmapRenderer.getSurfaceWidth(), mRenderer.mGLBitmapRenderer.getSurfaceHeight());
            Canvas c = mRenderer.mConfirmationPageOverlayBitmapObject.getCanvas();
            c.drawColor(OVERLAY_COLOR);
            mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mConfirmationPageOverlayBitmapObject);
        }
    }

    private void updateBackgroundGL()
    {
        // The background follows the finger only while dragging right from page 0; otherwise it
        // stays centred. transformTo receives centre coordinates, hence the half sizes.
        float x = mOffsetX > 0f && mPageIndex == 0 ? mOffsetX : 0f;
        mRenderer.mBackgroundBitmapObject.transformTo(0, 1, 1.0f, x + mRenderer.mBackgroundBitmapObject.getBitmapWidth() / 2, mRenderer.mBackgroundBitmapObject.getBitmapHeight() / 2);
    }

    private void updatePageIndicatorBitmapGL()
    {
        if (mRenderer.mPageIndicatorsBitmapObject != null)
        {
            mRenderer.mPageIndicatorsBitmapObject.clear();
            Canvas c = mRenderer.mPageIndicatorsBitmapObject.getCanvas();
            // One dot per page including the confirmation page. The current dot uses the larger
            // radius, and each dot has its shadow drawn 2 px lower.
            for (int i = 0; i <= mConfirmationPageIndex; i++)
            {
                if (i == mPageIndex)
                {
                    c.drawCircle(mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorTopMargin + 2f, mPageIndicatorRadiusSelected, mPageIndicatorShadowPaint);
                    c.drawCircle(mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorTopMargin, mPageIndicatorRadiusSelected, mPageIndicatorPaint);
                }
                else
                {
                    c.drawCircle(mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorTopMargin + 2f, mPageIndicatorRadius, mPageIndicatorShadowPaint);
                    c.drawCircle(mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorTopMargin, mPageIndicatorRadius, mPageIndicatorPaint);
                }
            }

            // Variation dots form a column near the left edge, with x and y swapped against the
            // page row. They use the same start value and spacing and appear only on property
            // pages.
            if (mShowVerticalPageIndicators && mPageIndex < mConfirmationPageIndex)
            {
                for (int i = 0; i < mVariationCount.get(mPageIndex); i++)
                {
                    if (i == mVariationIndex)
                    {
                        c.drawCircle(mPageIndicatorTopMargin + 2f, mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorRadiusSelected, mPageIndicatorShadowPaint);
                        c.drawCircle(mPageIndicatorTopMargin, mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorRadiusSelected, mPageIndicatorPaint);
                    }
                    else
                    {
                        c.drawCircle(mPageIndicatorTopMargin + 2f, mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorRadius, mPageIndicatorShadowPaint);
                        c.drawCircle(mPageIndicatorTopMargin, mPageIndicatorLeftMargin + i * mPageIndicatorSpacing, mPageIndicatorRadius, mPageIndicatorPaint);
                    }
                }
            }

            mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mPageIndicatorsBitmapObject);
        }
    }

    private void updatePageIndicatorBitmapPositionGL()
    {
        // The indicator layer is moved only during a rightward drag on page 0, so it slides with
        // the background.
        if (mPageIndex == 0 && mOffsetX > 0f)
        {
            mRenderer.mPageIndicatorsBitmapObject.transformTo(0, 1, 1.0f, mOffsetX + mRenderer.mPageIndicatorsBitmapObject.getBitmapWidth() / 2, mRenderer.mPageIndicatorsBitmapObject.getBitmapHeight() / 2);
        }
    }

    private void updateConfirmationPageGL()
    {
        // Positioned from the drag. Approaching from the last property page it starts one page to
        // the right: a page of 300 and a drag of -120 place it 180 px right of centre.
        if (mPageIndex == mConfirmationPageIndex || (mPageIndex == mConfirmationPageIndex - 1 && mOffsetX < 0f))
        {
            float offset = 0f;
            if (mOffsetX < 0f)
            {
                offset = mComponentPropertyPreviewOffset;
            }
            offset += mOffsetX;
            mRenderer.mConfirmationPageBitmapObject.setVisible(true);
            mRenderer.mConfirmationPageBitmapObject.transformTo(0, 1, 1.0f, offset + mRenderer.mConfirmationPageBitmapObject.getBitmapWidth() / 2, mRenderer.mConfirmationPageBitmapObject.getBitmapHeight() / 2);
        }
        else if (mRenderer.mConfirmationPageBitmapObject != null && mRenderer.mConfirmationPageBitmapObject.isVisible())
        {
            mRenderer.mConfirmationPageBitmapObject.setVisible(false);
        }
    }

    private void updateConfirmationPageOverlayGL()
    {
        // While settled on the confirmation page with less than 1 px of drag, its overlay is left
        // as it is.
        if (mPageIndex == mConfirmationPageIndex && Math.abs(mOffsetX) < 1f)
        {
            // do nothing
        }
        else if (mPageIndex == mConfirmationPageIndex || (mPageIndex == mConfirmationPageIndex - 1 && mOffsetX < 0f))
        {
            mRenderer.mConfirmationPageOverlayBitmapObject.setVisible(true);
            float overlayAlpha;
            if (mOffsetX < 0f)
            {
                // Approaching the confirmation page, alpha falls over half a page: a drag of -120
                // with a 300 px page gives 1 - 0.8 = 0.2. Dragging back from it, alpha is
                // offset/page, so 150 gives 0.5.
                overlayAlpha = 1 - mOffsetX / (0.5f * -mComponentPropertyPreviewOffset);
            }
            else if (mOffsetX > 0f)
            {
                overlayAlpha = mOffsetX / mComponentPropertyPreviewOffset;
            }
            else
            {
                overlayAlpha = 0f;
            }
            mRenderer.mConfirmationPageOverlayBitmapObject.setAlpha(overlayAlpha);
            float offset = 0f;
            if (mOffsetX < 0f)
            {
                offset = mComponentPropertyPreviewOffset;
            }
            offset += mOffsetX;
            // After the page-relative offset, a fixed 20 px that is not screen-scaled is added
            // before centring.
            offset += 20f;
            mRenderer.mConfirmationPageOverlayBitmapObject.transformTo(0, 1, 1.0f, offset + mCenterX, mCenterY);
        }
        else if (mRenderer.mConfirmationPageOverlayBitmapObject != null && mRenderer.mConfirmationPageOverlayBitmapObject.isVisible())
        {
            mRenderer.mConfirmationPageOverlayBitmapObject.setVisible(false);
        }
    }

    private void updateOverlayTransformsAndAlpha()
    {
        float overlayAlpha;
        float overlayOffsetX;
        // The main overlay stays opaque and follows the drag on page 0. It fades out over half a
        // page toward the confirmation page and fades back in from one page left when dragging
        // back. It is fully transparent on the confirmation page at rest.
        if (mPageIndex == 0 && mOffsetX > 0f)
        {
            overlayAlpha = 1f;
            overlayOffsetX = mOffsetX;
        }
        else if (mPageIndex == mConfirmationPageIndex - 1 && mOffsetX < 0f)
        {
            overlayAlpha = 1 - mOffsetX / (0.5f * -mComponentPropertyPreviewOffset);
            overlayOffsetX = mOffsetX;

        }
        else if (mPageIndex == mConfirmationPageIndex && mOffsetX > 0f)
        {
            overlayAlpha = mOffsetX / mComponentPropertyPreviewOffset;
            overlayOffsetX = -mComponentPropertyPreviewOffset;
            overlayOffsetX += mOffsetX;
        }
        else if (mPageIndex == mConfirmationPageIndex)
        {
            overlayAlpha = 0f;
            overlayOffsetX = 0f;
        }
        else
        {
            overlayAlpha = 1f;
            overlayOffsetX = 0f;
        }

        mRenderer.mOverlayBitmapObject.setAlpha(overlayAlpha);
        mRenderer.mOverlayBitmapObject.transformTo(0, 1, 1.0f, overlayOffsetX + mCenterX, mCenterY);

        // The overlay is invalidated on every frame after its alpha and position are set.
        mRenderer.mGLBitmapRenderer.invalidateBitmapObject(mRenderer.mOverlayBitmapObject);
    }

    /**
     * onDrawFrame calls this once on the GL thread, after every current face view has a combined
     * bitmap object.
     */
    public interface SettingsViewReadyListener
    {
        void onSettingsViewReady();
    }

    /**
     * Called on the GL thread from updateAnimationOffsetsGL when an eased scroll comes within the
     * end threshold.
     */
    interface ScrollAnimationListener
    {
        void onAnimationEnd();
    }

    /**
     * Owns the GLBitmapRenderer and the full-screen bitmap objects for the background, overlay,
     * indicators and confirmation page. It drives each frame through the view's onDraw.
     */
    private class SettingsRenderer implements GLSurfaceView.Renderer
    {
        private GLBitmapRenderer mGLBitmapRenderer;
        private boolean mInitialFaceViewRenderingComplete = false;
        private GLBitmapObject mBackgroundBitmapObject;
        private GLBitmapObject mOverlayBitmapObject;
        private GLBitmapObject mPageIndicatorsBitmapObject;
        private GLBitmapObject mConfirmationPageBitmapObject;
        private GLBitmapObject mConfirmationPageOverlayBitmapObject;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            // Clears to fully transparent black, so onDraw's glClear leaves nothing opaque behind
            // the bitmaps.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            // Objects are created on the first surface change only; later size changes keep the
            // renderer and objects sized for the first surface.
            if (mGLBitmapRenderer == null)
            {
                mGLBitmapRenderer = new GLBitmapRenderer(width, height, PREVIEW_BITMAP_SCALE);

                mBackgroundBitmapObject = mGLBitmapRenderer.createBitmapObject(width, height);
                mOverlayBitmapObject = mGLBitmapRenderer.createBitmapObject(width, height);
                // The overlay and indicator layers get explicit orders in the renderer's sort
                // order.
                mOverlayBitmapObject.setOrder(100);
                mPageIndicatorsBitmapObject = mGLBitmapRenderer.createBitmapObject(width, height);
                mPageIndicatorsBitmapObject.setOrder(104);

                onRendererReady(mGLBitmapRenderer);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            // Ready detection runs only until it succeeds: once every current face view has a
            // combined bitmap, the view background is cleared and the listener is called a single
            // time.
            if (!mInitialFaceViewRenderingComplete && mFaceViewModelItems.size() > 0)
            {
                boolean allCombinedBitmapsCreated = true;
                for (FaceViewModelItem faceViewModelItem : mFaceViewModelItems)
                {
                    if (faceViewModelItem.getFaceView().getCombinedBitmapObject() == null)
                    {
                        allCombinedBitmapsCreated = false;
                        break;
                    }
                }

                if (allCombinedBitmapsCreated)
                {
                    mInitialFaceViewRenderingComplete = true;
                    clearBackground();
                    if (mReadyListener != null)
                    {
                        mReadyListener.onSettingsViewReady();
                    }
                }
            }

            if (mGLBitmapRenderer != null)
            {
                // Events queued on the GLBitmapRenderer run before this frame's transforms and
                // drawing.
                mGLBitmapRenderer.executeQueuedEvents();
            }

            // No transforms or drawing happen while the renderer reports it is finishing.
            if (mGLBitmapRenderer != null && !mGLBitmapRenderer.isFinishing())
            {
                SettingsView.this.onDraw();

                if (mGLBitmapRenderer != null)
                {
                    mGLBitmapRenderer.draw();
                }
            }
        }

        @Override
        protected void finalize() throws Throwable
        {
            super.finalize();
            Log.d(TAG, "finalize");
        }

        public void onDestroy()
        {
            Log.v(TAG, "SettingsRenderer onDestroy (" + Thread.currentThread().getName() + ")");
            // The view releases its face views and the cache first, then the GLBitmapRenderer is
            // destroyed and nulled, so later frames skip drawing.
            SettingsView.this.onRendererDestroyed(mGLBitmapRenderer);

            if (mGLBitmapRenderer != null)
            {
                mGLBitmapRenderer.onDestroy();
                mGLBitmapRenderer = null;
            }
        }
    }

    private class TouchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            // Reads the value from mTouchAnimator rather than the argument; since
            // createTouchAnimator strips old listeners first, this is the animator just started.
            mTouchScale = (float) mTouchAnimator.getAnimatedValue();
        }
    }
}
