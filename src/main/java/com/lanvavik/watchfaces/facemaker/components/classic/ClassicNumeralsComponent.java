/*
 * Defines the numerals component as a single selectable property with five variations, NUMERAL_1
 * to NUMERAL_4 and NONE, where NUMERAL_1 is the default. The property gets its settings label from
 * a string resource; any other property falls back to the superclass label.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicNumeralVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.io.Serializable;

public class ClassicNumeralsComponent extends Component<ClassicComponentType> implements Serializable {
    /**
     * Created with the component, so the same instance is registered, labelled and given its
     * variations by the methods below.
     */
    private ComponentProperty<ClassicNumeralVariation> mNumeralTypeProperty = new ComponentProperty<>();

    public ClassicNumeralsComponent() {
        super();

        setType(ClassicComponentType.NUMERALS);
    }

    public ComponentProperty<ClassicNumeralVariation> getNumeralTypeProperty() {
        return mNumeralTypeProperty;
    }

    @Override
    public String getSettingsLabel(ComponentProperty componentProperty) {
        // This is an identity comparison: only this exact property instance gets the numerals
        // label.
        if (componentProperty == mNumeralTypeProperty) {
            return mFace.getContext().getString(R.string.classic_numerals_component_property_label);
        }

        return super.getSettingsLabel(componentProperty);
    }

    @Override
    public void populateComponentProperties() {
        // This adds without clearing first, so calling it more than once would list the property
        // again.
        mComponentProperties.add(mNumeralTypeProperty);
    }

    @Override
    public void setDefaultPropertyVariations() {
        mNumeralTypeProperty.setSelectedPropertyVariation(ClassicNumeralVariation.NUMERAL_1);
    }

    @Override
    public void populateComponentPropertyVariations() {
        // Clearing first means repeated calls leave exactly five variations, in this order.
        mNumeralTypeProperty.getPropertyVariations().clear();
        mNumeralTypeProperty.getPropertyVariations().add(ClassicNumeralVariation.NUMERAL_1);
        mNumeralTypeProperty.getPropertyVariations().add(ClassicNumeralVariation.NUMERAL_2);
        mNumeralTypeProperty.getPropertyVariations().add(ClassicNumeralVariation.NUMERAL_3);
        mNumeralTypeProperty.getPropertyVariations().add(ClassicNumeralVariation.NUMERAL_4);
        mNumeralTypeProperty.getPropertyVariations().add(ClassicNumeralVariation.NONE);
    }
}
