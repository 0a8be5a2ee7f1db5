/*
 * Robolectric tests for the add-card screen. Before each test, the user logs in as "maria" and a
 * freshly started screen is opened. The helpers read what the screen shows: the number field's
 * background colour, the resource behind the brand logo, texts, field errors and spinner choices.
 * Server-side effects are checked against the test server's list of requests, and asynchronous
 * replies are awaited by polling with esperar.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.qualato.central.Modulo.ModuloRetrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import okhttp3.OkHttpClient;

/** Add card: masks, brand by pattern or by the server, the card.io scan, the form checks, the registration.
 *  card.io's classes lack stack map frames: instrumenting them lets the JVM verify CreditCard. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.card.payment")
public class AdicionarCartaoActivityTest extends TesteCentral {

    /**
     * ARGB backgrounds of the number label for a recognised and for a rejected number.
     */
    private static final int VERDE = 0xFF23C057, VERMELHO = 0xFFF73E3E;
    private Activity tela;
    private EditText numero;

    @Before
    public void abrir() {
        entrar("maria", "1234");
        tela = Robolectric.buildActivity(AdicionarCartaoActivity.class).setup().get();
        numero = tela.findViewById(R.id.edtCardnumber);
    }

    private int cor() {
        // The label's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) tela.findViewById(R.id.txtCardnumber).getBackground()).getColor();
    }

    /** Each keystroke sends a lookup and replies may come in any order: a new number waits for the last ones. */
    private static boolean semChamadas() {
        try {
            // CLIENTE is private, so it is read through reflection. If the field is renamed, the
            // test fails with an AssertionError instead of passing silently.
            Field cliente = ModuloRetrofit.class.getDeclaredField("CLIENTE");
            cliente.setAccessible(true);
            return ((OkHttpClient) cliente.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int logo() {
        // Compares by the drawable's source resource id, so tests can check against R.drawable
        // constants.
        return shadowOf(((ImageView) tela.findViewById(R.id.imgCardLogo)).getDrawable()).getCreatedFromResId();
    }

    private String texto(int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private String erro(int id) {
        // String.valueOf turns a missing error into "null" rather than throwing.
        return String.valueOf(((EditText) tela.findViewById(id)).getError());
    }

    private void escrever(int id, String valor) {
        ((EditText) tela.findViewById(id)).setText(valor);
    }

    private void escolher(int id, int posicao) {
        ((Spinner) tela.findViewById(id)).setSelection(posicao);
        // Idling the main looper lets the spinner's selection listener run before the next step
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mascarasEBandeiraPeloPadrao() {
        // Nineteen digits are cut to sixteen and grouped, and the Visa pattern turns the label
        // green.
        numero.setText("4111111111111111999");
        assertEquals("4111 1111 1111 1111", numero.getText().toString());
        assertEquals(VERDE, cor());
        assertEquals(R.drawable.logo_visa, logo());
        // Sixteen digits that match no brand turn the label red, show the error logo and set the
        // invalid-number error.
        numero.setText("9999999999999999");
        assertEquals(VERMELHO, cor());
        assertEquals(R.drawable.logo_error, logo());
        assertEquals(tela.getString(R.string.numero_invalido), erro(R.id.edtCardnumber));
        // Elo numbers that Aura, Discover or Visa also match stay Elo; other 50 numbers stay Aura
        for (String elo : new String[]{"5067000000000000", "6550000000000000", "4011780000000000"}) {
            numero.setText(elo);
            assertEquals(elo, R.drawable.logo_elo, logo());
        }
        numero.setText("5078000000000000");
        assertEquals(R.drawable.logo_aura, logo());
        // A number too short to identify hides the logo, leaving its space in the layout.
        numero.setText("4111");
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.imgCardLogo).getVisibility());

        // The CVV mask drops the letter and cuts the digits to four, and the summary field shows
        // the same four digits.
        escrever(R.id.edtCVV, "1a2345");
        assertEquals("1234", texto(R.id.edtCVV));
        assertEquals("1234", texto(R.id.txtCVV));
    }

    @Test
    public void bandeiraPeloServidor() {
        // Logs in again as a user whose login reply switches on the server brand lookup, then
        // opens a new screen.
        entrar("joao", "abcd"); // his login reply turns the lookup by the server on; maria's leaves it off
        tela = Robolectric.buildActivity(AdicionarCartaoActivity.class).setup().get();
        numero = tela.findViewById(R.id.edtCardnumber);
        numero.setText("5555555555554444");
        // Waits for both the green colour and an idle HTTP client, so a late reply cannot recolour
        // the label after the asserts.
        esperar(() -> cor() == VERDE && semChamadas());
        assertEquals(R.drawable.logo_mastercard, logo());
        assertTrue(servidor.requisicoes().contains("buscarBandeiraCartao"));
        escrever(R.id.edtCardnome, "Joao Souza");
        escolher(R.id.spnCardvencimentoCadastroMes, 1);
        escolher(R.id.spnCardvencimentoCadastroAno, 3);
        // an edited number is not added on the earlier number's answer
        numero.setText("5555555555554445");
        tela.findViewById(R.id.btnCardadd).performClick();
        assertEquals(tela.getString(R.string.numero_invalido), erro(R.id.edtCardnumber));
        esperar(() -> cor() == VERMELHO && semChamadas());
        assertEquals(R.drawable.logo_error, logo());
        assertFalse(servidor.requisicoes().contains("cartoesCadastrar"));
    }

    @Test
    public void leituraDoCardIoPreencheONumero() {
        tela.findViewById(R.id.imgCardio).performClick();
        // Captures the card.io launch and feeds back a scanned card, the same way the real scan
        // result arrives.
        Intent leitura = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), leitura.getComponent().getClassName());
        shadowOf(tela).receiveResult(leitura, Activity.RESULT_OK,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("5555555555554444", 3, 2030, "123", null, null)));
        // The scanned number goes through the same mask and brand detection as typed input.
        assertEquals("5555 5555 5555 4444", numero.getText().toString());
        assertEquals(R.drawable.logo_mastercard, logo());
    }

    @Test
    public void cadaConferenciaDoFormularioBloqueia() {
        String preencha = tela.getString(R.string.preenchaCorretamente);
        View adicionar = tela.findViewById(R.id.btnCardadd);
        // Eleven digits form an incomplete number, which gets the generic fill-correctly error.
        numero.setText("4111 1111 111");
        adicionar.performClick();
        assertEquals(preencha, erro(R.id.edtCardnumber));

        numero.setText("4111111111111111");
        // A single short name is rejected, while "Maria Silva" passes.
        escrever(R.id.edtCardnome, "Ana");
        adicionar.performClick();
        assertEquals(preencha, erro(R.id.edtCardnome));

        escrever(R.id.edtCardnome, "Maria Silva");
        Switch padrao = tela.findViewById(R.id.swchPadrao);
        // Marking the card as default makes the CVV required, so a two-digit CVV is then rejected.
        padrao.setChecked(true);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtCvvReq).getVisibility());
        escrever(R.id.edtCVV, "12");
        adicionar.performClick();
        assertEquals(preencha, erro(R.id.edtCVV));

        escrever(R.id.edtCVV, "123");
        // Card type position 3 is refused with a toast. Position 1 unchecks and disables the
        // default switch.
        escolher(R.id.spnCardTipo, 3);
        adicionar.performClick();
        assertEquals(tela.getString(R.string.selecione_cartao), ShadowToast.getTextOfLatestToast());

        escolher(R.id.spnCardTipo, 1);
        assertFalse(padrao.isChecked() || padrao.isEnabled());
        adicionar.performClick();
        // No expiry date has been chosen yet, so the date toast is shown.
        assertEquals(tela.getString(R.string.selecione_data_valida), ShadowToast.getTextOfLatestToast());

        escolher(R.id.spnCardvencimentoCadastroMes, 12);
        escolher(R.id.spnCardvencimentoCadastroAno, 2);
        numero.setText("9999999999999999");
        // Clears the error the mask set while typing, so the assert sees only the error set by the
        // click.
        numero.setError(null);
        adicionar.performClick();
        assertEquals(tela.getString(R.string.numero_invalido), erro(R.id.edtCardnumber));
        // None of these failed checks sent a registration request.
        assertFalse(servidor.requisicoes().contains("cartoesCadastrar"));
    }

    @Test
    public void formularioValidoCadastraEFecha() {
        escrever(R.id.edtCardnome, "Maria Silva");
        escolher(R.id.spnCardTipo, 2);
        escolher(R.id.spnCardvencimentoCadastroMes, 1);
        escolher(R.id.spnCardvencimentoCadastroAno, 3);
        // Year position 3 is the current year plus two, shown by its last two digits, and month
        // position 1 is shown as "01".
        String ano = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2).substring(2);
        assertEquals("01/" + ano, texto(R.id.txtCardvencimento));
        View adicionar = tela.findViewById(R.id.btnCardadd);
        numero.setText("5555555555554444");
        escrever(R.id.edtCVV, "321");
        adicionar.performClick();
        // Registration is asynchronous, so the test polls until the screen finishes.
        esperar(tela::isFinishing);
        assertEquals("Cartão cadastrado", ShadowToast.getTextOfLatestToast());
    }
}
