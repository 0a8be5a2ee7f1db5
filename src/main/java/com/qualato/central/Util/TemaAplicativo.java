package com.qualato.central.Util;

import android.app.Activity;

import com.qualato.central.R;

/**
 * Applies the app theme; call before setContentView.
 */
public class TemaAplicativo {

    /** Theme without an action bar, for screens that set their own Toolbar. */
    public void escolhaTemaUm(Activity activity, String tema) {
        // Views inflated before this call keep the previous theme.
        activity.setTheme(R.style.TemaCentral_SemActionBar);
    }

    /** Theme with an action bar. */
    public void escolhaTemaDois(Activity activity, String tema) {
        activity.setTheme(R.style.TemaCentral);
    }
}
