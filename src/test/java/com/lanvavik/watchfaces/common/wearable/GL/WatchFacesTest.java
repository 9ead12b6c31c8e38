/*
 * Tests run the Trio and Classic faces through Faces.start against a clock fixed at 6:00:15, with
 * a Peer standing in for the phone's data layer. Each test reads either the model a face stored or
 * took up, or the pixels of the composed frame at a clock angle and radius from the centre. Later
 * frames come from advancing the main looper by whole seconds, so the hands are checked again
 * after they move. The last test reads the load and unload metrics the face reports.
 */
package com.lanvavik.watchfaces.common.wearable.GL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.FaceMakerCompanionService;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.WatchFaceClassic;
import com.lanvavik.watchfaces.facemaker.WatchFaceTrio;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.specs.trio.TrioDigitalTimeSpecs;
import com.lanvavik.watchfaces.testing.Models;
import com.lanvavik.watchfaces.testing.Peer;

import static com.lanvavik.watchfaces.common.wearable.GL.Faces.anyInBox;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.anywhere;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.at;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.putModel;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.storedModel;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.isColour;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.modelOf;
import static com.lanvavik.watchfaces.testing.Models.selections;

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
 * Trio and Classic run as the system runs them, at 6:00:15 local time: their time classes are
 * instrumented, so they read Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.lanvavik.clockwise.common"})
public class WatchFacesTest {

    // Centre coordinate, 320 / 2 = 160, used to place the boxes the assertions scan.
    private static final int C = Faces.SIZE / 2;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private Peer mPhone;

    @Before
    public void setUp() {
        // The clock is set before any face starts, because faces read it as they draw. At 6:00:15
        // the hour hand points to 180 degrees, the minute hand to 0 and the second hand to 15 × 6
        // = 90.
        Faces.setTime(6, 0, 15);
        // putModel and storedModel go through this peer, and its local node id forms each face's
        // config path.
        mPhone = new Peer();
    }

    @Test
    public void withNothingStoredAFaceStoresItsDefaultModelAndDrawsIt() {
        // Nothing is stored yet, so each face must write its default model back to the data layer,
        // which storedModel reads below.
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        FaceModel storedTrio = storedModel(mPhone, "trio", TrioFaceModel.class);
        assertEquals(Arrays.asList("HAND_STYLE_1", "HAND_COLOR_1", "DIGITAL_TIME_1"), selections(storedTrio));
        FaceModel storedClassic = storedModel(mPhone, "classic", ClassicFaceModel.class);
        assertEquals(Arrays.asList("BLACK", "MARKER_1", "NUMERAL_1", "DATA_TYPE_1", "HAND_1"), selections(storedClassic));

        assertEquals(selections(storedTrio), selections(modelOf(trio)));
        // anywhere scans every pixel and matches within 40 on each channel, so antialiased hand
        // edges still count.
        assertTrue("Trio draws its hands", anywhere(Faces.frame(trio), 0xFFF7786B));
        assertTrue("Classic draws its hands", anywhere(Faces.frame(classic), 0xFFFF5252));
    }

    @Test
    public void aModelPutLaterIsTakenUpAndDrawn() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        // Raw stored form: one entry per component, each with its class key and the selected
        // variation of each property. This one picks hand style 3, hand colour 2 and digital time
        // 2.
        putModel(mPhone, "trio", "{\"mComponents\":["
                + "{\"mHandStyleProperty\":{\"mSelectedPropertyVariation\":\"HAND_STYLE_3\"},\"mHandColorProperty\":{\"mSelectedPropertyVariation\":\"HAND_COLOR_2\"},"
                + "\"mType\":\"HANDS\",\"CLASS_META_KEY\":\"com.lanvavik.watchfaces.facemaker.components.trio.TrioHandsComponent\"},"
                + "{\"mDigitalTimeProperty\":{\"mSelectedPropertyVariation\":\"DIGITAL_TIME_2\"},"
                + "\"mType\":\"DIGITAL_TIME\",\"CLASS_META_KEY\":\"com.lanvavik.watchfaces.facemaker.components.trio.TrioDigitalTimeComponent\"}]}");
        // The five indexes, one per Classic property, select the variations asserted a few lines
        // below.
        putModel(mPhone, "classic", Models.json(Models.chosen(new ClassicFaceModel(), 3, 3, 1, 2, 1)));

        // putModel idles after the put, so the running engines have already taken up the new
        // models here.
        assertEquals(Arrays.asList("HAND_STYLE_3", "HAND_COLOR_2", "DIGITAL_TIME_2"), selections(modelOf(trio)));
        assertTrue("Trio's hands in colour 2", anywhere(Faces.frame(trio), 0xFFE91E63));
        assertEquals(Arrays.asList("OCEAN_BLUE", "MARKER_2", "NUMERAL_3", "DATA_TYPE_2", "HAND_4"), selections(modelOf(classic)));
        // 225 degrees at radius 40 is (160 − 28, 160 + 28) = (132, 188). No hand points there at
        // 6:00:15, so the pixel is pure background and can be compared exactly.
        assertEquals("ocean blue background", 0xFF2979FF, at(Faces.frame(classic), 225, 40));
    }

    @Test
    public void anUnreadableModelFallsBackToTheDefaultWrittenBack() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        // A valid non-default model goes in first, so the later fallback to the defaults shows as
        // a change.
        putModel(mPhone, "trio", Models.json(Models.chosen(new TrioFaceModel(), 4)));
        assertEquals("HAND_STYLE_5", selections(modelOf(trio)).get(0));

        // Unparseable JSON; the face must drop it for its defaults.
        putModel(mPhone, "trio", "{ this is no model");

        List<String> defaults = Arrays.asList("HAND_STYLE_1", "HAND_COLOR_1", "DIGITAL_TIME_1");
        assertEquals(defaults, selections(modelOf(trio)));
        // The fallback is also written back, replacing the broken JSON in the data layer.
        assertEquals(defaults, selections(storedModel(mPhone, "trio", TrioFaceModel.class)));
    }

    @Test
    public void classicDrawsItsPartsWithHandsWhereTheTimePutsThem() {
        GLWatchFace.GLEngine classic = Faces.start(WatchFaceClassic.class);

        Bitmap frame = Faces.frame(classic);
        // Same background point as above, (132, 188), clear of every hand.
        assertEquals("black background", Color.BLACK, at(frame, 225, 40));
        // The strip x 300 to 320, y 156 to 164 is the right edge at 3 o'clock.
        assertTrue("a marker at 3 o'clock", anyInBox(frame, 300, C - 4, Faces.SIZE, C + 4, Color.WHITE));
        // The box x 258 to 282, y 148 to 172 lies inside the markers at 3 o'clock.
        assertTrue("numeral 3", anyInBox(frame, 258, C - 12, 282, C + 12, Color.WHITE));
        assertTrue("the time above the centre", anyInBox(frame, C - 40, 90, C + 40, 115, Color.WHITE));
        // 180 degrees at radius 40 is (160, 200), straight below the centre, where the 6 o'clock
        // hour hand lies.
        assertTrue("hour hand down", isColour(at(frame, 180, 40), Color.WHITE));
        // 0 degrees at radius 80 is (160, 80), straight above the centre.
        assertTrue("minute hand up", isColour(at(frame, 0, 80), Color.WHITE));
        // 15 s × 6 = 90 degrees, so radius 100 gives (260, 160).
        assertTrue("second hand at 15 s", isColour(at(frame, 90, 100), 0xFFFF5252));

        // Fifteen seconds on gives 6:00:30, moving the second hand to 180 degrees. The minute hand
        // is still near 0.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        frame = Faces.frame(classic);
        assertTrue("second hand at 30 s", isColour(at(frame, 180, 100), 0xFFFF5252));
        assertFalse("no longer at 15 s", isColour(at(frame, 90, 100), 0xFFFF5252));
    }

    /** Whether the frame shows the text where Trio's digital time 1 goes, in white. */
    private boolean showsTime(Bitmap frame, String text) {
        // Draws the text with the face's digital-time-1 paint into a transparent bitmap, at x C
        // with the baseline at C plus half the text's height. The check passes only if every fully
        // opaque glyph pixel is white in the frame.
        TrioDigitalTimeSpecs specs = new TrioDigitalTimeSpecs(mApp);
        specs.setScreenSize(Faces.SIZE, Faces.SIZE);
        Paint paint = new Paint(specs.getDigitalTime1Spec().getTextPaint());
        // The shadow is cleared so that only glyph pixels, and not shadow pixels, become opaque.
        paint.clearShadowLayer();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap glyphs = Bitmap.createBitmap(Faces.SIZE, Faces.SIZE, Bitmap.Config.ARGB_8888);
        new Canvas(glyphs).drawText(text, C, C + bounds.height() / 2f, paint);
        for (int x = 0; x < Faces.SIZE; x++) {
            for (int y = 0; y < Faces.SIZE; y++) {
                // Only alpha 255 pixels are compared, so antialiased glyph edges are skipped.
                if (Color.alpha(glyphs.getPixel(x, y)) == 255 && !isColour(frame.getPixel(x, y), Color.WHITE)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void trioShowsTheTimeWithHandsAndDigits() {
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);

        Bitmap frame = Faces.frame(trio);
        // Also checked with "6:01": its different last digit must put some glyph pixels on
        // non-white, so the check is not true for any text.
        assertTrue(showsTime(frame, "6:00"));
        assertFalse(showsTime(frame, "6:01"));
        // Each hand is an arc on its own ring that ends at the hand's angle
        assertTrue("hour ring up to 6 o'clock", isColour(at(frame, 170, 64), 0xFFF7786B));
        // Radius 64: 170 degrees lies inside the hour arc, which ends at 180; 190 degrees lies
        // past its end.
        assertFalse("hour ring past 6 o'clock", isColour(at(frame, 190, 64), 0xFFF7786B));
        // Radius 128: the second arc ends at 90 degrees, so 80 lies inside it and 100 does not.
        assertTrue("second ring up to 15 s", isColour(at(frame, 80, 128), 0xFF034F84));
        assertFalse("second ring past 15 s", isColour(at(frame, 100, 128), 0xFF034F84));

        // Fifty seconds on gives 6:01:05: the digits become 6:01 and the second arc ends at 5 × 6
        // = 30 degrees.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        frame = Faces.frame(trio);
        assertTrue(showsTime(frame, "6:01"));
        assertTrue("second ring up to 5 s", isColour(at(frame, 25, 128), 0xFF034F84));
    }

    // True only when, in every pixel, the largest channel exceeds the smallest by at most 10. Any
    // visible colour fails it.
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
        // The first Classic property is set to index 3, whose background colour returns after
        // ambient mode ends.
        putModel(mPhone, "classic", Models.json(Models.chosen(new ClassicFaceModel(), 3)));
        // Trio must be coloured first, or the greys check below would prove nothing.
        assertFalse(isGrey(Faces.frame(trio)));

        trio.onAmbientModeChanged(true);
        classic.onAmbientModeChanged(true);
        // Idling lets the faces redraw in their ambient look before the frames are taken.
        Peer.idle();
        assertTrue("Trio in greys", isGrey(Faces.frame(trio)));
        Bitmap classicFrame = Faces.frame(classic);
        // Ambient Classic draws black, though a coloured background is chosen.
        assertEquals("a black background", Color.BLACK, at(classicFrame, 225, 40));
        assertFalse("no second hand", anywhere(classicFrame, 0xFFFF5252));

        trio.onAmbientModeChanged(false);
        classic.onAmbientModeChanged(false);
        Peer.idle();
        assertFalse(isGrey(Faces.frame(trio)));
        // Leaving ambient mode brings back the chosen background at the same point.
        assertEquals(0xFF2979FF, at(Faces.frame(classic), 225, 40));
    }

    @Test
    @Config(qualifiers = "round")
    public void aFaceLoadedAndUnloadedReachesThePhoneMetrics() throws Exception {
        // The companion service is set up before the face, so it is running when the face reports
        // being loaded and unloaded.
        Robolectric.setupService(FaceMakerCompanionService.class);
        GLWatchFace.GLEngine trio = Faces.start(WatchFaceTrio.class);
        // Destroying the engine is what produces the unloaded action.
        trio.onDestroy();
        Peer.idle();

        List<String> types = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, ?> metric : mApp.getSharedPreferences("usage_metrics", Context.MODE_PRIVATE).getAll().entrySet()) {
            // Each metric key must sit under this peer's node id and the face's class name.
            assertTrue(metric.getKey(), metric.getKey().startsWith("/metrics_wearable/" + mPhone.helper.getLocalNodeId() + "/WatchFaceTrio/actions/"));
            JSONObject recorded = new JSONObject((String) metric.getValue());
            // The label comes from the round screen set by the test's qualifier.
            assertEquals("CIRCLE", recorded.getString("label"));
            types.add(recorded.getString("type"));
        }
        // Sorted because the preferences map has no set order.
        java.util.Collections.sort(types);
        assertEquals(Arrays.asList("loaded", "unloaded"), types);
    }
}
