/*
 * Receives the properties whose selected variation changed since a component last notified.
 */
package com.lanvavik.watchfaces.facemaker.model;

import java.util.List;

public interface ComponentChangedListener {

    /**
     * The list is reused and cleared on the component's next notification, so copy it to keep it.
     */
    void onComponentPropertiesChanged(final List<ComponentProperty> componentProperties);
}
