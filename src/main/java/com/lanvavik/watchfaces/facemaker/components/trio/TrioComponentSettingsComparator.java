/*
 * Sorts Trio components for the settings screen by a fixed rank per type: COLOR first, then HANDS,
 * then DIGITAL_TIME.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import com.lanvavik.watchfaces.facemaker.model.Component;

import java.util.Comparator;

public class TrioComponentSettingsComparator implements Comparator<Component> {

	@Override
	public int compare(Component lhs, Component rhs) {
		// Ranks span 0 to 2, so the subtraction cannot overflow; HANDS versus DIGITAL_TIME gives 1
		// - 2 = -1, putting hands first.
		return getSettingsOrder((Component<TrioComponentType>) lhs) - getSettingsOrder((Component<TrioComponentType>) rhs);
	}

	private int getSettingsOrder(Component<TrioComponentType> component) {
		int settingsOrder;
		switch (component.getType()) {
			case HANDS:
				settingsOrder = 1;
				break;
			case DIGITAL_TIME:
				settingsOrder = 2;
				break;
			default:
				settingsOrder = 0;
				break;
		}
		return settingsOrder;
	}
}
