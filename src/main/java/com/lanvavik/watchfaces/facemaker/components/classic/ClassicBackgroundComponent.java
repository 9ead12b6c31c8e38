/*
 * Defines the background component of the classic face, which owns one color property. The
 * property is registered by populateComponentProperties, filled with five color choices by
 * populateComponentPropertyVariations and set to black by setDefaultPropertyVariations.
 * ClassicBackgroundComponentView later reads the selected color through
 * getBackgroundColorProperty.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.classic.variations.ClassicColorVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

public class ClassicBackgroundComponent extends Component<ClassicComponentType> {

    /**
     * Created once per component instance, so the reference check in getSettingsLabel keeps
     * matching this same object.
     */
    private ComponentProperty<ClassicColorVariation> mBackgroundColorProperty = new ComponentProperty<>();

    public ClassicBackgroundComponent() {
        setType(ClassicComponentType.BACKGROUND);
    }

    public ComponentProperty<ClassicColorVariation> getBackgroundColorProperty() {
        return mBackgroundColorProperty;
    }

    @Override
    public String getSettingsLabel(ComponentProperty property) {
        String label;

        // This is a reference comparison, so only this exact property instance gets the background
        // label. Any other property falls back to the base class label.
        if (property == mBackgroundColorProperty) {
            label = mFace.getContext().getString(R.string.classic_background_component_property_label);
        } else {
            label = super.getSettingsLabel(property);
        }

        return label;
    }

    @Override
    public void populateComponentProperties() {
        mComponentProperties.add(mBackgroundColorProperty);
    }

    @Override
    public void setDefaultPropertyVariations() {
        // BLACK is also the first entry added to the variation list, so the default is one of the
        // offered choices.
        mBackgroundColorProperty.setSelectedPropertyVariation(ClassicColorVariation.BLACK);
    }

    @Override
    public void populateComponentPropertyVariations() {
        // The list is cleared first so that repeated calls leave exactly five entries instead of
        // appending duplicates.
        mBackgroundColorProperty.getPropertyVariations().clear();
        mBackgroundColorProperty.getPropertyVariations().add(ClassicColorVariation.BLACK);
        mBackgroundColorProperty.getPropertyVariations().add(ClassicColorVariation.MOON_GREY);
        mBackgroundColorProperty.getPropertyVariations().add(ClassicColorVariation.PURPLE_SPORTS);
        mBackgroundColorProperty.getPropertyVariations().add(ClassicColorVariation.OCEAN_BLUE);
        mBackgroundColorProperty.getPropertyVariations().add(ClassicColorVariation.RED_WINE);
    }
}
