/*
 * Gets weather for the watch by sending coordinates to the paired phone and parsing the JSON reply
 * into one shared WeatherModel. Coordinates come from callers or from fused location.
 * requestWeatherDataAtCurrentLocation silently requests fine location permission; a grant starts
 * low-power location updates whose fixes feed postLocationWeatherRequest, and a denial stops them.
 * Either way the listener gets the model with its permission flag set. Requests pass a rate
 * limiter unless overridden and carry this instance's ID, and onDataChanged accepts only replies
 * with the same ID. Location updates and the data listener share the helper's Google API client,
 * and onDestroy stops updates and removes the listener.
 */
package com.lanvavik.watchfaces.common.wearable.data.weather;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.clockwise.wearable.permissions.PermissionsRequest;
import com.lanvavik.clockwise.wearable.permissions.PermissionsRequestor;
import com.lanvavik.clockwise.wearable.permissions.PermissionsResponse;
import com.lanvavik.watchfaces.common.util.RequestRateLimiter;
import com.lanvavik.watchfaces.common.wearable.data.MessageMediator;
import com.lanvavik.watchfaces.common.wearable.data.MessagePriority;
import com.lanvavik.watchfaces.common.wearable.data.PollingWatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;
import com.lanvavik.watchfaces.common.weather.WeatherData;
import com.lanvavik.watchfaces.common.weather.WeatherRequestType;
import com.lanvavik.wearable.common.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WeatherClient extends PollingWatchDataClient implements DataApi.DataListener {

    // Tag name used for debugging
    private static final String TAG = WeatherClient.class.getSimpleName();

    //
    // NOTE: These can be tweaked to tune the rate at which the watchface requests weather data
    //

    // 45 minute update rate
    private static final long UPDATE_INTERVAL = 2700000L;

    // 30 minute retry max
    private static final long MAX_RETRY_INTERVAL = 1800000L;

    //
    // Multiple instances of this class may exist simultaneously, each one with its own ID.
    // This ID is passed when requesting data from the phone so that the data response is only
    // parsed by the proper requester.
    //
    private static int INSTANCE_ID = 0;
    /**
     * Taken from the pre-incremented static counter, so the first instance gets 1 and the second
     * 2. Replies without a requester_id default to -1 and never match.
     */
    private int mInstanceId;

    // Rate limiter used to restrict how often the class requests data from the device
    private RequestRateLimiter mRequestRateLimiter;

    // Most recent weather data type requested
    private WeatherRequestType mWeatherRequestType;

    // Watch Data members
    private WeatherModel mWeatherModel;
    private WatchDataListener<WeatherModel> mWatchDataListener;
    private Context mContext;
    private WearableAPIHelper mWearableAPIHelper;

    // Location members
    private GoogleApiClient mLocationClient = null;
    /**
     * Zero means nothing has been requested yet; importantPeerConnected skips the resend if either
     * stored coordinate is exactly 0, which also covers a real request on the equator or prime
     * meridian.
     */
    private double mLastRequestedLatitude = 0;
    private double mLastRequestedLongitude = 0;
    /**
     * Prevents registering the callback twice; it is set before the registration result is known.
     */
    private boolean mIsRequestingLowPowerLocationUpdates = false;
    private LocationRequest mLowPowerRequest = null;
    /**
     * Only onLocationResult acts; availability changes are passed to the superclass and nothing
     * more.
     */
    private LocationCallback mLowPowerLocationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Only the newest fix in the batch is used.
            Location lastLocation = locationResult.getLastLocation();
            if (lastLocation != null) {
                // The fix still has to pass the rate limiter inside postLocationWeatherRequest
                // before anything is sent.
                postLocationWeatherRequest(lastLocation);
            } else {
                Log.w(TAG, "Location update result did not contain any locations");
            }
        }
    };

    /**
     * Low power priority with a 16090 m smallest displacement means fixes closer together than
     * that distance produce no callback, and with it no weather request.
     */
    private LocationRequest createLowPowerRequest() {
        LocationRequest request = LocationRequest.create();
        // one hour
        request.setInterval(3600000L);
        // one minute
        request.setFastestInterval(60000L);
        request.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // roughly 10 miles, in meters
        request.setSmallestDisplacement(16090.0f);
        return request;
    }

    // Constructor
    public WeatherClient(WatchDataContext watchDataContext, WatchDataListener<WeatherModel> weatherDataListener,
                            MessageMediator messageMediator) {
        super(messageMediator);
        // The static counter is shared by all instances, so IDs are unique only within the
        // process.
        mInstanceId = (++INSTANCE_ID);
        mWeatherModel = new WeatherModel();
        mRequestRateLimiter = new RequestRateLimiter(UPDATE_INTERVAL, MAX_RETRY_INTERVAL, "Weather");
        mLowPowerRequest = createLowPowerRequest();

        mContext = watchDataContext.getContext();
        mWearableAPIHelper = watchDataContext.getWearableAPIHelper();
        mWatchDataListener = weatherDataListener;

        // Location calls use the same client as the Data API, so startLocationUpdates depends on
        // that shared client being connected.
        mLocationClient = mWearableAPIHelper.getGoogleApiClient();
        Wearable.DataApi.addListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs before the data listener is removed; it does nothing if the client is disconnected
        // or no updates were registered.
        stopLocationUpdates();

        Wearable.DataApi.removeListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        return Arrays.asList(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return null;
    }

    public void requestWeatherData(WeatherRequestType requestedDataType, double latitude, double longitude, boolean overrideCheck) {
        if (overrideCheck || mRequestRateLimiter.canRequest()) {
            doRequest(requestedDataType, latitude, longitude);
        }
    }

    /**
     * Internal weather request. Doesn't do any checks or validations, sends a request to the phone
     * @param requestedDataType - The type of weather data that should be requested
     * @param latitude - latitude to request at
     * @param longitude - longitude to request at
     */
    private void doRequest(WeatherRequestType requestedDataType, double latitude, double longitude) {
        // The type and coordinates are stored before sending so importantPeerConnected can repeat
        // exactly this request.
        mWeatherRequestType = requestedDataType;
        mLastRequestedLatitude = latitude;
        mLastRequestedLongitude = longitude;
        mRequestRateLimiter.onRequest();
        DataMap request = new DataMap();
        request.putDouble("latitude", latitude);
        request.putDouble("longitude", longitude);
        // The type is sent as its enum ordinal, so reordering WeatherRequestType constants changes
        // what the phone receives.
        request.putInt("request_type", requestedDataType.ordinal());
        request.putInt("requester_id", mInstanceId);

        sendMessageToPhone(mWearableAPIHelper, "/weather_request", request.toByteArray(), MessagePriority.NORMAL);
    }

    /**
     * Requests weather data at the current device location
     */
    public void requestWeatherDataAtCurrentLocation() {
        requestWeatherDataAtCurrentLocation(WeatherRequestType.CURRENT);
    }

    public void requestWeatherDataAtCurrentLocation(WeatherRequestType requestedDataType) {
        // Stored so fixes delivered later through the location callback request this type.
        mWeatherRequestType = requestedDataType;
        PermissionsRequestor requestor = new PermissionsRequestor(mContext);
        PermissionsRequestor.PermissionRequestListener requestListener = new PermissionsRequestor.PermissionRequestListener() {
            @Override
            public void onCompleted(PermissionsResponse permissionResponse) {
                if (mWatchDataListener != null) {
                    // The result for fine location alone decides the path, and only while a
                    // listener exists; with no listener, location updates are neither started nor
                    // stopped.
                    if ((boolean)permissionResponse.getWearablePermissionResults().get(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        mWeatherModel.setHasPermission(true);
                        mWatchDataListener.onPermissionGranted();
                        startLocationUpdates();
                    } else {
                        mWeatherModel.setHasPermission(false);
                        mWatchDataListener.onPermissionDenied();
                        stopLocationUpdates();
                    }

                    // Sent after either branch with the same shared model, so the listener sees
                    // the new permission flag even before any weather arrives.
                    mWatchDataListener.onWatchDataUpdated(mWeatherModel);
                }
            }
        };

        PermissionsRequest request = createSilentPermissionsRequest(mContext);
        requestor.request(request, requestListener);
    }

    @SuppressWarnings({"MissingPermission"})
    private void startLocationUpdates() {
        // Returns before registering, leaving the flag false so a later call can try again.
        if (!mLocationClient.isConnected()) {
            Log.w(TAG, "Location GoogleApiClient is not connected while requesting location");
            return;
        }

        // An immediate last-known fix is used if the limiter allows; when there is none, the first
        // low-power update supplies it.
        if(mRequestRateLimiter.canRequest()) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);

            if (lastLocation != null) {
                postLocationWeatherRequest(lastLocation);
            }
        }

        if (!mIsRequestingLowPowerLocationUpdates) {
            mIsRequestingLowPowerLocationUpdates = true;
            // The null looper delivers callbacks on the calling thread's looper.
            PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLowPowerRequest, mLowPowerLocationCallback, null);
            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // Failure is only logged; the flag stays true, so later calls do not register
                    // again.
                    if (!status.getStatus().isSuccess()) {
                        Log.e(TAG, String.format("Failed in requesting location updates: %s", status));
                    }
                }
            });
        }
    }

    private void stopLocationUpdates() {
        // When the client is not connected, the flag stays true and the updates are not removed.
        if (mLocationClient != null && mLocationClient.isConnected() && mIsRequestingLowPowerLocationUpdates) {
            mIsRequestingLowPowerLocationUpdates = false;
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, mLowPowerLocationCallback);
        }
    }

    private void postLocationWeatherRequest(Location location) {
        // Checks the limiter again, so a fix arriving within the update interval of the last
        // request is dropped.
        if (location != null && mRequestRateLimiter.canRequest()) {
            doRequest(mWeatherRequestType, location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer events) {
        // With no listener, every event is ignored, including limiter updates.
        if(mWatchDataListener == null) { return; }

        for(DataEvent event : events) {
            Uri dataItemUri = event.getDataItem().getUri();

            if(dataItemUri == null) { continue; }

            String path = dataItemUri.getPath();

            if(path == null || path.length() == 0) { continue; }

            // The response path suffix comes from a string resource and is compared with endsWith.
            if(path.endsWith(mContext.getString(R.string.data_path_weather_response))) {
                // An IllegalStateException raised while reading the item is logged, and the loop
                // moves on to the next event.
                try {
                    DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                    int id = dataMap.getInt("requester_id", -1);

                    if(id == mInstanceId) {
                        // Marks the reply in the limiter before parsing, so a reply that fails to
                        // parse still counts as an update.
                        mRequestRateLimiter.onUpdate();

                        if (mWatchDataListener != null) {
                            // Parses into the shared model in place, so the listener receives the
                            // same instance every time.
                            parseWeatherData(dataMap, mWeatherModel, mContext);
                            mWatchDataListener.onWatchDataUpdated(mWeatherModel);
                        }

                    }
                } catch (IllegalStateException exception) {
                    Log.w(TAG, "Data changed, but event has invalid data item");
                }
            }
        }
    }

    /**
     * Static, and works only through its arguments; a null model or map makes it return without
     * changes.
     */
    private static void parseWeatherData(DataMap dataMap, WeatherModel weatherModel, Context context) {
        if (weatherModel == null || dataMap == null) {
            return;
        }

        try {
            WeatherData weatherData = null;

            Gson gson = new GsonBuilder().create();

            // The key comes from a string resource; a missing entry yields null and leaves the
            // stored conditions unchanged.
            String weatherDataJSON = dataMap.getString(context.getString(R.string.data_key_weather), null);
            if (weatherDataJSON != null) {
                weatherData = gson.fromJson(weatherDataJSON, WeatherData.class);
            }

            // Any reply that parses without error marks permission granted, even one without
            // weather JSON.
            weatherModel.setHasPermission(true);
            // Previous conditions are kept when the reply has no weather data.
            if(weatherData != null) { weatherModel.setWeatherConditionsData(weatherData); }
        } catch (Exception e) {
            // If parsing throws, the exception is logged and swallowed before setHasPermission
            // runs, so the model is left as it was.
            Log.e(TAG, "Error parsing weather json", e);
        }
    }

    @Override
    public void importantPeerConnected(Node peer, String mediatingCapability) {
        // Resends the last stored type and coordinates directly, skipping the limiter check,
        // though doRequest still marks the request.
        if (mLastRequestedLongitude != 0 && mLastRequestedLatitude != 0) {
            doRequest(mWeatherRequestType, mLastRequestedLatitude, mLastRequestedLongitude);
        }
    }
}
