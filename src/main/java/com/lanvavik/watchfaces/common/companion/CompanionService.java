/*
 * Extends the base companion service by registering four handlers after the base setup. Two handle
 * data-change events, for wearable config and usage data. Two answer incoming messages, for
 * battery and missed-call requests.
 */
package com.lanvavik.watchfaces.common.companion;

import com.lanvavik.watchfaces.common.companion.battery.BatteryRequestHandler;
import com.lanvavik.watchfaces.common.companion.calls.MissedCallsRequestHandler;
import com.lanvavik.watchfaces.common.companion.config.legacy.WearableConfigChangedHandler;
import com.lanvavik.watchfaces.common.companion.usage.UsageDataChangedHandler;

public class CompanionService extends com.lanvavik.clockwise.companion.CompanionService
{
    @Override
    public void onCreate()
    {
        // The base onCreate runs first, then the handlers are added to mDataChangedHandlers and
        // mMessageReceivedHandlers.
        super.onCreate();

        // Each handler gets this service as its Context, which it uses for resources, content
        // queries, preferences and starting activities.
        mDataChangedHandlers.add(new WearableConfigChangedHandler(this));
        mDataChangedHandlers.add(new UsageDataChangedHandler(this));

        mMessageReceivedHandlers.add(new BatteryRequestHandler(this));
        mMessageReceivedHandlers.add(new MissedCallsRequestHandler(this));
    }
}
