/*
 * Holds a single shared instance that supplies the main screen's layout resource and keeps the
 * activity passed to getView. checkIcon uses that activity to refresh a notes badge from the
 * stored "count" value. The frameNotes and txtNotes fields are public and are not assigned in this
 * class, so other code must set them first.
 */
package com.qualato.central.ViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.R;

public class Main {

    private static Main INSTANCE;
    private final static int VIEW = R.layout.activity_main;
    private Activity activity;

    private Main() {
    }

    public static synchronized Main getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Main();
        }
        return INSTANCE;
    }

    /**
     * Stores the activity for later use by checkIcon, so this must run before checkIcon can work.
     * Each call replaces the activity from any earlier call.
     */
    public int getView(Activity activity){
        this.activity = activity;
        return VIEW;
    }

    public LinearLayout frameNotes;
    public TextView txtNotes;

    /**
     * Does nothing while frameNotes is null. The badge update runs on the UI thread because it
     * touches views.
     */
    public void checkIcon(){
        if (frameNotes != null){
            activity.runOnUiThread(() -> {
                int notes = SharedPrefsCentral.getInstance().getValueMN("count",0);
                if (notes > 0){
                    txtNotes.setVisibility(View.VISIBLE);
                    // The badge caps at one digit: a count of 3 shows "3", a count of 12 shows
                    // "+9", and a count of zero or below hides the badge.
                    if (notes < 10){
                        txtNotes.setText(String.valueOf(notes));
                    } else {
                        txtNotes.setText("+9");
                    }
                } else {
                    txtNotes.setVisibility(View.GONE);
                }
            });
        }
    }
}
