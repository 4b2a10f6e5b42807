/*
 * Connects an on-screen number keyboard to an IdentifyingCodeView. The constructor loads
 * R.layout.keyboard_number into the KeyboardView and registers a listener that sends digit keys to
 * addText and the delete key to deleteText.
 */
package com.brimeno.dealer.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.brimeno.dealer.R;
import com.brimeno.dealer.view.IdentifyingCodeView;

/**
 * Function: 数字键盘，输入到验证码控件
 */
public class KeyboardUtil {

    private KeyboardView keyboardView;
    private IdentifyingCodeView codeView;

    public KeyboardUtil(KeyboardView keyboardView, Context context, IdentifyingCodeView codeView) {
        this.keyboardView = keyboardView;
        this.codeView = codeView;
        keyboardView.setKeyboard(new Keyboard(context, R.layout.keyboard_number));
        keyboardView.setEnabled(true);
        // Key previews are off, so presses show no popup.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        // Only makes the keyboard visible; nothing in this class hides it again.
        keyboardView.setVisibility(View.VISIBLE);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                codeView.deleteText();
            } else if (primaryCode >= '0' && primaryCode <= '9') {
                codeView.addText(String.valueOf((char) primaryCode));
            }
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
    };
}
