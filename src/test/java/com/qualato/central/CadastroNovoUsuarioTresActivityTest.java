/*
 * Drives the sign-up screen reached by the login screen's "Cadastre-se" button through its SMS
 * step. The success path types a phone number and taps send. It then checks the confirmation text
 * built from that number, takes the SMS the server recorded for it, and delivers it back to the
 * screen. The failure path checks, in order, an empty field, a too-short number and an HTTP error
 * reply. None of these may fill the confirmation text.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-up SMS, against the stand-in: sent to the typed phone, its code read back into the form. */
@RunWith(RobolectricTestRunner.class)
public class CadastroNovoUsuarioTresActivityTest extends TesteCentral {

    /**
     * The same formatted string is typed, inserted into the confirmation message and used as the
     * key to look up the recorded SMS, so all three must match character for character.
     */
    private static final String CELULAR = "(11) 91234-5678";

    /** Opens the sign-up screen from the login screen's "Cadastre-se". */
    private CadastroNovoUsuarioTresActivity abrir() {
        Activity login = Robolectric.buildActivity(LoginActivity.class, escolherProvedor("qualato")).setup().get();
        login.findViewById(R.id.btnCadastrese).performClick();
        // The sign-up screen is built from the intent the login screen started, so whatever extras
        // the login screen put there reach it.
        return Robolectric.buildActivity(CadastroNovoUsuarioTresActivity.class, proximaTela(login)).setup().get();
    }

    @Test
    public void smsEnviadoERecebidoPreencheOCodigo() {
        CadastroNovoUsuarioTresActivity tela = abrir();
        ((EditText) tela.findViewById(R.id.edtCelularCadastro)).setText(CELULAR);
        tela.findViewById(R.id.btnEnviarSmsCadastro).performClick();
        TextView enviado = tela.findViewById(R.id.txtSmsEnviadoCadastro);
        // The confirmation text only appears after the send request completes, so the wait is for
        // any text at all before the exact comparison.
        esperar(() -> enviado.getText().length() > 0);
        assertEquals(tela.getString(R.string.outras_sms_enviado, CELULAR), enviado.getText().toString());

        String sms = servidor.smsEnviado(CELULAR);
        EsqueceuSenhaTresActivityTest.entregarSms(tela, sms);
        String codigo = ((EditText) tela.findViewById(R.id.edtCodigoSmsCadastro)).getText().toString();
        // The field must hold exactly 6 characters and they must be the tail of the SMS body. For
        // example, an SMS ending in 482913 must leave 482913 in the field. The SMS is the failure
        // message, so a mismatch shows what arrived.
        assertTrue(sms, codigo.length() == 6 && sms.endsWith(codigo));
    }

    @Test
    public void celularVazioInvalidoOuErroHttpNaoEnvia() {
        CadastroNovoUsuarioTresActivity tela = abrir();
        EditText celular = tela.findViewById(R.id.edtCelularCadastro);
        tela.findViewById(R.id.btnEnviarSmsCadastro).performClick();
        // With the field empty, validation stops the click and shows the required-field error on
        // the field itself.
        assertEquals(tela.getString(R.string.outras_campo_obrigatorio), celular.getError().toString());

        celular.setText("1234");
        tela.findViewById(R.id.btnEnviarSmsCadastro).performClick();
        esperar(() -> "Celular inválido".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((TextView) tela.findViewById(R.id.txtSmsEnviadoCadastro)).getText().length());
        // The server recorded no SMS at all, so the four-digit number was rejected before any
        // request was made.
        assertEquals(null, servidor.smsEnviado());

        // From here the server answers with an HTTP error, so even the valid number must not
        // produce the confirmation; the toast starts with the 405 status.
        servidorRespondeComErroHttp();
        celular.setText(CELULAR);
        tela.findViewById(R.id.btnEnviarSmsCadastro).performClick();
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));
        assertEquals(0, ((TextView) tela.findViewById(R.id.txtSmsEnviadoCadastro)).getText().length());
    }
}
