/*
 * A TextWatcher that keeps an EditText to at most four digits, stripping every other character and
 * rewriting the field when needed.
 */
package com.qualato.central.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * CVV mask: digits only, at most 4.
 */
public class CardMaskCVV {

    public static TextWatcher insert(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reuses the card mask's digit filter, so spaces, letters and signs are all
                // dropped.
                String digitos = CardMaskUtil.unmask(s.toString());
                if (digitos.length() > 4) {
                    digitos = digitos.substring(0, 4);
                }
                // Rewrites only when the text changed, for example "1a2345" becomes "12345" and
                // then "1234". The rewrite runs this watcher again, which now finds equal text and
                // stops.
                if (!digitos.equals(s.toString())) {
                    editText.setText(digitos);
                    // Puts the caret after the last digit, because setText resets it.
                    editText.setSelection(digitos.length());
                }
            }
        };
    }
}
