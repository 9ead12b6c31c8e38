/*
 * Stand-in for the wearable support library's box inset layout (see README, "Stand-ins"): a
 * FrameLayout that tells whether the screen is round from the window insets it was given.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * No boxing of children here, unlike the library's layout.
 */
public class BoxInsetLayout extends FrameLayout {

    private boolean mIsRound = false;

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        mIsRound = insets.isRound();
        return super.onApplyWindowInsets(insets);
    }

    public boolean isRound() {
        return mIsRound;
    }
}
