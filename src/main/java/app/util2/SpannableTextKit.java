/*
 * Builds styled text as a list of SpannableString segments and writes them into a TextView.
 * newBuilder starts the first segment, and appendText adds another one and makes it current. bold,
 * setColor and setClickListener each style only the current segment over its full length. applyTo
 * clears the view, appends every segment in order and turns on link handling once any segment was
 * made clickable.
 */
package app.util2;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SpannableTextKit {

    public static Builder newBuilder(String content) {
        return new Builder(content);
    }

    public static class Builder {
        /**
         * Segments in display order; current always refers to the last one added.
         */
        public List<SpannableString> parts;
        public SpannableString current;
        /**
         * Set by setClickListener; applyTo needs it to install LinkMovementMethod, without which a
         * ClickableSpan receives no clicks.
         */
        public boolean clickable = false;

        public Builder(String content) {
            // parts has no initializer, so it is still null here and the list is always created.
            if (parts == null) {
                parts = new ArrayList<>();
            }
            current = new SpannableString(content);
            parts.add(current);
        }

        public Builder appendText(String content) {
            current = new SpannableString(content);
            parts.add(current);
            return this;
        }

        public Builder bold() {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // EXCLUSIVE_EXCLUSIVE makes the span cover exactly the characters of this segment.
            current.setSpan(styleSpan, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void applyTo(TextView textView) {
            // Clearing first means a second applyTo call replaces the text instead of duplicating
            // it.
            textView.setText("");
            for (SpannableString part : parts) {
                textView.append(part);
            }
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        public Builder setClickListener(View.OnClickListener listener, boolean underLine) {
            current.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    listener.onClick(view);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Paints the clickable segment in the paint's link colour and
                                    // underlines it only when underLine is true.
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(underLine);
                                }
                            },
                    0,
                    current.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
            return this;
        }

        public Builder setColor(int color) {
            current.setSpan(new ForegroundColorSpan(color), 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
