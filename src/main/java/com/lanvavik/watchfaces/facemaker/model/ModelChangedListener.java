/*
 * Callback run after a component reports at least one changed property variation.
 */
package com.lanvavik.watchfaces.facemaker.model;

public interface ModelChangedListener {

    void onModelChanged();
}
