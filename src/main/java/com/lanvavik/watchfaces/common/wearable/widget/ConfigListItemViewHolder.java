/*
 * Dims and shrinks one row of a wearable config list depending on whether it sits at the centre of
 * the list. The constructor looks up an icon circle view and any number of other views by id, once
 * per holder. Each time the list reports a change in centre proximity, the circle is scaled and
 * the other views are faded.
 */
package com.lanvavik.watchfaces.common.wearable.widget;

import android.support.wearable.view.WearableListView;
import android.view.View;

public class ConfigListItemViewHolder extends WearableListView.ViewHolder {

    private static final float ALPHA_UNSELECTED = 0.54f;
    private static final float ALPHA_SELECTED = 1.0f;
    /**
     * Scale applied to both axes of the icon circle when the row is off-centre.
     */
    private static final float CIRCLE_SCALE_UNSELECTED = 0.76666665f;
    private static final float CIRCLE_SCALE_SELECTED = 1.0f;
    private final View mIconCircleView;

    private final View[] mViews;

    /**
     * The views are resolved in the order of viewIds. An id not found under itemView stores null,
     * which fails in onCenterProximity.
     */
    public ConfigListItemViewHolder(final View itemView, final int iconCircleViewId, final int... viewIds) {
        super(itemView);
        mIconCircleView = itemView.findViewById(iconCircleViewId);
        mViews = new View[viewIds.length];
        int index = 0;
        for (final int id : viewIds) {
            mViews[index] = itemView.findViewById(id);
            index++;
        }
    }

    /**
     * Calls the superclass first and then applies the selected or unselected values.
     */
    @Override
    public void onCenterProximity(final boolean isCentralItem, final boolean animate) {
        super.onCenterProximity(isCentralItem, animate);
        final float circleRadiusScale = isCentralItem ? CIRCLE_SCALE_SELECTED : CIRCLE_SCALE_UNSELECTED;
        final float alphaScale = isCentralItem ? ALPHA_SELECTED : ALPHA_UNSELECTED;
        mIconCircleView.setScaleX(circleRadiusScale);
        mIconCircleView.setScaleY(circleRadiusScale);
        for (final View v : mViews) {
            v.setAlpha(alphaScale);
        }
    }
}
