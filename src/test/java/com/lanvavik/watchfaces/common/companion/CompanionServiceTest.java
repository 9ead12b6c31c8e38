/*
 * Tests the phone's companion service from the watch's side: each test sends a message or puts
 * data through a Peer, idles the loopers, then checks the reply or the phone's stored state.
 * Battery level, missed calls, opening the call log, preference sync and usage metrics are each
 * covered. The missed-calls test registers an in-memory SQLite provider under the call_log
 * authority, so the service's queries run against real rows.
 */
package com.lanvavik.watchfaces.common.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CallLog;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.watchfaces.common.wearable.config.ConfigWriteHelper;
import com.lanvavik.watchfaces.facemaker.FaceMakerCompanionService;
import com.lanvavik.watchfaces.facemaker.usage.UsageMetricsUtil;
import com.lanvavik.watchfaces.testing.Peer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The phone's companion service, started as the system starts it; the test is the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionServiceTest {

    private Application mApp;
    private Peer mWatch;

    /** A call log with the columns the missed calls query reads. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which lasts only as long as the provider.
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER,"
                    + " formatted_number TEXT, name TEXT, number TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The URI is ignored; every query runs on the calls table with the caller's
            // projection, selection and sort order passed through as SQL.
            return mDb.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; if the insert fails, SQLite returns -1 and
            // the URI ends in -1.
            return Uri.withAppendedPath(uri, Long.toString(mDb.insert("calls", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return CallLog.Calls.CONTENT_TYPE;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is deleted, and 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is updated, and 0 rows are reported.
            return 0;
        }
    }

    @Before
    public void startService() {
        mApp = RuntimeEnvironment.getApplication();
        Robolectric.setupService(FaceMakerCompanionService.class);
        mWatch = new Peer();
    }

    private String string(int id) {
        return mApp.getString(id);
    }

    @Test
    public void batteryRequestIsAnsweredWithThePhoneLevel() {
        // Sticky, so it is still there whenever the service reads the battery state: level 45 on a
        // scale of 50 gives 45 × 100 / 50 = 90 percent.
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));

        // The request path is a literal here, while the missed-calls response path below comes
        // from resources.
        mWatch.send("/battery_request_phone_level", null);
        Peer.idle();

        assertEquals(90, mWatch.fetch("/battery_response_phone_level").get("phone_level"));
    }

    private void addCall(int type, int isNew, String name, String number, long date) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.NEW, isNew);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, date);
        mApp.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private DataMap requestMissedCalls() {
        mWatch.send("/calls_request_missed", null);
        Peer.idle();
        return mWatch.fetch(string(com.lanvavik.companion.common.R.string.data_path_calls_response));
    }

    @Test
    public void missedCallsRequestCountsNewMissedCallsAndNamesTheNewest() {
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        String count = string(com.lanvavik.companion.common.R.string.data_key_calls_missed_count);
        String contact = string(com.lanvavik.companion.common.R.string.data_key_calls_missed_contact);
        String time = string(com.lanvavik.companion.common.R.string.data_key_calls_missed_time);

        // With an empty log, the count is 0 and the contact key is absent, not empty.
        DataMap none = requestMissedCalls();
        assertEquals(0, none.get(count));
        assertFalse(none.keySet().contains(contact));

        // Only rows that are MISSED_TYPE with NEW set to 1 count: the calls at 1000 and 3000 give
        // 2, while the seen missed call at 4000 and the new incoming call at 5000 are left out.
        addCall(CallLog.Calls.MISSED_TYPE, 1, "Ada", "555 0100", 1000);
        addCall(CallLog.Calls.MISSED_TYPE, 1, null, "555 0101", 3000);
        addCall(CallLog.Calls.MISSED_TYPE, 0, "Seen already", "555 0102", 4000);
        addCall(CallLog.Calls.INCOMING_TYPE, 1, "Answered", "555 0103", 5000);
        DataMap two = requestMissedCalls();
        assertEquals(2, two.get(count));
        // The newest counted call is the one at 3000, which has no cached name, so its number is
        // sent as the contact.
        assertEquals("without a name, the number", "555 0101", two.getString(contact));
        assertEquals(3000L, two.get(time));

        // The newest missed call now has neither a name nor a number, so the contact falls back to
        // the unknown-number string.
        addCall(CallLog.Calls.MISSED_TYPE, 1, null, null, 6000);
        assertEquals(string(com.lanvavik.companion.common.R.string.calls_unknow_number), requestMissedCalls().getString(contact));
    }

    @Test
    public void openCallLogMessageStartsTheCallLog() {
        mWatch.send("/calls_open_call_log", null);
        Peer.idle();

        // Only the action and the MIME type are checked, not the intent's data URI or flags.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(CallLog.Calls.CONTENT_TYPE, started.getType());
    }

    @Test
    public void watchPreferencesLandInThePhonePreferences() {
        // Each push is idled on its own, so the Boolean and the String are both delivered before
        // the preferences are read.
        ConfigWriteHelper.pushLegacyConfig(mApp, mWatch.helper, "show_seconds", true);
        Peer.idle();
        ConfigWriteHelper.pushLegacyConfig(mApp, mWatch.helper, "accent", "teal");
        Peer.idle();

        // Each value keeps its type in the phone's "wearable_config" preferences, as the typed
        // getters below show.
        SharedPreferences phone = mApp.getSharedPreferences("wearable_config", Context.MODE_PRIVATE);
        assertTrue(phone.getBoolean("show_seconds", false));
        assertEquals("teal", phone.getString("accent", null));
    }

    @Test
    public void watchUsageMetricsAreRecordedTwoOfOneMomentToo() throws Exception {
        UsageMetricsUtil.getInstance().onConfigEnd(mApp, mWatch.helper, "trio", false);
        Peer.idle();

        SharedPreferences recorded = mApp.getSharedPreferences("usage_metrics", Context.MODE_PRIVATE);
        // Exactly one entry: the metric's path is the key and its JSON is the value.
        assertEquals(1, recorded.getAll().size());
        String key = recorded.getAll().keySet().iterator().next();
        // The path is the metrics prefix, the watch's node id, the face name and "actions/",
        // followed by a final segment.
        assertTrue(key, key.startsWith("/metrics_wearable/" + mWatch.helper.getLocalNodeId() + "/trio/actions/"));
        JSONObject metric = new JSONObject(recorded.getString(key, null));
        assertEquals("config_end", metric.getString("type"));
        assertEquals(UsageMetricsUtil.getUniqueId(mApp), metric.getString("label"));
        assertEquals(1, metric.getLong("value"));

        // A metric put in the same millisecond has the same path
        DataMap set = new DataMap();
        set.putString("type", "config_set");
        set.putString("label", "HAND_STYLE_1");
        // Puts a second metric at the key with its last segment dropped; the count going to 2
        // shows it is stored as its own entry and does not replace the first.
        mWatch.put(key.substring(0, key.lastIndexOf('/')), set);
        Peer.idle();
        assertEquals(2, recorded.getAll().size());
    }
}
