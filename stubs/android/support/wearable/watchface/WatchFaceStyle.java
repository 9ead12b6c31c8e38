/*
 * Stand-in for the wearable support library's watch face style (see README, "Stand-ins"): what a
 * face asks of the system UI. No system UI is here to read it, so it keeps nothing.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    public static final int AMBIENT_PEEK_MODE_HIDDEN = 1;
    public static final int PEEK_OPACITY_MODE_OPAQUE = 0;
    public static final int PROGRESS_MODE_NONE = 0;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;
    public static final int PROTECT_STATUS_BAR = 1;
    public static final int PROTECT_HOTWORD_INDICATOR = 2;

    private WatchFaceStyle() {
    }

    /**
     * Every setter here ignores its argument, and build() returns a style that holds nothing. The
     * support library's builder keeps each setting in the style it builds.
     */
    public static class Builder {

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            return this;
        }

        public Builder setAmbientPeekMode(int ambientPeekMode) {
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            return this;
        }

        public Builder setCardProgressMode(int cardProgressMode) {
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            return this;
        }

        public Builder setViewProtectionMode(int viewProtectionMode) {
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            return this;
        }

        public Builder setHotwordIndicatorGravity(int hotwordIndicatorGravity) {
            return this;
        }

        public Builder setStatusBarGravity(int statusBarGravity) {
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
