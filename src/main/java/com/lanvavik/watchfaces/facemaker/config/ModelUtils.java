package com.lanvavik.watchfaces.facemaker.config;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.model.FaceModel;

import java.util.List;

/**
 * Helpers that map between the flat settings page index and the component and property model.
 */
public class ModelUtils {

    /**
     * Flattens selectedPropertyVariationIndex for model to a single integer
     *
     * @param faceModel The supporting face model
     * @param selectedComponentPropertyIndex The selected component property index
     * @return An absolute index calculated from component property index and variation index
     */
    public static int getSelectedPropertyVariationIndex(FaceModel faceModel,
                                                        int selectedComponentPropertyIndex) {
        // Walks properties in settings order, so page N is the Nth property across all components,
        // counted from 0.
        final List<Component> configComponents = faceModel.getComponentsSortedForSettings();
        int selectedPropertyVariationIndex = -1;
        for (Component<?> configComponent : configComponents) {
            final List<ComponentProperty> configComponentProperties = configComponent
                    .getComponentProperties();
            for (ComponentProperty configComponentProperty : configComponentProperties) {
                // Counts every property across components; with components holding 2 and 3
                // properties, page 3 is the second property of the second component.
                selectedPropertyVariationIndex++;
                if (selectedPropertyVariationIndex == selectedComponentPropertyIndex) {
                    // Returns the ordinal of the selected variation enum, not its position in the
                    // variation list.
                    return configComponentProperty.getSelectedPropertyVariation().ordinal();
                }
            }
        }
        // An index that is out of range falls back to 0, the same result as a first variation.
        return 0;
    }
}
