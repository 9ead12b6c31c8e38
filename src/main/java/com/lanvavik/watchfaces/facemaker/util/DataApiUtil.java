/*
 * Builds a data path from a node id and a path, e.g. "abc" and "/x" give "/abc/x".
 */
package com.lanvavik.watchfaces.facemaker.util;

public class DataApiUtil {
    public static String addNodeIdToPath(String nodeId, String path) {
        return "/" + nodeId + path;
    }
}
