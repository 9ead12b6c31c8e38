/*
 * Stand-in for the wearable support library's watch face service (see README, "Stand-ins"). The
 * watch face host that drives a real one is not here; whoever hosts the face (a test, the start
 * example) calls the engine's callbacks the way the host would.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class WatchFaceService extends WallpaperService {

    /** A finger went down on the face. */
    public static final int TAP_TYPE_TOUCH = 0;
    /** A touch turned out not to be a tap. */
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    /** A finger went down and up again: a tap. */
    public static final int TAP_TYPE_TAP = 2;

    /** Keys of the bundle handed to {@link Engine#onPropertiesChanged(Bundle)}. */
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    @IntDef({TAP_TYPE_TOUCH, TAP_TYPE_TOUCH_CANCEL, TAP_TYPE_TAP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TapType {
    }

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {

        /** No system UI is here to apply the style. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        /** The screen's properties, such as {@link #PROPERTY_LOW_BIT_AMBIENT}. */
        public void onPropertiesChanged(Bundle properties) {
        }

        /** Once a minute, in every mode. */
        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onTapCommand(@TapType int tapType, int x, int y, long eventTime) {
        }
    }
}
