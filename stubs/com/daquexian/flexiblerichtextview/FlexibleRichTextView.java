// Stand-in for FlexibleRichTextView (rich-text/formula view, library not served): a LinearLayout that shows its
// text in one TextView. Colour tags [c=colour]...[/c] become coloured text and the rest is read as HTML; formulas
// are shown as their source text.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichTextView extends LinearLayout {
    /** Click listener for the views inside the rich text; the stand-in holds no such views. */
    public interface OnViewClickListener {
    }

    private final TextView textView;
    private String text = "";

    public FlexibleRichTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FlexibleRichTextView(Context context, OnViewClickListener onViewClickListener) {
        this(context);
    }

    public FlexibleRichTextView(Context context, OnViewClickListener onViewClickListener, boolean showRemainingAtt) {
        this(context);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        String html = this.text.replaceAll("\\[c=([#\\w]+)]", "<font color=\"$1\">").replace("[/c]", "</font>");
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /** The text with its attachments (images the text marks as [attachment:key]); the stand-in shows the text. */
    public void setText(String text, java.util.List<?> attachments) {
        setText(text);
    }

    public String getText() {
        return text;
    }
}
