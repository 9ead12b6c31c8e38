/*
 * Builds the trio face from a hands component followed by a digital time component, held in the
 * inherited mComponents list. It supplies a trio-specific comparator for ordering Component
 * instances. It pairs with TrioFaceView.
 */
package com.lanvavik.watchfaces.facemaker;

import com.lanvavik.watchfaces.facemaker.components.trio.TrioComponentSettingsComparator;
import com.lanvavik.watchfaces.facemaker.components.trio.TrioDigitalTimeComponent;
import com.lanvavik.watchfaces.facemaker.components.trio.TrioHandsComponent;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.Comparator;

/**
 * Model for trio watch face.
 */
public class TrioFaceModel extends FaceModel {

    /**
     * Instantiates a new Trio face model.
     */
    public TrioFaceModel() {
        super();
        // Both components are added in the constructor, so a new model always holds exactly these
        // two.
        mComponents.add(new TrioHandsComponent());
        mComponents.add(new TrioDigitalTimeComponent());
    }

    @Override
    public Comparator<Component> getComponentSettingsComparator() {
        return new TrioComponentSettingsComparator();
    }

}
