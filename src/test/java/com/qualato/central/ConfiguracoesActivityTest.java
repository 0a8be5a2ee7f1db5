/*
 * Drives the settings screen. A failed fingerprint read turns the status red and shows the error
 * icon. A later success saves the session's user and password under USER_INFORMATION_DIGITAL and
 * relabels the cancel button as continue. Without enrolled fingerprints the link row only shows a
 * toast, and each way out of the screen adds one to vezes_entrou. The password row sends an SMS
 * for the session user and opens the code screen, or shows a toast and opens nothing on an HTTP
 * error.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the main menu: linking the fingerprint, the password change's SMS, and the exits counted in vezes_entrou. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesActivityTest extends TesteCentral {

    /**
     * Row 0 of the settings list is the fingerprint link and row 1 the password change.
     */
    private static void tocarVincular(ConfiguracoesActivity tela) {
        tocarLinha(tela, 0);
    }

    private static void tocarLinha(ConfiguracoesActivity tela, int linha) {
        ListView lista = tela.findViewById(R.id.lvConfig);
        // The click goes to a row view built by the adapter, so it runs listeners set on the row
        // itself rather than a ListView item click.
        lista.getAdapter().getView(linha, null, lista).performClick();
    }

    /** Logs maria in and opens Configurações from the main menu's options. */
    private ConfiguracoesActivity abrirPeloMenu() {
        Activity main = Robolectric.buildActivity(NovaMainActivity.class, entrar("maria", "1234")).setup().get();
        MainActivityTest.tocarOpcao(main, R.id.menuConfiguracoes);
        return Robolectric.buildActivity(ConfiguracoesActivity.class, proximaTela(main)).setup().get();
    }

    @Test
    public void digitalFalhaEmVermelhoEDepoisVinculaOUsuario() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ConfiguracoesActivity tela = abrirPeloMenu();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // With enrolled fingerprints the link row starts authentication instead of showing the
        // no-fingerprint toast.
        sensor.setHasEnrolledFingerprints(true);

        tocarVincular(tela);
        assertEquals(tela.getString(R.string.outras_toque_sensor), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        sensor.authenticationFails();
        assertEquals(tela.getString(R.string.digital_nao_reconhecida), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        assertEquals(tela.getColor(R.color.colorRed), tela.txtInformandoVinculoDigitalAdapter.getCurrentTextColor());
        assertEquals(View.VISIBLE, tela.imgEsperandoErroDigitalAdapter.getVisibility());

        // A second tap starts a new authentication after the failed one.
        tocarVincular(tela);
        sensor.authenticationSucceeds();
        SharedPreferences digital = app.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        // The saved credentials are the ones abrirPeloMenu logged in with.
        assertEquals("maria", digital.getString("usuario_digital", null));
        assertEquals("1234", digital.getString("senha_digital", null));
        assertEquals(tela.getString(R.string.digital_vinculada), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        assertEquals(View.VISIBLE, tela.imgEsperandoDigitalSucessoAdapter.getVisibility());
        assertEquals(View.GONE, tela.imgEsperandoErroDigitalAdapter.getVisibility());
        assertEquals(tela.getString(R.string.continuar_upper), tela.btnCancelarAguardarDigital.getText().toString());
    }

    @Test
    public void semDigitalAvisaESairContaVezesEntrou() {
        // Opened directly, with no login and no enrolled fingerprint.
        ConfiguracoesActivity tela = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        tocarVincular(tela);
        assertEquals(tela.getString(R.string.outras_nenhuma_digital), ShadowToast.getTextOfLatestToast());

        tela.onBackPressed();
        Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get().onSupportNavigateUp();
        // A back press on one screen and up navigation on another each count once, giving 2.
        assertEquals(2, app.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE).getInt("vezes_entrou", 0));
    }

    @Test
    public void alterarSenhaEnviaOSmsAoCelularDoUsuarioEAbreATelaDoCodigo() {
        ConfiguracoesActivity config = abrirPeloMenu();
        tocarLinha(config, 1);
        Intent codigo = proximaTela(config);
        // The code screen's intent carries the session user and, under resultadoEnviaSMS, the code
        // returned by the SMS request.
        assertEquals("maria", codigo.getStringExtra("retornoIdAux"));
        EsqueceuSenhaTresActivity tres = Robolectric.buildActivity(EsqueceuSenhaTresActivity.class, codigo).setup().get();
        // The screen shows the session user's phone, and the SMS sent there matches the code the reply carried.
        assertEquals(EsqueceuSenhaTresActivityTest.CELULAR, ((TextView) tres.findViewById(R.id.txtCelularAguardSMS)).getText().toString());
        EsqueceuSenhaTresActivityTest.entregarSms(tres, servidor.smsEnviado(EsqueceuSenhaTresActivityTest.CELULAR));
        // Delivering the recorded SMS must fill the field with the same code the request's reply
        // carried.
        assertEquals(codigo.getStringExtra("resultadoEnviaSMS"), ((EditText) tres.findViewById(R.id.edtInputCodigoSMS)).getText().toString());
    }

    @Test
    public void alterarSenhaComErroHttpAvisaEFica() {
        ConfiguracoesActivity config = abrirPeloMenu();
        servidorRespondeComErroHttp();
        tocarLinha(config, 1);
        esperar(() -> config.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started when the request fails.
        assertEquals(null, shadowOf(config).getNextStartedActivity());
    }
}
