/*
 * Lists the five kinds of component on the classic face.
 */
package com.lanvavik.watchfaces.facemaker.components.classic;

import com.google.gson.annotations.SerializedName;

public enum ClassicComponentType {
    /**
     * Gson stores each constant under this fixed name.
     */
    @SerializedName("BACKGROUND")
    BACKGROUND,
    @SerializedName("MARKERS")
    MARKERS,
    @SerializedName("NUMERALS")
    NUMERALS,
    @SerializedName("HANDS")
    HANDS,
    @SerializedName("DATA")
    DATA
}
