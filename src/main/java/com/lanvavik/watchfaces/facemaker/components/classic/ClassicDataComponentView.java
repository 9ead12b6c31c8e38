/*
 * Draws the classic face's data text into a bitmap: the time for type 1, a date string inside a
 * box for types 2 and 3, or nothing. Time ticks, component attachment, renderer readiness and
 * property changes all lead to invalidateBitmap, which redraws through updateStaticBitmap. The
 * specs object supplies paints and offsets and is sized from the renderer before the first draw.
 * The selected variation picks the drawing method and its date format, and a property change also
 * asks the hands view to redraw.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanvavik.clockwise.common.WatchFaceTime;
import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicDataTypeVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.specs.classic.ClassicDataSpecs;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class ClassicDataComponentView extends ComponentView {

    private ClassicDataComponent mClassicDataComponent;
    /**
     * Holds the paints and offsets for each data type, and needs setScreenSize before its values
     * match the screen.
     */
    private ClassicDataSpecs mClassicDataSpecs = new ClassicDataSpecs();

    /**
     * One Date is reused for every draw and set from the current time just before formatting.
     */
    private Date mDate = new Date();
    /**
     * The formats with seconds are used in interactive mode and the ones without in other modes,
     * each picked by the 24-hour setting.
     */
    private SimpleDateFormat mType1TimeFormat12Int = new SimpleDateFormat("h:mm:ss");
    private SimpleDateFormat mType1TimeFormat24Int = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat mType1TimeFormat12 = new SimpleDateFormat("h:mm");
    private SimpleDateFormat mType1TimeFormat24 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mType2Format = new SimpleDateFormat("MMM d");
    private SimpleDateFormat mType3Format = new SimpleDateFormat("d");

    private Rect mTextBoundsRect = new Rect();

    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);

        mClassicDataComponent = (ClassicDataComponent) component;

        // Without a renderer there is no bitmap yet, so onRendererReady draws later.
        if (mGLBitmapRenderer != null) {
            invalidateBitmap();
        }
    }

    @Override
    public void onCreate(ComponentViewContainer componentViewContainer) {
        super.onCreate(componentViewContainer);
    }

    @Override
    public void onRendererReady(GLBitmapRenderer renderer) {
        super.onRendererReady(renderer);

        // Sizes the specs from the renderer's maximum bitmap size before the first draw uses them.
        mClassicDataSpecs.setScreenSize(renderer.getMaxBitmapWidth(), renderer.getMaxBitmapHeight());

        invalidateBitmap();
    }

    @Override
    public void invalidateBitmap() {
        updateStaticBitmap();

        super.invalidateBitmap();
    }

    @Override
    public void onTimeChanged(WatchFaceTime oldTime, WatchFaceTime newTime, boolean is24hour) {
        super.onTimeChanged(oldTime, newTime, is24hour);

        // All six formats start in the default zone and are switched together to the face time's
        // zone, so the time and date text always agree.
        if (newTime.hasTimeZoneChanged(oldTime)) {
            TimeZone tz = TimeZone.getTimeZone(newTime.timezone);
            mType1TimeFormat12Int.setTimeZone(tz);
            mType1TimeFormat24Int.setTimeZone(tz);
            mType1TimeFormat12.setTimeZone(tz);
            mType1TimeFormat24.setTimeZone(tz);
            mType2Format.setTimeZone(tz);
            mType3Format.setTimeZone(tz);
        }

        // redraw when necessary for whatever data is displayed
        if (oldTime.hasSecondChanged(newTime) || oldTime.hasMinuteChanged(newTime) || oldTime.hasHourChanged(newTime)) {
            invalidateBitmap();
        }
    }

    public void updateStaticBitmap() {
        // Both the component and the bitmap must exist, and until then this returns without
        // touching anything.
        if (mClassicDataComponent == null || mBitmapObject == null) {
            return;
        }

        // The bitmap is cleared to transparent first so old text does not remain under the new
        // text.
        mBitmapObject.getBitmap().eraseColor(Color.TRANSPARENT);

        Canvas canvas = mBitmapObject.getCanvas();

        mDate.setTime(mCurrentTime.toMillis(false));

        // A null selection or NONE matches no case and leaves the bitmap transparent.
        ClassicDataTypeVariation dataTypeVariation = (ClassicDataTypeVariation) getCurrentComponentPropertyVariation(mClassicDataComponent.getDataTypeProperty());

        if (dataTypeVariation != null) {
            switch (dataTypeVariation) {
                case DATA_TYPE_1:
                    drawDataType1(canvas);
                    break;
                case DATA_TYPE_2:
                    drawDataType23(canvas, mClassicDataSpecs.getData2Spec(), mType2Format);
                    break;
                case DATA_TYPE_3:
                    drawDataType23(canvas, mClassicDataSpecs.getData3Spec(), mType3Format);
                    break;
            }
        }
    }

    private void drawDataType1(Canvas canvas) {
        ClassicDataSpecs.Data1Spec data1Spec = mClassicDataSpecs.getData1Spec();

        String time;

        // Seconds are shown only in interactive mode. For example, 14:05:09 reads "2:05:09" in
        // interactive 12-hour mode and "14:05" in another mode with the 24-hour setting.
        if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
            if (mIs24HourFormat) {
                time = mType1TimeFormat24Int.format(mDate);
            } else {
                time = mType1TimeFormat12Int.format(mDate);
            }
        } else {
            if (mIs24HourFormat) {
                time = mType1TimeFormat24.format(mDate);
            } else {
                time = mType1TimeFormat12.format(mDate);
            }
        }

        // The baseline is raised above the render center by the spec's offset, so the time sits
        // above the center.
        canvas.drawText(time, mRenderCenter.x, mRenderCenter.y - data1Spec.getTextOffsetFromCenterToBottom(), data1Spec.getTextPaint());
    }

    /**
     * Shared by types 2 and 3, which differ only in the spec and the format. For example, "MMM d"
     * gives "Jan 5" where "d" gives "5".
     */
    private void drawDataType23(Canvas canvas, ClassicDataSpecs.Data2Spec data2Spec, SimpleDateFormat data2Data3Type) {
        String data = data2Data3Type.format(mDate);
        // The bounds give the ink height used for the vertical layout, while measureText gives the
        // advance width used for the box width.
        data2Spec.getTextPaint().getTextBounds(data, 0, data.length(), mTextBoundsRect);

        float textWidth = data2Spec.getTextPaint().measureText(data);
        float textHeight = mTextBoundsRect.height();

        // Half the stroke width is added here, and on the other sides below, so the stroked
        // outline fits around the padded text.
        float boxLeft = mRenderCenter.x + data2Spec.getBoxLeftOffsetFromCenter() + data2Spec.getBoxPaint().getStrokeWidth() / 2;
        // Top and bottom sit symmetrically around the vertical offset, each spaced by half the
        // text height, the padding and half the stroke. With text height 10, padding 4 and stroke
        // 2, that is 5 + 4 + 1 = 10 on each side, giving a box 20 tall.
        float boxTop = mRenderCenter.y + data2Spec.getBoxLeftMiddleOffsetFromCenter() - textHeight / 2 - data2Spec.getBoxTopBottomPadding() - data2Spec.getBoxPaint().getStrokeWidth() / 2;
        float boxBottom = mRenderCenter.y + data2Spec.getBoxLeftMiddleOffsetFromCenter() + textHeight / 2 + data2Spec.getBoxTopBottomPadding() + data2Spec.getBoxPaint().getStrokeWidth() / 2;
        // The width is one stroke, both side paddings and the text. With side padding 6, stroke 2
        // and text 20 wide, it is 2 + 12 + 20 = 34.
        float boxRight = boxLeft + (data2Spec.getBoxPaint().getStrokeWidth()) + data2Spec.getBoxLeftRightPadding() * 2 + textWidth;

        float boxHeight = boxBottom - boxTop;
        float boxWidth = boxRight - boxLeft;

        // A narrow string is widened into a square. With text 4 wide the width would be 2 + 12 + 4
        // = 18, under the height of 20, so the right edge moves out to make the width 20.
        if (boxWidth < boxHeight) {
            boxRight = boxLeft + boxHeight;
        }

        // In any other mode only the text is drawn, without the box.
        if (mCurrentWatchMode == WatchMode.INTERACTIVE || mCurrentWatchMode == WatchMode.AMBIENT) {
            canvas.drawRect(boxLeft, boxTop, boxRight, boxBottom, data2Spec.getBoxPaint());
        }

        // This is the midpoint of the box, including any widening. How the text sits around this x
        // depends on the paint's text alignment.
        float centerX = boxLeft + (boxRight - boxLeft) / 2;

        // The baseline is the top inner edge plus the text height: with the numbers above, boxTop
        // + 1 + 4 + 10.
        canvas.drawText(data, centerX, boxTop + data2Spec.getBoxPaint().getStrokeWidth() / 2 + data2Spec.getBoxTopBottomPadding() + textHeight, data2Spec.getTextPaint());
    }

    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> properties) {
        super.handleComponentPropertyChangedGL(properties);

        invalidateBitmap();

        // The hands view is redrawn as well after a data property change.
        mComponentViewContainer.getViewForComponent(ClassicComponentType.HANDS).invalidateBitmap();
    }
}
