package com.lanvavik.watchfaces.common.GL;

import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLBitmapObjectTest {

    /** Where the renderer puts a point of the unit quad, in surface pixels. */
    private static float[] place(GLBitmapObject object, boolean renderAgainPass, float x, float y) {
        float[] model = new float[16];
        object.getModelMatrix(model, renderAgainPass);
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, model, 0, new float[]{x, y, 0, 1}, 0);
        return out;
    }

    @Test
    public void transformsCentreTurnClockwiseThenPostTransformAndRenderAgain() {
        GLBitmapRenderer renderer = new GLBitmapRenderer(320, 320);
        GLBitmapObject object = renderer.createBitmapObject(100, 40);

        // Without a transform the bitmap sits in the top left corner
        float[] topLeft = place(object, false, -0.5f, -0.5f);
        // With no transform, the quad's corner at -0.5,-0.5 sits at the surface's 0,0.
        assertEquals(0f, topLeft[0], 1e-3);
        assertEquals(0f, topLeft[1], 1e-3);

        // Centred at 160,160 and turned 90 degrees clockwise: its top edge faces right
        object.transformTo(90, 1, 1, 160, 160);
        float[] topCentre = place(object, false, 0f, -0.5f);
        // The top edge is 20 px above the centre of a 40 px high bitmap. Turned 90 degrees
        // clockwise it lies 20 px to the right: 160 + 20 = 180.
        assertEquals(180f, topCentre[0], 1e-3);
        assertEquals(160f, topCentre[1], 1e-3);

        // The post transform scales and moves it on top of that
        object.postTransformTo(0, 2, 2, 10, -5);
        topCentre = place(object, false, 0f, -0.5f);
        // The scale acts about the object's centre: 160 + 2 × 20 + 10 = 210, and 160 - 5 = 155.
        assertEquals(210f, topCentre[0], 1e-3);
        assertEquals(155f, topCentre[1], 1e-3);

        // The second pass is moved once more
        object.renderAgainTransformTo(0, 1, 1, -100, 0);
        topCentre = place(object, true, 0f, -0.5f);
        // The second pass adds its own move to the first: 210 - 100 = 110.
        assertEquals(110f, topCentre[0], 1e-3);
        assertEquals(155f, topCentre[1], 1e-3);
    }
}
