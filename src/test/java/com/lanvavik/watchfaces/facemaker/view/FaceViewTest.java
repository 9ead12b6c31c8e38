/*
 * Tests FaceView under Robolectric with native graphics, so bitmaps hold real pixels. One test
 * builds three bitmap objects in COMBINE mode and pumps the renderer's queue on the test thread
 * until combining ends. It then reads pixels of the combined bitmap to check stacking order and
 * rotation. The other test checks that visibility set before any object exists reaches objects
 * made later.
 */
package com.lanvavik.watchfaces.facemaker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.facemaker.TrioFaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceViewTest {

    /** Centre of the 208 px bitmaps of a settings screen's renderer (0.65 of 320). */
    private static final int C = 104;

    /** A face view in COMBINE mode on a settings screen's renderer, its queue run by this thread. */
    private static FaceView combining(GLBitmapRenderer renderer) {
        FaceView faceView = new TrioFaceView();
        faceView.setRenderMode(RenderMode.COMBINE);
        faceView.onRendererReady(renderer);
        faceView.onLayout(WatchShape.SQUARE, new Rect(0, 0, 320, 320), new Rect());
        return faceView;
    }

    /**
     * Starts a combine, then runs the renderer's queued events itself, because nothing else drains
     * that queue here. It polls every 5 ms until the view stops reporting combining or 20 s pass.
     * On timeout it returns whatever the combined bitmap holds, so the pixel checks fail instead
     * of hanging.
     */
    private static Bitmap combine(FaceView faceView, GLBitmapRenderer renderer) throws InterruptedException {
        faceView.tryRenderingToCombinedBitmap();
        long deadline = System.currentTimeMillis() + 20000;
        while (faceView.isCombiningBitmapObjects() && System.currentTimeMillis() < deadline) {
            renderer.executeQueuedEvents();
            Thread.sleep(5);
        }
        return faceView.getCombinedBitmapObject().getBitmap();
    }

    @Test
    public void combiningDrawsObjectsByOrderAndTransform() throws Exception {
        GLBitmapRenderer renderer = new GLBitmapRenderer(320, 320, 0.65f);
        FaceView faceView = combining(renderer);

        // Made first but ordered on top
        GLBitmapObject red = faceView.createBitmapObject(20, 20, 5);
        red.getBitmap().eraseColor(Color.RED);
        red.transformTo(0, 1, 1, C, C);
        GLBitmapObject green = faceView.createBitmapObject(60, 60, 1);
        green.getBitmap().eraseColor(Color.GREEN);
        green.transformTo(0, 1, 1, C, C);
        // A bar from the centre to 12 o'clock, turned a quarter clockwise, points to 3 o'clock
        GLBitmapObject hand = faceView.createBitmapObject(208, 208, 0);
        hand.getCanvas().clipRect(102, 10, 106, 104);
        hand.getCanvas().drawColor(Color.BLUE);
        hand.transformTo(90, 1, 1, C, C);
        renderer.invalidateBitmapObject(red);

        Bitmap combined = combine(faceView, renderer);
        // At the centre, the 20 px red square lies over the 60 px green one. 20 px to the right is
        // outside red (half-width 10) but inside green (half-width 30). The bar spans x 102–106
        // and y 10–104, so after a quarter turn about (104, 104) it reaches out to x 198, covering
        // C+80. Straight up at C-80, where the bar was first drawn, only the black background is
        // left.
        assertEquals(Color.RED, combined.getPixel(C, C));
        assertEquals(Color.GREEN, combined.getPixel(C + 20, C));
        assertEquals(Color.BLUE, combined.getPixel(C + 80, C));
        assertEquals(Color.BLACK, combined.getPixel(C, C - 80));
    }

    @Test
    public void visibilitySetBeforeObjectsExistReachesObjectsMadeLater() {
        FaceView faceView = new TrioFaceView();
        faceView.onRendererReady(new GLBitmapRenderer(320, 320));

        // No objects exist yet to switch, so the view must keep this setting for
        // createBitmapObject to apply.
        faceView.setVisible(false);
        GLBitmapObject later = faceView.createBitmapObject(10, 10, null);
        assertFalse(later.isVisible());

        faceView.setVisible(true);
        assertTrue("once objects exist, they are switched themselves", later.isVisible());
    }
}
