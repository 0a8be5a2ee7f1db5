/*
 * Loads the client's banks on open and fills the bank spinner from onReturnListarBancos. Each bank
 * selection rebuilds the operation spinner, which is shown only when that bank has operations.
 * Save builds a DebitoConta from the selections and fields and sends a payment-method change with
 * the same values; only on success does it return the account with RESULT_DEBITO and close.
 * mBancos, the spinner positions and the visibility of lnlOperacao must stay in step, since save
 * reads the bank and operation back by position.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosDebito;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarBancos.DadosListarBancos;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;
import com.qualato.central.Model.listarBancos.ListarBancos;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.ListarBancosCallback;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.List;

/**
 * Debit-in-account form: bank, operation (only for banks that have them), agency and account.
 * Saving changes the payment method to "D" and returns the account as extra "DebitoConta".
 */
public class DebitoFormaPagamentoActivity extends AppCompatActivity implements JsonResponseInterface {

    /**
     * Starts empty so that salvar does nothing before the list arrives; the reply replaces it
     * whole, and its positions match the bank spinner's.
     */
    private List<Banco> mBancos = new ArrayList<>();
    private Spinner spnBanco, spnOperacao;
    private View lnlOperacao;
    private EditText edtAgencia, edtConta;
    /**
     * Kept between salvar and the reply, so onReturnFromPost returns the account that was sent.
     */
    private DebitoConta mDebito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debito_forma_pagamento);
        setTitle(R.string.debito_conta);

        spnBanco = findViewById(R.id.spnBanco);
        spnOperacao = findViewById(R.id.spnOperacao);
        lnlOperacao = findViewById(R.id.lnlOperacao);
        edtAgencia = findViewById(R.id.edtAgencia);
        edtConta = findViewById(R.id.edtConta);

        spnBanco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Labels read "code - description" and keep the order of getOperacoes, so a
                // spinner position indexes the same operation.
                List<String> operacoes = new ArrayList<>();
                List<Operacao> lista = mBancos.get(position).getOperacoes();
                if (lista != null) {
                    for (Operacao o : lista) operacoes.add(o.getCodigo() + " - " + o.getDescricao());
                }
                spnOperacao.setAdapter(new ArrayAdapter<>(DebitoFormaPagamentoActivity.this, android.R.layout.simple_spinner_dropdown_item, operacoes));
                // GONE when the bank's operation list is null or empty, which is also how salvar
                // decides to send no operation.
                lnlOperacao.setVisibility(operacoes.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.btnSalvarDebito).setOnClickListener(v -> salvar());

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        EnvelopeListarBancos envelope = new EnvelopeListarBancos(new ListarBancos(autenticacao(preferences), new DadosListarBancos(preferences.getInt("codigo_cliente", 0))));
        new ListarBancosCallback(this, preferences.getString("host_base", null)).listarBancos(envelope, true);
    }

    private Autenticacao autenticacao(SharedPreferences preferences) {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
    }

    public void onReturnListarBancos(List<Banco> bancos, boolean isShowDialog) {
        // Replaced before the adapter is set, so onItemSelected indexes the new list.
        mBancos = bancos;
        List<String> nomes = new ArrayList<>();
        for (Banco b : bancos) nomes.add(b.getCodigo() + " - " + b.getDescricao());
        spnBanco.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, nomes));
    }

    private void salvar() {
        // With no banks loaded or none returned, there is nothing to save.
        if (mBancos.isEmpty()) return;
        Banco banco = mBancos.get(spnBanco.getSelectedItemPosition());
        // Visibility tells whether this bank has operations: when visible, the operation at the
        // spinner's position is taken; otherwise none is sent.
        Operacao operacao = lnlOperacao.getVisibility() == View.VISIBLE ? banco.getOperacoes().get(spnOperacao.getSelectedItemPosition()) : null;
        mDebito = new DebitoConta();
        mDebito.setBanco(banco);
        mDebito.setOperacao(operacao);
        mDebito.setAgencia(edtAgencia.getText().toString().trim());
        mDebito.setConta(edtConta.getText().toString().trim());

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(preferences.getInt("codigo_cliente", 0));
        // "D" selects debit in account as the payment method.
        dadosPagamento.setFormaPagamento("D");
        // The operation code is null for banks without operations.
        dadosPagamento.setDadosDebito(new DadosDebito(banco.getCodigo(), mDebito.getAgencia(), mDebito.getConta(), operacao != null ? operacao.getCodigo() : null));
        EnvelopeAlterarFormaPagamento envelope = new EnvelopeAlterarFormaPagamento(new AlterarFormaPagamento(autenticacao(preferences), dadosPagamento));
        new AlterarFormaPagamentoCallback(this, preferences.getString("host_base", null), this).alterarFormaPagamento(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (sucesso) {
            // A failed reply keeps the screen open with its fields as typed.
            setResult(MinhaContaFragment.RESULT_DEBITO, new Intent().putExtra("DebitoConta", mDebito));
            finish();
        }
    }
}
