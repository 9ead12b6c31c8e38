package com.lanvavik.watchfaces.facemaker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the allowed variations of one property and the selected one. Variations are transient and
 * must be repopulated before a selection is set.
 */
public final class ComponentProperty<T extends Enum> implements Serializable {

    private static final long serialVersionUID = 0L;

    /**
     * All of the available style variations for the current component property. See {@link #getSelectedPropertyVariation()}.
     */
    private transient List<T> mPropertyVariations = new ArrayList<>();

    /**
     * The style to be used by the current component property within your model, chosen from mPropertyVariations.
     * <p/>
     * The selected variation is persisted for each property contained in your model.
     */
    private T mSelectedPropertyVariation;

    /**
     * Flag to mark if about to be notified of change.
     */
    private transient boolean mPendingNotifyChange = false;

    public List<T> getPropertyVariations() {
        return mPropertyVariations;
    }

    public T getSelectedPropertyVariation() { return mSelectedPropertyVariation; }

    public void setSelectedPropertyVariation(T selectedPropertyVariation) {
        // A null selection fails this check only if the list lacks null, and then name() on null
        // throws a NullPointerException instead.
        if (!mPropertyVariations.contains(selectedPropertyVariation)) {
            throw new IllegalArgumentException(
                    "Variation " + selectedPropertyVariation.name() + " does not exist for " + getClass().getSimpleName());
        }

        // Selecting the same variation again leaves the pending flag untouched, so no change is
        // reported.
        if (selectedPropertyVariation == null || mSelectedPropertyVariation == null || mSelectedPropertyVariation.ordinal() != selectedPropertyVariation.ordinal()) {
            mSelectedPropertyVariation = selectedPropertyVariation;
            mPendingNotifyChange = true;
        }
    }

    public boolean isPendingNotifyChange() {
        return mPendingNotifyChange;
    }

    public void onDidNotify() {
        mPendingNotifyChange = false;
    }
}
