/*
 * Drives card payment of a debt through real activities under Robolectric. abrirPagamento logs in,
 * opens the first pending debt's detail, taps its card action and builds the payment screen from
 * the captured request. voltar hands the payment screen's result back to the detail and resumes
 * it. Both helpers share the detalhe and pedido fields, which abrirPagamento sets, so voltar may
 * only run after it. The three tests cover a paid debt, an HTTP error and a refused payment
 * followed by back.
 */
package com.qualato.central;

import static com.qualato.central.DetalheDebitosPendentesDoisActivityTest.acoes;
import static com.qualato.central.DetalheDebitosPendentesDoisActivityTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualato.central.Application.CentralViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Paying a debt by card, from the detail's card action back to the detail. */
@RunWith(RobolectricTestRunner.class)
public class PagarDebitoActivityTest extends TesteCentral {

    /**
     * Kept as a controller, not just the activity, so the detail can be paused while payment is
     * open and resumed on return.
     */
    private ActivityController<DetalheDebitosPendentesDoisActivity> detalhe;
    /**
     * Its intent both launches the payment screen and is what voltar passes back so the shadow can
     * match the result to the request.
     */
    private ShadowActivity.IntentForResult pedido;

    /** Logs in, opens the first debt's detail from the list and taps "pay by card"; returns the payment screen with its cards loaded. */
    private PagarDebitoActivity abrirPagamento() {
        entrar("maria", "1234");
        DebitosPendentesActivity lista = Robolectric.buildActivity(DebitosPendentesActivity.class).setup().get();
        ListView debitos = lista.findViewById(R.id.lvDebitosPendentes);
        // The list fills asynchronously; clicking position 0 needs at least one row.
        esperar(() -> debitos.getCount() > 0);
        debitos.performItemClick(null, 0, 0);
        // Opens the detail with the very intent the list click started.
        detalhe = Robolectric.buildActivity(DetalheDebitosPendentesDoisActivity.class, proximaTela(lista)).setup();
        // The assertion checks the tapped action's label as well as tapping it.
        assertEquals("Pagar com cartão", tocar(detalhe.get(), "menuPagarCatao"));
        pedido = shadowOf(detalhe.get()).getNextStartedActivityForResult();
        assertEquals(DetalheDebitosPendentesDoisActivity.PAGAMENTO_CARTAO_REQUEST, pedido.requestCode);
        // Mirrors the detail leaving the foreground; voltar resumes it.
        detalhe.pause();
        PagarDebitoActivity pagar = Robolectric.buildActivity(PagarDebitoActivity.class, pedido.intent).setup().get();
        // Cards load asynchronously; a count of 2 marks them loaded, and position 1 is the card
        // the paying test selects.
        esperar(() -> ((Spinner) pagar.findViewById(R.id.spinnerCartoesPagamento)).getCount() == 2);
        return pagar;
    }

    /** The payment screen ends and the detail gets its result and resumes, as on return. */
    private void voltar(PagarDebitoActivity pagar) {
        // Delivers the code and intent the payment screen set, so the detail sees OK or CANCELED
        // exactly as on a device.
        shadowOf(detalhe.get()).receiveResult(pedido.intent, shadowOf(pagar).getResultCode(), shadowOf(pagar).getResultIntent());
        detalhe.resume();
    }

    @Test
    public void pagarComCartaoDevolveOkEAcaoDeCartaoSome() {
        PagarDebitoActivity pagar = abrirPagamento();
        assertEquals("Vencimento: 10/05/2025\nValor: R$\u00a0101,50", ((TextView) pagar.findViewById(R.id.txtDebitoPagar)).getText().toString());
        Spinner parcelas = pagar.findViewById(R.id.spinnerParcelas);
        Spinner cartoes = pagar.findViewById(R.id.spinnerCartoesPagamento);
        // Three installment choices; choice 1 is 101,50 split in two, 50,75 each.
        assertEquals(3, parcelas.getCount());
        assertEquals("2x de R$\u00a050,75", parcelas.getItemAtPosition(1));
        assertEquals("M **** **** **** 4444", cartoes.getItemAtPosition(1));
        // Position 1 in both spinners means 2 installments on the second card, which the server
        // record below shows as CartaoId 2 and Parcelas 2.
        parcelas.setSelection(1);
        cartoes.setSelection(1);

        pagar.findViewById(R.id.btnPagarDebito).performClick();
        // Payment is sent asynchronously; the screen finishing marks it done.
        esperar(pagar::isFinishing);
        assertEquals("Pagamento realizado", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pagar).getResultCode());
        assertTrue(shadowOf(pagar).getResultIntent().getBooleanExtra(DetalheDebitosPendentesDoisActivity.PAGAMENTO_REALIZADO_EXTRA, false));
        JsonObject cliente = servidor.cliente("maria");
        // Two debts left, against the three still present in the refused test.
        assertEquals(2, cliente.getAsJsonArray("debitos").size());
        JsonObject pago = cliente.getAsJsonArray("pagamentos").get(0).getAsJsonObject();
        // JsonElement.toString prints these fields without quotes, so they are stored as JSON
        // numbers.
        assertEquals("50101 2 2", pago.get("Sequencia") + " " + pago.get("CartaoId") + " " + pago.get("Parcelas"));

        voltar(pagar);
        // After an OK result the detail no longer offers the card action.
        assertFalse(acoes(detalhe.get()).contains("menuPagarCatao"));
    }

    @Test
    public void pagamentoComErroHttpAvisaEReabreOBotao() {
        PagarDebitoActivity pagar = abrirPagamento();
        // Switched only after the screen has loaded, so login and card loading still use the
        // working host and just the payment call fails.
        servidorRespondeComErroHttp();
        pagar.findViewById(R.id.btnPagarDebito).performClick();
        esperar(() -> pagar.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
        // The button comes back enabled so the user can try again.
        assertTrue(pagar.findViewById(R.id.btnPagarDebito).isEnabled());
    }

    @Test
    public void pagamentoRecusadoMostraOTextoEVoltarSemPagarMantemAAcao() {
        PagarDebitoActivity pagar = abrirPagamento();
        // Replaces the stored user name; the toast expected next is the refusal text for it.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("usuario", "ninguem").commit();
        pagar.findViewById(R.id.btnPagarDebito).performClick();
        esperar(() -> "Usuário não cadastrado".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pagar.findViewById(R.id.btnPagarDebito).isEnabled());
        // A refusal leaves the payment screen open rather than finishing it.
        assertFalse(pagar.isFinishing());

        // Back without paying; the notice dialog was never opened in this run, so its shared views are unset
        CentralViewHolder vistas = CentralViewHolder.getInstance();
        vistas.btnAnex = null;
        vistas.imgAnex = vistas.imgClip = null;
        vistas.txtAnexar = vistas.txtSize = vistas.txtFileName = null;
        // Back without paying sets RESULT_CANCELED.
        pagar.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pagar).getResultCode());
        voltar(pagar);
        assertTrue(acoes(detalhe.get()).contains("menuPagarCatao"));
        // No debt was removed on the server.
        assertEquals(3, servidor.cliente("maria").getAsJsonArray("debitos").size());
    }
}
