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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualato.central.Application.SharedPrefsCentral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main menu: tiles of the permission codes, their checks, logout, registration data, WhatsApp, notes badge, fingerprint link. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TesteCentral {

    private MainActivity menu(String usuario, String senha) {
        Intent principal = entrar(usuario, senha);
        Class<? extends MainActivity> tela = principal.getComponent().getClassName().endsWith("NovaMainActivity") ? NovaMainActivity.class : MainActivity.class;
        return Robolectric.buildActivity(tela, principal).setup().get();
    }

    private SharedPreferences prefs(String nome) {
        return app.getSharedPreferences(nome, Context.MODE_PRIVATE);
    }

    /** The visible tile rows the menu's adapter makes, as the grid asks for them. */
    private static List<View> ladrilhos(Activity menu) {
        GridView grade = menu.findViewById(R.id.gridMain);
        ListAdapter adapter = grade.getAdapter();
        List<View> linhas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View linha = adapter.getView(i, null, grade);
            if (linha.getVisibility() == View.VISIBLE && ((TextView) linha.findViewById(R.id.txtItemMenu)).length() > 0) {
                linhas.add(linha);
            }
        }
        return linhas;
    }

    private static String rotulo(View linha) {
        return ((TextView) linha.findViewById(R.id.txtItemMenu)).getText().toString();
    }

    /** Taps the icon of the tile labelled with the given text. */
    static void tocar(Activity menu, String rotulo) {
        for (View linha : ladrilhos(menu)) {
            if (rotulo(linha).equals(rotulo)) {
                linha.findViewById(R.id.imgItemMenu).performClick();
                return;
            }
        }
        throw new AssertionError("sem ladrilho " + rotulo);
    }

    static void tocar(Activity menu, int rotulo) {
        tocar(menu, menu.getString(rotulo));
    }

    @Test
    public void ladrilhosSaoOsDasPermissoes() {
        List<String> rotulos = new ArrayList<>();
        for (View linha : ladrilhos(menu("joao", "abcd"))) {
            rotulos.add(rotulo(linha));
        }
        assertEquals(Arrays.asList("Dados cadastrais", "Débitos pendentes", "Histórico de pagamentos", "Consulta ao consumo da franquia",
                "Meus cartões", "Contato", "Chat", "Contratos", "Sair"), rotulos);

        List<View> novos = ladrilhos(menu("maria", "1234"));
        assertEquals(21, novos.size());
        assertEquals("WhatsApp", rotulo(novos.get(12)));
        // Codes with no branch (33 to 146) show the layout's default label.
        for (View linha : novos.subList(13, 21)) assertEquals(app.getString(R.string.outras_item_menu_padrao), rotulo(linha));
    }

    @Test
    public void cadaLadrilhoAbreSuaTela() {
        Activity menu = menu("maria", "1234");
        Object[] telas = {R.string.debitosPendentes, DebitosPendentesActivity.class, R.string.historicoPagamento, HistoricoPagamentosActivity.class,
                R.string.solicitarAtendimento, SolicitarAtendimentoActivity.class, R.string.historicoAtendimento, HistoricoAtendimentosActivity.class,
                R.string.graficosUso, GraficosUsoActivity.class, R.string.extratoAutenticacoes, ExtratoAutenticacaoActivity.class,
                R.string.consultAoConsumoFranquia, ContratoFranquiasActivity.class, R.string.meus_cartoes, MeusCartoesActivity.class,
                R.string.contato, ContatoActivity.class, R.string.chat, ContatosChatActivity.class, R.string.contratos, ContratosActivity.class};
        for (int i = 0; i < telas.length; i += 2) {
            tocar(menu, (int) telas[i]);
            assertEquals(((Class<?>) telas[i + 1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void semConexaoAvisaESessaoVencidaVoltaAoLogin() {
        MainActivity menu = menu("joao", "abcd");
        ConnectivityManager rede = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ativa = rede.getActiveNetworkInfo();
        shadowOf(rede).setActiveNetworkInfo(null);
        tocar(menu, R.string.debitosPendentes);
        assertEquals(app.getString(R.string.semConexao), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(rede).setActiveNetworkInfo(ativa);
        prefs("USER_INFORMATION").edit().putLong("final_sessao", System.currentTimeMillis() - 1).commit();
        tocar(menu, R.string.contratos);
        assertEquals(app.getString(R.string.sessao_expirada), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void sairLimpaSessaoEBancoEAbreLogin() {
        MainActivity menu = menu("joao", "abcd");
        prefs("USER_INFORMATION_AUX").edit().putString("usuario", "antigo").commit();
        tocar(menu, R.string.sair);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(menu.isFinishing());

        tocar(menu, R.string.sair);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs("USER_INFORMATION").getAll().isEmpty());
        assertTrue(prefs("USER_INFORMATION_AUX").getAll().isEmpty());
        assertFalse(app.getDatabasePath("CentralISuper.db").exists());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void dadosCadastraisSaoBuscadosGuardadosEMostrados() {
        MainActivity menu = menu("joao", "abcd");
        tocar(menu, R.string.dadosCadastrais);
        Intent dados = proximaTela(menu);
        assertEquals("1002", dados.getStringExtra("codigo"));
        LinearLayout linhas = Robolectric.buildActivity(DadosCadastraisActivity.class, dados).setup().get().findViewById(R.id.llDadosCadastrais);
        assertEquals("Nome: João Pereira", ((TextView) linhas.getChildAt(1)).getText().toString());
        assertEquals("Cidade: Taubaté", ((TextView) linhas.getChildAt(6)).getText().toString());

        prefs("USER_INFORMATION").edit().putInt("codigo_cliente", 1001).commit();
        tocar(menu, R.string.dadosCadastrais);
        esperar(() -> app.getString(R.string.clienteNaoLocalizado).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void whatsappAbreOEnderecoDoProvedor() {
        Activity menu = menu("maria", "1234");
        tocar(menu, "WhatsApp");
        Intent whatsapp = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://wa.me/5511999990000", whatsapp.getDataString());
    }

    @Test
    public void seloDeNotasEscondeOuMostraAContagem() {
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class, entrar("joao", "abcd")).setup();
        TextView notas = controle.get().findViewById(R.id.txtNotes);
        assertEquals(View.GONE, notas.getVisibility());
        SharedPrefsCentral.getInstance().insertValueMN("count", 3);
        controle.pause().resume();
        assertEquals("3", notas.getText().toString());
        assertEquals(View.VISIBLE, notas.getVisibility());
        SharedPrefsCentral.getInstance().insertValueMN("count", 12);
        controle.pause().resume();
        assertEquals("+9", notas.getText().toString());
    }

    @Test
    public void vincularDigitalGuardaOUsuarioOuMostraErroEmVermelho() {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager leitor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        leitor.setDefaultFingerprints(1);
        MainActivity menu = menu("joao", "abcd");
        TextView aviso = menu.txtInformandoVinculoDigitalMain;
        assertEquals(View.VISIBLE, aviso.getVisibility());

        leitor.authenticationFails();
        assertEquals(View.VISIBLE, menu.imgEsperandoErroDigitalMain.getVisibility());
        assertEquals(app.getString(R.string.digital_nao_reconhecida), aviso.getText().toString());
        assertEquals(app.getColor(R.color.colorRed), aviso.getCurrentTextColor());
        assertNull(prefs("USER_INFORMATION_DIGITAL").getString("usuario_digital", null));

        leitor.authenticationSucceeds();
        assertEquals("joao/abcd", prefs("USER_INFORMATION_DIGITAL").getString("usuario_digital", null) + "/"
                + prefs("USER_INFORMATION_DIGITAL").getString("senha_digital", null));
        assertEquals(View.VISIBLE, menu.imgEsperandoDigitalSucessoMain.getVisibility());
        assertEquals(app.getString(R.string.digital_vinculada), aviso.getText().toString());
        assertEquals(app.getColor(R.color.colorGreen), aviso.getCurrentTextColor());
        assertEquals("CONTINUAR", menu.btnCancelarAguardarDigital.getText().toString());
        menu.btnCancelarAguardarDigital.performClick();
        assertEquals(View.GONE, aviso.getVisibility());
    }
}
