/*
 * Stand-in for the wearable support library's confirmation activity (see README, "Stand-ins").
 * The app only names it, through WearableConfirmationActivity, and uses none of its members.
 */
package android.support.wearable.activity;

import android.app.Activity;

public class ConfirmationActivity extends Activity {
}
