/*
 * Holds the geometry a renderer reads: the face rect, a center derived from it, and the last card
 * peek rect. LegacyWatchFace fills it during layout and card peeks and passes it to every renderer
 * call.
 */
package com.lanvavik.watchfaces.common.wearable.legacy;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanvavik.clockwise.common.WatchShape;
import com.lanvavik.clockwise.wearable.WatchFace;

/**
 *
 * Holds all the "current" information needed for rendering.
 *
 */
public abstract class WatchFaceModel {

    private Context mContext;
    private RectF mFaceRect          = new RectF();
    private PointF mCenterPoint      = new PointF();
    private Rect mCardSize = new Rect(0, 0, 0, 0);

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isRound() {
        // Returns false until a context is set; the context must be a WatchFace, since it is cast
        // to read the shape.
        return mContext != null ? ((WatchFace) mContext).getWatchShape() == WatchShape.CIRCLE : false;
    }

    public RectF getFaceRect() {
        return mFaceRect;
    }

    public void setFaceRect(RectF faceRect) {
        mFaceRect = faceRect;
        // The center comes from the rect's size, not its origin: a 320 by 320 rect gives (160,
        // 160) wherever the rect sits.
        setCenter(new PointF(mFaceRect.width() / 2f, mFaceRect.height() / 2f));
    }

    public float getFaceWidth() {
        return mFaceRect.width();
    }

    public float getFaceHeight() {
        return mFaceRect.height();
    }

    public float getFaceRadius() {
        return getFaceWidth() / 2f;
    }

    /**
     * Center of the screen
     */
    public PointF getCenter() {
        return mCenterPoint;
    }

    public void setCenter(PointF point) {
        mCenterPoint = point;
    }

    public float getCenterX() {
        return mCenterPoint.x;
    }

    public float getCenterY() {
        return mCenterPoint.y;
    }

    public void setCardSize(Rect card) {
        mCardSize = card;
    }

    /**
     * The rect of the visible card peek
     */
    public final Rect getCardSize() {
        return mCardSize;
    }

    public final boolean isCardVisible() {
        // The default empty rect has top 0, so no card counts as visible until a peek sets a rect
        // with a positive top.
        return mCardSize.top > 0;
    }

    public abstract void init(WatchFace face);
    public abstract void sizeChanged(WatchFace face);

}
