/*
 * Holds the missed-call count, a contact string, a timestamp and a permission flag, filled in by
 * CallsClient from the phone's reply. Before any reply it reports zero calls, an empty contact, a
 * timestamp of 0 and permission granted.
 */
package com.lanvavik.watchfaces.common.wearable.data.calls;

/**
 * Simple container for the latest number of missed calls.
 */
public class CallsModel {

    private int mMissedCalls;
    private String mContact;
    private long mTimeStamp;
    private boolean mHasPermission;

    public CallsModel() {
        mMissedCalls = 0;
        mContact = "";
        mHasPermission = true;
    }

    public int getMissedCalls() {
        return mMissedCalls;
    }

    public void setMissedCalls(int missedCalls) {
        mMissedCalls = missedCalls;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * Stored as given; CallsClient passes a value from DataMap.getString, which is null when the
     * reply has no contact entry.
     */
    public void setContact(String contact) {
        mContact = contact;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public boolean hasPermission() {
        return mHasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        mHasPermission = hasPermission;
    }
}
