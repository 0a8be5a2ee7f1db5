/*
 * Lists the boleto e-mails saved in the local EmailBoletoDao store as "address (type)" rows and
 * lets the user choose which groups receive the boleto. The checkboxes are set from the letters
 * stored under TiposEmailBoleto. Saving writes the checked letters back in the fixed order C, G, A
 * and returns RESULT_EMAILS to the caller before finishing.
 */
package com.qualato.central;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.boletoEmail.EmailBoleto;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored boleto e-mails and which groups receive the boleto: C (general registration),
 * G (general contacts), A (administrative contacts), kept as letters in UI "TiposEmailBoleto".
 */
public class EmailsBoletoActivity extends AppCompatActivity {

    private CheckBox cbCadastroGeral, cbContatosGerais, cbContatosAdministrativos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emails_boleto);
        setTitle(R.string.emails_boleto_titulo);

        List<String> emails = new ArrayList<>();
        for (EmailBoleto e : new EmailBoletoDao(this).getAll()) emails.add(e.getEmail() + " (" + e.getTipo() + ")");
        ((ListView) findViewById(R.id.lvEmailsBoleto)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails));

        // An absent key gives "", which leaves every box unchecked; contains() ignores order, so
        // "AC" and "CA" check the same boxes.
        String tipos = SharedPrefsCentral.getInstance().getValueUI("TiposEmailBoleto", "");
        cbCadastroGeral = findViewById(R.id.cbCadastroGeral);
        cbContatosGerais = findViewById(R.id.cbContatosGerais);
        cbContatosAdministrativos = findViewById(R.id.cbContatosAdministrativos);
        cbCadastroGeral.setChecked(tipos.contains("C"));
        cbContatosGerais.setChecked(tipos.contains("G"));
        cbContatosAdministrativos.setChecked(tipos.contains("A"));

        findViewById(R.id.btnSalvarEmails).setOnClickListener(v -> {
            // Checking the first and third boxes stores "CA"; checking none stores "".
            String letras = (cbCadastroGeral.isChecked() ? "C" : "") + (cbContatosGerais.isChecked() ? "G" : "") + (cbContatosAdministrativos.isChecked() ? "A" : "");
            SharedPrefsCentral.getInstance().insertValueUI("TiposEmailBoleto", letras);
            setResult(MinhaContaFragment.RESULT_EMAILS);
            finish();
        });
    }
}
