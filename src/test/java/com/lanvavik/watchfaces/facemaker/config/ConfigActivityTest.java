/*
 * Tests open the Trio and Classic settings screens through SettingsScreen, beside the phone's
 * companion service and a Peer, with the clock at 6:00:15. They check the preview bitmaps' hands
 * and masking, and which previews open around a stored model. They also check that swipes and a
 * tap on the tick page save the choices to the data layer and the running face. Abandoned sessions
 * and reconnects are covered, along with the config_end and config_set metrics the phone records.
 */
package com.lanvavik.watchfaces.facemaker.config;

import static com.lanvavik.watchfaces.common.wearable.GL.Faces.anywhere;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.at;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.isColour;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.modelOf;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.putModel;
import static com.lanvavik.watchfaces.common.wearable.GL.Faces.storedModel;
import static com.lanvavik.watchfaces.testing.Models.selections;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanvavik.watchfaces.common.wearable.GL.Faces;
import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.facemaker.ClassicFaceModel;
import com.lanvavik.watchfaces.facemaker.FaceMakerCompanionService;
import com.lanvavik.watchfaces.facemaker.TrioFaceModel;
import com.lanvavik.watchfaces.facemaker.WatchFaceClassic;
import com.lanvavik.watchfaces.facemaker.WatchFaceTrio;
import com.lanvavik.watchfaces.testing.Models;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings screens on a round 320x320 watch, with the phone's companion service and a
 * running face beside them, at 6:00:15 local time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round-mdpi", instrumentedPackages = {"com.lanvavik.clockwise.common"})
public class ConfigActivityTest {

    // The peer through which models are put and read back at this watch's config path.
    private Peer mPhone;

    @Before
    public void setUp() {
        Faces.setTime(6, 0, 15);
        // The companion service is set up in every test so that it is running when the screens
        // report their settings metrics.
        Robolectric.setupService(FaceMakerCompanionService.class);
        mPhone = new Peer();
    }

    /** The settings metrics the phone recorded, by type. */
    private static Map<String, JSONObject> settingsMetrics(String faceName) throws Exception {
        // Keyed by metric type, so a later entry of the same type replaces an earlier one.
        Map<String, JSONObject> metrics = new HashMap<>();
        Context app = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, ?> entry : app.getSharedPreferences("usage_metrics", Context.MODE_PRIVATE).getAll().entrySet()) {
            // Matches on the face's path segment, so metrics of other faces are skipped.
            if (entry.getKey().contains("/" + faceName + "/actions/")) {
                JSONObject metric = new JSONObject((String) entry.getValue());
                metrics.put(metric.getString("type"), metric);
            }
        }
        return metrics;
    }

    /** The system destroys a finished screen. */
    private static void close(SettingsScreen screen) {
        // Lifecycle order pause, stop, destroy. The idle lets anything sent on finishing reach the
        // data layer before the asserts.
        screen.controller.pause().stop().destroy();
        Peer.idle();
    }

    /** Whether the second hand passes radius px out, within its 180 to 186 degrees. */
    private static boolean secondHandIs(Bitmap preview, float radius, int colour) {
        // Thirteen samples from 180 to 186 degrees, half a degree apart, because the second hand's
        // exact angle depends on the milliseconds of now.
        for (double degrees = 180; degrees <= 186; degrees += 0.5) {
            if (isColour(at(preview, degrees, radius), colour)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void previewsShowTheirHandsWhereTheScreensTimePutsThem() {
        // The previews show 10:10:30 and the milliseconds of now: hour hand at 305 degrees, minute
        // hand at 63, second hand between 180 and 186
        Bitmap trio = new SettingsScreen(TrioConfigActivity.class).previewBitmaps().get(0);
        // Only the first preview of the opening page is checked for each face.
        Bitmap classic = new SettingsScreen(ClassicConfigActivity.class).previewBitmaps().get(0);

        // Trio's hand placeholders in colour 1, hour salmon, minute light blue, second dark blue
        assertTrue("hour hand", isColour(at(trio, 305, 45), 0xFFF7786B));
        assertTrue("minute hand", isColour(at(trio, 63, 75), 0xFF91A8D0));
        assertTrue("second hand", secondHandIs(trio, 80, 0xFF034F84));
        // 125 degrees at radius 75 is clear of all three hands, so only the black face shows
        // there.
        assertEquals("nowhere else", Color.BLACK, at(trio, 125, 75));
        // Pixel (2, 2) lies outside the round mask and must be fully transparent.
        assertEquals("masked round", 0, Color.alpha(trio.getPixel(2, 2)));

        assertTrue("white hour hand", isColour(at(classic, 305, 30), Color.WHITE));
        assertTrue("white minute hand", isColour(at(classic, 63, 55), Color.WHITE));
        assertTrue("red second hand", secondHandIs(classic, 60, 0xFFFF5252));
        assertEquals("nowhere else", Color.BLACK, at(classic, 125, 30));
    }

    @Test
    public void trioSettingsOpenOnTheStoredModelAndSaveTheChoicesOnTheTickPage() throws Exception {
        // Index 2 stores HAND_STYLE_3 as the first selection, which the screen must open on.
        putModel(mPhone, "trio", Models.json(Models.chosen(new TrioFaceModel(), 2)));
        GLWatchFace.GLEngine face = Faces.start(WatchFaceTrio.class);
        SettingsScreen screen = new SettingsScreen(TrioConfigActivity.class);

        List<String> shown = new ArrayList<>();
        for (SettingsView.FaceViewModelItem preview : screen.previews()) {
            shown.add(preview.getModel().getSelectedVariation(0).name());
        }
        // The stored style sits in the middle of the three previews, with one neighbour on each
        // side.
        assertEquals("the stored style between its neighbours", Arrays.asList("HAND_STYLE_2", "HAND_STYLE_3", "HAND_STYLE_4"), shown);

        screen.swipeUp();
        screen.swipeLeft();
        screen.swipeUp();
        screen.swipeLeft();
        screen.swipeLeft();
        // The tap on the tick page saves the choices and finishes the activity.
        screen.tap();
        assertTrue(screen.activity.isFinishing());
        close(screen);

        List<String> saved = Arrays.asList("HAND_STYLE_4", "HAND_COLOR_2", "DIGITAL_TIME_1");
        assertEquals(saved, selections(storedModel(mPhone, "trio", TrioFaceModel.class)));
        assertEquals("the running face takes them up", saved, selections(modelOf(face)));
        // The running face's frame shows the newly saved hand colour.
        assertTrue("in colour 2", anywhere(Faces.frame(face), 0xFFE91E63));

        Map<String, JSONObject> metrics = settingsMetrics("trio");
        // config_end has value 1 after a save and 0 after an aborted session.
        assertEquals(1, metrics.get("config_end").getLong("value"));
        // The config_set label joins the saved selections, in order, with ", ".
        assertEquals("HAND_STYLE_4, HAND_COLOR_2, DIGITAL_TIME_1", metrics.get("config_set").getString("label"));
    }

    @Test
    public void aNewConnectionLoadsTheModelAgainInPlaceOfTheFirst() {
        SettingsScreen screen = new SettingsScreen(TrioConfigActivity.class);
        // Records how many objects the renderer holds after the first load, for comparison after
        // the reload.
        int objects = screen.rendererObjects();

        // As the helper reports each connection, after the data layer reconnects
        screen.activity.onWearableAPIConnected(null);
        Peer.idle();
        // Settles so that the reloaded previews are combined before they are counted.
        screen.settle();
        assertEquals(3, screen.previews().size());
        // An equal count means the second load replaced the first previews rather than adding
        // beside them.
        assertEquals("the first previews are released", objects, screen.rendererObjects());

        // The screen still works after the reload: three left swipes reach the tick page, and the
        // tap finishes.
        screen.swipeLeft();
        screen.swipeLeft();
        screen.swipeLeft();
        screen.tap();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheTickPageSavesNothing() throws Exception {
        SettingsScreen screen = new SettingsScreen(TrioConfigActivity.class);
        // A choice is changed but never confirmed on the tick page before the screen closes.
        screen.swipeUp();
        screen.swipeLeft();
        close(screen);

        assertEquals(Arrays.asList("HAND_STYLE_1", "HAND_COLOR_1", "DIGITAL_TIME_1"), selections(storedModel(mPhone, "trio", TrioFaceModel.class)));
        Map<String, JSONObject> metrics = settingsMetrics("trio");
        assertEquals("aborted", 0, metrics.get("config_end").getLong("value"));
        // No config_set entry exists when nothing was saved.
        assertEquals(null, metrics.get("config_set"));
    }

    @Test
    public void classicSettingsTakeAChoiceOnEachOfTheirFivePages() {
        GLWatchFace.GLEngine face = Faces.start(WatchFaceClassic.class);
        SettingsScreen screen = new SettingsScreen(ClassicConfigActivity.class);
        // Each page gets one swipe up and one swipe left; five passes cover all five Classic
        // properties.
        for (int page = 0; page < 5; page++) {
            screen.swipeUp();
            screen.swipeLeft();
        }
        screen.tap();
        close(screen);

        List<String> saved = Arrays.asList("MOON_GREY", "MARKER_2", "NUMERAL_2", "DATA_TYPE_2", "HAND_2");
        assertEquals(saved, selections(storedModel(mPhone, "classic", ClassicFaceModel.class)));
        // The running Classic face takes up the saved selections as well.
        assertEquals(saved, selections(modelOf(face)));
        // The hands stand at 6:00:15 and move on as the screens settle, about 10 s: 45 degrees is
        // free of them for 52 s
        assertEquals("moon grey background", 0xFF666C6B, at(Faces.frame(face), 45, 40));
    }
}
