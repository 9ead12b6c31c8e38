/*
 * Lists the three Trio component types, and each JSON name given to Gson matches its constant
 * name.
 */
package com.lanvavik.watchfaces.facemaker.components.trio;

import com.google.gson.annotations.SerializedName;

public enum TrioComponentType {
	@SerializedName("HANDS")
	HANDS,
	@SerializedName("COLOR")
	COLOR,
	@SerializedName("DIGITAL_TIME")
	DIGITAL_TIME;
}
