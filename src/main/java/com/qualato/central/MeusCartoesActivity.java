/*
 * Fills the card list on each resume and each swipe by sending a card list request. The cards come
 * back in onReturnFromPost(ArrayList, boolean), which keeps them in mCartoes and writes one text
 * line per card into the adapter. A tap looks the card up by position in mCartoes, so that list
 * and the adapter rows must stay in the same order. When the screen was started for result, the
 * tap stores the card in mCartaoEscolhido and posts a payment-method change. The JsonObject reply
 * then sets the result and closes the screen.
 */
package com.qualato.central;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.CartoesListar;
import com.qualato.central.Model.CartoesListar.DadosCartoesListar;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosCartao;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.EnviarCartoesListar;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;

/**
 * Lists the customer's cards. Started for result by the account screen, a tap makes the card the
 * payment method and returns it; otherwise a tap opens the card detail.
 */
public class MeusCartoesActivity extends AppCompatActivity implements JsonResponseInterface {

    /**
     * Replaced as a whole by each list reply; each index matches the adapter row with the same
     * index.
     */
    private ArrayList<CartaoCliente> mCartoes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Set just before the payment change is posted and read back when its reply arrives.
     */
    private CartaoCliente mCartaoEscolhido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_cartoes);
        setTitle(R.string.meus_cartoes);

        final SwipeRefreshLayout swipe = findViewById(R.id.swipeCartoes);
        // The swipe layout is handed to the request; onResume passes null instead.
        swipe.setOnRefreshListener(() -> listarCartoes(swipe));
        findViewById(R.id.btnAdicionarCartao).setOnClickListener(v -> startActivity(new Intent(this, AdicionarCartaoActivity.class)));

        ListView lvCartoes = findViewById(R.id.lvCartoes);
        // The adapter gets its own list of display strings, kept separate from mCartoes.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvCartoes.setAdapter(mAdapter);
        lvCartoes.setOnItemClickListener((parent, view, position, id) -> {
            CartaoCliente cartao = mCartoes.get(position);
            // Non-null only when this screen was started with startActivityForResult.
            if (getCallingActivity() != null) {
                alterarFormaPagamento(cartao);
            } else {
                // Because CartaoCliente is Serializable, the whole card can go as an extra.
                startActivity(new Intent(this, AdicionarCartaoDetalheActivity.class).putExtra("CartaoClienteExtra", cartao));
            }
        });
    }

    /** Reloads on every return, so a card added or made main shows at once. */
    @Override
    protected void onResume() {
        super.onResume();
        listarCartoes(null);
    }

    private void listarCartoes(SwipeRefreshLayout swipe) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // When the preferences are missing, null is passed for cnpj and usuario.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        // codigo_cliente falls back to 0 when it is not stored.
        EnvelopeCartoesListar envelope = new EnvelopeCartoesListar(new CartoesListar(autenticacao, new DadosCartoesListar(preferences.getInt("codigo_cliente", 0))));
        new EnviarCartoesListar(preferences.getString("host_base", null), this).enviarCartoesListarCallback(envelope, swipe);
    }

    /**
     * sucesso is not checked and cartoes must not be null; for example, a main card gives "****
     * 1234  BRAND", a line break, "NAME  12/30", then two spaces and the cartoes_principal text.
     */
    public void onReturnFromPost(ArrayList<CartaoCliente> cartoes, boolean sucesso) {
        mCartoes = cartoes;
        mAdapter.clear();
        for (CartaoCliente c : cartoes) {
            mAdapter.add(String.format("%s  %s\n%s  %s%s", c.getCartaoNumeroV(), c.getCartaoBandeira(), c.getNomePortador(), c.getCartaoVencimento(),
                    c.isCartaoPrincipal() ? "  " + getString(R.string.cartoes_principal) : ""));
        }
    }

    private void alterarFormaPagamento(CartaoCliente cartao) {
        mCartaoEscolhido = cartao;
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(preferences.getInt("codigo_cliente", 0));
        // The payment form code "C" is sent together with the card's id inside DadosCartao.
        dadosPagamento.setFormaPagamento("C");
        dadosPagamento.setDadosCartao(new DadosCartao(cartao.getId()));
        EnvelopeAlterarFormaPagamento envelope = new EnvelopeAlterarFormaPagamento(new AlterarFormaPagamento(autenticacao, dadosPagamento));
        new AlterarFormaPagamentoCallback(this, preferences.getString("host_base", null), this).alterarFormaPagamento(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // On failure nothing happens here: no result is set and the screen stays open.
        if (sucesso) {
            // The card travels under the same extra key that the detail screen receives.
            setResult(MinhaContaFragment.RESULT_CARTAO, new Intent().putExtra("CartaoClienteExtra", mCartaoEscolhido));
            finish();
        }
    }
}
