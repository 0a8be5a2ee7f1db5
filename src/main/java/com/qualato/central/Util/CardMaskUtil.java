/*
 * Formats an EditText as a card number while the user types: the watcher strips non-digits, keeps
 * at most sixteen, and puts a space between each group of four. unmask is also used by the CVV
 * mask.
 */
package com.qualato.central.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Card number mask "0000 0000 0000 0000": up to 16 digits in groups of four.
 */
public class CardMaskUtil {

    public static String unmask(String texto) {
        // Removes every character outside 0-9, so "4111 1111" becomes "41111111".
        return texto.replaceAll("[^0-9]", "");
    }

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
                String digitos = unmask(s.toString());
                // Extra digits are cut off, so "4111111111111111999" keeps only its first sixteen.
                if (digitos.length() > 16) {
                    digitos = digitos.substring(0, 16);
                }
                StringBuilder mascarado = new StringBuilder();
                for (int i = 0; i < digitos.length(); i++) {
                    // Adds a space before indexes 4, 8 and 12, so sixteen digits become "4111 1111
                    // 1111 1111".
                    if (i > 0 && i % 4 == 0) {
                        mascarado.append(' ');
                    }
                    mascarado.append(digitos.charAt(i));
                }
                // Rewriting runs this watcher again, which then finds the text already masked.
                if (!mascarado.toString().equals(s.toString())) {
                    editText.setText(mascarado);
                    // Moves the caret to the end, because setText resets it.
                    editText.setSelection(mascarado.length());
                }
            }
        };
    }
}
