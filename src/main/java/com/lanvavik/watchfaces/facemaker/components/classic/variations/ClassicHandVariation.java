/*
 * Gson-serialised choices among the five classic hand designs.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicHandVariation {
    @SerializedName("HAND_1")
    HAND_1,
    @SerializedName("HAND_2")
    HAND_2,
    @SerializedName("HAND_3")
    HAND_3,
    @SerializedName("HAND_4")
    HAND_4,
    @SerializedName("HAND_5")
    HAND_5
}
