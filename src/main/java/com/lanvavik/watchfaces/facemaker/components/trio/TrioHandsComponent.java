/*
 * Models the Trio hands component with two settings, hand style and hand color, each offering five
 * variations and defaulting to its first. The type set in the constructor makes the settings
 * comparator rank this component after color and before digital time. The same type makes the view
 * factory pick TrioHandsComponentView.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandColorVariation;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandStyleVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.io.Serializable;

public class TrioHandsComponent extends Component<TrioComponentType> implements Serializable {

	private ComponentProperty<TrioHandStyleVariation> mHandStyleProperty = new ComponentProperty<>();
	private ComponentProperty<TrioHandColorVariation> mHandColorProperty = new ComponentProperty<>();

	public TrioHandsComponent() {
		setType(TrioComponentType.HANDS);
	}

	public ComponentProperty<TrioHandStyleVariation> getHandStyleProperty() {
		return mHandStyleProperty;
	}

	public ComponentProperty<TrioHandColorVariation> getHandColorProperty() {
		return mHandColorProperty;
	}

	@Override
	public String getSettingsLabel(ComponentProperty componentProperty) {
		String settingsLabel;
		// Properties are matched by reference, so only this instance's two properties get Trio
		// labels, and any other property falls back to the superclass label.
		if (componentProperty == mHandStyleProperty) {
			// Reads the string through mFace's context, so the component must already belong to a
			// face when a label is requested.
			settingsLabel = mFace.getContext().getString(R.string.trio_hand_style_component_property_label);
		}
		else if (componentProperty == mHandColorProperty) {
			settingsLabel = mFace.getContext().getString(R.string.trio_hand_color_component_property_label);
		}
		else {
			settingsLabel = super.getSettingsLabel(componentProperty);
		}
		return settingsLabel;
	}

	@Override
	public void populateComponentProperties() {
		// Adding style before color puts the two properties in that order in mComponentProperties.
		mComponentProperties.add(mHandStyleProperty);
		mComponentProperties.add(mHandColorProperty);
	}

	@Override
	public void setDefaultPropertyVariations() {
		// Both defaults are the first entries of the variation lists built below.
		mHandStyleProperty.setSelectedPropertyVariation(TrioHandStyleVariation.HAND_STYLE_1);
		mHandColorProperty.setSelectedPropertyVariation(TrioHandColorVariation.HAND_COLOR_1);
	}

	@Override
	public void populateComponentPropertyVariations() {
		// Each list is cleared before it is refilled, so repeated calls leave exactly five entries
		// instead of appending duplicates.
		mHandStyleProperty.getPropertyVariations().clear();
		mHandStyleProperty.getPropertyVariations().add(TrioHandStyleVariation.HAND_STYLE_1);
		mHandStyleProperty.getPropertyVariations().add(TrioHandStyleVariation.HAND_STYLE_2);
		mHandStyleProperty.getPropertyVariations().add(TrioHandStyleVariation.HAND_STYLE_3);
		mHandStyleProperty.getPropertyVariations().add(TrioHandStyleVariation.HAND_STYLE_4);
		mHandStyleProperty.getPropertyVariations().add(TrioHandStyleVariation.HAND_STYLE_5);

		mHandColorProperty.getPropertyVariations().clear();
		mHandColorProperty.getPropertyVariations().add(TrioHandColorVariation.HAND_COLOR_1);
		mHandColorProperty.getPropertyVariations().add(TrioHandColorVariation.HAND_COLOR_2);
		mHandColorProperty.getPropertyVariations().add(TrioHandColorVariation.HAND_COLOR_3);
		mHandColorProperty.getPropertyVariations().add(TrioHandColorVariation.HAND_COLOR_4);
		mHandColorProperty.getPropertyVariations().add(TrioHandColorVariation.HAND_COLOR_5);
	}
}
