package com.lanvavik.watchfaces.facemaker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.watchfaces.common.GL.GLBitmapObject;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.GL.RenderMode;
import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.TrioFaceView;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceViewPreviewTest {

    /** Centre of the 208 px preview bitmaps (0.65 of 320). */
    private static final int C = 104;

    private static FaceModel newModel(Previews.PreviewFace face) {
        FaceModel model = face.createFaceModel();
        model.onCreate();
        model.setFace(face);
        return model;
    }

    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 150 && Color.red(pixel) > Color.blue(pixel) + 60;
    }

    private static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 100 && Color.blue(pixel) > Color.red(pixel) + 40;
    }

    private static boolean isWhite(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
    }

    private static boolean isDark(int pixel) {
        return Color.red(pixel) < 60 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void trioPreviewShowsHandsWhereTheTimePutsThem() throws Exception {
        Previews.PreviewFace face = new Previews.PreviewFace(true);
        // 6:00:15: hour hand down, minute hand up, second hand to the right
        Bitmap preview = Previews.draw(face, newModel(face), Previews.time(6, 0, 15));

        assertTrue("hour hand (colour 1 salmon) points down", isRed(preview.getPixel(C, C + 45)));
        assertTrue("minute hand (colour 1 light blue) points up", isBlue(preview.getPixel(C, C - 75)));
        assertTrue("second hand (colour 1 dark blue) points right", isBlue(preview.getPixel(C + 80, C)));
        assertTrue("nothing points left", isDark(preview.getPixel(C - 80, C)));
        assertTrue("the hour hand is shorter than the minute hand", isDark(preview.getPixel(C, C + 80)));
        assertEquals("the round mask clears the corners", 0, Color.alpha(preview.getPixel(2, 2)));
    }

    @Test
    public void classicPreviewShowsHandsWhereTheTimePutsThem() throws Exception {
        Previews.PreviewFace face = new Previews.PreviewFace(false);
        Bitmap preview = Previews.draw(face, newModel(face), Previews.time(6, 0, 15));

        assertTrue("hour hand points down", isWhite(preview.getPixel(C, C + 30)));
        assertTrue("minute hand points up", isWhite(preview.getPixel(C, C - 60)));
        assertTrue("red second hand points right", isRed(preview.getPixel(C + 70, C)));
        assertFalse("the hour hand is shorter than the minute hand", isWhite(preview.getPixel(C, C + 60)));
    }

    @Test
    public void modelWithChosenVariationsComesBackFromGson() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create();
        for (FaceModel model : new FaceModel[]{new TrioFaceModel(), new ClassicFaceModel()}) {
            model.onCreate();
            int properties = model.getComponents().size() == 2 ? 3 : 5;
            for (int i = 0; i < properties; i++) {
                model.setSelectedVariation(i, (i + 2) % model.getVariationCount(i));
            }

            FaceModel copy = gson.fromJson(gson.toJson(model), model.getClass());
            copy.populatePropertiesAndVariations();

            for (int i = 0; i < properties; i++) {
                assertEquals(model.getSelectedVariation(i), copy.getSelectedVariation(i));
            }
        }
    }

    /** Combines two plain objects through a FaceView the way component views hand theirs in. */
    private static Bitmap combine(FaceView faceView, GLBitmapRenderer renderer) throws Exception {
        faceView.tryRenderingToCombinedBitmap();
        Previews.awaitCombined(faceView, renderer);
        return faceView.getCombinedBitmapObject().getBitmap();
    }

    @Test
    public void combiningDrawsObjectsByOrderAndTransform() throws Exception {
        GLBitmapRenderer renderer = Previews.renderer();
        FaceView faceView = new TrioFaceView();
        faceView.setRenderMode(RenderMode.COMBINE);
        faceView.onRendererReady(renderer);
        faceView.onLayout(WatchShape.SQUARE, new Rect(0, 0, 320, 320), new Rect());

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
        assertEquals(Color.RED, combined.getPixel(C, C));
        assertEquals(Color.GREEN, combined.getPixel(C + 20, C));
        assertEquals(Color.BLUE, combined.getPixel(C + 80, C));
        assertEquals(Color.BLACK, combined.getPixel(C, C - 80));
    }

    @Test
    public void visibilitySetBeforeObjectsExistReachesObjectsMadeLater() {
        GLBitmapRenderer renderer = Previews.renderer();
        FaceView faceView = new TrioFaceView();
        faceView.onRendererReady(renderer);

        faceView.setVisible(false);
        GLBitmapObject later = faceView.createBitmapObject(10, 10, null);
        assertFalse(later.isVisible());

        faceView.setVisible(true);
        assertTrue("once objects exist, they are switched themselves", later.isVisible());
    }
}
