/*
 * Loads the three hand bitmaps for every TrioHandStyleVariation, stretches each one to the full
 * screen size and stores it in a shared ViewBitmapCache. Every entry goes under one tag, with a
 * numeric id computed from the variation and hand type. Code reading the cache must derive ids
 * with getCachedHandStyleBitmapCacheId so they match what populateBitmapCache wrote.
 * populateBitmapCache should run once the screen width and height are known, because the stored
 * bitmaps are sized to them.
 */
package com.lanvavik.watchfaces.facemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandStyleVariation;
import com.lanvavik.watchfaces.facemaker.specs.trio.TrioHandsSpecs;
import com.lanvavik.watchfaces.facemaker.view.ViewBitmapCache;

/**
 * Helper for {@link com.lanvavik.watchfaces.facemaker.components.trio.variations.TrioHandStyleVariation} caching.
 */
public class TrioBitmapCacheHelper {

    /**
     * Groups every trio hand bitmap under one cache tag. Within the tag, entries are told apart by
     * the ids from getCachedHandStyleBitmapCacheId.
     */
    public static final int TRIO_BITMAP_CACHE_TAG = 100;

    /**
     * Creates cached bitmaps for all hand variations.
     */
    public static void populateBitmapCache(final ViewBitmapCache viewBitmapCache, final Context context,
                                           final int screenWidth, final int screenHeight) {
        // Create hands specs with the screen size.
        final TrioHandsSpecs specs = new TrioHandsSpecs();
        specs.setScreenSize(screenWidth, screenHeight);

        // Walks the variations in ordinal order. Each pass stores exactly three entries, so five
        // variations give fifteen cache entries.
        for (int i = 0; i < TrioHandStyleVariation.values().length; i++) {
            final TrioHandStyleVariation currentTrioHandStyleVariation = TrioHandStyleVariation.values()[i];
            // These stay null unless a case below assigns them. Each variation therefore needs a
            // case that loads all three, because the scaling step reads every one of them.
            Bitmap hourHand = null;
            Bitmap minuteHand = null;
            Bitmap secondHand = null;
            switch (currentTrioHandStyleVariation) {
                case HAND_STYLE_1:
                    hourHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_1_hour);
                    minuteHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_1_minute);
                    secondHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_1_second);
                    break;
                case HAND_STYLE_2:
                    hourHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_2_hour);
                    minuteHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_2_minute);
                    secondHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_2_second);
                    break;
                case HAND_STYLE_3:
                    hourHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_3_hour);
                    minuteHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_3_minute);
                    secondHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_3_second);
                    break;
                case HAND_STYLE_4:
                    hourHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_4_hour);
                    minuteHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_4_minute);
                    secondHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_4_second);
                    break;
                case HAND_STYLE_5:
                    hourHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_5_hour);
                    minuteHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_5_minute);
                    secondHand = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.trio_hand_style_5_second);
                    break;
                default:
                    break;
            }

            // Create scaled version of the bitmap and cache it.
            final Bitmap scaledHourHand = Bitmap.createScaledBitmap(hourHand, screenWidth, screenHeight, true);
            // Each hand is scaled to the full screen width and height with filtering, so the
            // stored bitmaps share the screen's size regardless of the drawable's own size or
            // aspect.
            final Bitmap scaledMinuteHand = Bitmap.createScaledBitmap(minuteHand, screenWidth, screenHeight, true);
            final Bitmap scaledSecondHand = Bitmap.createScaledBitmap(secondHand, screenWidth, screenHeight, true);

            // The ids for one variation are consecutive, HOUR then MINUTE then SECOND, so each
            // variation owns a block of three.
            viewBitmapCache.put(TRIO_BITMAP_CACHE_TAG,
                    getCachedHandStyleBitmapCacheId(currentTrioHandStyleVariation, HandType.HOUR), scaledHourHand);
            viewBitmapCache.put(TRIO_BITMAP_CACHE_TAG,
                    getCachedHandStyleBitmapCacheId(currentTrioHandStyleVariation, HandType.MINUTE), scaledMinuteHand);
            viewBitmapCache.put(TRIO_BITMAP_CACHE_TAG,
                    getCachedHandStyleBitmapCacheId(currentTrioHandStyleVariation, HandType.SECOND), scaledSecondHand);
        }
    }

    /**
     * Packs the pair into one id as variation ordinal times the number of hand types plus the hand
     * type ordinal. For example, a variation at ordinal 1 with MINUTE gives 1 × 3 + 1 = 4, and a
     * variation at ordinal 2 with HOUR gives 6. Every pair maps to a distinct id.
     */
    public static int getCachedHandStyleBitmapCacheId(final TrioHandStyleVariation handVariation, final HandType handType) {
        return (handVariation.ordinal() * HandType.values().length) + handType.ordinal();
    }

    /**
     * Handy enum to use when talking about hand type.
     */
    public enum HandType {
        /**
         * The ids depend on this order and count. Reordering or adding a constant changes every
         * id.
         */
        HOUR, MINUTE, SECOND;
    }

}
