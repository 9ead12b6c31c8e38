/*
 * Five values with identity defaults, no turn, no offset and scale 1, so a fresh state changes
 * nothing when its values are added or multiplied into a model matrix.
 */
package com.lanvavik.watchfaces.common.GL;

/**
 * Where a bitmap object is drawn: its centre, its clockwise rotation in degrees and its scale.
 */
public class TransformState
{
    private float mAngleDegrees = 0f;
    private float mTranslationX = 0f;
    private float mTranslationY = 0f;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    /**
     * Translation comes before scale here, while the GLBitmapObject transform methods take scale
     * first and reorder their arguments.
     */
    public void set(float angleDegrees, float translationX, float translationY, float scaleX, float scaleY)
    {
        mAngleDegrees = angleDegrees;
        mTranslationX = translationX;
        mTranslationY = translationY;
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public float getAngleDegrees()
    {
        return mAngleDegrees;
    }

    public float getTranslationX()
    {
        return mTranslationX;
    }

    public float getTranslationY()
    {
        return mTranslationY;
    }

    public float getScaleX()
    {
        return mScaleX;
    }

    public float getScaleY()
    {
        return mScaleY;
    }
}
