package com.qualato.central;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HistoricoAtendimentosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_atendimentos);
        setTitle(R.string.historicoAtendimento);
    }
}
