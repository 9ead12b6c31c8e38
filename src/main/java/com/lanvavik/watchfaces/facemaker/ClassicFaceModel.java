/*
 * Builds the classic face as five components added to the inherited mComponents list: background,
 * markers, numerals, data and hands. It also supplies a classic-specific comparator for ordering
 * Component instances. It pairs with ClassicFaceView, and the classic engine creates both
 * together.
 */
package com.lanvavik.watchfaces.facemaker;

import com.lanvavik.watchfaces.facemaker.components.classic.ClassicBackgroundComponent;
import com.lanvavik.watchfaces.facemaker.components.classic.ClassicComponentSettingsComparator;
import com.lanvavik.watchfaces.facemaker.components.classic.ClassicDataComponent;
import com.lanvavik.watchfaces.facemaker.components.classic.ClassicHandsComponent;
import com.lanvavik.watchfaces.facemaker.components.classic.ClassicMarkersComponent;
import com.lanvavik.watchfaces.facemaker.components.classic.ClassicNumeralsComponent;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.Comparator;

/**
 * Model for classic watch face.
 */
public class ClassicFaceModel extends FaceModel {

    /**
     * Instantiates a new Classic face model.
     */
    public ClassicFaceModel() {
        super();
        // mComponents keeps this insertion order. The comparator below is a separate ordering and
        // does not reorder the list.
        mComponents.add(new ClassicBackgroundComponent());
        mComponents.add(new ClassicMarkersComponent());
        mComponents.add(new ClassicNumeralsComponent());
        mComponents.add(new ClassicDataComponent());
        mComponents.add(new ClassicHandsComponent());
    }

    @Override
    public Comparator<Component> getComponentSettingsComparator() {
        return new ClassicComponentSettingsComparator();
    }

}
