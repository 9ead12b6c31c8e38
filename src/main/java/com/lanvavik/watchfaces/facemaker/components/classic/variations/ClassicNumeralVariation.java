/*
 * Gson-serialised numeral layouts; NONE has no case in ClassicNumeralsComponentView and so draws
 * nothing.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import com.google.gson.annotations.SerializedName;

public enum ClassicNumeralVariation {
    @SerializedName("NUMERAL_1")
    NUMERAL_1,
    @SerializedName("NUMERAL_2")
    NUMERAL_2,
    @SerializedName("NUMERAL_3")
    NUMERAL_3,
    @SerializedName("NUMERAL_4")
    NUMERAL_4,
    @SerializedName("NONE")
    NONE
}
