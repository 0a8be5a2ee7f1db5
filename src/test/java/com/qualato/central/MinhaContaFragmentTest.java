/*
 * Robolectric tests for the account fragment shown inside DadosCadastraisActivity. abrir logs in
 * and taps the first menu tile, and reabrir rebuilds the screen after changing ws_version. The
 * tests check which views show for each payment type, version and permission set. Changes go
 * through bottom sheets opened by icon taps, whose rows either change a value directly or start
 * another screen for result; telaPedida and devolver emulate that round trip. Each change is
 * checked on screen, in SharedPrefsCentral's UI values and in the fake server's UI object, and
 * HTTP errors and a fragment removed during a request are covered too.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Application.SharedPrefsCentral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen (MinhaContaFragment in DadosCadastraisActivity): what it shows, due day, payment method, boleto e-mail groups. */
@RunWith(RobolectricTestRunner.class)
public class MinhaContaFragmentTest extends TesteCentral {

    /**
     * The account screen under test, replaced each time abrir or reabrir runs.
     */
    private Activity conta;
    /**
     * Set by telaPedida and used by devolver to match the result, so telaPedida must come first.
     */
    private ShadowActivity.IntentForResult pedido;

    /** Login, then the menu's "registration data" tile (code 1, the first), which opens this screen. */
    private void abrir(String usuario, String senha) {
        Activity menu = Robolectric.buildActivity(MainActivity.class, entrar(usuario, senha)).setup().get();
        GridView grade = menu.findViewById(R.id.gridMain);
        // Row 0 is made fresh from the adapter and its icon is clicked, as MainActivityTest's
        // tocar does.
        grade.getAdapter().getView(0, null, grade).findViewById(R.id.imgItemMenu).performClick();
        conta = Robolectric.buildActivity(DadosCadastraisActivity.class, proximaTela(menu)).setup().get();
    }

    private void reabrir(String wsVersion) {
        // The new ws_version is stored before rebuilding from the same intent, so the rebuilt
        // screen sees it.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("ws_version", wsVersion).commit();
        conta = Robolectric.buildActivity(DadosCadastraisActivity.class, conta.getIntent()).setup().get();
    }

    private String texto(int id) {
        return ((TextView) conta.findViewById(id)).getText().toString();
    }

    private void visibilidade(int estado, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing assertion names the
            // view.
            assertEquals(conta.getResources().getResourceEntryName(id), estado, conta.findViewById(id).getVisibility());
        }
    }

    private int logo() {
        // Compares logos by the resource id the drawable was created from.
        return shadowOf(((ImageView) conta.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the icon and returns the row of the bottom sheet that the server's reply opens. */
    private TextView linhaDaFolha(int icone, int lista, int linha) {
        conta.findViewById(icone).performClick();
        // The sheet opens only after the server replies, so the test waits for a showing
        // BottomSheetDialog.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        // Rows are read as children of the RecyclerView by position, so the index is the row's
        // position on screen.
        return (TextView) ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(lista)).getChildAt(linha);
    }

    /** The screen the sheet started for result, as if started by this one. */
    private Activity telaPedida(Class<? extends Activity> classe) {
        // Takes the next for-result start and fails if it targets another class.
        pedido = shadowOf(conta).getNextStartedActivityForResult();
        assertEquals(classe.getName(), pedido.intent.getComponent().getClassName());
        Activity tela = Robolectric.buildActivity(classe, pedido.intent).setup().get();
        // Setting the calling activity lets the started screen return its result to conta.
        shadowOf(tela).setCallingActivity(conta.getComponentName());
        return tela;
    }

    /** Waits for that screen to close and hands its result back. */
    private void devolver(Activity tela) {
        esperar(tela::isFinishing);
        // Hands the result code and intent back to conta as the system would on return.
        shadowOf(conta).receiveResult(pedido.intent, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
    }

    private JsonObject ui() {
        // The fake server's UI object for maria, where saved account changes land.
        return servidor.cliente("maria").getAsJsonObject("UI");
    }

    @Test
    public void mostraCartaoGruposDeEmailEIconesPelaVersao() {
        abrir("maria", "1234");
        assertEquals("Cartão", texto(R.id.tvFormaPagamento));
        assertEquals("•••• •••• •••• 1111", texto(R.id.tvNumero));
        assertEquals(R.drawable.logo_visa, logo());
        assertEquals("Dia 10", texto(R.id.tvVencimento));
        visibilidade(View.VISIBLE, R.id.lnlCartao, R.id.tvCadastroGeral, R.id.tvContatosAdministrativos, R.id.ivOperacaoVencimento, R.id.ivOperacaoFormaPagamento);
        visibilidade(View.GONE, R.id.lnlDebito, R.id.cardBoletoEmail, R.id.tvContatosGerais);

        // Under ws_version 34000000 both edit icons become INVISIBLE, not GONE.
        reabrir("34000000");
        visibilidade(View.INVISIBLE, R.id.ivOperacaoVencimento, R.id.ivOperacaoFormaPagamento);
    }

    @Test
    public void boletoSemPermissaoEscondeIcones() {
        abrir("joao", "abcd");
        // Codes that only contain 140, 141 and 142 grant none of them.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("permissoes", "1,1400,1410,1420").commit();
        reabrir("35000005");
        // joao pays by boleto, so the e-mail card shows, while its edit icon is hidden like the
        // others.
        assertEquals("Boleto", texto(R.id.tvFormaPagamento));
        visibilidade(View.VISIBLE, R.id.cardBoletoEmail);
        visibilidade(View.INVISIBLE, R.id.ivOperacaoBoletoEmail, R.id.ivOperacaoVencimento, R.id.ivOperacaoFormaPagamento);
        visibilidade(View.GONE, R.id.lnlCartao, R.id.lnlDebito, R.id.tvCadastroGeral, R.id.tvContatosGerais, R.id.tvContatosAdministrativos);
    }

    @Test
    public void trocaODiaDeVencimento() {
        abrir("maria", "1234");
        // Row 1 of the due-day sheet is the current day, Dia 10, in bold; the row at index 3 is
        // Dia 20.
        TextView atual = linhaDaFolha(R.id.ivOperacaoVencimento, R.id.rvVencimento, 1);
        assertEquals("Dia 10", atual.getText().toString());
        assertEquals(Typeface.BOLD, atual.getTypeface().getStyle());
        ((RecyclerView) atual.getParent()).getChildAt(3).performClick();
        // The new day shows after the server replies and is then stored locally under
        // DiaVencimento and on the server.
        esperar(() -> texto(R.id.tvVencimento).equals("Dia 20"));
        assertEquals(20, SharedPrefsCentral.getInstance().getValueUI("DiaVencimento", 0));
        assertEquals(20, ui().get("DiaVencimento").getAsInt());
    }

    @Test
    public void trocaParaBoletoEEscolheGruposDeEmail() {
        abrir("maria", "1234");
        TextView boleto = linhaDaFolha(R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento, 1);
        // Row 0 of the payment sheet is the current card in bold, and row 1 is Boleto.
        TextView atual = (TextView) ((RecyclerView) boleto.getParent()).getChildAt(0);
        assertEquals("Cartão  **** **** **** 1111", atual.getText().toString());
        assertEquals(Typeface.BOLD, atual.getTypeface().getStyle());
        assertEquals("Boleto", boleto.getText().toString());
        boleto.performClick();
        esperar(() -> texto(R.id.tvFormaPagamento).equals("Boleto"));
        // The server stores boleto as TipoCobranca "B", and the screen swaps the card block for
        // the e-mail card.
        assertEquals("B", ui().get("TipoCobranca").getAsString());
        visibilidade(View.VISIBLE, R.id.cardBoletoEmail, R.id.ivOperacaoBoletoEmail);
        visibilidade(View.GONE, R.id.lnlCartao);

        conta.findViewById(R.id.ivOperacaoBoletoEmail).performClick();
        // The e-mail icon starts the groups screen for result, which lists two e-mails.
        Activity emails = telaPedida(EmailsBoletoActivity.class);
        ListView lista = emails.findViewById(R.id.lvEmailsBoleto);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("maria@exemplo.com.br (C)", lista.getAdapter().getItem(0));
        CheckBox geral = emails.findViewById(R.id.cbContatosGerais), adm = emails.findViewById(R.id.cbContatosAdministrativos);
        // Cadastro geral and administrativos start checked and gerais does not; the test swaps the
        // last two.
        assertTrue(((CheckBox) emails.findViewById(R.id.cbCadastroGeral)).isChecked() && adm.isChecked() && !geral.isChecked());
        geral.setChecked(true);
        adm.setChecked(false);
        emails.findViewById(R.id.btnSalvarEmails).performClick();
        devolver(emails);
        // After the result, the screen shows exactly the groups that were checked on save.
        visibilidade(View.VISIBLE, R.id.tvCadastroGeral, R.id.tvContatosGerais);
        visibilidade(View.GONE, R.id.tvContatosAdministrativos);
    }

    @Test
    public void formasDePagamentoEBancosComErroHttpAvisamESemATelaNaoQuebram() {
        abrir("maria", "1234");
        // host_base is saved here and written back after each HTTP error phase below.
        String host = app.getSharedPreferences("USER_INFORMATION", 0).getString("host_base", null);
        servidorRespondeComErroHttp();
        conta.findViewById(R.id.ivOperacaoFormaPagamento).performClick();
        // The payment sheet's request fails, and its toast starts with "HTTP 405".
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));

        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("host_base", host).commit();
        // Row 3 leads to the debit screen; the error is switched on after the tap, so only the
        // debit screen's bank request fails.
        linhaDaFolha(R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento, 3).performClick();
        servidorRespondeComErroHttp();
        // The toasts are reset so the wait matches only a toast from the debit screen.
        ShadowToast.reset();
        telaPedida(DebitoFormaPagamentoActivity.class);
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));

        // The fragment leaves its screen before the list arrives.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("host_base", host).commit();
        conta.findViewById(R.id.ivOperacaoFormaPagamento).performClick();
        FragmentManager fm = ((AppCompatActivity) conta).getSupportFragmentManager();
        // The fragment is removed right after the tap, before the reply; the wait passes once the
        // progress dialog closes without a crash.
        fm.beginTransaction().remove(fm.findFragmentById(R.id.frameMinhaConta)).commitNow();
        Dialog espera = ShadowDialog.getLatestDialog();
        esperar(() -> !espera.isShowing());
    }

    @Test
    public void trocaParaOutroCartao() {
        abrir("maria", "1234");
        // Row 2 starts the card list for result.
        linhaDaFolha(R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento, 2).performClick();
        Activity cartoes = telaPedida(MeusCartoesActivity.class);
        ListView lista = cartoes.findViewById(R.id.lvCartoes);
        esperar(() -> lista.getAdapter().getCount() == 3);
        shadowOf(lista).performItemClick(2);
        // Card 2 is refused with the toast "Cartão inativo(2)", and the list stays open.
        esperar(() -> "Cartão inativo(2)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cartoes.isFinishing());

        // Card 1 is accepted, which closes the list and returns its result.
        shadowOf(lista).performItemClick(1);
        devolver(cartoes);
        assertEquals("•••• •••• •••• 4444", texto(R.id.tvNumero));
        assertEquals(R.drawable.logo_mastercard, logo());
        // CartaoId 2 is read back as a long locally and as an int on the server.
        assertEquals(2L, SharedPrefsCentral.getInstance().getValueUI("CartaoId", 0L));
        assertEquals(2, ui().get("CartaoId").getAsInt());
    }

    @Test
    public void trocaParaDebitoEmConta() {
        abrir("maria", "1234");
        linhaDaFolha(R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento, 3).performClick();
        Activity debito = telaPedida(DebitoFormaPagamentoActivity.class);
        Spinner bancos = debito.findViewById(R.id.spnBanco);
        // The four banks arrive asynchronously; idling then lets the spinner's selection callbacks
        // run.
        esperar(() -> bancos.getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The operation row stays hidden until bank index 1 is chosen.
        assertEquals(View.GONE, debito.findViewById(R.id.lnlOperacao).getVisibility());
        bancos.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, debito.findViewById(R.id.lnlOperacao).getVisibility());
        ((Spinner) debito.findViewById(R.id.spnOperacao)).setSelection(2);
        // Saving without agency and account is refused with the server's text, and the screen
        // stays open.
        debito.findViewById(R.id.btnSalvarDebito).performClick();
        esperar(() -> "Agência e conta inválidas(2)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(debito.isFinishing());

        ((EditText) debito.findViewById(R.id.edtAgencia)).setText("0123");
        ((EditText) debito.findViewById(R.id.edtConta)).setText("45678-9");
        debito.findViewById(R.id.btnSalvarDebito).performClick();
        devolver(debito);
        // On success the screen shows debit with bank, agency, account and operation, and the card
        // block is hidden.
        assertEquals("Débito em conta", texto(R.id.tvFormaPagamento));
        assertEquals("104 - Caixa Econômica Federal 0123 45678-9 013",
                texto(R.id.tvBanco) + " " + texto(R.id.tvAgencia) + " " + texto(R.id.tvConta) + " " + texto(R.id.tvOperacao));
        visibilidade(View.GONE, R.id.lnlCartao);
        assertEquals("D", SharedPrefsCentral.getInstance().getValueUI("TipoCobranca", ""));
        // The server stores the same values under the UI keys, with TipoCobranca "D".
        assertEquals("D 104 0123 45678-9 013", ui().get("TipoCobranca").getAsString() + " " + ui().get("BancoCobrancaCodigo") + " "
                + ui().get("DebitoAgencia").getAsString() + " " + ui().get("DebitoConta").getAsString() + " " + ui().get("DebitoOperacao").getAsString());

        // Then a bank with no operation: the old "013" goes.
        linhaDaFolha(R.id.ivOperacaoFormaPagamento, R.id.rvFormaPagamento, 0).performClick();
        // Row 0, now the current debit method, opens the debit screen again.
        Activity semOperacao = telaPedida(DebitoFormaPagamentoActivity.class);
        esperar(() -> ((Spinner) semOperacao.findViewById(R.id.spnBanco)).getCount() == 4);
        ((EditText) semOperacao.findViewById(R.id.edtAgencia)).setText("0456");
        ((EditText) semOperacao.findViewById(R.id.edtConta)).setText("12345-6");
        semOperacao.findViewById(R.id.btnSalvarDebito).performClick();
        devolver(semOperacao);
        // No bank is chosen, so the default Banco do Brasil is saved, tvOperacao is left empty and
        // the operation layout is hidden.
        assertEquals("1 - Banco do Brasil 0456 12345-6 ", texto(R.id.tvBanco) + " " + texto(R.id.tvAgencia) + " " + texto(R.id.tvConta) + " " + texto(R.id.tvOperacao));
        visibilidade(View.GONE, R.id.layoutOperacao);
    }
}
