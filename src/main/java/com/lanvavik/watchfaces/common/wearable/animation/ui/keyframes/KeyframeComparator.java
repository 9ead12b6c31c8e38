/*
 * Orders keyframes by ascending time, which keeps KeyframeEaseProvider's list sorted.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui.keyframes;

import java.util.Comparator;

public class KeyframeComparator implements Comparator<Keyframe> {
    @Override
    public int compare(Keyframe lhs, Keyframe rhs) {
        return lhs.getTime() - rhs.getTime();
    }
}
