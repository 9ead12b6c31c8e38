/*
 * Gson-serialised font style choices for the classic face.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicFontStyleVariation {
    @SerializedName("THIN")
    THIN,
    @SerializedName("BOLD")
    BOLD,
    @SerializedName("CONDENSED")
    CONDENSED
}
