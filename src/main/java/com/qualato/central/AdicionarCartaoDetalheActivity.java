/*
 * Puts every field of the card passed by the caller into one formatted text and sends a make-main
 * request for that card when the button is pressed. Authentication and the client code come from
 * the USER_INFORMATION preferences, and the card is identified by its id.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesTornarPrincipal.CartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.DadosCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Retrofit.EnviarCartoesTornarPrincipal;
import com.qualato.central.Util.ChaveIntegracao;

/**
 * Shows one card from extra "CartaoClienteExtra". "Tornar principal" asks the server to make it the
 * main card; the sender toasts the answer and closes this screen on success.
 */
public class AdicionarCartaoDetalheActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_cartao_detalhe);
        setTitle(R.string.cartao);

        // The caller must put a CartaoCliente under this key; the local is final so the click
        // listener can capture it.
        final CartaoCliente cartao = (CartaoCliente) getIntent().getSerializableExtra("CartaoClienteExtra");
        ((TextView) findViewById(R.id.tvCartaoDetalhe)).setText(getString(R.string.cartoes_detalhe_formato, cartao.getCartaoNumeroV(),
                cartao.getCartaoBandeira(), cartao.getNomePortador(), cartao.getCartaoVencimento(), cartao.getCartaoTipo(), cartao.getCartaoSituacao(),
                cartao.getDataCadastro(), getString(cartao.isCartaoPrincipal() ? R.string.sim : R.string.nao)));

        // Preferences are read at click time, so the request uses the session values current when
        // the button is pressed.
        findViewById(R.id.btnTornarPrincipal).setOnClickListener(v -> {
            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), preferences.getString("usuario", null));
            // The request carries the stored client code, or 0 if it is missing, together with the
            // card's id.
            EnvelopeCartoesTornarPrincipal envelope = new EnvelopeCartoesTornarPrincipal(new CartoesTornarPrincipal(autenticacao,
                    new DadosCartoesTornarPrincipal(preferences.getInt("codigo_cliente", 0), cartao.getId())));
            new EnviarCartoesTornarPrincipal(preferences.getString("host_base", null), this).enviarCartoesTornarPrincipalCallback(envelope);
        });
    }
}
