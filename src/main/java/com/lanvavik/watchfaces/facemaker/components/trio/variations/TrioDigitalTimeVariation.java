/*
 * Five digital time styles for the Trio face, each written by Gson under a serialized name equal
 * to its constant name.
 */
package com.lanvavik.watchfaces.facemaker.components.trio.variations;

import com.google.gson.annotations.SerializedName;

public enum TrioDigitalTimeVariation {
    @SerializedName("DIGITAL_TIME_1")
    DIGITAL_TIME_1,
    @SerializedName("DIGITAL_TIME_2")
    DIGITAL_TIME_2,
    @SerializedName("DIGITAL_TIME_3")
    DIGITAL_TIME_3,
    @SerializedName("DIGITAL_TIME_4")
    DIGITAL_TIME_4,
    @SerializedName("DIGITAL_TIME_5")
    DIGITAL_TIME_5
}
