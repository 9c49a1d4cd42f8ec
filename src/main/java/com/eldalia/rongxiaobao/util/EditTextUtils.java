package com.eldalia.rongxiaobao.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * Keeps the input to max characters: the extra is cut and the cursor stays at the end.
     */
    public static void editWatcher(final EditText editText, final int max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max) {
                    s.delete(max, s.length());
                    editText.setSelection(s.length());
                }
            }
        });
    }
}
