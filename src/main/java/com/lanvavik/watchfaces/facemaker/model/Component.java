package com.lanvavik.watchfaces.facemaker.model;

import com.lanvavik.watchfaces.facemaker.Face;
import com.lanvavik.watchfaces.facemaker.common.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for a serializable watch face part whose type is an enum. Only the type and each property's
 * selected variation are persisted; property lists, face and listeners are transient and must be
 * rebuilt after deserialization.
 */
public abstract class Component<T extends Enum> implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * The type of this component.
     */
    private T mType;

    /**
     * The properties of this component. This variable is transient, never persisted when the model is serialized, and can be
     * re-populated at any time.
     */
    protected transient List<ComponentProperty> mComponentProperties = new ArrayList<>();

    /**
     * The face in which this model is being used. The face is transient and never serialized.
     */
    protected transient Face mFace;

    protected transient ModelChangedListener mModelChangedListener;

    private transient ComponentChangedListener mComponentChangedListener = null;

    /**
     * Collects the properties with pending changes before they are sent to the component changed listener. It starts small
     * and grows as needed.
     */
    private final transient List<ComponentProperty> mPendingChangedComponentProperties = new ArrayList<>(2);

    // ------------------------------
    // Properties
    // ------------------------------

    public T getType() { return mType; }
    protected void setType(T type) {
        mType = type;
    }

    public List<ComponentProperty> getComponentProperties() { return mComponentProperties; }

    // ------------------------------
    // Public API
    // ------------------------------

    /**
     * Fills the list of properties of this component.
     */
    public abstract void populateComponentProperties();

    /**
     * Fills the available variations of each property of this component.
     */
    public abstract void populateComponentPropertyVariations();

    /**
     * Set the default variation for each property.
     */
    public abstract void setDefaultPropertyVariations();

    /**
     * Update the model's face.
     *
     * @param face The face using this component.
     */
    public void setFace(Face face) {
        mFace = face;
    }

    /**
     * Sets the modelChangedListener
     * @param modelChangedListener The listener to notify after component changes.
     */
    public void setModelChangedListener(final ModelChangedListener modelChangedListener) {
        mModelChangedListener = modelChangedListener;
    }

    /**
     * Sends all properties with pending changes to the component changed listener and then notifies the model changed
     * listener. Nothing is sent when no listener is set or no property has changed.
     */
    public void notifyComponentChanged() {

        // With no component changed listener, pending flags stay set, so changes are kept until a
        // listener is attached and notify is called again.
        if (mComponentChangedListener != null) {
            boolean shouldNotifyComponentChange = false;

            // The pending list is reused across calls, so the listener must not hold on to it past
            // the callback.
            mPendingChangedComponentProperties.clear();

            for (final ComponentProperty componentProperty : mComponentProperties) {
                if (componentProperty.isPendingNotifyChange()) {
                    shouldNotifyComponentChange = true;

                    // This is a discovered change in the model. Add it to the list of changes.
                    mPendingChangedComponentProperties.add(componentProperty);
                    // Clearing the flag here means each change is reported once; a second call
                    // without new selections sends nothing.
                    componentProperty.onDidNotify();
                }
            }

            // Listeners are only notified when at least one selected property variation has changed.
            if (shouldNotifyComponentChange) {
                mComponentChangedListener.onComponentPropertiesChanged(mPendingChangedComponentProperties);

                // The model listener fires only after the component listener, and only when
                // something changed.
                if (mModelChangedListener != null) {
                    mModelChangedListener.onModelChanged();
                }
            }
        }
    }

    public void setComponentChangedListener(final ComponentChangedListener componentChangedListener) {
        mComponentChangedListener = componentChangedListener;
    }

    /**
     * Clears the component changed listener.
     */
    public void removeComponentChangedListener() {
        mComponentChangedListener = null;
    }

    /**
     * Provides the label used on the Settings Activity for this component property. The default label is just a generic
     * title for your component property. Override this and use a switch on your component respective property to know
     * which string value you want to use as your title for this property.
     *
     * @param componentProperty The property this label is used for. Based on your chosen property, you will choose the
     *                          label for that property, unique to your Face.
     * @return A formatted label to be used in your UI for your component's given property.
     */
    public String getSettingsLabel(final ComponentProperty componentProperty) {
        // Without a face there is no context for resources, so an empty label is returned.
        return mFace != null ? mFace.getContext().getString(R.string.unknown).toUpperCase() : "";
    }
}
