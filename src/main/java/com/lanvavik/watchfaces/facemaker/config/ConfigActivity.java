/*
 * Runs a watch-face settings screen on a wearable. It loads the saved face model from the Wearable
 * data layer and keeps three copies for the current property page and three for the neighbouring
 * page. The user swipes vertically through one property's variations and horizontally between
 * properties. Pages are flat property indexes in settings order, and page mPropertyCount is a
 * confirm page where a tap saves and closes. The load runs from onCreate to the Wearable
 * connection, then the data item fetch, readFaceModel, setFaceModel and the SettingsView build.
 * Touches go to SwipeListener, whose animation-end listeners change models on the UI thread, and
 * lists the GL thread reads are changed under GL_THREAD_SYNCHRONIZER.
 */
package com.lanvavik.watchfaces.facemaker.config;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.BoxInsetLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.facemaker.Constants;
import com.lanvavik.watchfaces.facemaker.Face;
import com.lanvavik.watchfaces.facemaker.common.R;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.ComponentTypeAdapter;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;
import com.lanvavik.watchfaces.facemaker.model.ModelChangedListener;
import com.lanvavik.watchfaces.facemaker.usage.UsageMetricsUtil;
import com.lanvavik.watchfaces.facemaker.util.DataApiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Concrete subclasses supply getWatchFaceName, which keys both the stored configuration path and
 * the usage metrics reported in onDestroy.
 */
public abstract class ConfigActivity extends Activity implements Face, WearableAPIHelper.WearableAPIHelperListener, ModelChangedListener, SettingsView.SettingsViewReadyListener {
	private static final String TAG = ConfigActivity.class.getSimpleName();

	/** In milliseconds */
	private static final long STARTUP_ANIMATION_DURATION = 300;

	/**
	 * A zero delay still posts the fade, so it starts on a later pass of the UI message loop
	 * rather than inside the ready callback.
	 */
	private static final long STARTUP_ANIMATION_DELAY = 0;
	
	/** Guards the model lists that are shared with the GL thread */
	public static final Object GL_THREAD_SYNCHRONIZER = new Object();

	/**
	 * Orders models by the ordinal of the selected variation of the property at one flat index, so
	 * a sorted list runs from lowest to highest variation. The flat index counts properties across
	 * components in getComponentsSortedForSettings order, e.g. components with 2 and 3 properties
	 * give indexes 0–1 and 2–4. The index must be below the model's property count.
	 */
	private class ModelComparator implements Comparator<FaceModel> {
		@Override
		public int compare(final FaceModel lhs, final FaceModel rhs) {
			int currentIndex = 0;
			ComponentProperty lhsProperty = null;
			ComponentProperty rhsProperty = null;
			for (Component<?> lhsComponent : lhs.getComponentsSortedForSettings()) {
				// The inner break only leaves the property loop, so this check ends the component
				// loop once the property is found.
				if (lhsProperty != null) {
					break;
				}
				for (ComponentProperty property : lhsComponent
						.getComponentProperties()) {
					if (currentIndex == mComponentPropertyIndex) {
						lhsProperty = property;
						break;
					}
					currentIndex++;
				}
			}
			// The counter restarts so the right-hand model is walked from flat index 0 in the same
			// way.
			currentIndex = 0;
			for (Component<?> rhsComponent : rhs.getComponentsSortedForSettings()) {
				if (rhsProperty != null) {
					break;
				}
				for (ComponentProperty property : rhsComponent
						.getComponentProperties()) {
					if (currentIndex == mComponentPropertyIndex) {
						rhsProperty = property;
						break;
					}
					currentIndex++;
				}
			}
			// Ordinals 2 and 0 give 2, which sorts the right-hand model first.
			return lhsProperty.getSelectedPropertyVariation().ordinal()
					- rhsProperty.getSelectedPropertyVariation().ordinal();
		}

		public ModelComparator(final int componentPropertyIndex) {
			mComponentPropertyIndex = componentPropertyIndex;
		}

		private int mComponentPropertyIndex = 0;
	}

	private FrameLayout mLoadLayout;
	
	private ProgressBar mLoadProgressBar;
	
	private SettingsView mSettingsView;

	private WearableAPIHelper mWearableAPIHelper;

	private BoxInsetLayout mLayoutRoot;

	private GestureDetector mGestureDetector;

	private SwipeListener mSwipeListener;

	/**
	 * The selected model plus two models holding its neighbouring variations on the current page;
	 * the GL thread reads this list, so structural changes are made under the lock.
	 */
	private final List<FaceModel> mPrimaryVariationModels = new ArrayList<>(
			3);

	/**
	 * Three models prepared for a neighbouring page, so a horizontal drag can show that page
	 * before the page index actually changes.
	 */
	private final List<FaceModel> mSecondaryVariationModels = new ArrayList<>(
			3);

	/**
	 * Variation count per property, by flat index, filled in setFaceModel; onUp uses it to stop an
	 * upward swipe past the last variation.
	 */
	private ArrayList<Integer> mVariationCount;

	/**
	 * Holds the user's current choices; this is the model written by writeFaceModel and reported
	 * on confirmation.
	 */
	private FaceModel mPrimarySelectedModel;

	private FaceModel mSecondarySelectedModel;

	/**
	 * Ranges from 0 to mPropertyCount inclusive, the upper value being the confirm page after the
	 * last property.
	 */
	private int mPageIndex = 0;

	private int mPropertyCount = 0;

	/**
	 * Signed offset along the locked axis; GestureDetector distances are previous minus current
	 * position, so positive means the finger moved left or up.
	 */
	private float mScrollDistance = 0;

	private float mCurrentScrollTotalX = 0;

	private float mCurrentScrollTotalY = 0;

	/**
	 * Set only when the user taps the confirm page; onDestroy uses it to choose which metrics to
	 * send.
	 */
	private boolean mNewConfigSet = false;

	/**
	 * Created during construction on the UI thread, so every runnable posted here runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	public abstract String getWatchFaceName();

	/**
	 * Page the secondary models were last arranged for; -1 means none, so the first update always
	 * arranges them.
	 */
	private int mNextModelsPageIndex = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wear_config_main);
		mLayoutRoot = (BoxInsetLayout) findViewById(R.id.root);

		// Get the touch listener
		mSwipeListener = new SwipeListener();

		// Set up a listener for the swipes on the data face
		mGestureDetector = new GestureDetector(this, mSwipeListener);
		// With long press off, a pause during a drag cannot turn into a long press that would stop
		// scroll callbacks.
		mGestureDetector.setIsLongpressEnabled(false);

		mLoadLayout = (FrameLayout) findViewById(R.id.load_layout);
		
		mLoadProgressBar = (ProgressBar) findViewById(R.id.load_progress);

		mSettingsView = (SettingsView) findViewById(R.id.swipeview);
		// The view is set up before this activity registers as its ready listener.
		mSettingsView.onCreate();
		mSettingsView.setReadyListener(this);
		// Insets arrive after layout; BoxInsetLayout still gets them at once, while the
		// SettingsView geometry is posted so the visible display frame is measured after the
		// current pass.
		mLayoutRoot.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

			@Override
			public WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
				mLayoutRoot.onApplyWindowInsets(insets);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						applyLayoutPropertiesToSettingsView(insets);
					}
				});
				return insets;
			}
		});

		// The helper reports back through the listener methods below, and onWearableAPIConnected
		// is where the model load begins.
		mWearableAPIHelper = new WearableAPIHelper(this, this);

	}

	/**
	 * Shape follows BoxInsetLayout's roundness, bounds are the window's visible display frame, and
	 * the rect carries the system window inset on each side.
	 */
	private void applyLayoutPropertiesToSettingsView(final WindowInsets insets) {
		WatchShape shape = mLayoutRoot.isRound() ? WatchShape.CIRCLE : WatchShape.SQUARE;
		Rect bounds = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
		Rect insetsRect = new Rect();
		insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
				insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
		mSettingsView.applyLayoutProperties(shape, bounds, insetsRect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Metrics go out before the helper is destroyed below, since both calls use it; the last
		// argument is true when the user left without confirming.
		UsageMetricsUtil.getInstance().onConfigEnd(getApplicationContext(), mWearableAPIHelper,
				getWatchFaceName(), !mNewConfigSet);
		if (mNewConfigSet){
			// Reports the model that writeFaceModel just stored on the confirm tap.
			UsageMetricsUtil.getInstance().onConfigSet(getApplicationContext(), mWearableAPIHelper, getWatchFaceName(), mPrimarySelectedModel);
		}
		mSettingsView.onDestroy();
		mSettingsView = null;
		mWearableAPIHelper.onDestroy();
		mWearableAPIHelper = null;
		mGestureDetector = null;
		mSwipeListener = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause closes the screen, so each visit reloads the configuration from the data
		// layer.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onSettingsViewReady() {
		// We're in a subthread!
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				handleSettingsViewReady();
			}
		});
	}

	/**
	 * The spinner disappears immediately, then the overlay behind it fades.
	 */
	private void handleSettingsViewReady() {
		mLoadProgressBar.setVisibility(View.GONE);
		startLoadOverlayFadeOut();
	}

	/**
	 * Fades the load overlay from alpha 1 to 0 over STARTUP_ANIMATION_DURATION. At the end it
	 * fixes alpha at 0 and shows the SettingsView's first toast, unless onDestroy has already
	 * cleared the view.
	 */
	private void startLoadOverlayFadeOut() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
				anim.setDuration(STARTUP_ANIMATION_DURATION);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(final ValueAnimator animation) {
						setLoadOverlayAlpha((Float) animation.getAnimatedValue());
					}
				});
				anim.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(final Animator animation) {
					}

					@Override
					public void onAnimationEnd(final Animator animation) {
						// Sets exactly 0, since the last update frame may not land on the final
						// value.
						setLoadOverlayAlpha(0f);
						if (mSettingsView != null) {
							mSettingsView.showPrimaryToast();
						}					
					}

					@Override
					public void onAnimationCancel(final Animator animation) {
					}

					@Override
					public void onAnimationRepeat(final Animator animation) {
					}

				});
				anim.start();
			}
		}, STARTUP_ANIMATION_DELAY);
	}

	/**
	 * Posting the change means callers on any thread end up touching the overlay view on the UI
	 * thread.
	 */
	private void setLoadOverlayAlpha(final float alpha) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mLoadLayout.setAlpha(alpha);	
			}
		});
		
	}

	@Override
	public void onWearableAPIConnected(final GoogleApiClient googleApiClient) {
		// The path is the config prefix plus the face name, combined with the local node id so
		// this watch's own item is read.
		final String configPath = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(),
				Constants.DATA_PATH_CONFIG_DATA + getWatchFaceName());
		mWearableAPIHelper.getLocalDataItem(configPath, new WearableAPIHelper.FetchDataMapCallback() {

			@Override
			public void onDataMapFetched(final DataMap configDataMap) {
				// A null or empty map makes readFaceModel build a default model.
				readFaceModel(configDataMap);
			}
		});
	}

	@Override
	public void onWearableAPIConnectionSuspended(final int i) {
	}

	@Override
	public void onWearableAPIConnectionFailed(final ConnectionResult connectionResult) {
	}

	@Override
	public void invalidateView() {
	}

	@Override
	public void onModelChanged() {
		if (mSettingsView != null) {
			mSettingsView.onModelChanged();
		}
	}

	/**
	 * Parses the JSON stored under DATA_KEY_FACE_MODEL with ComponentTypeAdapter registered for
	 * Component, into the class of a fresh createFaceModel instance. If the map is null or empty,
	 * the string is missing or empty, or parsing throws, it builds a new model, runs its onCreate
	 * and writes it straight back, so the data layer then holds a model.
	 */
	private void readFaceModel(final DataMap configDataMap) {
		boolean needToMakeNewModel = true;
		if (configDataMap != null && !configDataMap.isEmpty()) {
			String gsonString = configDataMap.getString(Constants.DATA_KEY_FACE_MODEL);
			if (gsonString != null && !gsonString.isEmpty()) {
				try {
					Gson gson = new GsonBuilder().registerTypeAdapter(Component.class,
							new ComponentTypeAdapter()).create();
					setFaceModel(gson.fromJson(gsonString, createFaceModel().getClass()));
					needToMakeNewModel = false;
				} catch (Exception e) {
					Log.v(TAG, "Unable to deserialize model - creating new, empty model...");
				}
			}
		}
		if (needToMakeNewModel) {
			FaceModel model = createFaceModel();
			model.onCreate();
			setFaceModel(model);
			writeFaceModel();
		}
	}

	/**
	 * Rebuilds the whole screen state from one model: three primary models, the per-property
	 * counts, the next-page models and the SettingsView face views, then draws page 0. Counts are
	 * reset first, but mPageIndex is not.
	 */
	private void setFaceModel(FaceModel faceModelFromDataLayer) {

		mPropertyCount = 0;
		mVariationCount = new ArrayList<>();

		// Create 3 models with their own independent faces
		mPrimarySelectedModel = faceModelFromDataLayer;
		// Cleared under the lock because the GL thread may be iterating the list.
		synchronized (GL_THREAD_SYNCHRONIZER){
			mPrimaryVariationModels.clear();
		}
		FaceModel model;
		// Slot 0 is the loaded model itself, so mPrimarySelectedModel is always in the list, which
		// updateModelForCorrectVariations and getModelForNextVariation need.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				model = mPrimarySelectedModel;
			} else {
				model = mPrimarySelectedModel.copy();
			}
			model.populatePropertiesAndVariations();
			model.setFace(this);
			model.setModelChangedListener(this);
			synchronized (GL_THREAD_SYNCHRONIZER){
				mPrimaryVariationModels.add(model);
			}
		}

		// iterate through the components in the mPrimarySelectedModel to
		// determine what the index of the properties are, as well as figuring
		// out how many properties are in the model
		for (Component<?> component : mPrimarySelectedModel
				.getComponentsSortedForSettings()) {
			// Components with 2 and 3 properties give mPropertyCount 5 and five mVariationCount
			// entries, one per property.
			mPropertyCount += component.getComponentProperties().size();
			for (ComponentProperty property : component
					.getComponentProperties()) {
				mVariationCount.add(property.getPropertyVariations().size());
			}
		}

		// The two copies get the variations next to the selected one before any view is built.
		updateModelForCorrectVariations(mPrimaryVariationModels,
				mPrimarySelectedModel, mPageIndex);

		// Must run after mPropertyCount is known, since it checks the next page against it.
		generateNextVariationModels();

		mSettingsView.createFaceViews(mPrimaryVariationModels,
				mPrimarySelectedModel);
		mSettingsView.createNextFaceViews(mSecondaryVariationModels,
				mSecondarySelectedModel);

		mSettingsView.setVariationIndexToDraw(ModelUtils
				.getSelectedPropertyVariationIndex(
						mPrimarySelectedModel, 0));
		mSettingsView.drawPage(0, false);
	}

	public static int getSelectedPropertyVariationIndex(FaceModel model, int componentPropertyIndex) {

		int currentIndex = 0;
		int selectedPropertyVariation = -1;
		for (Component<?> component : model
				.getComponentsSortedForSettings()) {
			for (ComponentProperty property : component
					.getComponentProperties()) {
				if (currentIndex == componentPropertyIndex) {
					selectedPropertyVariation = property
							.getSelectedPropertyVariation().ordinal();
				}
				currentIndex++;
			}
		}
		return selectedPropertyVariation;
	}

	/**
	 * Makes the two non-current models hold the variations next to the current model's variation
	 * on this page, then sorts the list by that variation. When one of them already holds a wanted
	 * neighbour, only the other model is changed; when neither does, both are reassigned.
	 */
	private void updateModelForCorrectVariations(
			final List<FaceModel> models, final FaceModel currentModel, final int pageIndex) {
		
		Log.d(TAG, String.format("updateModelForCorrectVariations for page %d", pageIndex));
		
		int currentVariationIndex = getSelectedPropertyVariationIndex(currentModel, pageIndex);
		
		int numPageVariations = currentModel.getVariationCount(pageIndex);
		
		int lastIndex = numPageVariations - 1;

		int idx1 = 0;
		int idx2 = 1;
		
		// With 5 variations, current 4 gives neighbours 3 and 2, current 0 gives 1 and 2, and
		// current 2 gives 1 and 3.
		if (currentVariationIndex >= lastIndex) {
			idx1 = currentVariationIndex - 1;
			idx2 = currentVariationIndex - 2;
		} else if (currentVariationIndex == 0){
			idx1 = currentVariationIndex + 1;
			idx2 = currentVariationIndex + 2;		
		} else {
			idx1 = currentVariationIndex - 1;
			idx2 = currentVariationIndex + 1;
		}
		
		Log.d(TAG, String.format("Update model -- (%d last idx) Current: %d Next1: %d Next2: %d", lastIndex, currentVariationIndex, idx1, idx2));

		// Stays -1 until some model already holds a wanted neighbour; it then names the neighbour
		// still missing.
		int usedIndex = -1;
		
		FaceModel targetModel = null;

		for (FaceModel model : models) {
			if (model == currentModel) {
				continue;
			}
			int selectedPropertyVariation = getSelectedPropertyVariationIndex(model, pageIndex);
			if (selectedPropertyVariation == idx1) {
				usedIndex = idx2;
			}
			else if (selectedPropertyVariation == idx2) {
				usedIndex = idx1;
			}
			else {
				targetModel = model;
			}
		}

		// No model held either neighbour, so the first non-current model takes idx1 and the next
		// takes idx2.
		if (usedIndex == -1){
			usedIndex = idx1;
			for (FaceModel model : models) {
				if (model == currentModel) {
					continue;
				}
				model.setSelectedVariation(pageIndex, usedIndex);
				model.notifyAllComponentChanges();
				usedIndex = idx2;
			}
		} else {
			// A null target means the two non-current models already hold idx1 and idx2.
			if (targetModel != null) {
				Log.d(TAG, String.format("Assigning newVariationIndex = %d", usedIndex));
				targetModel.setSelectedVariation(pageIndex, usedIndex);
				targetModel.notifyAllComponentChanges();
			} else {
				Log.d(TAG, "Could not find a model to assign a new variation index -- they are both correct");
			}				
		}
		// Sorting puts list position in variation order, e.g. ordinals 3, 4, 2 become 2, 3, 4,
		// which is what the ±1 offsets in getModelForNextVariation depend on.
		synchronized (GL_THREAD_SYNCHRONIZER){
			Collections.sort(models, new ModelComparator(pageIndex));
		}
	}

	/**
	 * Serialises the selected model with the same Gson setup readFaceModel uses and stores it
	 * under the same node-scoped path; nothing is sent once onDestroy has cleared the helper.
	 */
	private void writeFaceModel() {
		Gson gson = new GsonBuilder().registerTypeAdapter(Component.class,
				new ComponentTypeAdapter()).create();
		String gsonString = gson.toJson(mPrimarySelectedModel);
		DataMap configDataMap = new DataMap();
		configDataMap.putString(Constants.DATA_KEY_FACE_MODEL, gsonString);
		if (mWearableAPIHelper != null) {
			final String configPath = DataApiUtil.addNodeIdToPath(mWearableAPIHelper.getLocalNodeId(),
					Constants.DATA_PATH_CONFIG_DATA + getWatchFaceName());
			mWearableAPIHelper.putDataMap(configPath,
					configDataMap, null);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The gesture listener has no callback for every lift, so the up event is routed to onUp
		// before the detector sees it, settling or committing the drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mSwipeListener.onUp();
		}
		return mGestureDetector.onTouchEvent(event);
	}

	private void resetScrollingOffsets() {
		mScrollDistance = 0f;
		mCurrentScrollTotalX = 0f;
		mCurrentScrollTotalY = 0f;
	}

	/**
	 * Exchanges the primary and secondary roles so the prepared neighbour-page models become
	 * current. Elements are swapped in place under the lock, so the GL thread keeps the same two
	 * list objects; both lists hold three models.
	 */
	private void swapPages() {
		FaceModel temp = mPrimarySelectedModel;
		mPrimarySelectedModel = mSecondarySelectedModel;
		mSecondarySelectedModel = temp;
		synchronized (GL_THREAD_SYNCHRONIZER){
			for (int i = 0; i < mPrimaryVariationModels.size(); i++) {
				temp = mPrimaryVariationModels.get(i);
				mPrimaryVariationModels.set(i, mSecondaryVariationModels.get(i));
				mSecondaryVariationModels.set(i, temp);
			}
		}
		mSettingsView.swapPages(mPrimaryVariationModels,
				mPrimarySelectedModel, mSecondaryVariationModels,
				mSecondarySelectedModel);
	}

	/**
	 * Builds three fresh copies of the selected model for page mPageIndex + 1 and makes the first
	 * one the secondary selection. The other two are arranged around its variation. Nothing
	 * happens when that page is the confirm page, e.g. with 5 properties and mPageIndex 4.
	 */
	private void generateNextVariationModels() {
		
		final int pageForModels = mPageIndex + 1;
		
		if (pageForModels >= 0 && pageForModels < mPropertyCount) {
			
			synchronized (GL_THREAD_SYNCHRONIZER) {
				Log.d(TAG, String.format("generating next variation models for page %d",
						mNextModelsPageIndex));
				
				mSecondaryVariationModels.clear();
				for (int i = 0; i < 3; i++) {
					FaceModel model = mPrimarySelectedModel.copy();
					model.populatePropertiesAndVariations();
					model.setFace(this);
					model.setModelChangedListener(this);
					mSecondaryVariationModels.add(model);
				}
				mSecondarySelectedModel = mSecondaryVariationModels.get(0);
			}
	
			updateModelForCorrectVariations(mSecondaryVariationModels,
					mSecondarySelectedModel, pageForModels);
			
		} else {
			Log.d(TAG, String.format("generateNextVariationModels not generating because the next page # %d is out of bounds", pageForModels));
		}
	}

	private void updateNextVariationModels(int page) {
		
		Log.d(TAG, String.format("updateNextVariationModels for page %d", page));

		if (page >= 0 && page < mPropertyCount) {
			// Skipping an unchanged page means repeated scroll events in one direction do not
			// rearrange the models again.
			if (page != mNextModelsPageIndex) {
				mNextModelsPageIndex = page;
				updateModelForCorrectVariations(mSecondaryVariationModels,
						mSecondarySelectedModel, page);
			}
		} else {
			Log.d(TAG, String.format("updateNextVariationModels not updating because the next page # %d is out of bounds", page));
		}
		
	}

	/**
	 * Because the primary list is sorted by variation, offset +1 gives the model with the next
	 * variation and -1 the previous one. An offset out of range, or a model not in the list,
	 * returns the current model unchanged.
	 */
	private FaceModel getModelForNextVariation(FaceModel currentModel,
			int categoryOffset) {
		int indexOfCurrentModel = mPrimaryVariationModels.indexOf(currentModel);
		if (indexOfCurrentModel >= 0) {
			int indexOfNewModel = indexOfCurrentModel + categoryOffset;
			if (indexOfNewModel >= 0
					&& indexOfNewModel < mPrimaryVariationModels.size()) {
				Log.d(TAG, String.format("getModelForNextVariation: Found model at %d from current", categoryOffset));
				return mPrimaryVariationModels.get(indexOfNewModel);
			}
		} 
		Log.d(TAG, String.format("getModelForNextVariation: Could not find a model %d from current, just returning current", categoryOffset));
		return currentModel;
	}

	/**
	 * Turns gestures into page and variation changes. A drag locks to one axis once it passes
	 * SCROLL_START_THRESHOLD pixels. On lift, a drag of at least SCROLL_THRESHOLD commits a swipe,
	 * otherwise the view springs back. After a swipe or fling, mListening stays false until the
	 * next down.
	 */
	private class SwipeListener extends
			GestureDetector.SimpleOnGestureListener {

		private static final int HORIZONTAL = 1;

		private static final int VERTICAL = 2;
		
		private static final int SCROLL_THRESHOLD = 120;
		
		private static final int FLING_THRESHOLD = 50;
		
		private static final int FLING_VELOCITY_THRESHOLD = 200;
		
		private static final int SCROLL_START_THRESHOLD = 25;

		private static final int NONE = 0;

		private int mHorizontalScrollDirection = NONE;
		
		private int mScrollDirection = NONE;
		
		private boolean mListening = true;

		private SwipeUpAnimationListener mSwipeUpListener;

		private SwipeDownAnimationListener mSwipeDownListener;

		private SwipeLeftAnimationListener mSwipeLeftListener;

		private SwipeRightAnimationListener mSwipeRightListener;

		public SwipeListener() {
			mSwipeUpListener = new SwipeUpAnimationListener();
			mSwipeDownListener = new SwipeDownAnimationListener();
			mSwipeLeftListener = new SwipeLeftAnimationListener();
			mSwipeRightListener = new SwipeRightAnimationListener();
		}

		/**
		 * Vertical swipes commit only when a variation exists in that direction: with 4 variations
		 * and current 3, lastIndex is 3, so an upward drag of 150 springs back. Horizontal swipes
		 * always commit, and the page limits are handled by onSwipeLeft and the right-swipe
		 * listener.
		 */
		public void onUp() {
			if (!mSettingsView.isAnimating() && mListening) {

				if (mScrollDirection == VERTICAL) {
					int currentVariationIndex = getSelectedPropertyVariationIndex(
							mPrimarySelectedModel, mPageIndex);
					
					int lastIndex = mVariationCount.get(mPageIndex) - 1;
					
					// A negative distance means the finger moved down, which selects the previous
					// variation.
					if (mScrollDistance <= -SCROLL_THRESHOLD
							&& currentVariationIndex > 0) {
						onSwipeDown();
					} else if (mScrollDistance >= SCROLL_THRESHOLD
							&& currentVariationIndex < lastIndex) {
						onSwipeUp();
					} else {
						mSettingsView.setScrollAnimationListener(null);
						mSettingsView.animateToY(0);
					}
				} else if (mScrollDirection == HORIZONTAL) {
					if (mScrollDistance <= -SCROLL_THRESHOLD){
						onSwipeRight();
					} else if (mScrollDistance >= SCROLL_THRESHOLD) {
						onSwipeLeft();
					} else {
						mSettingsView.setScrollAnimationListener(null);
						mSettingsView.animateToX(0);
					}
				}

				mSettingsView.onTouchUp();
				 
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Skipped during an animation so a new touch cannot reset state mid-swipe; true is
			// still returned so the detector keeps delivering this gesture.
			if (!mSettingsView.isAnimating()) {

				// We don't know which way they are scrolling yet
				mScrollDirection = NONE;

				// Reset the scroll offsets
				resetScrollingOffsets();

				// Clear the horizontal scroll direction
				mHorizontalScrollDirection = NONE;

				mListening = true;

				mSettingsView.onTouchDown();
			}
			return true;
		};

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean consumed = true;

			// A tap on the confirm page saves the model, marks the configuration as set for the
			// metrics and closes the screen.
			if (mPageIndex == mPropertyCount) {
				writeFaceModel();
				mNewConfigSet = true;
				finish();
			} else {
				consumed = super.onSingleTapConfirmed(e);
			}

			return consumed;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (!mSettingsView.isAnimating() && mListening) {
				// Keep a running list of the total scroll in each dimension
				mCurrentScrollTotalX += distanceX;
				mCurrentScrollTotalY += distanceY;

				// Horizontal is tested first, so a diagonal drag past both thresholds locks
				// horizontal; vertical is never chosen on the confirm page.
				if (Math.abs(mCurrentScrollTotalX) > SCROLL_START_THRESHOLD && mScrollDirection == NONE) {
					mScrollDirection = HORIZONTAL;
				} else if (Math.abs(mCurrentScrollTotalY) > SCROLL_START_THRESHOLD && mScrollDirection == NONE
						&& mPageIndex < mPropertyCount) {
					mScrollDirection = VERTICAL;
				}

				// Each time the horizontal direction is first set or reverses, the secondary
				// models are prepared for the neighbour page. A negative total, a rightward drag,
				// targets page - 1, and a leftward drag targets page + 1.
				if (mScrollDirection == HORIZONTAL) {
					int scrollDirection;
					if (mCurrentScrollTotalX < 0) {
						scrollDirection = -1;
					} else {
						scrollDirection = 1;
					}
					if (mHorizontalScrollDirection == NONE
							|| mHorizontalScrollDirection != scrollDirection) {
						Log.d(TAG, 
								String.format("onScroll in direction %d (current direction %d)", scrollDirection, mHorizontalScrollDirection));
						
						mHorizontalScrollDirection = scrollDirection;
						final int page = mPageIndex + scrollDirection;
						if (page >= 0 && page < mPropertyCount) {

							for (FaceModel model : mSecondaryVariationModels) {
								int index = 0;
								for (Component<?> component : model
										.getComponentsSortedForSettings()) {
									for (ComponentProperty property : component
											.getComponentProperties()) {
										// The target page is skipped because the three models must
										// keep different variations on it; every other property
										// copies the primary selection.
										if (index != page) {
											property.setSelectedPropertyVariation(
													mPrimarySelectedModel.getSelectedVariation(index));
										}
										index++;
									}
								}
							}

							mSecondarySelectedModel.setSelectedVariation(page, mPrimarySelectedModel.getSelectedVariation(page));
					
							updateNextVariationModels(page);
							
							// Notified only after all selections are set, so the views redraw with
							// the final values.
							for (FaceModel model : mSecondaryVariationModels) {
								model.notifyAllComponentChanges();
							}
							mSettingsView.updateNextModelsOrder(
									mSecondaryVariationModels,
									mSecondarySelectedModel);
						}
					}
				}

				// Only the locked axis moves the view; before a lock nothing is offset.
				if (mScrollDirection == HORIZONTAL) {
					mScrollDistance = mCurrentScrollTotalX;
					mSettingsView.setScrollOffsetX(mScrollDistance);
 				} else if (mScrollDirection == VERTICAL) {
 					mScrollDistance = mCurrentScrollTotalY;
					mSettingsView.setScrollOffsetY(mScrollDistance);
				}
			}
			return true;
		};

		/**
		 * A fling counts when travel along the dominant axis exceeds FLING_THRESHOLD and speed is
		 * at least FLING_VELOCITY_THRESHOLD. It then sets mScrollDistance to ±SCROLL_THRESHOLD
		 * with the scroll sign convention, so a rightward fling (diffX > 0) becomes
		 * -SCROLL_THRESHOLD and onUp swipes right.
		 */
		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {

			// We don't handle the fling actions if we're already animating
			if (!mSettingsView.isAnimating()) {

				final float diffY = e2.getY() - e1.getY();
				final float diffX = e2.getX() - e1.getX();

				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > FLING_THRESHOLD && Math.abs(velocityX) >= FLING_VELOCITY_THRESHOLD) {
						mScrollDirection = HORIZONTAL;
						
						if (diffX > 0) {
							mScrollDistance = -SCROLL_THRESHOLD;
						} else {
							mScrollDistance = SCROLL_THRESHOLD;
						}
						onUp();
					}
				} else {
					if (Math.abs(diffY) > FLING_THRESHOLD && Math.abs(velocityY) >= FLING_VELOCITY_THRESHOLD
							&& mPageIndex < mPropertyCount) {
						mScrollDirection = VERTICAL;
						if (diffY > 0) {
							mScrollDistance = -SCROLL_THRESHOLD;
						} else {
							mScrollDistance = SCROLL_THRESHOLD;
						}
						onUp();
					}
				}

				// If a fling occurred, we stop listening to avoid handling the clean-up fling gesture events
				mListening = false;
			}
			return true;
		}

		/**
		 * Each swipe stops listening and clears offsets before animating; its listener changes the
		 * model or page when the animation ends.
		 */
		private void onSwipeRight() {
			mListening = false;
			resetScrollingOffsets();
			mSettingsView.setScrollAnimationListener(mSwipeRightListener);
			mSettingsView.animateToPreviousComponentProperty();
		}

		private void onSwipeLeft() {
			mListening = false;
			resetScrollingOffsets();
			// On the confirm page there is no next page, so nothing animates and listening stays
			// off until the next down.
			if (mPageIndex < mPropertyCount) {
				mSettingsView.setScrollAnimationListener(mSwipeLeftListener);
				mSettingsView.animateToNextComponentProperty();
			}
		}

		private void onSwipeUp() {
			mListening = false;
			resetScrollingOffsets();
			mSettingsView.setScrollAnimationListener(mSwipeUpListener);
			mSettingsView.animateToNextVariation();
		}

		private void onSwipeDown() {
			mListening = false;
			resetScrollingOffsets();
			mSettingsView.setScrollAnimationListener(mSwipeDownListener);
			mSettingsView.animateToPreviousVariation();
		}

		/**
		 * Runs when the previous-variation animation ends and moves the selection one slot down
		 * the sorted list before rearranging the others. The null checks cover an animation ending
		 * after onDestroy.
		 */
		private class SwipeDownAnimationListener implements
				SettingsView.ScrollAnimationListener {

			@Override
			public void onAnimationEnd() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mSettingsView == null || mPrimarySelectedModel == null){
							return;
						}
						
						// The list is sorted, so offset -1 is the previous variation.
						mPrimarySelectedModel = getModelForNextVariation(mPrimarySelectedModel, -1);

						updateModelForCorrectVariations(
								mPrimaryVariationModels, mPrimarySelectedModel, mPageIndex);

						mSettingsView.updateModelsOrder(
								mPrimaryVariationModels, mPrimarySelectedModel);

						mSettingsView
								.setVariationIndexToDraw(ModelUtils
										.getSelectedPropertyVariationIndex(
												mPrimarySelectedModel,
												mPageIndex));

					}
				});
			}
		}

		private class SwipeUpAnimationListener implements
				SettingsView.ScrollAnimationListener {

			@Override
			public void onAnimationEnd() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mSettingsView == null || mPrimarySelectedModel == null){
							return;
						}
						
						// Offset +1 in the sorted list is the next variation.
						mPrimarySelectedModel = getModelForNextVariation(mPrimarySelectedModel, 1);

						Log.d(TAG, String.format("User selected new variation: %s", mPrimarySelectedModel.getSelectedVariation(mPageIndex)));
						
						updateModelForCorrectVariations(
								mPrimaryVariationModels, mPrimarySelectedModel, mPageIndex);

						mSettingsView.updateModelsOrder(
								mPrimaryVariationModels, mPrimarySelectedModel);

						mSettingsView
								.setVariationIndexToDraw(ModelUtils
										.getSelectedPropertyVariationIndex(
												mPrimarySelectedModel,
												mPageIndex));
						
						// Logs each primary model, marking the selected one.
						for (FaceModel m : mPrimaryVariationModels) {
							m.debugPrint(TAG, String.format("Current model %s", mPrimarySelectedModel == m ? "(current)" : ""));
						}
						
					}

				});
			}
		}

		/**
		 * Advances the page when the next-property animation ends. The swap runs only when the new
		 * page is a property page. After it, the former primary models form the secondary set
		 * until the next horizontal drag prepares them again.
		 */
		private class SwipeLeftAnimationListener implements
				SettingsView.ScrollAnimationListener {

			@Override
			public void onAnimationEnd() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mSettingsView == null){
							return;
						}
						
						mPageIndex++;
						if (mPageIndex < mPropertyCount) {
							swapPages();
						}
						mSettingsView.drawPage(mPageIndex, true);
						mSettingsView
								.setVariationIndexToDraw(ModelUtils
										.getSelectedPropertyVariationIndex(
												mPrimarySelectedModel,
												mPageIndex));
					}
				});
			}
		}

		private class SwipeRightAnimationListener implements
				SettingsView.ScrollAnimationListener {

			@Override
			public void onAnimationEnd() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mSettingsView == null){
							return;
						}
						
						// A right swipe on the first page closes the screen without a transition
						// animation.
						if (mPageIndex == 0) {
							mSettingsView.onFinish();
							finish();
							overridePendingTransition(0, 0);
						} else {
							// Leaving the confirm page skips the swap, because no swap happened on
							// entering it and the primary models still belong to the last property
							// page.
							boolean doSwap = mPageIndex != mPropertyCount;
							mPageIndex--;
							if (doSwap) {
								swapPages();
							}
							mSettingsView.drawPage(mPageIndex, true);
							mSettingsView
									.setVariationIndexToDraw(ModelUtils
											.getSelectedPropertyVariationIndex(
													mPrimarySelectedModel,
													mPageIndex));
						}
					}
				});
			}
		}
	}
}
