package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

/**
 * The main menu for web services from version 35000000 on; FingerprintSalvarHandler tells it apart by class name.
 * MainAdapter hides the logout tile here, so the options menu offers "Sair" with the tile's confirm and steps.
 */
public class NovaMainActivity extends MainActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super runs first so the menu already holds its items when menuSair is looked up.
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.menuSair).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than Sair goes to the parent's handling.
        if (item.getItemId() != R.id.menuSair) {
            return super.onOptionsItemSelected(item);
        }
        // Logout runs only after the user confirms. "No" just closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.sair).setMessage(R.string.certeza)
                .setNegativeButton(R.string.nao, (dialogo, which) -> dialogo.dismiss())
                .setPositiveButton(R.string.sim, (dialogo, which) -> sair()).show();
        return true;
    }

    /** Keeps the credentials in USER_INFORMATION_AUX only when "manterUsuario" is set, then clears the session and the database. */
    private void sair() {
        // Must be read before the clear further down, or the copied credentials would all be null.
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        SharedPreferences.Editor editorAux = getSharedPreferences("USER_INFORMATION_AUX", MODE_PRIVATE).edit();
        if (!getSharedPreferences("LASTLOG", MODE_PRIVATE).getBoolean("manterUsuario", false)) {
            editorAux.clear();
        } else {
            editorAux.putString("usuario", preferences.getString("usuario", null))
                    .putString("senha", preferences.getString("senha", null))
                    .putString("municipio", preferences.getString("municipio", null))
                    .putInt("posicaoSpn", preferences.getInt("posicaoSpn", 0));
        }
        editorAux.apply();
        // Cleared only after the copy above. Doing it earlier would leave USER_INFORMATION_AUX
        // with nulls.
        preferences.edit().clear().apply();
        // The local database is removed too, so the next login starts with no cached data.
        deleteDatabase("CentralISuper.db");
        startActivity(new Intent(this, LoginActivity.class));
        // finish drops this menu from the back stack, so Back does not return to it after logout.
        finish();
    }
}
