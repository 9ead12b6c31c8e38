/*
 * Gson-serialised names for the classic face's colour choices; each serialised name equals its
 * constant name.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicColorVariation {
    @SerializedName("BLACK")
    BLACK,
    @SerializedName("MOON_GREY")
    MOON_GREY,
    @SerializedName("PURPLE_SPORTS")
    PURPLE_SPORTS,
    @SerializedName("OCEAN_BLUE")
    OCEAN_BLUE,
    @SerializedName("RED_WINE")
    RED_WINE,
    @SerializedName("WHITE")
    WHITE
}
