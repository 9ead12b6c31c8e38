/*
 * Draws the time as text into this view's bitmap, styled by the digital time variation selected on
 * the component. onCreate builds the specs, onRendererReady sizes them and draws, and
 * onTimeChanged re-formats the text when the minute, the hour or the 12/24-hour setting changes.
 * Every redraw goes through updateTimeText, which clears the bitmap, draws the text when a spec
 * applies and passes the bitmap to the GL renderer.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioDigitalTimeVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentChangedListener;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.trio.TrioDigitalTimeSpecs;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrioDigitalTimeComponentView extends ComponentView implements ComponentChangedListener {

	private TrioDigitalTimeComponent mDigitalTimeComponent;
	private TrioDigitalTimeSpecs mTrioDigitalTimeSpecs;
	private Date mDate = new Date();
	/**
	 * Starts empty, so the first onTimeChanged always formats a string, and a draw before that
	 * draws no text.
	 */
	private String mTimeText = "";
	private Rect mTextBoundsRect = new Rect();
	/**
	 * For 13:05 the 12-hour pattern gives "1:05" and the 24-hour pattern gives "13:05", and
	 * neither adds an AM/PM marker.
	 */
	private SimpleDateFormat mTimeFormat12 = new SimpleDateFormat("h:mm");
	private SimpleDateFormat mTimeFormat24 = new SimpleDateFormat("HH:mm");

	@Override
	public void setComponent(Component<?> component) {
		super.setComponent(component);
		mDigitalTimeComponent = (TrioDigitalTimeComponent) component;

		// updateTimeText calls mGLBitmapRenderer directly, so the redraw is skipped while it is
		// still null.
		if (mGLBitmapRenderer != null) {
			invalidateBitmap();
		}
	}

	@Override
	public void invalidateBitmap() {
		updateTimeText();
		super.invalidateBitmap();
	}

	@Override
	public void onCreate(ComponentViewContainer componentViewContainer) {
		super.onCreate(componentViewContainer);

		// Must run before onRendererReady, which sizes these specs.
		mTrioDigitalTimeSpecs = new TrioDigitalTimeSpecs(mComponentViewContainer.getContext());
	}

	@Override
	public void onRendererReady(GLBitmapRenderer glBitmapRenderer) {
		super.onRendererReady(glBitmapRenderer);

		mTrioDigitalTimeSpecs.setScreenSize(glBitmapRenderer.getMaxBitmapWidth(), glBitmapRenderer.getMaxBitmapHeight());

		updateTimeText();
	}

	@Override
	public void onTimeChanged(WatchFaceTime watchFaceTimeOld, WatchFaceTime watchFaceTimeNew, boolean is24HourMode) {
		// Captured before the superclass call so that it compares against the 12/24-hour flag as
		// it stood before this tick.
		final boolean hourFormatChanged = mIs24HourFormat != is24HourMode;
		super.onTimeChanged(watchFaceTimeOld, watchFaceTimeNew, is24HourMode);

		// Both formatters take the new zone here, so any text formatted later uses it.
		if (watchFaceTimeNew.hasTimeZoneChanged(watchFaceTimeOld)) {
			TimeZone timeZone = TimeZone.getTimeZone(watchFaceTimeNew.timezone);
			mTimeFormat12.setTimeZone(timeZone);
			mTimeFormat24.setTimeZone(timeZone);
		}

		// The text is re-formatted only when it is still empty, when the minute or hour has
		// changed, or when the 12/24-hour setting has. Other ticks keep the old string.
		if (mTimeText.isEmpty() || hourFormatChanged ||
				watchFaceTimeOld.hasMinuteChanged(watchFaceTimeNew) ||
				watchFaceTimeOld.hasHourChanged(watchFaceTimeNew)) {

			mDate.setTime(mCurrentTime.toMillis(false));

			if (mIs24HourFormat) {
				mTimeText = mTimeFormat24.format(mDate);
			}
			else {
				mTimeText = mTimeFormat12.format(mDate);
			}

			updateTimeText();
		}
	}

	public void updateTimeText() {
		TrioDigitalTimeSpecs.DigitalTimeSpec digitalTimeSpec = null;
		// A null selection, or a variation with no case below, leaves digitalTimeSpec null, so the
		// bitmap is only cleared.
		TrioDigitalTimeVariation selectedDigitalTimeVariation = (TrioDigitalTimeVariation) getCurrentComponentPropertyVariation(mDigitalTimeComponent.getDigitalTimeProperty());
		if (selectedDigitalTimeVariation != null) {
			switch (selectedDigitalTimeVariation) {
				case DIGITAL_TIME_1:
					digitalTimeSpec = mTrioDigitalTimeSpecs.getDigitalTime1Spec();
					break;
				case DIGITAL_TIME_2:
					digitalTimeSpec = mTrioDigitalTimeSpecs.getDigitalTime2Spec();
					break;
				case DIGITAL_TIME_3:
					digitalTimeSpec = mTrioDigitalTimeSpecs.getDigitalTime3Spec();
					break;
				case DIGITAL_TIME_4:
					digitalTimeSpec = mTrioDigitalTimeSpecs.getDigitalTime4Spec();
					break;
			}
		}

		mBitmapObject.clear();
		if (digitalTimeSpec != null) {
			digitalTimeSpec.getTextPaint().getTextBounds(mTimeText, 0, mTimeText.length(), mTextBoundsRect);
			// drawText takes y as the baseline, so adding half the measured height centres the
			// glyphs vertically: with a centre y of 200 and text 40 pixels tall, the baseline
			// falls at 220.
			float timeTextHeight = mTextBoundsRect.height();

			if (mCurrentWatchMode == WatchMode.INTERACTIVE || mCurrentWatchMode == WatchMode.AMBIENT) {
				mBitmapObject.getCanvas().drawText(mTimeText,
						mRenderCenter.x,
						mRenderCenter.y + timeTextHeight / 2,
						digitalTimeSpec.getTextPaint());
			}
			else {
				// In other watch modes the outline paint is drawn first and the low-bit fill is
				// drawn over it.
				mBitmapObject.getCanvas().drawText(mTimeText,
						mRenderCenter.x,
						mRenderCenter.y + timeTextHeight / 2,
						digitalTimeSpec.getLowBitOutlineTextPaint());
				mBitmapObject.getCanvas().drawText(mTimeText,
						mRenderCenter.x,
						mRenderCenter.y + timeTextHeight / 2,
						digitalTimeSpec.getLowBitTextPaint());
			}
		}

		// Runs even when nothing was drawn, so the renderer also picks up a cleared bitmap.
		mGLBitmapRenderer.invalidateBitmapObject(mBitmapObject);
	}

	@Override
	public void handleComponentPropertyChangedGL(List<ComponentProperty> changedComponentPropertyList) {
		super.handleComponentPropertyChangedGL(changedComponentPropertyList);
		// Redraws so that a newly chosen variation's style shows at once.
		updateTimeText();
	}
}
