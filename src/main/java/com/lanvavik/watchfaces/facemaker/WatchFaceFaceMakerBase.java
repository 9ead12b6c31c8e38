/*
 * Hosts a GL watch face whose content is a serialized face model, stored in the Wearable Data API
 * and drawn by a face view. The abstract engine creates the model and view in onCreate, then
 * passes the layout, renderer, draw, time, mode and tap callbacks on to the view. Once the
 * Wearable API connects, it fetches this face's config item under a path built from the local node
 * id and the face name. Later data changes to that same path are posted to a handler.
 * readFaceModel turns the JSON into a model with Gson, or falls back to a fresh empty model that
 * it writes back; setFaceModel then rewires the components and view and refreshes the update rate.
 */
package com.lanvavik.watchfaces.facemaker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.wearable.watchface.WatchFaceService;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.common.wearable.GL.GLWatchFace;
import com.lanvavik.watchfaces.common.wearable.data.extensions.MetricsWatchFaceExtension;
import com.lanvavik.watchfaces.common.wearable.legacy.UpdateRate;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.model.ModelChangedListener;
import com.lanvavik.watchfaces.facemaker.util.DataApiUtil;
import com.lanvavik.watchfaces.facemaker.view.FaceView;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

import java.util.Iterator;
import java.util.List;

/**
 * Simple flexible face maker class.
 *
 * Displays a set of layers.
 *
 */
public class WatchFaceFaceMakerBase extends GLWatchFace {

    private static final String TAG = WatchFaceFaceMakerBase.class.getSimpleName();

    public GLEngine onCreateEngine() {
        return super.onCreateEngine();
    }

    /**
     * Serves as the Face handed to both model and view, and listens for model and component
     * changes; subclasses provide getWatchFaceName and override createFaceModel and
     * createFaceView, as the Trio engine does.
     */
    public abstract class FaceMakerBaseEngine extends GLEngine implements Face, ModelChangedListener, ComponentChangedListener {

        private FaceView mFaceView;
        /**
         * Replaced whenever setFaceModel runs; its runtime class is also the Gson target in
         * readFaceModel, so the first model from createFaceModel fixes the type that stored JSON
         * is read into.
         */
        protected FaceModel mFaceModel;

        /**
         * The no-argument Handler binds to the looper of the thread that constructs the engine; it
         * defers model loads triggered by data changes.
         */
        protected Handler mHandler = new Handler();

        /**
         * Starts as continuous, then becomes the view's rate once a model is set;
         * onWatchModeChanged applies it again after each mode switch.
         */
        private long mUpdateRate = UpdateRate.CONTINUOUS.millis;

        /**
         * Constructor
         */
        public FaceMakerBaseEngine() {
            super();
        }

        @Override
        public void onCreate() {
            super.onCreate();

            // The model is created and given this face before the view exists; the view only
            // receives the model later, through updateComponentViews in setFaceModel.
            mFaceModel = createFaceModel();
            mFaceModel.onCreate();
            mFaceModel.setFace(this);

            mFaceView = createFaceView();
            mFaceView.setFace(this);
            mFaceView.onCreate();

            // Add MetricsWatchFaceExtension
            String watchFaceName = WatchFaceFaceMakerBase.this.getClass().getSimpleName();
            // The metrics name is the simple name of the runtime subclass, for example
            // WatchFaceTrio, not of this base class.
            mExtensionDispatcher.addExtension(new MetricsWatchFaceExtension(WatchFaceFaceMakerBase.this, mWearableAPIHelper, watchFaceName, getWatchShape()));
        }

        @Override
        public void onDestroy() {
            Log.v(TAG, "onDestroy");

            // A model posted from a data change is not applied after teardown.
            mHandler.removeCallbacksAndMessages(null);

            // After the handler is cleared, the view is torn down, then the extensions, then the
            // singleton bitmap cache; the superclass is destroyed last.
            mFaceView.onDestroy();

            mExtensionDispatcher.onDestroy(); // dispose of extensions

            ViewBitmapCache.getInstance().free(); // free resources from cache

            super.onDestroy();
        }

        @Override
        protected long getInteractiveModeUpdateRate() {
            // Returns whatever setUpdateRate stored most recently.
            return mUpdateRate;
        }

        @Override
        public void onLayout(WatchShape watchShape, Rect screenBounds, Rect screenInsets) {
            super.onLayout(watchShape, screenBounds, screenInsets);

            Log.v(TAG, "onLayout");

            mFaceView.onLayout(watchShape, screenBounds, screenInsets);
        }

        @Override
        public void onRendererReady(GLBitmapRenderer renderer) {
            Log.v(TAG, "onRendererReady");
            mFaceView.onRendererReady(renderer);
        }

        @Override
        public void onRendererDestroyed(GLBitmapRenderer renderer) {
            Log.v(TAG, "onRendererDestroyed");
            mFaceView.onRendererDestroyed(renderer);
        }

        @Override
        public void onDraw() {
            // The view draws with the engine's renderer before the superclass draw runs.
            mFaceView.onDraw(mGLBitmapRenderer);
            super.onDraw();
        }

        @Override
        protected void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime) {
            super.onTimeChanged(oldTime, newTime);

            // The 24-hour setting is read on every time change and passed on, so the view sees a
            // change to that setting at the next tick.
            mFaceView.onTimeChanged(oldTime, newTime, is24HourFormat());
        }

        @Override
        protected void onWatchModeChanged(WatchMode watchMode) {
            super.onWatchModeChanged(watchMode);

            mFaceView.onWatchModeChanged(watchMode);

            // Applies the stored rate again through startPresentingWithUpdateRate after the mode
            // switch, without changing its value.
            setUpdateRate(mUpdateRate);
        }

        @Override
        public void onTapCommand(@WatchFaceService.TapType int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);

            // Only the tap type and coordinates reach the view; eventTime is not passed on.
            mFaceView.onTapCommand(tapType, x, y);
        }

        @Override
        public void onWearableAPIConnected(GoogleApiClient googleApiClient) {
            super.onWearableAPIConnected(googleApiClient);

            // Fetch initial config data
            String configDataPath = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(), buildWatchFaceConfigDataPath());
            // The fetched map goes straight to readFaceModel, which treats a null or empty map as
            // no data and installs and stores an empty model.
            mWearableAPIHelper.getLocalDataItem(configDataPath, new WearableAPIHelper.FetchDataMapCallback() {
                @Override
                public void onDataMapFetched(final DataMap configDataMap) {
                    readFaceModel(configDataMap);
                }
            });
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            super.onDataChanged(dataEvents);

            // Handle updates to this face's "config_data" item
            String configDataPath = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(), buildWatchFaceConfigDataPath());

            // Only events whose URI path equals this node's config path are handled, so items for
            // other faces or nodes are skipped.
            for (DataEvent event : dataEvents) {
                String eventPath = event.getDataItem().getUri().getPath();

                if (eventPath.equals(configDataPath)) {
                    // The DataMap is pulled out here, and the posted runnable captures only the
                    // map, not the event.
                    final DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                    if (dataMap != null) {
                        // Posting runs the model swap on the handler's thread, where onDestroy can
                        // still cancel it.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                readFaceModel(dataMap);
                            }
                        });
                    }
                }
            }
        }

        private String buildWatchFaceConfigDataPath() {
            // Appends the face name directly to the config prefix, with no separator added here.
            return Constants.DATA_PATH_CONFIG_DATA + getWatchFaceName();
        }

        public FaceModel getFaceModel() {
            return mFaceModel;
        }

        private void readFaceModel(DataMap configDataMap) {
            // Stays true for a null or empty map, a missing or empty string, or any exception
            // thrown while parsing or inside setFaceModel; each of these leads to the empty-model
            // fallback.
            boolean setNewModel = true;
            if (configDataMap != null && !configDataMap.isEmpty()) {
                // Get the model from the received data
                String serializedModel = configDataMap.getString(Constants.DATA_KEY_FACE_MODEL);
                Log.v(TAG, "Loaded serialized model: " + serializedModel);
                if (serializedModel != null && !serializedModel.isEmpty()) {
                    try {
                        Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create(); // important - allows us to pick up deserializers for polymorphic objects - i.e. custom component classes
                        // The target is the current model's runtime class, for example
                        // TrioFaceModel for the Trio engine.
                        FaceModel newModel = gson.fromJson(serializedModel, mFaceModel.getClass());
                        setFaceModel(newModel);
                        // Cleared only after setFaceModel returns without throwing.
                        setNewModel = false;
                    }
                    catch (Exception e) {
                        Log.v(TAG, "Unable to deserialize model - creating new, empty model...");
                    }
                }
            }
            if (setNewModel) {
                // no usable data provided so create an empty model
                FaceModel emptyModel = createFaceModel();
                // The empty model gets onCreate just like the model built in the engine's
                // onCreate.
                emptyModel.onCreate();
                setFaceModel(emptyModel);
                writeFaceModel(); // update the stored model to match the empty model
            }
        }

        private void writeFaceModel() {
            Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create(); // important - allows us to pick up serializers for polymorphic objects - i.e. custom component classes
            // Serializes the whole current model, not just the changed parts.
            String serializedModel = gson.toJson(mFaceModel);
            Log.v(TAG, "Serializing model...: " + serializedModel);

            DataMap configDataMap = new DataMap();
            configDataMap.putString(Constants.DATA_KEY_FACE_MODEL, serializedModel);
            String configDataPath = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(), buildWatchFaceConfigDataPath());
            // Uses the same key and node-specific path that readFaceModel reads, so a stored model
            // loads back on the next fetch; no result callback is given.
            mWearableAPIHelper.putDataMap(configDataPath, configDataMap, null);
        }

        private void setFaceModel(FaceModel model) {
            mFaceModel = model;
            // Rebuild each component's properties and listen for its changes
            for (Component component : model.getComponents()) {
                // Clearing before repopulating means property lists restored from JSON are
                // replaced by freshly built ones, not appended to.
                component.getComponentProperties().clear();
                component.populateComponentProperties();
                component.populateComponentPropertyVariations();
                component.setComponentChangedListener(this);
            }
            mFaceModel.setFace(FaceMakerBaseEngine.this); // update model with (new) face reference
            mFaceModel.setModelChangedListener(this); // listen for model changes
            mFaceView.onRendererReady(mGLBitmapRenderer); // important - or any set-up won't take place - i.e. populateBitmapCache
            mFaceView.onLayout(WatchFaceFaceMakerBase.this.mWatchShape, WatchFaceFaceMakerBase.this.mFaceRect, WatchFaceFaceMakerBase.this.mFaceInsets); // important - or any layout won't take place
            // The view rebuilds its component views from the new model.
            mFaceView.updateComponentViews(mFaceModel);
            // Read after updateComponentViews, so the rate reflects the new components.
            setUpdateRate(mFaceView.getUpdateRate());
            invalidate();
        }

        // ========
        // Face implementation
        // ========

        @Override
        public Context getContext() {
            // The watch face service itself serves as the Context.
            return WatchFaceFaceMakerBase.this;
        }

        @Override
        public void setUpdateRate(long updateRate) {
            mUpdateRate = updateRate;
            // Stores the rate for getInteractiveModeUpdateRate and restarts presentation with it.
            startPresentingWithUpdateRate(mUpdateRate, false);
        }

        @Override
        public void invalidateView() {
            invalidate();
        }

        @Override
        public void onModelChanged() {
            Log.v(TAG, "onModelChanged");
            // A model change only refreshes the update rate; storage happens through
            // onComponentPropertiesChanged.
            setUpdateRate(mFaceView.getUpdateRate());
        }

        @Override
        public void onComponentPropertiesChanged(List<ComponentProperty> changedComponentProperties) {
            // something has changed on a component (i.e. visibility, alpha etc.) so we need to persist this change
            Log.v(TAG, "onComponentPropertiesChanged");
            // The list of changed properties is not used; the whole model is serialized and stored
            // again.
            writeFaceModel();
        }

        @Override
        public void populateBitmapCache(ViewBitmapCache bitmapCache, Context context, int matchedWidth, int matchedHeight) {
            // sub-classes may override - to add named resources - i.e. text images used in labels
        }

        @Override
        public void releaseBitmapCache(ViewBitmapCache bitmapCache) {
            // sub-classes may override - to remove named resources - i.e. text images used in labels
        }

        // To be implemented by sub-classes - the name used in the config data path.
        abstract String getWatchFaceName();
    }

}
