package com.lanvavik.watchfaces.facemaker.view;

import android.content.Context;

import com.lanvavik.watchfaces.common.GL.GLBitmapObject;

import java.util.List;

public interface ComponentViewContainer {
    /**
     * Index may be null, as ComponentView passes when creating its own bitmap object.
     */
    GLBitmapObject createBitmapObject(int width, int height, Integer index);
    Context getContext();
    /**gets the ComponentView that holds the component with the supplied id.*/
    ComponentView getViewForComponent(Enum id);
    /**
     * Called whenever a view finishes bitmap or property work, so a pending combined render can
     * proceed.
     */
    void tryRenderingToCombinedBitmap();
    List<ComponentView> getComponentViews();
}
