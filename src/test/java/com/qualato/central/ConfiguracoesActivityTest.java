package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Settings: linking the fingerprint to the logged-in user, and the exits counted in vezes_entrou. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesActivityTest extends TesteCentral {

    private static void tocarVincular(ConfiguracoesActivity tela) {
        ListView lista = tela.findViewById(R.id.lvConfig);
        lista.getAdapter().getView(0, null, lista).performClick();
    }

    @Test
    public void digitalFalhaEmVermelhoEDepoisVinculaOUsuario() {
        entrar("maria", "1234");
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setHasEnrolledFingerprints(true);
        ConfiguracoesActivity tela = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();

        tocarVincular(tela);
        assertEquals(tela.getString(R.string.outras_toque_sensor), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        sensor.authenticationFails();
        assertEquals(tela.getString(R.string.digital_nao_reconhecida), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        assertEquals(tela.getColor(R.color.colorRed), tela.txtInformandoVinculoDigitalAdapter.getCurrentTextColor());
        assertEquals(View.VISIBLE, tela.imgEsperandoErroDigitalAdapter.getVisibility());

        tocarVincular(tela);
        sensor.authenticationSucceeds();
        SharedPreferences digital = app.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE);
        assertEquals("maria", digital.getString("usuario_digital", null));
        assertEquals("1234", digital.getString("senha_digital", null));
        assertEquals(tela.getString(R.string.digital_vinculada), tela.txtInformandoVinculoDigitalAdapter.getText().toString());
        assertEquals(View.VISIBLE, tela.imgEsperandoDigitalSucessoAdapter.getVisibility());
        assertEquals(View.GONE, tela.imgEsperandoErroDigitalAdapter.getVisibility());
        assertEquals(tela.getString(R.string.continuar_upper), tela.btnCancelarAguardarDigital.getText().toString());
    }

    @Test
    public void semDigitalAvisaESairContaVezesEntrou() {
        ConfiguracoesActivity tela = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        tocarVincular(tela);
        assertEquals(tela.getString(R.string.outras_nenhuma_digital), ShadowToast.getTextOfLatestToast());

        tela.onBackPressed();
        Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get().onSupportNavigateUp();
        assertEquals(2, app.getSharedPreferences("USER_INFORMATION_DIGITAL", Context.MODE_PRIVATE).getInt("vezes_entrou", 0));
    }
}
