/*
 * A labelled on/off toggle whose child views come from an inflated layout. Setters and the click
 * handling all depend on onFinishInflate having found those children, so none of them may be
 * called before inflation completes. Every checked change, whether it comes from the checkbox, the
 * label area or setChecked, passes through one checkbox listener. That listener refreshes the
 * state text and then forwards the event to the optional external listener.
 */
package com.lanvavik.watchfaces.common.wearable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.wearable.common.R;

/**
 * Toggle view for use in a settings activity.
 */
public class ConfigToggleView extends LinearLayout {

    private CheckBox mCheckBox;
    private TextView mNameView;
    private TextView mStateView;
    private String mOnState;
    private String mOffState;
    private CompoundButton.OnCheckedChangeListener listener;

    public ConfigToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the XML children exist. Until then mCheckBox and the text views are null.
     */
    @Override
    protected void onFinishInflate() {
        mCheckBox = (CheckBox) findViewById(R.id.config_toggle_checbox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The state text is updated before the external listener runs, so a listener
                // reading the view sees the new label.
                updateState();
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
        mNameView = (TextView) findViewById(R.id.config_toggle_textview_name);
        mStateView = (TextView) findViewById(R.id.config_toggle_textview_state);
        // Tapping the label group only flips the checkbox. The listener above then updates the
        // text and notifies, so there is no second notification path.
        findViewById(R.id.config_toggle_viewgroup_labels).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox.setChecked(!mCheckBox.isChecked());
            }
        });

    }

    public void setName(final String name) {
        mNameView.setText(name);
    }

    /**
     * Both strings are stored and shown at once. Before this is called, the state text is set to
     * null on every change.
     */
    public void setStates(final String onState, final String offState) {
        mOnState = onState;
        mOffState = offState;
        updateState();
    }

    public void setOnCheckChangedListener(final CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void updateState() {
        mStateView.setText(mCheckBox.isChecked() ? mOnState : mOffState);
    }

    public void setChecked(final boolean checked) {
        mCheckBox.setChecked(checked);
    }

}
