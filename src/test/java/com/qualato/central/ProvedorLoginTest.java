/*
 * Tests provider lookup on the launcher screen and the login screen against the test server. Each
 * test checks what a step stores in the named preference files, in SharedPrefsCentral and in the
 * EmailBoletoDao table. The small helpers read those preferences, name the class an intent
 * targets, open login after choosing provider qualato, and fill and submit the form. The flows
 * rely on the base class's escolherProvedor and entrar, which run the main looper until the next
 * screen has started.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Provider lookup on the launcher screen, login by user and password, login by fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class ProvedorLoginTest extends TesteCentral {

    private SharedPreferences prefs(String nome) {
        return app.getSharedPreferences(nome, Context.MODE_PRIVATE);
    }

    /**
     * Works only for explicit intents: for an implicit one getComponent() returns null and this
     * throws.
     */
    private static String nome(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    private LoginActivity telaLogin() {
        // Reaches login through a real lookup, so the host and provider values are stored first.
        return Robolectric.buildActivity(LoginActivity.class, escolherProvedor("qualato")).setup().get();
    }

    /**
     * Empty strings are accepted, which is how the empty-password case is driven.
     */
    private static void preencher(Activity tela, String usuario, String senha) {
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        tela.findViewById(R.id.btnEntrar).performClick();
    }

    @Test
    public void provedorConhecidoGuardaSeusValoresEAbreLoginELembradoEBuscadoAoAbrir() {
        // The mixed-case name with a trailing space still finds the provider.
        assertEquals(LoginActivity.class.getName(), nome(escolherProvedor("Qualato ")));
        // One lookup spreads its values over three preference files: web-service base on the test
        // server, CNPJ, primary colour, a chat address with the ws scheme and a WhatsApp link.
        assertEquals(servidor.url("/ws/"), prefs("USER_INFORMATION").getString("host_base", null));
        assertEquals("11222333000181", prefs("LASTLOG").getString("lastCnpj", null));
        assertEquals("#0A4F9E", prefs("URLPREFS").getString("colorPrimary", null));
        assertTrue(prefs("URLPREFS").getString("url_chat", "").startsWith("ws://"));
        assertEquals("https://wa.me/5511999990000", prefs("USER_INFORMATION").getString("URLWhatsapp", null));

        // Built directly, without escolherProvedor clearing lastProv, so the remembered provider
        // is looked up on start and login opens with nothing typed.
        Activity reaberta = Robolectric.buildActivity(SelecionarProvedorActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nome(proximaTela(reaberta)));
        // Two requests: the typed lookup and the lookup on reopening.
        assertEquals(2, servidor.requisicoes().size());
    }

    @Test
    public void provedorDesconhecidoFechaODialogoEFica() {
        Activity tela = Robolectric.buildActivity(SelecionarProvedorActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtProvedor)).setText("inexistente");
        tela.findViewById(R.id.btnProvedor).performClick();
        // The dialog shows during the lookup; waiting for it to close waits for the failed lookup
        // to end.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        esperar(() -> !dialogo.isShowing());

        // A failed lookup keeps the launcher open, starts nothing and stores neither a host nor a
        // remembered provider.
        assertFalse(tela.isFinishing());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertNull(prefs("USER_INFORMATION").getString("host_base", null));
        assertNull(prefs("URLPREFS").getString("lastProv", null));
    }

    @Test
    public void loginGuardaASessaoEAbreOMenuConformeAVersao() {
        // The two users reach different main screens, NovaMainActivity for maria and MainActivity
        // for joao.
        assertEquals(NovaMainActivity.class.getName(), nome(entrar("maria", "1234")));
        SharedPreferences sessao = prefs("USER_INFORMATION");
        // The session holds the customer code, the permission list, the web-service version and an
        // expiry later than now.
        assertEquals(1001, sessao.getInt("codigo_cliente", 0));
        assertTrue(sessao.getString("permissoes", "").startsWith("1,2,3,"));
        assertEquals("35000005", sessao.getString("ws_version", null));
        assertTrue(sessao.getLong("final_sessao", 0) > System.currentTimeMillis());
        // Further login values go to SharedPrefsCentral, read through getValueUI and getValueMN.
        SharedPrefsCentral ui = SharedPrefsCentral.getInstance();
        assertEquals("C", ui.getValueUI("TipoCobranca", null));
        assertEquals(10, ui.getValueUI("DiaVencimento", 0));
        assertEquals("S", ui.getValueMN("hasAvisoPerm", null));
        // maria's login stores two billing e-mails; after joao's login the table is empty, so the
        // previous login's entries are not kept.
        assertEquals(2, new EmailBoletoDao(app).getAll().size());

        assertEquals(MainActivity.class.getName(), nome(entrar("joao", "abcd")));
        assertEquals("joao", prefs("USER_INFORMATION").getString("usuario", null));
        assertTrue(new EmailBoletoDao(app).getAll().isEmpty());
    }

    @Test
    public void senhaErradaOuErroHttpAvisamECampoVazioNaoEnvia() {
        LoginActivity tela = telaLogin();
        preencher(tela, "maria", "");
        // An empty password sets the login_preencha error on the field and no mobileAppCentral
        // request is recorded.
        assertEquals(tela.getString(R.string.login_preencha), ((EditText) tela.findViewById(R.id.edtSenha)).getError().toString());
        assertFalse(servidor.requisicoes().contains("mobileAppCentral"));

        preencher(tela, "maria", "errada");
        // Waits for any toast, then checks its text; a wrong password starts no screen and stores
        // no user.
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Usuário ou senha inválidos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertNull(prefs("USER_INFORMATION").getString("usuario", null));

        // Switched after the login screen is open, so only this submit hits the error path.
        servidorRespondeComErroHttp();
        preencher(tela, "maria", "1234");
        esperar(() -> tela.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    /**
     * User, password and box state joined by spaces; "  false" means both fields are empty.
     */
    private static String mantido(Activity login) {
        return ((EditText) login.findViewById(R.id.edtUsuario)).getText() + " " + ((EditText) login.findViewById(R.id.edtSenha)).getText()
                + " " + ((CheckBox) login.findViewById(R.id.chkManterUsuario)).isChecked();
    }

    @Test
    public void manterUsuarioSobreviveAoFecharEAoSair() {
        LoginActivity tela = telaLogin();
        ((CheckBox) tela.findViewById(R.id.chkManterUsuario)).setChecked(true);
        preencher(tela, "joao", "abcd");
        // Waits for login to finish; the intent is reused below to open the menu.
        Intent principal = proximaTela(tela);
        // Closed without logging out and opened again.
        assertEquals("joao abcd true", mantido(Robolectric.buildActivity(LoginActivity.class).setup().get()));
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, principal).setup().get();
        // Taps Sair, confirms, then runs the main looper so the logout work posted there ends
        // before the next screen is read.
        MainActivityTest.tocar(menu, R.string.sair);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout cleared the provider too: the login screen sends to the launcher, which looks the remembered provider up again.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Activity provedor = Robolectric.buildActivity(SelecionarProvedorActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        LoginActivity deNovo = Robolectric.buildActivity(LoginActivity.class, proximaTela(provedor)).setup().get();
        assertEquals("joao abcd true", mantido(deNovo));

        // Logged in again with the box unticked, closed and opened: nothing is offered.
        ((CheckBox) deNovo.findViewById(R.id.chkManterUsuario)).setChecked(false);
        // Submits with the fields still filled from the kept values.
        deNovo.findViewById(R.id.btnEntrar).performClick();
        // Waits for the login to complete before the kept state is checked.
        proximaTela(deNovo);
        assertEquals("  false", mantido(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }

    @Test
    public void digitalVinculadaEntraNoMenuEDigitalRecusadaMostraOErro() {
        // Permission, one enrolled fingerprint on the shadow manager and stored fingerprint
        // credentials for maria are what make the login screen wait for a finger.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager leitor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        leitor.setDefaultFingerprints(1);
        prefs("USER_INFORMATION_DIGITAL").edit().putString("usuario_digital", "maria").putString("senha_digital", "1234").commit();

        LoginActivity tela = telaLogin();
        assertEquals(View.VISIBLE, tela.imgViewDigitalAguardando.getVisibility());
        // The shadow calls the screen's callback directly, so the views can be checked without
        // running the looper.
        leitor.authenticationFails();
        assertEquals(View.VISIBLE, tela.imgViewDigitalErro.getVisibility());
        assertEquals(tela.getString(R.string.esperandoDigitalLoginErro), tela.txtDigitalLogin.getText().toString());

        leitor.authenticationSucceeds();
        assertEquals(View.VISIBLE, tela.imgViewDigitalSucesso.getVisibility());
        assertEquals(tela.getString(R.string.esperandoDigitalLoginSucesso), tela.txtDigitalLogin.getText().toString());
        // A recognised finger logs in with the stored credentials and opens the same screen as
        // maria's password login.
        assertEquals(NovaMainActivity.class.getName(), nome(proximaTela(tela)));
    }
}
