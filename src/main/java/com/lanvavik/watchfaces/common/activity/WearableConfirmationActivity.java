/*
 * Subclasses the Wearable support library's ConfirmationActivity without adding or overriding any
 * behaviour.
 */
package com.lanvavik.watchfaces.common.activity;

import android.support.wearable.activity.ConfirmationActivity;

public class WearableConfirmationActivity extends ConfirmationActivity
{

}
