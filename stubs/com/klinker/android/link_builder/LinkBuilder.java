/*
 * Stand-in for Klinker's LinkBuilder library (not served by any registry): makes every
 * occurrence of each link's text in a TextView a clickable span in the link's colours.
 */
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {
    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        for (final Link link : links) {
            if (link.text == null || link.text.isEmpty()) {
                continue;
            }
            for (int start = text.toString().indexOf(link.text); start >= 0;
                 start = text.toString().indexOf(link.text, start + link.text.length())) {
                int end = start + link.text.length();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) {
                            link.clickListener.onClick(link.text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(link.textColor);
                        paint.setUnderlineText(link.underlined);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (link.bold) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The pressed colour becomes the TextView's single highlight colour, so the last
                // matched link's colour and alpha serve every link; Klinker's library tints each
                // link's own span while it is touched.
                int pressed = link.textColorOfHighlightedLink;
                textView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255),
                        Color.red(pressed), Color.green(pressed), Color.blue(pressed)));
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
