/*
 * Picks the alignment after a normal measure pass: the resulting line count chooses start or
 * centre, and the vertical part of the gravity is kept.
 */
package com.beltenor.huafang.android.viewModel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Message text that is centred while it fits on one line and aligned to the start once it wraps.
 */
public class DynamicAlignmentTextView extends AppCompatTextView {

    public DynamicAlignmentTextView(Context context) {
        super(context);
    }

    public DynamicAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAlignmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int horizontal = getLineCount() > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        // Gravity is changed and the view measured a second time only when the horizontal part
        // differs. A stable layout therefore costs one pass. For example, centred text that wraps
        // to 2 lines switches to START and is measured again.
        if ((getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != horizontal) {
            setGravity(horizontal | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
