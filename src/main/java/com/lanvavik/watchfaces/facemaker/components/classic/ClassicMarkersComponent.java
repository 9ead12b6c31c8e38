/*
 * Defines the markers component of a classic face with a single property whose choices are four
 * marker styles and NONE, defaulting to MARKER_1. populateComponentProperties registers the
 * property and populateComponentPropertyVariations fills in its choices.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicMarkerVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.io.Serializable;

public class ClassicMarkersComponent extends Component<ClassicComponentType> implements Serializable {
    private ComponentProperty<ClassicMarkerVariation> mMarkerTypeProperty = new ComponentProperty<>();

    public ClassicMarkersComponent() {
        super();
        setType(ClassicComponentType.MARKERS);
    }

    public ComponentProperty<ClassicMarkerVariation> getMarkerTypeProperty() {
        return mMarkerTypeProperty;
    }

    @Override
    public String getSettingsLabel(ComponentProperty property) {
        // The property is matched by reference, so only this exact instance gets the markers
        // label; every other property falls through to the base class. This path needs mFace to be
        // set for the context lookup.
        if (property == mMarkerTypeProperty) {
            return mFace.getContext().getString(R.string.classic_markers_component_property_label);
        } else {
            return super.getSettingsLabel(property);
        }
    }

    @Override
    public void populateComponentProperties() {
        mComponentProperties.add(mMarkerTypeProperty);
    }

    @Override
    public void setDefaultPropertyVariations() {
        mMarkerTypeProperty.setSelectedPropertyVariation(ClassicMarkerVariation.MARKER_1);
    }


    @Override
    public void populateComponentPropertyVariations() {
        // Clearing first keeps repeated calls from adding duplicates; the add order sets the order
        // in which the choices are listed.
        mMarkerTypeProperty.getPropertyVariations().clear();
        mMarkerTypeProperty.getPropertyVariations().add(ClassicMarkerVariation.MARKER_1);
        mMarkerTypeProperty.getPropertyVariations().add(ClassicMarkerVariation.MARKER_2);
        mMarkerTypeProperty.getPropertyVariations().add(ClassicMarkerVariation.MARKER_3);
        mMarkerTypeProperty.getPropertyVariations().add(ClassicMarkerVariation.MARKER_4);
        mMarkerTypeProperty.getPropertyVariations().add(ClassicMarkerVariation.NONE);
    }
}
