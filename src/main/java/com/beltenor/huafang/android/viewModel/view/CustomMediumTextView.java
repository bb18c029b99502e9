/*
 * Draws a medium weight by giving the text paint a FILL_AND_STROKE style, so each glyph gets a
 * thin outline. The XML attribute defaults to true and is applied in the constructor through
 * setMedium, which also redraws the view.
 */
package com.beltenor.huafang.android.viewModel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltenor.huafang.android.R;

/**
 * TextView drawn in a medium weight (a thin stroke around the glyphs) unless textViewMedium is
 * false or setMedium(false) is called.
 */
public class CustomMediumTextView extends AppCompatTextView {
    /**
     * This mirrors the last value passed to setMedium. The initial true is overwritten in the
     * constructor.
     */
    private boolean isMedium = true;

    public CustomMediumTextView(Context context) {
        this(context, null);
    }

    public CustomMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomMediumTextView);
        setMedium(a.getBoolean(R.styleable.CustomMediumTextView_textViewMedium, true));
        a.recycle();
    }

    public boolean isMedium() {
        return isMedium;
    }

    public void setMedium(boolean medium) {
        isMedium = medium;
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Turning medium off keeps FILL_AND_STROKE and only sets the stroke width to 0.
        paint.setStrokeWidth(medium ? 0.8f : 0f);
        invalidate();
    }
}
