/*
 * Shows a fixed payment-history screen: it only inflates its layout and sets its title.
 */
package com.qualato.central;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HistoricoPagamentosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_pagamentos);
        setTitle(R.string.historicoPagamento);
    }
}
