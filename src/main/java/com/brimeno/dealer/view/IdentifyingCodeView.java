/*
 * Shows up to four verification-code characters in four square boxes, each character centred in
 * its box. Input only comes through addText and deleteText, both of which redraw the view. The box
 * for the next character is red, so after two characters the third box is red; when all four are
 * filled no box is red.
 */
package com.brimeno.dealer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Four boxes showing a verification code typed on a custom keypad (utils.KeyboardUtil calls
 * addText / deleteText).
 */
public class IdentifyingCodeView extends View {
    private static final int COUNT = 4;
    /**
     * Holds the typed characters, never more than COUNT.
     */
    private final StringBuilder content = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Appends text, up to four characters. */
    public void addText(String text) {
        // Characters past the fourth are dropped, so adding "12345" to an empty view keeps "1234".
        for (int i = 0; i < text.length() && content.length() < COUNT; i++) {
            content.append(text.charAt(i));
        }
        invalidate();
    }

    /** Removes the last character. */
    public void deleteText() {
        if (content.length() > 0) {
            content.deleteCharAt(content.length() - 1);
            invalidate();
        }
    }

    public String getTextContent() {
        return content.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 240 dp; the height is 50 dp unless an exact height is
        // given.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (240 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (50 * density);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 10 * density;
        // Box side is the smaller of the width share and the height less one stroke. With density
        // 1 and 240×50: min((240−30)/4 = 52.5, 49) = 49.
        float box = Math.min((getWidth() - gap * (COUNT - 1)) / COUNT, getHeight() - density);
        // The row is centred: with the numbers above, left = (240 − 196 − 30) / 2 = 7 and top =
        // 0.5.
        float left = (getWidth() - box * COUNT - gap * (COUNT - 1)) / 2;
        float top = (getHeight() - box) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < COUNT; i++) {
            float x = left + i * (box + gap);
            // The box awaiting the next character is drawn red.
            boxPaint.setColor(i == content.length() ? 0xFFF93F25 : Color.LTGRAY);
            canvas.drawRect(x, top, x + box, top + box, boxPaint);
            if (i < content.length()) {
                // Subtracting the average of ascent and descent puts the text's visual middle on
                // the box centre line.
                canvas.drawText(String.valueOf(content.charAt(i)), x + box / 2,
                        top + box / 2 - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }
}
