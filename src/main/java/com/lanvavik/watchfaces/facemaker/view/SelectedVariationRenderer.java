/*
 * Chooses the variation to render for a property by returning that property's selected variation.
 * The property must be found among the component's own properties, compared by reference. A null
 * component, a null property, or a property not on the component gives null.
 */
package com.lanvavik.watchfaces.facemaker.view;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

public class SelectedVariationRenderer implements VariationRenderer {

    public SelectedVariationRenderer() {
        super();
    }

    @Override
    public Enum getComponentPropertyVariation(Component<?> component, ComponentProperty<?> property) {
        
        Enum result = null;
        
        // Loop through the component's properties
        if(component != null) {
            if(property != null) {
                // Find the matching property
                for (ComponentProperty prop : component.getComponentProperties()) {
                    if (prop == property) {
                        result = prop.getSelectedPropertyVariation();
                        break;
                    }
                }
            }
        }
        
        return result;
    }
}
