/*
 * Five hand style choices for the Trio face, each written by Gson under a serialized name equal to
 * its constant name.
 */
package com.lanvavik.watchfaces.facemaker.components.trio.variations;

import com.google.gson.annotations.SerializedName;

public enum TrioHandStyleVariation {
    @SerializedName("HAND_STYLE_1")
    HAND_STYLE_1,
    @SerializedName("HAND_STYLE_2")
    HAND_STYLE_2,
    @SerializedName("HAND_STYLE_3")
    HAND_STYLE_3,
    @SerializedName("HAND_STYLE_4")
    HAND_STYLE_4,
    @SerializedName("HAND_STYLE_5")
    HAND_STYLE_5
}
