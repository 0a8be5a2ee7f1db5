/*
 * Builds one TextView per stored column, each labelled by the entry at the same position in
 * dados_cadastrais_rotulos, and places the account fragment below.
 */
package com.qualato.central;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.MinhaContaFragment;

/**
 * The registration record saved by MainAdapter for extra "codigo", above the account settings
 * (MinhaContaFragment).
 */
public class DadosCadastraisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_cadastrais);
        setTitle(R.string.dadosCadastrais);

        LinearLayout llDados = findViewById(R.id.llDadosCadastrais);
        String[] rotulos = getResources().getStringArray(R.array.dados_cadastrais_rotulos);
        int i = 0;
        // Values arrive in COLUNAS_DADOS order; with no saved record the map is empty and no rows
        // appear.
        for (String valor : new SQLiteHelper(this).buscar_dados(getIntent().getStringExtra("codigo")).values()) {
            TextView tv = new TextView(this);
            tv.setText(rotulos[i++] + ": " + valor);
            llDados.addView(tv);
        }

        // Runs on first creation only; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameMinhaConta, new MinhaContaFragment()).commit();
        }
    }
}
