/*
 * Orders components for the settings screen as background, hands, markers, numerals, then data, by
 * subtracting fixed ranks.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.lanvavik.watchfaces.facemaker.model.Component;

import java.util.Comparator;

public class ClassicComponentSettingsComparator implements Comparator<Component> {

    @Override
    public int compare(Component lhs, Component rhs) {
        // The ranks run from 0 to 5, so the subtraction cannot overflow. For example, background
        // against data gives 1 - 5 = -4, which places background first.
        return getSettingsOrder((Component<ClassicComponentType>) lhs) - getSettingsOrder((Component<ClassicComponentType>) rhs);
    }

    private int getSettingsOrder(Component<ClassicComponentType> component) {
        // A type that no case matches keeps rank 0 and sorts before background.
        int order = 0;

        switch (component.getType()) {
            case BACKGROUND:
                order = 1;
                break;
            case HANDS:
                order = 2;
                break;
            case MARKERS:
                order = 3;
                break;
            case NUMERALS:
                order = 4;
                break;
            case DATA:
                order = 5;
                break;
        }

        return order;
    }
}
