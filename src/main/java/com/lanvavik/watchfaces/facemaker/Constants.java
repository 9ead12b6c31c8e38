package com.lanvavik.watchfaces.facemaker;

/**
 * Holds the Wear Data API path and data key names shared by the watch and companion sides.
 */
public class Constants {

    // Wear Data API paths.
    public static final String DATA_PATH_CONFIG_DATA = "/config_data/";

    // Data key names
    public static final String DATA_KEY_FACE_MODEL = "/face_model";
}
