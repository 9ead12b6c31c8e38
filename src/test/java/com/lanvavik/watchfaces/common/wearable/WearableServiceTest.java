/*
 * Tests start WatchFaceService's listener, WearableService, as the system would, with a Peer
 * playing the phone. One test sends a config change at startup and checks that it merges into the
 * config item already stored. The other puts companion preferences and checks that they land in
 * the watch's default SharedPreferences.
 */
package com.lanvavik.watchfaces.common.wearable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.wearable.common.R;
import com.lanvavik.watchfaces.testing.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's listener service, started as the system starts it; the test is the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void configMessageSentBeforeTheConnectionIsMergedIntoTheWatchConfig() {
        // The starting config, a = 1 and b = 2, is stored before the service exists.
        Peer phone = new Peer();
        String path = mApp.getString(R.string.data_path_config);
        DataMap watchConfig = new DataMap();
        watchConfig.putInt("a", 1);
        watchConfig.putInt("b", 2);
        phone.put(path, watchConfig);
        Peer.idle();

        Robolectric.setupService(WearableService.class);
        // The change overwrites b and adds c, leaving a out, so the merge can be told apart from a
        // replace.
        DataMap change = new DataMap();
        change.putInt("b", 3);
        change.putString("c", "four");
        // Reaches the service before its own connection is made
        phone.send(path, change);
        Peer.idle();

        // After the merge a keeps 1, b goes from 2 to 3, and c is added.
        DataMap merged = phone.fetch(path);
        assertEquals(1, merged.get("a"));
        assertEquals(3, merged.get("b"));
        assertEquals("four", merged.getString("c"));
    }

    @Test
    public void companionPreferencesLandInTheWatchPreferences() {
        Robolectric.setupService(WearableService.class);
        Peer phone = new Peer();
        DataMap prefs = new DataMap();
        prefs.putBoolean("show_date", true);
        prefs.putLong("timezone_offset", 3600000L);
        DataMap item = new DataMap();
        // The preferences are nested as a DataMap under the config-prefs key, inside the item at
        // the companion config path.
        item.putDataMap(mApp.getString(R.string.data_key_config_prefs), prefs);
        phone.put(mApp.getString(R.string.data_path_config_companion), item);
        Peer.idle();

        SharedPreferences watch = PreferenceManager.getDefaultSharedPreferences(mApp);
        // Each value must keep its type: the boolean and the long are read back with their own
        // getters.
        assertEquals(true, watch.getBoolean("show_date", false));
        assertEquals(3600000L, watch.getLong("timezone_offset", 0));
    }
}
