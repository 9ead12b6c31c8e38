package com.lanvavik.watchfaces.common.wearable.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;

import com.lanvavik.wearable.common.R;

/**
 * Misc utility methods.
 */
public class TextUtil {

    /**
     * Takes an integer and returns a string of at least two digits. Single digit integers are padded with a 0,
     * longer integers are returned unchanged.
     *
     * @param number Number to convert
     */
    public static String getTwoDigitNumber(final int number) {
        // Negative numbers keep their sign within the width, e.g. -5 gives "-5", not "-05".
        return String.format("%02d", number);
    }

    /**
     * Expects hourOfDayFloat in the range 0 to 24; any value below 12 counts as morning.
     */
    public static String getAmPmText(final Context context, final float hourOfDayFloat) {
        final Resources resources = context.getResources();
        String amPmString;
        if (hourOfDayFloat < 12) {
            amPmString = resources.getString(R.string.time_format_am);
        } else {
            amPmString = resources.getString(R.string.time_format_pm);
        }
        return amPmString;
    }

    public static String getFormattedHourText(final Context context, final float hourOfDayFloat) {
        // The cast truncates the fraction, e.g. 13.75 gives hour 13.
        final int hourOfDay24Hour = (int) hourOfDayFloat;
        final int hourOfDay12Hour = hourOfDay24Hour % 12;
        String formattedHourString;
        // User chooses 12 or 24 hour format.
        if (DateFormat.is24HourFormat(context)) {
            // Only the 24 hour form is zero padded, e.g. 9 gives "09" but gives "9" in 12 hour
            // form.
            formattedHourString = TextUtil.getTwoDigitNumber(hourOfDay24Hour);
        } else {
            if (hourOfDay12Hour == 0) {
                // Midnight and noon both reduce to 0 here and are shown as 12.
                formattedHourString = Integer.toString(hourOfDay12Hour + 12);
            } else {
                formattedHourString = Integer.toString(hourOfDay12Hour);
            }
        }

        return formattedHourString;
    }

    /**
     * Reduces paint text size and gets the bounds until textBounds.width() is no larger than maxWidth.
     */
    public static void fitPaintTextSizeToText(final Paint textPaintToUpdate, final String text,
                                              final Rect textBounds, final float maxWidth) {
        // The bounds are measured before the loop so text that already fits keeps its size.
        textPaintToUpdate.getTextBounds(text, 0, text.length(), textBounds);
        // Each pass shrinks the text size by one unit and measures again; if the text cannot fit,
        // the size keeps dropping with no lower limit.
        while (textBounds.width() > maxWidth) {
            textPaintToUpdate.setTextSize(textPaintToUpdate.getTextSize() - 1);
            textPaintToUpdate.getTextBounds(text, 0, text.length(), textBounds);
        }
    }
}
