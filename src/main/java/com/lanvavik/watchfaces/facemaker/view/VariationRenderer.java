/*
 * Contract for choosing which enum variation of a component property gets rendered.
 */
package com.lanvavik.watchfaces.facemaker.view;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

public interface VariationRenderer {

    public Enum getComponentPropertyVariation(Component<?> component, ComponentProperty<?> property);
    
}
