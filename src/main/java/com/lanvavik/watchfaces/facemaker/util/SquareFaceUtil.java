/*
 * Places ruler marks and numerals along the edges of a square dial. Each routine takes an angle in
 * degrees, measured clockwise from 12 o'clock, picks the edge that angle points at, and projects
 * the ray from the center onto a square inset from the border by a margin. The two tick routines
 * draw a line or a dot at that spot. The text routine draws a label there and returns its anchor
 * point. All three use the same five angle bands and tangent projection and keep no state between
 * calls.
 */
package com.lanvavik.watchfaces.facemaker.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * This class provides some static methods for helping face on square watch faces.
 */

public class SquareFaceUtil {

    /**
     * Draws a tick running from the inset edge toward the center along the angle's ray. Angles
     * from 0 up to 360 hit exactly one band; a negative angle matches no band and draws nothing.
     */
    public static void drawLineTick(Canvas canvas, float angle, float width, float height,
                                     float ruler_margin_diff, float tickLength, Paint tick_paint) {
        // Both center coordinates come from width, while the bottom edge is placed with height.
        float center_x = width / 2.0f;
        float center_y = width / 2.0f;
        float startX, startY, stopX, stopY;
        float radians = (float) Math.toRadians(angle);
        PointF ticklineEnd = new PointF(0, 0);
        // angle: 0~45
        if (angle >= 0 && angle <= 45) {
            // On the top edge the vertical distance from the center is center_x - margin, so the
            // horizontal offset is that distance times tan(angle). Example: width 400, margin 10,
            // angle 45 gives 190*1, so the point is (390, 10).
            startX = (center_x - ruler_margin_diff) * (float) Math.tan(radians);
            startY = ruler_margin_diff;
            // The inner end shrinks the distance by tickLength and keeps the same tangent, so the
            // tick stays on the ray. With tickLength 20, the 45 degree example ends at (370, 30).
            stopX = (center_x - ruler_margin_diff - tickLength) * (float) Math.tan(radians);
            stopY = tickLength + ruler_margin_diff;
            ticklineEnd.set(center_x + stopX, stopY);
            canvas.drawLine(center_x + startX, startY, ticklineEnd.x, ticklineEnd.y, tick_paint);
        }
        // angle: 315 ~ 360
        else if (angle >= 315) {
            // Angles from 315 upward are shifted to a negative angle so the tangent is negative
            // and the tick lands left of center on the top edge. Exactly 45 is already caught by
            // the first band, and exactly 315 by this one.
            radians = (float) Math.toRadians(angle - 360);
            startX = (center_x - ruler_margin_diff) * (float) Math.tan(radians);
            startY = ruler_margin_diff;
            stopX = (center_x - ruler_margin_diff - tickLength) * (float) Math.tan(radians);
            stopY = tickLength + ruler_margin_diff;
            ticklineEnd.set(center_x + stopX, stopY);
            canvas.drawLine(center_x + startX, startY, ticklineEnd.x, ticklineEnd.y, tick_paint);
        }
        // angle: 45 ~ 135
        else if (angle >= 45 && angle <= 135) {
            // On the right edge the angle is measured from 3 o'clock. At 90 the tangent is 0, so y
            // equals center_y; at 135 it is 1, so the tick reaches the bottom-right inset corner.
            radians = (float) Math.toRadians(angle - 90);
            startX = width - ruler_margin_diff;
            startY = center_y + (center_y - ruler_margin_diff) * (float) Math.tan(radians);
            stopX = width - ruler_margin_diff - tickLength;
            stopY = center_y + (center_y - ruler_margin_diff - tickLength) * (float) Math.tan(radians);
            ticklineEnd.set(stopX, stopY);
            canvas.drawLine(startX, startY, ticklineEnd.x, ticklineEnd.y, tick_paint);
        }
        // angle: 135 ~ 225
        else if (angle >= 135 && angle <= 225) {
            // On the bottom edge, 180 - angle makes 135 give tan 45 (x to the right of center) and
            // 225 give tan -45 (x to the left).
            radians = (float) Math.toRadians(180 - angle);
            startX = (center_x - ruler_margin_diff) * (float) Math.tan(radians);
            startY = height - ruler_margin_diff;
            stopX = (center_x - ruler_margin_diff - tickLength) * (float) Math.tan(radians);
            stopY = height - ruler_margin_diff - tickLength;
            ticklineEnd.set(center_x + stopX, stopY);
            canvas.drawLine(center_x + startX, startY, ticklineEnd.x, ticklineEnd.y, tick_paint);
        }
        // angle: 225 ~ 315
        else if (angle >= 225 && angle <= 315) {
            // On the left edge, 270 - angle makes 225 land at the bottom-left inset corner and 315
            // at the top-left one.
            radians = (float) Math.toRadians(270 - angle);
            startX = ruler_margin_diff;
            startY = center_y + (center_y - ruler_margin_diff) * (float) Math.tan(radians);
            stopX = ruler_margin_diff + tickLength;
            stopY = center_y + (center_y - ruler_margin_diff - tickLength) * (float) Math.tan(radians);
            ticklineEnd.set(stopX, stopY);
            canvas.drawLine(startX, startY, ticklineEnd.x, ticklineEnd.y, tick_paint);
        }
    }

    /**
     * Works like drawLineTick, but draws one circle of the given radius centered on the inset edge
     * point instead of a line.
     */
    public static void drawCircleTick(Canvas canvas, float angle, float width, float height,
                                       float circle_margin_diff, float radius, Paint paint) {
        float center_x = width / 2.0f;
        float center_y = width / 2.0f;
        float centerX, centerY;
        float radians = (float) Math.toRadians(angle);
        if (angle >= 0 && angle <= 45) {
            centerX = (center_x - circle_margin_diff) * (float) Math.tan(radians);
            centerY = circle_margin_diff;
            canvas.drawCircle(center_x + centerX, centerY, radius, paint);
        } else if (angle >= 315) {
            // The same wrap to a negative angle as in the line ticks keeps the 315 to 360 band on
            // the left half of the top edge.
            radians = (float) Math.toRadians(angle - 360);
            centerX = (center_x - circle_margin_diff) * (float) Math.tan(radians);
            centerY = circle_margin_diff;
            canvas.drawCircle(center_x + centerX, centerY, radius, paint);
        } else if (angle >= 45 && angle <= 135) {
            radians = (float) Math.toRadians(angle - 90);
            centerX = width - circle_margin_diff;
            centerY = center_y + (center_y - circle_margin_diff) * (float) Math.tan(radians);
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else if (angle >= 135 && angle <= 225) {
            radians = (float) Math.toRadians(180 - angle);
            centerX = (center_x - circle_margin_diff) * (float) Math.tan(radians);
            centerY = height - circle_margin_diff;
            canvas.drawCircle(center_x + centerX, centerY, radius, paint);
        } else if (angle >= 225 && angle <= 315) {
            radians = (float) Math.toRadians(270 - angle);
            centerX = circle_margin_diff;
            centerY = center_y + (center_y - circle_margin_diff) * (float) Math.tan(radians);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    /**
     * Positions a label on the inset edge for the angle and returns the unshifted anchor point.
     * For a negative angle no text is drawn and the point stays (0, 0).
     */
    public static PointF drawText(Canvas canvas, String certainNumber, float angle, PointF
            centerPoint, float padding, Paint text_paint) {
        float center_x = centerPoint.x;
        float center_y = centerPoint.x;
        float textX, textY;
        float radians = (float) Math.toRadians(angle);
        Rect rect = new Rect();
        // Only the measured height of the text is used. It offsets the baseline so the glyphs sit
        // about half above and half below the anchor.
        text_paint.getTextBounds(certainNumber, 0, certainNumber.length(), rect);
        float text_height = rect.height();

        PointF textCenterPoint = new PointF();
        if (angle >= 0 && angle <= 45) {
            textX = (center_x - padding) * (float) Math.tan(radians);
            textY = padding;
            canvas.drawText(certainNumber, center_x + textX, textY + text_height / 2, text_paint);
            textCenterPoint.set(center_x + textX, textY);
        } else if (angle >= 315) {
            radians = (float) Math.toRadians(angle - 360);
            textX = (center_x - padding) * (float) Math.tan(radians);
            textY = padding;
            canvas.drawText(certainNumber, center_x + textX, textY + text_height / 2, text_paint);
            textCenterPoint.set(center_x + textX, textY);
        } else if (angle >= 45 && angle <= 135) {
            radians = (float) Math.toRadians(angle - 90);
            textY = (center_x - padding) * (float) Math.tan(radians);
            // The right edge lies at twice the center's x, less the padding.
            textX = 2 * centerPoint.x - padding;
            canvas.drawText(certainNumber, textX, center_y + textY + text_height / 2, text_paint);
            textCenterPoint.set(textX, center_y + textY);
        } else if (angle >= 135 && angle <= 225) {
            radians = (float) Math.toRadians(180 - angle);
            textX = (center_x - padding) * (float) Math.tan(radians);
            // The bottom edge lies at twice the center's y, less the padding.
            textY = 2 * centerPoint.y - padding;
            canvas.drawText(certainNumber, center_x + textX, textY + text_height / 2, text_paint);
            textCenterPoint.set(center_x + textX, textY);
        } else if (angle >= 225 && angle <= 315) {
            radians = (float) Math.toRadians(270 - angle);
            textY = (center_x - padding) * (float) Math.tan(radians);
            textX = padding;
            canvas.drawText(certainNumber, textX, center_y + textY + text_height / 2, text_paint);
            textCenterPoint.set(textX, center_y + textY);
        }
        // Callers get the point before the text-height shift, which is the spot on the edge the
        // label was centered around vertically.
        return textCenterPoint;
    }

}
