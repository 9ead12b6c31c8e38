/*
 * The assertions read the ints as percent positions and the floats as their values: 0 → 0, 50 → 1,
 * 100 → 0.25.
 */
package com.lanvavik.watchfaces.common.wearable.animation.ui.keyframes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyframeEaseProviderTest {

    @Test
    public void easesBetweenKeyframesAndHoldsTheLastValueAtAndPastTheEnd() {
        // t 0.25 lies halfway from 0 to 50, giving 0.5; past 100 the value holds at 0.25.
        KeyframeEaseProvider ease = new KeyframeEaseProvider(new int[]{100, 0, 50}, new float[]{0.25f, 0f, 1f});

        assertEquals(0f, ease.ease(0f, 0, 1, 1), 1e-6);
        assertEquals(0.5f, ease.ease(0.25f, 0, 1, 1), 1e-6);
        assertEquals(1f, ease.ease(0.5f, 0, 1, 1), 1e-6);
        assertEquals(0.25f, ease.ease(1f, 0, 1, 1), 1e-6);
        assertEquals(0.25f, ease.ease(1.2f, 0, 1, 1), 1e-6);
    }
}
