/*
 * Tests the password-reset SMS code screen: showing the phone, filling in the code from a
 * delivered SMS, resending up to a limit, advancing with a typed code and confirming a back press.
 * abrir builds the screen with fixed extras. entregarSms calls SmsReceiver.onReceive directly with
 * the screen as context. The server request log counts resends, and ShadowDialog and
 * shadowOf(tela) let the tests read dialogs and started activities. Most tests log in first. One
 * picks a provider instead, so the resend is refused and the server's text appears in a dialog.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.qualato.central.BroadcastReceiver.SmsReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The password-reset SMS code screen against the stand-in: resend, the SMS read, advance and back. */
@RunWith(RobolectricTestRunner.class)
public class EsqueceuSenhaTresActivityTest extends TesteCentral {

    /**
     * The screen shows this exact text in txtCelularAguardSMS, and servidor.smsEnviado uses it to
     * look up the SMS sent to that phone.
     */
    static final String CELULAR = "(11) 98765-4321";

    /** Plays Play services' SMS Retriever: the SMS_RETRIEVED_ACTION broadcast delivered to SmsReceiver with the screen as context. */
    static void entregarSms(Context tela, String mensagem) {
        // A SUCCESS status plus the message text is the extra set the SmsRetriever broadcast
        // carries. Calling onReceive directly skips receiver registration.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, mensagem);
        new SmsReceiver().onReceive(tela, sms);
    }

    /**
     * retornoIdAux "77" must reach the next screen unchanged. The third test pairs the code
     * "123456" with an SMS holding "999999" and expects an error.
     */
    private EsqueceuSenhaTresActivity abrir(String codigo) {
        Intent it = new Intent(app, EsqueceuSenhaTresActivity.class).putExtra("celularInformado", CELULAR)
                .putExtra("retornoIdAux", "77").putExtra("resultadoEnviaSMS", codigo);
        return Robolectric.buildActivity(EsqueceuSenhaTresActivity.class, it).setup().get();
    }

    /**
     * The screen writes usuarioValidacaoSMS to this prefs file once a resend is answered.
     */
    private android.content.SharedPreferences sessao() {
        return app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    }

    /**
     * Each resend logs one smsRedefinicaoSenha entry, so this count equals the number of resends
     * the server received.
     */
    private long enviados() {
        return servidor.requisicoes().stream().filter("smsRedefinicaoSenha"::equals).count();
    }

    @Test
    public void smsRecebidoPreencheCodigoEAvanca() {
        entrar("maria", "1234");
        EsqueceuSenhaTresActivity tela = abrir("000000");
        assertEquals(CELULAR, ((TextView) tela.findViewById(R.id.txtCelularAguardSMS)).getText().toString());

        tela.findViewById(R.id.btnTenteNovamente).performClick();
        // The SMS is looked up only after the screen has handled the resend response.
        esperar(() -> sessao().getString("usuarioValidacaoSMS", null) != null);
        String sms = servidor.smsEnviado(CELULAR);
        entregarSms(tela, sms);

        String codigo = ((EditText) tela.findViewById(R.id.edtInputCodigoSMS)).getText().toString();
        // The SMS text is the failure message, so a failed match shows what was delivered. The
        // code must be a non-empty part of it.
        assertTrue(sms, sms.contains(codigo) && !codigo.isEmpty());
        // The next screen is checked only after 1.5 s of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent quatro = shadowOf(tela).getNextStartedActivity();
        assertEquals(EsqueceuSenhaQuatroActivity.class.getName(), quatro.getComponent().getClassName());
        // The filled-in code and retornoIdAux travel on as extras to the new-password screen.
        assertEquals(codigo, quatro.getStringExtra("codigoRecebidoSMS"));
        assertEquals("77", quatro.getStringExtra("retornoIdAux"));
    }

    @Test
    public void tenteNovamenteReenviaAteOLimiteEFechaComOk() {
        entrar("maria", "1234");
        EsqueceuSenhaTresActivity tela = abrir("000000");
        // Each of the three clicks waits for its own request, so the count reads 1, 2, 3. n is a
        // copy because the lambda needs an effectively final value.
        for (int i = 1; i <= 3; i++) {
            tela.findViewById(R.id.btnTenteNovamente).performClick();
            int n = i;
            esperar(() -> enviados() == n);
        }
        assertFalse(tela.isFinishing());
        // A fourth click sends nothing. The screen finishes with RESULT_OK, and the count stays at
        // 3.
        tela.findViewById(R.id.btnTenteNovamente).performClick();
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        assertEquals(3, enviados());
    }

    @Test
    public void smsSemOCodigoMarcaErroEReenvioRecusadoMostraOTextoDoServidor() {
        // This test picks a provider without logging in. The resend is then refused, and the
        // server's text "Usuário não cadastrado" appears in an AlertDialog.
        escolherProvedor("qualato");
        EsqueceuSenhaTresActivity tela = abrir("123456");
        // An SMS holding a code other than the screen's 123456 sets the digite_codigo_sms error on
        // the code field.
        entregarSms(tela, "Codigo de verificacao: 999999");
        EditText codigo = tela.findViewById(R.id.edtInputCodigoSMS);
        assertEquals(tela.getString(R.string.digite_codigo_sms), codigo.getError().toString());

        tela.findViewById(R.id.btnTenteNovamente).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView mensagem = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Usuário não cadastrado", mensagem.getText().toString());
        // A refused resend starts no other screen.
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void avancarLevaOCodigoEVoltarComCodigoPerguntaEVaiAoMenu() {
        entrar("maria", "1234");
        EsqueceuSenhaTresActivity tela = abrir("123456");
        ((EditText) tela.findViewById(R.id.edtInputCodigoSMS)).setText("654321");
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btnAvancarConfirSMS).getVisibility());
        tela.findViewById(R.id.btnAvancarConfirSMS).performClick();
        Intent quatro = shadowOf(tela).getNextStartedActivity();
        assertEquals(EsqueceuSenhaQuatroActivity.class.getName(), quatro.getComponent().getClassName());
        assertEquals("654321", quatro.getStringExtra("codigoRecebidoSMS"));

        // The first getNextStartedActivity call already took the new-password intent, so the later
        // call returns the intent started by the dialog's positive button, after the looper has
        // idled.
        tela.onBackPressed();
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tela.getString(R.string.deseja_cancelar_alteracao_senha),
                ((TextView) pergunta.findViewById(android.R.id.message)).getText().toString());
        pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NovaMainActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }
}
