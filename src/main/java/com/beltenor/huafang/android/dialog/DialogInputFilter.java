/*
 * Acts as an InputFilter that passes each filter call, with all its arguments unchanged, to a
 * static filter in InputPwdDialog or SetDeviceNameDialog, chosen by id.
 */
package com.beltenor.huafang.android.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public final class DialogInputFilter implements InputFilter {

    public final int id;

    public DialogInputFilter(int id) {
        this.id = id;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        switch (this.id) {
            case 0:
                return InputPwdDialog.filterSpecialChars(charSequence, start, end, spanned, dstart, dend);
            // Every id except 0 selects the device-name filter.
            default:
                return SetDeviceNameDialog.filterSpecialChars(charSequence, start, end, spanned, dstart, dend);
        }
    }
}
