/*
 * Serves two watch messages about the phone's call log. /calls_request_missed queries for new
 * missed calls, newest first, and publishes their count plus the first row's name and time as a
 * timestamped data map. /calls_open_call_log starts whatever app views the call log. A
 * SecurityException or other query failure is caught, and no response is sent.
 */
package com.lanvavik.watchfaces.common.companion.calls;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.lanvavik.clockwise.common.MessageReceivedHandler;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.companion.common.R;

import java.util.Arrays;
import java.util.List;

public class MissedCallsRequestHandler implements MessageReceivedHandler
{

    private static final String TAG = MissedCallsRequestHandler.class.getSimpleName();

    final private static Uri CONTENT_URI = Uri.parse("content://call_log/calls");
    /**
     * Matches rows whose TYPE equals the first argument and whose NEW flag is greater than the
     * second, so only missed calls still flagged as new are selected.
     */
    final private static String SELECTION = CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + ">?";
    final private static String SORT_ORDER = CallLog.Calls.DEFAULT_SORT_ORDER;
    final private static String[] PROJECTION = {
            CallLog.Calls.TYPE,
            CallLog.Calls.NEW,
            CallLog.Calls.CACHED_FORMATTED_NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE};
    /**
     * Bound in order to SELECTION's two placeholders: the missed-call type and zero.
     */
    final private static String[] SELECTION_ARGS = { Integer.toString(CallLog.Calls.MISSED_TYPE), "0" };
    private Context mContext;

    public MissedCallsRequestHandler(Context context)
    {
        mContext = context;
    }

    @Override
    public List<String> getSupportedPaths()
    {
        return Arrays.asList(
                "/calls_request_missed",
                "/calls_open_call_log"
        );
    }

    @Override
    public void onMessageReceived(String path, DataMap data, WearableAPIHelper helper)
    {
        if (path.equals("/calls_request_missed"))
        {
            getCallData(helper);
        }
        else if (path.equals("/calls_open_call_log"))
        {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // This flag lets startActivity run from a non-Activity Context, such as the service
            // that creates this handler.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only an action and a MIME type are set, so the system picks the app that shows the
            // call list.
            i.setType(CallLog.Calls.CONTENT_TYPE);
            mContext.startActivity(i);
        }
    }

    private void getCallData(WearableAPIHelper apiHelper)
    {
        Cursor managedCursor = null;
        try
        {
            // DEFAULT_SORT_ORDER sorts by date, newest first, so the first row is the latest new
            // missed call.
            managedCursor = mContext.getContentResolver().query(
                    CONTENT_URI,
                    PROJECTION,
                    SELECTION,
                    SELECTION_ARGS,
                    SORT_ORDER);

            if (managedCursor != null)
            {
                DataMap data = new DataMap();
                data.putLong("timestamp", System.currentTimeMillis());

                // The count is the number of matching rows. When it is 0, moveToFirst fails and
                // only timestamp and count are sent.
                data.putInt(mContext.getString(R.string.data_key_calls_missed_count),
                            managedCursor.getCount());

                if (managedCursor.moveToFirst())
                {
                    // The display name falls back from cached contact name, to cached formatted
                    // number, to raw number, to a localized unknown-number string. Null and empty
                    // count the same at each step.
                    String name = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    if (name == null || "".equals(name))
                    {
                        name = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.CACHED_FORMATTED_NUMBER));
                    }
                    if (name == null || "".equals(name))
                    {
                        name = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.NUMBER));
                    }
                    if (name == null || "".equals(name))
                    {
                        name = mContext.getString(R.string.calls_unknow_number);
                    }

                    data.putString(mContext.getString(R.string.data_key_calls_missed_contact), name);

                    long callDate = managedCursor.getLong(managedCursor.getColumnIndex(CallLog.Calls.DATE));

                    data.putLong(mContext.getString(R.string.data_key_calls_missed_time), callDate);
                }

                // With a null helper the query still runs, but nothing is published.
                if (apiHelper != null)
                {
                    apiHelper.putDataMap(mContext.getString(R.string.data_path_calls_response), data, null);
                }
            }
        }
        catch (SecurityException se)
        {
            se.printStackTrace();
            // We cannot go further due to a missing permission.
        }
        catch (Exception e)
        {
            // Any other failure is only logged, and no response is sent.
            Log.e(TAG, "Error getting call data: " + e.toString());
        }
        finally
        {
            // Closing in finally releases the cursor after success and after either caught
            // exception.
            if (managedCursor != null)
            {
                managedCursor.close();
            }
        }
    }
}
