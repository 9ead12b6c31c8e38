/*
 * Maps a Trio component to the view that draws it, choosing by the component's type.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.view.ComponentView;
import com.lanvavik.watchfaces.facemaker.view.ComponentViewFactory;

public class TrioComponentViewFactory extends ComponentViewFactory<TrioComponentType> {

	@Override
	public ComponentView getFaceComponentView(Component<TrioComponentType> component) {
		ComponentView faceComponentView;
		switch (component.getType()) {
			case HANDS:
				faceComponentView = new TrioHandsComponentView();
				break;
			case DIGITAL_TIME:
				faceComponentView = new TrioDigitalTimeComponentView();
				break;
			// COLOR components get null, so no view is created for them here.
			default:
				faceComponentView = null;
				break;
		}
		return faceComponentView;
	}
}
