package com.lanvavik.clockwise.common.util;

import android.graphics.PointF;

/**
 * Points on a clock face: an angle of 0 degrees points to 12 o'clock and angles grow clockwise,
 * in screen coordinates where y grows downwards.
 */
public class GeometryUtil {

    /**
     * For 90 degrees and radius 10 around (50, 50), out becomes (60, 50); for 0 degrees it becomes
     * (50, 40).
     */
    public static void updatePointOnCircle(PointF out, float radius, double degrees, PointF center) {
        double radians = Math.toRadians(degrees);
        out.set((float) (center.x + radius * Math.sin(radians)), (float) (center.y - radius * Math.cos(radians)));
    }

    public static PointF getPointOnCircle(float radius, double degrees, PointF center) {
        PointF point = new PointF();
        updatePointOnCircle(point, radius, degrees, center);
        return point;
    }

    public static float getDistanceBetweenPoints(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * The point where the line through a and b crosses the horizontal line at y.
     */
    public static PointF getLineIntersectionWithY(PointF a, PointF b, float y) {
        // With a = (0, 0), b = (10, 20) and y = 10, x is 5; when a.y equals b.y the division gives
        // an infinite or NaN x.
        float x = a.x + (b.x - a.x) * (y - a.y) / (b.y - a.y);
        return new PointF(x, y);
    }
}
