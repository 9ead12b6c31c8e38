/*
 * Stand-in for a vector drawable compatibility library (see README, "Stand-ins"): the framework
 * draws vector drawables itself, so this hands on to the framework's drawable.
 */
package com.wnafee.vector.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class VectorDrawable extends DrawableWrapper {

    private VectorDrawable(Drawable drawable) {
        super(drawable);
    }

    public static VectorDrawable getDrawable(Context context, int resId) {
        return new VectorDrawable(context.getDrawable(resId));
    }
}
