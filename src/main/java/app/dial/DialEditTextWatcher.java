/*
 * Keeps a DialEdit holding exactly the configured number of dials, so typing overwrites digits
 * instead of pushing them right. onTextChanged records which characters an insertion pushed aside.
 * afterTextChanged deletes them, truncates or pads with placeholder characters, rebuilds the text
 * with a colour span per character and restores the selection. suppressChanges guards against the
 * callbacks its own edits trigger.
 */
package app.dial;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.norvovia.common.components.dialedit.DialEdit;



/**
 * Text watcher which keeps the dial text at a fixed number of digits,
 * typing over existing digits and colouring each digit.
 */
public final class DialEditTextWatcher implements TextWatcher {

    /**
     * Style configuration
     */
    public final DialEditConfig style;

    /**
     * Whether to suppress callback handling (since we fire changes in
     * order to style the text content properly)
     */
    public boolean suppressChanges;

    /**
     * Range of typed-over characters to remove after an insertion
     */
    public int pendingStart, pendingEnd;

    /**
     * Dial edit field
     */
    public final DialEdit editor;

    /**
     * Constructor
     *
     */
    public DialEditTextWatcher(DialEdit editor, DialEditConfig style) {
        this.editor = editor;
        this.style = style;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change other than a pure insertion (before > 0) leaves pendingStart at -1, so
        // nothing is removed later.
        this.pendingStart = -1;

        if (before == 0) {
            // Example with 6 dials: typing one digit at index 2 of a 6-character text gives length
            // 7, pendingStart 3 and pendingEnd 4, so the character right after the new digit is
            // dropped.
            this.pendingStart = Math.min(start + count, this.style.getTotalDials());
            this.pendingEnd = Math.min(this.pendingStart + count, s.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!this.suppressChanges) {
            if (this.pendingStart >= 0) {
                // The replace fires this watcher again; the flag makes that nested call skip
                // formatting.
                this.suppressChanges = true;
                s.replace(this.pendingStart, this.pendingEnd, "");
                this.suppressChanges = false;
            }

            String toFormat = s.toString();
            final boolean previouslySuppressed = this.suppressChanges;

            this.suppressChanges = true;

            if (toFormat.length() > this.style.getTotalDials()) {
                toFormat = toFormat.substring(0, this.style.getTotalDials());
            }

            // Pads with the suffix of an all-placeholder string, e.g. 6 dials and text "12" gets
            // four placeholders appended.
            if (toFormat.length() < this.style.getTotalDials()) {
                final StringBuilder toFormatBld = new StringBuilder(toFormat);
                final StringBuilder placeholderBuilder = new StringBuilder();

                for (int i = 0; i < this.style.getTotalDials(); i++) {
                    placeholderBuilder.append(this.style.getPlaceholderChar());
                }

                toFormatBld.append(placeholderBuilder.toString().substring(toFormat.length()));
                toFormat = toFormatBld.toString();
            }

            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < toFormat.length(); i++) {
                final char c = toFormat.charAt(i);
                int color;

                // Only the before group shows placeholders in their own colour; every after
                // character, placeholder or not, uses the after colour.
                if (i < this.style.getBeforeDials()) {
                    color = c == this.style.getPlaceholderChar() ? this.style.getPlaceholderColor() : this.style.getBeforeColor();
                } else {
                    color = this.style.getAfterColor();
                }

                spannableStringBuilder.append(Character.toString(c));
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(color),
                        i,
                        i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // setText moves the caret, so the selection is saved first and clamped to the new
            // length.
            final int selStart = this.editor.getSelectionStart();
            final int selEnd = this.editor.getSelectionEnd();
            this.editor.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            this.editor.setSelection(Math.min(selStart, spannableStringBuilder.length()),
                    Math.min(selEnd, spannableStringBuilder.length()));

            this.suppressChanges = previouslySuppressed;
        }

        // Set on every call, including the suppressed nested ones.
        this.editor.valueJustSet = true;
    }
}
