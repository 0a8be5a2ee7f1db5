/*
 * Shows the details of one authentication record, with every field taken from string extras of the
 * launching intent. The start and end times are converted from "yyyy-MM-dd HH:mm:ss" to
 * "dd/MM/yyyy HH:mm:ss", and all other fields are shown as received. onCreate binds the views
 * before it reads and displays the extras, and then writes 1 under "error" in the USER_INFORMATION
 * preferences.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Util.TemaAplicativo;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetalheExtratoAutenticacaoActivity extends AppCompatActivity {

    private TextView txtUsuarioExtrato;
    private TextView txtInicioExtrato;
    private TextView txtFinalExtrato;
    private TextView txtDuracaoExtrato;
    private TextView txtEnviadosExtrato;
    private TextView txtRecebidosExtrato;
    private TextView txtLocalExtrato;
    private TextView txtOrigemExtrato;
    private TextView txtEstacaoExtrato;
    private TextView txtIpExtrato;

    /**
     * tema holds the theme name read from resources and passed to TemaAplicativo in onCreate.
     */
    private String usuario, inicioData, finalData, duracao, enviados, recebidos, local, origem, estacao, ip, tema;

    private Format formatter;


    /**
     * The order matters: the theme is applied before setContentView, and init must run before
     * initDados writes to the TextViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Chamando o tema
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_detalhe_extrato_autenticacao);
        setupActionBar();
        init();
        initIntent();
        initDados();
        limparError();
    }

    private void setupActionBar() {
        //Criando a o Up Button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void init() {
        txtUsuarioExtrato = (TextView) findViewById(R.id.txtUsuarioExtrato);
        txtInicioExtrato = (TextView) findViewById(R.id.txtInicioExtrato);
        txtFinalExtrato = (TextView) findViewById(R.id.txtFinalExtrato);
        txtDuracaoExtrato = (TextView) findViewById(R.id.txtDuracaoExtrato);
        txtEnviadosExtrato = (TextView) findViewById(R.id.txtEnviadosExtrato);
        txtRecebidosExtrato = (TextView) findViewById(R.id.txtRecebidosExtrato);
        txtLocalExtrato = (TextView) findViewById(R.id.txtLocalExtrato);
        txtOrigemExtrato = (TextView) findViewById(R.id.txtOrigemExtrato);
        txtEstacaoExtrato = (TextView) findViewById(R.id.txtEstacaoExtrato);
        txtIpExtrato = (TextView) findViewById(R.id.txtIpExtrato);
    }

    /**
     * Any extra that is absent is read as null, and setText(null) leaves that field blank.
     */
    private void initIntent() {
        Intent intent = getIntent();

        usuario = intent.getStringExtra("usuario");
        inicioData = intent.getStringExtra("inicioData");
        finalData = intent.getStringExtra("finalData");
        duracao = intent.getStringExtra("duracao");
        enviados = intent.getStringExtra("enviados");
        recebidos = intent.getStringExtra("recebidos");
        local = intent.getStringExtra("local");
        origem = intent.getStringExtra("origem");
        estacao = intent.getStringExtra("estacao");
        ip = intent.getStringExtra("ip");
    }

    /**
     * A missing or unparseable timestamp leaves its text null, so that TextView shows nothing. A
     * parse failure is only printed and does not stop the other fields from being shown.
     */
    private void initDados() {
        String inicio = null;
        String fim = null;

        if (inicioData != null) {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = null;
            try {
                date = myFormat.parse(inicioData);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The same formatter is reused for output by switching its pattern after parsing.
            myFormat.applyPattern("dd/MM/yyyy HH:mm:ss");
            if (date != null)
                inicio = myFormat.format(date);
        }
        if (finalData != null) {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = null;
            try {
                date = myFormat.parse(finalData);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Same conversion as the start time; fim stays null if the end time fails to parse.
            myFormat.applyPattern("dd/MM/yyyy HH:mm:ss");

            if (date != null)
                fim = myFormat.format(date);
        }

        txtUsuarioExtrato.setText(usuario);
        txtInicioExtrato.setText(inicio);
        txtFinalExtrato.setText(fim);
        txtDuracaoExtrato.setText(duracao);
        txtEnviadosExtrato.setText(enviados);
        txtRecebidosExtrato.setText(recebidos);
        txtLocalExtrato.setText(local);
        txtOrigemExtrato.setText(origem);
        txtEstacaoExtrato.setText(estacao);
        txtIpExtrato.setText(ip);
    }

    /**
     * Up and Back both just finish without setting a result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        //Botão de voltar do ActionBar
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Botão voltar do celular
        finish();
    }

    /**
     * Each time this screen opens, "error" is set to 1 in USER_INFORMATION; apply writes the
     * change in the background.
     */
    private void limparError(){
        SharedPreferences mPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();

        editor.putInt("error", 1);
        editor.apply();
    }
}
