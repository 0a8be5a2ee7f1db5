/*
 * Tests the screen that sets a new password after an SMS code, checking each outcome against
 * requests and records on the test server `servidor`. comCodigoDoServidor goes through login,
 * resend, code entry and advance on the SMS code screen, and returns the intent that screen
 * started. Each test then builds the new-password screen from that intent. One test follows the
 * success path to the login screen. The other covers a rejected code, local field checks that
 * reach no server, and HTTP errors on both the change request and the validation.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The new password after the SMS code, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EsqueceuSenhaQuatroActivityTest extends TesteCentral {

    /** Logs in, has the SMS code screen ask the stand-in for a code, types the SMS's code and advances: the intent of this screen. */
    private Intent comCodigoDoServidor() {
        // maria's password, 1234, is the value the second test expects to be unchanged after
        // refused attempts.
        entrar("maria", "1234");
        Intent it = new Intent(app, EsqueceuSenhaTresActivity.class).putExtra("celularInformado", "(11) 98765-4321")
                .putExtra("retornoIdAux", "77").putExtra("resultadoEnviaSMS", "000000");
        EsqueceuSenhaTresActivity tres = Robolectric.buildActivity(EsqueceuSenhaTresActivity.class, it).setup().get();
        // The resend makes the server send the SMS read below, so the code typed comes from that
        // SMS and not from the resultadoEnviaSMS extra.
        tres.findViewById(R.id.btnTenteNovamente).performClick();
        // The screen writes usuarioValidacaoSMS to USER_INFORMATION once the resend has been
        // answered, so the SMS is read only after that point.
        esperar(() -> app.getSharedPreferences("USER_INFORMATION", 0).getString("usuarioValidacaoSMS", null) != null);
        ((EditText) tres.findViewById(R.id.edtInputCodigoSMS)).setText(servidor.smsEnviado().replaceAll("\\D", ""));
        tres.findViewById(R.id.btnAvancarConfirSMS).performClick();
        // The returned intent carries the typed code as codigoRecebidoSMS, which the second test
        // overrides on a copy.
        return proximaTela(tres);
    }

    /**
     * Both fields are set before the click, so each call tests one pair of values against whatever
     * check the redefine button runs.
     */
    private static void senhas(EsqueceuSenhaQuatroActivity tela, String nova, String confirmacao) {
        ((EditText) tela.findViewById(R.id.edtNovaSenha)).setText(nova);
        ((EditText) tela.findViewById(R.id.edtConfirmarSenha)).setText(confirmacao);
        tela.findViewById(R.id.btnRedefinirSenha).performClick();
    }

    @Test
    public void codigoValidadoNovaSenhaSalvaEAbreLogin() {
        EsqueceuSenhaQuatroActivity tela = Robolectric.buildActivity(EsqueceuSenhaQuatroActivity.class, comCodigoDoServidor()).setup().get();
        // The redefine button is enabled only once validation has been answered, so the
        // validarCodigoSenha request is already logged when it is asserted.
        esperar(() -> tela.findViewById(R.id.btnRedefinirSenha).isEnabled());
        assertTrue(servidor.requisicoes().contains("validarCodigoSenha"));

        senhas(tela, "nova9", "nova9");
        Intent login = proximaTela(tela);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Senha alterada", ShadowToast.getTextOfLatestToast());
        // The new password must be stored in the server record for maria, under usuarios[0].senha.
        assertEquals("nova9", servidor.cliente("maria").getAsJsonArray("usuarios").get(0).getAsJsonObject().get("senha").getAsString());
    }

    @Test
    public void codigoErradoFechaSenhasVaziasOuDiferentesSaoRecusadasEErroHttpAvisa() {
        Intent it = comCodigoDoServidor();
        // A copy of the intent with codigoRecebidoSMS set to "x" fails validation, and the screen
        // shows "Código inválido" and finishes.
        EsqueceuSenhaQuatroActivity errado = Robolectric.buildActivity(EsqueceuSenhaQuatroActivity.class,
                new Intent(it).putExtra("codigoRecebidoSMS", "x")).setup().get();
        esperar(errado::isFinishing);
        assertEquals("Código inválido", ShadowToast.getTextOfLatestToast());

        // The unchanged intent passes validation, so the field checks below run with the button
        // enabled.
        EsqueceuSenhaQuatroActivity tela = Robolectric.buildActivity(EsqueceuSenhaQuatroActivity.class, it).setup().get();
        esperar(() -> tela.findViewById(R.id.btnRedefinirSenha).isEnabled());
        // Both fields empty: the required-field error goes on the new-password field.
        senhas(tela, "", "");
        assertEquals(tela.getString(R.string.outras_campo_obrigatorio), ((EditText) tela.findViewById(R.id.edtNovaSenha)).getError().toString());
        // "nova9" against "nova8" puts the mismatch error on the confirmation field. Neither
        // attempt sends alterarSenha, and the stored password stays 1234.
        senhas(tela, "nova9", "nova8");
        assertEquals(tela.getString(R.string.outras_senhas_diferentes), ((EditText) tela.findViewById(R.id.edtConfirmarSenha)).getError().toString());
        assertFalse(servidor.requisicoes().contains("alterarSenha"));
        assertEquals("1234", servidor.cliente("maria").getAsJsonArray("usuarios").get(0).getAsJsonObject().get("senha").getAsString());

        // With HTTP errors switched on, the change request shows a toast starting "HTTP 405". A
        // fresh screen from the same intent then fails validation, shows erro_servidor and
        // finishes.
        servidorRespondeComErroHttp();
        senhas(tela, "nova9", "nova9");
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));
        EsqueceuSenhaQuatroActivity semValidar = Robolectric.buildActivity(EsqueceuSenhaQuatroActivity.class, it).setup().get();
        esperar(semValidar::isFinishing);
        assertEquals(tela.getString(R.string.erro_servidor), ShadowToast.getTextOfLatestToast());
    }
}
