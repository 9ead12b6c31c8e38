/*
 * Defines the hands component of the classic face, holding one property that selects among five
 * hand styles. The property is registered, filled with choices and defaulted to HAND_1 through the
 * three overrides. getHandStyleProperty exposes the property to the code that draws the hands.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicHandVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.io.Serializable;

public class ClassicHandsComponent extends Component<ClassicComponentType> implements Serializable {

    private ComponentProperty<ClassicHandVariation> mHandStyleProperty = new ComponentProperty<>();

    public ClassicHandsComponent() {
        setType(ClassicComponentType.HANDS);
    }

    public ComponentProperty<ClassicHandVariation> getHandStyleProperty() {
        return mHandStyleProperty;
    }

    @Override
    public String getSettingsLabel(ComponentProperty property) {
        String label;

        // This is a reference comparison, so only this exact property instance gets the hands
        // label. Every other property is labelled by the base class.
        if (property == mHandStyleProperty) {
            label = mFace.getContext().getString(R.string.classic_hands_component_property_label);
        } else {
            label = super.getSettingsLabel(property);
        }

        return label;
    }

    @Override
    public void populateComponentProperties() {
        mComponentProperties.add(mHandStyleProperty);
    }

    @Override
    public void setDefaultPropertyVariations() {
        // HAND_1 is also the first entry in the variation list, so the default is one of the
        // offered styles.
        mHandStyleProperty.setSelectedPropertyVariation(ClassicHandVariation.HAND_1);
    }

    @Override
    public void populateComponentPropertyVariations() {
        // Clearing before adding keeps exactly five styles, even when this is called more than
        // once.
        mHandStyleProperty.getPropertyVariations().clear();
        mHandStyleProperty.getPropertyVariations().add(ClassicHandVariation.HAND_1);
        mHandStyleProperty.getPropertyVariations().add(ClassicHandVariation.HAND_2);
        mHandStyleProperty.getPropertyVariations().add(ClassicHandVariation.HAND_3);
        mHandStyleProperty.getPropertyVariations().add(ClassicHandVariation.HAND_4);
        mHandStyleProperty.getPropertyVariations().add(ClassicHandVariation.HAND_5);
    }
}
