/*
 * Dialog that edits one text value in either of two modes: a device name or a local Bluetooth MAC
 * address. setBtName or setMac sets the shared isMac flag, swaps the input filters, prefills the
 * field and shows or hides that mode's hint views; both need initView to have run, since they
 * touch views it looks up. While the user types, a watcher checks the text's GBK byte length
 * against the mode's limit and toggles the error text and the confirm button. Confirm validates a
 * MAC in MAC mode, hides the keyboard, dismisses and then passes the trimmed text and the mode to
 * the registered callback; cancel and close only hide the keyboard and dismiss.
 */
package com.beltenor.huafang.android.dialog;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.beltenor.common.AndroidUtil;
import com.beltenor.common.AppConfigure;
import com.beltenor.huafang.android.ResourceIds;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;
import com.beltenor.huafang.android.viewModel.view.CustomToast;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetDeviceNameDialog extends BaseDialog {

    /**
     * Kept for system services, string lookups and starting the settings activity.
     */
    private Context context;
    private AppCompatTextView tvInputError;
    private AppCompatEditText edtDeviceName;
    private AppCompatTextView btnConfirming;
    private AppCompatTextView btnCancel;
    private AppCompatTextView tvSetTitle;
    private AppCompatImageView btnClose;
    private onDialogClick onDialogClick;
    /**
     * Chooses the mode that the length watcher and the confirm handler read; only setBtName
     * (false) and setMac (true) change it.
     */
    private boolean isMac = false;
    private RelativeLayout rlInputHint;
    private CustomMediumTextView txtDesc;
    private LinearLayoutCompat llToSet;
    private AppCompatTextView txtBtSetDesc;

    public SetDeviceNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Has the InputFilter.filter signature so it can serve as a filter body; it returns an empty
     * string to drop the inserted text or null to keep it as typed.
     */
    public static CharSequence filterSpecialChars(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        return checkSpecialChars(charSequence, start, end, dest, dstart, dend);
    }

    /**
     * Only the inserted text is examined; the range and destination arguments are ignored. Empty
     * or null input is kept. If any single character of the insertion is in the class, the whole
     * insertion is dropped, so pasting "ab#c" inserts nothing.
     */
    private static CharSequence checkSpecialChars(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtils.isEmpty(charSequence)) {
            Spannable spanText = new SpannableString(charSequence);
            Object[] sps = spanText.getSpans(0, spanText.length(), Object.class);
            if (sps != null) {
                // The class lists ASCII punctuation plus full-width and other punctuation;
                // letters, digits, spaces, '-' and '_' are not in it, so a name like "My-Speaker
                // 2" passes.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？㏄〄✆⛔︎]");
                Matcher matcher = pattern.matcher(charSequence.toString());
                if (matcher.find()) return "";
            }
        }
        return null;
    }

    /**
     * Replaces every filter on the field with a single DialogInputFilter built with argument 1.
     */
    private void setEditTextInhibitInputSpeChats(EditText editText) {
        DialogInputFilter dialogInputFilter = new DialogInputFilter(1);
        editText.setFilters(new InputFilter[]{dialogInputFilter});
    }

    InputFilter inputFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udc00-\ud83e\udfff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher em = emoji.matcher(source);
            if (em.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void initView() {
        // Back presses do not cancel the dialog, so it closes through the buttons' handlers below.
        setCancelable(false);
        tvInputError = dialogView.findViewById(ResourceIds.id.tvInputError);
        edtDeviceName = dialogView.findViewById(ResourceIds.id.edtDeviceName);
        btnConfirming = dialogView.findViewById(ResourceIds.id.btnConfirming);
        btnCancel = dialogView.findViewById(ResourceIds.id.btnCancel);
        tvSetTitle = findViewById(ResourceIds.id.tvSetTitle);
        btnClose = findViewById(ResourceIds.id.btnClose);
        rlInputHint = findViewById(ResourceIds.id.rlInputHint);
        txtDesc = findViewById(ResourceIds.id.txtDesc);
        llToSet = findViewById(ResourceIds.id.llToSet);
        txtBtSetDesc = findViewById(ResourceIds.id.txtBtSetDesc);
        // Tries three ways to open a system settings screen before falling back to a toast.
        llToSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every fallback mutates this one Intent; the last drops the component set by the
                // second.
                Intent intent = new Intent();
                try {
                    //普通跳转
                    intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        //第一种方式找不到，重新定位specify Intent
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DeviceInfoSettingsActivity"));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        try {
                            // 以上两种方式都找不到的话，就跳转到系统设置
                            intent.setComponent(null);
                            intent.setAction(Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException exx) {
                            //到这一步还跳不过去，只能提示用户
                            CustomToast.Companion.getInstance().showToastShort("无法打开设置页面", ResourceIds.drawable.svg_hover);
                        }
                    }
                }
            }
        });

        // Must run before the next setFilters call, which reads this DialogInputFilter back as
        // element 0 of getFilters().
        setEditTextInhibitInputSpeChats(edtDeviceName);
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        // Keeps the DialogInputFilter and appends the character-range filter, so both run on every
        // insertion.
        edtDeviceName.setFilters(new InputFilter[]{edtDeviceName.getFilters()[0], inputFilter});
        edtDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If encoding throws, the field, button and error text keep their previous state.
                try {
                    if (isMac) {
                        // GBK stores ASCII in one byte each, so a 17-character address like
                        // AA:BB:CC:DD:EE:FF is 17 bytes and passes, while 18 bytes marks the field
                        // activated, disables confirm and shows the error.
                        if (s.toString().getBytes("gbk").length > 17) {
                            edtDeviceName.setActivated(true);
                            btnConfirming.setEnabled(false);
                            tvInputError.setVisibility(View.VISIBLE);
                        } else {
                            edtDeviceName.setActivated(false);
                            btnConfirming.setEnabled(true);
                            tvInputError.setVisibility(View.GONE);
                        }
                    } else {
                        // Names get 13 bytes, and GBK stores a Chinese character in two: six
                        // Chinese characters plus one ASCII letter is 13 and passes, seven Chinese
                        // characters is 14 and fails.
                        if (s.toString().getBytes("gbk").length > 13) {
                            edtDeviceName.setActivated(true);
                            btnConfirming.setEnabled(false);
                            tvInputError.setVisibility(View.VISIBLE);
                        } else {
                            edtDeviceName.setActivated(false);
                            btnConfirming.setEnabled(true);
                            tvInputError.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception exception) {

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before dismissing; no callback is made.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                dismiss();
            }
        });
        btnConfirming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only MAC mode validates on confirm; in name mode the button is usable only while
                // the length watcher has left it enabled.
                if (isMac) {
                    String input = edtDeviceName.getText().toString().trim();
                    // On an invalid address the dialog stays open with the error shown and the
                    // button left enabled, so the user can edit and retry.
                    if (!AndroidUtil.INSTANCE.isValidMacAddress(input)) {
                        edtDeviceName.setActivated(true);
                        tvInputError.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                // The callback runs after dismiss, with the same trimmed text that was validated;
                // it is skipped if no listener was set.
                dismiss();
                if (onDialogClick != null) {
                    onDialogClick.onConfirming(Objects.requireNonNull(edtDeviceName.getText()).toString().trim(), isMac);
                }
            }
        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Layout whose views initView looks up.
     */
    @Override
    public int provideViewId() {
        return ResourceIds.layout.dialog_set_device_name;
    }

    /**
     * tvSetTitle is assigned in initView, so calling this before it throws NullPointerException.
     */
    public void setTitle(String title) {
        tvSetTitle.setText(title);
    }

    /**
     * isMac is cleared before setText so the watcher that setText fires applies the 13-byte name
     * limit to the prefilled name.
     */
    public void setBtName(String btName) {
        isMac = false;
        // The same dialog serves both modes: a name refuses special characters, a MAC needs its colons.
        edtDeviceName.setFilters(new InputFilter[]{new DialogInputFilter(1), inputFilter});
        edtDeviceName.setText(btName);
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        tvSetTitle.setText(ResourceIds.string.txt_update_device_name);
        rlInputHint.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        txtDesc.setText(ResourceIds.string.txt_update_device_name_desc);
        txtDesc.setMedium(true);
        llToSet.setVisibility(View.GONE);
        edtDeviceName.setHint(ResourceIds.string.txt_please_device_name);
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        tvInputError.setText(ResourceIds.string.txt_input_device_name_error);
        txtBtSetDesc.setVisibility(View.GONE);
        btnConfirming.setText(context.getString(ResourceIds.string.txt_sure));
    }

    /**
     * isMac is set first so the setText below runs the watcher with the 17-byte limit; only the
     * character-range filter is installed, so the DialogInputFilter used in name mode no longer
     * applies.
     */
    public void setMac() {
        isMac = true;
        edtDeviceName.setFilters(new InputFilter[]{inputFilter});
        edtDeviceName.setText(AppConfigure.getBtMac());
        tvSetTitle.setText(ResourceIds.string.txt_set_localBt_mac);
        rlInputHint.setVisibility(View.VISIBLE);
        txtDesc.setVisibility(View.VISIBLE);
        txtDesc.setText(ResourceIds.string.txt_localBt_mac_desc);
        // Runs after setText, so it overrides whatever the watcher just set; confirm stays
        // disabled until the user edits the field.
        btnConfirming.setEnabled(false);
        txtDesc.setMedium(false);
        llToSet.setVisibility(View.VISIBLE);
        edtDeviceName.setHint(ResourceIds.string.txt_input_localBt_mac);
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        btnConfirming.setText(context.getString(ResourceIds.string.txt_sure));
        tvInputError.setText(ResourceIds.string.txt_input_localBt_mac_error);
        txtBtSetDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; with none set, confirm still validates and dismisses.
     */
    public void setOnDialogClick(onDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }


    /**
     * Receives the trimmed text and the mode it was entered in.
     */
    public interface onDialogClick {
        void onConfirming(String deviceName, boolean isMac);
    }



}
