/*
 * Callback an EditTextDeluxe calls, passing itself, when back-key release dismisses its keyboard.
 */
package com.lanvavik.watchfaces.common.companion.widget;

public interface ImeDismissedListener {

    void onDismissed(EditTextDeluxe editText);
}
