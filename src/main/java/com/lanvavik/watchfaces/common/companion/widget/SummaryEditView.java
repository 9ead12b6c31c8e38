/*
 * A compound row with a fixed title and an editable summary, filled from the XML attributes
 * titleText and summaryText. The constructor reads and recycles the attributes, styles itself,
 * inflates the row layout into itself, then finds both children and applies the text through the
 * public setters; later callers use the same setters, and getSummaryText returns whatever the user
 * has typed since.
 */
package com.lanvavik.watchfaces.common.companion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.companion.common.R;

public class SummaryEditView extends LinearLayout {
    private TextView mTitle = null;
    private EditTextDeluxe mSummary = null;

    public SummaryEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reuses the SummaryTextView styleable, so both views accept the same XML attributes.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SummaryTextView, 0, 0);

        String titleText = attributes.getString(R.styleable.SummaryTextView_titleText);
        String summaryText = attributes.getString(R.styleable.SummaryTextView_summaryText);

        attributes.recycle();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.summary_text_view_bg);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children directly to this layout.
        inflater.inflate(R.layout.summary_edit_view, this, true);

        mTitle = (TextView) findViewById(R.id.main_text_view);
        mSummary = (EditTextDeluxe) findViewById(R.id.summary_edit_view);

        // These calls must follow findViewById; before it the fields are null and the setters
        // would do nothing.
        setTitleText(titleText);
        setSummaryText(summaryText);
    }

    public void setTitleText(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setSummaryText(String summary) {
        if (mSummary != null) {
            mSummary.setText(summary);
        }
    }

    /**
     * Returns the live edited text, not the value given at construction.
     */
    public String getSummaryText() {
        return mSummary.getText().toString();
    }
}
