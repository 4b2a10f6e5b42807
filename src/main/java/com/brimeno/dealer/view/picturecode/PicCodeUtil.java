/*
 * Generates a random 4-character image captcha and keeps the last code in one shared instance.
 * createBitmap first picks the characters and stores them in code. It then draws each letter in
 * its own colour and slant on a 200×70 bitmap and adds three random lines. getCode returns the
 * code from the most recent createBitmap call, or null before the first call.
 */
package com.brimeno.dealer.view.picturecode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: createBitmap() draws a new random 4-character code, getCode() returns it. The
 * check is done on the device.
 */
public class PicCodeUtil {
    /**
     * The alphabet leaves out 0, 1, I, O, i, l and o, which are easily confused with one another.
     */
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 70, LENGTH = 4;
    private static PicCodeUtil instance;
    private final Random random = new Random();
    private String code;

    public static synchronized PicCodeUtil getInstance() {
        if (instance == null) {
            instance = new PicCodeUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFEEEEEE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // Letters start at x 20 and step 42 px, plus 0 to 9 px of jitter; the fourth letter
            // lands between 146 and 155. The baseline is 49 plus 0 to 9.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 42 + random.nextInt(10),
                    HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, which keeps letters and lines dark against the 0xFFEEEEEE
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
