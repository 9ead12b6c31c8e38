package com.lanvavik.watchfaces.common.companion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back-key release that closes the soft keyboard, so the screen can
 * react when editing ends.
 */
public class EditTextDeluxe extends EditText {


    private ImeDismissedListener mListener;


    public EditTextDeluxe(Context context) {
        super(context);
    }


    public EditTextDeluxe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EditTextDeluxe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Releasing the back key dismisses the soft keyboard, so tell the listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onDismissed(this);
            }
        }

        // Passes the event on to the default pre-IME handling, so the IME still gets the back key
        // and closes after the listener has run.
        return super.onKeyPreIme(keyCode, event);
    }


    /**
     * Only one listener is kept; passing null stops the callbacks.
     */
    public void setImeDismissedListener(ImeDismissedListener listener) {
        mListener = listener;
    }

}
