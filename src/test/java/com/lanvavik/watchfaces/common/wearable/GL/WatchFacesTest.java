package com.lanvavik.watchfaces.common.wearable.GL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.format.Time;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.GsonBuilder;
import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.FaceMakerCompanionService;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.WatchFaceClassic;
import com.lanvavik.watchfaces.facemaker.WatchFaceFaceMakerBase;
import com.lanvavik.watchfaces.facemaker.WatchFaceTrio;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.specs.trio.TrioDigitalTimeSpecs;
import com.lanvavik.watchfaces.testing.Peer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Trio and Classic run as the system runs them, at a time the test sets: their time classes are
 * instrumented, so they read Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.lanvavik.clockwise.common"})
public class WatchFacesTest {

    private static final int C = Faces.SIZE / 2;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private Peer mPhone;

    @Before
    public void setUp() {
        mPhone = new Peer();
    }

    private static void setTime(int hour, int minute, int second) {
        Time time = new Time();
        time.set(second, minute, hour, 12, 11, 2026);
        SystemClock.setCurrentTimeMillis(time.toMillis(false));
    }

    private String configPath(String faceName) {
        return "/" + mPhone.helper.getLocalNodeId() + "/config_data/" + faceName;
    }

    private static FaceModel parse(String json, Class<? extends FaceModel> type) {
        FaceModel model = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter())
                .create().fromJson(json, type);
        model.populatePropertiesAndVariations();
        return model;
    }

    /** The selected variations, component by component in the model's order. */
    private static List<String> selections(FaceModel model) {
        List<String> names = new java.util.ArrayList<>();
        for (Component<?> component : model.getComponents()) {
            for (Object property : component.getComponentProperties()) {
                names.add(((com.lanvavik.watchfaces.facemaker.model.ComponentProperty<?>) property).getSelectedPropertyVariation().name());
            }
        }
        return names;
    }

    private void putModel(String faceName, String json) {
        DataMap item = new DataMap();
        item.putString("/face_model", json);
        mPhone.put(configPath(faceName), item);
        Peer.idle();
    }

    private static FaceModel modelOf(GLWatchFace.GLEngine engine) {
        return ((WatchFaceFaceMakerBase.FaceMakerBaseEngine) engine).getFaceModel();
    }

    /** (r, g, b) at the point radius px from the centre at the clock angle, in the frame. */
    private static int at(Bitmap frame, double degrees, float radius) {
        double radians = Math.toRadians(degrees);
        return frame.getPixel((int) Math.round(C + radius * Math.sin(radians)), (int) Math.round(C - radius * Math.cos(radians)));
    }

    private static boolean isColour(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    private static boolean anyInBox(Bitmap frame, int left, int top, int right, int bottom, int colour) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (isColour(frame.getPixel(x, y), colour)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withNothingStoredAFaceStoresItsDefaultModelAndDrawsIt() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        FaceModel storedTrio = parse(mPhone.fetch(configPath("trio")).getString("/face_model"), TrioFaceModel.class);
        assertEquals(Arrays.asList("HAND_STYLE_1", "HAND_COLOR_1", "DIGITAL_TIME_1"), selections(storedTrio));
        FaceModel storedClassic = parse(mPhone.fetch(configPath("classic")).getString("/face_model"), ClassicFaceModel.class);
        assertEquals(Arrays.asList("BLACK", "MARKER_1", "NUMERAL_1", "DATA_TYPE_1", "HAND_1"), selections(storedClassic));

        assertEquals(selections(storedTrio), selections(modelOf(trio)));
        assertTrue("Trio draws its hands", anyInBox(Faces.frame(trio), 0, 0, Faces.SIZE, Faces.SIZE, 0xFFF7786B));
        assertTrue("Classic draws its hands", anyInBox(Faces.frame(classic), 0, 0, Faces.SIZE, Faces.SIZE, 0xFFFF5252));
    }

    @Test
    public void aModelPutLaterIsTakenUpAndDrawn() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        putModel("trio", "{\"mComponents\":["
                + "{\"mHandStyleProperty\":{\"mSelectedPropertyVariation\":\"HAND_STYLE_3\"},\"mHandColorProperty\":{\"mSelectedPropertyVariation\":\"HAND_COLOR_2\"},"
                + "\"mType\":\"HANDS\",\"CLASS_META_KEY\":\"com.lanvavik.watchfaces.facemaker.components.trio.TrioHandsComponent\"},"
                + "{\"mDigitalTimeProperty\":{\"mSelectedPropertyVariation\":\"DIGITAL_TIME_2\"},"
                + "\"mType\":\"DIGITAL_TIME\",\"CLASS_META_KEY\":\"com.lanvavik.watchfaces.facemaker.components.trio.TrioDigitalTimeComponent\"}]}");
        ClassicFaceModel chosen = new ClassicFaceModel();
        chosen.onCreate();
        for (int[] choice : new int[][]{{0, 3}, {1, 3}, {2, 1}, {3, 2}, {4, 1}}) {
            chosen.setSelectedVariation(choice[0], choice[1]);
        }
        putModel("classic", new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create().toJson(chosen));

        assertEquals(Arrays.asList("HAND_STYLE_3", "HAND_COLOR_2", "DIGITAL_TIME_2"), selections(modelOf(trio)));
        assertTrue("Trio's hands in colour 2", anyInBox(Faces.frame(trio), 0, 0, Faces.SIZE, Faces.SIZE, 0xFFE91E63));
        assertEquals(Arrays.asList("OCEAN_BLUE", "MARKER_2", "NUMERAL_3", "DATA_TYPE_2", "HAND_4"), selections(modelOf(classic)));
        assertEquals("ocean blue background", 0xFF2979FF, at(Faces.frame(classic), 225, 40));
    }

    @Test
    public void anUnreadableModelFallsBackToTheDefaultWrittenBack() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        TrioFaceModel chosen = new TrioFaceModel();
        chosen.onCreate();
        chosen.setSelectedVariation(0, 4);
        putModel("trio", new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create().toJson(chosen));
        assertEquals("HAND_STYLE_5", selections(modelOf(trio)).get(0));

        putModel("trio", "{ this is no model");

        List<String> defaults = Arrays.asList("HAND_STYLE_1", "HAND_COLOR_1", "DIGITAL_TIME_1");
        assertEquals(defaults, selections(modelOf(trio)));
        assertEquals(defaults, selections(parse(mPhone.fetch(configPath("trio")).getString("/face_model"), TrioFaceModel.class)));
    }

    @Test
    public void classicDrawsItsPartsWithHandsWhereTheTimePutsThem() {
        setTime(6, 0, 15);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        Bitmap frame = Faces.frame(classic);
        assertEquals("black background", Color.BLACK, at(frame, 225, 40));
        assertTrue("a marker at 3 o'clock", anyInBox(frame, 300, C - 4, Faces.SIZE, C + 4, Color.WHITE));
        assertTrue("numeral 3", anyInBox(frame, 258, C - 12, 282, C + 12, Color.WHITE));
        assertTrue("the time above the centre", anyInBox(frame, C - 40, 90, C + 40, 115, Color.WHITE));
        assertTrue("hour hand down", isColour(at(frame, 180, 40), Color.WHITE));
        assertTrue("minute hand up", isColour(at(frame, 0, 80), Color.WHITE));
        assertTrue("second hand at 15 s", isColour(at(frame, 90, 100), 0xFFFF5252));

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        frame = Faces.frame(classic);
        assertTrue("second hand at 30 s", isColour(at(frame, 180, 100), 0xFFFF5252));
        assertFalse("no longer at 15 s", isColour(at(frame, 90, 100), 0xFFFF5252));
    }

    /** Whether the frame shows the text where Trio's digital time 1 goes, in white. */
    private boolean showsTime(Bitmap frame, String text) {
        TrioDigitalTimeSpecs specs = new TrioDigitalTimeSpecs(mApp);
        specs.setScreenSize(Faces.SIZE, Faces.SIZE);
        Paint paint = new Paint(specs.getDigitalTime1Spec().getTextPaint());
        paint.clearShadowLayer();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap glyphs = Bitmap.createBitmap(Faces.SIZE, Faces.SIZE, Bitmap.Config.ARGB_8888);
        new Canvas(glyphs).drawText(text, C, C + bounds.height() / 2f, paint);
        for (int x = 0; x < Faces.SIZE; x++) {
            for (int y = 0; y < Faces.SIZE; y++) {
                if (Color.alpha(glyphs.getPixel(x, y)) == 255 && !isColour(frame.getPixel(x, y), Color.WHITE)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void trioShowsTheTimeWithHandsAndDigits() {
        setTime(6, 0, 15);
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);

        Bitmap frame = Faces.frame(trio);
        assertTrue(showsTime(frame, "6:00"));
        assertFalse(showsTime(frame, "6:01"));
        // Each hand is an arc on its own ring that ends at the hand's angle
        assertTrue("hour ring up to 6 o'clock", isColour(at(frame, 170, 64), 0xFFF7786B));
        assertFalse("hour ring past 6 o'clock", isColour(at(frame, 190, 64), 0xFFF7786B));
        assertTrue("second ring up to 15 s", isColour(at(frame, 80, 128), 0xFF034F84));
        assertFalse("second ring past 15 s", isColour(at(frame, 100, 128), 0xFF034F84));

        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        frame = Faces.frame(trio);
        assertTrue(showsTime(frame, "6:01"));
        assertTrue("second ring up to 5 s", isColour(at(frame, 25, 128), 0xFF034F84));
    }

    private static boolean isGrey(Bitmap frame) {
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                int pixel = frame.getPixel(x, y);
                int max = Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));
                int min = Math.min(Color.red(pixel), Math.min(Color.green(pixel), Color.blue(pixel)));
                if (max - min > 10) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void ambientModeDrawsTheAmbientLook() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);
        ClassicFaceModel blue = new ClassicFaceModel();
        blue.onCreate();
        blue.setSelectedVariation(0, 3);
        putModel("classic", new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create().toJson(blue));
        assertFalse(isGrey(Faces.frame(trio)));

        trio.onAmbientModeChanged(true);
        classic.onAmbientModeChanged(true);
        Peer.idle();
        assertTrue("Trio in greys", isGrey(Faces.frame(trio)));
        Bitmap classicFrame = Faces.frame(classic);
        assertEquals("a black background", Color.BLACK, at(classicFrame, 225, 40));
        assertFalse("no second hand", anyInBox(classicFrame, 0, 0, Faces.SIZE, Faces.SIZE, 0xFFFF5252));

        trio.onAmbientModeChanged(false);
        classic.onAmbientModeChanged(false);
        Peer.idle();
        assertFalse(isGrey(Faces.frame(trio)));
        assertEquals(0xFF2979FF, at(Faces.frame(classic), 225, 40));
    }

    @Test
    @Config(qualifiers = "round")
    public void aFaceLoadedAndUnloadedReachesThePhoneMetrics() throws Exception {
        Robolectric.setupService(FaceMakerCompanionService.class);
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        trio.onDestroy();
        Peer.idle();

        List<String> types = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, ?> metric : mApp.getSharedPreferences("usage_metrics", Context.MODE_PRIVATE).getAll().entrySet()) {
            assertTrue(metric.getKey(), metric.getKey().startsWith("/metrics_wearable/" + mPhone.helper.getLocalNodeId() + "/WatchFaceTrio/actions/"));
            JSONObject recorded = new JSONObject((String) metric.getValue());
            assertEquals("CIRCLE", recorded.getString("label"));
            types.add(recorded.getString("type"));
        }
        java.util.Collections.sort(types);
        assertEquals(Arrays.asList("loaded", "unloaded"), types);
    }
}
