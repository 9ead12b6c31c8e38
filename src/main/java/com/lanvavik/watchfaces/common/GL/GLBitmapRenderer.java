/*
 * Objects made in OPENGL mode join a shared list, guarded by its own monitor, that draw walks in
 * order, uploading each dirty bitmap to its texture and drawing the quad once, or twice with the
 * render-again transform. Destroying an object only queues its texture name in mTexturesToDelete,
 * which is touched only under the same lock and emptied with GL calls inside draw or onDestroy.
 * Work handed in by queue runs at the start of each draw, before any GL state is set. The
 * constructor, draw and onDestroy make GL calls, so they need a current GL context.
 */
package com.lanvavik.watchfaces.common.GL;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws bitmap objects as textured quads with {@link GLCommonShaders}, in order, on a surface
 * measured in pixels with y growing downwards. It is made and used on the GL thread; other
 * threads hand it work through {@link #queue(Runnable)}.
 */
public class GLBitmapRenderer
{
    private static final String TAG = GLBitmapRenderer.class.getSimpleName();

    /** x, y, u, v of a unit quad centred on the origin, as a triangle strip. */
    private static final float[] QUAD = {
            -0.5f, -0.5f, 0f, 0f,
            0.5f, -0.5f, 1f, 0f,
            -0.5f, 0.5f, 0f, 1f,
            0.5f, 0.5f, 1f, 1f};

    private static final Comparator<GLBitmapObject> ORDER_COMPARATOR = new Comparator<GLBitmapObject>()
    {
        @Override
        public int compare(GLBitmapObject lhs, GLBitmapObject rhs)
        {
            // Integer.compare avoids the overflow of subtracting orders, e.g. Integer.MIN_VALUE
            // minus 1 would wrap to a large positive number.
            return Integer.compare(lhs.getOrder(), rhs.getOrder());
        }
    };

    private final int mSurfaceWidth;
    private final int mSurfaceHeight;
    private final int mMaxBitmapWidth;
    private final int mMaxBitmapHeight;

    /** Objects drawn with GL, kept sorted by order. */
    final List<GLBitmapObject> mBitmapObjects = new ArrayList<>();
    /**
     * Guarded by its own monitor; it is drained whole on each run.
     */
    private final List<Runnable> mQueue = new ArrayList<>();
    /**
     * Texture names waiting for glDeleteTextures.
     */
    private final List<Integer> mTexturesToDelete = new ArrayList<>();
    /**
     * Set when an object is added or an order changes; cleared after the list is sorted in draw.
     */
    private boolean mSortInvalid = false;
    /**
     * Volatile because isFinishing may be read on a thread other than the one that runs onDestroy.
     */
    private volatile boolean mFinishing = false;

    /**
     * Reused on every quad to avoid allocating per frame.
     */
    private final float[] mProjection = new float[16];
    private final float[] mModel = new float[16];
    private final float[] mMVP = new float[16];
    /**
     * A direct buffer, as glVertexAttribPointer reads client-side vertex data only from one.
     */
    private final FloatBuffer mQuad;
    private final int mProgram;
    private final int mMVPHandle;
    private final int mPositionHandle;
    private final int mTexCoordHandle;
    private final int mColorHandle;
    private final int mTextureHandle;

    public GLBitmapRenderer(int surfaceWidth, int surfaceHeight)
    {
        this(surfaceWidth, surfaceHeight, 1f);
    }

    /**
     * @param bitmapScale size of the largest bitmap as a share of the surface
     */
    public GLBitmapRenderer(int surfaceWidth, int surfaceHeight, float bitmapScale)
    {
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        // The cast truncates: a 401 pixel wide surface with bitmapScale 0.5 gives 200.
        mMaxBitmapWidth = (int) (surfaceWidth * bitmapScale);
        mMaxBitmapHeight = (int) (surfaceHeight * bitmapScale);

        // Bottom is surfaceHeight and top is 0, so y = 0 is the top edge; the pixel point
        // (surfaceWidth, surfaceHeight) maps to (1, -1), the bottom right.
        Matrix.orthoM(mProjection, 0, 0, surfaceWidth, surfaceHeight, 0, -1, 1);
        mQuad = ByteBuffer.allocateDirect(QUAD.length * GLConstants.FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position after the last float, so it is rewound for the reads that
        // follow.
        mQuad.put(QUAD).position(0);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, GLCommonShaders.TEXTURE_VERT));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, GLCommonShaders.TEXTURE_FRAG));
        GLES20.glLinkProgram(mProgram);
        // These names must match the variables in GLCommonShaders; a name that is not found gives
        // -1.
        mMVPHandle = GLES20.glGetUniformLocation(mProgram, "u_MVPMatrix");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "u_Color");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "s_Texture");
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_TexCoord");
    }

    private static int loadShader(int type, String source)
    {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed compile is only logged; the shader handle is returned either way.
        if (compiled[0] == 0)
        {
            Log.e(TAG, "Shader did not compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public int getSurfaceWidth()
    {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight()
    {
        return mSurfaceHeight;
    }

    public int getMaxBitmapWidth()
    {
        return mMaxBitmapWidth;
    }

    public int getMaxBitmapHeight()
    {
        return mMaxBitmapHeight;
    }

    public GLBitmapObject createBitmapObject(int width, int height)
    {
        return createBitmapObject(width, height, null, RenderMode.OPENGL);
    }

    /**
     * Only OPENGL objects get a texture and are drawn here; the others are plain bitmaps.
     *
     * @param order drawing order, 0 when null
     */
    public GLBitmapObject createBitmapObject(int width, int height, Integer order, RenderMode renderMode)
    {
        GLBitmapObject bitmapObject = new GLBitmapObject(width, height, renderMode);
        if (order != null)
        {
            bitmapObject.setOrder(order);
        }
        // Objects in other modes are never added, so they get no texture and draw never reaches
        // them.
        if (renderMode == RenderMode.OPENGL)
        {
            synchronized (mBitmapObjects)
            {
                mBitmapObjects.add(bitmapObject);
                // New objects go to the end; the flag sorts them into place at the next draw.
                mSortInvalid = true;
            }
        }
        return bitmapObject;
    }

    public void destroyBitmapObject(GLBitmapObject bitmapObject)
    {
        if (bitmapObject == null)
        {
            return;
        }
        synchronized (mBitmapObjects)
        {
            mBitmapObjects.remove(bitmapObject);
            // The name is zeroed so the object no longer refers to a texture that is about to be
            // deleted.
            if (bitmapObject.mTextureId != 0)
            {
                mTexturesToDelete.add(bitmapObject.mTextureId);
                bitmapObject.mTextureId = 0;
            }
        }
    }

    /** Marks the object's bitmap as changed, so it is taken up again. */
    public void invalidateBitmapObject(GLBitmapObject bitmapObject)
    {
        if (bitmapObject != null)
        {
            // The flag is read in bindTexture, which uploads the bitmap again.
            bitmapObject.setDirty(true);
        }
    }

    /** Re-sorts the objects before the next draw, after their orders changed. */
    public void invalidateSortOrder()
    {
        mSortInvalid = true;
    }

    /** Lower orders first; equal orders keep the order they were made in. */
    public Comparator<GLBitmapObject> getBitmapObjectComparator()
    {
        return ORDER_COMPARATOR;
    }

    /** Runs the work on the GL thread, at the next draw or executeQueuedEvents. */
    public void queue(Runnable runnable)
    {
        synchronized (mQueue)
        {
            mQueue.add(runnable);
        }
    }

    public void executeQueuedEvents()
    {
        List<Runnable> events;
        synchronized (mQueue)
        {
            // Copying and clearing under the lock, then running outside it, lets a runnable queue
            // more work without blocking; that work runs on the next call.
            events = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        for (Runnable event : events)
        {
            event.run();
        }
    }

    public boolean isFinishing()
    {
        return mFinishing;
    }

    /** Runs the queued work, then draws every visible object, and again those set to render again. */
    public void draw()
    {
        // Queued work runs first so its changes show in this frame.
        executeQueuedEvents();

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of one expects colours already multiplied by alpha, as Android bitmaps
        // store them.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(mProgram);
        mQuad.position(0);
        // Each vertex is four floats, 16 bytes; positions start at float 0 and texture coordinates
        // at float 2, taken from the buffer position at the time of each call.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 4 * GLConstants.FLOAT_SIZE_BYTES, mQuad);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * GLConstants.FLOAT_SIZE_BYTES, mQuad);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Every object is bound to texture unit 0, which the sampler reads.
        GLES20.glUniform1i(mTextureHandle, 0);

        synchronized (mBitmapObjects)
        {
            // Deleting inside the lock keeps this in step with destroyBitmapObject, which adds
            // names under the same lock.
            deleteTextures();
            if (mSortInvalid)
            {
                Collections.sort(mBitmapObjects, ORDER_COMPARATOR);
                mSortInvalid = false;
            }
            for (GLBitmapObject bitmapObject : mBitmapObjects)
            {
                if (bitmapObject.isVisible())
                {
                    bindTexture(bitmapObject);
                    drawQuad(bitmapObject, false);
                    if (bitmapObject.isRenderAgain())
                    {
                        // The second pass draws the same texture, now moved by the render-again
                        // transform, on top of the first.
                        drawQuad(bitmapObject, true);
                    }
                }
            }
        }
    }

    private void bindTexture(GLBitmapObject bitmapObject)
    {
        // A name of 0 means no texture yet: one is made with linear filtering and clamped edges,
        // and marked dirty so the bitmap is uploaded below.
        if (bitmapObject.mTextureId == 0)
        {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            bitmapObject.mTextureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapObject.mTextureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            bitmapObject.setDirty(true);
        }
        else
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapObject.mTextureId);
        }
        if (bitmapObject.isDirty())
        {
            // The flag is cleared before the upload, so an invalidation made from another thread
            // while uploading is kept for the next draw.
            bitmapObject.setDirty(false);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapObject.getBitmap(), 0);
        }
    }

    private void drawQuad(GLBitmapObject bitmapObject, boolean renderAgainPass)
    {
        bitmapObject.getModelMatrix(mModel, renderAgainPass);
        // Projection times model: the model matrix turns the unit quad into pixels, the projection
        // turns pixels into clip space.
        Matrix.multiplyMM(mMVP, 0, mProjection, 0, mModel, 0);
        GLES20.glUniformMatrix4fv(mMVPHandle, 1, false, mMVP, 0);
        // Alpha is clamped to 0 to 1, e.g. 1.5 draws as 1 and -0.2 as 0.
        float alpha = Math.max(0f, Math.min(1f, bitmapObject.getAlpha()));
        GLES20.glUniform4f(mColorHandle, 1f, 1f, 1f, alpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void deleteTextures()
    {
        for (int texture : mTexturesToDelete)
        {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        mTexturesToDelete.clear();
    }

    /** Frees every texture and the program; nothing is drawn afterwards. */
    public void onDestroy()
    {
        // Set first, so isFinishing reports the shutdown while textures are still being freed.
        mFinishing = true;
        synchronized (mBitmapObjects)
        {
            for (GLBitmapObject bitmapObject : mBitmapObjects)
            {
                if (bitmapObject.mTextureId != 0)
                {
                    mTexturesToDelete.add(bitmapObject.mTextureId);
                    bitmapObject.mTextureId = 0;
                }
            }
            mBitmapObjects.clear();
            deleteTextures();
        }
        // The program is freed outside the lock, as it is not shared with other threads.
        GLES20.glDeleteProgram(mProgram);
    }
}
