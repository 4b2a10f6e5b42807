package com.brimeno.dealer.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that shows its text in groups (setPattern) joined by a separator (setSeparator), e.g.
 * a VIN as 4-4-4-5. The separators are inserted as the user types; getNonSeparatorText() returns
 * the text without them.
 */
public class XEditText extends EditText {
    private int[] pattern;
    private String separator = " ";
    private OnTextChangeListener mListener;
    private boolean formatting = false;
    /** Set when a single deleted character was a separator: the character before it goes too. */
    private boolean deletedSeparator = false;

    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (formatting) {
                    return;
                }
                deletedSeparator = pattern != null && count == 1 && after == 0 && separator.length() == 1
                        && separator.charAt(0) == s.charAt(start);
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                int cursor = getSelectionEnd();
                if (deletedSeparator && cursor > 0) {
                    // Deleting a separator alone would bring it straight back: delete the
                    // character before it too (that change regroups and notifies in turn).
                    deletedSeparator = false;
                    s.delete(cursor - 1, cursor);
                    return;
                }
                format(s);
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setPattern(int[] pattern) {
        this.pattern = pattern;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.mListener = listener;
    }

    public String getNonSeparatorText() {
        return getText().toString().replace(separator, "");
    }

    private void format(Editable s) {
        if (pattern == null || separator.length() == 0) {
            return;
        }
        int cursor = getSelectionEnd();
        String text = s.toString();
        // Characters (separators excluded) before the cursor, to put the cursor back after regrouping.
        int kept = text.substring(0, Math.max(cursor, 0)).replace(separator, "").length();
        String raw = text.replace(separator, "");
        StringBuilder out = new StringBuilder();
        int group = 0, inGroup = 0, newCursor = 0;
        for (int i = 0; i < raw.length(); i++) {
            if (group < pattern.length - 1 && inGroup == pattern[group]) {
                out.append(separator);
                group++;
                inGroup = 0;
            }
            out.append(raw.charAt(i));
            inGroup++;
            if (i + 1 == kept) {
                newCursor = out.length();
            }
        }
        if (!out.toString().equals(text)) {
            formatting = true;
            s.replace(0, s.length(), out);
            formatting = false;
            setSelection(Math.min(newCursor, s.length()));
        }
    }
}
