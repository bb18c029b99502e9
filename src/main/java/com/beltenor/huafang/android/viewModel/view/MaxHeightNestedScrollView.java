/*
 * Caps the height by rewriting the height spec before the normal NestedScrollView measure. When
 * maxHeight is set, the view is offered at most the smaller of the parent's size and maxHeight. A
 * missing or zero maxHeight leaves measuring unchanged.
 */
package com.beltenor.huafang.android.viewModel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.beltenor.huafang.android.R;

/**
 * NestedScrollView that grows with its content up to maxHeight and scrolls beyond it.
 */
public class MaxHeightNestedScrollView extends NestedScrollView {
    private int maxHeight;

    public MaxHeightNestedScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // The default of 0 means no cap is applied.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            // An UNSPECIFIED spec carries no usable size, so maxHeight alone is the bound. For
            // example, EXACTLY 800 with maxHeight 500 gives a limit of 500, while AT_MOST 300
            // keeps 300.
            int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            // AT_MOST lets short content stay smaller than the limit, so even an EXACTLY spec from
            // the parent is turned into an upper bound.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
