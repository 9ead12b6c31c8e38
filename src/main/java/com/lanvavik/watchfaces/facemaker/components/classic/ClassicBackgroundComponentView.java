/*
 * Paints the whole background bitmap with one solid color taken from the background component. The
 * bitmap is refilled in three cases: when the component is attached while a renderer exists, when
 * the renderer becomes ready, and when a property change reaches the GL side. Each of these paths
 * ends in invalidateBitmap.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import android.graphics.Color;

import com.lanvavik.clockwise.common.WatchMode;
import com.lanvavik.watchfaces.common.GL.GLBitmapRenderer;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicColorVariation;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicColorVariationUtil;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;

import java.util.List;

public class ClassicBackgroundComponentView extends ComponentView {

    private ClassicBackgroundComponent mClassicBackgroundComponent;

    @Override
    public void setComponent(Component<?> component) {
        super.setComponent(component);
        // The cast is unchecked, so this view must only be given a ClassicBackgroundComponent,
        // which is what ClassicComponentViewFactory pairs it with.
        mClassicBackgroundComponent = (ClassicBackgroundComponent) component;

        // Before the renderer exists there is no bitmap to fill, and onRendererReady repaints it
        // later.
        if (mGLBitmapRenderer != null) {
            invalidateBitmap();
        }
    }

    @Override
    public void onRendererReady(GLBitmapRenderer renderer) {
        super.onRendererReady(renderer);

        invalidateBitmap();
    }

    @Override
    public void invalidateBitmap() {
        if (mClassicBackgroundComponent != null && mBitmapObject != null) {
            // Black is the fallback in every mode except interactive, and also when no variation
            // is selected.
            int color = Color.BLACK;

            if (mCurrentWatchMode == WatchMode.INTERACTIVE) {
                ClassicColorVariation colorVariation = (ClassicColorVariation) getCurrentComponentPropertyVariation(mClassicBackgroundComponent.getBackgroundColorProperty());
                if (colorVariation != null) {
                    color = ClassicColorVariationUtil.getColor(colorVariation);
                }
            }
            // eraseColor fills every pixel, so nothing from the previous color remains.
            mBitmapObject.getBitmap().eraseColor(color);
        }

        // The base invalidation runs even when the guards above skip the fill.
        super.invalidateBitmap();
    }

    @Override
    public void handleComponentPropertyChangedGL(List<ComponentProperty> properties) {
        super.handleComponentPropertyChangedGL(properties);

        invalidateBitmap();
    }
}
