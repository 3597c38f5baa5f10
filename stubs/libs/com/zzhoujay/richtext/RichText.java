/*
 * Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: the HTML
 * is turned into styled text by android.text.Html and set on the TextView, with links made
 * clickable. Images in the HTML are not fetched; Html shows its placeholder for them.
 */
package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        if (source == null) {
            textView.setText("");
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(source));
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
