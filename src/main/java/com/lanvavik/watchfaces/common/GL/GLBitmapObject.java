package com.lanvavik.watchfaces.common.GL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A bitmap that a {@link GLBitmapRenderer} draws as one textured quad. transformTo places its
 * centre and turns it clockwise; postTransformTo moves and scales it on top of that, and the
 * render-again transform draws it a second time, offset from there. An object made in COMBINE
 * mode is only a CPU bitmap, drawn by whoever combines it.
 */
public class GLBitmapObject
{
    private final Bitmap mBitmap;
    private final Canvas mCanvas;
    private final RenderMode mRenderMode;

    private int mOrder = 0;
    private boolean mVisible = true;
    private float mAlpha = 1f;
    /**
     * Volatile, as it can be set outside the GL thread that reads and clears it.
     */
    private volatile boolean mDirty = false;

    /** Null until transformTo is first called. */
    private TransformState mTransformState;
    private TransformState mPostTransformState;

    private boolean mRenderAgain = false;
    /**
     * Always present; until renderAgainTransformTo is called it leaves the second pass where the
     * first one is.
     */
    private final TransformState mRenderAgainTransformState = new TransformState();

    /** GL texture name, 0 while none is made. */
    int mTextureId = 0;

    GLBitmapObject(int width, int height, RenderMode renderMode)
    {
        // Bitmap.createBitmap rejects a zero or negative size, so each side is at least 1 pixel.
        mBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mRenderMode = renderMode;
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public Canvas getCanvas()
    {
        return mCanvas;
    }

    public int getBitmapWidth()
    {
        return mBitmap.getWidth();
    }

    public int getBitmapHeight()
    {
        return mBitmap.getHeight();
    }

    public RenderMode getRenderMode()
    {
        return mRenderMode;
    }

    /** Erases the bitmap to transparent. */
    public void clear()
    {
        mBitmap.eraseColor(Color.TRANSPARENT);
    }

    public int getOrder()
    {
        return mOrder;
    }

    /** Objects with a higher order are drawn on top; the renderer re-sorts on invalidateSortOrder. */
    public void setOrder(int order)
    {
        mOrder = order;
    }

    public boolean isVisible()
    {
        return mVisible;
    }

    public void setVisible(boolean visible)
    {
        mVisible = visible;
    }

    public float getAlpha()
    {
        return mAlpha;
    }

    public void setAlpha(float alpha)
    {
        mAlpha = alpha;
    }

    /** True from an invalidation until the renderer has taken the bitmap up. */
    public boolean isDirty()
    {
        return mDirty;
    }

    void setDirty(boolean dirty)
    {
        mDirty = dirty;
    }

    /**
     * Takes scale before centre, while TransformState.set takes centre before scale; the call
     * below maps one onto the other.
     */
    public synchronized void transformTo(float angleDegrees, float scaleX, float scaleY, float centerX, float centerY)
    {
        if (mTransformState == null)
        {
            mTransformState = new TransformState();
        }
        mTransformState.set(angleDegrees, centerX, centerY, scaleX, scaleY);
    }

    public synchronized void postTransformTo(float angleDegrees, float scaleX, float scaleY, float translationX, float translationY)
    {
        if (mPostTransformState == null)
        {
            mPostTransformState = new TransformState();
        }
        mPostTransformState.set(angleDegrees, translationX, translationY, scaleX, scaleY);
    }

    public TransformState getTransformState()
    {
        return mTransformState;
    }

    public TransformState getPostTransformState()
    {
        return mPostTransformState;
    }

    public boolean isRenderAgain()
    {
        return mRenderAgain;
    }

    public void setRenderAgain(boolean renderAgain)
    {
        mRenderAgain = renderAgain;
    }

    public synchronized void renderAgainTransformTo(float angleDegrees, float scaleX, float scaleY, float translationX, float translationY)
    {
        mRenderAgainTransformState.set(angleDegrees, translationX, translationY, scaleX, scaleY);
    }

    /**
     * Writes the model matrix of this object into m: the bitmap centred on its transform centre,
     * scaled, turned clockwise, then post-transformed and, for the second pass, moved by the
     * render-again transform. Without a transform the bitmap sits at the top left corner.
     */
    synchronized void getModelMatrix(float[] m, boolean renderAgainPass)
    {
        float angle = 0f, x = mBitmap.getWidth() / 2f, y = mBitmap.getHeight() / 2f, sx = 1f, sy = 1f;
        if (mTransformState != null)
        {
            angle = mTransformState.getAngleDegrees();
            x = mTransformState.getTranslationX();
            y = mTransformState.getTranslationY();
            sx = mTransformState.getScaleX();
            sy = mTransformState.getScaleY();
        }
        // Post and render-again states add their angles and offsets and multiply their scales;
        // their offsets are not turned by the angle.
        for (TransformState t : new TransformState[]{mPostTransformState, renderAgainPass ? mRenderAgainTransformState : null})
        {
            if (t != null)
            {
                angle += t.getAngleDegrees();
                x += t.getTranslationX();
                y += t.getTranslationY();
                sx *= t.getScaleX();
                sy *= t.getScaleY();
            }
        }
        // Applied to a vertex in reverse: scale the unit quad to the bitmap's pixel size, turn it,
        // then move it. A 100 x 40 bitmap with no transform spans 0..100 by 0..40.
        android.opengl.Matrix.setIdentityM(m, 0);
        android.opengl.Matrix.translateM(m, 0, x, y, 0f);
        // A positive angle about z turns clockwise on this y-down surface.
        android.opengl.Matrix.rotateM(m, 0, angle, 0f, 0f, 1f);
        android.opengl.Matrix.scaleM(m, 0, sx * mBitmap.getWidth(), sy * mBitmap.getHeight(), 1f);
    }
}
