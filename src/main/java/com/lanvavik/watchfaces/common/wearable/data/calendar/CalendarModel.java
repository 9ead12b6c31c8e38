/*
 * Holds the calendar event list and a permission flag that CalendarClient updates and passes to
 * its listener. A new model starts with an empty, non-null list and the permission flag set to
 * true.
 */
package com.lanvavik.watchfaces.common.wearable.data.calendar;

import com.lanvavik.clockwise.wearable.data.calendar.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple container for calendar event data. Used when {@link CalendarClient} notifies its client
 * listener.
 */
public class CalendarModel {

    private List<CalendarEvent> mCalendarEvents;
    private boolean mHasPermission;

    public CalendarModel() {
        mCalendarEvents = new ArrayList<CalendarEvent>();
        mHasPermission = true;
    }

    public List<CalendarEvent> getCalendarEvents() {
        return mCalendarEvents;
    }

    /**
     * Protected, so only this package or subclasses replace the list; the given list is kept by
     * reference, and passing null makes getCalendarEvents return null.
     */
    protected void setCalendarEvents(List<CalendarEvent> calendarEvents) {
        mCalendarEvents = calendarEvents;
    }

    public boolean hasPermission() {
        return mHasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        mHasPermission = hasPermission;
    }
}
