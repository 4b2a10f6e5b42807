package com.brimeno.dealer.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Removes the underline a link span draws over the same range.
 */
public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
