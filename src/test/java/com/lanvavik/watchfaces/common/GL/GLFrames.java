package com.lanvavik.watchfaces.common.GL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GL draws nothing under Robolectric, so this draws what the renderer would: its visible objects
 * in order, each by its model matrix, on black.
 */
public class GLFrames {

    public static Bitmap compose(GLBitmapRenderer renderer) {
        Bitmap frame = Bitmap.createBitmap(renderer.getSurfaceWidth(), renderer.getSurfaceHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        List<GLBitmapObject> objects;
        // Copied under the renderer's lock, so the drawing below runs outside it.
        synchronized (renderer.mBitmapObjects) {
            objects = new ArrayList<>(renderer.mBitmapObjects);
        }
        // Sorted by the renderer's own comparator, so objects overlap as they would on the watch.
        Collections.sort(objects, renderer.getBitmapObjectComparator());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float[] model = new float[16];
        for (GLBitmapObject object : objects) {
            // A render-again object is drawn twice, the second time by its render-again matrix.
            for (int pass = 0; object.isVisible() && pass < (object.isRenderAgain() ? 2 : 1); pass++) {
                object.getModelMatrix(model, pass == 1);
                // The model matrix maps the unit quad centred on 0,0; the bitmap's pixels are
                // brought onto that quad first.
                Matrix matrix = new Matrix();
                // The column-major 4x4 matrix gives the 2D affine part: x and y scale and rotation
                // in columns 0 and 1, and translation in column 3.
                matrix.setValues(new float[]{model[0], model[4], model[12], model[1], model[5], model[13], 0, 0, 1});
                matrix.preTranslate(-0.5f, -0.5f);
                matrix.preScale(1f / object.getBitmapWidth(), 1f / object.getBitmapHeight());
                // Alpha is clamped to 0 to 1, then scaled; 0.5 gives Math.round(127.5) = 128.
                paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, object.getAlpha()))));
                canvas.drawBitmap(object.getBitmap(), matrix, paint);
            }
        }
        return frame;
    }
}
