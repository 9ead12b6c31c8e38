/*
 * Gives the shared FaceView the trio factory for component views; each call returns a new factory.
 */
package com.lanvavik.watchfaces.facemaker;

import com.lanvavik.watchfaces.facemaker.components.trio.TrioComponentViewFactory;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewFactory;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

/**
 * View for trio watch face.
 */
public class TrioFaceView extends FaceView {

    @Override
    public ComponentViewFactory getComponentViewFactory() {
        return new TrioComponentViewFactory();
    }

}
