/*
 * A span that swaps in one asset font. The measuring paint and the drawing paint get the same
 * typeface, so widths computed for layout match what is drawn.
 */
package com.renmeto.kurumduyurulari.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text with the font of that name from the app's assets/fonts.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                "fonts/" + typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        // OR-ing the flag keeps the paint's other flags and adds subpixel text positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
