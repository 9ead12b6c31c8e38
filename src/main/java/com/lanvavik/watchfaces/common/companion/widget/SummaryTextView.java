/*
 * A compound row showing a title over a read-only summary, both taken from the XML attributes
 * titleText and summaryText. The constructor reads and recycles the attributes before inflating
 * the row layout into itself, then finds the two TextViews and applies the text through the
 * setters. The setters skip their work when a child was not found in the inflated layout.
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

public class SummaryTextView extends LinearLayout {

    private TextView mTitle = null;
    private TextView mSummary = null;

    public SummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing attribute yields null from getString, which then clears that TextView's text.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SummaryTextView, 0, 0);

        String titleText = attributes.getString(R.styleable.SummaryTextView_titleText);
        String summaryText = attributes.getString(R.styleable.SummaryTextView_summaryText);

        attributes.recycle();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.summary_text_view_bg);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.summary_text_view, this, true);

        mTitle = (TextView) findViewById(R.id.main_text_view);
        // The child ids differ from SummaryEditView's, so each class needs its own layout.
        mSummary = (TextView) findViewById(R.id.summary_text_view);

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

    public String getSummaryText() {
        return mSummary.getText().toString();
    }
}
