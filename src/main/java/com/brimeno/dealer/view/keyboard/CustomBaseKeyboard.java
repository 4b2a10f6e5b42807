package com.brimeno.dealer.view.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.brimeno.dealer.R;

/**
 * A keyboard definition (Keyboard/Row/Key XML) shown by CustomKeyboardManager. Subclasses may
 * consume keys in handleSpecialKey; the look of each key comes from its CustomKeyStyle.
 */
public abstract class CustomBaseKeyboard extends Keyboard {
    private CustomKeyStyle customKeyStyle = new SimpleCustomKeyStyle();

    public CustomBaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /** Returns true when the key was handled here; otherwise the manager applies it. */
    public abstract boolean handleSpecialKey(EditText editText, int primaryCode);

    public void setCustomKeyStyle(CustomKeyStyle customKeyStyle) {
        this.customKeyStyle = customKeyStyle;
    }

    public CustomKeyStyle getCustomKeyStyle() {
        return customKeyStyle;
    }

    /** Per-key look; a null result means the default. */
    public interface CustomKeyStyle {
        Drawable getKeyBackground(Key key, EditText mHostEdit);

        Integer getKeyTextColor(Key key, EditText mHostEdit);

        Float getKeyTextSize(Key key, EditText mHostEdit);
    }

    public static class SimpleCustomKeyStyle implements CustomKeyStyle {
        @Override
        public Drawable getKeyBackground(Key key, EditText mHostEdit) {
            return getDrawable(mHostEdit.getContext(), R.drawable.custombasekeyboard_key);
        }

        @Override
        public Integer getKeyTextColor(Key key, EditText mHostEdit) {
            return 0xFF333333;
        }

        @Override
        public Float getKeyTextSize(Key key, EditText mHostEdit) {
            return null;
        }

        public Drawable getDrawable(Context context, int resId) {
            return ContextCompat.getDrawable(context, resId);
        }
    }
}
