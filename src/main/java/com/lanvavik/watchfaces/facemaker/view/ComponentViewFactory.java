/*
 * Base for factories that create the view that draws a component.
 */
package com.lanvavik.watchfaces.facemaker.view;

import com.lanvavik.watchfaces.facemaker.model.Component;

public abstract class ComponentViewFactory<T extends Enum> {
    public abstract ComponentView getFaceComponentView(Component<T> component);
}
