/*
 * A text-entry dialog built from the dialog_set_device_name layout collects one value, optionally
 * masked like a password and optionally digits only, and hands it back through the onDialogClick
 * callback. initView binds the views and wires the buttons. The setters setTitle, setHint,
 * setDesc, setMaxLen, setOnlyNumber and setShowPwdVisible use those bound fields, so they have to
 * run after initView. The onlyNumber flag is state shared by setOnlyNumber, setShowPwdVisible and
 * the visibility toggle. show clears the field, and the cancel, close and confirm buttons all hide
 * the soft keyboard before dismissing.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltenor.huafang.android.ResourceIds;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputPwdDialog extends BaseDialog {
    private AppCompatImageView btnClose;
    private boolean isMac=false;
    private AppCompatEditText edtDeviceName;
    private AppCompatTextView btnCancel;
    private AppCompatTextView btnConfirming;
    private AppCompatTextView txtBtSetDesc;
    private CustomMediumTextView txtDesc;
    private AppCompatTextView tvSetTitle;
    private onDialogClick onDialogClick;
    private LinearLayoutCompat llToSet;
    private RecyclerView rvTabClassify;
    private AppCompatImageView ivPwdVisible;
    private AppCompatTextView tvInputError;
    /**
     * Kept from the constructor for the input method service lookups in the button listeners and
     * the getColor call in setDesc.
     */
    private Context context;
    // Set by setOnlyNumber; every later input-type change puts the digits-only listener back.
    private boolean onlyNumber;
    //拒绝含表情符号的输入
    InputFilter inputFilter = new InputFilter() {

        // The pattern is matched with find, so one matching character anywhere in the inserted
        // text is enough to reject it.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udc00-\ud83e\udfff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]",

                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {

            Matcher emojiMatcher = emoji.matcher(charSequence);

            // Returning an empty string drops the whole insertion, not just the matching
            // character: pasting three characters of which one matches inserts nothing, while
            // returning null keeps the text as typed.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };


    /**
     * Receives the trimmed field text; the only call in this dialog passes an empty string as
     * gateWayName.
     */
    public interface onDialogClick {
        void onConfirming(String content,String gateWayName);
    }


    public InputPwdDialog(Context context) {
        super(context);
        this.context=context;
    }


    /**
     * Has the InputFilter.filter signature so it can serve as a filter body; it only forwards to
     * checkSpecialChars.
     */
    public static CharSequence filterSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        return checkSpecialChars(source, start, end, dest, dstart, dend);

    }

    private static CharSequence checkSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //使用正则匹配：
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\u327f\u3004✆⛔︎]";
        // A null or empty source, as for a deletion, keeps the edit by falling through to return
        // null.
        if (!TextUtils.isEmpty(source)) {
            Spannable spannable = new SpannableString(source);
            if (spannable.getSpans(0, spannable.length(), Object.class) != null) {
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                // Any one listed punctuation character, ASCII or full-width, rejects the whole
                // inserted chunk: pasting "a#" inserts nothing, while "ab" is kept.
                if (m.find()) {
                    return "";
                }
            }
        }
        return null;
    }


    /**
     * Replaces every filter on the field with a single DialogInputFilter, so a LengthFilter set
     * earlier by setMaxLen is dropped, and a later setMaxLen call drops this one in turn.
     */
    private void setEditTextInhibitInputSpeChats(EditText editText){
        DialogInputFilter emojiInputFilter = new DialogInputFilter(0);
        InputFilter[] filters = {emojiInputFilter};
        editText.setFilters(filters);
    }



    @Override
    public void initView() {
        // Back presses and outside touches do not close the dialog, which leaves the cancel, close
        // and confirm buttons as the ways out.
        this.setCancelable(false);
        tvInputError=dialogView.findViewById(ResourceIds.id.tvInputError);
        edtDeviceName = dialogView.findViewById(ResourceIds.id.edtDeviceName);
        btnConfirming = dialogView.findViewById(ResourceIds.id.btnConfirming);
        btnCancel = dialogView.findViewById(ResourceIds.id.btnCancel);
        ivPwdVisible = dialogView.findViewById(ResourceIds.id.ivPwdVisible);
        tvSetTitle =findViewById(ResourceIds.id.tvSetTitle);
        btnClose =findViewById(ResourceIds.id.btnClose);
        txtDesc =findViewById(ResourceIds.id.txtDesc);
        llToSet=findViewById(ResourceIds.id.llToSet);
        txtBtSetDesc=findViewById(ResourceIds.id.txtBtSetDesc);
        // Puts the caret after any text already in the field.
        edtDeviceName.setSelection(edtDeviceName.getText().length());
        edtDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cancel and close behave the same: the soft keyboard is hidden using the field's window
        // token, then the dialog is dismissed with no callback.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                dismiss();
            }
        });

        btnConfirming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(edtDeviceName.getWindowToken(), 0);
                // Dismisses before notifying. The listener is optional and gets the field text
                // with surrounding whitespace trimmed, so " 1234 " arrives as "1234".
                dismiss();
                if (onDialogClick != null) {
                    onDialogClick.onConfirming(edtDeviceName.getText().toString().trim(),"");
                }

            }
        });
        ivPwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is this same icon, so its current activated state is read and inverted.
                ivPwdVisible.setActivated(!v.isActivated());

                // Activated shows the text as a visible password; otherwise the field masks it.
                if (ivPwdVisible.isActivated()) {
                    edtDeviceName.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

                }else{
                    edtDeviceName.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (onlyNumber) {
                    setOnlyNumber();
                }
                // Changing the input type can move the caret, so it is placed back at the end of
                // the text.
                edtDeviceName.setSelection(edtDeviceName.getText().length());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public int provideViewId() {
        return ResourceIds.layout.dialog_set_device_name;
    }



    /**
     * Sets the description to the non-medium style and a fixed color resource before replacing its
     * text. txtDesc is bound in initView, so this has to run after it.
     */
    public void setDesc(String desc) {
        txtDesc.setMedium(false);
        txtDesc.setTextColor(context.getColor(ResourceIds.color.color_737070));
        txtDesc.setText(desc);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void setHint(String hint) {
        edtDeviceName.setHint(hint);
    }

    /**
     * 设置最大长度
     */
    public void setMaxLen(int length) {
        // Replaces every filter already on the field with one LengthFilter. With a length of 6, a
        // pasted "12345678" is cut to "123456".
        edtDeviceName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)
        });
    }



    /**
     * 设置对话框监听
     */
    public void setOnDialogClick(onDialogClick onDialogClick) {
        // Only one listener is kept: a later call replaces it, and passing null turns the confirm
        // callback off.
        this.onDialogClick = onDialogClick;

    }

    /**
     * 设置输入只为数字
     */
    public void setOnlyNumber() {
        // setInputType installs its own key listener, so setShowPwdVisible and the visibility
        // toggle call this again while onlyNumber is set.
        onlyNumber = true;
        // Accepts only the ten ASCII digits, so typing "12a3" enters "123".
        DigitsKeyListener numericOnlyListener = DigitsKeyListener.getInstance("0123456789");
        edtDeviceName.setKeyListener(numericOnlyListener);
    }

    /**
     * visible is a View visibility constant. Only VISIBLE also resets the field to masked password
     * text; INVISIBLE or GONE hides the toggle and keeps the current input type.
     */
    public void setShowPwdVisible(int visible){
        ivPwdVisible.setVisibility(visible);
        if(visible== View.VISIBLE){
            edtDeviceName.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (onlyNumber) {
            setOnlyNumber();
        }
    }

    public void setTitle(String title) {
        tvSetTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
        // Clears the field each time the dialog is shown, after super.show, so an earlier entry
        // does not carry over.
        edtDeviceName.setText("");

    }





}
