/*
 * Models the Trio digital time component, which has one setting, the digital time style, chosen
 * from five variations with DIGITAL_TIME_1 as the default. The type set in the constructor is the
 * value that the settings comparator and the view factory switch on.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import com.lanvavik.watchfaces.facemaker.R;
import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioDigitalTimeVariation;
import com.lanvavik.watchfaces.facemaker.model.Component;
import com.lanvavik.watchfaces.facemaker.model.ComponentProperty;

import java.io.Serializable;

public class TrioDigitalTimeComponent extends Component<TrioComponentType> implements Serializable {

	private ComponentProperty<TrioDigitalTimeVariation> mDigitalTimeProperty = new ComponentProperty<>();

	public TrioDigitalTimeComponent() {
		setType(TrioComponentType.DIGITAL_TIME);
	}

	public ComponentProperty<TrioDigitalTimeVariation> getDigitalTimeProperty() {
		return mDigitalTimeProperty;
	}

	@Override
	public String getSettingsLabel(ComponentProperty componentProperty) {
		String settingsLabel;
		// Matched by reference, so only this instance's own property gets the Trio label, and any
		// other property falls back to the superclass label.
		if (componentProperty == mDigitalTimeProperty) {
			settingsLabel = mFace.getContext().getString(R.string.trio_digital_time_component_property_label);
		}
		else {
			settingsLabel = super.getSettingsLabel(componentProperty);
		}
		return settingsLabel;
	}

	@Override
	public void populateComponentProperties() {
		mComponentProperties.add(mDigitalTimeProperty);
	}

	@Override
	public void setDefaultPropertyVariations() {
		// DIGITAL_TIME_1 is also the first entry added to the variation list below.
		mDigitalTimeProperty.setSelectedPropertyVariation(TrioDigitalTimeVariation.DIGITAL_TIME_1);
	}

	@Override
	public void populateComponentPropertyVariations() {
		// Cleared first so that calling this again does not append duplicate variations.
		mDigitalTimeProperty.getPropertyVariations().clear();
		mDigitalTimeProperty.getPropertyVariations().add(TrioDigitalTimeVariation.DIGITAL_TIME_1);
		mDigitalTimeProperty.getPropertyVariations().add(TrioDigitalTimeVariation.DIGITAL_TIME_2);
		mDigitalTimeProperty.getPropertyVariations().add(TrioDigitalTimeVariation.DIGITAL_TIME_3);
		mDigitalTimeProperty.getPropertyVariations().add(TrioDigitalTimeVariation.DIGITAL_TIME_4);
		mDigitalTimeProperty.getPropertyVariations().add(TrioDigitalTimeVariation.DIGITAL_TIME_5);
	}
}
