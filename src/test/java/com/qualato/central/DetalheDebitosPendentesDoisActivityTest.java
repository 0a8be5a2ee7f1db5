/*
 * Robolectric tests of the debt detail screen, reached by tapping a row of the debts list. The
 * screen shows the due date, values and bank data, and builds an action list whose keys depend on
 * the debt, the user's permission codes and the web service. Tests read those keys from the
 * adapter through acoes and press them through tocar, which scrolls the row into view first.
 * Dialog helpers wait for the latest AlertDialog and read its custom view. Each action is checked
 * against the server's records, its refusal text and an HTTP error, mostly on debt 50101 at
 * position 0.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualato.central.Adapter.ItemAcoesDetalheDebitosPendentesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The debt detail: its fields, the action list and each action against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetalheDebitosPendentesDoisActivityTest extends TesteCentral {

    /**
     * The text the server sends when the saved user name is unknown.
     */
    private static final String RECUSA = "Usuário não cadastrado";

    private DebitosPendentesActivity lista(String usuario, String senha) {
        entrar(usuario, senha);
        DebitosPendentesActivity lista = Robolectric.buildActivity(DebitosPendentesActivity.class).setup().get();
        // Waits for at least one row, so the detail helpers can tap by position.
        esperar(() -> ((ListView) lista.findViewById(R.id.lvDebitosPendentes)).getCount() > 0);
        return lista;
    }

    /** Taps the debt at that position of the list and opens the detail the tap asks for. */
    private static DetalheDebitosPendentesDoisActivity detalhe(DebitosPendentesActivity lista, int posicao) {
        ((ListView) lista.findViewById(R.id.lvDebitosPendentes)).performItemClick(null, posicao, 0);
        // The intent started by the tap, carrying the debt extras, is what builds the detail.
        return Robolectric.buildActivity(DetalheDebitosPendentesDoisActivity.class, proximaTela(lista)).setup().get();
    }

    static List<String> acoes(Activity tela) {
        // The cast gives access to getItem, which returns each action's key string.
        ItemAcoesDetalheDebitosPendentesAdapter adapter = (ItemAcoesDetalheDebitosPendentesAdapter)
                ((RecyclerView) tela.findViewById(R.id.recyclerView_ActionsList)).getAdapter();
        List<String> acoes = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            acoes.add(adapter.getItem(i));
        }
        return acoes;
    }

    /** Scrolls the action list to the action and taps its button; returns the button's label. */
    static String tocar(Activity tela, String acao) {
        RecyclerView lista = tela.findViewById(R.id.recyclerView_ActionsList);
        int posicao = acoes(tela).indexOf(acao);
        // The RecyclerView only creates holders for rows in view, so the row is scrolled to and
        // the test waits for its holder before tapping.
        lista.scrollToPosition(posicao);
        esperar(() -> lista.findViewHolderForAdapterPosition(posicao) != null);
        TextView botao = lista.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.btnAcaoDebito);
        botao.performClick();
        return botao.getText().toString();
    }

    private static AlertDialog alerta() {
        // Requiring isShowing keeps an earlier, dismissed AlertDialog from being taken.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of the dialog's own view (the digitable line box). */
    private static String caixa(AlertDialog dialogo) {
        // R.id.custom is the AlertDialog container for a view set on the dialog, and its first
        // child is the text box.
        return ((TextView) ((ViewGroup) dialogo.findViewById(R.id.custom)).getChildAt(0)).getText().toString();
    }

    private static void toast(String texto) {
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private String copiado() {
        // Reads the first item of the primary clip, the text last put on the clipboard.
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private JsonObject debito50101() {
        // Debt 50101 is the first entry of maria's "debitos" array on the server.
        return servidor.cliente("maria").getAsJsonArray("debitos").get(0).getAsJsonObject();
    }

    @Test
    public void detalheMostraVencimentoValoresBancoEAcoesPermitidas() {
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        assertEquals("10/05/2025", texto(tela, R.id.txtVencimentoDetalhe));
        // The plain value 99.90 and the updated value 101.50 are both shown, each after "R$" with
        // no space.
        assertEquals("R$99.90 R$101.50", texto(tela, R.id.txtValorDetalhe) + " " + texto(tela, R.id.txtValorAtualizadoDetalhe));
        assertEquals("341 Itaú Unibanco Boleto", texto(tela, R.id.txtNroBancoDetalhe) + " " + texto(tela, R.id.txtBcoCobrDetalhe)
                + " " + texto(tela, R.id.txtCobrancaDetalhe));
        // This debt has no payment notice yet, so the notice layout stays hidden and the notice
        // action comes last.
        assertEquals(View.GONE, tela.findViewById(R.id.layoutAviso).getVisibility());
        assertEquals(Arrays.asList("menuPagarCatao", "menuPix", "menuEnviarBoletoDetalhe", "menuEnviarSmsDetalhe", "menuBaixarBoleto",
                "menuMostrarLinhaDetalhe", "menuEnviarAvisoPagamento"), acoes(tela));
        assertEquals(tela.getString(R.string.acao_aviso_pagamento), tocar(tela, "menuEnviarAvisoPagamento"));
    }

    @Test
    public void avisoJaDadoSemCartaoNemPixEVersaoAntigaReduzemAcoes() {
        DebitosPendentesActivity lista = lista("maria", "1234");
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista, 1);
        // The debt at position 1 already has a notice dated 08/06/2025, so the notice action is
        // gone, along with card and Pix.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.layoutAviso).getVisibility());
        assertEquals("08/06/2025", texto(tela, R.id.txtDataAvisoPgtoDetalhe));
        assertEquals(Arrays.asList("menuEnviarBoletoDetalhe", "menuEnviarSmsDetalhe", "menuBaixarBoleto", "menuMostrarLinhaDetalhe"), acoes(tela));
        // codes that only contain 34, 146, 33, 130 and 127 grant none of them
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("permissoes", "1,1340,1146,1330,1300,1270").commit();
        // With those codes, debt 50101 keeps only download and show-line, losing the card, Pix,
        // e-mail, SMS and notice actions.
        assertEquals(Arrays.asList("menuBaixarBoleto", "menuMostrarLinhaDetalhe"), acoes(detalhe(lista, 0)));
        // joao: without codes 33, 130 and 127 and on web service 34000000 (no download)
        assertEquals(Arrays.asList("menuMostrarLinhaDetalhe"), acoes(detalhe(lista("joao", "abcd"), 0)));
    }

    @Test
    public void mostrarLinhaDigitavelCopiaOuAvisaQueNaoHa() {
        DebitosPendentesActivity lista = lista("maria", "1234");
        tocar(detalhe(lista, 0), "menuMostrarLinhaDetalhe");
        AlertDialog dialogo = alerta();
        String linha = caixa(dialogo);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog button click reaches its listener through a Handler message, so the main
        // looper is idled before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button copies exactly the text shown in the box.
        assertEquals(linha, copiado());
        assertEquals("Dados copiados", ShadowToast.getTextOfLatestToast());

        // 50103 has no bank: the stand-in answers with a text over 60 characters
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista, 2);
        tocar(tela, "menuMostrarLinhaDetalhe");
        dialogo = alerta();
        // With no digitable line, the box shows naoTemLinha and the dialog offers only an OK
        // button.
        assertEquals(tela.getString(R.string.naoTemLinha), caixa(dialogo));
        assertEquals(tela.getString(R.string.ok), dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void enviarLinhaDigitavelPorSms() {
        tocar(detalhe(lista("maria", "1234"), 0), "menuEnviarSmsDetalhe");
        toast("Maria Aparecida Silva, a linha digitável foi enviada por SMS");
        // The server records the SMS under the debtor's phone number, and its text starts with the
        // digitable line.
        assertTrue(servidor.smsEnviado("(11) 98765-4321").startsWith("Linha digitavel: 3419"));
    }

    @Test
    public void enviarBoletoPorEmail() {
        tocar(detalhe(lista("maria", "1234"), 0), "menuEnviarBoletoDetalhe");
        toast("Maria Aparecida Silva, o boleto foi enviado para o seu e-mail");
        // The server records one e-mail with the recipient address and the debt's sequence 50101.
        assertEquals("{\"Para\":\"maria@exemplo.com.br\",\"Sequencia\":50101}",
                servidor.cliente("maria").getAsJsonArray("emailsEnviados").get(0).toString());
    }

    @Test
    public void baixarBoletoPedeODownload() {
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        tocar(tela, "menuBaixarBoleto");
        toast("Boleto gerado com sucesso");
        DownloadManager downloads = tela.getSystemService(DownloadManager.class);
        // Exactly one download request follows the success toast.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request pedido = shadowOf(downloads).getRequest(0);
        // The URI joins the server's "/arquivos" path and the file name with a backslash, and the
        // title is the bare file name.
        assertEquals(servidor.url("/arquivos") + "\\boleto-50101.pdf", shadowOf(pedido).getUri().toString());
        assertEquals("boleto-50101.pdf", shadowOf(pedido).getTitle().toString());
    }

    @Test
    public void pixAbreTelaComCodigoImagemEValidade() {
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        tocar(tela, "menuPix");
        Intent intent = proximaTela(tela);
        assertEquals(PagamentoPixActivity.class.getName(), intent.getComponent().getClassName());
        Activity pix = Robolectric.buildActivity(PagamentoPixActivity.class, intent).setup().get();
        String codigo = texto(pix, R.id.txtCodigoPix);
        // 86400000 ms is one day, so the code must be valid until tomorrow's date.
        String amanha = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(texto(pix, R.id.txtExpiracaoPix).startsWith("Válido até " + amanha));
        pix.findViewById(R.id.btnCopiarPix).performClick();
        // The copy button puts exactly the shown Pix code on the clipboard.
        assertEquals(codigo, copiado());
    }

    /** Attaches a file through the notice dialog's document picker, played by its result intent. */
    private void anexar(Activity tela, AlertDialog aviso, String nome, int kb) {
        // Registers a content URI for the name whose stream holds kb * 1024 zero bytes, so size
        // and extension are set by the test; for example kb 3 gives 3072 bytes, shown as "3 KB".
        Uri uri = Uri.parse("content://com.qualato.teste/docs/" + nome);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[kb * 1024]));
        aviso.findViewById(R.id.txtAnexar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDocumentos).performClick();
        Intent seletor = shadowOf(tela).getNextStartedActivity();
        // The documents button must open the system picker with ACTION_OPEN_DOCUMENT, and its
        // result is then replayed with the URI.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, seletor.getAction());
        shadowOf(tela).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void avisoDePagamentoComAnexoAtualizaLinhaETiraAcao() {
        // Camera and storage permissions are granted before the notice dialog opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        tocar(tela, "menuEnviarAvisoPagamento");
        AlertDialog aviso = alerta();
        CalendarView calendario = aviso.findViewById(R.id.calendarView);
        // Dates can be picked from 30 days ago, rounded to whole days, up to now, with a minute of
        // tolerance for the maximum.
        assertEquals(30, Math.round((System.currentTimeMillis() - calendario.getMinDate()) / 86400000.0));
        assertTrue(Math.abs(calendario.getMaxDate() - System.currentTimeMillis()) < 60000);

        aviso.findViewById(R.id.txtAnexar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        // a camera that returns no thumbnail leaves the row as it was
        shadowOf(tela).receiveResult(shadowOf(tela).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", (Bitmap) null));
        // The attach link stays visible, so no file was taken.
        assertEquals(View.VISIBLE, aviso.findViewById(R.id.txtAnexar).getVisibility());

        // 10001 KB gets selecione_imagem_menor, and the 1 KB .sh file passes on size but is
        // rejected on type.
        anexar(tela, aviso, "grande.pdf", 10001);
        assertEquals(tela.getString(R.string.selecione_imagem_menor), ShadowToast.getTextOfLatestToast());
        anexar(tela, aviso, "script.sh", 1);
        assertEquals(tela.getString(R.string.tipo_arquivo_invalido), ShadowToast.getTextOfLatestToast());
        anexar(tela, aviso, "comprovante.pdf", 3);
        assertEquals("comprovante.pdf 3 KB", ((TextView) aviso.findViewById(R.id.txtFileName)).getText() + " "
                + ((TextView) aviso.findViewById(R.id.txtSize)).getText());

        // Confirming sends the notice. The screen then shows the notice layout with today's date
        // and drops the notice action, and the server stores the date as yyyy-MM-dd together with
        // the attached file name.
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Aviso de pagamento registrado");
        assertEquals(View.VISIBLE, tela.findViewById(R.id.layoutAviso).getVisibility());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), texto(tela, R.id.txtDataAvisoPgtoDetalhe));
        assertFalse(acoes(tela).contains("menuEnviarAvisoPagamento"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), debito50101().get("AvisoPagto").getAsString());
        assertEquals("comprovante.pdf", debito50101().get("AvisoArquivo").getAsString());
    }

    @Test
    public void recusasDoServidorMostramSeuTexto() {
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        // The user name changes after the detail has opened, so only the action requests meet the
        // refusal.
        app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("usuario", "ninguem").commit();
        for (String acao : Arrays.asList("menuMostrarLinhaDetalhe", "menuEnviarSmsDetalhe", "menuEnviarBoletoDetalhe", "menuBaixarBoleto")) {
            // Every action shows the same text, so toasts are cleared first; otherwise a previous
            // toast would meet the wait.
            ShadowToast.reset();
            tocar(tela, acao);
            toast(RECUSA);
        }
        tocar(tela, "menuPix");
        // Pix reports the refusal in a plain dialog message instead of a toast.
        assertEquals(RECUSA, ((TextView) alerta().findViewById(android.R.id.message)).getText().toString());

        tocar(tela, "menuEnviarAvisoPagamento");
        ShadowToast.reset();
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast(RECUSA);
        // A refused notice keeps the action and leaves AvisoPagto empty on the server.
        assertTrue(acoes(tela).contains("menuEnviarAvisoPagamento"));
        assertEquals("", debito50101().get("AvisoPagto").getAsString());
    }

    @Test
    public void erroHttpNasAcoesMostraOErro() {
        DetalheDebitosPendentesDoisActivity tela = detalhe(lista("maria", "1234"), 0);
        String erro = tela.getString(R.string.erro_servidor);
        servidorRespondeComErroHttp();
        // The line, SMS and download actions show erro_servidor for an HTTP error.
        for (String acao : Arrays.asList("menuMostrarLinhaDetalhe", "menuEnviarSmsDetalhe", "menuBaixarBoleto")) {
            ShadowToast.reset();
            tocar(tela, acao);
            toast(erro);
        }
        tocar(tela, "menuPix");
        assertEquals(erro, ((TextView) alerta().findViewById(android.R.id.message)).getText().toString());

        tocar(tela, "menuEnviarAvisoPagamento");
        alerta().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The notice request shows the raw status text starting with "HTTP 405", and
        // String.valueOf covers the time before any toast. The action stays in the list.
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));
        assertTrue(acoes(tela).contains("menuEnviarAvisoPagamento"));
    }
}
