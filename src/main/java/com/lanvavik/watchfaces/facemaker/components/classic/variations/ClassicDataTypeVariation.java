/*
 * Gson-serialised choices for the data shown on the classic face, with NONE for nothing.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicDataTypeVariation {
    @SerializedName("DATA_TYPE_1")
    DATA_TYPE_1,
    @SerializedName("DATA_TYPE_2")
    DATA_TYPE_2,
    @SerializedName("DATA_TYPE_3")
    DATA_TYPE_3,
    @SerializedName("NONE")
    NONE
}
