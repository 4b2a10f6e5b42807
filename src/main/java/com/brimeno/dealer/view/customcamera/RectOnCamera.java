package com.brimeno.dealer.view.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay on the camera preview: a frame to put the document in, the rest dimmed. A touch asks
 * for an auto focus.
 */
public class RectOnCamera extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IAutoFocus mIAutoFocus;

    public interface IAutoFocus {
        void autoFocus();
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x66000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setIAutoFocus(IAutoFocus iAutoFocus) {
        this.mIAutoFocus = iAutoFocus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A centred frame 85% of the width, in the 3:2 shape of a driving licence page.
        float fw = w * 0.85f, fh = Math.min(fw * 2 / 3, h * 0.85f);
        float l = (w - fw) / 2, t = (h - fh) / 2;
        canvas.drawRect(0, 0, w, t, dimPaint);
        canvas.drawRect(0, t + fh, w, h, dimPaint);
        canvas.drawRect(0, t, l, t + fh, dimPaint);
        canvas.drawRect(l + fw, t, w, t + fh, dimPaint);
        canvas.drawRect(l, t, l + fw, t + fh, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mIAutoFocus != null) {
            mIAutoFocus.autoFocus();
        }
        return true;
    }
}
