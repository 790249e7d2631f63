/*
 * Scans the text for web addresses and gives each a clickable span. A tap opens the address
 * through BrowserUtil and then finishes the hosting Activity.
 */
package com.norvanex.modulebase.views;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

import app.util.BrowserUtil;

/**
 * Text with the web addresses in it as links: a tap opens one in the browser and closes the screen
 * that shows the text.
 */
public class MutiLinkTextView extends TextView {
    public MutiLinkTextView(Context context) {
        super(context);
        // Without this movement method, taps on the spans would not reach their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setTextWithLinks(String text) {
        SpannableString spannable = new SpannableString(text);
        // WEB_URL also matches addresses written without a scheme.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    BrowserUtil.openUrl(getContext(), url.contains("://") ? url : "http://" + url);
                    // A context that is not an Activity only opens the link.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
