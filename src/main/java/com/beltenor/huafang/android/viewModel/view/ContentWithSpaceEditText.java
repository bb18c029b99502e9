/*
 * Reformats the text after every edit: the watcher strips all spaces, cuts what is left into the
 * chosen group sizes, and writes the result back only when it differs from the current text.
 * setContentType both picks the groups and caps the length at the group total plus one space
 * between each pair of groups.
 */
package com.beltenor.huafang.android.viewModel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.beltenor.huafang.android.R;

/**
 * EditText that groups what is typed with spaces, e.g. a connect code "123 456". The type
 * attribute picks the grouping: 0 phone (3 4 4), 1 bank card (4 4 4 4 3), 2 ID card (6 8 4).
 * getText() keeps the spaces; callers strip them.
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_ID_CARD = 2;

    private int[] groups;

    public ContentWithSpaceEditText(Context context) {
        this(context, null);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentWithSpaceEditText);
        setContentType(a.getInt(R.styleable.ContentWithSpaceEditText_type, TYPE_PHONE));
        a.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String formatted = format(s.toString());
                // Replacing re-enters this watcher once, with text that is already formatted.
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        });
    }

    public void setContentType(int type) {
        // Any type other than TYPE_CARD or TYPE_ID_CARD falls back to the phone grouping.
        groups = type == TYPE_CARD ? new int[]{4, 4, 4, 4, 3} : type == TYPE_ID_CARD ? new int[]{6, 8, 4} : new int[]{3, 4, 4};
        // The cap is the group sizes plus one space per gap between groups: phone 3+4+4 plus 2
        // spaces gives 13, card 19 plus 4 gives 23, ID 18 plus 2 gives 20.
        int max = groups.length - 1;
        for (int g : groups) {
            max += g;
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    private String format(String text) {
        // All spaces are dropped first, so an edit in the middle regroups everything: "12 3456"
        // becomes "123456", then "123 456" for the phone grouping.
        String raw = text.replace(" ", "");
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int g : groups) {
            // Stopping once the raw text runs out keeps a trailing space from ever being added.
            // Characters past the last group are not copied into the result.
            if (pos >= raw.length()) {
                break;
            }
            if (pos > 0) {
                out.append(' ');
            }
            int end = Math.min(raw.length(), pos + g);
            out.append(raw, pos, end);
            pos = end;
        }
        return out.toString();
    }
}
