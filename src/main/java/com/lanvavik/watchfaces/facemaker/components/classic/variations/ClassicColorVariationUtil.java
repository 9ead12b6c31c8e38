/*
 * Maps each colour variation to a fixed ARGB int that drawing code can use directly.
 */
package com.lanvavik.watchfaces.facemaker.components.classic.variations;

import android.graphics.Color;

public class ClassicColorVariationUtil {
    public static int getColor(ClassicColorVariation colorVariation) {
        int color;
        // A null argument throws here, since a switch on an enum cannot handle null.
        switch (colorVariation) {
            case BLACK:
                color = Color.BLACK;
                break;
            case MOON_GREY:
                color = 0xff666c6b;
                break;
            case PURPLE_SPORTS:
                color = 0xff512da8;
                break;
            case OCEAN_BLUE:
                color = 0xff2979ff;
                break;
            case RED_WINE:
                color = 0xffad1457;
                break;
            case WHITE:
                color = Color.WHITE;
                break;
            // Unreachable for the six current constants; a constant added later without a case
            // falls back to the BLACK colour.
            default:
                color = getColor(ClassicColorVariation.BLACK);
                break;
        }
        return color;
    }
}
