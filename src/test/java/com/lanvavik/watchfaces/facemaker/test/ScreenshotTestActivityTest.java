/*
 * Starts ScreenshotTestActivity under Robolectric and checks that the first view in its content
 * frame is a TextView showing the wrong-build string.
 */
package com.lanvavik.watchfaces.facemaker.test;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.watchfaces.facemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTestActivityTest {

    @Test
    public void showsTheWrongBuildScreen() {
        ScreenshotTestActivity activity = Robolectric.buildActivity(ScreenshotTestActivity.class).setup().get();
        // android.R.id.content is the frame that holds what the activity set as its content, so
        // child 0 is that view; the cast throws if it is not a TextView.
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.screenshot_test_wrong_build), shown.getText().toString());
    }
}
