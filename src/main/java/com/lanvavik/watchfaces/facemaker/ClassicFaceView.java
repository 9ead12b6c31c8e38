/*
 * Gives the shared FaceView the classic factory for component views; each call returns a new
 * factory.
 */
package com.lanvavik.watchfaces.facemaker;

import com.lanvavik.watchfaces.facemaker.components.classic.ClassicComponentViewFactory;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewFactory;
import com.lanvavik.watchfaces.facemaker.view.FaceView;

/**
 * View for classic watch face.
 */
public class ClassicFaceView extends FaceView {

    @Override
    public ComponentViewFactory getComponentViewFactory() {
        return new ClassicComponentViewFactory();
    }

}
