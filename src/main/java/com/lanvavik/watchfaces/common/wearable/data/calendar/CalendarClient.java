package com.lanvavik.watchfaces.common.wearable.data.calendar;

import android.Manifest;
import android.content.Context;

import com.lanvavik.clockwise.wearable.data.calendar.CalendarEvent;
import com.lanvavik.clockwise.wearable.data.calendar.CalendarWatchFaceHelper;
import com.lanvavik.clockwise.wearable.data.calendar.OnCalendarDataChangedListener;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;

import java.util.Arrays;
import java.util.List;

/**
 * This class can be used to listen to calendar change events on the Wear device at which point it
 * will send the latest information to the provided listener.
 */
public class CalendarClient extends WatchDataClient implements OnCalendarDataChangedListener {

    private static final String TAG = CalendarClient.class.getSimpleName();

    private Context mContext;
    private CalendarWatchFaceHelper mCalendarWatchFaceHelper;
    private CalendarModel mCalendarModel = new CalendarModel();
    private WatchDataListener<CalendarModel> mCalendarDataListener;

    public CalendarClient(final WatchDataContext watchDataContext,
                          final WatchDataListener<CalendarModel> calendarDataListener) {
        // Look ahead window of one day, in milliseconds
        mCalendarWatchFaceHelper = new CalendarWatchFaceHelper(86400000L);
        mContext = watchDataContext.getContext();
        mCalendarDataListener = calendarDataListener;
        // Registering this as the listener lets the helper deliver permission results and event
        // changes to the callbacks below.
        mCalendarWatchFaceHelper.onCreate(mContext, this);
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        return Arrays.asList(Manifest.permission.READ_CALENDAR);
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unlike the polling clients, this class has no superclass cleanup to call here.
        mCalendarWatchFaceHelper.onDestroy();
    }

    /**
     * Call to query for the set of upcoming (in the next 24 hours) calendar events. The listener
     * is passed the currently scheduled calendar events (if any are available).
     */
    public void requestCalendarData() {
        // Results arrive asynchronously through onCalendarDataChanged or one of the permission
        // callbacks, not as a return value.
        mCalendarWatchFaceHelper.updateCalendarEvents();
    }

    @Override
    public void onPermissionGranted() {
        mCalendarModel.setHasPermission(true);
        if(mCalendarDataListener != null) {
            mCalendarDataListener.onPermissionGranted();
        }
    }

    @Override
    public void onPermissionDenied() {
        mCalendarModel.setHasPermission(false);
        if(mCalendarDataListener != null) {
            mCalendarDataListener.onPermissionDenied();
        }
    }

    @Override
    public void onCalendarDataChanged(List<CalendarEvent> calendarEvents) {
        mCalendarModel.setCalendarEvents(calendarEvents);
        // Receiving calendar data at all implies the read permission is held, so the flag is set
        // to true again here.
        mCalendarModel.setHasPermission(true);
        if(mCalendarDataListener != null) {
            mCalendarDataListener.onWatchDataUpdated(mCalendarModel);
        }
    }
}
