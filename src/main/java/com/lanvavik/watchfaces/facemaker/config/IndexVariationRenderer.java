/*
 * Returns the property variation a fixed offset away from the property's selected variation, or
 * null when an argument is null, the property is not among the component's properties, or the
 * shifted index falls outside the variation list.
 */
package com.lanvavik.watchfaces.facemaker.config;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;
import com.lanvavik.watchfaces.facemaker.view.VariationRenderer;

public class IndexVariationRenderer implements VariationRenderer {

    private int mOffset;

    /**
     * A variation rendering based on property index
     * @param offset The specified offset from the current property variation index to be returned
     */
    public IndexVariationRenderer(int offset) {
        mOffset = offset;
    }

    @Override
    public Enum getComponentPropertyVariation(Component<?> selectedComponent, ComponentProperty<?> selectedProperty) {
        if (selectedComponent != null && selectedProperty != null) {
            for (ComponentProperty componentProperty : selectedComponent.getComponentProperties()) {
                // Matched by identity, so an equal but distinct property object is not found.
                if (componentProperty == selectedProperty) {
                    // Example: three variations, selected at index 2, offset 1 asks for index 3,
                    // which throws and gives null; an unlisted selection gives -1, so offset 1
                    // returns the first variation.
                    final int selectedVariationIndex =
                            componentProperty.getPropertyVariations().indexOf(componentProperty
                                    .getSelectedPropertyVariation());
                    try {
                        return (Enum) componentProperty.getPropertyVariations()
                                .get(mOffset + selectedVariationIndex);
                    } catch (IndexOutOfBoundsException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
