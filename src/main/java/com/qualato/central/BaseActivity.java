package com.qualato.central;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the logged-in screens.
 */
public class BaseActivity extends AppCompatActivity {

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token to hide the
            // keyboard from.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The session has ended: says so and goes back to the login in a new task. */
    public void verificaSessao() {
        Toast.makeText(this, R.string.sessao_expirada, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every screen of the task, so Back from the login does
        // not return into the session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
