/*
 * Gson-serialised marker design choices, with NONE for no markers.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicMarkerVariation {
    @SerializedName("MARKER_1")
    MARKER_1,
    @SerializedName("MARKER_2")
    MARKER_2,
    @SerializedName("MARKER_3")
    MARKER_3,
    @SerializedName("MARKER_4")
    MARKER_4,
    @SerializedName("NONE")
    NONE,
}
