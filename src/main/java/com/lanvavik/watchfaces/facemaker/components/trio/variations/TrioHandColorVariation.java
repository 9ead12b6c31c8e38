/*
 * Five hand color choices for the Trio face, each written by Gson under a serialized name equal to
 * its constant name.
 */
package com.lanvavik.watchfaces.facemaker.components.trio.variations;

import com.google.gson.annotations.SerializedName;

public enum TrioHandColorVariation {
    @SerializedName("HAND_COLOR_1")
    HAND_COLOR_1,
    @SerializedName("HAND_COLOR_2")
    HAND_COLOR_2,
    @SerializedName("HAND_COLOR_3")
    HAND_COLOR_3,
    @SerializedName("HAND_COLOR_4")
    HAND_COLOR_4,
    @SerializedName("HAND_COLOR_5")
    HAND_COLOR_5
}
