/*
 * Defines the data component of the classic face, which holds one property choosing what text
 * appears: one of three data types, or none. The property is registered, filled with choices and
 * defaulted to DATA_TYPE_1 through the three overrides. ClassicDataComponentView reads the
 * selection via getDataTypeProperty to decide what to draw.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicDataTypeVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

public class ClassicDataComponent extends Component<ClassicComponentType> {

    private ComponentProperty<ClassicDataTypeVariation> mDataTypeProperty = new ComponentProperty<>();

    public ClassicDataComponent() {
        setType(ClassicComponentType.DATA);
    }

    public ComponentProperty<ClassicDataTypeVariation> getDataTypeProperty() {
        return mDataTypeProperty;
    }

    @Override
    public String getSettingsLabel(ComponentProperty property) {
        String label;

        // This is an identity check, so only this property instance gets the data label. Anything
        // else is labelled by the base class.
        if (property == mDataTypeProperty) {
            label = mFace.getContext().getString(R.string.classic_data_component_property_label);
        } else {
            label = super.getSettingsLabel(property);
        }

        return label;
    }

    @Override
    public void populateComponentProperties() {
        mComponentProperties.add(mDataTypeProperty);
    }

    @Override
    public void setDefaultPropertyVariations() {
        mDataTypeProperty.setSelectedPropertyVariation(ClassicDataTypeVariation.DATA_TYPE_1);
    }

    @Override
    public void populateComponentPropertyVariations() {
        // Clearing first keeps the list at exactly four choices however often this runs.
        mDataTypeProperty.getPropertyVariations().clear();
        mDataTypeProperty.getPropertyVariations().add(ClassicDataTypeVariation.DATA_TYPE_1);
        mDataTypeProperty.getPropertyVariations().add(ClassicDataTypeVariation.DATA_TYPE_2);
        mDataTypeProperty.getPropertyVariations().add(ClassicDataTypeVariation.DATA_TYPE_3);
        // NONE matches no case in ClassicDataComponentView's drawing switch, so selecting it
        // leaves the data area empty.
        mDataTypeProperty.getPropertyVariations().add(ClassicDataTypeVariation.NONE);
    }
}
