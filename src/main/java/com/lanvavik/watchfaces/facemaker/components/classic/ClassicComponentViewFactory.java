/*
 * Builds the view that draws a classic component, choosing the view class from the component's
 * type. Each call returns a new view instance, so views are not shared between components.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewFactory;

public class ClassicComponentViewFactory extends ComponentViewFactory<ClassicComponentType> {

    @Override
    public ComponentView getFaceComponentView(Component<ClassicComponentType> component) {
        // This stays null for a type that no case below covers, and that null is what gets
        // returned.
        ComponentView componentView = null;
        switch (component.getType()) {
            case BACKGROUND:
                componentView = new ClassicBackgroundComponentView();
                break;
            case MARKERS:
                componentView = new ClassicMarkersComponentView();
                break;
            case NUMERALS:
                componentView = new ClassicNumeralsComponentView();
                break;
            case HANDS:
                componentView = new ClassicHandsComponentView();
                break;
            case DATA:
                componentView = new ClassicDataComponentView();
                break;
        }

        return componentView;
    }
}
