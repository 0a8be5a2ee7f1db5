/*
 * Shows the debt's due date and updated value and fills the installment spinner from the intent.
 * The card spinner is filled once the card-list request succeeds, and a card payment is then sent
 * for the chosen pair. Spinner positions index mParcelas and mCartoes directly, so both label
 * lists are built in list order. The Pagar button stays disabled while a payment is in flight and
 * comes back only on failure.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesPagamentoListar.CartoesPagamentoListar;
import com.qualato.central.Model.CartoesPagamentoListar.DadosCartoesPagamentoListar;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.PagamentoCartaoCredito.DadosPagamentoCartaoCredito;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Model.PagamentoCartaoCredito.PagamentoCartaoCredito;
import com.qualato.central.Retrofit.EnviarCartoesPagamentoListar;
import com.qualato.central.Retrofit.EnviarPagamentoCartaoCredito;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pays a debt by card: installments from "ParcelasDisponiveisExtra", cards from the server.
 * On success returns RESULT_OK with PAGAMENTO_REALIZADO_EXTRA = true.
 */
public class PagarDebitoActivity extends AppCompatActivity {

    private DebitosPendentes mDebitoPendente;
    private List<ParcelasDisponiveis> mParcelas;
    /**
     * Starts empty, so pagar() reaches its toast rather than an index error if no card list has
     * arrived.
     */
    private List<CartaoCliente> mCartoes = new ArrayList<>();
    private Spinner spinnerParcelas, spinnerCartoes;
    private Button btnPagar;
    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_debito);
        setTitle(R.string.acao_pagar_cartao);
        // USER_INFORMATION supplies codigo_cliente, host_base, cnpj and usuario for both requests.
        settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        // Both extras are required: they are dereferenced a few lines down without null checks,
        // and the list is an unchecked cast.
        mDebitoPendente = (DebitosPendentes) getIntent().getSerializableExtra("DebitoPendenteExtra");
        mParcelas = (List<ParcelasDisponiveis>) getIntent().getSerializableExtra("ParcelasDisponiveisExtra");

        // Brazilian currency format, used for the debt value and for each installment value.
        NumberFormat formatoValor = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        ((TextView) findViewById(R.id.txtDebitoPagar)).setText(getString(R.string.debitos_linha,
                Formatter.convertToAppDate(mDebitoPendente.getVencimento()), formatoValor.format(mDebitoPendente.getValorAtualizado())));

        // Labels follow the order of mParcelas, so the spinner position picked later maps to the
        // same ParcelasDisponiveis.
        List<String> rotulosParcelas = new ArrayList<>();
        for (ParcelasDisponiveis parcela : mParcelas) {
            rotulosParcelas.add(getString(R.string.pagar_parcela, parcela.getNumeroParcelas(), formatoValor.format(parcela.getValor())));
        }
        spinnerParcelas = findViewById(R.id.spinnerParcelas);
        spinnerParcelas.setAdapter(criarAdapter(rotulosParcelas));
        spinnerCartoes = findViewById(R.id.spinnerCartoesPagamento);

        btnPagar = findViewById(R.id.btnPagarDebito);
        btnPagar.setOnClickListener(v -> pagar());

        // A missing codigo_cliente falls back to 0.
        DadosCartoesPagamentoListar dados = new DadosCartoesPagamentoListar(settings.getInt("codigo_cliente", 0));
        // Passes this Activity as the receiver; the card spinner has no adapter until
        // onReturnFromCartoesPagamentoListar runs with success.
        new EnviarCartoesPagamentoListar(settings.getString("host_base", null), this)
                .requestCartoes(new EnvelopeCartoesPagamentoListar(new CartoesPagamentoListar(criarAutenticacao(), dados)));
    }

    private ArrayAdapter<String> criarAdapter(List<String> rotulos) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rotulos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Builds a fresh Autenticacao for each request from the integration key, derived from the
     * stored cnpj, and the stored user name.
     */
    private Autenticacao criarAutenticacao() {
        String chave = new ChaveIntegracao().criarChaveIntegracao(settings.getString("cnpj", null));
        return new Autenticacao(chave, settings.getString("usuario", null));
    }

    /**
     * On failure the previous cards and spinner are kept, which at first means no cards, so
     * pagar() stops at its toast.
     */
    public void onReturnFromCartoesPagamentoListar(List<CartaoCliente> cartoes, boolean sucesso) {
        if (!sucesso) {
            return;
        }
        // The list is replaced before the adapter is set, so positions in the two always match.
        mCartoes = cartoes;
        List<String> rotulos = new ArrayList<>();
        for (CartaoCliente cartao : cartoes) {
            rotulos.add(cartao.getCartaoBandeira() + " " + cartao.getCartaoNumeroV());
        }
        spinnerCartoes.setAdapter(criarAdapter(rotulos));
    }

    private void pagar() {
        // An empty list of either kind ends here. Otherwise each spinner has a non-empty adapter
        // and therefore a selection, so both get calls below receive valid indexes.
        if (mCartoes.isEmpty() || mParcelas.isEmpty()) {
            Toast.makeText(this, R.string.pagar_sem_cartao, Toast.LENGTH_SHORT).show();
            return;
        }
        CartaoCliente cartao = mCartoes.get(spinnerCartoes.getSelectedItemPosition());
        ParcelasDisponiveis parcela = mParcelas.get(spinnerParcelas.getSelectedItemPosition());
        // Sends the debt's sequence, the chosen card id and the installment count, for example 3
        // for a three-installment option.
        DadosPagamentoCartaoCredito dados = new DadosPagamentoCartaoCredito(settings.getInt("codigo_cliente", 0),
                mDebitoPendente.getSequencia(), cartao.getId(), parcela.getNumeroParcelas());
        // Disabled before sending, so a second tap cannot submit the same payment twice.
        btnPagar.setEnabled(false);
        new EnviarPagamentoCartaoCredito(settings.getString("host_base", null), this)
                .enviarPagamentoCartaoCallback(new EnvelopePagamentoCartaoCredito(new PagamentoCartaoCredito(criarAutenticacao(), dados)));
    }

    public void onReturnFromPost(boolean sucesso, String mensagem) {
        if (sucesso) {
            Toast.makeText(this, R.string.pagar_sucesso, Toast.LENGTH_SHORT).show();
            // The caller reads PAGAMENTO_REALIZADO_EXTRA from this result to learn that the debt
            // was paid.
            setResult(RESULT_OK, new Intent().putExtra(DetalheDebitosPendentesDoisActivity.PAGAMENTO_REALIZADO_EXTRA, true));
            finish();
        } else {
            // Re-enabled only here, so the user can retry after a refusal.
            btnPagar.setEnabled(true);
            // A null message re-enables the button without any toast.
            if (mensagem != null) {
                Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
            }
        }
    }
}
