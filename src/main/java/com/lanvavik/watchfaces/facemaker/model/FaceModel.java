package com.lanvavik.watchfaces.facemaker.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvavik.watchfaces.facemaker.Face;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Root of a watch face's settings: a list of components, with a flat, Settings-ordered index of
 * all their properties.
 */
public abstract class FaceModel implements Serializable {

    private static final long serialVersionUID = 0L;

    private static final String TAG = FaceModel.class.getSimpleName();

    protected transient Face mFace;

    protected List<Component> mComponents = new ArrayList<>();

    /**
     * Model subscribers care about changes to the components' selected property variations. They can register callbacks in order to
     * respond to changes in the model. Therefore, this variable is transient, never persisted when the model is serialized.
     */
    protected transient ModelChangedListener mModelChangedListener;

    /**
     * Two final fields, created once and reused, holding the component properties and components in the order used by Settings.
     */
    private final transient List<ComponentProperty> mIndexedComponentPropertiesForSettings = new ArrayList<>(8);

    private final transient List<Component> mComponentsSortedForSettings = new ArrayList<>();

    /**
     * Deep copy through JSON; returns null when deserialization fails. Transient state (face,
     * listeners, properties) is not copied, so the caller must set it and repopulate.
     */
    public FaceModel copy() {

        FaceModel newModel = null;
        final Gson gson = new GsonBuilder().registerTypeAdapter(Component.class, new ComponentTypeAdapter()).create();

        final String serializedFaceModel = gson.toJson(this);

        if (serializedFaceModel != null && !serializedFaceModel.isEmpty()) {
            try {
                newModel = gson.fromJson(serializedFaceModel, this.getClass());
            } catch (final Exception e) {
                Log.v(TAG, "Unable to deserialize model - creating new, empty model...");
            }
        }
        return newModel;
    }

    /**
     * Used after deserialization: rebuilds properties and variations but keeps persisted
     * selections instead of applying defaults. Clearing first avoids duplicate properties.
     */
    public void populatePropertiesAndVariations() {
        for (final Component component : getComponents()) {
            component.getComponentProperties().clear();
            component.populateComponentProperties();
            component.populateComponentPropertyVariations();
        }
        indexComponentPropertiesForSettings();
    }

    /**
     * Used for a new model: defaults overwrite any selection. Properties are not cleared, so
     * calling this twice duplicates them.
     */
    public void onCreate() {
        for (final Component component : mComponents) {
            component.populateComponentProperties();
            component.populateComponentPropertyVariations();
            component.setDefaultPropertyVariations();
        }
        indexComponentPropertiesForSettings();
    }

    public abstract Comparator<Component> getComponentSettingsComparator();

    /**
     * Sorts a copy, so mComponents keeps its own order.
     */
    public void updateComponentOrderForSettings() {
        mComponentsSortedForSettings.clear();
        mComponentsSortedForSettings.addAll(mComponents);
        Collections.sort(mComponentsSortedForSettings, getComponentSettingsComparator());
    }

    /**
     * Build a list for Settings to index items easily
     */
    public void indexComponentPropertiesForSettings() {
        updateComponentOrderForSettings();
        mIndexedComponentPropertiesForSettings.clear();
        // For each component in the face...
        for (final Component<?> c : mComponentsSortedForSettings) {
            // Component property variation names setup
            for (final ComponentProperty p : c.getComponentProperties()) {
                mIndexedComponentPropertiesForSettings.add(p);
            }
        }
    }

    public void setFace(final Face face) {
        mFace = face;
        for (final Component component : getComponents()) {
            component.setFace(mFace);
        }
    }

    public List<Component> getComponents() {
        return mComponents;
    }

    /**
     * Sets the model changed listener on the model and on all of its components.
     *
     * @param modelChangedListener The listener.
     */
    public void setModelChangedListener(final ModelChangedListener modelChangedListener) {
        mModelChangedListener = modelChangedListener;
        for (final Component component : getComponents()) {
            component.setModelChangedListener(modelChangedListener);
        }
    }

    /**
     * Both indexes are unchecked; out of range values throw IndexOutOfBoundsException.
     */
    public void setSelectedVariation(final int componentPropertyIndex, final int variationIndex) {
        final ComponentProperty property = mIndexedComponentPropertiesForSettings.get(componentPropertyIndex);
        property.setSelectedPropertyVariation((Enum) property.getPropertyVariations().get(variationIndex));
    }

    public void setSelectedVariation(final int componentPropertyIndex, final Enum variation) {
        final ComponentProperty property = mIndexedComponentPropertiesForSettings.get(componentPropertyIndex);
        property.setSelectedPropertyVariation(variation);
    }

    /**
     * Returns the selected variation of the component property at the given Settings index.
     *
     * @param componentPropertyIndex The property's index in the Settings order.
     * @return The selected variation.
     */
    public Enum getSelectedVariation(final int componentPropertyIndex) {
        final ComponentProperty property = mIndexedComponentPropertiesForSettings.get(componentPropertyIndex);
        return property.getSelectedPropertyVariation();
    }

    /**
     * This method calls notifyComponentChanged on all of its components.
     */
    public void notifyAllComponentChanges() {
        for (final Component component : getComponents()) {
            component.notifyComponentChanged();
        }
    }

    /**
     * Returns the variation count of the given component property's variations.
     *
     * @param componentPropertyIndex The property's index in the model component.
     * @return the number of variations offered for the given component property.
     */
    public int getVariationCount(final int componentPropertyIndex) {
        final ComponentProperty property = mIndexedComponentPropertiesForSettings.get(componentPropertyIndex);
        return property.getPropertyVariations().size();
    }

    /**
     * Iterates in model order, not Settings order. A property with no selection throws a
     * NullPointerException.
     */
    public void debugPrint(final String tag, final String format) {
        String output = "";
        for (final Component<?> c : getComponents()) {
            for (final ComponentProperty p : c.getComponentProperties()) {
                final String nv = c.getSettingsLabel(p);
                output += String.format("; %s=%s", nv, p.getSelectedPropertyVariation().name());
            }
        }

        Log.d(tag, String.format("%s: %s", format, output));
    }

    public List<Component> getComponentsSortedForSettings() {
        return mComponentsSortedForSettings;
    }
}
