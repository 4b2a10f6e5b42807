/*
 * Replaces the system keyboard with a KeyboardView built in code, added at the bottom of the
 * activity's content frame and hidden until needed. attachTo registers each field with its own
 * CustomBaseKeyboard and wires focus, touch and text listeners. Showing the keyboard records the
 * field as mCurrentEdit and switches the view to that field's keyboard. Key presses go from the
 * view's listener to handleKey, which lets the keyboard claim the key first and otherwise edits
 * mCurrentEdit's text at its selection. StyledKeyboardView paints every key from the keyboard's
 * CustomKeyStyle and is repainted after each edit.
 */
package com.brimeno.dealer.view.keyboard;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a CustomBaseKeyboard at the bottom of the activity for the attached fields, in place of
 * the system keyboard. Above the keys: a status text ("已输入n位") and a 完成 button whose click the
 * caller handles.
 */
public class CustomKeyboardManager {
    /**
     * Custom key codes. They are negative, so they cannot match the character codes that handleKey
     * types as (char) primaryCode, and they differ from Keyboard.KEYCODE_DELETE.
     */
    private static final int KEYCODE_CLEAR = -22;
    private static final int KEYCODE_PASTE = -23;

    private final Activity mActivity;
    private final LinearLayout mKeyboardLayout;
    private final StyledKeyboardView mKeyboardView;
    private final TextView tvShow;
    private final TextView tvDone;
    /**
     * Holds one keyboard per attached field. Attaching the same field again replaces its keyboard,
     * because HashMap.put overwrites.
     */
    private final Map<EditText, CustomBaseKeyboard> mKeyboards = new HashMap<>();
    /**
     * The field that keys act on. It is set on each show and is not cleared on hide.
     */
    private EditText mCurrentEdit;

    public CustomKeyboardManager(Activity activity) {
        mActivity = activity;
        // Sizes below are dp multiplied by density. For example, 40 dp is 120 px at density 3.0.
        float d = activity.getResources().getDisplayMetrics().density;
        mKeyboardLayout = new LinearLayout(activity);
        mKeyboardLayout.setOrientation(LinearLayout.VERTICAL);
        mKeyboardLayout.setBackgroundColor(0xFFD9D9D9);
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the bar are consumed here and do not fall through to the activity
        // views it overlays.
        bar.setClickable(true);
        tvShow = new TextView(activity);
        tvShow.setGravity(Gravity.CENTER_VERTICAL);
        tvShow.setTextColor(0xFF999999);
        tvShow.setPadding((int) (15 * d), 0, 0, 0);
        tvDone = new TextView(activity);
        tvDone.setText("完成");
        tvDone.setGravity(Gravity.CENTER);
        tvDone.setTextColor(0xFFF93F25);
        tvDone.setPadding((int) (15 * d), 0, (int) (15 * d), 0);
        // Zero width with weight 1 gives the status text all the width left after the wrap-content
        // 完成 button.
        bar.addView(tvShow, new LinearLayout.LayoutParams(0, (int) (40 * d), 1));
        bar.addView(tvDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mKeyboardLayout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mKeyboardView = new StyledKeyboardView(activity);
        // Turns off the popup that would enlarge the pressed key.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Only onKey is used. Press, release, text and swipe events are ignored.
                handleKey(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        mKeyboardLayout.addView(mKeyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added last to the content FrameLayout with bottom gravity. The keyboard therefore
        // overlays the bottom of the activity's layout instead of resizing it.
        mKeyboardLayout.setVisibility(View.GONE);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(mKeyboardLayout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Exposed so the caller can update the count text and handle clicks on 完成. The manager sets
     * the text only in attachTo.
     */
    public TextView getKeyboardtvShow() {
        return tvShow;
    }

    public TextView getKeyboardtvDone() {
        return tvDone;
    }

    /** The keyboard shows while the field has focus or is tapped; the system keyboard never does. */
    public void attachTo(final EditText editText, CustomBaseKeyboard keyboard) {
        mKeyboards.put(editText, keyboard);
        // Stops the system keyboard from opening when this field gains focus or is tapped.
        editText.setShowSoftInputOnFocus(false);
        // Counts characters without spaces. For example, "1HGC M826" shows 已输入8位. When several
        // fields are attached, the last one attached sets the text.
        tvShow.setText("已输入" + editText.getText().toString().replace(" ", "").length() + "位");
        // Replaces any focus listener the field already had.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftKeyboard(editText);
                } else {
                    hideSoftKeyboard(editText);
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on a field that already has focus fires no focus change, so ACTION_UP
                // shows the keyboard again. Returning false leaves the touch to the EditText for
                // focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSoftKeyboard(editText);
                }
                return false;
            }
        });
        // Key colours may depend on the field's text (e.g. a greyed clear key).
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyboardView.invalidateAllKeys();
            }
        });
        // A field that already had focus before attaching missed the focus event, so the keyboard
        // is shown now.
        if (editText.hasFocus()) {
            showSoftKeyboard(editText);
        }
    }

    private void showSoftKeyboard(EditText editText) {
        mCurrentEdit = editText;
        hideSystemKeyboard(editText);
        // Switches only when this field's keyboard differs, so moving between fields that share
        // one keyboard does not reload it.
        if (mKeyboardView.getKeyboard() != mKeyboards.get(editText)) {
            mKeyboardView.setKeyboard(mKeyboards.get(editText));
        }
        mKeyboardLayout.setVisibility(View.VISIBLE);
        // Repaints so that key styles based on the field's text reflect the newly shown field.
        mKeyboardView.invalidateAllKeys();
    }

    /**
     * Public so the caller, for example from the 完成 click, can close the custom keyboard. It also
     * hides the system keyboard.
     */
    public void hideSoftKeyboard(EditText editText) {
        mKeyboardLayout.setVisibility(View.GONE);
        hideSystemKeyboard(editText);
    }

    private void hideSystemKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void handleKey(int primaryCode) {
        // Keys can only be pressed while the keyboard is visible, which happens only after
        // showSoftKeyboard has set mCurrentEdit.
        EditText editText = mCurrentEdit;
        // A keyboard that returns true has done its own edit or action. The manager then only
        // repaints the keys.
        if (mKeyboards.get(editText).handleSpecialKey(editText, primaryCode)) {
            mKeyboardView.invalidateAllKeys();
            return;
        }
        Editable text = editText.getText();
        // The selection ends may come in either order and can be -1, so min/max with a floor of 0
        // gives a valid range. For example, start 5 and end 2 become 2..5.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        // Delete removes a selection if there is one, otherwise the single character before the
        // cursor. At position 0 with no selection it does nothing.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == KEYCODE_CLEAR) {
            text.clear();
        } else if (primaryCode == KEYCODE_PASTE) {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm.hasPrimaryClip()) {
                // Replaces the selection, or inserts at the cursor, with the first clip item.
                // coerceToText turns URI or intent clips into text, and trim drops surrounding
                // whitespace and newlines.
                text.replace(start, end, cm.getPrimaryClip().getItemAt(0).coerceToText(mActivity).toString().trim());
            }
        } else if (primaryCode != 'I' && primaryCode != 'O' && primaryCode != 'Q') {
            // VINs never contain I, O or Q: those keys are drawn disabled and type nothing.
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
        // Repaints after every edit, because key styles may read the field's text.
        mKeyboardView.invalidateAllKeys();
    }

    /** Draws each key with the keyboard's CustomKeyStyle (background, text colour and size). */
    private class StyledKeyboardView extends KeyboardView {
        /**
         * One Paint is reused for every label; its colour and size are reset for each key.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StyledKeyboardView(Context context) {
            super(context, null);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void onDraw(Canvas canvas) {
            Keyboard keyboard = getKeyboard();
            // super.onDraw is never called, so this method does all key painting. Nothing is drawn
            // before a field has been shown or for a keyboard of another type.
            if (!(keyboard instanceof CustomBaseKeyboard) || mCurrentEdit == null) {
                return;
            }
            CustomBaseKeyboard.CustomKeyStyle style = ((CustomBaseKeyboard) keyboard).getCustomKeyStyle();
            for (Keyboard.Key key : keyboard.getKeys()) {
                // Key coordinates are relative to the keyboard, so the view's padding is added to
                // get canvas positions.
                int left = getPaddingLeft() + key.x, top = getPaddingTop() + key.y;
                Drawable bg = style.getKeyBackground(key, mCurrentEdit);
                if (bg != null) {
                    // Passing the key's drawable state lets a state-list background show pressed
                    // and normal looks.
                    bg.setState(key.getCurrentDrawableState());
                    bg.setBounds(left, top, left + key.width, top + key.height);
                    bg.draw(canvas);
                }
                if (key.label != null) {
                    Integer color = style.getKeyTextColor(key, mCurrentEdit);
                    Float size = style.getKeyTextSize(key, mCurrentEdit);
                    // A null colour falls back to 0xFF333333, and a null size falls back to 20 sp.
                    paint.setColor(color != null ? color : 0xFF333333);
                    // Sizes from the style are in sp.
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            size != null ? size : 20f, getResources().getDisplayMetrics()));
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Centres text vertically. Ascent is negative, so with ascent -40 and descent
                    // 10 the baseline sits 15 px below the key's centre.
                    canvas.drawText(key.label.toString(), left + key.width / 2f,
                            top + key.height / 2f - (fm.ascent + fm.descent) / 2, paint);
                }
            }
        }
    }
}
